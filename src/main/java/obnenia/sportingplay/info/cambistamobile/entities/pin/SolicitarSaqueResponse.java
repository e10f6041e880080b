/*
 * Holds the server's reply to a withdrawal request as a plain data carrier. Gson fills it from
 * JSON by field name, and it has getters, setters and a Gson-based toString for logging.
 * SolicitarSaqueRequest treats codResposta "000" as success, and pairs any other value with
 * mensagem to form an error.
 */
package obnenia.sportingplay.info.cambistamobile.entities.pin;

import com.google.gson.Gson;

import java.util.ArrayList;

public class SolicitarSaqueResponse {
    private String autenticacao;
    private String codResposta;
    /**
     * The capitalised field name is the JSON key Gson matches, so renaming it to lower case would
     * stop the list from being filled.
     */
    private ArrayList<DadosSolicitacaoSaqueResp> DadosSaque;
    private Integer idTransacao;
    private String imageCupomBase64;
    private ArrayList<String> linhasCupom;
    private String mensagem;

    public String getAutenticacao() {
        return this.autenticacao;
    }

    public String getCodResposta() {
        return this.codResposta;
    }

    public ArrayList<DadosSolicitacaoSaqueResp> getDadosSaque() {
        return this.DadosSaque;
    }

    public Integer getIdTransacao() {
        return this.idTransacao;
    }

    public String getImageCupomBase64() {
        return this.imageCupomBase64;
    }

    public ArrayList<String> getLinhasCupom() {
        return this.linhasCupom;
    }

    public String getMensagem() {
        return this.mensagem;
    }

    public void setAutenticacao(String autenticacao) {
        this.autenticacao = autenticacao;
    }

    public void setCodResposta(String codResposta) {
        this.codResposta = codResposta;
    }

    public void setDadosSaque(ArrayList<DadosSolicitacaoSaqueResp> dadosSaque) {
        this.DadosSaque = dadosSaque;
    }

    public void setIdTransacao(Integer idTransacao) {
        this.idTransacao = idTransacao;
    }

    public void setImageCupomBase64(String imageCupomBase64) {
        this.imageCupomBase64 = imageCupomBase64;
    }

    public void setLinhasCupom(ArrayList<String> linhasCupom) {
        this.linhasCupom = linhasCupom;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    @Override
    public String toString() {
        // Serializes the whole object to JSON. Default Gson omits null fields.
        return new Gson().toJson(this);
    }
}
