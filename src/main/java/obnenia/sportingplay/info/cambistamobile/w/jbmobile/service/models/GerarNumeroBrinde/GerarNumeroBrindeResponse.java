/*
 * Response carrying the generated gift number as a string, plus the common ResponseBase status
 * fields.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.GerarNumeroBrinde;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

public class GerarNumeroBrindeResponse extends ResponseBase {

    private String vchNumero;

    public String getVchNumero() {
        return vchNumero;
    }

    public void setVchNumero(String vchNumero) {
        this.vchNumero = vchNumero;
    }
}
