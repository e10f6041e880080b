/*
 * Envelope that Gson fills from the live events reply, holding a result code, a message, a list of
 * header strings and the events. The request treats codResposta "000" as success and only then
 * calls UpdateTipoEsporte to copy the requested sport into every event.
 */
package obnenia.sportingplay.info.cambistamobile.entities.eventosAoVivo;

import com.google.gson.Gson;

import java.util.ArrayList;

public class EventosAoVivoFullResponse {

	private String codResposta;
	private String mensagem;
	private ArrayList<String> cabecalho;

	private ArrayList<EventosAoVivoFull> eventos;

	public EventosAoVivoFullResponse() {
	}

	/**
	 * Overwrites tipoEsporte on each event in place; a null or empty list leaves nothing to
	 * change.
	 */
	public void UpdateTipoEsporte(int tipo){

		if(eventos!=null&& eventos.size()>0){
			for(EventosAoVivoFull e: eventos){
				e.setTipoEsporte(tipo);
			}
		}

	}

	public ArrayList<String> getCabecalho() {
		return cabecalho;
	}

	public String getCodResposta() {
		return codResposta;
	}

	public ArrayList<EventosAoVivoFull> getEventos() {
		return eventos;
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

	public void setEventos(ArrayList<EventosAoVivoFull> eventos) {
		this.eventos = eventos;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
