/*
 * Gives a name to a list of ListDadosCampeonato entries so they can be handled as one named group.
 */
package obnenia.sportingplay.info.cambistamobile.entities.eventosPrematch;

import java.util.ArrayList;

public class ListDadosGrupoCampeonato {
    private String nome;
    private ArrayList<ListDadosCampeonato> campeonatos;

    public ListDadosGrupoCampeonato(String nome, ArrayList<ListDadosCampeonato> campeonatos) {
        this.nome = nome;
        // The list reference is stored as given, so later changes to the caller's list show
        // through getCampeonatos.
        this.campeonatos = campeonatos;
    }

    public ArrayList<ListDadosCampeonato> getCampeonatos() {
        return campeonatos;
    }

    public String getNome() {
        return nome;
    }

    public void setCampeonatos(ArrayList<ListDadosCampeonato> campeonatos) {
        this.campeonatos = campeonatos;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
