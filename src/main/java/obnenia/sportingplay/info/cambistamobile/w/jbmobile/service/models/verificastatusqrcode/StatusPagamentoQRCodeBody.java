/*
 * Request body for a QR-code payment status query, setting the inherited identity and token fields
 * plus vchExternalInvoice. The constructor does not take vchGuidPreValidacao, so that field stays
 * null unless setVchGuidPreValidacao is called.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.verificastatusqrcode;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

public class StatusPagamentoQRCodeBody extends BodyBase {

    private String vchGuidPreValidacao;
    private String vchExternalInvoice;

    /**
     * The last parameter is the external invoice, whereas in StatusPrevalidacaoBody the same
     * position holds the pre-validation guid.
     */
    public StatusPagamentoQRCodeBody(String clienteId, String serial,
                                     String token, String chrCodigoPonto, String chrCodigoOperador,String vchExternalInvoice) {
        setCliente_ID(clienteId);
        setChrSerial(serial);
        setStrToken(token);
        setChrCodigoOperador(chrCodigoOperador);
        setChrCodigoPonto(chrCodigoPonto);
        setVchExternalInvoice(vchExternalInvoice);

    }

    public String getVchExternalInvoice() {
        return vchExternalInvoice;
    }

    public String getVchGuidPreValidacao() {
        return vchGuidPreValidacao;
    }

    public void setVchExternalInvoice(String vchExternalInvoice) {
        this.vchExternalInvoice = vchExternalInvoice;
    }

    public void setVchGuidPreValidacao(String vchGuidPreValidacao) {
        this.vchGuidPreValidacao = vchGuidPreValidacao;
    }
}
