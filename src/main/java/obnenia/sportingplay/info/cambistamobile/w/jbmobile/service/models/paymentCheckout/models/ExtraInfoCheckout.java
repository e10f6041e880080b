package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.paymentCheckout.models;

/**
 * Plain holder for public Pix and boleto detail fields, with no logic of its own.
 */
public class ExtraInfoCheckout {
    public String pixEMV;
    public String pixTTL;
    public String boletoDigitableLine;
    public String boletoLink;
    public String boletoNumber;
}
