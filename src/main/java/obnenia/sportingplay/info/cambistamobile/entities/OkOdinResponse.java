/*
 * Generic answer from the service: a response code, a message and coupon lines as a list of
 * strings. LogSessaoRequest keeps it only when the code is 000, and toString prints it as JSON for
 * the log.
 */
package obnenia.sportingplay.info.cambistamobile.entities;

import com.google.gson.Gson;

import java.util.ArrayList;

public class OkOdinResponse
{
	private String codResposta, mensagem;

	private ArrayList<String> linhasCupom;

	public String getCodResposta() {
		return this.codResposta;
	}

	public ArrayList<String> getLinhasCupom() {
		return this.linhasCupom;
	}

	public String getMensagem() {
		return this.mensagem;
	}

	public void setCodResposta(String codResposta) {
		this.codResposta = codResposta;
	}

	public void setLinhasCupom(ArrayList<String> linhasCupom) {
		this.linhasCupom = linhasCupom;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
