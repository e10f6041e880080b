/*
 * Holds one titled group of SubEventosCotacoes, plus an event moment and a superOdds flag. A list
 * of these forms the modalidades of SubEventosPreMatchResponse, whose getMomentoEvento reads the
 * moment from the first entry here.
 */
package obnenia.sportingplay.info.cambistamobile.entities.subEventosPrematch;

import java.util.List;

public class SubEventosModalidades {

    private List<SubEventosCotacoes> cotacoes;
    private String momentoEvento;
    private String titulo;
    /**
     * Boolean wrapper, so it stays null when absent. Unboxing it in a condition throws
     * NullPointerException, so test for null or compare with Boolean.TRUE.
     */
    private Boolean superOdds;

    public List<SubEventosCotacoes> getCotacoes() {
        return cotacoes;
    }

    public String getMomentoEvento() {
        return momentoEvento;
    }

    public Boolean getSuperOdds() {
        return superOdds;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setCotacoes(List<SubEventosCotacoes> cotacoes) {
        this.cotacoes = cotacoes;
    }

    public void setMomentoEvento(String momentoEvento) {
        this.momentoEvento = momentoEvento;
    }

    public void setSuperOdds(Boolean superOdds) {
        this.superOdds = superOdds;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    @Override
    public String toString() {
        return "SubEventosModalidades{" +
                "titulo='" + titulo + '\'' +
                ", momentoEvento='" + momentoEvento + '\'' +
                ", cotacoes=" + cotacoes +
                ", superOdds=" + superOdds +
                '}';
    }
}
