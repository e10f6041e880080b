/*
 * Holds one zenbeza's answer: status fields, header values, limits and its list of events.
 * ZenbezaEventosRequest reads codResposta to decide success. BoloesResponse classifies entries of
 * its list by tipo, and getZenbezaEventosLE looks up a single event in eventos by id.
 */
package obnenia.sportingplay.info.cambistamobile.entities.zenbeza;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Events of one zenbeza plus its limits. toString serializes every instance field, nested events and
 * options included.
 */
public class ZenbezaEventosResponse {

    private String codResposta;
    private ArrayList<ZenbezaEventosLE> eventos;
    private String fim;
    private Integer id;
    private String inicio;
    /**
     * The three combination limits are only stored here; no code here checks anything against
     * them.
     */
    private Integer maxCombinacoes;
    private Integer maxCombinacoesDuplas;
    private Integer maxCombinacoesTriplas;
    private String mensagem;
    private String nome;
    /**
     * Read by BoloesResponse.initQtdTiposZenbeza: 2 counts as coluna, 3 as coluna multipla, and
     * any other value as palpite.
     */
    private Integer tipo;
    private Integer vlrCota;

    /**
     * Linear search that returns the first event whose id equals the argument, or null when none
     * does. Ids are compared as int values, so equal ids match even when held in distinct Integer
     * objects. A null argument or a null eventos list throws.
     */
    public ZenbezaEventosLE getZenbezaEventosLE(Integer id) {
        ZenbezaEventosLE retorno = null;
        for(ZenbezaEventosLE evento : this.eventos){
            if(id.intValue() == evento.getId().intValue()){
                return evento;
            }
        }
        return retorno;
    }

    public String getCodResposta() {
        return codResposta;
    }

    public ArrayList<ZenbezaEventosLE> getEventos() {
        return eventos;
    }

    public String getFim() {
        return fim;
    }

    public Integer getId() {
        return id;
    }

    public String getInicio() {
        return inicio;
    }

    public Integer getMaxCombinacoes() {
        return maxCombinacoes;
    }

    public Integer getMaxCombinacoesDuplas() {
        return maxCombinacoesDuplas;
    }

    public Integer getMaxCombinacoesTriplas() {
        return maxCombinacoesTriplas;
    }

    public String getMensagem() {
        return mensagem;
    }

    public String getNome() {
        return nome;
    }

    public Integer getTipo() {
        return tipo;
    }

    public Integer getVlrCota() {
        return vlrCota;
    }

    public void setCodResposta(String codResposta) {
        this.codResposta = codResposta;
    }

    public void setEventos(ArrayList<ZenbezaEventosLE> eventos) {
        this.eventos = eventos;
    }

    public void setFim(String fim) {
        this.fim = fim;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInicio(String inicio) {
        this.inicio = inicio;
    }

    public void setMaxCombinacoes(Integer maxCombinacoes) {
        this.maxCombinacoes = maxCombinacoes;
    }

    public void setMaxCombinacoesDuplas(Integer maxCombinacoesDuplas) {
        this.maxCombinacoesDuplas = maxCombinacoesDuplas;
    }

    public void setMaxCombinacoesTriplas(Integer maxCombinacoesTriplas) {
        this.maxCombinacoesTriplas = maxCombinacoesTriplas;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public void setVlrCota(Integer vlrCota) {
        this.vlrCota = vlrCota;
    }

    /**
     * Builds a new Gson on each call; ZenbezaEventosRequest logs this string after a "000" answer.
     */
    public String toString(){

        String retorno;

        Gson gson = new Gson();
        retorno = gson.toJson(this);

        return retorno;
    }
}
