/*
 * Holds an event's period and time as two mutable strings with plain getters and setters; toString
 * prints both values quoted, under the label MomentoEvento, for logging.
 */
package app.format;

/**
 * Period and time of an event.
 */
public class EventMoment {
    private String periodo;
    private String tempo;
    public String getPeriodo() {
        return periodo;
    }

    public String getTempo() {
        return tempo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public void setTempo(String tempo) {
        this.tempo = tempo;
    }

    @Override
    public String toString() {
        return "MomentoEvento{" +
                "periodo='" + periodo + '\'' +
                ", tempo='" + tempo + '\'' +
                '}';
    }
}
