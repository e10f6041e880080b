/*
 * Mutable holder for six values, set either all at once through the full constructor or one at a
 * time through the setters. Neither the constructor nor the setters check or convert anything, and
 * the setters can be called in any order.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class ApostaCotada {
    private double numValorPagoCotada;
    private long sntTipoJogo;
    private String strJogo;
    private long tnyExtracao;
    private int intPercPagoCotada;
    private int status;

    /**
     * Arguments are positional, and two pairs share a type (two longs and two ints), so swapped
     * values compile without error.
     */
    public ApostaCotada(double numValorPagoCotada, long sntTipoJogo, String strJogo, long tnyExtracao, int intPercPagoCotada, int status) {
        this.numValorPagoCotada = numValorPagoCotada;
        this.sntTipoJogo = sntTipoJogo;
        this.strJogo = strJogo;
        this.tnyExtracao = tnyExtracao;
        this.intPercPagoCotada = intPercPagoCotada;
        this.status = status;
    }

    /**
     * Leaves the numbers at zero and strJogo null until the setters run.
     */
    public ApostaCotada(){
    }

    public int getIntPercPagoCotada() {
        return intPercPagoCotada;
    }

    public double getNumValorPagoCotada() {
        return numValorPagoCotada;
    }

    public long getSntTipoJogo() {
        return sntTipoJogo;
    }

    public int getStatus() {
        return status;
    }

    public String getStrJogo() {
        return strJogo;
    }

    public long getTnyExtracao() {
        return tnyExtracao;
    }

    public void setIntPercPagoCotada(int intPercPagoCotada) {
        this.intPercPagoCotada = intPercPagoCotada;
    }

    public void setNumValorPagoCotada(double numValorPagoCotada) {
        this.numValorPagoCotada = numValorPagoCotada;
    }

    public void setSntTipoJogo(long sntTipoJogo) {
        this.sntTipoJogo = sntTipoJogo;
    }

    public void setStrJogo(String strJogo) {
        this.strJogo = strJogo;
    }

    public void setTnyExtracao(long tnyExtracao) {
        this.tnyExtracao = tnyExtracao;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
