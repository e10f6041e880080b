/*
 * Builds the sale body that CarrinhoRequest sends with submitCart: the cart, the bet type,
 * pre-query and auto-print flags, customer name and phone, and receipt options. Both constructors
 * stamp the device id from SportingApplication into serial, and the one-argument constructor fills
 * defaults for a plain sale. Items are added through the wrapped DadosCarrinho, after which tipo
 * is copied back from it, so tipo reflects the cart only after the last item is added.
 */
package obnenia.sportingplay.info.cambistamobile.entities.venda;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;

public class CarrinhoBody {
    private Integer tipo;
    private Boolean preconsulta;
    private DadosCarrinho carrinho;
    private Boolean confirmaPrinterAuto;
    private String nomeCliente;
    private String telefoneCliente;
    private Boolean cupomvenda;
    private Boolean naoRetornarImagemCupom;
    /**
     * Set only by the constructors, with no setter, so a body keeps the device id read when it was
     * built.
     */
    private String serial;

    public CarrinhoBody(Integer tipo, Boolean preconsulta, DadosCarrinho carrinho,
                        Boolean confirmaPrinterAuto, String nomeCliente, String telefoneCliente,
                        Boolean cupomvenda, Boolean naoRetornarImagemCupom) {
        this.tipo = tipo;
        this.preconsulta = preconsulta;
        this.carrinho = carrinho;
        this.confirmaPrinterAuto = confirmaPrinterAuto;
        this.nomeCliente = nomeCliente;
        this.telefoneCliente = telefoneCliente;
        this.cupomvenda = cupomvenda;
        this.naoRetornarImagemCupom = naoRetornarImagemCupom;
        this.serial = SportingApplication.getAppDeviceId();
    }

    /**
     * Passes every argument to the cart unchanged, then takes the cart's tipo, so
     * CarrinhoRequest's check for tipo 1 sees the type the cart derived from its items.
     */
    public void AdicionarItemCarrinho(Integer idTabela, Integer idEvento, Integer idSubEvento,
                                      Integer idMercado, Integer idOpcao, String descTabela,
                                      String descEvento, String descMercado, Integer valorCotacao,
                                      String descOpcao, Boolean bonus, Integer tipo) {
        carrinho.AdicionarItemCarrinho(idTabela, idEvento, idSubEvento, idMercado, idOpcao,
                descTabela, descEvento, descMercado, valorCotacao, descOpcao, bonus, tipo);
        this.tipo = carrinho.getTipo();
    }

    /**
     * Defaults: tipo 1, no pre-query, auto-print confirmation on, empty customer name and phone,
     * receipt on, and no receipt image in the reply.
     */
    public CarrinhoBody(DadosCarrinho carrinho) {
        this.tipo = 1;
        this.preconsulta = false;
        this.carrinho = carrinho;
        this.confirmaPrinterAuto = true;
        this.nomeCliente = "";
        this.telefoneCliente = "";
        this.cupomvenda = true;
        this.naoRetornarImagemCupom = true;
        this.serial = SportingApplication.getAppDeviceId();
    }

    /**
     * Delegates to the cart; the body holds no paid amount of its own.
     */
    public void AtualizarValorPago(Integer ValorPago) {
        carrinho.AtualizarValorPago(ValorPago);
    }

    public DadosCarrinho getCarrinho() {
        return carrinho;
    }

    public Boolean getConfirmaPrinterAuto() {
        return confirmaPrinterAuto;
    }

    public Boolean getCupomvenda() {
        return cupomvenda;
    }

    public Boolean getNaoRetornarImagemCupom() {
        return naoRetornarImagemCupom;
    }

    public String getNomeCliente() {
        return nomeCliente;
    }

    public Boolean getPreconsulta() {
        return preconsulta;
    }

    public String getTelefoneCliente() {
        return telefoneCliente;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setCarrinho(DadosCarrinho carrinho) {
        this.carrinho = carrinho;
    }

    public void setConfirmaPrinterAuto(Boolean confirmaPrinterAuto) {
        this.confirmaPrinterAuto = confirmaPrinterAuto;
    }

    public void setCupomvenda(Boolean cupomvenda) {
        this.cupomvenda = cupomvenda;
    }

    public void setNaoRetornarImagemCupom(Boolean naoRetornarImagemCupom) {
        this.naoRetornarImagemCupom = naoRetornarImagemCupom;
    }

    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    public void setPreconsulta(Boolean preconsulta) {
        this.preconsulta = preconsulta;
    }

    public void setTelefoneCliente(String telefoneCliente) {
        this.telefoneCliente = telefoneCliente;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }
}
