/*
 * Stand-in for the native decoder of the photo stored on Chinese ID cards (WLT format), which
 * ships only as a vendor .so. Without it no photo can be decoded: the call answers -38
 * ("Function not implemented").
 */
package com.synjones.bluetooth;

public class DecodeWlt {
    public static int Wlt2Bmp(String wltPath, String bmpPath) {
        return -38;
    }
}
