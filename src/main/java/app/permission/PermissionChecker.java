package app.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Returns PackageManager results plus -2, so callers must not treat every value other than
 * PERMISSION_GRANTED as PERMISSION_DENIED.
 */
public final class PermissionChecker {
    /**
     * Checks whether a runtime permission has been granted to a package.
     *
     * @param context    A context for operations.
     * @param permission The permission to check.
     * @param pid        The process id for which to check.
     * @param uid        The user id for which to check.
     * @param packageName The package name for which to check. If null the
     *                    first package for the given UID will be used.
     * @return The permission check result which is either
     * {@link PackageManager#PERMISSION_GRANTED}, {@link PackageManager#PERMISSION_DENIED}
     * or -2 when the app op is denied.
     */
    public static int checkAppPermission(Context context, String permission, int pid, int uid,
                                         String packageName) {
        // Quick check - if the caller doesn't have the permission, we're done.
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }
        // Otherwise we need to check the app op. First, get the app op name for the given
        // permission.
        String opCode = android.support.v4.app.AppOpsManagerCompat.permissionToOp(permission);
        // With no op code there is no app op to consult, so the plain permission check above
        // decides alone.
        if (opCode == null) {
            return PackageManager.PERMISSION_GRANTED;
        }
        if (packageName == null) {
            String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
            // A UID with no packages has nothing to check the op against, so it is denied even
            // though the permission itself passed.
            if (packageNames == null || packageNames.length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            }
            // For a shared UID only the first package's op mode is consulted.
            packageName = packageNames[0];
        }
        // Any mode other than MODE_ALLOWED, including MODE_DEFAULT, yields -2.
        if (android.support.v4.app.AppOpsManagerCompat.noteProxyOp(context, opCode, packageName) != AppOpsManager.MODE_ALLOWED) {
            // App op denied
            return -2;
        }

        return PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks whether the current process has been granted a runtime permission.
     *
     * @param context    A context for operations.
     * @param permission The permission to check.
     * @return The permission check result which is either
     * {@link PackageManager#PERMISSION_GRANTED}, {@link PackageManager#PERMISSION_DENIED}
     * or -2 when the app op is denied.
     */
    public static int checkOwnPermission(Context context, String permission) {
        // Passes its own package name, so the package lookup by UID is never needed on this path.
        return checkAppPermission(context, permission, Process.myPid(), Process.myUid(),
                context.getPackageName());
    }
}
