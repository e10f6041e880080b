package obnenia.sportingplay.info.cambistamobile.entities;

/**
 * A championship (event group) of the /sp/gruposEvento list.
 */
public class GruposItem {
	private Integer id;
	private String nome;
	private String nomeSecundario;

	public Integer getId() {
		return this.id;
	}

	public String getNome() {
		return this.nome;
	}

	public String getNomeSecundario() {
		return this.nomeSecundario;
	}
}
