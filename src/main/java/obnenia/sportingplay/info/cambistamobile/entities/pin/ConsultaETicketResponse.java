/*
 * Gson target for the e-ticket pre-consultation reply. It holds the result code and message, the
 * ticket's identifiers and amounts, event and cart data, receipt lines, customer details and a
 * Base64 image string with its type. Every field is a boxed type or an object, so a key missing
 * from the JSON leaves null. getNomeCliente is the only getter that replaces null, returning an
 * empty string. toString serialises the whole object back to JSON for the debug log.
 */
package obnenia.sportingplay.info.cambistamobile.entities.pin;

import obnenia.sportingplay.info.cambistamobile.entities.venda.DadosCarrinho;
import obnenia.sportingplay.info.cambistamobile.entities.zenbeza.ZenbezaEventosResponse;
import obnenia.sportingplay.info.cambistamobile.entities.zenbeza.EventosVendaZenbeza;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ConsultaETicketResponse {
    private Integer idZenbeza;
    private String autenticacao;
    private Integer comissao;
    private Integer comissaoRetida;
    /**
     * Code 000 marks success; ConsultaETicketRequest keeps this reply only in that case.
     */
    private String codResposta;
    private Integer idBilhete;
    private String mensagem;
    private Integer tipo;
    private Integer valorPago;
    private ZenbezaEventosResponse dadosZenbeza;
    /**
     * Null when the JSON lacks the key; the getter returns it as is, with no empty-list fallback.
     */
    private ArrayList<EventosVendaZenbeza> eventos;
    /**
     * Null when absent, like eventos; the getter does not replace it.
     */
    private ArrayList<String> linhasCupom;
    private DadosCarrinho carrinho;
    private Integer qtdCotas;
    private String telefoneCliente;
    private String nomeCliente;
    /**
     * Read as text only; nothing in this class decodes the Base64 content.
     */
    private String imageCupomBase64;
    /**
     * Gson uses field names by default, so the JSON key must be exactly ImageType, with a capital
     * I, to fill it.
     */
    private String ImageType;

    public String getAutenticacao() {
        return autenticacao;
    }

    public DadosCarrinho getCarrinho() {
        return carrinho;
    }

    public String getCodResposta() {
        return codResposta;
    }

    public Integer getComissao() {
        return comissao;
    }

    public Integer getComissaoRetida() {
        return comissaoRetida;
    }

    public ZenbezaEventosResponse getDadosZenbeza() {
        return dadosZenbeza;
    }

    public ArrayList<EventosVendaZenbeza> getEventos() {
        return eventos;
    }

    public Integer getIdBilhete() {
        return idBilhete;
    }

    public Integer getIdZenbeza() {
        return idZenbeza;
    }

    public String getImageCupomBase64() {
        return imageCupomBase64;
    }

    public String getImageType() {
        return ImageType;
    }

    public ArrayList<String> getLinhasCupom() {
        return linhasCupom;
    }

    public String getMensagem() {
        return mensagem;
    }

    public String getNomeCliente() {
        // Returns an empty string instead of null, so callers can show or concatenate the name
        // without a check.
        if (nomeCliente == null) {
            return "";
        }
        return nomeCliente;
    }

    public Integer getQtdCotas() {
        return qtdCotas;
    }

    public String getTelefoneCliente() {
        return telefoneCliente;
    }

    public Integer getTipo() {
        return tipo;
    }

    public Integer getValorPago() {
        return valorPago;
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

    public void setDadosZenbeza(ZenbezaEventosResponse dadosZenbeza) {
        this.dadosZenbeza = dadosZenbeza;
    }

    public void setEventos(ArrayList<EventosVendaZenbeza> eventos) {
        this.eventos = eventos;
    }

    public void setIdBilhete(Integer idBilhete) {
        this.idBilhete = idBilhete;
    }

    public void setIdZenbeza(Integer idZenbeza) {
        this.idZenbeza = idZenbeza;
    }

    public void setImageCupomBase64(String imageCupomBase64) {
        this.imageCupomBase64 = imageCupomBase64;
    }

    public void setImageType(String imageType) {
        // Assigns the capitalised field; the parameter differs from it only in case.
        ImageType = imageType;
    }

    public void setLinhasCupom(ArrayList<String> linhasCupom) {
        this.linhasCupom = linhasCupom;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    public void setQtdCotas(Integer qtdCotas) {
        this.qtdCotas = qtdCotas;
    }

    public void setTelefoneCliente(String telefoneCliente) {
        this.telefoneCliente = telefoneCliente;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public void setValorPago(Integer valorPago) {
        this.valorPago = valorPago;
    }

    @Override
    public String toString() {
        // Default Gson leaves out null fields but includes the Base64 image and every nested
        // object, so the logged text can be long.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
