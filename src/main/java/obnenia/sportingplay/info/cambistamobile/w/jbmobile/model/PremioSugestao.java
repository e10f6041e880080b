/*
 * Bean with seven private fields (two booleans, two strings, two doubles and an int count), each
 * with a plain getter and setter and no logic between fields.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

public class PremioSugestao {
    /**
     * Fields default to false, null, 0.0 and 0 until set. No constructor is declared, so the
     * implicit no-argument one applies.
     */
    private boolean newFoco;
    private String premio;
    /**
     * valor and valorSugestao are independent; setting one never updates the other.
     */
    private double valor;
    private double valorSugestao;
    private String sugestao;
    private int qtdPremios;
    private boolean valorFixo;

    public boolean getNewFoco() {
        return newFoco;
    }

    public String getPremio() {
        return premio;
    }

    public int getQtdPremios() {
        return qtdPremios;
    }

    public String getSugestao() {
        return sugestao;
    }

    public double getValor() {
        return valor;
    }

    public boolean getValorFixo() {
        return valorFixo;
    }

    public double getValorSugestao() {
        return valorSugestao;
    }

    public void setNewFoco(boolean newFoco) {
        this.newFoco = newFoco;
    }

    public void setPremio(String premio) {
        this.premio = premio;
    }

    public void setQtdPremios(int qtdPremios) {
        this.qtdPremios = qtdPremios;
    }

    public void setSugestao(String sugestao) {
        this.sugestao = sugestao;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public void setValorFixo(boolean valorFixo) {
        this.valorFixo = valorFixo;
    }

    public void setValorSugestao(double valorSugestao) {
        this.valorSugestao = valorSugestao;
    }
}
