package obnenia.sportingplay.info.cambistamobile.entities.eventosPrematch;

import obnenia.sportingplay.info.cambistamobile.entities.eventos.OpcoesPrincipaisEventos;

import java.util.ArrayList;

/**
 * Pre-match event inside a group. The title holds both team names joined by " x ", which
 * getTimeCasa and getTimeFora split apart.
 */
public class EventosPreMatchFull implements Cloneable {

    private Integer activeMarketsTotal;
    private Integer activeOddsTotal;
    private Integer id;
    private String momento;
    private ArrayList<OpcoesPrincipaisEventos> opcoesPrincipais;
    private String seqBuscaDiario;
    private String titulo;

    /**
     * Default constructor
     */
    public EventosPreMatchFull() {
    }

    /**
     * A missing count reads as 0, so callers can do arithmetic without a null check. The field
     * itself may still be null.
     */
    public Integer getActiveMarketsTotal() {
        return activeMarketsTotal != null ? activeMarketsTotal : 0;
    }

    public Integer getActiveOddsTotal() {
        return activeOddsTotal != null ? activeOddsTotal : 0;
    }

    /**
     * Home team: the part of the title before " x ".
     *
     * @return the home team name
     */
    public String getTimeCasa() {
        // The title must be set before calling, because a null title throws. split takes a regex,
        // but " x " has no special characters, so it matches literally. Example: "A x B" gives
        // ["A", "B"].
        String[] times = titulo.split(" x ");

        String timeCasa;
        String timeFora;

        // With no separator, the whole title is the home team. split drops trailing empty parts,
        // so "A x " also ends up here with an empty away team.
        if (times.length < 2) {
            timeCasa = times[0];
            timeFora = "";
        } else {
            timeCasa = times[0];
            timeFora = times[1];
        }

        return timeCasa;
    }

    /**
     * Away team: the part of the title after " x ", or empty when there is none.
     *
     * @return the away team name
     */
    public String getTimeFora() {
        // This is the same split as getTimeCasa. With "A x B x C", only the second part, "B", is
        // returned.
        String[] times = titulo.split(" x ");

        String timeCasa;
        String timeFora;

        if (times.length < 2) {
            timeCasa = times[0];
            timeFora = "";
        } else {
            timeCasa = times[0];
            timeFora = times[1];
        }

        return timeFora;
    }

    /**
     * Return the property 'id' (Get Method).
     *
     * @return value of 'id'
     */
    public Integer getId() {
        return id;
    }

    /**
     * Return the property 'momento' (Get Method).
     *
     * @return value of 'momento'
     */
    public String getMomento() {
        return momento;
    }

    /**
     * Return the property 'opcoesPrincipais' (Get Method).
     *
     * @return value of 'opcoesPrincipais'
     */
    public ArrayList<OpcoesPrincipaisEventos> getOpcoesPrincipais() {
        return opcoesPrincipais;
    }

    /**
     * Return the property 'seqBuscaDiario' (Get Method).
     *
     * @return value of 'seqBuscaDiario'
     */
    public String getSeqBuscaDiario() {
        return seqBuscaDiario;
    }

    /**
     * Return the property 'titulo' (Get Method).
     *
     * @return value of 'titulo'
     */
    public String getTitulo() {
        return titulo;
    }

    public void setActiveMarketsTotal(Integer activeMarketsTotal) {
        this.activeMarketsTotal = activeMarketsTotal;
    }

    public void setActiveOddsTotal(Integer activeOddsTotal) {
        this.activeOddsTotal = activeOddsTotal;
    }

    /**
     * Set the value of the property 'id'
     *
     * @param id the id value you wish to set
     */
    public void setId(final Integer id) {
        this.id = id;
    }

    /**
     * Set the value of the property 'momento'
     *
     * @param momento the momento value you wish to set
     */
    public void setMomento(final String momento) {
        this.momento = momento;
    }

    /**
     * Set the value of the property 'opcoesPrincipais'
     *
     * @param opcoesPrincipais the opcoesPrincipais value you wish to set
     */
    public void setOpcoesPrincipais(final ArrayList<OpcoesPrincipaisEventos> opcoesPrincipais) {
        this.opcoesPrincipais = opcoesPrincipais;
    }

    /**
     * Set the value of the property 'seqBuscaDiario'
     *
     * @param seqBuscaDiario the seqBuscaDiario value you wish to set
     */
    public void setSeqBuscaDiario(final String seqBuscaDiario) {
        this.seqBuscaDiario = seqBuscaDiario;
    }

    /**
     * Set the value of the property 'titulo'
     *
     * @param titulo the titulo value you wish to set
     */
    public void setTitulo(final String titulo) {
        this.titulo = titulo;
    }

}
