package obnenia.sportingplay.info.cambistamobile.entities;

/**
 * A sport of the /sp/esportes list. The menu also holds synthetic entries with a negative tipo
 * (Ao Vivo, Código, Bolão, Surpresinha, Pre-Match) that ListarEsportesRequest adds.
 */
public class Esportes {
	private Integer id;
	private Integer tipo;
	private String nome;
	private Boolean aovivo;
	private Integer qtdEventos;

	public Esportes(Integer id, Integer tipo, String nome, Boolean aovivo, Integer qtdEventos) {
		this.id = id;
		this.tipo = tipo;
		this.nome = nome;
		this.aovivo = aovivo;
		this.qtdEventos = qtdEventos;
	}

	public Integer getId() {
		return this.id;
	}

	public Integer getTipo() {
		return this.tipo;
	}

	public String getNome() {
		return this.nome;
	}

	public Boolean getAovivo() {
		return this.aovivo;
	}

	public Integer getQtdEventos() {
		return this.qtdEventos;
	}
}
