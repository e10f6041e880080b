/*
 * Pairs a number string with an int count. The constructor assigns both through the setters, so
 * any logic later added to a setter also runs at construction.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

public class NumeroCota {
    private String numero;
    private int qtdCota;

    public NumeroCota(String numero, int qtdCota) {
        this.setNumero(numero);
        this.setQtdCota(qtdCota);
    }

    public String getNumero() {
        return numero;
    }

    public int getQtdCota() {
        return qtdCota;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setQtdCota(int qtdCota) {
        this.qtdCota = qtdCota;
    }
}
