/*
 * Request body for the cancellation query. It has the same two fields as
 * ConfirmarCancelamentoBody, but it is a separate type because consultarCancelamento takes this
 * class.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.consultar_cancelamento;

import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.BodyBase;

public class ConsultarCancelamentoBody extends BodyBase {
    /**
     * This is a primitive long, so it defaults to 0 when setIntNumeroPule is never called.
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
