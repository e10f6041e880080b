/*
 * Request body for a Pix QR-code payment. The constructor fills the client, serial, token, point
 * and operator fields through setters this class inherits from BodyBase, and it sets the amount.
 * Product, method type, auto-confirm and the pre-validation GUID start unset and must be filled
 * with their setters before the body is sent.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.pagamentopixqrcode;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

public class PagamentoPixQRCodeBody extends BodyBase {
    /**
     * Integer is boxed, so productId and methodType stay null until their setters run, while
     * autoConfirm defaults to false and value to 0.0.
     */
    private Integer productId;
    private Integer methodType;
    private double value;
    private boolean autoConfirm;
    private String vchGuidPreValidacao;


    /**
     * The point code comes before the operator code among the parameters but is set after it; the
     * two setters are independent, so the order has no effect.
     */
    public PagamentoPixQRCodeBody(String cliente_ID, String chrSerial, String strToken, String chrCodigoPonto, String chrCodigoOperador, double value ) {
        setCliente_ID(cliente_ID);
        setChrSerial(chrSerial);
        setStrToken(strToken);
        setChrCodigoOperador(chrCodigoOperador);
        setChrCodigoPonto(chrCodigoPonto);
        this.setValue(value);
    }

    public Integer getMethodType() {
        return methodType;
    }

    public Integer getProductId() {
        return productId;
    }

    public double getValue() {
        return value;
    }

    public String getVchGuidPreValidacao() {
        return vchGuidPreValidacao;
    }

    public boolean isAutoConfirm() {
        return autoConfirm;
    }

    public void setAutoConfirm(boolean autoConfirm) {
        this.autoConfirm = autoConfirm;
    }

    public void setMethodType(Integer methodType) {
        this.methodType = methodType;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setVchGuidPreValidacao(String vchGuidPreValidacao) {
        this.vchGuidPreValidacao = vchGuidPreValidacao;
    }
}
