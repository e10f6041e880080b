/*
 * Result of a payment checkout. It carries the invoice, the status code and message, the deposit
 * id, a redirect URL, a barcode and an optional ExtraInfoCheckout. It has getters but no setters,
 * so its fields keep their defaults unless code outside these accessors writes them.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.paymentCheckout;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.paymentCheckout.models.ExtraInfoCheckout;

public class PaymentCheckoutResponse extends ResponseBase {

    private String invoice;
    /**
     * statusID and idDeposito are primitives, so a missing value reads as 0 and cannot be told
     * apart from a real 0.
     */
    private int statusID;
    private String statusMsg;
    private int idDeposito;
    private String urlRedirect;
    private String mensagem;
    private String codigoDeBarra;
    private boolean sync;

    /**
     * extraInfo is null unless it is filled, so callers must check it before reading its Pix or
     * boleto fields.
     */
    private ExtraInfoCheckout extraInfo;

    public String getCodigoDeBarra() {
        return codigoDeBarra;
    }

    public ExtraInfoCheckout getExtraInfo() {
        return extraInfo;
    }

    public int getIdDeposito() {
        return idDeposito;
    }

    public String getInvoice() {
        return invoice;
    }

    public String getMensagem() {
        return mensagem;
    }

    public int getStatusID() {
        return statusID;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public String getUrlRedirect() {
        return urlRedirect;
    }

    public boolean isSync() {
        return sync;
    }
}
