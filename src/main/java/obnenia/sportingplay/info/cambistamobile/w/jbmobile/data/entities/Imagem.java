/*
 * Mutable holder for a record made of a long id, a byte array, three more long values and a
 * string. It is either built all at once through the six-argument constructor, or built empty and
 * then filled through setters. Five of its fields are public, so other code can read or write them
 * directly as well as through the accessors, and both paths change the same state.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class Imagem {

    /**
     * Stores the array reference as given, without copying it, so later changes to the caller's
     * array also show through getArrImagem and the public field.
     */
    public Imagem(long imagem_ID, byte[] arrImagem, long sntTipoJogo, long tnyAltura, long tnyLargura, String sdtModificacao) {
        Imagem_ID = imagem_ID;
        this.arrImagem = arrImagem;
        this.sntTipoJogo = sntTipoJogo;
        this.tnyAltura = tnyAltura;
        this.tnyLargura = tnyLargura;
        this.sdtModificacao = sdtModificacao;
    }

    /**
     * Leaves every long at 0 and both references null until they are set.
     */
    public Imagem() {
    }

    public long Imagem_ID;
    private String sdtModificacao;
    public long sntTipoJogo;
    public long tnyAltura;
    public long tnyLargura;
    public byte[] arrImagem;

    public byte[] getArrImagem() {
        return arrImagem;
    }

    public long getImagem_ID() {
        return Imagem_ID;
    }

    public String getSdtModificacao() {
        return sdtModificacao;
    }

    public long getSntTipoJogo() {
        return sntTipoJogo;
    }

    public long getTnyAltura() {
        return tnyAltura;
    }

    public long getTnyLargura() {
        return tnyLargura;
    }

    public void setArrImagem(byte[] arrImagem) {
        this.arrImagem = arrImagem;
    }

    public void setImagem_ID(long imagem_ID) {
        Imagem_ID = imagem_ID;
    }

    public void setSdtModificacao(String sdtModificacao) {
        this.sdtModificacao = sdtModificacao;
    }

    public void setSntTipoJogo(long sntTipoJogo) {
        this.sntTipoJogo = sntTipoJogo;
    }

    public void setTnyAltura(long tnyAltura) {
        this.tnyAltura = tnyAltura;
    }

    public void setTnyLargura(long tnyLargura) {
        this.tnyLargura = tnyLargura;
    }
}
