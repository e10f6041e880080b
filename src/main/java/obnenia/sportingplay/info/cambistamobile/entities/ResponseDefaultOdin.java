/*
 * Plain holder for a service response code and message with getters and setters; it stands alone
 * and does not extend ResponseOdin.
 */
package obnenia.sportingplay.info.cambistamobile.entities;

public class ResponseDefaultOdin
{
	private String codResposta, mensagem;

	public String getCodResposta() {
		return this.codResposta;
	}

	public String getMensagem() {
		return this.mensagem;
	}

	public void setCodResposta(String codResposta) {
		this.codResposta = codResposta;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}
}
