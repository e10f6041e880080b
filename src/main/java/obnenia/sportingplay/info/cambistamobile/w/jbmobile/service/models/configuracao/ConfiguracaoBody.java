/*
 * Configuration request body built entirely through BodyBase setters. The short constructor sets
 * client, serial and token, and the long one also sets point and operator codes. Fields that are
 * not passed keep whatever BodyBase's own constructor gives them.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracao;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

public class ConfiguracaoBody extends BodyBase {

    public ConfiguracaoBody(String clienteID, String serial, String token) {
        super();
        setCliente_ID(clienteID);
        setChrSerial(serial);
        setStrToken(token);
    }

    public ConfiguracaoBody(String clienteID, String serial, String token, String codigoPonto, String codigoOperador) {
        super();
        setCliente_ID(clienteID);
        setChrSerial(serial);
        setStrToken(token);
        setChrCodigoOperador(codigoOperador);
        setChrCodigoPonto(codigoPonto);
    }
}
