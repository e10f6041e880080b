/*
 * Mutable holder with no logic of its own. Values go in through the setters and come out unchanged
 * through the getters, with no validation, formatting or copying. Object fields that were never
 * set read as null, and the two boolean flags start as false.
 */
package obnenia.sportingplay.info.cambistamobile.entities;

import obnenia.sportingplay.info.cambistamobile.entities.eventos.OpcoesPrincipaisEventos;

import java.util.ArrayList;

/**
 * One event row of the pre-match and live odds lists: teams, time, score and the main odds, with
 * the column headers of its list. The list screens build it from the events the API returns.
 */
public class LinhaCotacao {
	/**
	 * The headers are kept on each row rather than once per list. The list is held by reference,
	 * so rows given the same list share it, and a change to it shows in all of them.
	 */
	private ArrayList<String> cabecalho;
	private Integer idEvento;
	private Integer idEsporte;
	private String dataEvento;
	private String tituloEvento;
	private String timeCasa;
	private String timeFora;
	/**
	 * Scores, period and elapsed minutes are stored as text exactly as set, and nothing here
	 * parses them or checks that they are numbers.
	 */
	private String placarTimeCasa;
	private String placarTimeFora;
	private String periodo;
	private String tempoDecorridoMin;
	/**
	 * These are boxed Integers, so an unset count reads as null, and unboxing it into an int would
	 * throw a NullPointerException.
	 */
	private Integer activeMarketsTotal;
	private Integer activeOddsTotal;
	private ArrayList<OpcoesPrincipaisEventos> opcoesPrincipais;
	/**
	 * These flags have no setter in this class, and as primitives they start as false rather than
	 * null.
	 */
	private boolean superOdds;
	private boolean hideBtPlus;

	/**
	 * Returns the stored list itself, not a copy, so a caller that edits it edits this row's
	 * headers.
	 */
	public ArrayList<String> getCabecalho() {
		return this.cabecalho;
	}

	public Integer getIdEvento() {
		return this.idEvento;
	}

	public Integer getIdEsporte() {
		return this.idEsporte;
	}

	public String getDataEvento() {
		return this.dataEvento;
	}

	public String getTituloEvento() {
		return this.tituloEvento;
	}

	public String getTimeCasa() {
		return this.timeCasa;
	}

	public String getTimeFora() {
		return this.timeFora;
	}

	public String getPlacarTimeCasa() {
		return this.placarTimeCasa;
	}

	public String getPlacarTimeFora() {
		return this.placarTimeFora;
	}

	public String getPeriodo() {
		return this.periodo;
	}

	public String getTempoDecorridoMin() {
		return this.tempoDecorridoMin;
	}

	public Integer getActiveMarketsTotal() {
		return this.activeMarketsTotal;
	}

	public Integer getActiveOddsTotal() {
		return this.activeOddsTotal;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing odds through it changes
	 * this row.
	 */
	public ArrayList<OpcoesPrincipaisEventos> getOpcoesPrincipais() {
		return this.opcoesPrincipais;
	}

	public boolean getSuperOdds() {
		return this.superOdds;
	}

	public boolean getHideBtPlus() {
		return this.hideBtPlus;
	}

	/**
	 * Every setter stores the reference it is given, without a null check, so passing null clears
	 * the field.
	 */
	public void setCabecalho(ArrayList<String> cabecalho) {
		this.cabecalho = cabecalho;
	}

	public void setIdEvento(Integer idEvento) {
		this.idEvento = idEvento;
	}

	public void setIdEsporte(Integer idEsporte) {
		this.idEsporte = idEsporte;
	}

	public void setDataEvento(String dataEvento) {
		this.dataEvento = dataEvento;
	}

	public void setTituloEvento(String tituloEvento) {
		this.tituloEvento = tituloEvento;
	}

	public void setTimeCasa(String timeCasa) {
		this.timeCasa = timeCasa;
	}

	public void setTimeFora(String timeFora) {
		this.timeFora = timeFora;
	}

	public void setPlacarTimeCasa(String placarTimeCasa) {
		this.placarTimeCasa = placarTimeCasa;
	}

	public void setPlacarTimeFora(String placarTimeFora) {
		this.placarTimeFora = placarTimeFora;
	}

	public void setPeriodo(String periodo) {
		this.periodo = periodo;
	}

	public void setTempoDecorridoMin(String tempoDecorridoMin) {
		this.tempoDecorridoMin = tempoDecorridoMin;
	}

	public void setActiveMarketsTotal(Integer activeMarketsTotal) {
		this.activeMarketsTotal = activeMarketsTotal;
	}

	public void setActiveOddsTotal(Integer activeOddsTotal) {
		this.activeOddsTotal = activeOddsTotal;
	}

	public void setOpcoesPrincipais(ArrayList<OpcoesPrincipaisEventos> opcoesPrincipais) {
		this.opcoesPrincipais = opcoesPrincipais;
	}
}
