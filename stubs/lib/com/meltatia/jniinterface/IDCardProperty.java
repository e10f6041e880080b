/*
 * Stand-in for the MeltaTia SDK's JNI out-parameter of the ID card reader: the native driver fills
 * these UTF-16LE text fields and the photo (WLT) bytes.
 */
package com.meltatia.jniinterface;

public class IDCardProperty {
    public byte[] strName;
    public byte[] strSex;
    public byte[] strNation;
    public byte[] strBorn;
    public byte[] strAddress;
    public byte[] strIDCardNo;
    public byte[] strGrantDept;
    public byte[] strUserLifeBegin;
    public byte[] strUserLifeEnd;
    public byte[] strReserved;
    public byte[] strPicture;
}
