/*
 * Request body for a payment checkout. One constructor takes all ten fields, and getters and
 * setters cover most of them. The card or bank details go in the nested PaymentCheckoutAdditional
 * object.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.paymentCheckout;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.paymentCheckout.models.PaymentCheckoutAdditional;

public class PaymentCheckoutBody extends BodyBase {

    private Integer methodType;
    /**
     * Float is boxed, so a null amount can be passed and is stored unchanged.
     */
    private Float value;
    private PaymentCheckoutAdditional additional;
    private String idIntegracao;
    private Integer productId;
    private Boolean autoConfirm;
    private String externalInvoice;
    private String invoiceID;

    /**
     * idBilhete and alivio have no getter or setter in this class, so the constructor is the only
     * place here that assigns them.
     */
    private Long idBilhete;
    private Boolean alivio;

    /**
     * Each argument is stored as given, with no checks, so null arguments stay null. The inherited
     * BodyBase fields, such as those PagamentoPixQRCodeBody sets with setCliente_ID, are not
     * assigned here and must be set through BodyBase's own setters.
     */
    public PaymentCheckoutBody(Integer methodType, Float value, PaymentCheckoutAdditional additional, String idIntegracao, Integer productId, Boolean autoConfirm, String externalInvoice, String invoiceID, Long idBilhete, Boolean alivio){
        this.methodType = methodType;
        this.value = value;
        this.additional = additional;
        this.idIntegracao = idIntegracao;
        this.productId = productId;
        this.autoConfirm = autoConfirm;
        this.externalInvoice = externalInvoice;
        this.invoiceID = invoiceID;
        this.idBilhete = idBilhete;
        this.alivio = alivio;
    }

    public PaymentCheckoutAdditional getAdditional() {
        return additional;
    }

    public Boolean getAutoConfirm() {
        return autoConfirm;
    }

    public String getExternalInvoice() {
        return externalInvoice;
    }

    public String getIdIntegracao() {
        return idIntegracao;
    }

    public String getInvoiceID() {
        return invoiceID;
    }

    public Integer getMethodType() {
        return methodType;
    }

    public Integer getProductId() {
        return productId;
    }

    public Float getValue() {
        return value;
    }

    public void setAdditional(PaymentCheckoutAdditional additional) {
        this.additional = additional;
    }

    public void setAutoConfirm(Boolean autoConfirm) {
        this.autoConfirm = autoConfirm;
    }

    public void setExternalInvoice(String externalInvoice) {
        this.externalInvoice = externalInvoice;
    }

    public void setIdIntegracao(String idIntegracao) {
        this.idIntegracao = idIntegracao;
    }

    public void setInvoiceID(String invoiceID) {
        this.invoiceID = invoiceID;
    }

    public void setMethodType(Integer methodType) {
        this.methodType = methodType;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public void setValue(Float value) {
        this.value = value;
    }
}
