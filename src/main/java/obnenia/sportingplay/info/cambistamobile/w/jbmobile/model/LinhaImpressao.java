/*
 * Bean for one print line: its text, a BasePrinter PrintMode, a centred flag and a
 * column-configuration string, each with a plain getter and setter.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

import app.printer.BasePrinter.PrintMode;

public class LinhaImpressao {
    private PrintMode tipoImpresao;
    private String linha;
    private boolean centralizado;
    /**
     * Stored as a raw String; its format is not interpreted here.
     */
    private String configuracaoColunas;

    /**
     * Leaves tipoImpresao and linha null and centralizado false until set.
     */
    public LinhaImpressao() {
    }

    /**
     * Sets only the mode, so text and column configuration stay null until their setters run.
     */
    public LinhaImpressao(PrintMode tipoImpresao) {
        this.tipoImpresao = tipoImpresao;
    }

    public boolean getCentralizado() {
        return centralizado;
    }

    public String getConfiguracaoColunas() {
        return configuracaoColunas;
    }

    public String getLinha() {
        return linha;
    }

    public PrintMode getTipoImpresao() {
        return tipoImpresao;
    }

    public void setCentralizado(boolean centralizado) {
        this.centralizado = centralizado;
    }

    public void setConfiguracaoColunas(String configuracaoColunas) {
        this.configuracaoColunas = configuracaoColunas;
    }

    public void setLinha(String linha) {
        this.linha = linha;
    }

    public void setTipoImpresao(PrintMode tipoImpresao) {
        this.tipoImpresao = tipoImpresao;
    }
}
