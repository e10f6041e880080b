/*
 * Ties a long sntTipoJogo to a long tnyExtracao, with a boxed id that can be null, all mutable and
 * stored without checks.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class TipoJogoExtracaoExcecao {
    /**
     * The empty constructor leaves this null, while both longs default to 0; any value, null
     * included, is stored as passed.
     */
    private Long id;
    private long sntTipoJogo;
    private long tnyExtracao;

    public TipoJogoExtracaoExcecao(Long id, long sntTipoJogo, long tnyExtracao) {
        this.id = id;
        this.sntTipoJogo = sntTipoJogo;
        this.tnyExtracao = tnyExtracao;
    }

    public TipoJogoExtracaoExcecao() {
    }

    public Long getId() {
        return id;
    }

    public long getSntTipoJogo() {
        return sntTipoJogo;
    }

    public long getTnyExtracao() {
        return tnyExtracao;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSntTipoJogo(long sntTipoJogo) {
        this.sntTipoJogo = sntTipoJogo;
    }

    public void setTnyExtracao(long tnyExtracao) {
        this.tnyExtracao = tnyExtracao;
    }
}
