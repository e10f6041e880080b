/*
 * Holds the prize lookup reply: a result code and message, a list of DadosEventosBilhetePremiado
 * entries, sale and payment strings, and several Integer amounts. Two getters replace a missing
 * value with a default: getEhCashOut returns false and getTotalImposto returns 0 when the field is
 * null. Every other getter returns its raw field, which may be null. toString serialises the
 * object as JSON for the debug log written by ConsultaBilhetePremiadoRequest.
 */
package obnenia.sportingplay.info.cambistamobile.entities.operacional;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ConsultaBilhetePremiadoResponse {
    private String codResposta;
    /**
     * The getter returns this list instance itself, so a caller's changes affect the response.
     */
    private ArrayList<DadosEventosBilhetePremiado> eventosBilhetePremiado;
    private Integer grupoPagamentoRestrito;
    private String localPgto;
    private String localVenda;
    private String mensagem;
    private String momentoPgto;
    private String momentoVenda;
    private Integer tipoVenda;
    private Integer totalImposto;
    private Integer totalPago;
    private Integer totalPremio;
    /**
     * Has no setter, so it stays null unless reflection-based deserialisation fills it. Callers
     * read it through the defaulting getter.
     */
    private Boolean ehCashOut;

//    <editor-fold defaultstate="collapsed" desc="Getters ConsultaBilhetePremiadoResponse">
    public Boolean getEhCashOut() {
        // When the JSON leaves out ehCashOut, this returns false rather than null, so callers can
        // use it in a condition without unboxing a null.
        if (ehCashOut == null){
            return false;
        }
        return ehCashOut;
    }

    public Integer getTotalImposto() {
        // Defaults to 0 so callers can do arithmetic with the tax without a null check. totalPago
        // and totalPremio get no such default and can still be null.
        if(totalImposto== null){
            return 0;
        }
        return totalImposto;
    }

    public String getCodResposta() {
        return codResposta;
    }

    public ArrayList<DadosEventosBilhetePremiado> getEventosBilhetePremiado() {
        return eventosBilhetePremiado;
    }

    public Integer getGrupoPagamentoRestrito() {
        return grupoPagamentoRestrito;
    }

    public String getLocalPgto() {
        return localPgto;
    }

    public String getLocalVenda() {
        return localVenda;
    }

    public String getMensagem() {
        return mensagem;
    }

    public String getMomentoPgto() {
        return momentoPgto;
    }

    public String getMomentoVenda() {
        return momentoVenda;
    }

    public Integer getTipoVenda() {
        return tipoVenda;
    }

    public Integer getTotalPago() {
        return totalPago;
    }

    public Integer getTotalPremio() {
        return totalPremio;
    }
//    </editor-fold>

//    <editor-fold defaultstate="collapsed" desc="Setters ConsultaBilhetePremiadoResponse">
    public void setCodResposta(String codResposta) {
        this.codResposta = codResposta;
    }

    public void setEventosBilhetePremiado(ArrayList<DadosEventosBilhetePremiado> eventosBilhetePremiado) {
        this.eventosBilhetePremiado = eventosBilhetePremiado;
    }

    public void setGrupoPagamentoRestrito(Integer grupoPagamentoRestrito) {
        this.grupoPagamentoRestrito = grupoPagamentoRestrito;
    }

    public void setLocalPgto(String localPgto) {
        this.localPgto = localPgto;
    }

    public void setLocalVenda(String localVenda) {
        this.localVenda = localVenda;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setMomentoPgto(String momentoPgto) {
        this.momentoPgto = momentoPgto;
    }

    public void setMomentoVenda(String momentoVenda) {
        this.momentoVenda = momentoVenda;
    }

    public void setTipoVenda(Integer tipoVenda) {
        this.tipoVenda = tipoVenda;
    }

    public void setTotalImposto(Integer totalImposto) {
        this.totalImposto = totalImposto;
    }

    public void setTotalPago(Integer totalPago) {
        this.totalPago = totalPago;
    }

    public void setTotalPremio(Integer totalPremio) {
        this.totalPremio = totalPremio;
    }
//    </editor-fold>

    @Override
    public String toString() {
        // Gson reads the fields, not the getters, so a missing ehCashOut or totalImposto is left
        // out of the JSON instead of showing false or 0.
        return new Gson().toJson(this);
    }
}
