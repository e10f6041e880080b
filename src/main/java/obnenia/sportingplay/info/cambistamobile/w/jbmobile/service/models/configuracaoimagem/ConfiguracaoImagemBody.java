/*
 * Request payload that selects one image by its numeric Imagem_ID; the constructor fills the
 * inherited client, serial and token fields through BodyBase setters before
 * ConfiguracaoImagemRequest sends it.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaoimagem;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

public class ConfiguracaoImagemBody extends BodyBase {

    private long Imagem_ID;

    public ConfiguracaoImagemBody(String cliente_ID, String strSerial, String strToken, long Imagem_ID) {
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
