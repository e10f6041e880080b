/*
 * Pairs a championship name with its competition id and a selection flag. The flag starts false
 * and changes only through setSelecionado.
 */
package obnenia.sportingplay.info.cambistamobile.entities.eventosPrematch;

public class ListDadosCampeonato {
    private Integer idCompeticao;
    private String nome;
    private Boolean selecionado;

    public ListDadosCampeonato(String nome, Integer idCompeticao) {
        this.nome = nome;
        this.idCompeticao = idCompeticao;
        // Set explicitly so that getSelecionado never returns null for a newly built item.
        this.selecionado = false;
    }

    public Integer getIdCompeticao() {
        return idCompeticao;
    }

    public String getNome() {
        return nome;
    }

    public Boolean getSelecionado() {
        return selecionado;
    }

    public void setIdCompeticao(Integer idCompeticao) {
        this.idCompeticao = idCompeticao;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setSelecionado(Boolean selecionado) {
        this.selecionado = selecionado;
    }
}
