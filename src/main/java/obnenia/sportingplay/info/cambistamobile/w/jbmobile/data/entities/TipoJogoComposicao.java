/*
 * Pairs two long codes, sntTipoJogo and codComposicao, in one mutable holder with no id; equals is
 * not overridden, so two instances with equal codes are still different objects.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class TipoJogoComposicao {
    private long sntTipoJogo;
    private long codComposicao;

    public TipoJogoComposicao(long sntTipoJogo, long codComposicao) {
        this.sntTipoJogo = sntTipoJogo;
        this.codComposicao = codComposicao;
    }

    public TipoJogoComposicao() {
    }

    public long getCodComposicao() {
        return codComposicao;
    }

    public long getSntTipoJogo() {
        return sntTipoJogo;
    }

    public void setCodComposicao(long codComposicao) {
        this.codComposicao = codComposicao;
    }

    public void setSntTipoJogo(long sntTipoJogo) {
        this.sntTipoJogo = sntTipoJogo;
    }
}
