/*
 * Holds one pre-match result: a result code, a message, header strings and the groups of events.
 * EventosPrematchFullRequest treats codResposta "000" as success and keeps the whole object. It
 * reads mensagem only to build the error for any other code.
 */
package obnenia.sportingplay.info.cambistamobile.entities.eventosPrematch;

import com.google.gson.Gson;

import java.util.ArrayList;

public class EventosPrematchFullResponse {

    private ArrayList<String> cabecalho;
    private String codResposta;
    private ArrayList<GruposEventosPrematchFull> grupos;
    private String mensagem;

    public EventosPrematchFullResponse() {
    }

    public ArrayList<String> getCabecalho() {
        return cabecalho;
    }

    public String getCodResposta() {
        return codResposta;
    }

    public ArrayList<GruposEventosPrematchFull> getGrupos() {
        return grupos;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setCabecalho(ArrayList<String> cabecalho) {
        this.cabecalho = cabecalho;
    }

    public void setCodResposta(String codResposta) {
        this.codResposta = codResposta;
    }

    public void setGrupos(ArrayList<GruposEventosPrematchFull> grupos) {
        this.grupos = grupos;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    @Override
    public String toString() {
        // Serializes the whole object with Gson, so the output includes every group and event
        // nested inside it.
        return (new Gson()).toJson(this);
    }

}
