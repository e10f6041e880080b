/*
 * Holds a single selectable option: its current and previous cotacao values, ids for itself, its
 * option and its event, display names, a label and the isNoCarrinho flag. It is the leaf of the
 * nesting SubEventosPreMatchResponse, SubEventosModalidades, SubEventosCotacoes,
 * SubEventosCotacoesOpcoes, and it only stores values.
 */
package obnenia.sportingplay.info.cambistamobile.entities.subEventosPrematch;

public class SubEventosCotacoesOpcoes {

    /**
     * These Integer wrappers may be null, and unboxing a null cotacao or cotacaoAnterior into int
     * throws NullPointerException. Keeping both values lets callers compare the current value with
     * the previous one.
     */
    private Integer cotacao;
    private Integer cotacaoAnterior;
    private Integer id;
    private Integer idEvento;
    private Integer idOpcao;
    private String label;
    private String nome;
    /**
     * Primitive, so it defaults to false. The accessors use the boolean bean pattern,
     * isNoCarrinho() and setNoCarrinho(), while the field keeps the is prefix. Gson works on field
     * names, so when the enclosing response is logged the key it writes is isNoCarrinho.
     */
    private boolean isNoCarrinho;
    private String nomeEvento;
    private String nomeSubevento;
    private String titulo;

    public Integer getCotacao() {
        return cotacao;
    }

    public Integer getCotacaoAnterior() {
        return cotacaoAnterior;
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

    /**
     * Both spellings, getNomeSubEvento and getNomeSubevento, read the same nomeSubevento field.
     */
    public String getNomeSubEvento() {
        return nomeSubevento;
    }

    public String getNomeSubevento() {
        return nomeSubevento;
    }

    public String getTitulo() {
        return titulo;
    }

    public boolean isNoCarrinho() {
        return isNoCarrinho;
    }

    public void setCotacao(Integer cotacao) {
        this.cotacao = cotacao;
    }

    public void setCotacaoAnterior(Integer cotacaoAnterior) {
        this.cotacaoAnterior = cotacaoAnterior;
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

    public void setNoCarrinho(boolean noCarrinho) {
        isNoCarrinho = noCarrinho;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setNomeEvento(String nomeEvento) {
        this.nomeEvento = nomeEvento;
    }

    /**
     * Writes the same field as setNomeSubevento, so whichever setter is called last wins.
     */
    public void setNomeSubEvento(String nomeSubEvento) {
        this.nomeSubevento = nomeSubEvento;
    }

    public void setNomeSubevento(String nomeSubevento) {
        this.nomeSubevento = nomeSubevento;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    @Override
    public String toString() {
        return "SubEventosCotacoesOpcoes{" +
                "id=" + id +
                ", nome='" + nome + '\'' +
                ", idOpcao=" + idOpcao +
                ", cotacao=" + cotacao +
                ", cotacaoAnterior=" + cotacaoAnterior +
                ", titulo='" + titulo + '\'' +
                ", nomeEvento='" + nomeEvento + '\'' +
                ", nomeSubevento='" + nomeSubevento + '\'' +
                ", label='" + label + '\'' +
                ", idEvento=" + idEvento +
                ", isNoCarrinho=" + isNoCarrinho +
                '}';
    }
}
