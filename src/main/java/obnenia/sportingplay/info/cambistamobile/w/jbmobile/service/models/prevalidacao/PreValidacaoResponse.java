/*
 * Result of a pre-validation step. It carries the payment QR-code URL, the invoice, the
 * pre-validation GUID and a result code, along with a nested game or bingo-sale response. The only
 * constructor sets the error flag and message inherited from ResponseBase, and every other field
 * is set afterward through its setter.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.prevalidacao;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.VendaBingo.VendaBingoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoResponse;

public class PreValidacaoResponse extends ResponseBase {
    private String vchUrlQrCodePagamento;
    private String vchInvoice;
    private String vchGuidPreValidacao;
    /**
     * These two fields start with a capital letter, so their setters assign them without "this"
     * and there is no clash with the lowercase parameter names.
     */
    private JogoResponse RetornoJogo;
    private VendaBingoResponse RetornoVendaBingo;
    /**
     * resultCode defaults to 0 until setResultCode is called.
     */
    private int resultCode;

    /**
     * Only the inherited error state is set here; the URL, invoice, GUID and both nested responses
     * start as null.
     */
    public PreValidacaoResponse(boolean error, String errorMessage){
        this.setError(error);
        this.setStrErrorMessage(errorMessage);
    }

    public int getResultCode() {
        return resultCode;
    }

    public JogoResponse getRetornoJogo() {
        return RetornoJogo;
    }

    public VendaBingoResponse getRetornoVendaBingo() {
        return RetornoVendaBingo;
    }

    public String getVchGuidPreValidacao() {
        return vchGuidPreValidacao;
    }

    public String getVchInvoice() {
        return vchInvoice;
    }

    public String getVchUrlQrCodePagamento() {
        return vchUrlQrCodePagamento;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setRetornoJogo(JogoResponse retornoJogo) {
        RetornoJogo = retornoJogo;
    }

    public void setRetornoVendaBingo(VendaBingoResponse retornoVendaBingo) {
        RetornoVendaBingo = retornoVendaBingo;
    }

    public void setVchGuidPreValidacao(String vchGuidPreValidacao) {
        this.vchGuidPreValidacao = vchGuidPreValidacao;
    }

    public void setVchInvoice(String vchInvoice) {
        this.vchInvoice = vchInvoice;
    }

    public void setVchUrlQrCodePagamento(String vchUrlQrCodePagamento) {
        this.vchUrlQrCodePagamento = vchUrlQrCodePagamento;
    }
}
