/*
 * Serializable mutable holder of a nullable Long id, two flags, two strings and a long. Each flag
 * has both a get-style and an is-style accessor, and both return the same field.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

import java.io.Serializable;

public class Mensagem implements Serializable {

    /**
     * Java serialization compares this fixed version id on read. Keeping it while the fields stay
     * compatible lets earlier serialized objects load, and changing it makes them fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 536871008L;

    /**
     * A boxed value, so null is possible and is distinct from 0.
     */
    private Long id;
    private boolean bitImprime;
    private String vchMensagem;
    private String vchUrl;
    private long tnyTipo;
    private boolean bitMensagemExibida;

    public Mensagem(Long id, boolean bitImprime, String vchMensagem, String vchUrl, long tnyTipo, boolean bitMensagemExibida) {
        this.id = id;
        this.bitImprime = bitImprime;
        this.vchMensagem = vchMensagem;
        this.vchUrl = vchUrl;
        this.tnyTipo = tnyTipo;
        this.bitMensagemExibida = bitMensagemExibida;
    }

    /**
     * Leaves the id and both strings null, both flags false and the long at 0.
     */
    public Mensagem() {
    }

    public boolean getBitImprime() {
        return this.bitImprime;
    }

    public boolean getBitMensagemExibida() {
        return this.bitMensagemExibida;
    }

    public Long getId() {
        return this.id;
    }

    public long getTnyTipo() {
        return this.tnyTipo;
    }

    public String getVchMensagem() {
        return this.vchMensagem;
    }

    public String getVchUrl() {
        return this.vchUrl;
    }

    public boolean isBitImprime() {
        return this.bitImprime;
    }

    public boolean isBitMensagemExibida() {
        return this.bitMensagemExibida;
    }

    public void setBitImprime(boolean bitImprime) {
        this.bitImprime = bitImprime;
    }

    public void setBitMensagemExibida(boolean bitMensagemExibida) {
        this.bitMensagemExibida = bitMensagemExibida;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTnyTipo(long tnyTipo) {
        this.tnyTipo = tnyTipo;
    }

    public void setVchMensagem(String vchMensagem) {
        this.vchMensagem = vchMensagem;
    }

    public void setVchUrl(String vchUrl) {
        this.vchUrl = vchUrl;
    }
}
