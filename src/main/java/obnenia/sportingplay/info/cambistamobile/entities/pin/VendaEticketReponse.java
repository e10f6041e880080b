package obnenia.sportingplay.info.cambistamobile.entities.pin;

import obnenia.sportingplay.info.cambistamobile.entities.venda.DadosCarrinho;
import obnenia.sportingplay.info.cambistamobile.entities.promocoes.DadosPromocao;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Filled by Gson by field name, so renaming a field changes the JSON key it reads.
 */
public class VendaEticketReponse {
    private String autenticacao;
    /**
     * Read only on code "116", to copy cotacao values back into the local cart. It must then hold
     * a non-null item list.
     */
    private DadosCarrinho carrinho;
    /**
     * "000" means success. "116" triggers the local cart cotacao update. Any other value is only
     * passed on as an ErroOdin.
     */
    private String codResposta;
    private Integer comissao;
    private Integer comissaoRetida;
    /**
     * hashb and novoGanho reach the returned ErroOdin only when both are present in a non-"000"
     * response.
     */
    private String hashb;
    private Long idBilhete;
    private ArrayList<String> linhasCupom;
    private String mensagem;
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

    public void setAutenticacao(String autenticacao2) {
        this.autenticacao = autenticacao2;
    }

    public void setCarrinho(DadosCarrinho carrinho2) {
        this.carrinho = carrinho2;
    }

    public void setCodResposta(String codResposta2) {
        this.codResposta = codResposta2;
    }

    public void setComissao(Integer comissao2) {
        this.comissao = comissao2;
    }

    public void setComissaoRetida(Integer comissaoRetida2) {
        this.comissaoRetida = comissaoRetida2;
    }

    public void setHashb(String hashb2) {
        this.hashb = hashb2;
    }

    public void setIdBilhete(Long idBilhete2) {
        this.idBilhete = idBilhete2;
    }

    public void setLinhasCupom(ArrayList<String> linhasCupom2) {
        this.linhasCupom = linhasCupom2;
    }

    public void setMensagem(String mensagem2) {
        this.mensagem = mensagem2;
    }

    public void setNovoGanho(Integer novoGanho2) {
        this.novoGanho = novoGanho2;
    }

    public void setPromocao(DadosPromocao promocao2) {
        this.promocao = promocao2;
    }

    @Override
    public String toString() {
        // Serializes every field. Logged at debug level after a successful sale.
        return new Gson().toJson(this);
    }
}
