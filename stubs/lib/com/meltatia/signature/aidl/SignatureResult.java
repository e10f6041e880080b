/*
 * Stand-in for the AIDL parcelable the vendor's signature-pad app returns: the result code and,
 * for code 1, the signature as a picture and as compressed data.
 */
package com.meltatia.signature.aidl;

import android.graphics.Bitmap;

public class SignatureResult {
    private final int resultCode;
    private final Bitmap bitmap;
    private final byte[] signatureData;

    public SignatureResult(int resultCode, Bitmap bitmap, byte[] signatureData) {
        this.resultCode = resultCode;
        this.bitmap = bitmap;
        this.signatureData = signatureData;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public byte[] getSignatureData() {
        return signatureData;
    }

    public int getLength() {
        return signatureData == null ? 0 : signatureData.length;
    }
}
