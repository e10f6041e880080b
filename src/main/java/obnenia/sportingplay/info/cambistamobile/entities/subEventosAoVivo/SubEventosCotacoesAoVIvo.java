/*
 * A titled group of live odds options, holding a list of SubEventosCotacoesOpcoesAoVivo entries.
 */
package obnenia.sportingplay.info.cambistamobile.entities.subEventosAoVivo;

import java.util.ArrayList;

public class SubEventosCotacoesAoVIvo {

    private ArrayList<SubEventosCotacoesOpcoesAoVivo> subeventos;

    private String titulo;

    //Getters

    public ArrayList<SubEventosCotacoesOpcoesAoVivo> getSubeventos() {
        return subeventos;
    }

    public String getTitulo() {
        return titulo;
    }

    //Setters

    public void setSubeventos(ArrayList<SubEventosCotacoesOpcoesAoVivo> subeventos) {
        this.subeventos = subeventos;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    @Override
    public String toString() {
        return "SubEventosCotacoesAoVIvo{" +
                "titulo='" + titulo + '\'' +
                ", subeventos=" + subeventos +
                '}';
    }
}
