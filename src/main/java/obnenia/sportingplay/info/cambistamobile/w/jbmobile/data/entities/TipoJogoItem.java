/*
 * A Serializable entry with a number, a name, an image URL and optional raw image bytes. The bytes
 * are tied to the URL: setVchUrlImagem clears them, while setImage fills them without touching the
 * URL.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

import java.io.Serializable;

public class TipoJogoItem implements Serializable {
    /**
     * Java serialization rejects a stored stream whose class carries a different value, so
     * changing this makes previously serialized objects unreadable.
     */
    private static final long serialVersionUID = 4L;
    private Long id;
    private long sntTipoJogo;
    private String sntNumero;
    private String vchNome;
    private String vchUrlImagem;
    /**
     * Serialized with the other fields. The array reference is stored and returned as is, so a
     * caller that modifies it changes this object's bytes.
     */
    private byte[] image;

    /**
     * Unlike setVchUrlImagem, this keeps both the URL and the bytes exactly as supplied.
     */
    public TipoJogoItem(Long id, long sntTipoJogo, String sntNumero, String vchNome, String vchUrlImagem, byte[] image) {
        this.id = id;
        this.sntTipoJogo = sntTipoJogo;
        this.sntNumero = sntNumero;
        this.vchNome = vchNome;
        this.vchUrlImagem = vchUrlImagem;
        this.image = image;
    }

    /**
     * Clearing the bytes stops them standing for the image of an earlier URL; they are cleared
     * even when the new URL equals the old one.
     */
    public void setVchUrlImagem(String vchUrlImagem) {
        this.vchUrlImagem = vchUrlImagem;
        this.image = null;
    }


    public TipoJogoItem() {
        this.image = null;
    }

    public Long getId() {
        return id;
    }

    public byte[] getImage() {
        return image;
    }

    public String getSntNumero() {
        return sntNumero;
    }

    public long getSntTipoJogo() {
        return sntTipoJogo;
    }

    public String getVchNome() {
        return vchNome;
    }

    public String getVchUrlImagem() {
        return vchUrlImagem;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public void setSntNumero(String sntNumero) {
        this.sntNumero = sntNumero;
    }

    public void setSntTipoJogo(long sntTipoJogo) {
        this.sntTipoJogo = sntTipoJogo;
    }

    public void setVchNome(String vchNome) {
        this.vchNome = vchNome;
    }
}
