/*
 * Holds one cart selection: its event, subevent and option ids, the odd, the amounts, display
 * names and event moment, plus the Super Odds flag and previous odd. DadosCarrinho builds these in
 * AdicionarItemCarrinho, multiplies their odds for the payout and parses their moments for its
 * timeout.
 */
package obnenia.sportingplay.info.cambistamobile.entities.venda;

public class DadosItemCarrinho {
    private Integer idSubEvento;
    private Integer idOpcao;
    /**
     * The odd times 100; DadosCarrinho divides it by 100, so 250 means 2.5.
     */
    private Integer cotacao;
    private Integer valorPago;
    private Integer retornoPossivel;
    private String resultado;
    private String nomeEvento;
    private String nomeSubevento;
    private Integer idEvento;
    /**
     * Date-time text that DadosCarrinho.getTTLEvents parses with TextFormatter.parseDateTime.
     */
    private String momento;
    /**
     * May be null; getSuperOdds reports null as FALSE.
     */
    private Boolean superOdds;
    /**
     * A positive value also marks the item as Super Odds in DadosCarrinho, whatever superOdds
     * holds.
     */
    private Integer cotacaoAnterior;


    /**
     * Stores every argument as given, with no checks; DadosCarrinho later unboxes the odd and the
     * event id, so null values there fail inside its methods.
     */
    public DadosItemCarrinho(Integer idSubEvento, Integer idOpcao, Integer cotacao, Integer valorPago, Integer retornoPossivel, String resultado, String nomeEvento, String nomeSubevento, Integer idEvento, String momento, Boolean superOdds, Integer cotacaoAnterior) {
        this.idSubEvento = idSubEvento;
        this.idOpcao = idOpcao;
        this.cotacao = cotacao;
        this.valorPago = valorPago;
        this.retornoPossivel = retornoPossivel;
        this.resultado = resultado;
        this.nomeEvento = nomeEvento;
        this.nomeSubevento = nomeSubevento;
        this.idEvento = idEvento;
        this.momento = momento;
        this.superOdds = superOdds;
        this.cotacaoAnterior = cotacaoAnterior;
    }


    /**
     * Never returns null, so callers can unbox the result directly.
     */
    public Boolean getSuperOdds() {
        return this.superOdds == null ? Boolean.FALSE : this.superOdds;
    }

    public Integer getCotacao() {
        return this.cotacao;
    }

    public Integer getCotacaoAnterior() {
        return this.cotacaoAnterior;
    }

    public Integer getIdEvento() {
        return this.idEvento;
    }

    public Integer getIdOpcao() {
        return this.idOpcao;
    }

    public Integer getIdSubEvento() {
        return this.idSubEvento;
    }


    public String getMomento() {
        return this.momento;
    }

    public String getNomeEvento() {
        return this.nomeEvento;
    }

    public String getNomeSubevento() {
        return this.nomeSubevento;
    }

    public String getResultado() {
        return this.resultado;
    }

    public Integer getRetornoPossivel() {
        return this.retornoPossivel;
    }

    public Integer getValorPago() {
        return this.valorPago;
    }

    public void setCotacao(Integer cotacao) {
        this.cotacao = cotacao;
    }

    public void setCotacaoAnterior(Integer cotacaoAnterior) {
        this.cotacaoAnterior = cotacaoAnterior;
    }

    public void setIdEvento(Integer idEvento) {
        this.idEvento = idEvento;
    }

    public void setIdOpcao(Integer idOpcao) {
        this.idOpcao = idOpcao;
    }

    public void setIdSubEvento(Integer idSubEvento) {
        this.idSubEvento = idSubEvento;
    }

    public void setMomento(String momento) {
        this.momento = momento;
    }

    public void setNomeEvento(String nomeEvento) {
        this.nomeEvento = nomeEvento;
    }

    public void setNomeSubevento(String nomeSubevento) {
        this.nomeSubevento = nomeSubevento;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public void setRetornoPossivel(Integer retornoPossivel) {
        this.retornoPossivel = retornoPossivel;
    }

    public void setSuperOdds(Boolean superOdds) {
        this.superOdds = superOdds;
    }

    public void setValorPago(Integer valorPago) {
        this.valorPago = valorPago;
    }

    /**
     * cotacaoAnterior is left out of this text.
     */
    @Override
    public String toString() {
        return "DadosItemCarrinho{" +
                "idSubEvento=" + idSubEvento +
                ", idOpcao=" + idOpcao +
                ", cotacao=" + cotacao +
                ", valorPago=" + valorPago +
                ", retornoPossivel=" + retornoPossivel +
                ", resultado='" + resultado + '\'' +
                ", nomeEvento='" + nomeEvento + '\'' +
                ", nomeSubevento='" + nomeSubevento + '\'' +
                ", idEvento=" + idEvento +
                ", momento='" + momento + '\'' +
                ", superOdds=" + superOdds +
                '}';
    }
}
