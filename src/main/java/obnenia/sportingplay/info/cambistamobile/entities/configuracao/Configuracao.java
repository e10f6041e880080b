/*
 * Holds device settings as a plain mutable bean: a print mode kept as an int, keyboard flags, the
 * last known location with its time, and a lobby reopen flag. The print mode can be written as a
 * raw int or as a ModoImpressaoPadrao constant, which is stored as its ordinal, and it can be read
 * back in either form. The two forms agree only while the enum's constant order stays the same.
 * The no-argument constructor leaves the boxed fields null, so the id and location getters may
 * return null until they are set.
 */
package obnenia.sportingplay.info.cambistamobile.entities.configuracao;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ModoImpressaoPadrao;

import java.util.Date;

public class Configuracao {

    private Long id;
    /**
     * Ordinal of a ModoImpressaoPadrao constant, so 1 means values()[1]; the int setter accepts
     * any value without checking it.
     */
    private int modoImpressaoPadrao;
    private boolean tecladoModalidade;
    private Date lastLocationDate;
    private Double lastLocationLat;
    private Double lastLocationLng;
    private int tipoTeclado;
    private boolean forcaReAbrirLobby;

    public Configuracao(Long id, int modoImpressaoPadrao, boolean tecladoModalidade, Date lastLocationDate, Double lastLocationLat, Double lastLocationLng, int tipoTeclado, boolean forcaReAbrirLobby) {
        this.id = id;
        this.modoImpressaoPadrao = modoImpressaoPadrao;
        this.tecladoModalidade = tecladoModalidade;
        this.lastLocationDate = lastLocationDate;
        this.lastLocationLat = lastLocationLat;
        this.lastLocationLng = lastLocationLng;
        this.tipoTeclado = tipoTeclado;
        this.forcaReAbrirLobby = forcaReAbrirLobby;
    }

    /**
     * Overload that takes a primitive, which is autoboxed into the Long field, so unlike the Long
     * overload it can never set the id to null.
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Stores the constant's ordinal, so a null argument throws NullPointerException here.
     */
    public void setModoImpressaoPadrao(ModoImpressaoPadrao modoImpressaoPadrao) {
        this.modoImpressaoPadrao = modoImpressaoPadrao.ordinal();
    }

    public Configuracao() {
    }

    public boolean getForcaReAbrirLobby() {
        return forcaReAbrirLobby;
    }

    public Long getId() {
        return id;
    }

    public Date getLastLocationDate() {
        return lastLocationDate;
    }

    public Double getLastLocationLat() {
        return lastLocationLat;
    }

    public Double getLastLocationLng() {
        return lastLocationLng;
    }

    public ModoImpressaoPadrao getModoImpressao() {
        // Turns the stored ordinal back into its constant; a value outside 0 to values().length -
        // 1, such as one written through the int setter, throws ArrayIndexOutOfBoundsException.
        return ModoImpressaoPadrao.values()[modoImpressaoPadrao];
    }

    public int getModoImpressaoPadrao() {
        return modoImpressaoPadrao;
    }

    public boolean getTecladoModalidade() {
        return tecladoModalidade;
    }

    public int getTipoTeclado() {
        return tipoTeclado;
    }

    public void setForcaReAbrirLobby(boolean forcaReAbrirLobby) {
        this.forcaReAbrirLobby = forcaReAbrirLobby;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastLocationDate(Date lastLocationDate) {
        this.lastLocationDate = lastLocationDate;
    }

    public void setLastLocationLat(Double lastLocationLat) {
        this.lastLocationLat = lastLocationLat;
    }

    public void setLastLocationLng(Double lastLocationLng) {
        this.lastLocationLng = lastLocationLng;
    }

    public void setModoImpressaoPadrao(int modoImpressaoPadrao) {
        this.modoImpressaoPadrao = modoImpressaoPadrao;
    }

    public void setTecladoModalidade(boolean tecladoModalidade) {
        this.tecladoModalidade = tecladoModalidade;
    }

    public void setTipoTeclado(int tipoTeclado) {
        this.tipoTeclado = tipoTeclado;
    }

}
