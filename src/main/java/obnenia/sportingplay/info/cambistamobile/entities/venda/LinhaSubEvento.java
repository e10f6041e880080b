/*
 * Pairs a market title with its list of SubEventosCotacoesOpcoes options, as a plain holder with
 * no logic.
 */
package obnenia.sportingplay.info.cambistamobile.entities.venda;

import obnenia.sportingplay.info.cambistamobile.entities.subEventosPrematch.SubEventosCotacoesOpcoes;

import java.util.List;

public class LinhaSubEvento {

    /**
     * Null until setCotacoesOpcoes is called; the getter returns the stored list itself.
     */
    private List<SubEventosCotacoesOpcoes> cotacoesOpcoes;
    private String titulo_modalidade;


    public List<SubEventosCotacoesOpcoes> getCotacoesOpcoes() {
        return this.cotacoesOpcoes;
    }

    public String getTitulo_modalidade() {
        return this.titulo_modalidade;
    }

    public void setCotacoesOpcoes(List<SubEventosCotacoesOpcoes> cotacoesOpcoes) {
        this.cotacoesOpcoes = cotacoesOpcoes;
    }

    public void setTitulo_modalidade(String titulo_modalidade) {
        this.titulo_modalidade = titulo_modalidade;
    }

}
