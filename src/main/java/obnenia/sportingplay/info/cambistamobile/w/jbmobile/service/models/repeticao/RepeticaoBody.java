/*
 * Plain request body for the gateway's repeteTransacao call. Its constructor reads no config,
 * unlike the other bodies. The caller must therefore set every field, including the BodyBase ones,
 * before sending.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.repeticao;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

public class RepeticaoBody extends BodyBase {

    private String chrSerialPule;

    /**
     * This is an int here, while RepeticaoResponse carries bitME as a long.
     */
    private int bitME;

    private int intNumeroPule;

    private String vchVersaoParametros;

    /**
     * The accessors spell this QrCodeData, but anything that maps by field name sees QRCodeData.
     */
    private String QRCodeData;

    public RepeticaoBody() {
    }

    public int getBitME() {
        return bitME;
    }

    public String getChrSerialPule() {
        return chrSerialPule;
    }

    public int getIntNumeroPule() {
        return intNumeroPule;
    }

    public String getQrCodeData() {
        return QRCodeData;
    }

    public String getVchVersaoParametros() {
        return vchVersaoParametros;
    }

    public void setBitME(int bitME) {
        this.bitME = bitME;
    }

    public void setChrSerialPule(String chrSerialPule) {
        this.chrSerialPule = chrSerialPule;
    }

    public void setIntNumeroPule(int intNumeroPule) {
        this.intNumeroPule = intNumeroPule;
    }

    public void setQrCodeData(String QRCodeData) {
        this.QRCodeData = QRCodeData;
    }

    public void setVchVersaoParametros(String vchVersaoParametros) {
        this.vchVersaoParametros = vchVersaoParametros;
    }
}
