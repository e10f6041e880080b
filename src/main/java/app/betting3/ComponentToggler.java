/*
 * Handles the OK button of the icon confirmation dialog by changing which launcher alias of the
 * app is enabled. Each PrinterSettings.ICON_ENTRIES entry other than the selected one is disabled,
 * and the selected one is then enabled, all under the app's package name.
 */
package app.betting3;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

class ComponentToggler implements DialogInterface.OnClickListener
{
    /**
     * The alias to enable; context supplies the PackageManager.
     */
    final PrinterSettings.IconEntry selected;
    final Context context;

    ComponentToggler(PrinterSettings.IconEntry selected, Context context)
    {
        this.selected = selected;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The whole disable-then-enable pass runs five times with a 100 ms sleep after each one,
        // so the click thread is blocked for at least half a second.
        for (int i = 0; i < 5; i++)
        {
            {
                // Disable every other launcher alias, then enable the selected one
                for (PrinterSettings.IconEntry entry : ListFunctions.filter(PrinterSettings.ICON_ENTRIES, n -> isDifferentComponent(selected, n)))
                {
                    // DONT_KILL_APP keeps the running process alive while component states change.
                    context.getPackageManager().setComponentEnabledSetting(
                            new ComponentName("obnenia.sportingplay.info.cambistamobile", entry.componentName),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }

                PackageManager m = context.getPackageManager();
                m.setComponentEnabledSetting(
                        new ComponentName("obnenia.sportingplay.info.cambistamobile", selected.componentName),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP
                );
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Entries are compared by componentName only, so an entry that shares the selected name is
     * never disabled.
     */
    private static boolean isDifferentComponent(PrinterSettings.IconEntry selected, PrinterSettings.IconEntry n)
    {
        return !n.componentName.equals(selected.componentName);
    }
}
