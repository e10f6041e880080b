/*
 * Plain mutable holder for one cancellation record, read and written only through getters and
 * setters that do no checking. The date fields sdtDataJogo, sdtDataCancelada and dtmCadastroCanc
 * are raw strings, so any parsing or formatting is left to callers. ReciboConfirmarCancelamento
 * holds a list of these objects.
 */
package obnenia.sportingplay.info.cambistamobile.app.coleta.model;

public class ConsultarCancelamento {
    /**
     * A primitive double, so it reads 0.0 when never set, while the String fields read null.
     */
    private double numValorApostas;
    private String chrSerial;
    private String vchCodigoSeguranca;
    private String chrCodigoOperador;
    private String chrCodigoPonto;
    /**
     * Capitalised field name; setExtracao assigns it directly because no parameter shadows it.
     */
    private String Extracao;
    /**
     * Both int fields default to 0 until set.
     */
    private int intNumeroPule;
    private int tnyExtracao;
    private String sdtDataJogo;
    private String sdtDataCancelada;
    private String dtmCadastroCanc;

    public String getChrCodigoOperador() {
        return chrCodigoOperador;
    }

    public void setChrCodigoOperador(String chrCodigoOperador) {
        this.chrCodigoOperador = chrCodigoOperador;
    }

    public String getChrCodigoPonto() {
        return chrCodigoPonto;
    }

    public void setChrCodigoPonto(String chrCodigoPonto) {
        this.chrCodigoPonto = chrCodigoPonto;
    }

    public String getChrSerial() {
        return chrSerial;
    }

    public void setChrSerial(String chrSerial) {
        this.chrSerial = chrSerial;
    }

    public String getDtmCadastroCanc() {
        return dtmCadastroCanc;
    }

    public void setDtmCadastroCanc(String dtmCadastroCanc) {
        this.dtmCadastroCanc = dtmCadastroCanc;
    }

    public String getExtracao() {
        return Extracao;
    }

    /**
     * Writes the capitalised field Extracao; the lowercase parameter is a different name, so no
     * "this." is needed.
     */
    public void setExtracao(String extracao) {
        Extracao = extracao;
    }

    public int getIntNumeroPule() {
        return intNumeroPule;
    }

    public void setIntNumeroPule(int intNumeroPule) {
        this.intNumeroPule = intNumeroPule;
    }

    public double getNumValorApostas() {
        return numValorApostas;
    }

    public void setNumValorApostas(double numValorApostas) {
        this.numValorApostas = numValorApostas;
    }

    public String getSdtDataCancelada() {
        return sdtDataCancelada;
    }

    public void setSdtDataCancelada(String sdtDataCancelada) {
        this.sdtDataCancelada = sdtDataCancelada;
    }

    public String getSdtDataJogo() {
        return sdtDataJogo;
    }

    public void setSdtDataJogo(String sdtDataJogo) {
        this.sdtDataJogo = sdtDataJogo;
    }

    public int getTnyExtracao() {
        return tnyExtracao;
    }

    public void setTnyExtracao(int tnyExtracao) {
        this.tnyExtracao = tnyExtracao;
    }

    public String getVchCodigoSeguranca() {
        return vchCodigoSeguranca;
    }

    public void setVchCodigoSeguranca(String vchCodigoSeguranca) {
        this.vchCodigoSeguranca = vchCodigoSeguranca;
    }
}
