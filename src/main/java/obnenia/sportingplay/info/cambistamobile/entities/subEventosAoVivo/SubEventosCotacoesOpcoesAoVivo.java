/*
 * A single live odds option with ids for itself, its option and its event, display names, a title
 * and a label, and the odds value held as an Integer.
 */
package obnenia.sportingplay.info.cambistamobile.entities.subEventosAoVivo;

public class SubEventosCotacoesOpcoesAoVivo {

    /**
     * Every field is boxed or a String, so each stays null until it is set or filled in some other
     * way.
     */
    private Integer id;

    private String nome;

    private Integer idOpcao;

    private Integer cotacao;

    private String titulo;

    private String nomeEvento;

    /**
     * The field is spelled nomeSubevento while its accessors use NomeSubEvento, so anything that
     * maps by field name, such as Gson, must use the lower-case spelling.
     */
    private String nomeSubevento;

    private String label;

    private Integer idEvento;

    //GETTERS

    public Integer getCotacao() {
        return cotacao;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIdEvento() {
        return idEvento;
    }

    public Integer getIdOpcao() {
        return idOpcao;
    }

    public String getLabel() {
        return label;
    }

    public String getNome() {
        return nome;
    }

    public String getNomeEvento() {
        return nomeEvento;
    }

    public String getNomeSubEvento() {
        return nomeSubevento;
    }

    public String getTitulo() {
        return titulo;
    }

    //SETTERS

    public void setCotacao(Integer cotacao) {
        this.cotacao = cotacao;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIdEvento(Integer idEvento) {
        this.idEvento = idEvento;
    }

    public void setIdOpcao(Integer idOpcao) {
        this.idOpcao = idOpcao;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setNomeEvento(String nomeEvento) {
        this.nomeEvento = nomeEvento;
    }

    public void setNomeSubEvento(String nomeSubEvento) {
        this.nomeSubevento = nomeSubEvento;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    @Override
    public String toString() {
        return "SubEventosCotacoesOpcoesAoVivo{" +
                "id=" + id +
                ", nome='" + nome + '\'' +
                ", idOpcao=" + idOpcao +
                ", cotacao=" + cotacao +
                ", titulo='" + titulo + '\'' +
                ", nomeEvento='" + nomeEvento + '\'' +
                ", nomeSubevento='" + nomeSubevento + '\'' +
                ", label='" + label + '\'' +
                ", idEvento=" + idEvento +
                '}';
    }
}
