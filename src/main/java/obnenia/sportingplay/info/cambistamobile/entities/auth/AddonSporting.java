/*
 * Holds a large set of application settings as a mutable bean: flags, limits, printer details,
 * ports, names and a nested application configuration. Setters store values unchanged, and any
 * defaults are applied only on read. Some getters replace null with false, an empty string or a
 * fixed number, while others pass null through to the caller. getDominio also normalizes its field
 * and writes it back, and two checks read through the nested odds display options. toString
 * renders the whole object as JSON.
 */
package obnenia.sportingplay.info.cambistamobile.entities.auth;

import obnenia.sportingplay.info.cambistamobile.entities.configuracaoAplicativo.ConfiguracaoAplicativo;

import com.google.gson.Gson;

import java.util.List;

public class AddonSporting {

    /**
     * Nested configuration passed through unchanged in both directions; it may be null.
     */
    private ConfiguracaoAplicativo configuracaoAplicativo;

    /**
     * Its getter reports null as false, so callers can unbox it without a null check.
     */
    private Boolean bloquearImpressao;

    private Boolean bloquearPagamentoPremio;

    private Boolean solicitarAutentiPagamentoPremio;

    /**
     * May be stored with a trailing slash; getDominio trims it on read and writes the trimmed form
     * back into this field.
     */
    private String dominio;

    private Integer qtdMaxItensCarrinho;

    private String connectionPrinter;

    private String displayPrinter;

    private Boolean enviarLocalizacaoGeo;

    private Boolean exibirImpresso;

    private Boolean exibirPromocoes;

    private Boolean gestorLotericoAtivo;

    private Boolean habilitarAlivioPix;

    private LimiteIsencaoImpostoGestorLoterico limiteIsencaoImpostoGestorLoterico;

    private String idIntegracao;

    private Integer idTipoUsuario;

    private Integer idModelPrinter;

    private Boolean impressaoExclusiva;

    private ItensMenuSenhaGerencial itensMenuSolicitarSenhaGerencial;

    private Boolean liberarReimpressao;

    /**
     * Has no default: getLimiteCotacaoMaximo can return null, unlike valorMaxPremio and
     * fatorGanhoFixo, which read as -1f when unset.
     */
    private Float limiteCotacaoMaximo;

    private Boolean listarBilhetesPassador;

    private Boolean saldoListagemPassador;

    private Boolean naoExibirStatusListagem;

    private String nomePersonalizadoEmpresa;

    private Double percentualDescontoRetornoPossivel;

    private Boolean permiteCashOut;

    private Boolean registrarCliente;

    /**
     * Read as an empty string when null, so callers can call String methods on the result without
     * a null check. When set, it appears in the JSON produced by toString.
     */
    private String senhaGerencial;

    private Boolean temRestricaoPagamentoPremio;

    private Float valorMaxPremio;

    /**
     * Reads as 0.0f when null, so comparisons against it treat an unset value as zero.
     */
    private Float valorMinimoSenha;

    /**
     * valorPagoMax, valorPagoMin and valorPagoVariacao have no defaults, and each may come back
     * null.
     */
    private Integer valorPagoMax;

    private Integer valorPagoMin;

    private Integer valorPagoVariacao;

    private Boolean vendaZenbeza;

    private Boolean vendaZenbezaMenu;

    private Boolean vendaETicket;

    private Boolean vendaPIN;

    private Boolean vendaPinComTelefone;

    private Boolean contaCorrente;

    private Float fatorGanhoFixo;

    private String ipOdinProcess;

    private Boolean permiteSurpresinha;

    /**
     * This class has no getter or setter for this field; it is only read, by isShowTotalMercados
     * and isShowTotalOdds.
     */
    private OpcoesExibicaoOdds opcoesExibicaoOdds;

    private Integer portaCom;

    private Integer portaOdinProcess;

    private Boolean exibirModalVenda;

    private String nomeSite;

    /**
     * Both accessors hand over the list reference itself rather than a copy, so changes made
     * through either side are seen by this object.
     */
    private List<Integer> produtosHabilitados;

    private String nomeUsuario;

    private String nomeEstabelecimento;

    private Boolean vendaPINSiteParceiro;

    private Boolean exibirComissoesPorFaixas;

    private Boolean cancelamentoPassador;

    private Boolean compartilharCupom;

    private Boolean exibirMenuAffiliate;


    /**
     * Example: a stored "abc/" returns "abc", and the field now holds "abc". Only one slash is
     * removed per call, so "a//" gives "a/" on the first call and "a" on the next. A null field
     * returns "" but stays null in the field.
     */
    public String getDominio() {
        // The length check keeps charAt(length - 1) from running on an empty string, where it
        // would throw StringIndexOutOfBoundsException. An empty string therefore passes through as
        // "".
        if (dominio != null && dominio.length() > 0) {
            if (dominio.charAt(dominio.length() -1) == '/') {
                dominio = dominio.substring(0, dominio.length() - 1);
            }
        }
        return dominio == null ? "" : dominio;
    }

    /**
     * This getter and the ones after it, through getVendaPINSiteParceiro, return Boolean.FALSE for
     * a null field, so their result is never null.
     */
    public Boolean getEnviarLocalizacaoGeo() {
        return enviarLocalizacaoGeo == null ? Boolean.FALSE : enviarLocalizacaoGeo;
    }

    public Boolean getExibirComissoesPorFaixas() {
        return exibirComissoesPorFaixas != null ? exibirComissoesPorFaixas : Boolean.FALSE;
    }

    public Boolean getGestorLotericoAtivo() {
        return gestorLotericoAtivo == null ? Boolean.FALSE : gestorLotericoAtivo;
    }

    public Boolean getHabilitarAlivioPix() {
        return habilitarAlivioPix == null ? Boolean.FALSE : habilitarAlivioPix;
    }

    public Boolean getSaldoListagemPassador() {
        return saldoListagemPassador == null ? Boolean.FALSE : saldoListagemPassador;
    }

    public Boolean getVendaPINSiteParceiro() {
        return vendaPINSiteParceiro != null ? vendaPINSiteParceiro : Boolean.FALSE;
    }

    /**
     * Returns false when no odds display options are set. Otherwise it returns whatever the nested
     * object reports, and this class does not check that value for null.
     */
    public Boolean isShowTotalMercados() {
        if (opcoesExibicaoOdds != null) {
            return opcoesExibicaoOdds.getShowTotalMercados();
        }
        return Boolean.FALSE;
    }

    /**
     * Follows the same pattern as isShowTotalMercados, but for the total odds option.
     */
    public Boolean isShowTotalOdds() {
        if (opcoesExibicaoOdds != null) {
            return opcoesExibicaoOdds.getShowTotalOdds();
        }
        return Boolean.FALSE;
    }

    /**
     * The literal false autoboxes to Boolean.FALSE, so these getters behave the same as the
     * Boolean.FALSE ones above.
     */
    public Boolean getBloquearImpressao() {
        return bloquearImpressao == null ? false : bloquearImpressao;
    }

    public Boolean getBloquearPagamentoPremio() {
        return bloquearPagamentoPremio == null ? false : bloquearPagamentoPremio;
    }

    public Boolean getCancelamentoPassador() {
        return cancelamentoPassador == null ? false : cancelamentoPassador;
    }

    /**
     * Unlike the neighbouring flags, this returns the raw field. It may be null, and unboxing null
     * into a boolean throws NullPointerException.
     */
    public Boolean getCompartilharCupom() {
        return compartilharCupom;
    }

    public ConfiguracaoAplicativo getConfiguracaoAplicativo() {
        return configuracaoAplicativo;
    }

    public String getConnectionPrinter() {
        return connectionPrinter;
    }

    /**
     * Returns the raw field, so the result may be null.
     */
    public Boolean getContaCorrente() {
        return contaCorrente;
    }

    public String getDisplayPrinter() {
        return displayPrinter;
    }

    public Boolean getExibirImpresso() {
        return exibirImpresso == null ? false : exibirImpresso;
    }

    /**
     * Returns the raw field; getExibirModalVenda below does the same.
     */
    public Boolean getExibirMenuAffiliate() {
        return exibirMenuAffiliate;
    }

    public Boolean getExibirModalVenda() {
        return exibirModalVenda;
    }

    public Boolean getExibirPromocoes() {
        return exibirPromocoes != null ? exibirPromocoes : false;
    }

    /**
     * A null field is returned as -1f, so the result is never null. A negative result therefore
     * means unset, unless a negative value was set explicitly.
     */
    public Float getFatorGanhoFixo() {
        return fatorGanhoFixo == null ? -1f : fatorGanhoFixo;
    }

    public String getIdIntegracao() {
        return idIntegracao;
    }

    public Integer getIdModelPrinter() {
        return idModelPrinter;
    }

    public Integer getIdTipoUsuario() {
        return idTipoUsuario;
    }

    public Boolean getImpressaoExclusiva() {
        return impressaoExclusiva == null ? false : impressaoExclusiva;
    }

    public String getIpOdinProcess() {
        return ipOdinProcess;
    }

    public ItensMenuSenhaGerencial getItensMenuSolicitarSenhaGerencial() {
        return itensMenuSolicitarSenhaGerencial;
    }

    /**
     * Returns the raw field; getListarBilhetesPassador, getPermiteCashOut and getRegistrarCliente
     * also return null when their field is unset.
     */
    public Boolean getLiberarReimpressao() {
        return liberarReimpressao;
    }

    public Float getLimiteCotacaoMaximo() {
        return limiteCotacaoMaximo;
    }

    public LimiteIsencaoImpostoGestorLoterico getLimiteIsencaoImpostoGestorLoterico() {
        return limiteIsencaoImpostoGestorLoterico;
    }

    public Boolean getListarBilhetesPassador() {
        return listarBilhetesPassador;
    }

    /**
     * A null field reads as false.
     */
    public Boolean getNaoExibirStatusListagem() {
        return naoExibirStatusListagem == null ? false : naoExibirStatusListagem;
    }

    public String getNomeEstabelecimento() {
        return nomeEstabelecimento;
    }

    public String getNomePersonalizadoEmpresa() { return nomePersonalizadoEmpresa; }

    /**
     * A null field reads as "", matching the behaviour of getDominio and getSenhaGerencial.
     */
    public String getNomeSite() { return nomeSite == null ? "" : nomeSite; }

    public String getNomeUsuario() {
        return nomeUsuario;
    }

    public Double getPercentualDescontoRetornoPossivel() {
        return percentualDescontoRetornoPossivel;
    }

    public Boolean getPermiteCashOut() {
        return permiteCashOut;
    }

    public Boolean getPermiteSurpresinha() {
        return permiteSurpresinha;
    }

    public Integer getPortaCom() {
        return portaCom;
    }

    public Integer getPortaOdinProcess() {
        return portaOdinProcess;
    }

    /**
     * Returns the stored reference, which may be null; callers should check before iterating.
     */
    public List<Integer> getProdutosHabilitados() {
        return produtosHabilitados;
    }

    public Integer getQtdMaxItensCarrinho() {
        return qtdMaxItensCarrinho;
    }

    public Boolean getRegistrarCliente() {
        return registrarCliente;
    }

    /**
     * Reading null as "" lets a caller compare an entered value with equals without a null check
     * on this side.
     */
    public String getSenhaGerencial() { return senhaGerencial == null ? "" : senhaGerencial; }

    public Boolean getSolicitarAutentiPagamentoPremio() {
        return solicitarAutentiPagamentoPremio;
    }

    public Boolean getTemRestricaoPagamentoPremio() {
        return temRestricaoPagamentoPremio;
    }

    /**
     * A null field reads as -1f, the same convention as getFatorGanhoFixo.
     */
    public Float getValorMaxPremio() {
        return valorMaxPremio == null ? -1f : valorMaxPremio;
    }

    /**
     * A null field reads as 0.0f.
     */
    public Float getValorMinimoSenha() { return valorMinimoSenha == null ? 0.0f : valorMinimoSenha; }

    public Integer getValorPagoMax() {
        return valorPagoMax;
    }

    public Integer getValorPagoMin() {
        return valorPagoMin;
    }

    public Integer getValorPagoVariacao() {
        return valorPagoVariacao;
    }

    /**
     * getVendaZenbeza, getVendaZenbezaMenu, getVendaETicket and getVendaPIN all pass null through.
     * Of the venda flags, only getVendaPinComTelefone and getVendaPINSiteParceiro default to
     * false.
     */
    public Boolean getVendaZenbeza() {
        return vendaZenbeza;
    }

    public Boolean getVendaZenbezaMenu() {
        return vendaZenbezaMenu;
    }

    public Boolean getVendaETicket() {
        return vendaETicket;
    }

    public Boolean getVendaPIN() {
        return vendaPIN;
    }

    /**
     * A null field reads as false.
     */
    public Boolean getVendaPinComTelefone() {
        return vendaPinComTelefone == null ? false : vendaPinComTelefone;
    }

    /**
     * Setters store the value as given, including null, with no validation. Defaults come only
     * from the getters.
     */
    public void setBloquearImpressao(Boolean bloquearImpressao) {
        this.bloquearImpressao = bloquearImpressao;
    }

    public void setBloquearPagamentoPremio(Boolean bloquearPagamentoPremio) {
        this.bloquearPagamentoPremio = bloquearPagamentoPremio;
    }

    public void setCancelamentoPassador(Boolean cancelamentoPassador) {
        this.cancelamentoPassador = cancelamentoPassador;
    }

    public void setCompartilharCupom(Boolean compartilharCupom) {
        this.compartilharCupom = compartilharCupom;
    }

    public void setConfiguracaoAplicativo(ConfiguracaoAplicativo configuracaoAplicativo) {
        this.configuracaoAplicativo = configuracaoAplicativo;
    }

    public void setConnectionPrinter(String connectionPrinter) {
        this.connectionPrinter = connectionPrinter;
    }

    public void setContaCorrente(Boolean contaCorrente) {
        this.contaCorrente = contaCorrente;
    }

    public void setDisplayPrinter(String displayPrinter) {
        this.displayPrinter = displayPrinter;
    }

    /**
     * A trailing slash passed here survives in the field until the next getDominio call.
     */
    public void setDominio(String dominio) {
        this.dominio = dominio;
    }

    public void setEnviarLocalizacaoGeo(Boolean enviarLocalizacaoGeo) {
        this.enviarLocalizacaoGeo = enviarLocalizacaoGeo;
    }

    public void setExibirComissoesPorFaixas(Boolean exibirComissoesPorFaixas) {
        this.exibirComissoesPorFaixas = exibirComissoesPorFaixas;
    }

    public void setExibirImpresso(Boolean exibirImpresso) {
        this.exibirImpresso = exibirImpresso;
    }

    public void setExibirMenuAffiliate(Boolean exibirMenuAffiliate) {
        this.exibirMenuAffiliate = exibirMenuAffiliate;
    }

    public void setExibirModalVenda(Boolean exibirModalVenda) {
        this.exibirModalVenda = exibirModalVenda;
    }

    public void setExibirPromocoes(Boolean exibirPromocoes) {
        this.exibirPromocoes = exibirPromocoes;
    }

    public void setFatorGanhoFixo(Float fatorGanhoFixo) {
        this.fatorGanhoFixo = fatorGanhoFixo;
    }

    public void setHabilitarAlivioPix(Boolean habilitarAlivioPix) {
        this.habilitarAlivioPix = habilitarAlivioPix;
    }

    public void setIdIntegracao(String idIntegracao) {
        this.idIntegracao = idIntegracao;
    }

    public void setIdModelPrinter(Integer idModelPrinter) {
        this.idModelPrinter = idModelPrinter;
    }

    public void setIdTipoUsuario(Integer idTipoUsuario) {
        this.idTipoUsuario = idTipoUsuario;
    }

    public void setImpressaoExclusiva(Boolean impressaoExclusiva) {
        this.impressaoExclusiva = impressaoExclusiva;
    }

    public void setIpOdinProcess(String ipOdinProcess) {
        this.ipOdinProcess = ipOdinProcess;
    }

    public void setItensMenuSolicitarSenhaGerencial(ItensMenuSenhaGerencial itensMenuSolicitarSenhaGerencial) {
        this.itensMenuSolicitarSenhaGerencial = itensMenuSolicitarSenhaGerencial;
    }

    public void setLiberarReimpressao(Boolean liberarReimpressao) {
        this.liberarReimpressao = liberarReimpressao;
    }

    public void setLimiteIsencaoImpostoGestorLoterico(LimiteIsencaoImpostoGestorLoterico limiteIsencaoImpostoGestorLoterico) {
        this.limiteIsencaoImpostoGestorLoterico = limiteIsencaoImpostoGestorLoterico;
    }

    public void setListarBilhetesPassador(Boolean listarBilhetesPassador) {
        this.listarBilhetesPassador = listarBilhetesPassador;
    }

    public void setNaoExibirStatusListagem(Boolean naoExibirStatusListagem) {
        this.naoExibirStatusListagem = naoExibirStatusListagem;
    }

    public void setNomeEstabelecimento(String nomeEstabelecimento) {
        this.nomeEstabelecimento = nomeEstabelecimento;
    }

    public void setNomePersonalizadoEmpresa(String nomePersonalizadoEmpresa) {
        this.nomePersonalizadoEmpresa = nomePersonalizadoEmpresa;
    }

    public void setNomeSite(String nomeSite) { this.nomeSite = nomeSite; }

    public void setNomeUsuario(String nomeUsuario) {
        this.nomeUsuario = nomeUsuario;
    }

    public void setPercentualDescontoRetornoPossivel(Double percentualDescontoRetornoPossivel) {
        this.percentualDescontoRetornoPossivel = percentualDescontoRetornoPossivel;
    }

    public void setPermiteCashOut(Boolean permiteCashOut) {
        this.permiteCashOut = permiteCashOut;
    }

    public void setPermiteSurpresinha(Boolean permiteSurpresinha) {
        this.permiteSurpresinha = permiteSurpresinha;
    }

    public void setPortaCom(Integer portaCom) {
        this.portaCom = portaCom;
    }

    public void setPortaOdinProcess(Integer portaOdinProcess) {
        this.portaOdinProcess = portaOdinProcess;
    }

    /**
     * Keeps the caller's list reference instead of copying it.
     */
    public void setProdutosHabilitados(List<Integer> produtosHabilitados) {
        this.produtosHabilitados = produtosHabilitados;
    }

    public void setQtdMaxItensCarrinho(Integer qtdMaxItensCarrinho) {
        this.qtdMaxItensCarrinho = qtdMaxItensCarrinho;
    }

    public void setRegistrarCliente(Boolean registrarCliente) {
        this.registrarCliente = registrarCliente;
    }

    public void setSaldoListagemPassador(Boolean saldoListagemPassador) {
        this.saldoListagemPassador = saldoListagemPassador;
    }

    /**
     * Passing null is allowed, and getSenhaGerencial then reads "".
     */
    public void setSenhaGerencial(String senhaGerencial) { this.senhaGerencial = senhaGerencial; }

    public void setSolicitarAutentiPagamentoPremio(Boolean solicitarAutentiPagamentoPremio) {
        this.solicitarAutentiPagamentoPremio = solicitarAutentiPagamentoPremio;
    }

    public void setTemRestricaoPagamentoPremio(Boolean temRestricaoPagamentoPremio) {
        this.temRestricaoPagamentoPremio = temRestricaoPagamentoPremio;
    }

    /**
     * Setting null brings back the -1f reading from getValorMaxPremio.
     */
    public void setValorMaxPremio(Float valorMaxPremio) {
        this.valorMaxPremio = valorMaxPremio;
    }

    public void setValorMinimoSenha(Float valorMinimoSenha) { this.valorMinimoSenha = valorMinimoSenha; }

    public void setValorPagoMax(Integer valorPagoMax) {
        this.valorPagoMax = valorPagoMax;
    }

    public void setValorPagoMin(Integer valorPagoMin) {
        this.valorPagoMin = valorPagoMin;
    }

    public void setValorPagoVariacao(Integer valorPagoVariacao) {
        this.valorPagoVariacao = valorPagoVariacao;
    }

    public void setVendaZenbeza(Boolean vendaZenbeza) {
        this.vendaZenbeza = vendaZenbeza;
    }

    public void setVendaZenbezaMenu(Boolean vendaZenbezaMenu) {
        this.vendaZenbezaMenu = vendaZenbezaMenu;
    }

    public void setVendaETicket(Boolean vendaETicket) {
        this.vendaETicket = vendaETicket;
    }

    public void setVendaPIN(Boolean vendaPIN) {
        this.vendaPIN = vendaPIN;
    }

    public void setVendaPINSiteParceiro(Boolean vendaPINSiteParceiro) {
        this.vendaPINSiteParceiro = vendaPINSiteParceiro;
    }

    public void setVendaPinComTelefone(Boolean vendaPinComTelefone) {
        this.vendaPinComTelefone = vendaPinComTelefone;
    }

    /**
     * A new Gson instance is built on every call. Gson leaves out null fields by default, and it
     * serializes nested objects field by field as well.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
