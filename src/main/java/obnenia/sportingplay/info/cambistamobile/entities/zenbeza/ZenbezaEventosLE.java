/*
 * Holds the data of one event, with no logic of its own. Its opcoes list holds
 * ZenbezaEventoOpcoesLE entries, each pairing a result-type id with its result text.
 */
package obnenia.sportingplay.info.cambistamobile.entities.zenbeza;

import java.util.ArrayList;

/**
 * One event of a zenbeza with its result options; getZenbezaEventosLE in ZenbezaEventosResponse matches
 * on id, so id must be non-null there.
 */
public class ZenbezaEventosLE {

    private Integer id;
    private String idTipoEsporte;
    /**
     * Stored as a plain String; nothing here parses it into a date or time.
     */
    private String momentoRealizacao;
    private String nome;
    private String nomeCompeticao;
    /**
     * Stays null until set, so callers that loop over it need a non-null list.
     */
    private ArrayList<ZenbezaEventoOpcoesLE> opcoes;

    public Integer getId() {
        return id;
    }

    public String getIdTipoEsporte() {
        return idTipoEsporte;
    }

    public String getMomentoRealizacao() {
        return momentoRealizacao;
    }

    public String getNome() {
        return nome;
    }

    public String getNomeCompeticao() {
        return nomeCompeticao;
    }

    public ArrayList<ZenbezaEventoOpcoesLE> getOpcoes() {
        return opcoes;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIdTipoEsporte(String idTipoEsporte) {
        this.idTipoEsporte = idTipoEsporte;
    }

    public void setMomentoRealizacao(String momentoRealizacao) {
        this.momentoRealizacao = momentoRealizacao;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setNomeCompeticao(String nomeCompeticao) {
        this.nomeCompeticao = nomeCompeticao;
    }

    public void setOpcoes(ArrayList<ZenbezaEventoOpcoesLE> opcoes) {
        this.opcoes = opcoes;
    }
}
