/*
 * Holds one record of a nullable Long id, two long keys (sntTipoJogo, tnyTamanho) and two double
 * amounts (numValorMaximoAposta, numValorPagoTamanhoFixo). Values are set through the
 * five-argument constructor or the setters and returned as stored, with no check on range or sign.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class TipoJogoTamanhoFixo
{
    /**
     * Takes arguments in the order id, sntTipoJogo, tnyTamanho, numValorMaximoAposta,
     * numValorPagoTamanhoFixo. The two trailing doubles share a type, and so do the two longs, so
     * swapping either pair still compiles.
     */
    public TipoJogoTamanhoFixo(Long _id, long _snt_tipo_jogo, long _tny_tamanho, double _num_valor_maximo_aposta, double _num_valor_pago_tamanho_fixo)
    {
        id = _id;
        sntTipoJogo = _snt_tipo_jogo;
        tnyTamanho = _tny_tamanho;
        numValorMaximoAposta = _num_valor_maximo_aposta;
        numValorPagoTamanhoFixo = _num_valor_pago_tamanho_fixo;

    }

    /**
     * Leaves id null, both longs at 0 and both doubles at 0.0.
     */
    public TipoJogoTamanhoFixo()
    {

    }
    private Long id;
    private long sntTipoJogo;
    private long tnyTamanho;
    private double numValorMaximoAposta;
    private double numValorPagoTamanhoFixo;

    public Long getId()
    {
        return this.id;
    }

    public double getNumValorMaximoAposta() {return this.numValorMaximoAposta; }

    public double getNumValorPagoTamanhoFixo() { return this.numValorPagoTamanhoFixo; }

    public long getSntTipoJogo() { return this.sntTipoJogo; }

    public long getTnyTamanho() { return this.tnyTamanho; }

    public void setId(Long _id) { this.id = _id; }

    public void setNumValorMaximoAposta(double _numValorMaximoAposta) { this.numValorMaximoAposta = _numValorMaximoAposta; }

    public void setNumValorPagoTamanhoFixo(double _numValorPagoTamanhoFixo) { this.numValorPagoTamanhoFixo = _numValorPagoTamanhoFixo; }

    public void setSntTipoJogo(long _sntTipoJogo) { this.sntTipoJogo = _sntTipoJogo; }

    public void setTnyTamanho(long _tnyTamanho) { this.tnyTamanho = _tnyTamanho; }

}
