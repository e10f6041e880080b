/*
 * Declares the app's server endpoints for Retrofit to implement: sales, ticket reports and
 * details, prize payment, cancellation and cashout, promotions, printable reports, event listings,
 * payments and app-update checks. Each method only builds a Call, which the caller must execute or
 * enqueue before anything is sent. Every path begins with a slash, so Retrofit resolves it against
 * the host root of the base URL and drops any path the base URL carries. Several paths are
 * declared by more than one method with different verbs, keys or response types, so picking the
 * method picks the request shape and how the reply is decoded.
 */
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

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Body;

public interface SportingPlayApi {

    @POST("/sp/venda/zenbeza/")
    Call<VendaZenbezaLEResponse> sellZenbeza(@Body VendaZenbezaLEBody body);

    /**
     * sellPin, sellPinNew and sellPinOut all decode VendaPinResponse but post to /pin/, /pin/in
     * and /pin/out with three different body types, so switching method changes both the path and
     * the JSON sent.
     */
    @POST("/sp/venda/pin/")
    Call<VendaPinResponse> sellPin(@Body VendaPinBody body);

    @POST("/sp/venda/pin/in")
    Call<VendaPinResponse> sellPinNew(@Body VendaPinNewBody body);

    @POST("/sp/venda/pin/out")
    Call<VendaPinResponse> sellPinOut(@Body SaquePinNewBody body);

    @POST("/sp/venda/")
    Call<CarrinhoResponse> submitCart(@Body CarrinhoBody body);

    /**
     * ativos has three states: true and false send ativos=true or ativos=false, while null omits
     * the key entirely.
     */
    @GET("/sp/zenbeza")
    Call<BoloesResponse> getBoloes(@Query("ativos") Boolean ativos);

    /**
     * Keys follow parameter order: getEventGroups(1, 7) requests
     * /sp/gruposEvento?tipoEsporte=1&idFornecedor=7, and a null idFornecedor leaves only
     * tipoEsporte=1.
     */
    @GET("/sp/gruposEvento")
    Call<GruposEventos> getEventGroups(@Query("tipoEsporte") Integer tipoEsporte, @Query("idFornecedor") Integer idFornecedor);

    @GET("/sp/esportes")
    Call<ListarEsportesResponse> listSports();

    @POST("/sp/venda/autorizar/novoganho/bilhete/combinacao")
    Call<CarrinhoResponse> authorizeNewWinBet(@Body AutorizarNovoGanhoBilheteBody body);

    /**
     * listAllTickets, listTicketsByStatus and listTicketsByDate share this path and differ only in
     * the keys they append: listAllTickets sends the bare path, listTicketsByDate("a", "b") sends
     * ?dataInicio=a&dataFim=b, and listTicketsByStatus("a", "b", null) sends exactly that same
     * URL.
     */
    @GET("/sp/relatorio/bilhete/listar")
    Call<ListarBilhetesResponse> listAllTickets();

    /**
     * The dates and idStatus are plain Strings sent as given, so their format is the caller's
     * responsibility; nothing here validates or converts them.
     */
    @GET("/sp/relatorio/bilhete/listar")
    Call<ListarBilhetesResponse> listTicketsByStatus(
            @Query("dataInicio") String startDate,
            @Query("dataFim") String endDate,
            @Query("idStatus") String idStatus
    );

    @GET("/sp/relatorio/bilhete/listar")
    Call<ListarBilhetesResponse> listTicketsByDate(
            @Query("dataInicio") String startDate,
            @Query("dataFim") String endDate
    );

    /**
     * The Long id is written in decimal, so 123L becomes ?idBilhete=123; a null id sends the bare
     * path.
     */
    @GET("/sp/relatorio/bilhete/detalheEventos/listar")
    Call<DetalhesBilhetesUsuarioResponse> getTicketDetails(@Query("idBilhete") Long idBilhete);

    @POST("/sp/confirmaImpressao/")
    Call<OkOdinResponse> confirmPrint(@Body ConfirmaImpressaoBody body);

    @POST("/sp/venda/pin/confirmaImpressao")
    Call<OkOdinResponse> confirmPinPrint(@Body ConfirmaImpressaoPinBody body);

    /**
     * Same path as payPrizeTicket, but declared under GET with three keyed values instead of POST
     * with a body.
     */
    @GET("/sp/operacional/pagamento/bilhete/autenticacao")
    Call<ConsultaBilhetePremiadoResponse> getPaidTicketAuth(
            @Query("idBilhete") Long idBilhete,
            @Query("valorPago") Integer value,
            @Query("autenticacao") String auth
    );

    /**
     * On this path the verb alone decides the reply type: this POST decodes
     * PagamentoBilhetePremiadoResponse from a body, whereas getPaidTicketAuth decodes
     * ConsultaBilhetePremiadoResponse.
     */
    @POST("/sp/operacional/pagamento/bilhete/autenticacao")
    Call<PagamentoBilhetePremiadoResponse> payPrizeTicket(@Body PagamentoBilhetePremiadoBody body);

    /**
     * valorPago is an Integer, so no fractional amount can be expressed; passing null for it sends
     * only idBilhete.
     */
    @GET("/sp/operacional/cancelamento/bilhete")
    Call<ConsultaCancelamentoBilheteResponse> getCancellationPreview(
            @Query("idBilhete") Long idBilhete,
            @Query("valorPago") Integer value
    );

    /**
     * requestCancellation and requestTicketCancel post to the same path; the chosen method decides
     * only which body type is serialized and which response type the reply is decoded into.
     */
    @POST("/sp/operacional/cancelamento/bilhete/pedido/")
    Call<RequestCancellationResponse> requestCancellation(@Body requestCancellationBodyDTO body);

    @POST("/sp/operacional/cancelamento/bilhete/pedido/")
    Call<SolicitarCancelamentoBilheteResponse> requestTicketCancel(@Body SolicitarCancelamentoBilheteBody body);

    /**
     * Same path as requestCashout, declared under GET with idBilhete only.
     */
    @GET("/sp/operacional/venda/cashout")
    Call<PreRequestCashoutResponse> preRequestCashout(@Query("idBilhete") Long idBilhete);

    /**
     * A POST here decodes RequestCashoutResponse, while the GET in preRequestCashout decodes
     * PreRequestCashoutResponse, so the two replies need separate handling.
     */
    @POST("/sp/operacional/venda/cashout")
    Call<RequestCashoutResponse> requestCashout(@Body CashoutBodyDTO body);

    @GET("/sp/promocoes/usuario")
    Call<ListarPromocoesUsuarioResponse> getUserPromotions();

    /**
     * The promotion id travels as a String and is appended verbatim, unlike the numeric idBilhete
     * and idEvento keys.
     */
    @GET("/sp/promocao")
    Call<DadosPromocao> getPromotion(@Query("id") String idPromotion);

    @POST("/sp/promocao/habilitar/usuario")
    Call<OkOdinResponse> enablePromotion(@Body HabilitarPromocaoUsuarioBody body);

    /**
     * getMovementGuide, getResultsTable and getCommissionsByRange take the same two date keys and
     * decode CupomResponse, differing only in path.
     */
    @GET("/sp/relatorio/guiaMovimento")
    Call<CupomResponse> getMovementGuide(@Query("dataInicio") String startDate, @Query("dataFim") String endDate);

    /**
     * Four methods hit /sp/venda/reimpressao: getReprintCoupon and getReprintByTicket decode
     * CouponResponse, getReprintReceipt and getReprintReceiptByTicket decode CupomResponse; a
     * by-ticket method given a null idBilhete sends the same request as its no-argument partner.
     */
    @GET("/sp/venda/reimpressao")
    Call<CouponResponse> getReprintCoupon();

    @GET("/sp/venda/reimpressao")
    Call<CouponResponse> getReprintByTicket(@Query("idBilhete") Long idBilhete);

    @GET("/sp/relatorio/tabelaResultado")
    Call<CupomResponse> getResultsTable(@Query("dataInicio") String startDate, @Query("dataFim") String endDate);

    @GET("/sp/zenbeza/rascunho")
    Call<CupomResponse> getZenbezaDraft(@Query("idZenbeza") Integer idZenbeza);

    @GET("/sp/zenbeza/eventos")
    Call<ZenbezaEventosResponse> getZenbezaEvents(@Query("idZenbeza") Integer idZenbeza);

    @GET("/sp/circular")
    Call<CircularResponse> getCircular();

    /**
     * The codigoSaque value is sent as the caller's String unchanged, so leading zeros or letters
     * in a withdrawal code survive.
     */
    @GET("/sp/saque/preconsulta")
    Call<PreConsultaSaquePinResponse> getWithdrawalPreConsult(@Query("codigoSaque") String withdrawalCode);

    @POST("/sp/saque/")
    Call<SolicitarSaqueResponse> requestWithdrawal(@Body SolicitarSaqueBody body);

    @GET("/sp/menu/exibicao")
    Call<ConfiguracaoAplicativoResponse> getMenuDisplay();

    /**
     * Named as a getter but sent as a POST, so the CupomImgRequestBody goes in the request body
     * rather than the URL.
     */
    @POST("/sp/util/image/cupom")
    Call<CupomImgResponse> getCouponImage(@Body CupomImgRequestBody body);

    @GET("/sp/affiliate/qrcode")
    Call<ImpressaoQrCodeResponse> getAffiliateQrCode();

    /**
     * Declared under POST but takes no body or keyed values.
     */
    @POST("/sp/affiliate/qrcode/printer")
    Call<OkOdinResponse> printAffiliateQrCode();

    @GET("/sp/relatorio/comissoesPorFaixas")
    Call<CupomResponse> getCommissionsByRange(@Query("dataInicio") String startDate, @Query("dataFim") String endDate);

    /**
     * withoutCoupon maps to naoRetornaCupom: true sends naoRetornaCupom=true, and null drops the
     * key and sends only the two dates.
     */
    @GET("/sp/relatorio/caixa")
    Call<CaixaMovimentoResponse> getCashboxMovement(
            @Query("dataInicio") String startDate,
            @Query("dataFim") String endDate,
            @Query("naoRetornaCupom") Boolean withoutCoupon
    );

    /**
     * The path is spelled "raking" and must stay so to match the server. getZenbezaRankingByCode
     * uses the same path and key but passes idZenbeza as a String instead of an Integer.
     */
    @GET("/sp/zenbeza/raking")
    Call<CupomResponse> getZenbezaRanking(@Query("idZenbeza") Integer idZenbeza);

    /**
     * With a String id the value is sent verbatim, so "0042" keeps its leading zeros, which the
     * Integer overload cannot express.
     */
    @GET("/sp/zenbeza/raking")
    Call<CupomResponse> getZenbezaRankingByCode(@Query("idZenbeza") String idZenbeza);

    /**
     * getSubEventsPrematch and getSuperOdds both decode SubEventosPreMatchResponse for an
     * idEvento, the latter from the superodds subpath; getSubEventsLive uses its own live path and
     * response type.
     */
    @GET("/sp/subeventos/mobile")
    Call<SubEventosPreMatchResponse> getSubEventsPrematch(@Query("idEvento") Integer idEvento);

    @GET("/sp/subeventos/mobile/superodds")
    Call<SubEventosPreMatchResponse> getSuperOdds(@Query("idEvento") Integer idEvento);

    @GET("/sp/subeventos/aovivo/mobile")
    Call<SubEventosAoVivoResponse> getSubEventsLive(@Query("idEvento") Integer idEvento);

    /**
     * The checkout posts a body to the retail subpath, whereas the status check is a GET keyed
     * only by an invoice string.
     */
    @POST("/sp/payments/checkout/retail")
    Call<PaymentCheckoutResponse> checkoutRetail(@Body PaymentCheckoutBody body);

    @GET("/sp/payments/checkout/status")
    Call<StatusPagamentoQRCodeResponse> getQrPaymentStatus(@Query("invoice") String invoice);

    /**
     * The only path here with a /v2/ segment; each other path has no version segment.
     */
    @GET("/sp/v2/payments/methods")
    Call<MetodoPagamentoResponse> getPaymentMethods();

    @GET("/sp/venda/reimpressao")
    Call<CupomResponse> getReprintReceipt();

    @GET("/sp/venda/reimpressao")
    Call<CupomResponse> getReprintReceiptByTicket(@Query("idBilhete") Long idBilhete);

    /**
     * sellEticket and preConsultEticket are both POSTs with bodies; the preconsulta subpath sends
     * a ConsultaETicketBody and decodes ConsultaETicketResponse.
     */
    @POST("/sp/venda/eticket")
    Call<VendaEticketReponse> sellEticket(@Body VendaEticketBody body);

    @POST("/sp/venda/eticket/preconsulta")
    Call<ConsultaETicketResponse> preConsultEticket(@Body ConsultaETicketBody body);

    /**
     * The trailing slash is part of the path and is sent as written.
     */
    @POST("/sp/log/passador/sessao/")
    Call<OkOdinResponse> sendSessionLog(@Body LogSessaoBody body);

    /**
     * getChampionshipTable(true, 1, null) requests /sp/tabelaCampeonato?diario=true&tipoEsporte=1,
     * because the null group id is dropped.
     */
    @GET("/sp/tabelaCampeonato")
    Call<CupomResponse> getChampionshipTable(@Query("diario") Boolean isDiary, @Query("tipoEsporte") Integer sportId,
                                            @Query("idGrupoEvento") Integer groupEventId);

    /**
     * checkAppUpdate, checkAppUpdateWithDrive and checkAppUpdateBasic share this GET path and the
     * same five leading keys, differing only in an optional last key: consultarVersao, versaoDrive
     * or none. Since null keys are dropped, either of the first two called with a null last
     * argument sends the same request as checkAppUpdateBasic.
     */
    @GET("/sp/aplicacao/atualizar")
    Call<AtualizarAppResponse> checkAppUpdate(
            @Query("versao") String appVersion,
            @Query("tipoApp") Integer appType,
            @Query("plataforma") String platform,
            @Query("modelo") String deviceModel,
            @Query("serial") String deviceSerial,
            @Query("consultarVersao") Boolean checkVersionOnly
    );

    /**
     * Differs from the check path only by the trailing slash and the POST annotation with a body.
     */
    @POST("/sp/aplicacao/atualizar/")
    Call<AtualizarAppResponse> confirmAppUpdate(@Body ConfirmaAtualizacaoAppBody body);

    @GET("/sp/aplicacao/atualizar")
    Call<AtualizarAppResponse> checkAppUpdateWithDrive(
            @Query("versao") String appVersion,
            @Query("tipoApp") Integer appType,
            @Query("plataforma") String platform,
            @Query("modelo") String deviceModel,
            @Query("serial") String deviceSerial,
            @Query("versaoDrive") String driveVersion
    );

    @GET("/sp/aplicacao/atualizar")
    Call<AtualizarAppResponse> checkAppUpdateBasic(
            @Query("versao") String appVersion,
            @Query("tipoApp") Integer appType,
            @Query("plataforma") String platform,
            @Query("modelo") String deviceModel,
            @Query("serial") String deviceSerial
    );

    /**
     * getPrematchFull and getLiveEventsFull take the same tipoEsporte key, on /full and
     * /full/aovivo, and decode separate prematch and live response types.
     */
    @GET("/sp/gruposEvento/full")
    Call<EventosPrematchFullResponse> getPrematchFull(@Query("tipoEsporte") Integer sportId);

    @GET("/sp/gruposEvento/full/aovivo")
    Call<EventosAoVivoFullResponse> getLiveEventsFull(@Query("tipoEsporte") Integer sportId);

    /**
     * getEstablishmentLimits and getPinPartnerSites take no arguments, so each request carries
     * only its path.
     */
    @GET("/sp/usuario/limites/estabelecimento/usoDiario")
    Call<LimitesEstabalecimentoResponse> getEstablishmentLimits();

    @GET("/sp/pin/sitesParceiros")
    Call<SitesParceirosPinResponse> getPinPartnerSites();
}
