/*
 * Holds one product entry with two codes, a name, a price as a double and a bonus as an int. Each
 * numeric field has a second setter that parses text. toString renders the name followed by the
 * price in the JVM default locale's currency format.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga.model;

import java.io.Serializable;
import java.text.DecimalFormat;

public class Produto implements Serializable {

    private int sntCodigoOperadora;
    private int intCodigoProduto;
    private String vchNome;
    private double numPrecoFace;
    private int numBonus;

    public void setIntCodigoProduto(int intCodigoProduto) {
        this.intCodigoProduto = intCodigoProduto;
    }

    public void setNumBonus(int numBonus) {
        this.numBonus = numBonus;
    }

    public void setNumPrecoFace(double numPrecoFace) {
        this.numPrecoFace = numPrecoFace;
    }

    public void setSntCodigoOperadora(int sntCodigoOperadora) {
        this.sntCodigoOperadora = sntCodigoOperadora;
    }

    /**
     * Integer.parseInt accepts only whole base-10 numbers; "7" gives 7, while "7.0" or null throw
     * NumberFormatException.
     */
    public void setIntCodigoProduto(String intCodigoProduto) {
        this.intCodigoProduto = Integer.parseInt(intCodigoProduto);
    }

    public void setNumBonus(String numBonus) {
        this.numBonus = Integer.parseInt(numBonus);
    }

    /**
     * Double.parseDouble expects a dot as the decimal mark, so "12.5" gives 12.5, while "12,5"
     * throws NumberFormatException.
     */
    public void setNumPrecoFace(String numPrecoFace) {
        this.numPrecoFace = Double.parseDouble(numPrecoFace);
    }

    public void setSntCodigoOperadora(String sntCodigoOperadora) {
        this.sntCodigoOperadora = Integer.parseInt(sntCodigoOperadora);
    }

    public int getIntCodigoProduto() {
        return intCodigoProduto;
    }

    public int getNumBonus() {
        return numBonus;
    }

    public double getNumPrecoFace() {
        return numPrecoFace;
    }

    public int getSntCodigoOperadora() {
        return sntCodigoOperadora;
    }

    public String getVchNome() {
        return vchNome;
    }

    public void setVchNome(String vchNome) {
        this.vchNome = vchNome;
    }

    @Override
    public String toString() {
        // The currency format follows the JVM default locale, so the same price prints differently
        // from one locale to another. For a name "A" and a price of 10.0, the result is "A - "
        // followed by that locale's rendering of 10 in its currency.
        return String.format("%s - %s", this.getVchNome(),
                DecimalFormat.getCurrencyInstance().format
                        (this.getNumPrecoFace()));
    }
}
