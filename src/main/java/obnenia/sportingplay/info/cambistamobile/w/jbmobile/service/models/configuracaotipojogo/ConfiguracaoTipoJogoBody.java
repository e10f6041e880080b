/*
 * Request payload for game-type configuration: the constructor sets the client, serial, token,
 * point code and operator code through inherited BodyBase setters, and keeps sntTipoJogo in this
 * class as a String.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaotipojogo;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

public class ConfiguracaoTipoJogoBody extends BodyBase {

    private String sntTipoJogo;

    public ConfiguracaoTipoJogoBody(String cliente_ID, String chrSerial, String strToken, String chrCodigoPonto, String sntTipoJogo, String chrCodigoLocal, String chrCodigoOperador) {
        this.setCliente_ID(cliente_ID);
        this.setChrSerial(chrSerial);
        this.setStrToken(strToken);
        // Assigned directly instead of through setSntTipoJogo; the effect is the same, because
        // that setter only stores the value.
        this.sntTipoJogo = sntTipoJogo;
        this.setChrCodigoPonto(chrCodigoPonto);
        this.setChrCodigoOperador(chrCodigoOperador);
    }

    public String getSntTipoJogo() {
        return sntTipoJogo;
    }

    public void setSntTipoJogo(String sntTipoJogo) {
        this.sntTipoJogo = sntTipoJogo;
    }
}
