/*
 * One group of live sub-event odds, with a title, a moment and a list of SubEventosCotacoesAoVIvo
 * entries.
 */
package obnenia.sportingplay.info.cambistamobile.entities.subEventosAoVivo;

import java.util.ArrayList;

public class SubEventosAoVivoModalidades {

    private ArrayList<SubEventosCotacoesAoVIvo> cotacoes;

    private String titulo;

    private String momentoEvento;

    //Getters

    public ArrayList<SubEventosCotacoesAoVIvo> getCotacoes() {
        return cotacoes;
    }

    public String getMomentoEvento() {
        return momentoEvento;
    }

    public String getTitulo() {
        return titulo;
    }

    //Setters

    public void setCotacoes(ArrayList<SubEventosCotacoesAoVIvo> cotacoes) {
        this.cotacoes = cotacoes;
    }

    public void setMomentoEvento(String momentoEvento) {
        this.momentoEvento = momentoEvento;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    /**
     * momentoEvento is left out of this text, so logs show only the title and the nested odds,
     * each printed by its own toString.
     */
    @Override
    public String toString() {
        return "SubEventosAoVivoModalidades{" +
                "titulo='" + titulo + '\'' +
                ", cotacoes=" + cotacoes +
                '}';
    }
}
