/*
 * Request payload for an advertisement lookup keyed by Imagem_ID; the constructor copies the
 * client, serial and token into inherited fields, and ConfiguracaoPropagandaRequest submits it.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaopropaganda;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

public class ConfiguracaoPropagandaBody extends BodyBase {

    private long Imagem_ID;

    public ConfiguracaoPropagandaBody(String cliente_ID, String strSerial, String strToken, long Imagem_ID) {
        this.setCliente_ID(cliente_ID);
        this.setChrSerial(strSerial);
        this.setStrToken(strToken);
        this.setImagem_ID(Imagem_ID);
    }

    public long getImagem_ID() {
        return Imagem_ID;
    }

    public void setImagem_ID(long imagem_ID) {
        Imagem_ID = imagem_ID;
    }
}
