/*
 * Request body for the payment-method listing call. Every value is stored through setters
 * inherited from BodyBase, so this class keeps no fields of its own.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.metodopagamento;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

public class MetodoPagamentoBody extends BodyBase {

    public MetodoPagamentoBody(String clienteId, String chrSerial, String strToken) {
        setCliente_ID(clienteId);
        setChrSerial(chrSerial);
        setStrToken(strToken);
    }

    /**
     * Same as the three-argument form, plus the operator and point codes. The parameters take the
     * point code before the operator code, which is the reverse of the order they are set in.
     */
    public MetodoPagamentoBody(String clienteId, String chrSerial, String strToken,
                               String codigoPonto, String codigoOperador) {
        setCliente_ID(clienteId);
        setChrSerial(chrSerial);
        setStrToken(strToken);
        setChrCodigoOperador(codigoOperador);
        setChrCodigoPonto(codigoPonto);
    }
}
