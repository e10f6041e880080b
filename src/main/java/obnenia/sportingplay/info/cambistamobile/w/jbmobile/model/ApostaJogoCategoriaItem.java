/*
 * Records one game-type choice, either a TipoJogo or a more specific TipoJogoItem, along with a
 * value and a numeric game-type field; the two resolving getters prefer the item, fall back to the
 * type, then to a fixed default.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoItem;

import java.io.Serializable;

public class ApostaJogoCategoriaItem implements Serializable {

    /**
     * Transient, so Java serialization drops it; after deserialization it is null and the getters
     * below can resolve only from tipoJogoItem or their defaults.
     */
    private transient TipoJogo tipoJogo;
    private TipoJogoItem tipoJogoItem;
    private long sntTipoJogo;
    private double valor;

    public long getSntTipoJogo() {
        return sntTipoJogo;
    }

    public void setSntTipoJogo(long sntTipoJogo) {
        this.sntTipoJogo = sntTipoJogo;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public TipoJogo getTipoJogo() {
        return tipoJogo;
    }

    public void setTipoJogo(TipoJogo tipoJogo) {
        this.tipoJogo = tipoJogo;
    }

    public TipoJogoItem getTipoJogoItem() {
        return tipoJogoItem;
    }

    public void setTipoJogoItem(TipoJogoItem tipoJogoItem) {
        this.tipoJogoItem = tipoJogoItem;
    }

    public String getDescricaoSelecionada() {
        if (tipoJogoItem != null) {
            return tipoJogoItem.getVchNome();
        }
        else if (tipoJogo != null) {
            return tipoJogo.getVchNome();
        }
        else {
            return "";
        }
    }

    /**
     * Returns "00" when neither is set, whereas getDescricaoSelecionada returns an empty string in
     * that case.
     */
    public String getNumeroSelecionado() {
        if (tipoJogoItem != null) {
            return tipoJogoItem.getSntNumero();
        }
        else if (tipoJogo != null) {
            return tipoJogo.getVchNumeroDefault();
        }
        else {
            return "00";
        }
    }



}
