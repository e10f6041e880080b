/*
 * Request payload that selects one message by its numeric Mensagem_ID; the constructor sets the
 * inherited client, serial and token fields before ConfiguracaoMensagemRequest sends it to the
 * gateway.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaomensagem;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

public class ConfiguracaoMensagemBody extends BodyBase {

    private long Mensagem_ID;

    public ConfiguracaoMensagemBody(String cliente_ID, String strSerial, String strToken, long Mensagem_ID) {
        this.setCliente_ID(cliente_ID);
        this.setChrSerial(strSerial);
        this.setStrToken(strToken);
        this.setMensagem_ID(Mensagem_ID);
    }

    public long getMensagem_ID() {
        return Mensagem_ID;
    }

    public void setMensagem_ID(long mensagem_ID) {
        Mensagem_ID = mensagem_ID;
    }
}
