package app.api;

import obnenia.sportingplay.info.cambistamobile.entities.GruposEventos;
import obnenia.sportingplay.info.cambistamobile.entities.ListarEsportesResponse;
import obnenia.sportingplay.info.cambistamobile.entities.OkOdinResponse;
import obnenia.sportingplay.info.cambistamobile.entities.atualizacao.AtualizarAppResponse;
import obnenia.sportingplay.info.cambistamobile.entities.atualizacao.ConfirmaAtualizacaoAppBody;
import obnenia.sportingplay.info.cambistamobile.entities.atualizacao.LogSessaoBody;
import obnenia.sportingplay.info.cambistamobile.entities.zenbeza.ZenbezaEventosResponse;
import obnenia.sportingplay.info.cambistamobile.entities.zenbeza.BoloesResponse;
import obnenia.sportingplay.info.cambistamobile.entities.zenbeza.VendaZenbezaLEBody;
import obnenia.sportingplay.info.cambistamobile.entities.zenbeza.VendaZenbezaLEResponse;
import obnenia.sportingplay.info.cambistamobile.entities.configuracaoAplicativo.ConfiguracaoAplicativoResponse;
import obnenia.sportingplay.info.cambistamobile.entities.estabelecimento.LimitesEstabalecimentoResponse;
import obnenia.sportingplay.info.cambistamobile.entities.eventosAoVivo.EventosAoVivoFullResponse;
import obnenia.sportingplay.info.cambistamobile.entities.eventosPrematch.EventosPrematchFullResponse;
import obnenia.sportingplay.info.cambistamobile.entities.impressaoqrcodeaffiliate.ImpressaoQrCodeResponse;
import obnenia.sportingplay.info.cambistamobile.entities.operacional.CircularResponse;
import obnenia.sportingplay.info.cambistamobile.entities.operacional.ConsultaBilhetePremiadoResponse;
import obnenia.sportingplay.info.cambistamobile.entities.operacional.ConsultaCancelamentoBilheteResponse;
import obnenia.sportingplay.info.cambistamobile.entities.operacional.PagamentoBilhetePremiadoBody;
import obnenia.sportingplay.info.cambistamobile.entities.operacional.PagamentoBilhetePremiadoResponse;
import obnenia.sportingplay.info.cambistamobile.entities.operacional.SolicitarCancelamentoBilheteBody;
import obnenia.sportingplay.info.cambistamobile.entities.operacional.SolicitarCancelamentoBilheteResponse;
import obnenia.sportingplay.info.cambistamobile.entities.pin.ConsultaETicketBody;
import obnenia.sportingplay.info.cambistamobile.entities.pin.ConsultaETicketResponse;
import obnenia.sportingplay.info.cambistamobile.entities.pin.PreConsultaSaquePinResponse;
import obnenia.sportingplay.info.cambistamobile.entities.pin.SaquePinNewBody;
import obnenia.sportingplay.info.cambistamobile.entities.pin.SitesParceirosPinResponse;
import obnenia.sportingplay.info.cambistamobile.entities.pin.SolicitarSaqueBody;
import obnenia.sportingplay.info.cambistamobile.entities.pin.SolicitarSaqueResponse;
import obnenia.sportingplay.info.cambistamobile.entities.pin.VendaEticketBody;
import obnenia.sportingplay.info.cambistamobile.entities.pin.VendaEticketReponse;
import obnenia.sportingplay.info.cambistamobile.entities.pin.VendaPinBody;
import obnenia.sportingplay.info.cambistamobile.entities.pin.VendaPinNewBody;
import obnenia.sportingplay.info.cambistamobile.entities.pin.VendaPinResponse;
import obnenia.sportingplay.info.cambistamobile.entities.promocoes.DadosPromocao;
import obnenia.sportingplay.info.cambistamobile.entities.promocoes.HabilitarPromocaoUsuarioBody;
import obnenia.sportingplay.info.cambistamobile.entities.promocoes.ListarPromocoesUsuarioResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.CaixaMovimentoResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.CupomResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.DetalhesBilhetesUsuarioResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.ListarBilhetesResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.cashout.CashoutBodyDTO;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.cashout.PreRequestCashoutResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.cashout.RequestCashoutResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.coupon.CouponResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.ticket.RequestCancellationResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.ticket.requestCancellationBodyDTO;
import obnenia.sportingplay.info.cambistamobile.entities.subEventosAoVivo.SubEventosAoVivoResponse;
import obnenia.sportingplay.info.cambistamobile.entities.subEventosPrematch.SubEventosPreMatchResponse;
import obnenia.sportingplay.info.cambistamobile.entities.venda.AutorizarNovoGanhoBilheteBody;
import obnenia.sportingplay.info.cambistamobile.entities.venda.CarrinhoBody;
import obnenia.sportingplay.info.cambistamobile.entities.venda.CarrinhoResponse;
import obnenia.sportingplay.info.cambistamobile.entities.venda.ConfirmaImpressaoBody;
import obnenia.sportingplay.info.cambistamobile.entities.venda.ConfirmaImpressaoPinBody;
import obnenia.sportingplay.info.cambistamobile.entities.venda.CupomImgRequestBody;
import obnenia.sportingplay.info.cambistamobile.entities.venda.CupomImgResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.metodopagamento.MetodoPagamentoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.paymentCheckout.PaymentCheckoutBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.paymentCheckout.PaymentCheckoutResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.verificastatusqrcode.StatusPagamentoQRCodeResponse;

import x9.b_2;
import z9.f_2;
import z9.o_2;
import z9.t_2;

/**
 * Paths must match the server exactly, including trailing slashes. "/sp/venda/" and
 * "/sp/aplicacao/atualizar/" end in one, while most do not. Several paths are declared more than
 * once. Those methods differ in annotation, parameters or types, so editing one path leaves its
 * siblings unchanged. In annotated parameters the string, not the Java name, is the key; for
 * example, value is keyed as "valorPago". All parameters are boxed types, so a caller can pass
 * null.
 */
public interface SportingPlayApi {

    @o_2("/sp/venda/zenbeza/")
    b_2<VendaZenbezaLEResponse> sellZenbeza(@z9.a_2 VendaZenbezaLEBody body);

    /**
     * sellPin, sellPinNew and sellPinOut take three different body types but all return
     * VendaPinResponse.
     */
    @o_2("/sp/venda/pin/")
    b_2<VendaPinResponse> sellPin(@z9.a_2 VendaPinBody body);

    @o_2("/sp/venda/pin/in")
    b_2<VendaPinResponse> sellPinNew(@z9.a_2 VendaPinNewBody body);

    @o_2("/sp/venda/pin/out")
    b_2<VendaPinResponse> sellPinOut(@z9.a_2 SaquePinNewBody body);

    /**
     * submitCart and authorizeNewWinBet both return CarrinhoResponse.
     */
    @o_2("/sp/venda/")
    b_2<CarrinhoResponse> submitCart(@z9.a_2 CarrinhoBody body);

    @f_2("/sp/zenbeza")
    b_2<BoloesResponse> getBoloes(@t_2("ativos") Boolean ativos);

    @f_2("/sp/gruposEvento")
    b_2<GruposEventos> getEventGroups(@t_2("tipoEsporte") Integer tipoEsporte, @t_2("idFornecedor") Integer idFornecedor);

    @f_2("/sp/esportes")
    b_2<ListarEsportesResponse> listSports();

    @o_2("/sp/venda/autorizar/novoganho/bilhete/combinacao")
    b_2<CarrinhoResponse> authorizeNewWinBet(@z9.a_2 AutorizarNovoGanhoBilheteBody body);

    /**
     * This path is declared three times. Here it takes no keys. listTicketsByDate adds dataInicio
     * and dataFim, and listTicketsByStatus adds idStatus as well. Dates are plain Strings, so
     * their format is set by the caller.
     */
    @f_2("/sp/relatorio/bilhete/listar")
    b_2<ListarBilhetesResponse> listAllTickets();

    @f_2("/sp/relatorio/bilhete/listar")
    b_2<ListarBilhetesResponse> listTicketsByStatus(
            @t_2("dataInicio") String startDate,
            @t_2("dataFim") String endDate,
            @t_2("idStatus") String idStatus
    );

    @f_2("/sp/relatorio/bilhete/listar")
    b_2<ListarBilhetesResponse> listTicketsByDate(
            @t_2("dataInicio") String startDate,
            @t_2("dataFim") String endDate
    );

    @f_2("/sp/relatorio/bilhete/detalheEventos/listar")
    b_2<DetalhesBilhetesUsuarioResponse> getTicketDetails(@t_2("idBilhete") Long idBilhete);

    @o_2("/sp/confirmaImpressao/")
    b_2<OkOdinResponse> confirmPrint(@z9.a_2 ConfirmaImpressaoBody body);

    @o_2("/sp/venda/pin/confirmaImpressao")
    b_2<OkOdinResponse> confirmPinPrint(@z9.a_2 ConfirmaImpressaoPinBody body);

    /**
     * Same path as payPrizeTicket, but declared under f_2 with three keyed values instead of o_2
     * with a body.
     */
    @f_2("/sp/operacional/pagamento/bilhete/autenticacao")
    b_2<ConsultaBilhetePremiadoResponse> getPaidTicketAuth(
            @t_2("idBilhete") Long idBilhete,
            @t_2("valorPago") Integer value,
            @t_2("autenticacao") String auth
    );

    @o_2("/sp/operacional/pagamento/bilhete/autenticacao")
    b_2<PagamentoBilhetePremiadoResponse> payPrizeTicket(@z9.a_2 PagamentoBilhetePremiadoBody body);

    /**
     * Takes the same idBilhete and valorPago keys as getPaidTicketAuth, without autenticacao.
     */
    @f_2("/sp/operacional/cancelamento/bilhete")
    b_2<ConsultaCancelamentoBilheteResponse> getCancellationPreview(
            @t_2("idBilhete") Long idBilhete,
            @t_2("valorPago") Integer value
    );

    /**
     * requestCancellation and requestTicketCancel share this path and annotation but take and
     * return different types. A server change to this endpoint affects both.
     */
    @o_2("/sp/operacional/cancelamento/bilhete/pedido/")
    b_2<RequestCancellationResponse> requestCancellation(@z9.a_2 requestCancellationBodyDTO body);

    @o_2("/sp/operacional/cancelamento/bilhete/pedido/")
    b_2<SolicitarCancelamentoBilheteResponse> requestTicketCancel(@z9.a_2 SolicitarCancelamentoBilheteBody body);

    /**
     * Same path as requestCashout, declared under f_2 with idBilhete only.
     */
    @f_2("/sp/operacional/venda/cashout")
    b_2<PreRequestCashoutResponse> preRequestCashout(@t_2("idBilhete") Long idBilhete);

    @o_2("/sp/operacional/venda/cashout")
    b_2<RequestCashoutResponse> requestCashout(@z9.a_2 CashoutBodyDTO body);

    @f_2("/sp/promocoes/usuario")
    b_2<ListarPromocoesUsuarioResponse> getUserPromotions();

    @f_2("/sp/promocao")
    b_2<DadosPromocao> getPromotion(@t_2("id") String idPromotion);

    @o_2("/sp/promocao/habilitar/usuario")
    b_2<OkOdinResponse> enablePromotion(@z9.a_2 HabilitarPromocaoUsuarioBody body);

    @f_2("/sp/relatorio/guiaMovimento")
    b_2<CupomResponse> getMovementGuide(@t_2("dataInicio") String startDate, @t_2("dataFim") String endDate);

    /**
     * "/sp/venda/reimpressao" is declared four times, with and without idBilhete. It returns
     * CouponResponse here and in getReprintByTicket, but CupomResponse in getReprintReceipt and
     * getReprintReceiptByTicket.
     */
    @f_2("/sp/venda/reimpressao")
    b_2<CouponResponse> getReprintCoupon();

    @f_2("/sp/venda/reimpressao")
    b_2<CouponResponse> getReprintByTicket(@t_2("idBilhete") Long idBilhete);

    @f_2("/sp/relatorio/tabelaResultado")
    b_2<CupomResponse> getResultsTable(@t_2("dataInicio") String startDate, @t_2("dataFim") String endDate);

    @f_2("/sp/zenbeza/rascunho")
    b_2<CupomResponse> getZenbezaDraft(@t_2("idZenbeza") Integer idZenbeza);

    @f_2("/sp/zenbeza/eventos")
    b_2<ZenbezaEventosResponse> getZenbezaEvents(@t_2("idZenbeza") Integer idZenbeza);

    @f_2("/sp/circular")
    b_2<CircularResponse> getCircular();

    @f_2("/sp/saque/preconsulta")
    b_2<PreConsultaSaquePinResponse> getWithdrawalPreConsult(@t_2("codigoSaque") String withdrawalCode);

    @o_2("/sp/saque/")
    b_2<SolicitarSaqueResponse> requestWithdrawal(@z9.a_2 SolicitarSaqueBody body);

    @f_2("/sp/menu/exibicao")
    b_2<ConfiguracaoAplicativoResponse> getMenuDisplay();

    @o_2("/sp/util/image/cupom")
    b_2<CupomImgResponse> getCouponImage(@z9.a_2 CupomImgRequestBody body);

    @f_2("/sp/affiliate/qrcode")
    b_2<ImpressaoQrCodeResponse> getAffiliateQrCode();

    /**
     * Declared under o_2 but takes no body or keyed values.
     */
    @o_2("/sp/affiliate/qrcode/printer")
    b_2<OkOdinResponse> printAffiliateQrCode();

    @f_2("/sp/relatorio/comissoesPorFaixas")
    b_2<CupomResponse> getCommissionsByRange(@t_2("dataInicio") String startDate, @t_2("dataFim") String endDate);

    /**
     * The key is phrased as a negation, so true asks for no coupon, matching the parameter name
     * withoutCoupon.
     */
    @f_2("/sp/relatorio/caixa")
    b_2<CaixaMovimentoResponse> getCashboxMovement(
            @t_2("dataInicio") String startDate,
            @t_2("dataFim") String endDate,
            @t_2("naoRetornaCupom") Boolean withoutCoupon
    );

    /**
     * The path is spelled "raking" and must stay so to match the server. getZenbezaRankingByCode
     * uses the same path and key but passes idZenbeza as a String instead of an Integer.
     */
    @f_2("/sp/zenbeza/raking")
    b_2<CupomResponse> getZenbezaRanking(@t_2("idZenbeza") Integer idZenbeza);

    @f_2("/sp/zenbeza/raking")
    b_2<CupomResponse> getZenbezaRankingByCode(@t_2("idZenbeza") String idZenbeza);

    /**
     * getSubEventsPrematch and getSuperOdds take the same key and return the same type. Only the
     * "/superodds" path suffix tells them apart.
     */
    @f_2("/sp/subeventos/mobile")
    b_2<SubEventosPreMatchResponse> getSubEventsPrematch(@t_2("idEvento") Integer idEvento);

    @f_2("/sp/subeventos/mobile/superodds")
    b_2<SubEventosPreMatchResponse> getSuperOdds(@t_2("idEvento") Integer idEvento);

    /**
     * Same idEvento key as the prematch variants, but returns the live response type.
     */
    @f_2("/sp/subeventos/aovivo/mobile")
    b_2<SubEventosAoVivoResponse> getSubEventsLive(@t_2("idEvento") Integer idEvento);

    @o_2("/sp/payments/checkout/retail")
    b_2<PaymentCheckoutResponse> checkoutRetail(@z9.a_2 PaymentCheckoutBody body);

    @f_2("/sp/payments/checkout/status")
    b_2<StatusPagamentoQRCodeResponse> getQrPaymentStatus(@t_2("invoice") String invoice);

    @f_2("/sp/v2/payments/methods")
    b_2<MetodoPagamentoResponse> getPaymentMethods();

    @f_2("/sp/venda/reimpressao")
    b_2<CupomResponse> getReprintReceipt();

    @f_2("/sp/venda/reimpressao")
    b_2<CupomResponse> getReprintReceiptByTicket(@t_2("idBilhete") Long idBilhete);

    @o_2("/sp/venda/eticket")
    b_2<VendaEticketReponse> sellEticket(@z9.a_2 VendaEticketBody body);

    @o_2("/sp/venda/eticket/preconsulta")
    b_2<ConsultaETicketResponse> preConsultEticket(@z9.a_2 ConsultaETicketBody body);

    @o_2("/sp/log/passador/sessao/")
    b_2<OkOdinResponse> sendSessionLog(@z9.a_2 LogSessaoBody body);

    /**
     * The key "diario" maps to isDiary. All three values are boxed, so any may be passed as null.
     */
    @f_2("/sp/tabelaCampeonato")
    b_2<CupomResponse> getChampionshipTable(@t_2("diario") Boolean isDiary, @t_2("tipoEsporte") Integer sportId,
                                            @t_2("idGrupoEvento") Integer groupEventId);

    /**
     * Three methods query this path with the same five leading keys. This one adds
     * consultarVersao, checkAppUpdateWithDrive adds versaoDrive, and checkAppUpdateBasic adds
     * neither.
     */
    @f_2("/sp/aplicacao/atualizar")
    b_2<AtualizarAppResponse> checkAppUpdate(
            @t_2("versao") String appVersion,
            @t_2("tipoApp") Integer appType,
            @t_2("plataforma") String platform,
            @t_2("modelo") String deviceModel,
            @t_2("serial") String deviceSerial,
            @t_2("consultarVersao") Boolean checkVersionOnly
    );

    /**
     * Differs from the check path only by the trailing slash and the o_2 annotation with a body.
     */
    @o_2("/sp/aplicacao/atualizar/")
    b_2<AtualizarAppResponse> confirmAppUpdate(@z9.a_2 ConfirmaAtualizacaoAppBody body);

    @f_2("/sp/aplicacao/atualizar")
    b_2<AtualizarAppResponse> checkAppUpdateWithDrive(
            @t_2("versao") String appVersion,
            @t_2("tipoApp") Integer appType,
            @t_2("plataforma") String platform,
            @t_2("modelo") String deviceModel,
            @t_2("serial") String deviceSerial,
            @t_2("versaoDrive") String driveVersion
    );

    @f_2("/sp/aplicacao/atualizar")
    b_2<AtualizarAppResponse> checkAppUpdateBasic(
            @t_2("versao") String appVersion,
            @t_2("tipoApp") Integer appType,
            @t_2("plataforma") String platform,
            @t_2("modelo") String deviceModel,
            @t_2("serial") String deviceSerial
    );

    /**
     * getPrematchFull and getLiveEventsFull differ by the "/aovivo" suffix and their response
     * types. Both key the sport as tipoEsporte, as getEventGroups does.
     */
    @f_2("/sp/gruposEvento/full")
    b_2<EventosPrematchFullResponse> getPrematchFull(@t_2("tipoEsporte") Integer sportId);

    @f_2("/sp/gruposEvento/full/aovivo")
    b_2<EventosAoVivoFullResponse> getLiveEventsFull(@t_2("tipoEsporte") Integer sportId);

    @f_2("/sp/usuario/limites/estabelecimento/usoDiario")
    b_2<LimitesEstabalecimentoResponse> getEstablishmentLimits();

    @f_2("/sp/pin/sitesParceiros")
    b_2<SitesParceirosPinResponse> getPinPartnerSites();
}
