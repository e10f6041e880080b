/*
 * One selectable option of a sub-event, carrying the sub-event and option ids, result text and two
 * cotacao values. The no-argument constructor fills every field with 0, empty text or false, so
 * its getters start out non-null, while the full constructor stores what it is given, nulls
 * included. Whether the option is in the cart is not read from a field but looked up in the
 * application's shared cart on every call.
 */
package obnenia.sportingplay.info.cambistamobile.entities.eventos;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;

public class OpcoesPrincipaisEventos implements Cloneable{
    private  Integer idSubEvento;
    private  String tituloSubEvento;
    private  Integer idOpcao;
    private  Integer idTipoResultado;
    private  String resultado;
    /**
     * Whole-number cotacao, while cotacaoAnterior is a Float; the class stores them separately and
     * never converts one into the other.
     */
    private  Integer cotacao;
    private Float cotacaoAnterior;
    private String resultadoFormatado;
    private boolean isNoCarrinho;
    private Boolean forceDisabled;
    private Boolean lineThrough;
    private Boolean superOdds;
    public OpcoesPrincipaisEventos() {
        this.idSubEvento = 0;
        this.tituloSubEvento = "";
        this.idOpcao = 0;
        this.idTipoResultado = 0;
        this.resultado = "";
        this.cotacao = 0;
        this.cotacaoAnterior = 0f;
        this.resultadoFormatado = "";
        this.isNoCarrinho = false;
        this.forceDisabled = false;
        this.lineThrough = false;
        this.superOdds = false;
    }
    /**
     * Returns 0 when the full constructor was given a null cotacaoAnterior.
     */
    public Float getCotacaoAnterior() {
        return cotacaoAnterior == null ? 0f: cotacaoAnterior;
    }
    /**
     * Scales by 100 and rounds, so 1.85 gives 185 and 2.5 gives 250; a null value gives 0. This
     * integer is the value passed to the cart lookup.
     */
    public Integer getCotacaoAnteriorInt() {
        return cotacaoAnterior == null ? 0: Math.round(cotacaoAnterior*100);
    }

    /**
     * Reads null as false, unlike getForceDisabled and getSuperOdds, which return null when null
     * was passed in.
     */
    public Boolean getLineThrough() {
        return lineThrough == null ? false : lineThrough;
    }

    public OpcoesPrincipaisEventos(Integer idSubEvento, String tituloSubEvento, Integer idOpcao, Integer idTipoResultado,String resultado,Integer cotacao, Float cotacaoAnterior,String resultadoFormatado, boolean isNoCarrinho, Boolean forceDisabled, Boolean lineThrough, Boolean superOdds) {
        this.idSubEvento = idSubEvento;
        this.tituloSubEvento = tituloSubEvento;
        this.idOpcao = idOpcao;
        this.idTipoResultado = idTipoResultado;
        this.resultado = resultado;
        this.cotacao=cotacao;
        this.cotacaoAnterior=cotacaoAnterior;
        this.resultadoFormatado=resultadoFormatado;
        this.isNoCarrinho=isNoCarrinho;
        this.forceDisabled = forceDisabled;
        this.lineThrough = lineThrough;
        this.superOdds = superOdds;
    }

    public Integer getCotacao() {
        return this.cotacao;
    }

    public Boolean getForceDisabled() {
        return forceDisabled;
    }

    public Integer getIdOpcao() {
        return this.idOpcao;
    }

    public Integer getIdSubEvento() {
        return this.idSubEvento;
    }

    public Integer getIdTipoResultado() {
        return this.idTipoResultado;
    }

    public String getResultado() {
        return this.resultado;
    }

    public String getResultadoFormatado() {
        return resultadoFormatado;
    }

    public Boolean getSuperOdds() {
        return superOdds;
    }

    public String getTituloSubEvento() {
        return this.tituloSubEvento;
    }

    /**
     * Asks the shared cart using the sub-event id, the option id and the scaled cotacaoAnterior,
     * so the answer reflects the cart's content at the moment of each call.
     */
    public boolean isNoCarrinho() {
        return SportingApplication.getCart().isCarrinho(idSubEvento,idOpcao,getCotacaoAnteriorInt());
    }


    public void setCotacao(Integer cotacao) {
        this.cotacao = cotacao;
    }

    public void setForceDisabled(Boolean forceDisabled) {
        this.forceDisabled = forceDisabled;
    }

    public void setIdOpcao(Integer idOpcao) {
        this.idOpcao = idOpcao;
    }

    public void setIdSubEvento(Integer idSubEvento) {
        this.idSubEvento = idSubEvento;
    }

    public void setIdTipoResultado(Integer idTipoResultado) {
        this.idTipoResultado = idTipoResultado;
    }

    public void setLineThrough(Boolean lineThrough) {
        this.lineThrough = lineThrough;
    }

    public void setNoCarrinho(boolean noCarrinho) {
        isNoCarrinho = noCarrinho;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public void setResultadoFormatado(String resultadoFormatado) {
        this.resultadoFormatado = resultadoFormatado;
    }

    public void setSuperOdds(Boolean superOdds) {
        this.superOdds = superOdds;
    }

    public void setTituloSubEvento(String tituloSubEvento) {
        this.tituloSubEvento = tituloSubEvento;
    }

}
