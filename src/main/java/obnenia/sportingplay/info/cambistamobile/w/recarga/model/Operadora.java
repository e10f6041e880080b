/*
 * Holds one operator entry with two codes, a minimum and a maximum value, a name, and lists of
 * Produto and of Integer. Concessionaria.setArrOperadoras hands lists of these objects to
 * ObjectSerializer.serialize, so the class implements Serializable. Each int field has a second
 * setter that takes text and parses it with Integer.parseInt.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga.model;

import java.io.Serializable;
import java.util.List;

public class Operadora implements Serializable {

    /**
     * Under Java serialization, changing this value makes previously stored lists of operators
     * unreadable.
     */
    private static final long serialVersionUID = 3L;

    private int sntCodigoOperadora;
    private int sntCodigoProdutoVar;
    private int numValorMin;
    private int numValorMax;
    private String vchNome;

    /**
     * Both lists are package-private with no initial value, so their getters return null until
     * set, and a setter stores the caller's list itself.
     */
    List<Produto> arrProduto;
    List<Integer> arrDDD;

    public void setNumValorMax(int numValorMax) {
        this.numValorMax = numValorMax;
    }

    public void setNumValorMin(int numValorMin) {
        this.numValorMin = numValorMin;
    }

    public void setSntCodigoOperadora(int sntCodigoOperadora) {
        this.sntCodigoOperadora = sntCodigoOperadora;
    }

    public void setSntCodigoProdutoVar(int sntCodigoProdutoVar) {
        this.sntCodigoProdutoVar = sntCodigoProdutoVar;
    }

    /**
     * Integer.parseInt accepts only whole base-10 numbers: "5000" gives 5000, while "50.00", "" or
     * null throw NumberFormatException. The text setters below follow the same rule.
     */
    public void setNumValorMax(String numValorMax) {
        this.numValorMax = Integer.parseInt(numValorMax);
    }

    public void setNumValorMin(String numValorMin) {
        this.numValorMin = Integer.parseInt(numValorMin);
    }

    public void setSntCodigoOperadora(String sntCodigoOperadora) {
        this.sntCodigoOperadora = Integer.parseInt(sntCodigoOperadora);
    }

    public void setSntCodigoProdutoVar(String sntCodigoProdutoVar) {
        this.sntCodigoProdutoVar = Integer.parseInt(sntCodigoProdutoVar);
    }

    public List<Integer> getArrDDD() {
        return arrDDD;
    }

    public List<Produto> getArrProduto() {
        return arrProduto;
    }

    public int getNumValorMax() {
        return numValorMax;
    }

    public int getNumValorMin() {
        return numValorMin;
    }

    public int getSntCodigoOperadora() {
        return sntCodigoOperadora;
    }

    public int getSntCodigoProdutoVar() {
        return sntCodigoProdutoVar;
    }

    public String getVchNome() {
        return vchNome;
    }

    public void setArrDDD(List<Integer> arrDDD) {
        this.arrDDD = arrDDD;
    }

    public void setArrProduto(List<Produto> arrProduto) {
        this.arrProduto = arrProduto;
    }

    public void setVchNome(String vchNome) {
        this.vchNome = vchNome;
    }
}
