/*
 * Request body for the pule lookup, sent by ConsultaPuleRequest: the BodyBase fields plus
 * chrSerialPule and intNumeroPule.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.consulta_pule;

import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.BodyBase;

public class ConsultaPuleBody extends BodyBase {
    /**
     * Stays null until set. A primitive intNumeroPule left unset reads as 0.
     */
    private String chrSerialPule;
    private long intNumeroPule;

    public String getChrSerialPule() {
        return chrSerialPule;
    }

    public long getIntNumeroPule() {
        return intNumeroPule;
    }

    public void setChrSerialPule(String chrSerialPule) {
        this.chrSerialPule = chrSerialPule;
    }

    public void setIntNumeroPule(long intNumeroPule) {
        this.intNumeroPule = intNumeroPule;
    }
}
