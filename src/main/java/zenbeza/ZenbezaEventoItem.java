/*
 * Plain getters and setters over seven fields, each starting as null, including the boxed event id
 * and both score guesses. Nothing is checked or derived here, so a row whose scores were never
 * typed reads back null, not 0.
 */
package zenbeza;

/**
 * One event row of a bolão: date, time, teams and the score guesses typed for it.
 */
public class ZenbezaEventoItem {
    private Integer idEvento;
    private String data;
    private String hora;
    private String timeCasa;
    private String timeFora;
    /**
     * A null guess means nothing was typed. Callers that unbox it must handle null separately from
     * a typed 0.
     */
    private Integer placarCasa;
    private Integer placarFora;

    public Integer getIdEvento() {
        return idEvento;
    }

    public void setIdEvento(Integer idEvento) {
        this.idEvento = idEvento;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getTimeCasa() {
        return timeCasa;
    }

    public void setTimeCasa(String timeCasa) {
        this.timeCasa = timeCasa;
    }

    public String getTimeFora() {
        return timeFora;
    }

    public void setTimeFora(String timeFora) {
        this.timeFora = timeFora;
    }

    public Integer getPlacarCasa() {
        return placarCasa;
    }

    public void setPlacarCasa(Integer placarCasa) {
        this.placarCasa = placarCasa;
    }

    public Integer getPlacarFora() {
        return placarFora;
    }

    public void setPlacarFora(Integer placarFora) {
        this.placarFora = placarFora;
    }
}
