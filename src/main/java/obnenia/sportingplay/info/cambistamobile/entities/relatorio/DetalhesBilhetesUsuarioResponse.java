/*
 * Carries the detailed view of one ticket, including its list of events, as received by
 * DetalhesBilhetesUsuarioRequest. The response code and message come from OkOdinResponse, and the
 * request checks them before it keeps this object. Numeric fields are primitives, so any value
 * never filled in reads as 0. Boxed fields stay null, except valorCashout, whose getter reports 0.
 * toString renders the whole object as JSON through Gson, and the request writes that to the debug
 * log.
 */
package obnenia.sportingplay.info.cambistamobile.entities.relatorio;

import obnenia.sportingplay.info.cambistamobile.entities.OkOdinResponse;

import com.google.gson.Gson;

import java.util.ArrayList;

public class DetalhesBilhetesUsuarioResponse extends OkOdinResponse {
    /**
     * Status codes for idStatus, with the same values as the matching constants in
     * DadosListagembilhetes; nothing in this class uses them.
     */
    public static final Integer AGUARDANDO_RESULTADO = 1	;
    public static final Integer BILHETE_CANCELADO = 2	;

    /*Parâmetros atributos dos 'positivos' da hub*/
    private int idStatus;

    private String nomeStatus;
    private String idbilhete;
    private String loginUsuarioVenda;
    private int qtdEventos;
    private int valorPremio;
    private String momento;
    private int valorPago;
    private Long numeroBilhete;
    private String nomeCliente;
    private int qtdCotas;
    private int pontosZenbeza;
    private String autenticacao;
    private Boolean impresso;
    /**
     * A Float here, while the listing row stores the cash-out as an Integer.
     */
    private Float valorCashout;

    /**
     * Returns 0F when the response had no cash-out, so callers never unbox a null.
     */
    public Float getValorCashout() {
        if (valorCashout == null){
            return 0F;
        }else{
            return valorCashout;
        }
    }

    /**
     * The per-event detail rows of the ticket; it has no default and stays null if never set.
     */
    private ArrayList<DadosDetalhesBilhetesUsuario> eventosBilhetes;

    public String getAutenticacao() {
        return autenticacao;
    }

    public ArrayList<DadosDetalhesBilhetesUsuario> getEventosBilhetes() {
        return eventosBilhetes;
    }

    public int getIdStatus() {
        return idStatus;
    }

    public String getIdbilhete() {
        return idbilhete;
    }

    public Boolean getImpresso() {
        return impresso;
    }

    public String getLoginUsuarioVenda() {
        return loginUsuarioVenda;
    }

    public String getMomento() {
        return momento;
    }

    public String getNomeCliente() {
        return nomeCliente;
    }

    public String getNomeStatus() {
        return nomeStatus;
    }

    public Long getNumeroBilhete() {
        return numeroBilhete;
    }

    public int getPontosZenbeza() {
        return pontosZenbeza;
    }

    public int getQtdCotas() {
        return qtdCotas;
    }

    public int getQtdEventos() {
        return qtdEventos;
    }

    public int getValorPago() {
        return valorPago;
    }

    public int getValorPremio() {
        return valorPremio;
    }

    public void setAutenticacao(String autenticacao) {
        this.autenticacao = autenticacao;
    }

    public void setEventosBilhetes(ArrayList<DadosDetalhesBilhetesUsuario> eventosBilhetes) {
        this.eventosBilhetes = eventosBilhetes;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    public void setIdbilhete(String idbilhete) {
        this.idbilhete = idbilhete;
    }

    public void setImpresso(Boolean impresso) {
        this.impresso = impresso;
    }

    public void setLoginUsuarioVenda(String loginUsuarioVenda) {
        this.loginUsuarioVenda = loginUsuarioVenda;
    }

    public void setMomento(String momento) {
        this.momento = momento;
    }

    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    public void setNomeStatus(String nomeStatus) {
        this.nomeStatus = nomeStatus;
    }

    public void setNumeroBilhete(Long numeroBilhete) {
        this.numeroBilhete = numeroBilhete;
    }

    public void setPontosZenbeza(int pontosZenbeza) {
        this.pontosZenbeza = pontosZenbeza;
    }

    public void setQtdCotas(int qtdCotas) {
        this.qtdCotas = qtdCotas;
    }

    public void setQtdEventos(int qtdEventos) {
        this.qtdEventos = qtdEventos;
    }

    public void setValorPago(int valorPago) {
        this.valorPago = valorPago;
    }

    public void setValorPremio(int valorPremio) {
        this.valorPremio = valorPremio;
    }


    /**
     * Serialises every field, inherited ones included, with a new Gson instance; the request logs
     * this after a successful call.
     */
    @Override
    public String toString(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
