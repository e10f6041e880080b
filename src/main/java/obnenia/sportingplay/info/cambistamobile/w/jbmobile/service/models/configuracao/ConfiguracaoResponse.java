/*
 * Configuration reply model holding four key-value lists on top of the common ResponseBase status
 * fields: images, messages, quoted bets and game types. It has no logic beyond getters and
 * setters.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracao;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.helper.KeyValue;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import java.util.List;

public class ConfiguracaoResponse extends ResponseBase {
    /**
     * Nothing here gives these lists a default, so each one stays null until it is assigned.
     * Callers must check for null before iterating.
     */
    private List<KeyValue> Imagens;
    private List<KeyValue> Mensagens;
    private List<KeyValue> Cotadas;
    private List<KeyValue> TipoJogos;

    public List<KeyValue> getCotadas() {
        return Cotadas;
    }

    public List<KeyValue> getImagens() {
        return Imagens;
    }

    public List<KeyValue> getMensagens() {
        return Mensagens;
    }

    public List<KeyValue> getTipoJogos() { return TipoJogos; }

    public void setCotadas(List<KeyValue> cotadas) {
        Cotadas = cotadas;
    }

    public void setImagens(List<KeyValue> imagens) {
        Imagens = imagens;
    }

    public void setMensagens(List<KeyValue> mensagens) {
        Mensagens = mensagens;
    }

    /**
     * Despite its parameter name, this setter assigns the TipoJogos list.
     */
    public void setTipoJogos(List<KeyValue> strTipoJogo) { TipoJogos = strTipoJogo; }
}
