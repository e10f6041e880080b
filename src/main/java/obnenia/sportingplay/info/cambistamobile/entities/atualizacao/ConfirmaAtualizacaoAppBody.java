/*
 * Holds one platform string, set only by the constructor, with no getter or setter.
 */
package obnenia.sportingplay.info.cambistamobile.entities.atualizacao;

public class ConfirmaAtualizacaoAppBody {
	private String plataforma;

	public ConfirmaAtualizacaoAppBody(String plataforma) {
		this.plataforma = plataforma;
	}
}
