/*
 * Holds the server's reply to an e-ticket sale, filled by Gson from JSON by field name.
 * VendaETicketRequest reads codResposta to tell success ("000") from failure. It copies hashb and
 * novoGanho into the error only when both are non-null. On code "116" it walks carrinho to update
 * local cotacao values. On success the whole object is kept for the caller.
 */
package obnenia.sportingplay.info.cambistamobile.entities.pin;

import obnenia.sportingplay.info.cambistamobile.entities.venda.DadosCarrinho;
import obnenia.sportingplay.info.cambistamobile.entities.promocoes.DadosPromocao;

import com.google.gson.Gson;

import java.util.ArrayList;

public class VendaEticketReponse {
    private String autenticacao;
    /**
     * On code 116 its item list is iterated directly, so a reply without a cart ends in the
     * caller's generic retry error.
     */
    private DadosCarrinho carrinho;
    private String codResposta;
    private Integer comissao;
    private Integer comissaoRetida;
    private String hashb;
    private Long idBilhete;
    private ArrayList<String> linhasCupom;
    private String mensagem;
    /**
     * The caller uses novoGanho together with hashb. One without the other is ignored.
     */
    private Integer novoGanho;
    private DadosPromocao promocao;

    public String getAutenticacao() {
        return this.autenticacao;
    }

    public DadosCarrinho getCarrinho() {
        return this.carrinho;
    }

    public String getCodResposta() {
        return this.codResposta;
    }

    public Integer getComissao() {
        return this.comissao;
    }

    public Integer getComissaoRetida() {
        return this.comissaoRetida;
    }

    public String getHashb() {
        return this.hashb;
    }

    public Long getIdBilhete() {
        return this.idBilhete;
    }

    public ArrayList<String> getLinhasCupom() {
        return this.linhasCupom;
    }

    public String getMensagem() {
        return this.mensagem;
    }

    public Integer getNovoGanho() {
        return this.novoGanho;
    }

    public DadosPromocao getPromocao() {
        return this.promocao;
    }

    public void setAutenticacao(String autenticacao) {
        this.autenticacao = autenticacao;
    }

    public void setCarrinho(DadosCarrinho carrinho) {
        this.carrinho = carrinho;
    }

    public void setCodResposta(String codResposta) {
        this.codResposta = codResposta;
    }

    public void setComissao(Integer comissao) {
        this.comissao = comissao;
    }

    public void setComissaoRetida(Integer comissaoRetida) {
        this.comissaoRetida = comissaoRetida;
    }

    public void setHashb(String hashb) {
        this.hashb = hashb;
    }

    public void setIdBilhete(Long idBilhete) {
        this.idBilhete = idBilhete;
    }

    public void setLinhasCupom(ArrayList<String> linhasCupom) {
        this.linhasCupom = linhasCupom;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setNovoGanho(Integer novoGanho) {
        this.novoGanho = novoGanho;
    }

    public void setPromocao(DadosPromocao promocao) {
        this.promocao = promocao;
    }

    @Override
    public String toString() {
        // This JSON form is what gets written to the debug log on success.
        return new Gson().toJson(this);
    }
}
