/*
 * Holds one titled group of options: a title, an event moment string and the list of
 * SubEventosCotacoesOpcoes it contains. Instances sit in the cotacoes list of
 * SubEventosModalidades and have no logic beyond accessors.
 */
package obnenia.sportingplay.info.cambistamobile.entities.subEventosPrematch;

import java.util.ArrayList;

public class SubEventosCotacoes {

    private String momentoEvento;
    /**
     * Declared as ArrayList rather than List, so the setter needs that concrete type. It stays
     * null until set.
     */
    private ArrayList<SubEventosCotacoesOpcoes> subeventos;
    private String titulo;

    public String getMomentoEvento() {
        return momentoEvento;
    }

    public ArrayList<SubEventosCotacoesOpcoes> getSubeventos() {
        return subeventos;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setMomentoEvento(String momentoEvento) {
        this.momentoEvento = momentoEvento;
    }

    public void setSubeventos(ArrayList<SubEventosCotacoesOpcoes> subeventos) {
        this.subeventos = subeventos;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    @Override
    public String toString() {
        return "SubEventosCotacoes{" +
                "id=" + 16842960 +
                ", titulo='" + titulo + '\'' +
                ", momentoEvento='" + momentoEvento + '\'' +
                ", subeventos=" + subeventos +
                '}';
    }
}
