/*
 * Carries the print confirmation sent by ConfirmaImpressaoRequest: the ticket id, a flag to remove
 * the pending state, optional payment data and an e-ticket string. The three constructors differ
 * only in which fields they fill.
 */
package obnenia.sportingplay.info.cambistamobile.entities.venda;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.paymentCheckout.PaymentCheckoutBody;

public class ConfirmaImpressaoBody {
    private Long idBilhete;
    private Boolean removerPendencia;
    private PaymentCheckoutBody dadosPayment;
    private String eticket;

    /**
     * Leaves removerPendencia, dadosPayment and eticket null, while the three-argument form sets
     * eticket to an empty string instead.
     */
    public ConfirmaImpressaoBody(Long idBilhete) {
        this.idBilhete = idBilhete;
    }

    public ConfirmaImpressaoBody(Long idBilhete, Boolean removerPendencia, PaymentCheckoutBody dadosPayment) {
        this.idBilhete = idBilhete;
        this.removerPendencia = removerPendencia;
        this.dadosPayment = dadosPayment;
        this.eticket = "";
    }

    public ConfirmaImpressaoBody(Long idBilhete, Boolean removerPendencia, PaymentCheckoutBody dadosPayment, String eticket) {
        this.idBilhete = idBilhete;
        this.removerPendencia = removerPendencia;
        this.dadosPayment = dadosPayment;
        this.eticket = eticket;
    }

    public PaymentCheckoutBody getDadosPayment() {
        return dadosPayment;
    }

    public Long getIdBilhete() {
        return idBilhete;
    }

    public Boolean getRemoverPendencia() {
        return removerPendencia;
    }

    public void setDadosPayment(PaymentCheckoutBody dadosPayment) {
        this.dadosPayment = dadosPayment;
    }

    /**
     * eticket is the one field with a setter but no getter.
     */
    public void setEticket(String eticket) {
        this.eticket = eticket;
    }

    public void setIdBilhete(Long idBilhete) {
        this.idBilhete = idBilhete;
    }

    public void setRemoverPendencia(Boolean removerPendencia) {
        this.removerPendencia = removerPendencia;
    }
}
