/*
 * Bean with a number string, a long type code, a double value and an int percPagoCotada. All four
 * are set at construction and can be changed through setters.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

public class NumeroCotacao {
    private String numero;
    private long tnyTipoJogo;
    private double numValor;
    /**
     * An int, so only whole values can be stored.
     */
    private int percPagoCotada;

    /**
     * Assigns fields directly, not through the setters. There is no no-argument constructor, so
     * every instance needs all four values.
     */
    public NumeroCotacao(String numero, long tnyTipoJogo, double numValor, int percPagoCotada){
        this.numero = numero;
        this.tnyTipoJogo = tnyTipoJogo;
        this.numValor = numValor;
        this.percPagoCotada = percPagoCotada;
    }

    public double getNumValor() {
        return numValor;
    }

    public String getNumero() {
        return numero;
    }

    public int getPercPagoCotada() {
        return percPagoCotada;
    }

    public long getTnyTipoJogo() {
        return tnyTipoJogo;
    }

    public void setNumValor(double numValor) {
        this.numValor = numValor;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setPercPagoCotada(int percPagoCotada) {
        this.percPagoCotada = percPagoCotada;
    }

    public void setTnyTipoJogo(long tnyTipoJogo) {
        this.tnyTipoJogo = tnyTipoJogo;
    }
}
