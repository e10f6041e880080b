/*
 * Holds three string fields behind plain getters and setters. Unlike the two part classes, these
 * fields have no initial value, so each getter returns null until its setter has run.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga.model;

public class BoletoCabecalho {

    private String codBanco;
    private String linhaDigitavel;
    private String nomeBanco;

    public BoletoCabecalho() {
    }

    public String getCodBanco() {
        return codBanco;
    }

    public String getLinhaDigitavel() {
        return linhaDigitavel;
    }

    public String getNomeBanco() {
        return nomeBanco;
    }

    public void setCodBanco(String codBanco) {
        this.codBanco = codBanco;
    }

    public void setLinhaDigitavel(String linhaDigitavel) {
        this.linhaDigitavel = linhaDigitavel;
    }

    public void setNomeBanco(String nomeBanco) {
        this.nomeBanco = nomeBanco;
    }
}
