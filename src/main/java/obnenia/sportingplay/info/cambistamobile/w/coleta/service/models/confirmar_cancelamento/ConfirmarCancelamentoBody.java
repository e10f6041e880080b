/*
 * Request body for the cancel-confirmation call: it adds a numeric intNumeroPule and a
 * vchCodigoSeguranca string to the fields inherited from BodyBase.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.confirmar_cancelamento;

import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.BodyBase;

public class ConfirmarCancelamentoBody extends BodyBase {
    /**
     * This is a primitive long, so it reads back as 0 until setIntNumeroPule is called.
     */
    private long intNumeroPule;
    private String vchCodigoSeguranca;

    public long getIntNumeroPule() {
        return intNumeroPule;
    }

    public String getVchCodigoSeguranca() {
        return vchCodigoSeguranca;
    }

    public void setIntNumeroPule(long intNumeroPule) {
        this.intNumeroPule = intNumeroPule;
    }

    public void setVchCodigoSeguranca(String vchCodigoSeguranca) {
        this.vchCodigoSeguranca = vchCodigoSeguranca;
    }
}
