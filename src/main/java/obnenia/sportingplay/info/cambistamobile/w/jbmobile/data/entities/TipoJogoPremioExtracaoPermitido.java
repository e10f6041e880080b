/*
 * Holds one row linking sntTipoJogo and tnyExtracao to two further longs, tnyPremioMaior and
 * tnyPremioMenor, plus a boxed id that can be null. Every field is mutable and stored exactly as
 * given.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class TipoJogoPremioExtracaoPermitido {
    /**
     * Null after the empty constructor, while the four longs start at 0.
     */
    private Long id;
    private long sntTipoJogo;
    private long tnyExtracao;
    /**
     * Nothing here enforces any order between tnyPremioMaior and tnyPremioMenor; each keeps
     * whatever value was passed.
     */
    private long tnyPremioMaior;
    private long tnyPremioMenor;

    public TipoJogoPremioExtracaoPermitido(Long id, long sntTipoJogo, long tnyExtracao, long tnyPremioMaior, long tnyPremioMenor) {
        this.id = id;
        this.sntTipoJogo = sntTipoJogo;
        this.tnyExtracao = tnyExtracao;
        this.tnyPremioMaior = tnyPremioMaior;
        this.tnyPremioMenor = tnyPremioMenor;
    }

    public TipoJogoPremioExtracaoPermitido() {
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

    public long getTnyPremioMaior() {
        return tnyPremioMaior;
    }

    public long getTnyPremioMenor() {
        return tnyPremioMenor;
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

    public void setTnyPremioMaior(long tnyPremioMaior) {
        this.tnyPremioMaior = tnyPremioMaior;
    }

    public void setTnyPremioMenor(long tnyPremioMenor) {
        this.tnyPremioMenor = tnyPremioMenor;
    }
}
