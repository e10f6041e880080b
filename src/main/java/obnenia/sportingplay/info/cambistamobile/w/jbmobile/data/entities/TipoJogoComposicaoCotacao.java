/*
 * Pairs sntTipoJogo with codComposicaoCotacao as two mutable longs with no id field. Both default
 * to 0 after the empty constructor, and equals is not overridden, so equal codes do not make
 * instances equal.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class TipoJogoComposicaoCotacao {
    private long sntTipoJogo;
    private long codComposicaoCotacao;

    public TipoJogoComposicaoCotacao(long sntTipoJogo, long codComposicaoCotacao) {
        this.sntTipoJogo = sntTipoJogo;
        this.codComposicaoCotacao = codComposicaoCotacao;
    }

    public TipoJogoComposicaoCotacao() {
    }

    public long getCodComposicaoCotacao() {
        return codComposicaoCotacao;
    }

    public long getSntTipoJogo() {
        return sntTipoJogo;
    }

    public void setCodComposicaoCotacao(long codComposicaoCotacao) {
        this.codComposicaoCotacao = codComposicaoCotacao;
    }

    public void setSntTipoJogo(long sntTipoJogo) {
        this.sntTipoJogo = sntTipoJogo;
    }
}
