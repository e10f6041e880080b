/*
 * Holds seventeen text fields behind getters and setters with no logic. Each field starts as the
 * empty string, so a new instance reads as blank text rather than null. Each setter stores its
 * argument as given, with no trimming, parsing or format check, so values that look like dates or
 * document numbers stay plain strings.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga.model;

public class BoletoParte1 {

    /**
     * Every field below has the same empty-string default; a null only appears if a caller passes
     * null to a setter, which replaces the default.
     */
    private String localPagamento = "";
    private String beneficiario = "";
    private String endereco = "";
    private String dataEmissao = "";
    private String dataProcess = "";
    private String especie = "";
    private String aceite = "";
    private String carteira = "";
    private String espDoc = "";
    private String numDoc = "";
    /**
     * The single instruction field and the three numbered instruction lines are independent, so
     * setting one never fills or clears the others.
     */
    private String instrucoes = "";
    private String pagador = "";
    private String sacador = "";
    private String cnpj = "";
    private String instrucoesLinha1 = "";
    private String instrucoesLinha2 = "";
    private String instrucoesLinha3 = "";

    /**
     * The no-argument constructor adds nothing, so every field keeps its empty-string default.
     */
    public BoletoParte1() {
    }

    public String getAceite() {
        return aceite;
    }

    public String getBeneficiario() {
        return beneficiario;
    }

    public String getCarteira() {
        return carteira;
    }

    public String getCnpj() {
        return cnpj;
    }

    public String getDataEmissao() {
        return dataEmissao;
    }

    public String getDataProcess() {
        return dataProcess;
    }

    public String getEndereco() {
        return endereco;
    }

    public String getEspDoc() {
        return espDoc;
    }

    public String getEspecie() {
        return especie;
    }

    public String getInstrucoes() {
        return instrucoes;
    }

    public String getInstrucoesLinha1() {
        return instrucoesLinha1;
    }

    public String getInstrucoesLinha2() {
        return instrucoesLinha2;
    }

    public String getInstrucoesLinha3() {
        return instrucoesLinha3;
    }

    public String getLocalPagamento() {
        return localPagamento;
    }

    public String getNumDoc() {
        return numDoc;
    }

    public String getPagador() {
        return pagador;
    }

    public String getSacador() {
        return sacador;
    }

    /**
     * Setters do no validation; passing null stores null, and the matching getter returns null
     * from then on.
     */
    public void setAceite(String aceite) {
        this.aceite = aceite;
    }

    public void setBeneficiario(String beneficiario) {
        this.beneficiario = beneficiario;
    }

    public void setCarteira(String carteira) {
        this.carteira = carteira;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public void setDataEmissao(String dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public void setDataProcess(String dataProcess) {
        this.dataProcess = dataProcess;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public void setEspDoc(String espDoc) {
        this.espDoc = espDoc;
    }

    public void setEspecie(String especie) {
        this.especie = especie;
    }

    public void setInstrucoes(String instrucoes) {
        this.instrucoes = instrucoes;
    }

    public void setInstrucoesLinha1(String instrucoesLinha1) {
        this.instrucoesLinha1 = instrucoesLinha1;
    }

    public void setInstrucoesLinha2(String instrucoesLinha2) {
        this.instrucoesLinha2 = instrucoesLinha2;
    }

    public void setInstrucoesLinha3(String instrucoesLinha3) {
        this.instrucoesLinha3 = instrucoesLinha3;
    }

    public void setLocalPagamento(String localPagamento) {
        this.localPagamento = localPagamento;
    }

    public void setNumDoc(String numDoc) {
        this.numDoc = numDoc;
    }

    public void setPagador(String pagador) {
        this.pagador = pagador;
    }

    public void setSacador(String sacador) {
        this.sacador = sacador;
    }
}
