/*
 * Holds the server's reply to a cart submission or to authorizing a new win, as read by the
 * request classes. codResposta "000" marks success, while the cart, novoGanho and hashb feed the
 * handling of other codes. Any field the reply omits stays null after Gson deserialization.
 * toString serializes the whole object with Gson for the debug log.
 */
package obnenia.sportingplay.info.cambistamobile.entities.venda;

import obnenia.sportingplay.info.cambistamobile.entities.promocoes.DadosPromocao;

import com.google.gson.Gson;

import java.util.ArrayList;

public class CarrinhoResponse {
    private String autenticacao;
    /**
     * The server's view of the cart; both request classes read its items' odds when the code is
     * 116.
     */
    private DadosCarrinho carrinho;
    private String codResposta;
    private Integer comissao;
    private Integer comissaoRetida;
    private Long idBilhete;
    private String mensagem;
    /**
     * CarrinhoRequest copies this and hashb onto the returned ErroOdin only when both are
     * non-null.
     */
    private Integer novoGanho;
    private String hashb;
    private DadosPromocao promocao;
    /**
     * Receipt text kept line by line as plain strings, in the same shape CupomImgRequestBody
     * takes.
     */
    private ArrayList<String> linhasCupom;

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
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
