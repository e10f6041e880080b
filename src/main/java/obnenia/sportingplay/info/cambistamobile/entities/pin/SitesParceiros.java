package obnenia.sportingplay.info.cambistamobile.entities.pin;

/**
 * A partner site a PIN can be sold for (/sp/pin/sitesParceiros).
 */
public class SitesParceiros {
	private Integer id;
	private String nome;

	public SitesParceiros(Integer id, String nome) {
		this.id = id;
		this.nome = nome;
	}

	public Integer getId() {
		return this.id;
	}

	public String getNome() {
		return this.nome;
	}
}
