/*
 * Holds the details of one item of a user's ticket: the odds, the event time and titles, the
 * status name, the formatted result, the possible return and the amount paid. The fields are
 * public and also have getters and setters, so a direct field write skips the setter, though both
 * reach the same storage. The numeric fields are primitive ints, so a value that is never set
 * reads as 0. toString renders the object as JSON with Gson.
 */
package obnenia.sportingplay.info.cambistamobile.entities.relatorio;

import com.google.gson.Gson;

public class DadosDetalhesBilhetesUsuario {

    /**
     * This is a plain int, so the class itself records no decimal places; any scaling is up to the
     * code that produces and reads it.
     */
    public int cotacao;
    public String momentoEvento;
    public String nomeStatus;
    public String resultadoFormatado;
    /**
     * This value is stored as given and is not derived from cotacao and valorPago here.
     */
    public int retornoPossivel;
    public String tituloEvento;
    public String tituloSubEvento;
    public int valorPago;

    //getters and setters


    public int getCotacao() {
        return cotacao;
    }

    public String getMomentoEvento() {
        return momentoEvento;
    }

    public String getNomeStatus() {
        return nomeStatus;
    }

    public String getResultadoFormatado() {
        return resultadoFormatado;
    }

    public int getRetornoPossivel() {
        return retornoPossivel;
    }

    public String getTituloEvento() {
        return tituloEvento;
    }

    public String getTituloSubEvento() {
        return tituloSubEvento;
    }

    public int getValorPago() {
        return valorPago;
    }

    public void setCotacao(int cotacao) {
        this.cotacao = cotacao;
    }

    public void setMomentoEvento(String momentoEvento) {
        this.momentoEvento = momentoEvento;
    }

    public void setNomeStatus(String nomeStatus) {
        this.nomeStatus = nomeStatus;
    }

    public void setResultadoFormatado(String resultadoFormatado) {
        this.resultadoFormatado = resultadoFormatado;
    }

    public void setRetornoPossivel(int retornoPossivel) {
        this.retornoPossivel = retornoPossivel;
    }

    public void setTituloEvento(String tituloEvento) {
        this.tituloEvento = tituloEvento;
    }

    public void setTituloSubEvento(String tituloSubEvento) {
        this.tituloSubEvento = tituloSubEvento;
    }

    public void setValorPago(int valorPago) {
        this.valorPago = valorPago;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call, and the output includes every public field, nulls
        // excepted.
        return new Gson().toJson(this);
    }
}
