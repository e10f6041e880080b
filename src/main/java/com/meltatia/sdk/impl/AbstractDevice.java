/*
 * Provides shared support for device implementations: state and argument checks that throw
 * DeviceException, translation of native result codes into DeviceException, and a monitor that
 * passes a completion signal from one thread to another. Subclasses set isOpened, isRun and
 * isWaiting, and call the check methods before an operation. Native failures go through
 * throwsExceptionByErrorResult, which first tests the raw code, then the software code from
 * ErrorCode, then looks up message text in ERROR_INFOS or ERROR_HARD_INFOS. Completion goes
 * through handleResult and its present/absent variants, which hand the OperationListener call to a
 * new HandleResultThread and clear the matching flags. notifyForWait and waitUntilNotify pair up
 * on the shared object monitor and the notified flag.
 */
package com.meltatia.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.SparseArray;

import com.meltatia.Device;
import com.meltatia.DeviceException;
import com.meltatia.OperationListener;
import com.meltatia.OperationResult;
import com.meltatia.sdk.helper.TerminalHelper;
import com.meltatia.sdk.util.Debug;
import com.meltatia.sdk.util.ErrorCode;

import lombok.SneakyThrows;

/**
 * <pre>
 * Abstract Device
 * </pre>
 */
public abstract class AbstractDevice implements Device {


    /**
     * Native result codes recognised by throwsExceptionByErrorResult. The four from
     * INVALID_ARGUMENT_CODE to DEVICE_NOT_OPENED_CODE are matched against both the raw code and
     * the converted software code; the others only against the converted one. PERMISSION_CODE is
     * also checked in dealWithErrorResultInOpen.
     */
    protected final static int INVALID_ARGUMENT_CODE = -252;
    protected final static int NO_IMPLEMENT_CODE = -253;
    protected final static int DEVICE_HAS_OPENED_CODE = -254;
    protected final static int DEVICE_NOT_OPENED_CODE = -255;
    protected final static int TIMEOUT_CODE = -110;
    protected final static int TIMEOUT_CODE_2 = -202;
    protected final static int INTERRUPTED_CODE = -4;
    protected final static int ARGUMENT_CODE = -22;
    protected final static int PERMISSION_CODE = -13;

    /**
     * The only id that checkDefaultID accepts.
     */
    public static final int DEFAULT_ID = 0;
    // open表示openDevice之后，close之前的状态，而Run现在表示硬件正在执行一个操作的状态。open状态不一定包含Run状态。
    protected boolean isOpened = false;
    /**
     * Set by subclasses while an operation is in progress. checkPending rejects a new operation
     * while it is true, and handleResult clears it.
     */
    protected boolean isRun = false;
    /**
     * checkNotWaiting throws while this is false, and handleResult clears it together with isRun.
     */
    protected boolean isWaiting = false;
    /**
     * The present and absent flag pairs are independent of isRun and isWaiting.
     * handlePresentResult clears the present pair and handleAbsentResult clears the absent pair.
     */
    protected boolean isRunPresent = false;
    protected boolean isRunAbsent = false;
    protected boolean isWaitingPresent = false;
    protected boolean isWaitingAbsent = false;
    /**
     * Monitor shared by notifyForWait, waitUntilNotify and waitUntilNotifyOrTimeout; notified is
     * read and written only while this monitor is held.
     */
    protected Object object = new Object();
    protected boolean notified = false;
    protected int currentID = -1;

    public static final int ERR_CANCEL = -9;
    public static final int ERR_NO_INFO = -10;

    /**
     * Thrown by checkTimeout, by checkTimeoutBefore and by the timeout branch of
     * throwsExceptionByErrorResult.
     */
    public static final int ERR_TIME_OUT = -11;


    /**
     * Message text keyed by the positive value of a software error code;
     * throwsExceptionByErrorResult looks up -softErrorCode, so a code of -16 gives "Device or
     * resource busy". The double-brace form creates an anonymous subclass whose initializer fills
     * the table once, when the class loads.
     */
    protected static final SparseArray<String> ERROR_INFOS = new SparseArray<String>() {
        {
            put(1, "Operation not permitted");
            put(2, "No such file or directory");
            put(3, "No such process");
            put(4, "Interrupted system call");
            put(5, "I/O error");
            put(6, "No such device or address");
            put(7, "Arg list too long");
            put(8, "Exec format error");
            put(9, "Bad file number");
            put(10, "No child processes");
            put(11, "Try again");
            put(12, "Out of memory");
            put(13, "Permission denied");
            put(14, "Bad address");
            put(15, "Block device required");
            put(16, "Device or resource busy");
            put(17, "File exists");
            put(18, "Cross-device link");
            put(19, "No such device");
            put(20, "Not a directory");
            put(21, "Is a directory");
            put(22, "Invalid argument");
            put(23, "File table overflow");
            put(24, "Too many open files");
            put(25, "Not a typewriter");
            put(26, "Text file busy");
            put(27, "File too large");
            put(28, "No space left on device");
            put(29, "Illegal seek");
            put(30, "Read-only file system");
            put(31, "Too many links");
            put(32, "Broken pipe");
            put(33, "Math argument out of domain of func");
            put(34, "Math result not representable");
            put(35, "Resource deadlock would occur");
            put(36, "File name too long");
            put(37, "No record locks available");
            put(38, "Function not implemented");
            put(39, "Directory not empty");
            put(40, "Too many symbolic links encountered");
            put(41, " Operation would block");
            put(42, "No message of desired type");
            put(43, "Identifier removed");
            put(44, "Channel number out of range");
            put(45, "Level 2 not synchronized");
            put(46, "Level 3 halted");
            put(47, "Level 3 reset");
            put(48, "Link number out of range");
            put(49, "Protocol driver not attached");
            put(50, "No CSI structure available");
            put(51, "Level 2 halted");
            put(52, "Invalid exchange");
            put(53, "Invalid request descriptor");
            put(54, "Exchange full");
            put(55, "No anode");
            put(56, "Invalid request code");
            put(57, "Invalid slot");
            put(58, "Dead lock");
            put(59, "Bad font file format");
            put(60, "Device not a stream");
            put(61, "No data available");
            put(62, "Timer expired");
            put(63, "Out of streams resources");
            put(64, "Machine is not on the network");
            put(65, "Package not installed");
            put(66, "Object is remote");
            put(67, "Link has been severed");
            put(68, "Advertise error");
            put(69, "Srmount error");
            put(70, "Communication error on send");
            put(71, "Protocol error");
            put(72, "Multihop attempted");
            put(73, "RFS specific error");
            put(74, "Not a data message");
            put(75, "Value too large for defined data type");
            put(76, "Name not unique on network");
            put(77, "File descriptor in bad state");
            put(78, "Remote address changed");
            put(79, "Can not access a needed shared library");
            put(80, "Accessing a corrupted shared library");
            put(81, ".lib section in a.out corrupted");
            put(82, "Attempting to link in too many shared libraries");
            put(83, "Cannot exec a shared library directly");
            put(84, "Illegal byte sequence");
            put(85, "Interrupted system call should be restarted");
            put(86, "Streams pipe error");
            put(87, "Too many users");
            put(88, "Socket operation on non-socket");
            put(89, "Destination address required");
            put(90, "Message too long");
            put(91, "Protocol wrong type for socket");
            put(92, "Protocol not available");
            put(93, "Protocol not supported");
            put(94, "Socket type not supported");
            put(95, "Operation not supported on transport endpoint");
            put(96, "Protocol family not supported");
            put(97, "Address family not supported by protocol");
            put(98, "Address already in use");
            put(99, "Cannot assign requested address");
            put(100, "Network is down");
            put(101, "Network is unreachable");
            put(102, "Network dropped connection because of reset");
            put(103, "Software caused connection abort");
            put(104, "Connection reset by peer");
            put(105, "No buffer space available");
            put(106, "Transport endpoint is already connected");
            put(107, "Transport endpoint is not connected");
            put(108, "Cannot send after transport endpoint shutdown");
            put(109, "Too many references: cannot splice");
            put(110, "Connection timed out");
            put(111, "Connection refused");
            put(112, "Host is down");
            put(113, "No route to host");
            put(114, "Operation already in progress");
            put(115, "Operation now in progress");
            put(116, "Stale NFS file handle");
            put(117, "Structure needs cleaning");
            put(118, "Not a XENIX named type file");
            put(119, "No XENIX semaphores available");
            put(120, "Is a named type file");
            put(121, "Remote I/O error");
            put(122, "Quota exceeded");
            put(123, "No medium found");
            put(124, "Wrong medium type");
        }
    };

    /**
     * Hardware message table keyed, like ERROR_INFOS, by the negated code. It stays null unless
     * assigned from outside, and while it is null throwsExceptionByErrorResult leaves out the
     * hardware message.
     */
    public static SparseArray<String> ERROR_HARD_INFOS = null;

    /**
     * 该方法用于校验并转换超时时间，-1表示无限等待
     *
     * @param timeoutInMillisecond 超时时间（毫秒）
     * @return 转换后的超时时间
     */
    @SneakyThrows
    public final int checkAndTransferTimeout(int timeoutInMillisecond)  {
        Debug.debug("<<<<<AbstractDevice checkAndTransferTimeout "+timeoutInMillisecond);
        // -1 is the only negative value allowed; -2 and below are rejected with code -7.
        if (timeoutInMillisecond < -1)
            throw new DeviceException(-7);
        // -1 becomes Integer.MAX_VALUE so callers can treat it as an ordinary bound: 5000 stays
        // 5000 and -1 becomes 2147483647. 0 passes through unchanged, and checkTimeoutBefore
        // rejects it.
        int transferredTimeout = timeoutInMillisecond == -1 ? Integer.MAX_VALUE : timeoutInMillisecond;
        Debug.debug("AbstractDevice checkAndTransferTimeout>>>>>");
        return transferredTimeout;
    }

    /**
     * Accepts only 8, 16 or 24-byte keys. Valid lengths fall through the empty branch and any
     * other length throws -7. A null key throws NullPointerException when its length is read.
     */
    protected void checkMasterKeyLength(byte[] masterKey)  throws DeviceException {
        Debug.debug("<<<<<AbstractDevice checkMasterKeyLength ");
        int keyLength = masterKey.length;
        if(keyLength == 8 || keyLength == 16 || keyLength == 24) {
        }else {
            throw new DeviceException(-7);
        }
        Debug.debug("AbstractDevice checkMasterKeyLength>>>>>");
    }

    @SneakyThrows
    public void checkNotOpened() {
        // Throws -1 when isOpened is false, so callers use it as the precondition that the device
        // is open.
        if (!isOpened) {
            throw new DeviceException(-1);
        }
    }

    @SneakyThrows
    protected void checkNotRun() {
        // Throws -4 when no operation is running, so it passes only while isRun is true.
        if (!isRun) {
            throw new DeviceException(-4);
        }
    }

    @SneakyThrows
    protected void checkNotWaiting() {
        // Throws -1 unless isWaiting is true.
        if (!isWaiting) {
            throw new DeviceException(-1);
        }
    }

    protected void checkNotWaiting(boolean checkIsWaiting) throws DeviceException {
        // Passes when either isWaiting or checkIsWaiting is true, so a caller can bypass the
        // waiting check. Unlike the no-argument form, it declares DeviceException instead of using
        // SneakyThrows.
        if (!isWaiting && !checkIsWaiting) {
            throw new DeviceException(-1);
        }
    }

    public final void checkNull(Object object) throws DeviceException {
        // Any null argument is rejected with -7.
        if (object == null || object.equals(null)) {
            throw new DeviceException(-7);
        }
    }

    @SneakyThrows
    public final void checkOpened() {
        // Throws -1 when the device is already open, which guards against opening it twice.
        if (isOpened) {
            throw new DeviceException(-1);
        }
    }

    @SneakyThrows
    protected void checkPending() {
        // Throws -3 while an operation runs, so only one operation can be in progress at a time.
        if (isRun) {
            throw new DeviceException(-3);
        }
    }

    @SneakyThrows
    protected void checkDefaultID(int id) {
        // Any id other than 0 throws -7.
        if (id != DEFAULT_ID) {
            throw new DeviceException(-7);
        }
    }

    @SneakyThrows
    protected void checkIntLess0(int value) {
        // Rejects negatives but allows 0. For example, 0 passes here but fails checkIntLessFrom0.
        if (value < 0) {
            throw new DeviceException(-7);
        }
    }

    protected void checkIntLessFrom0(int value) throws DeviceException {
        // Rejects 0 as well as negatives.
        if (value <= 0) {
            throw new DeviceException(-7);
        }
    }

    protected void checkIntRange(int value, int min, int max) throws DeviceException {
        // Both bounds are inclusive: with min 1 and max 10, a value of 10 passes and 11 throws -7.
        if (value < min || value > max) {
            throw new DeviceException(-7);
        }
    }

    protected void checkLongLessFrom0(long value) throws DeviceException {
        // The long counterpart of checkIntLessFrom0; 0 and negatives throw -7.
        if (value <= 0) {
            throw new DeviceException(-7);
        }
    }

    /**
     * 该方法用于校验控制命令参数
     *
     * @param cmdID cmdID
     */

    public final void checkSendControlCommandCmdID(int cmdID) throws DeviceException {
        // Only command id 0x80 is accepted.
        if (cmdID != 0x80) {
            throw new DeviceException(-7);
        }
    }

    /**
     * 该方法用于校验控制命令参数
     *
     * @param cmdData cmdData
     */

    public final void checkSendControlCommandByteArray(byte[] cmdData) throws DeviceException {
        // Requires exactly one byte with a value from 0 to 7: {3} passes, while {8} or {1,2} throw
        // -7. Bytes are signed, so any negative byte also fails. A null array throws
        // NullPointerException.
        if (cmdData.length != 1) {
            throw new DeviceException(-7);
        }
        if (cmdData[0] != 0 && cmdData[0] != 1 && cmdData[0] != 2 && cmdData[0] != 3 && cmdData[0] != 4 && cmdData[0] != 5 && cmdData[0] != 6 && cmdData[0] != 7) {
            throw new DeviceException(-7);
        }
    }

    public void checkTimeout(long startTime, long currentTime, int timeout) throws DeviceException {
        // Throws once the elapsed time reaches the timeout: with start 1000, current 1500 and
        // timeout 500, 500 >= 500, so it throws ERR_TIME_OUT.
        if (currentTime - startTime >= timeout) {
            throw new DeviceException(ERR_TIME_OUT);
        }
    }

    public void checkTimeoutBefore(int timeout) throws DeviceException {
        // A zero timeout fails at once with ERR_TIME_OUT, before any operation starts.
        if (timeout == 0) {
            throw new DeviceException(ERR_TIME_OUT);
        }
    }

    public void dealWithErrorResultInOpen(int errCode) throws DeviceException {
        Debug.debug("<<<<<AbstractDevice dealWithErrorResultInOpen ");
        // Always throws. A code that converts to PERMISSION_CODE becomes -5; any other code
        // becomes a message-only exception carrying the raw code.
        int err = ErrorCode.transfer2SoftWareErrorCode(errCode);
        if (err == PERMISSION_CODE) {
            throw new DeviceException(-5);
        } else {
            Debug.debug("AbstractDevice dealWithErrorResultInOpen>>>>>");
            throw new DeviceException("open error! Error code = " + errCode);
        }

    }

    protected int getArryLength(byte[] bufferArry) {
        // Null and empty arrays both give 0.
        if(bufferArry==null||bufferArry.length==0){
            return 0;
        }
        return bufferArry.length;

    }

    public int getDeviceType() {
        Debug.debug("<<<<<AbstractDevice getDeviceType");
        // Reads the terminal type from TerminalHelper on every call; nothing is cached here.
        int deviceType = TerminalHelper.getTerminalType();
        Debug.debug("AbstractDevice getDeviceType>>>>>");
        return deviceType;
    }

    protected synchronized void handleAbsentResult(OperationListener operationListener, OperationResult result) {
        // Starts a new thread to call the listener, so this method returns without waiting for
        // handleResult. The flags are cleared under this object's lock, which all three handle
        // methods share.
        HandleResultThread thread = new HandleResultThread(operationListener, result);
        thread.start();
        isWaitingAbsent = false;
        isRunAbsent = false;
    }

    protected synchronized void handlePresentResult(OperationListener operationListener, OperationResult result) {
        // Same handoff as handleAbsentResult, but it clears the present flags instead.
        HandleResultThread thread = new HandleResultThread(operationListener, result);
        thread.start();
        isWaitingPresent = false;
        isRunPresent = false;
    }

    protected synchronized void handleResult(OperationListener operationListener, OperationResult result) {
        // Same handoff, but it clears the general isWaiting and isRun flags, after which
        // checkPending allows a new operation.
        HandleResultThread thread = new HandleResultThread(operationListener, result);
        thread.start();
        isWaiting = false;
        isRun = false;
    }

    @SneakyThrows
    public final void throwsExceptionByErrorResult(int errCode) {
        // Always throws; SneakyThrows lets the checked DeviceException escape undeclared. The
        // checks run in a fixed order: specific raw codes first, then the converted software code,
        // then the table lookup. For example, a raw -252 becomes -7 before conversion, a software
        // -13 becomes -5, and -110 or -202 becomes ERR_TIME_OUT.
        Debug.debug("<<<<<  AbstractDevice throwsExceptionByErrorResult" + errCode);
        int softErrorCode = ErrorCode.transfer2SoftWareErrorCode(errCode);

        // -251 is tested only as a raw code and maps to -6.
        if (errCode == -251) {
            throw new DeviceException(-6, "Error from JNI! Error normal, Native result code = " + errCode + ".");
        } else if (errCode == INVALID_ARGUMENT_CODE) {
            throw new DeviceException(-7, "Error from JNI! Invalid argument, Native result code = " + errCode + ".");
        } else if (errCode == NO_IMPLEMENT_CODE) {
            throw new DeviceException(-6, "Error from JNI! Method not implement, Native result code = " + errCode + ".");
        } else if (errCode == DEVICE_HAS_OPENED_CODE) {
            throw new DeviceException(-6, "Error from JNI! Device has opened, Native result code = " + errCode + ".");
        } else if (errCode == DEVICE_NOT_OPENED_CODE) {
            throw new DeviceException(-6, "Error from JNI! Device not open, Native result code = " + errCode + ".");
        } else if (errCode == -0x12c00) {
            throw new DeviceException(-8, "Error from JNI! Duplicate user key, Native result code = " + errCode + ".");
        } else if (softErrorCode == 0) {
            int hardErrorCode = ErrorCode.transfer2HardWareErrorCode(errCode);
            if (hardErrorCode != 0) {
                // Hardware messages are keyed by the negated hardware code, as in ERROR_INFOS.
                if (ERROR_HARD_INFOS != null && ERROR_HARD_INFOS.get(-hardErrorCode) != null) {
                    throw new DeviceException(String.format("Operation error! Hard Error code = %s, Hard Error message = %s,Native result code = %s",
                            hardErrorCode,
                            ERROR_HARD_INFOS.get(-hardErrorCode), errCode));
                }
                throw new DeviceException("Operation error! Hard Error code = " + hardErrorCode +", Native result code = " + errCode + ".");
            } else {
                Debug.debug("AbstractDevice throwsExceptionByErrorResult>>>>>");
                throw new DeviceException("Operation error! Native result code = " + errCode);
            }
        } else if (softErrorCode == PERMISSION_CODE) {
            throw new DeviceException(-5, "Native result code = " + errCode + ".");
        } else if (softErrorCode == NO_IMPLEMENT_CODE) {
            throw new DeviceException(-2, "Native result code = " + errCode + ".");
        } else if (softErrorCode == TIMEOUT_CODE || softErrorCode == TIMEOUT_CODE_2) {
            throw new DeviceException(ERR_TIME_OUT, "time out, Native result code = " + errCode + ".");
        } else if (softErrorCode == INTERRUPTED_CODE) {
            throw new DeviceException(-4, "Native result code = " + errCode + ".");
        } else if (softErrorCode == DEVICE_HAS_OPENED_CODE || softErrorCode == DEVICE_NOT_OPENED_CODE) {
            throw new DeviceException(-1, "Native result code = " + errCode + ".");
        } else if (softErrorCode == INVALID_ARGUMENT_CODE || softErrorCode == ARGUMENT_CODE) {
            throw new DeviceException(-7, "Native result code = " + errCode + ".");
        } else {
            // Remaining codes are negated for the lookup, so -16 gives key 16 and "Device or
            // resource busy". A code with no entry, including any positive code, gets the generic
            // message.
            String errorInfo = ERROR_INFOS.get(-softErrorCode);

            if (errorInfo != null) {
                throw new DeviceException(String.format("Operation error! Error code = %s, Error message = %s, Native result code = %s", softErrorCode,
                        errorInfo, errCode));
            }
            throw new DeviceException("Operation error! Native result code = " + errCode + ".");
        }
    }

    protected void notifyForWait() {
        synchronized (object) {
            // Wakes at most one waiting thread. A notify sent while no thread is waiting is
            // remembered for the next waitUntilNotify.
            notified = true;
            object.notify();
        }
    }

    public void requestAlertWindowPermission(Context context) {
        // Acts only on API 23 and later, and only when overlay permission has not been granted
        // yet, by opening the system overlay-permission screen.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)){
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            // An Activity can start the screen for a result with request code 1. Any other Context
            // needs FLAG_ACTIVITY_NEW_TASK because it has no task to start into.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent,1);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    @SneakyThrows
    protected void sleep(long mSecond) {
        try {
            // Thread.sleep clears the interrupted status when it throws, and the interruption
            // surfaces only as this unchecked DeviceException.
            Thread.sleep(mSecond);
        } catch (InterruptedException e1) {
            throw new DeviceException("opertation(sleep) is interrupted!");
        }
    }

    protected byte[] string2ByteArray(String passwordMode) {
        // Null maps to null; otherwise the string is encoded with the platform default charset.
        if(passwordMode==null){
            return null;
        }
        return passwordMode.getBytes();

    }

    protected void waitUntilNotify() throws DeviceException {
        try {
            synchronized (object) {
                // Returns only after a notify, including one sent before the wait began.
                while (!notified) {
                    object.wait();
                }
                // Clearing the flag consumes the notify, so several notifies sent before a wait
                // collapse into one release.
                notified = false;
            }
        } catch (InterruptedException e) {
            throw new DeviceException("opertation(wait) is interrupted!");
        }
    }

    protected void waitUntilNotifyOrTimeout(int timeout) throws DeviceException {
        try {
            synchronized (object) {
                // Returns on a notify, on the timeout or on a spurious wakeup, without telling
                // them apart, and never reads or clears notified. A timeout of 0 waits with no
                // limit, and a negative one makes Object.wait throw IllegalArgumentException.
                object.wait(timeout);
            }
        } catch (InterruptedException e) {
            throw new DeviceException("opertation(wait) is interrupted!");
        }
    }

    protected int convertAlgorithm(int algorithm) {
        // Maps external algorithm ids to internal ones: 4 to 1, 5 to 2, 8 to 0 and 9 to 3. Any
        // other value falls through to 4.
        int internalAlgorithm = 4;
        switch (algorithm) {
            case 4:
                internalAlgorithm = 1;
                break;
            case 5:
                internalAlgorithm = 2;
                break;
            case 8:
                internalAlgorithm = 0;
                break;
            case 9:
                internalAlgorithm = 3;
                break;
            default:
                break;
        }
        return internalAlgorithm;
    }

    @Override
    public long getUsageCount() {
        // Both counters report 0 here unless a subclass overrides them.
        return 0;
    }

    @Override
    public long getFailCount() {
        return 0;
    }


    /**
     * Delivers one result to the listener on its own thread. A null listener fails with
     * NullPointerException inside that thread, not in the caller.
     */
    protected class HandleResultThread extends Thread {


        OperationListener operationListener;
        OperationResult result;

        public HandleResultThread(OperationListener operationListener,
                                  OperationResult result) {
            this.operationListener = operationListener;
            this.result = result;
        }

        @Override
        public void run() {
            this.operationListener.handleResult(result);
        }
    }
}
