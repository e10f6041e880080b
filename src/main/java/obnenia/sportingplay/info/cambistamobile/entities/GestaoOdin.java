package obnenia.sportingplay.info.cambistamobile.entities;

/**
 * A management unit the Odin user belongs to, as listed in the login reply (gestoes).
 */
public class GestaoOdin {
	private Integer id;
	private String nome;

	@Override
	public String toString() {
		return "GestaoOdin{id=" + id + ", nome='" + nome + "'}";
	}
}
