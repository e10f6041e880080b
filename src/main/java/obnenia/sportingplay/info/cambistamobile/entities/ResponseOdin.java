/*
 * Abstract base for service answers that carry a response code and a message; the fields are
 * protected so subclasses can set them directly.
 */
package obnenia.sportingplay.info.cambistamobile.entities;

public abstract class ResponseOdin
{
	protected String codResposta, mensagem;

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
