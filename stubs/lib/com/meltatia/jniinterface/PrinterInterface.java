/*
 * Stand-in for the MeltaTia SDK's native (JNI) printer driver, which only exists on the vendor's
 * terminal. The "paper" is printout.PrintOut: the ESC/POS bytes the SDK writes are read by
 * printout.EscPos (text in GB2312, as PrinterDeviceImpl encodes it) and kept where a run can read
 * them; each begin/end session prints what it sent. Results follow the driver: 0 or more is
 * success, negative is an error code.
 */
package com.meltatia.jniinterface;

import printout.EscPos;

public class PrinterInterface {
    private static EscPos paper;

    public static synchronized int open() {
        if (paper != null) {
            return -16;
        }
        paper = new EscPos("GB2312");
        return 0;
    }

    public static synchronized int close() {
        if (paper == null) {
            return -9;
        }
        paper.flush();
        paper = null;
        return 0;
    }

    public static synchronized int begin() {
        return paper == null ? -9 : 0;
    }

    /** Ends a print session: what it sent is printed, a last line without line feed too. */
    public static synchronized int end() {
        if (paper == null) {
            return -9;
        }
        paper.flush();
        return 0;
    }

    public static synchronized int write(byte[] data, int length) {
        if (paper == null) {
            return -9;
        }
        paper.write(data, 0, length);
        return length;
    }

    /** Nothing answers back on this paper: no bytes are read. */
    public static synchronized int read(byte[] buffer, int maxLength, int timeout) {
        return paper == null ? -9 : 0;
    }

    /** 0: paper present. */
    public static synchronized int queryStatus() {
        return paper == null ? -9 : 0;
    }

    public static synchronized int queryVoltage(int[] values, int[] ranges) {
        return -38;
    }
}
