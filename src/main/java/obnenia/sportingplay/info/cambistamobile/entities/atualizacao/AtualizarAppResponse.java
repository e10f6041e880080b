/*
 * Update-check answer: a response code and message, plus the Boolean atualizar, novaVersao and
 * url. AtualizarAppRequest and ConfirmaAtualizacaoAppRequest both keep it only when the code is
 * 000, and toString prints it as JSON for the log.
 */
package obnenia.sportingplay.info.cambistamobile.entities.atualizacao;

import com.google.gson.Gson;

public class AtualizarAppResponse {
    private String codResposta, mensagem, novaVersao, url;
    private Boolean atualizar;

    public Boolean getAtualizar() {
        return this.atualizar;
    }

    public String getCodResposta() {
        return this.codResposta;
    }

    public String getMensagem() {
        return this.mensagem;
    }

    public String getNovaVersao() {
        return this.novaVersao;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAtualizar(Boolean atualizar) {
        this.atualizar = atualizar;
    }

    public void setCodResposta(String codResposta) {
        this.codResposta = codResposta;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setNovaVersao(String novaVersao) {
        this.novaVersao = novaVersao;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
