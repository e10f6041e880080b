/*
 * Holds one limit record: a nullable Long id, two long keys sntTipoJogo and tnyExtracao, and a
 * double numValorLimite. Values are set through the four-argument constructor or the setters and
 * returned unchanged, with no range or sign check on the limit.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class ValorLimiteTipoJogoExtracao
{
    public ValorLimiteTipoJogoExtracao(Long _id, long _snt_tipo_jogo, long _tny_extracao, double _num_valor_limite)
    {
        id = _id;
        sntTipoJogo = _snt_tipo_jogo;
        tnyExtracao = _tny_extracao;
        numValorLimite = _num_valor_limite;

    }

    /**
     * Leaves id null, both longs at 0 and numValorLimite at 0.0 until the setters are called.
     */
    public ValorLimiteTipoJogoExtracao()
    {

    }
    private Long id;
    private long sntTipoJogo;
    private long tnyExtracao;
    private double numValorLimite;

    public Long getId()
    {
        return this.id;
    }

    public double getNumValorLimite() {return this.numValorLimite; }

    public long getSntTipoJogo() { return this.sntTipoJogo; }

    public long getTnyExtracao() { return this.tnyExtracao; }

    public void setId(Long _id) { this.id = _id; }

    public void setNumValorLimite(double _numValorLimite) { this.numValorLimite = _numValorLimite; }

    public void setSntTipoJogo(long _sntTipoJogo) { this.sntTipoJogo = _sntTipoJogo; }

    public void setTnyExtracao(long _tnyExtracao) { this.tnyExtracao = _tnyExtracao; }

}
