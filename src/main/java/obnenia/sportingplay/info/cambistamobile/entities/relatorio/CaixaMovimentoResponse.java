/*
 * The cash-box movement report reply: the base OkOdinResponse result plus six int totals for
 * commissions, entries, open entries, exits, balance and total. The fields are primitive ints, so
 * any value not set stays 0 rather than null. toString renders the whole object, inherited fields
 * included, as JSON with Gson.
 */
package obnenia.sportingplay.info.cambistamobile.entities.relatorio;

import obnenia.sportingplay.info.cambistamobile.entities.OkOdinResponse;

import com.google.gson.Gson;

public class CaixaMovimentoResponse extends OkOdinResponse {

    private int comissoes;
    private int entradas;
    private int entradasEmAberto;
    private int saidas;
    /**
     * This value is only stored, never computed here, so nothing ties it to the entry and exit
     * fields.
     */
    private int saldo;
    private int total;

    //get e set

    public int getComissoes() {
        return comissoes;
    }

    public int getEntradas() {
        return entradas;
    }

    public int getEntradasEmAberto() {
        return entradasEmAberto;
    }

    public int getSaidas() {
        return saidas;
    }

    public int getSaldo() {
        return saldo;
    }

    public int getTotal() {
        return total;
    }

    public void setComissoes(int comissoes) {
        this.comissoes = comissoes;
    }

    public void setEntradas(int entradas) {
        this.entradas = entradas;
    }

    public void setEntradasEmAberto(int entradasEmAberto) {
        this.entradasEmAberto = entradasEmAberto;
    }

    public void setSaidas(int saidas) {
        this.saidas = saidas;
    }

    public void setSaldo(int saldo) {
        this.saldo = saldo;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
