/*
 * Takes a bet ticket from validation through submission, payment and receipt printing. It sits
 * between a BetView and a BetDataSource and extends TransactionFlow for transaction status. The
 * usual path is validateBet, then submitBet, which builds the request body with montarJogoBody and
 * stores it in jogoAtual. processarPagamento then either launches integrated payment or goes
 * straight to enviarAposta, which builds the Comprovante and posts the body; callbackJogo handles
 * the reply by printing, delivering the receipt, or rebuilding the cart when bets exceeded limits.
 * The fields jogoAtual, comprovante, envioModel, viasRestantes and temRepeticao carry state
 * between these asynchronous steps, so the callback relies on enviarAposta or sendGame having set
 * them first.
 */
package app.bet2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import app.betting3.CachedState;
import app.betting3.BetNumbers;
import app.betting3.ErrorLogger;
import app.betting3.ExtractionRules;
import app.betting3.GameTypeLoader;
import app.betting3.ImpressoraHelper;
import app.betting3.JogoNameResolver;
import app.betting3.ListFunctions;
import app.betting3.LocationTracker;
import app.betting3.MensagemMobileQuery;
import app.betting3.BetDescriber;
import app.betting3.PuleSender;

import app.betting4.BetOption;
import app.betting4.BetRequest;

import app.bets.DeviceInfo;
import app.dao.ObneniaDaoSession;
import app.promotion.PromotionHelper;
import app.sync2.ConfigSync;
import app.transaction.TransactionFlow;

import api.ApiClient;
import api.JogoApi;
import payment.PaymentLauncher;
import util.LongComparison;

import o9.ChaveCotada;
import o9.ChaveCotadaNumero;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.JalveDorPrinter;
import app.receipt.BetReceiptPrinter3;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter5;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ApostaCotada;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Transacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaServiceModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.BrindeExtracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Cotada;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroCota;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroInput;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroPremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PagamentoTransacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.consultacotadas.ConsultaCotadasBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.consultacotadas.RetornoConsultaResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.ApostaOnline;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoResponse;

import com.google.gson.Gson;
import com.greendao.model.ApostaCotadaDao;
import com.greendao.model.TipoJogoDao;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.StringUtils;

import okhttp3.OkHttpClient;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One bet is tracked at a time through jogoAtual, and the fields below stay set across the payment
 * and network callbacks until clearBets or a new submission replaces them.
 */
public class JogoPresenter extends TransactionFlow implements BetPresenter {
    private final int limite = 100;
    private BetView view;
    private BetDataSource configRepo;
    /**
     * Copies still to print: loaded from getExtraCopies when a printed receipt allows several
     * copies, decremented by showReceipt, and returned by getCopyCount.
     */
    private long viasRestantes;
    /**
     * Request body of the bet in progress. submitBet and sendGame set it, enviarAposta, the
     * callback and the payment listener read it, and clearBets resets it to null.
     */
    private JogoBody jogoAtual;
    /**
     * Text stored by showMessage and copied into every new body as vchPreTicket by montarJogoBody;
     * it stays null until showMessage is called.
     */
    private String preTicket;
    /**
     * Kept only when integrated payment needs a method selection, so that onActivityResult can
     * send the same model once payment returns.
     */
    private ApostaEnvioModel envioModel;
    /**
     * Receipt data built by enviarAposta before the request goes out; the success branch of
     * callbackJogo completes it from the reply and prints it.
     */
    private Comprovante comprovante;
    /**
     * Passed to BetDescriber.checkPuleAmount in validateBet; nothing in this class sets it away
     * from false.
     */
    private Boolean permitirValorElevado = false;
    /**
     * Set by aplicarPremiosExcedidos when an adjusted list holds a bet that was not typed by the
     * user. Nothing here resets it, so once true it forces full printing on every later receipt
     * built by this presenter.
     */
    private boolean temRepeticao = false;

    /**
     * Creates its own BetDataSourceImpl for all configuration reads; jogoAtual stays empty until a
     * bet is submitted.
     */
    public JogoPresenter(BetView view) {
        this.view = view;
        this.configRepo = new BetDataSourceImpl();
        jogoAtual = null;
    }

    /**
     * Handles a defense reply, whether it comes from the server or from the payment listener's -5
     * code. Exceeded numbers are removed from the view's bets or their values are reduced, the
     * surviving bets are re-added, and the view finishes the bet. The list of exceeded bets is
     * then shown in a dialog and the form is cleared.
     */
    private void exibirApostasExcedidas(JogoResponse jogo) {
        // When the view is confirmed, the rateio switch is off during the rebuild and back on at
        // the end. The same flag makes aplicarPremiosExcedidos multiply each exceeded value by the
        // number of draws.
        boolean eProcessaIntermediario = view.isConfirmed();
        if (eProcessaIntermediario) view.setRateioSwitch(false);
        // A copy, so removals made by aplicarPremiosExcedidos change this working list and not the
        // list the view returned.
        List<Aposta> apostas = new ArrayList<>(view.getBets());
        List<ApostaOnline> apostasOnline = jogo.arrApostaOnline;
        StringBuilder apostasPremioExcedido = new StringBuilder();
        apostasPremioExcedido.append("Aposta(s) excedida(s): ");
        aplicarPremiosExcedidos(apostas, apostasOnline, apostasPremioExcedido, eProcessaIntermediario);
        reatribuirApostas(apostas);
        List<Aposta> listaApostas = view.getBets();
        // A gift bet left alone after the adjustments is removed too.
        if (listaApostas.size() == 1 && listaApostas.get(0).getBitBrinde()) {
            view.removeAposta(listaApostas.get(0));
        }
        view.onBetSuccess();
        view.finishBetting();
        if (eProcessaIntermediario) view.setRateioSwitch(true);
        view.showLoader(false);
        view.showMessageDialog("ATENÇÃO!", apostasPremioExcedido.toString());
        view.clearForm();
    }

    private static boolean naoBrinde(Aposta aposta) { return !aposta.getBitBrinde(); }

    private static String numeroBrinde(BrindeExtracao brinde) { return brinde.strNumero; }

    /**
     * Each entry has the form number#draw; for example "1234#5" gives strNumero "1234" and
     * tnyExtracao 5. An entry without '#' or with a non-numeric draw throws, and handleResponse's
     * catch then reports the failure.
     */
    private List<BrindeExtracao> parseBrindes(String[] brindesArray) {
        List<BrindeExtracao> brindes = new ArrayList<>();
        for(String brinde : brindesArray){
            String[] partes = brinde.split("#");
            BrindeExtracao brindeExtracao = new BrindeExtracao();
            brindeExtracao.strNumero = partes[0];
            brindeExtracao.tnyExtracao = Integer.parseInt(partes[1]);
            brindes.add(brindeExtracao);
        }
        return brindes;
    }

    /**
     * Draws random numbers for the game type with BetDescriber.randomFillNumbers until one is not
     * in the list from configRepo.getGameNames.
     */
    private String gerarNumeroBrinde(TipoJogo tipoJogo, Date dataJogo, long tnyExtracao, List<Extracao> extracoes) {
        getLocaleConfig().getBitSorteioBrindeUnico();
        String mlBrinde;
        List<String> numerosUtilizados = configRepo.getGameNames();
        do {
            mlBrinde = BetDescriber.randomFillNumbers("", tipoJogo);
        } while (numerosUtilizados.contains(mlBrinde));
        return mlBrinde;
    }

    /**
     * Bolão receipts use app.receipt.JalveDorPrinter on SmartRed devices and JalveDorPrinter elsewhere.
     * Compressed printing applies only when the locale asks for it and the game is not instant.
     */
    private ReceiptPrinter criarComprovante(boolean isZenbeza, boolean isCompressed, boolean isInstantaneo) {
        if (isZenbeza) {
            return SportingApplication.getInstance().isSmartRed() ? new app.receipt.JalveDorPrinter(comprovante) : new JalveDorPrinter(comprovante);
        } else if (isCompressed && !isInstantaneo) {
            return new BetReceiptPrinter3(comprovante);
        } else {
            return new ReceiptPrinter5(comprovante);
        }
    }

    /**
     * Returns the first non-empty repetition gift number among the bets, or an empty string when
     * no bet has one. criarBrinde tries this number before generating a random one.
     */
    private String buscarNumeroRepeticao(List<Aposta> apostas) {
        for(Aposta aposta: apostas){
            if(aposta.getNumeroMilharBrindeRepeticao() != null && aposta.getNumeroMilharBrindeRepeticao().length() > 0)
                return aposta.getNumeroMilharBrindeRepeticao();
        }
        return "";
    }

    /**
     * With apenasData true, returns today at 00:00:00.000 in the default time zone; otherwise
     * returns the current instant. Callers compare dates against the midnight value.
     */
    private Date getDataDia(boolean apenasData) {
        Calendar calendar = Calendar.getInstance();
        if(apenasData){
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return calendar.getTime();
    }

    /**
     * Gives the last pule of the ticket. When arrIntNumeroPule is present its final element is
     * used, so [101, 102, 103] gives 103. Otherwise the result is the first pule plus one per
     * extra draw, so intNumeroPule 100 with three draws gives 102.
     */
    private long calcularPuleFinal(JogoResponse jogoResponse, List<ExtracaoDataAposta> extracoesDatasAposta) {
        if (jogoResponse.arrIntNumeroPule != null && jogoResponse.arrIntNumeroPule.length > 0) {
            return jogoResponse.arrIntNumeroPule[jogoResponse.arrIntNumeroPule.length - 1];
        }
        return jogoResponse.intNumeroPule + (extracoesDatasAposta.size() - 1);
    }

    /**
     * Runs after payment, or without it. It fills the stored jogoAtual with payment details and
     * terminal time, builds the Comprovante that the callback later completes, and posts the body
     * with callbackJogo as handler. Any exception along the way is shown, logged and passed to
     * cancelWithReason.
     */
    private void enviarAposta(ApostaEnvioModel envioModel, PagamentoTransacao pagamentoTransacao) {
        try {
            // Without a gateway client nothing is sent, and the user is asked to configure
            // integrated authentication.
            if(SportingApplication.getGatewayClient() != null) {
                ConfiguracaoLocalidade configLocalidade = getLocaleConfig();
                configRepo.getConfig();
                Date sdtDataExtracao  = envioModel.getSdtDataExtracao();
                List<Aposta> lstAposta = envioModel.getLstAposta();
                List<Extracao> lstExtracao = envioModel.getLstExtracao();
                long intNumeroPule = envioModel.getIntNumeroPule();
                String strCodigoSeguranca  = envioModel.getStrCodigoSeguranca();
                // A zero pule is refused before anything is sorted or sent, and the message asks
                // the user to redo the bet.
                if (intNumeroPule == 0) {
                    ErrorLogger.logMessage("Erro de pule zerada.", "Número que seria enviado: " + intNumeroPule);
                    view.showMessageDialog("Erro Inesperado", "Ocorreu um erro ao recuperar o número da pule. Refaça sua aposta.");
                    view.showLoader(false);
                    return;
                }

                // Draws are ordered by ascending tnyIndice, so the receipt and the per-draw date
                // list follow draw order.
                Collections.sort(lstExtracao, (o1, o2) -> compararIndiceOrdem(o1, o2));
                // Every draw gets the same yyyy-MM-dd date, taken from the model's draw date.
                String dataExtracao = new SimpleDateFormat("yyyy-MM-dd").format(sdtDataExtracao);

                List<ExtracaoDataAposta> extracoesDatasAposta = new ArrayList<>();
                Collections.sort(lstExtracao, (o1, o2) -> compararIndiceDiferencaOrdem(o1, o2));

                // One ExtracaoDataAposta per selected draw. The callback later uses this list to
                // count pules and to fetch draw messages.
                for (Extracao extracao: lstExtracao) {
                    ExtracaoDataAposta extracaoData = new ExtracaoDataAposta();
                    extracaoData.setTnyExtracao(extracao.getTnyExtracao());
                    extracaoData.setSdtData(dataExtracao);
                    extracoesDatasAposta.add(extracaoData);
                }

                // The body built in submitBet is changed in place, so jogoAtual carries the
                // payment data whenever the callback or a resend reads it.
                JogoBody jogoBody = jogoAtual;

                // With a payment, the first payment entry supplies the method and group ids and
                // the pre-validation guid is copied. Without one, the guid is set to an empty
                // string, and the callback reads an empty guid as "no payment was taken".
                if(pagamentoTransacao != null) {
                    jogoBody.setPagamentoTransacao(pagamentoTransacao);
                    if(pagamentoTransacao.pagamentos != null && pagamentoTransacao.pagamentos.size() > 0) {
                        jogoBody.setTnyMeioPagamentoTransacao(pagamentoTransacao.pagamentos.get(0).tnyFormaPagamento.intValue());
                        jogoBody.setTnyGrupoMeioPagamento(pagamentoTransacao.pagamentos.get(0).idGrupo.intValue());
                    }
                    jogoBody.setVchGuidPreValidacao(pagamentoTransacao.guidPreValidacao);
                } else {
                    jogoBody.setVchGuidPreValidacao("");
                }

                // The terminal time is stamped at send time, replacing the value written when the
                // body was built.
                jogoBody.setSdtDataHoraTerminal(DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));

                comprovante = new Comprovante();
                // Full printing is forced when a repetition was seen during a defense adjustment
                // or when any bet asks for it.
                comprovante.setForcaImpressaoCompleta((temRepeticao || ListFunctions.filter(lstAposta, aposta -> aposta.getBitImpressaoCompleta()).size() > 0));
                // Cota-category bets are split for the receipt by prepararApostas; other lists
                // pass through unchanged.
                comprovante.setLstApostas(prepararApostas(lstAposta));
                comprovante.setLstExtracaoDataSelecionada(extracoesDatasAposta);
                comprovante.setLstExtracao(lstExtracao);
                comprovante.setStrDataJogo(dataExtracao);
                // Starts from the locally known pule; the success callback overwrites it with the
                // server's intNumeroPule.
                comprovante.setNumeroPuleInicial(intNumeroPule);
                comprovante.setStrCodigoSeguranca(strCodigoSeguranca);
                comprovante.setConfig(configRepo.getConfig());
                comprovante.setConfigLocalidade(configRepo.getLocaleConfig());
                // The view is cast to Context, so a BetView used here must also be a Context,
                // otherwise this line throws ClassCastException.
                comprovante.setContext((Context) view);
                comprovante.setIntPercentualBonus(configLocalidade.getIntPercBonus());
                
                if(pagamentoTransacao != null && pagamentoTransacao.pagamentos != null && pagamentoTransacao.pagamentos.size() > 0) {
                    comprovante.setIdGroupPagamento(pagamentoTransacao.pagamentos.get(0).idGrupo);
                }
                // A pool game, judged by the first bet's game type, attaches the pool looked up by
                // that bet's pool number.
                if(lstAposta.get(0).getTipoJogo().getBitZenbeza() == 1) {
                    comprovante.setZenbeza(configRepo.getPoolById(lstAposta.get(0).getIntNumeroZenbeza()));
                }
                //Buscar mensagens
                List<Long> mensagensIds = new ArrayList<>();
                Aposta tipoJogoTemp;
                // Collects distinct positive message ids across the bets' game types, so each
                // message is fetched once.
                for(Aposta aposta: lstAposta) {
                    tipoJogoTemp = aposta;
                    if(tipoJogoTemp.getTipoJogo().getMensagem_ID() > 0 && !mensagensIds.contains(tipoJogoTemp.getTipoJogo().getMensagem_ID())) {
                        mensagensIds.add(tipoJogoTemp.getTipoJogo().getMensagem_ID());
                    }
                }

                if(mensagensIds.size() > 0) {
                    comprovante.setLstMensagens(configRepo.getGameMessages(mensagensIds));
                }

                // Instant games show a waiting message while the request is in flight.
                if (jogoBody.getBitInstantaneo()) view.showBetId(msg_aguarde_sorteio);

                // For eEnvioWhatsApp delivery, or when the locale allows remote printing, the
                // receipt text is rendered with ReceiptPrinter5 and sent in the body. If rendering
                // throws, the body is sent without it.
                if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp || comprovante.getConfigLocalidade().getBitPermiteImpressaoRemota() == 1)
                    try {
                        ReceiptPrinter5 receiptPrinter = new ReceiptPrinter5(comprovante);
                        jogoBody.setStrComprovante(receiptPrinter.getBufferImpressao());

                    } catch (Exception e) {}

                JogoRequest jogoRequest = new JogoRequest(jogoBody);
                // transJogo sends the request, and callbackJogo handles success or failure.
                jogoRequest.transJogo(callbackJogo);
            } else {
                view.showError2(msg_config_loterica);
                view.showLoader(false);

            }
        }catch (Exception ex) {
            // Any failure from building to dispatch is shown and logged, and the transaction is
            // cancelled with the exception message appended.
            view.showError2(msg_falha_envio);
            view.showLoader(false);
            ErrorLogger.logMessage(msg_falha_envio + " ", ex.getMessage());
            cancelWithReason(msg_falha_envio + " " + ex.getMessage());
        }
    }

    /**
     * Shared by enviarAposta and sendGame, so a first send and a resend are handled the same way.
     * CachedState's count records the outcome: 2 once a response arrives, 3 after a transport
     * failure or an exception while handling.
     */
    private Callback<JogoResponse> callbackJogo = new Callback<JogoResponse>() {
        @Override
        public void onFailure(Call<JogoResponse> call, Throwable t) {
            // A transport failure marks the transaction ERRO and hands the stored body to
            // view.submitGame with the failure message.
            setStatus(Transacao.eTransacaoStatus.ERRO);

            view.submitGame(msg_falha_transmitir, jogoAtual);
            view.showLoader(false);
            CachedState.getInstance().setCount(3);
            if (t != null) ErrorLogger.logMessage(msg_falha_transmitir, t.toString());

        }

        @Override
        public void onResponse(Call<JogoResponse> call, Response<JogoResponse> response) {
            // Processing goes through markPendingConfirm from TransactionFlow, with handleResponse
            // as the action it is given.
            markPendingConfirm(() -> handleResponse(response));
        }

        private void handleResponse(Response<JogoResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));
            Log.d("---->TRANSJOGO_RESPOSTA", DateFormatUtils.format(new Date(), "dd/MM/yyyy HH:mm:ss"));
            CachedState.getInstance().setCount(2);

            try {
                // Only HTTP 200 with a body counts as a reply; anything else cancels the
                // transaction and reports a communication failure.
                if (response.body() != null && response.code() == 200) {
                    if (response.body().isError()) {
                        // Error replies branch three ways. An invalidation failure refreshes the
                        // locale parameters from the reply's version. An error after a
                        // pre-validated payment (non-empty guid) cancels with a payment-taken
                        // message and refreshes with version "0". Any other error cancels and
                        // shows the server message.
                        if (response.body().isBitFalhaInvalidacao()) {
                            cancelWithReason(msg_falha_invalidacao);
                            ImpressoraHelper.atualizaConfiguracoesLocalidade(getLocaleConfig(), response.body().vchVersaoParametros);
                            view.showAlertMessage(response.body().getStrErrorMessage());
                        } else if (jogoAtual != null && jogoAtual.getVchGuidPreValidacao() != null && jogoAtual.getVchGuidPreValidacao().length() > 0) {
                            cancelWithReason(msg_falha_pagamento_realizado + response.body().getStrErrorMessage());
                            ImpressoraHelper.atualizaConfiguracoesLocalidade(getLocaleConfig(), "0");
                            view.showAlertMessage(msg_pagamento_sem_transacao +"\n\n"+ response.body().getStrErrorMessage());
                        } else {
                            cancelTransacao();
                            view.showError2(response.body().getStrErrorMessage());
                            view.showLoader(false);
                        }
                    } else {
                        // A DefesaOnline code sets the status to DEFESA and rebuilds the cart
                        // without the bets the server flagged.
                        if (response.body().intRetorno == ApiClient.ResponseCode.DefesaOnline.value) {
                            setStatus(Transacao.eTransacaoStatus.DEFESA);
                            exibirApostasExcedidas(response.body());

                        } else if (response.body().intRetorno == ApiClient.ResponseCode.Ok.value) {
                            // Messages for the selected draws are fetched by draw number before
                            // the receipt is built.
                            comprovante.setMensagensExts(MensagemMobileQuery.getMensagens(ListFunctions.map(comprovante.getLstExtracaoDataSelecionada(), e -> e.getTnyExtracao())));

                            // An instant game must come back with at least one arrJI entry.
                            // Without one the transaction is cancelled, and the thrown exception
                            // sends control to the catch below.
                            if (jogoAtual != null && jogoAtual.getBitInstantaneo() && (response.body().arrJI == null || response.body().arrJI.size() == 0)) {
                                cancelWithReason(msg_falha_resultado_ji);
                                throw new Exception("Falha ao gerar resultado");
                            }

                            // The ticket's last pule is stored as the last used pule, while the
                            // receipt counts from the first.
                            long puleFinal = calcularPuleFinal(response.body(), comprovante.getLstExtracaoDataSelecionada());
                            configRepo.setLastPuleId(puleFinal);
                            comprovante.setNumeroPuleInicial(response.body().intNumeroPule);

                            ImpressoraHelper.atualizaConfiguracoesLocalidade(getLocaleConfig(), response.body().vchVersaoParametros);

                            // The printer is chosen from the first bet's game type and the
                            // locale's compressed-pule flag.
                            ReceiptPrinter receiptPrinter = criarComprovante(comprovante.getLstApostas().get(0).getTipoJogo().getBitZenbeza() == 1, getLocaleConfig().getBitPuleComprimida() == 1,
                                    comprovante.getLstApostas().get(0).getTipoJogo().getBitInstantaneo() == 1);

                            receiptPrinter.setArrQrCode(response.body().arrQrCode);
                            receiptPrinter.setArrQrCodeAutorizador(response.body().vchURLQrCodeAutorizador);
                            receiptPrinter.setMensagemAutorizador(response.body().vchMensagemAutorizador);
                            comprovante.setArrJI(response.body().arrJI);
                            comprovante.setIntNumeroCartelaZenbezaInicial(response.body().intNumeroCartelaZenbezaInicial);

                            if (response.body().arrJI != null)
                                comprovante.setNumValorPremio(response.body().numValorPremio);

                            receiptPrinter.setArrCodigoSeguranca(response.body().arrCodigoSeguranca);

                            // Gift numbers returned by the server replace the local gift bets on
                            // the receipt through adicionarBrindes.
                            if(response.body().arrBrindeExtracao != null && response.body().arrBrindeExtracao.length > 0) {
                                List<BrindeExtracao> brindes = parseBrindes(response.body().arrBrindeExtracao);
                                comprovante.setLstApostas(adicionarBrindes(brindes, comprovante.getLstApostas()));
                            }

                            // A body marked cancelled is not printed; the bets are just cleared.
                            if (jogoAtual != null && !jogoAtual.getBitCancelada()) {
                                emitirComprovante(receiptPrinter);
                                if (response.body().objPromocao != null) {
                                    PromotionHelper.printPromotion(response.body().objPromocao);
                                    // A printed promotion uses its own pule, and the stored value
                                    // becomes that pule.
                                    configRepo.setLastPuleId(response.body().objPromocao.getIntNumeroPule());
                                }
                            } else {
                                clearBets();
                            }

                        } else {
                            cancelTransacao();
                            view.showError2(msg_falha_finalizar);
                            view.showLoader(false);
                        }
                    }
                } else {
                    cancelTransacao();
                    view.showError2(msg_falha_comunicacao);
                    view.showLoader(false);

                }
            } catch (Exception ex) {
                ErrorLogger.logMessage(msg_falha_receber, ex.getMessage());
                // Without a pre-validation guid, the body goes back to the view for resending.
                // With one, the payment was already taken, so the transaction is cancelled with
                // the payment message.
                if (jogoAtual == null || jogoAtual.getVchGuidPreValidacao() == null || jogoAtual.getVchGuidPreValidacao().length() <= 0) {
                    view.submitGame(msg_falha_receber, jogoAtual);
                } else {
                    cancelWithReason(msg_falha_pagamento_realizado + ex.getMessage());
                    view.showAlertMessage(msg_pagamento_sem_transacao);
                }
                CachedState.getInstance().setCount(3);
            }
        }
    };

    /**
     * Delivers the receipt according to ReceiptPrinter.tipoEntrega. eImpresso prints it, and
     * eEnvioWhatsApp generates it, passes it to PuleSender and shows it in the view; other
     * delivery types do nothing here. The locale's grouped-printing flag is used as an index into
     * GroupingMode.values(), so it must be a valid ordinal.
     */
    private void emitirComprovante(ReceiptPrinter receiptPrinter) throws Exception {
        try {
            int tipoImpressaoAgrupado = (int) configRepo.getLocaleConfig().getBitImpressaoAgrupadaMultExt();
            if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
                receiptPrinter.imprimirComprovante(ReceiptPrinter.GroupingMode.values()[tipoImpressaoAgrupado]);

                // When several copies are configured, viasRestantes is loaded and the view is
                // asked to print, which returns through showReceipt. Otherwise the voucher goes
                // out through imprimirBody.
                if (configRepo.hasMultipleCopies()) {
                    viasRestantes = configRepo.getExtraCopies();
                    view.printReceipt(comprovante);
                    // PuleSender receives the receipt on this branch, but not on the single-copy
                    // branch.
                    PuleSender.sendReceipt(jogoAtual, receiptPrinter);

                } else {
                    imprimirBody(jogoAtual, receiptPrinter);
                }
            } else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {
                receiptPrinter.gerarComprovante(ReceiptPrinter.GroupingMode.values()[tipoImpressaoAgrupado]);
                PuleSender.sendReceipt(jogoAtual, receiptPrinter);

                view.showReceipt(receiptPrinter);
            }
        } catch (Exception ex) {
            Log.d("WS:JogoAposta", String.valueOf(ex.getMessage()));
            ErrorLogger.logMessage("Falha ao gerar comprovante.", ex.getMessage());
            // Rethrown so handleResponse's catch reports the failure and sets the count to 3.
            throw ex;
        }
    }

    // Reimprime o comprovante como segunda via
    @Override
    public void showReceipt(Comprovante comprovante) {
        // Prints one more copy and decrements viasRestantes. With 2 copies left, the first call
        // leaves 1 and asks the view to print again; the second leaves 0, shows the limit toast
        // and clears the bets. A failure also clears the bets.
        try {

            // Set on the shared receipt object, so printers render it as a second copy.
            comprovante.isSegundaVia = true;
            ReceiptPrinter receiptPrinter;
            // Copies use JalveDorPrinter for bolão receipts and ReceiptPrinter5 otherwise, never
            // the compressed printer.
            if (comprovante.getZenbeza() != null){
                receiptPrinter = new JalveDorPrinter(comprovante);
            } else {
                receiptPrinter = new ReceiptPrinter5(comprovante);
            }

            int tipoImpressaoAgrupada = (int) configRepo.getLocaleConfig().getBitImpressaoAgrupadaMultExt();
            receiptPrinter.imprimirComprovante(ReceiptPrinter.GroupingMode.values()[tipoImpressaoAgrupada]);
            // Decremented only after a successful print; a failed print goes to the catch, which
            // clears the bets and leaves the count unchanged.
            viasRestantes--;
            if (viasRestantes > 0) {
                view.printReceipt(comprovante);
            } else {
                view.showToastMessage(msg_vias_ultrapassadas);
                clearBets();
            }
        } catch (Exception ex) {
            Log.d("WS:ImpressaoSegundaVia", String.valueOf(ex.getMessage()));
            ErrorLogger.logMessage("Falha ao imprimir segunda via.", ex.getMessage());
            view.showToastMessage(msg_falha_segunda_via);
            clearBets();
        }
    }

    /**
     * Integrated payment is used only when methods exist and a method must be selected. In that
     * case envioModel is kept for onActivityResult and the payment flow starts with the view total
     * and the model's pule; every other case sends at once without payment.
     */
    private void processarPagamento(ApostaEnvioModel envioModel) {
        if (PaymentLauncher.hasAvailableMethods()) {
            if (PaymentLauncher.requiresMethodSelection()) {
                this.envioModel = envioModel;
                iniciarPagamentoIntegrado(view.getTotalValue(), this.envioModel.getIntNumeroPule());
            } else {
                enviarSemPagamento(envioModel);
            }
        } else {
            enviarSemPagamento(envioModel);
        }
    }

    private void enviarSemPagamento(ApostaEnvioModel envioModel) {
        enviarComPagamento(envioModel, null);
    }

    /**
     * Both paths end in enviarAposta, scheduled through markPendingSend from TransactionFlow.
     */
    private void enviarComPagamento(ApostaEnvioModel envioModel, PagamentoTransacao pagamentoTransacao) {
        markPendingSend(() -> enviarAposta(envioModel, pagamentoTransacao));
    }

    /**
     * Splits bets only when at least one has display category 2; otherwise the same list instance
     * is returned.
     */
    private List<Aposta> prepararApostas(List<Aposta> apostas) {
        if (ListFunctions.findFirst(apostas, JogoPresenter::ehCotada) == null)
            return apostas;
        return BetDescriber.splitCotaBets(apostas);
    }

    /**
     * Hides the keyboard, then adds each bet back to the view in list order.
     */
    private void reatribuirApostas(List<Aposta> apostas) {
        view.hideKeyboard();
        for (Aposta aposta : apostas) {
            view.addAposta(aposta);
        }
    }

    /**
     * Removes the existing gift bets, then adds one gift bet per server gift, or a single gift
     * when every gift has the same number. A single shared number gets draw 0; distinct numbers
     * keep their own draw and, under grouped printing, get the draw description appended to the
     * game name. For example, gifts 1234#1 and 1234#2 give one gift with draw 0, while 1234#1 and
     * 5678#2 give two gifts.
     */
    private List<Aposta> adicionarBrindes(List<BrindeExtracao> brindes, List<Aposta> apostas) {
        try {
            boolean agrupado = (int) configRepo.getLocaleConfig().getBitImpressaoAgrupadaMultExt() == ReceiptPrinter.GroupingMode.eAgrupado.tipoImpressao;
            apostas = ListFunctions.filter(apostas, aposta -> naoBrinde(aposta));
            // Um único número de brinde vale para todas as extrações
            boolean brindeUnico = ListFunctions.mapDistinct(brindes, brinde -> numeroBrinde(brinde)).size() == 1;
            for (BrindeExtracao brinde : brindes) {
                Extracao extracao = configRepo.getDrawById(brinde.tnyExtracao);
                Aposta apostaBrinde = criarBrindeComNumero(brinde.strNumero);
                apostaBrinde.setTnyExtracao(brindeUnico ? 0L : extracao.tnyExtracao);
                if (agrupado && !brindeUnico) {
                    apostaBrinde.getTipoJogo().setVchNome(String.format("%s - %s", apostaBrinde.getTipoJogo().getVchNome(), extracao.getVchDescricao()));
                }
                apostas.add(apostaBrinde);
                if (brindeUnico) break;
            }
        } catch (NullPointerException ex) {
            // A NullPointerException, including the one criarBrinde throws when no fixed prize is
            // configured, is shown as a toast, and the list built so far is returned.
            view.showToastMessage(ex.getMessage());
        }
        return apostas;
    }

    /**
     * Forgets the current body and closes the keyboard and dialog; anything that reads jogoAtual
     * afterwards sees null.
     */
    @Override
    public void clearBets() {
        jogoAtual = null;
        view.hideKeyboard();
        view.dismissDialog();
    }

    /**
     * Past dates give no draws. A date equal to today's midnight requires an open day and is then
     * replaced by the current instant before the lookup. Any other date, including a later time on
     * today, is passed as given. For example, at 14:30 a midnight date for today becomes 14:30
     * today.
     */
    @Override
    public List<Extracao> getDrawsForDate(Date data, List<Aposta> apostasIn) {
        Date today = getDataDia(true);
        if (data.before(today)) return new ArrayList<>();
        if (data.getTime() == today.getTime()) {
            if (!configRepo.isDayOpen()) {
                String formattedData = new SimpleDateFormat("dd/MM/yyyy").format(data);
                view.showError2(String.format("O dia %s está fechado.", formattedData));
                return new ArrayList<>();
            }
            data = getDataDia(false);
        }
        return configRepo.getDraws(data, apostasIn);

    }

    /**
     * Runs checks in order and stops at the first failure, hiding the loader and saying why: empty
     * cart, no draw, minimum values, cutoff, value limits, weekday restriction, printer, location,
     * pule amount, and finally the online cota lookup. The loader is left on when it returns true.
     */
    @Override
    public boolean validateBet(ApostaEnvioModel envioModel) {
        ConfiguracaoLocalidade configLocalidade = getLocaleConfig();
        view.showLoader(true);
        if (envioModel.getLstAposta().size() == 0) {
            view.showError2(msg_apostas_vazia);
            view.showLoader(false);
            return false;
        }
        if (envioModel.getLstExtracao().size() == 0) {
            view.showError2(msg_num_extracao);
            view.showLoader(false);
            return false;
        }

        String erros = BetDescriber.minimumValueError(envioModel.getLstAposta()).trim();
        if (erros.length() != 0) {
            view.showError2(erros);
            view.showLoader(false);
            return false;
        }

        // Past the last draw's cutoff, bets are refused unless the locale allows pre-dated bets on
        // a closed day.
        if (configLocalidade.getBitPermitePreDatadoDiaFechado() == 0 && ExtractionRules.isBeforeCutoff("JOG")) {
            view.showError2(msg_ultima_extracao);
            view.showLoader(false);
            view.hideKeyboard();
            view.dismissDialog();
            return false;
        }
        // A violation is read as prize, number and limit, in that order, to build the message.
        ArrayList<String> excedidos = ExtractionRules.findValueLimitViolation(envioModel.getLstAposta(), envioModel.getLstExtracao());
        if (excedidos.size() > 1) {
            String premio = excedidos.get(0);
            String numero = excedidos.get(1);
            String limite = excedidos.get(2);
            view.showError2("O valor limite de " + premio + " para " + numero + " é de R$" + limite + ".");
            view.showLoader(false);
            return false;
        }

        String sdtDataExtracao = new SimpleDateFormat("dd/MM/yyyy").format(envioModel.getSdtDataExtracao());
        // A non-empty name is reported as a game not allowed on the draw date's weekday.
        String nomeJogo = JogoNameResolver.findNomeJogo(envioModel.getLstAposta(), sdtDataExtracao);
        if (!nomeJogo.equals("")) {
            String nomeDia = ImpressoraHelper.nomeDiaSemana(GameTypeLoader.getWeekDay(sdtDataExtracao));
            view.showError2("Não é permitido jogo de " + nomeJogo + " " + nomeDia + ".");
            view.showLoader(false);
            return false;
        }
        if (!ImpressoraHelper.permiteRecurso()) {
            view.showMessageDialog("Atenção", "Verifique impressora selecionada.");
            view.showLoader(false);
            return false;
        }

        // When the tracker says a location must be sent, validation stops here without a message
        // of its own.
        LocationTracker locationTracker = new LocationTracker((Context) view);
        if (locationTracker.shouldSendLocation()) {
            view.showLoader(false);
            return false;
        }

        double valorTotal = envioModel.getNumValorTotal();
        Resources resources = view.getContext().getResources();
        // checkPuleAmount receives three callbacks, for the high-value status, the maximum-value
        // status and the exceeded-value error, and returns whether the total may go on.
        boolean valorLiberado = BetDescriber.checkPuleAmount(valorTotal, permitirValorElevado,
                () -> mostrarValorElevado(resources), () -> mostrarValorMaximo(resources),
                () -> mostrarValorUltrapassado(resources)
        );

        if (!valorLiberado) {
            view.showLoader(false);
            return false;
        }

        // With online cotas enabled, the server is asked which typed numbers are cota numbers.
        // Each bet that has a matching number is marked as cota and records that number. A
        // communication or server error ends validation with a dialog.
        if (configLocalidade.getBitCotadasOnLine() != 0) {
            MitsConfig config = configRepo.getConfig();
            try {
                List<Cotada> cotadas = consultarCotadas(envioModel.getLstAposta(), envioModel.getLstExtracao(), config, envioModel.getSdtDataExtracao());

                if (cotadas.size() > 0) {
                    for (Cotada cotada : cotadas) {
                        String strJogo = cotada.strJogo;
                        for (Aposta aposta : envioModel.getLstAposta()){
                            // A match needs the number, with whitespace removed, to equal the
                            // cota's number, and the game types to be the same.
                            String cotadaDigitada = ListFunctions.findFirst(aposta.getLstNumeros(), numero -> cotadaCorrespondeNumero(cotada, aposta, numero));

                            if(cotadaDigitada != null && cotadaDigitada.length() > 0){
                                aposta.setBitCotada(true);
                                aposta.getLstCotadaOnline().add(cotada.strJogo);
                            }
                        }
                    }
                }
            } catch (Exception ex){
                view.showMessageDialog("Aviso", ex.getMessage());
                view.showLoader(false);
                return false;
            }
        }

        return true;
    }

    private void mostrarValorElevado(Resources resources) { view.showStatus(resources.getString(R.string.vld_valor_elevado)); }
    private void mostrarValorMaximo(Resources resources) { view.showStatus(resources.getString(R.string.vld_valor_maximo)); }
    private void mostrarValorUltrapassado(Resources resources) {
        view.showError2(resources.getString(R.string.vld_valor_ultrapassado));
    }

    /**
     * Builds a query with the draws, device serial, token, client and section codes, the draw
     * date, and one entry per typed number with spaces removed. It then calls the online cota
     * endpoint synchronously through a new Retrofit client for the configured URL. A non-success
     * HTTP status or an error body raises IOException, which validateBet shows as a dialog.
     */
    private List<Cotada> consultarCotadas(List<Aposta> lstAposta, List<Extracao> lstExtracao, MitsConfig contigMits, Date sdtDataExtracao) throws IOException {
        ConsultaCotadasBody body = new ConsultaCotadasBody();

        body.addLstExtracoes(lstExtracao);

        body.setChrSerial(DeviceInfo.getSerialFromConfig());
        body.setStrToken(contigMits.getStrToken());
        body.setCliente_ID(String.valueOf(contigMits.getLocalidade_ID()));

        body.chrCodigoSecao = contigMits.getChrCodigoSecao();

        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
        body.sdtData = formatDate.format(sdtDataExtracao);

        for(Aposta aposta : lstAposta){
            for(String numero : aposta.getLstNumeros()){
                Cotada cotada = new Cotada();
                // Spaces are stripped here, and cotadaCorrespondeNumero strips whitespace the same
                // way, so numbers typed with separators compare equal to the server values.
                cotada.strJogo = numero.replace(" ", "");
                cotada.sntTipoJogo =(int) aposta.getTipoJogo().getSntTipoJogo();
                body.arrCotadas.add(cotada);
            }
        }
        String vchURL = contigMits.getVchURL();
        JogoApi apiClient = new Retrofit.Builder()
                .baseUrl(ApiClient.serverUrl(vchURL))
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient())
                .build()
                .create(JogoApi.class);

        Response<RetornoConsultaResponse> response = apiClient.consultarCotadasOnline(body).execute();
        if(!response.isSuccessful()) throw new IOException("Falha na comunicação com o servidor, para analise de Cotadas");

        RetornoConsultaResponse consultaResponse = response.body();
        if(consultaResponse.isError()) throw new IOException(consultaResponse.getStrErrorMessage());

        return consultaResponse.arrCotadas;
    }

    private static boolean cotadaCorrespondeNumero(Cotada cotada, Aposta aposta, String numero) {
        return numero.replaceAll("\\s", "").equals(cotada.strJogo)
                && cotada.sntTipoJogo == aposta.getTipoJogo().getSntTipoJogo();
    }

    /**
     * When any bet has display category 2, each such bet becomes one bet per NumeroPremioValor;
     * other bets pass through. For example, a cota bet with 12 (2 cotas) and 34 (1 cota) becomes
     * two bets shown as "12 - 2 cota(s)" and "34 - 1 cota(s)".
     */
    @Override
    public List<Aposta> filterBets(List<Aposta> apostas) {

        Aposta aposta =  ListFunctions.findFirst(apostas, JogoPresenter::ehCategoriaCotada);

        if(aposta == null)
            return apostas;

        ArrayList<Aposta> apostaCotada = new ArrayList<>();
        Gson gson = new Gson();

        for(Aposta a : apostas){

            if(a.getTipoJogo().getCategoriaExibicao_ID() != 2){
                apostaCotada.add(a);
                continue;
            }

            for(NumeroPremioValor npv : a.getLstNumeroPremioValor()){
                // A Gson round trip gives each split bet its own object graph, so clearing its
                // lists leaves the source bet intact.
                Aposta apostaCriada = gson.fromJson(gson.toJson(a), Aposta.class);
                apostaCriada.getLstNumeroPremioValor().clear();
                apostaCriada.getLstNumeroPremioValor().add(npv);
                apostaCriada.setVchNumeroExibicao(String.format("%s - %s cota(s)", npv.getNumero(), npv.getQtdCotas()));
                apostaCriada.setVchNumero(npv.getNumero());
                apostaCriada.getLstNumeros().clear();
                apostaCriada.getLstNumeros().add(npv.getNumero());
                apostaCriada.getLstNumeroCota().clear();
                apostaCriada.getLstNumeroCota().add(ListFunctions.findFirst(a.getLstNumeroCota(), nc -> mesmoNumeroCota(npv, nc)));
                apostaCriada.getLstNumeroInput().clear();
                apostaCriada.getLstNumeroInput().add(ListFunctions.findFirst(a.getLstNumeroInput(), ni -> mesmoNumeroInput(npv, ni)));
                // The total is recomputed from the single remaining number.
                apostaCriada.setNumValorTotal(apostaCriada.getTotalGeral());
                apostaCotada.add(apostaCriada);
            }
        }

        return apostaCotada;
    }

    private static boolean ehCategoriaCotada(Aposta aposta) { return aposta.getTipoJogo().getCategoriaExibicao_ID() == 2; }
    private static boolean mesmoNumeroCota(NumeroPremioValor npv, NumeroCota nc) {
        return nc.getNumero().equals(npv.getNumero());
    }
    private static boolean mesmoNumeroInput(NumeroPremioValor npv, NumeroInput ni) {
        return ni.getNumero().equals(npv.getNumero());
    }
    private static boolean ehCotada(Aposta aposta) { return aposta.getTipoJogo().getCategoriaExibicao_ID() == 2; }

    /**
     * Request code 0 is the payment result, which the payment listener also routes here. On
     * RESULT_OK the PagamentoTransacao stored under "DadosPagamento" is sent with the kept
     * envioModel. Other request codes only close the keyboard and dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                view.showLoader(true);
                PagamentoTransacao pagamentoTransacao = data.getParcelableExtra("DadosPagamento");
                enviarComPagamento(envioModel, pagamentoTransacao);
            } else {
                view.showLoader(false);
            }
        } else {
            view.hideKeyboard();
            view.dismissDialog();
        }
    }

    /**
     * Removes the given bet from the view. A typed, non-gift bet is removed only when the next
     * entry is not a child, meaning a non-typed bet; with [A, repetition of A], removing A is
     * refused. After a removal, a lone remaining gift is dropped, and the first gift is dropped
     * when the view total falls below the locale's minimum gift value.
     */
    @Override
    public void addBet(Aposta aposta, List<Aposta> apostasAdicionadas) {
        if (aposta.getBitApostaDigitada() && !aposta.getBitBrinde()) {
            // indexOf gives -1 for a missing bet, which makes the index 0, so the first entry is
            // checked.
            int idxAposta = apostasAdicionadas.indexOf(aposta) + 1;
            boolean temBrinde;
            try {
                // No entry after the bet means it has no children.
                temBrinde = !apostasAdicionadas.get(idxAposta).getBitApostaDigitada();
            } catch (IndexOutOfBoundsException ex) { temBrinde = false; }
            if (!temBrinde) {
                view.removeAposta(aposta);
                if (apostasAdicionadas.size() == 1 && apostasAdicionadas.get(0).getBitBrinde()) {
                    view.removeAposta(apostasAdicionadas.get(0));
                }
                if (view.getTotalValue() < configRepo.getLocaleConfig().getNumValorMinimoBrinde()) {
                    for (Aposta brinde : apostasAdicionadas) {
                        if (brinde.getBitBrinde()) {
                            view.removeAposta(brinde);
                            break;
                        }
                    }
                }
            } else {
                view.showError2(vld_aposta_com_filhas);
            }
        } else {
            view.removeAposta(aposta);
        }
    }

    /**
     * Resends a stored body. With interrupted true, it turns the body into an invalidation
     * instead: marked invalid and cancelled at the current time, bets cleared, status
     * PENDENTE_INVALIDACAO. Nothing happens while CachedState's count is 1. Each send stamps the
     * terminal time, adds one to sntQuantidadeEnvios and records the pule and game date in
     * CachedState before posting through callbackJogo.
     */
    @Override
    public void sendGame(JogoBody jogoBody, boolean interrupted) {
        if (CachedState.getInstance().getCount() == 1) {
            return;
        }

        view.showLoader(true);
        if (interrupted) {
            String dateNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            jogoBody.setBitInvalidada(true);
            jogoBody.setBitCancelada(true);
            jogoBody.setSdtDataCancelada(dateNow);
            setStatus(Transacao.eTransacaoStatus.PENDENTE_INVALIDACAO);
            jogoBody.getArrApostas().clear();

        } else {
            setStatus(Transacao.eTransacaoStatus.PENDENTE_REENVIO);
        }

        jogoBody.setSdtDataHoraTerminal(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        jogoBody.setSntQuantidadeEnvios(jogoBody.getSntQuantidadeEnvios() + 1);

        JogoRequest jogoRequest = new JogoRequest(jogoBody);
        try {
            CachedState state = CachedState.getInstance();
            state.update(jogoBody.getIntNumeroPule(),jogoBody.getSdtDataJogo(), 0);
            jogoRequest.transJogo(callbackJogo);
            // jogoAtual is replaced only after transJogo returns without throwing; on an exception
            // the body goes back to the view through submitGame.
            jogoAtual = jogoBody;
        } catch (Exception ex) {
            ex.printStackTrace();
            view.submitGame(msg_falha_transmitir, jogoBody);
            view.showLoader(false);
            ErrorLogger.logMessage(msg_falha_transmitir, ex.getMessage());
        }
    }

    /**
     * True only when the first bet belongs to a pool that asks for the buyer's phone or name. An
     * empty list or a non-pool first bet gives false.
     */
    @Override
    public boolean isAllBetsValid(List<Aposta> bets) {
        if(bets.size() > 0){
            Zenbeza zenbeza = bets.get(0).getApostaZenbeza();
            if(zenbeza != null){
                return zenbeza.getBitSolicitaTelefone() == 1 || zenbeza.getBitSolicitaNome() == 1;
            }
        }
        return false;
    }

    /**
     * Writes the buyer's name and phone onto every bet in place and returns the same list.
     * Parentheses and dashes are dropped from the phone, so "(11) 99999-0000" becomes "11
     * 999990000".
     */
    @Override
    public List<Aposta> filterBetsByRange(String buyerName, String phone, List<Aposta> bets) {
        for(Aposta aposta : bets) {
            aposta.setVchNomeCliente(buyerName);
            aposta.setVchTelefone(phone.replace("(", "").replace(")","").replace("-",""));
        }
        return bets;
    }

    /**
     * For the given draw, looks up every typed number of every bet in the local ApostaCotada
     * table, keyed by draw, game type and number. The hits are listed under a header as "number na
     * game name" lines, and no hits gives an empty string. unique() expects at most one row per
     * key.
     */
    @Override
    public String buildDrawSummary(Extracao extracao, List<Aposta> apostas) {
        ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();
        List<ChaveCotada> chaves = new ArrayList<>();
        for (Aposta aposta : apostas) {
            for (NumeroInput input : aposta.getLstNumeroInput()) {
                chaves.add(new ChaveCotadaNumero(Long.valueOf(extracao.tnyExtracao),
                        Long.valueOf(aposta.getTipoJogo().getSntTipoJogo()), input.getNumero()));
            }
        }
        List<ApostaCotada> cotadas = new ArrayList<>();
        for (ChaveCotada chave : chaves) {
            ApostaCotada cotada = daoSession.getApostaCotadaDao().queryBuilder()
                    .where(ApostaCotadaDao.Properties.TnyExtracao.eq(chave.getTnyExtracao()),
                            ApostaCotadaDao.Properties.SntTipoJogo.eq(chave.getSntTipoJogo()),
                            ApostaCotadaDao.Properties.StrJogo.eq(chave.getNumero())).unique();
            if (cotada != null) {
                cotadas.add(cotada);
            }
        }
        if (cotadas.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder("Numeros Cotados:\n");
        for (ApostaCotada cotada : cotadas) {
            TipoJogo tipoJogo = daoSession.getTipoJogoDao().queryBuilder()
                    .where(TipoJogoDao.Properties.SntTipoJogo.eq(cotada.getSntTipoJogo())).unique();
            builder.append(String.format("%s na %s\n", cotada.getStrJogo(), tipoJogo.getVchNome()));
        }
        return builder.toString();
    }

    /**
     * For each exceeded online bet, finds local bets with the same number, game type and prize,
     * and appends each match to the message. The number is removed from a bet with several
     * numbers, which then gets its display string rebuilt; a bet with only that number is removed.
     * The prize's per-bet value, and for bitT bets its value too, drops by the exceeded amount
     * times the number of draws when processing intermediary, otherwise once: R$2.50 over 3 draws
     * subtracts 7.50.
     */
    private void aplicarPremiosExcedidos(List<Aposta> apostas, List<ApostaOnline> apostasOnline, StringBuilder listaExcedida, boolean eProcessaIntermadiario) {
        NumberFormat nfCurrency = NumberFormat.getCurrencyInstance();
        List<Aposta> removidas = new ArrayList<>();

        double valor = 0;
        for (ApostaOnline apOnline : apostasOnline) {
            for (Aposta ap : apostas) {
                // Any non-typed bet in the list sets temRepeticao, whether or not it matches.
                if (!ap.getBitApostaDigitada()) {
                    temRepeticao = true;
                }
                for (PremioValor premio : ap.getLstPremioValor()) {
                    if (ap.getLstNumeros().indexOf(apOnline.getVchNumero()) > -1
                            && ap.getTipoJogo().getSntTipoJogo() == apOnline.getSntTipoJogo()
                            && premio.getPremio().equals(apOnline.getVchPremio())) {
                        listaExcedida.append("\n");
                        listaExcedida.append(ap.getTipoJogo().getVchNome());
                        listaExcedida.append(" " + apOnline.getVchNumero());
                        listaExcedida.append(" " + premio.getPremioVisualizacao() + "P");
                        listaExcedida.append(" " + nfCurrency.format(apOnline.getNumValor()));
                        if (ap.getLstNumeros().size() > 1) {
                            BetNumbers.removeNumber(ap, apOnline.getVchNumero());
                            String vchNumeroExibicao = "";
                            for (String l : ap.getLstNumeros()) {
                                vchNumeroExibicao += BetDescriber.applySeparator(l, ap.getTipoJogo()) + " ";
                            }
                            ap.setVchNumero(vchNumeroExibicao);
                            ap.setVchNumeroExibicao(vchNumeroExibicao);
                        } else {
                            view.removeAposta(ap);
                            removidas.add(ap);
                        }
                        // The multiplier is the size of jogoAtual's draw list, so jogoAtual must
                        // be set when this runs.
                        int multiplicador = jogoAtual.getArrExtracaoData().size();
                        valor = apOnline.getNumValor();
                        if (!eProcessaIntermadiario) multiplicador = 1;
                        double valorExcedido = valor * multiplicador;
                        if (ap.getBitT() == 1) {
                            premio.setValor((premio.getValor() - (valorExcedido)));
                        }
                        premio.setValorPorAposta((premio.getValorPorAposta() - (valorExcedido)));
                    }
                }
            }
            // Bets removed above leave the working list after each online entry is processed.
            apostas.removeAll(removidas);

            double valorTotalApostas = 0, valorTotalExcedido = 0;
            for(Aposta a: apostas)
                valorTotalApostas+= a.getNumValor();

            for(ApostaOnline ao: apostasOnline)
                valorTotalExcedido+= ao.getNumValor();

            // If the remaining bet values minus all exceeded values fall below the automatic-gift
            // value, the first gift bet is dropped and noted in the message. For example, bets
            // totalling 25 with 10 exceeded, against a threshold of 20, drop the gift.
            if(valorTotalApostas - valorTotalExcedido < getLocaleConfig().getNumValorBrindeAutomatico()) {
                for(Aposta a: apostas) {
                    if(a.getBitBrinde()) {
                        // The removal inside the for-each is followed at once by break, so the
                        // loop does not iterate again after the list changes.
                        apostas.remove(a);
                        listaExcedida.append("\n");
                        listaExcedida.append("\n");
                        listaExcedida.append("Brinde Removido");
                        break;
                    }
                }
            }
        }
    }
    /**
     * Comparators that order draws by tnyIndice, used by the two sorting paths when building and
     * sending the request.
     */
    private static int compararIndiceTny(Extracao o1, Extracao o2) { return LongComparison.compare(o1.getTnyIndice(), o2.getTnyIndice()); }
    private static int compararIndiceDiferenca(Extracao o1, Extracao o2) { return (int) (o1.tnyIndice - o2.tnyIndice); }
    private static int compararIndiceOrdem(Extracao o1, Extracao o2) { return LongComparison.compare(o1.getTnyIndice(), o2.getTnyIndice()); }
    private static int compararIndiceDiferencaOrdem(Extracao o1, Extracao o2) { return (int) (o1.tnyIndice - o2.tnyIndice); }

    /**
     * Divides every prize value, per-bet value, number value, number total, bonus share and the
     * bet's rateio value by the number of draws, in place; 30.00 over 3 draws becomes 10.00.
     * montarJogoBody calls it once per build when isRateiaPorExtracao is true, and building again
     * from the same model divides again.
     */
    private void ratearValores(ApostaEnvioModel envioModel){
        int qtdExtracoes = envioModel.getLstExtracao().size();
        for(Aposta aposta : envioModel.getLstAposta()){
            for(PremioValor premioValor: aposta.getLstPremioValor()){
                premioValor.setValor(premioValor.getValor() / qtdExtracoes);
                premioValor.setValorPorAposta(premioValor.getValorPorAposta() / qtdExtracoes);
            }

            for(NumeroPremioValor npv: aposta.getLstNumeroPremioValor()){
                npv.setValor(npv.getValor() / qtdExtracoes);
                npv.setValorTotal(npv.getValorTotal() / qtdExtracoes);
                npv.setValorRateioBonus(npv.getValorRateioBonus() / qtdExtracoes);
            }

            aposta.setNumValorRateado(aposta.getNumValorRateado() / qtdExtracoes);
        }
    }

    /**
     * Decides whether a gift can be suggested. Any gift, instant or single-type bet gives false.
     * Otherwise the result is true only when gift suggestion is on, a gift game type exists, and
     * the total is at least the minimum gift value but below the automatic-gift value. With
     * minimum 5 and automatic 20, a total of 10 gives true and 20 gives false.
     */
    @Override
    public boolean hasEnoughBalance(double valorTotal, List<Aposta> apostas) {
        for(Aposta aposta : apostas){
            if(aposta.getBitBrinde() || aposta.getTipoJogo().getBitInstantaneo() == 1 || aposta.getTipoJogo().getBitTipoJogoUnico() == 1) return false;
        }

        ConfiguracaoLocalidade configLocalidade = getLocaleConfig();
        TipoJogo tipoJogo = configRepo.getGameType();
        boolean isAllBetsValid = false;

        if(configLocalidade.getBitSugestaoBrinde() != 0 && tipoJogo != null){
            boolean enoughBalance = valorTotal < configLocalidade.getNumValorBrindeAutomatico();
            if(enoughBalance && valorTotal >= configLocalidade.getNumValorMinimoBrinde()){
                isAllBetsValid = true;
            }
        }
        return isAllBetsValid;
    }

    /**
     * Builds a gift bet of the configured gift game type. The number is the given one, else a
     * repetition number from lstApostas, else a new random number. The bet is marked gift and
     * typed, with one fixed prize from the type's first TipoJogoPremioFixo at the type's fixed
     * value, and one zero-valued number entry. With no fixed prizes it throws
     * NullPointerException, which both callers catch and show.
     */
    private Aposta criarBrinde(List<Aposta> lstApostas, Date sdtDataExtracao, long tnyExtracao, List<Extracao> lstExtracao, String mlBrinde) {
        Aposta aposta = new Aposta();

        TipoJogo tipoJogo = configRepo.getGameType();
        // When a number is given, lstApostas is never read, which is why criarBrindeComNumero can
        // pass null for it.
        if(mlBrinde== null || mlBrinde.length() == 0){
            mlBrinde = buscarNumeroRepeticao(lstApostas);
            if(mlBrinde.length() == 0){
                mlBrinde = gerarNumeroBrinde(tipoJogo,sdtDataExtracao,tnyExtracao, lstExtracao);
            }
        }
        aposta.setTipoJogo(tipoJogo);
        aposta.setVchNumero(BetDescriber.applySeparator(mlBrinde,tipoJogo));
        aposta.setVchNumeroExibicao(aposta.getVchNumero());
        BetNumbers.addNormalNumber(aposta,mlBrinde);
        aposta.setBitBrinde(true);
        aposta.setBitApostaDigitada(true);

        if(tipoJogo.getLstTipoJogoPremioFixo() == null || tipoJogo.getLstTipoJogoPremioFixo().size() == 0) throw new NullPointerException("Lista de tipo jogo prêmio fixo não configurada para o brinde");

        TipoJogoPremioFixo tipoJogoPF = tipoJogo.getLstTipoJogoPremioFixo().get(0);

        PremioValor pv = new PremioValor();
        pv.setPremio(tipoJogoPF.getVchPremioFixo());
        pv.setPremioVisualizacao(tipoJogoPF.getVchPremioFixo());
        pv.setValor(tipoJogo.getNumValorFixo());

        aposta.getLstPremioValor().clear();
        aposta.getLstPremioValor().add(pv);

        NumeroPremioValor npv = new NumeroPremioValor();
        npv.setNumero(mlBrinde);
        npv.setPremio(tipoJogoPF.getVchPremioFixo());
        npv.setValor(0);
        npv.setValorTotal(0);
        // The position ties the number to the prize by id, which is how montarJogoBody pairs
        // numbers with prizes.
        npv.setPosition(pv.getId());

        aposta.getLstNumeroPremioValor().add(npv);

        return aposta;
    }

    private Aposta criarBrindeComNumero(String numero){
        return criarBrinde(null, null, 0L, null, numero);
    }

    /**
     * Turns the model into the JogoBody for the server. It optionally spreads values over draws,
     * sorts draws by index, decides whether an automatic gift may be added, attaches cotas per
     * game type, and encodes one ApostaServiceModel per matching number-prize pair. The model's
     * bet and draw lists are changed in place by sorting, rateio and any added gift.
     */
    private JogoBody montarJogoBody(ApostaEnvioModel envioModel) {
        ConfiguracaoLocalidade configLocalidade = getLocaleConfig();
        MitsConfig mitsConfig = configRepo.getConfig();
        Date sdtDataExtracao  = envioModel.getSdtDataExtracao();
        List<Aposta> lstAposta = envioModel.getLstAposta();
        List<Extracao> lstExtracao = envioModel.getLstExtracao();

        if(envioModel.isRateiaPorExtracao()){
            ratearValores(envioModel);
        }

        double numValorTotal = envioModel.getNumValorTotal();
        long intNumeroPule = envioModel.getIntNumeroPule();
        String strCodigoSeguranca  = envioModel.getStrCodigoSeguranca();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sdtDataHoraTerminal = format.format(new Date());

        Collections.sort(lstExtracao, (o1, o2) -> compararIndiceTny(o1, o2));
        String dataExtracao = new SimpleDateFormat("yyyy-MM-dd").format(sdtDataExtracao);

        List<ExtracaoDataAposta> extracoesDatasAposta = new ArrayList<>();

        TipoJogo tipoJogo = configRepo.getGameType();

        boolean validarExtracao = true;
        Collections.sort(lstExtracao, (o1, o2) -> compararIndiceDiferenca(o1, o2));

        for (Extracao extracao: lstExtracao) {
            ExtracaoDataAposta extracaoData = new ExtracaoDataAposta();
            extracaoData.setTnyExtracao(extracao.getTnyExtracao());
            extracaoData.setSdtData(dataExtracao);
            extracoesDatasAposta.add(extracaoData);

            // A pool, contest or instant draw, or a single-type first bet, turns off the draw
            // check, and with it any automatic gift.
            if(extracao.getBitZenbeza() == 1 || extracao.getBitConcurso() == 1 || extracao.getBitInstantanea() == 1 || lstAposta.get(0).getTipoJogo().getBitTipoJogoUnico() == 1) {
                validarExtracao = false;
            }
        }

        boolean permiteRateio = false;
        // When the check applies, ExtractionRules.isGameAllowed decides. Otherwise permiteRateio
        // copies validarExtracao, which is true only when no gift game type exists and no draw
        // turned the check off.
        if(validarExtracao && tipoJogo != null){
            permiteRateio = ExtractionRules.isGameAllowed(lstExtracao, tipoJogo);
        } else {
            permiteRateio = validarExtracao;
        }

        boolean temDefesaOnline = ImpressoraHelper.temDefesaOnline(lstAposta, lstExtracao);
        // With the locale flag set, the pre-dated date is the draw date; otherwise it is the
        // current date and time.
        String sdtDataPreDatada = (configLocalidade.getBitCobraPreDatadoDiaVenda() == 1) ? dataExtracao : format.format(new Date());
        // The body counts as pre-dated when the draw date is after today's midnight.
        boolean bitPreDatada = sdtDataExtracao.after(getDataDia(true));
        String chrSerial = DeviceInfo.getSerialFromConfig();

        if(permiteRateio){
            boolean possuiBrinde = false;
            for (Aposta aposta : lstAposta) {
                if (aposta.getBitBrinde()) {
                    possuiBrinde = true;
                    break;
                }
            }

            // An automatic gift is added only when the bets hold none and each draw's share
            // reaches the gift value. For example, 30.00 over 3 draws is 10.00 per draw, enough
            // for a gift value of 10.00 but not 12.00.
            if (!possuiBrinde) {
                double valorExtracao = numValorTotal / lstExtracao.size();
                double valorBrinde = configLocalidade.getNumValorBrindeAutomatico();
                if (valorBrinde > 0 && valorExtracao >= valorBrinde) {
                    List<Aposta> lstApostaBrinde = new ArrayList<>();
                    // A placeholder bet carrying only the gift game type lets
                    // removeExcludedExtractions filter the draws for that type; the gift is added
                    // only if a draw remains.
                    lstApostaBrinde.add(new Aposta() {{
                        setTipoJogo(tipoJogo);
                    }});

                    List<Extracao> lstExtracaoBrinde = new ArrayList<>(lstExtracao);
                    lstExtracaoBrinde = ExtractionRules.removeExcludedExtractions(lstExtracaoBrinde, lstApostaBrinde);

                    if (tipoJogo != null && lstExtracaoBrinde.size() != 0) {
                        //Criar brinde
                        try {
                            // The gift goes into both the view and the model's list, so it is
                            // encoded below with the other bets.
                            Aposta apostaBrinde = criarBrinde(lstAposta,sdtDataExtracao,intNumeroPule, lstExtracao, null);
                            if(apostaBrinde != null){
                                view.addAposta(apostaBrinde);
                                lstAposta.add(apostaBrinde);
                            }
                        } catch (NullPointerException ex) {
                            view.showToastMessage(ex.getMessage());
                        }
                    }
                }
            }
        }

        // Each bet's game type is given its cota list for the selected draws before encoding.
        for(Aposta aposta: lstAposta) {
            aposta.getTipoJogo().setLstCotadas(configRepo.getQuotations(aposta.getTipoJogo(), lstExtracao));
        }

        boolean temInstantaneo = false;


        List<Long> mensagensIds = new ArrayList<>();
        List<ApostaServiceModel> arrApostas = new ArrayList<>();
        Aposta tipoJogoTemp;
        int input_agrupamento;
        int tipoJogoIdx = -1;
        // tipoJogoIdx is the bet's position in the list and input_agrupamento is the prize's
        // position within the bet; both are sent with each entry.
        for(Aposta aposta: lstAposta){
            tipoJogoIdx++;

            if(!temInstantaneo && aposta.getTipoJogo().getBitInstantaneo() == 1)
                temInstantaneo = true;

            tipoJogoTemp = aposta;
            if(tipoJogoTemp.getTipoJogo().getMensagem_ID() > 0 && !mensagensIds.contains(tipoJogoTemp.getTipoJogo().getMensagem_ID())) {
                mensagensIds.add(tipoJogoTemp.getTipoJogo().getMensagem_ID());
            }

            input_agrupamento = -1;

            for(PremioValor premioValor: aposta.getLstPremioValor()){
                input_agrupamento++;
                for(NumeroPremioValor numeroPremioValor: aposta.getLstNumeroPremioValor()){
                    // One entry is made for each NumeroPremioValor whose position equals this
                    // prize's id.
                    if(numeroPremioValor.getPosition() == premioValor.getId()){
                        ApostaServiceModel apostaServiceModel = new ApostaServiceModel();
                        apostaServiceModel.setSdtDataJogo(dataExtracao);
                        apostaServiceModel.setSntTipoJogo(aposta.getTipoJogo().getSntTipoJogo());
                        apostaServiceModel.setChrSerial(chrSerial);
                        apostaServiceModel.setIntNumeroPule(intNumeroPule);
                        apostaServiceModel.setVchNumero(numeroPremioValor.getNumero());
                        apostaServiceModel.setVchPremio(premioValor.getPremio());
                        apostaServiceModel.setBitSurpresinha(aposta.getBitSurpresinha());
                        apostaServiceModel.setIntIndiceInput(tipoJogoIdx);
                        apostaServiceModel.setIntAgrupamento(input_agrupamento);
                        apostaServiceModel.setBitT((int)aposta.getBitT());
                        // Non-typed bets are flagged as repetitions.
                        apostaServiceModel.setBitRepeticao(!aposta.getBitApostaDigitada() ? 1 : 0);
                        apostaServiceModel.setBitPadraoInvalido(false);
                        apostaServiceModel.setNumValorComissao(0);
                        apostaServiceModel.setIntQtdCotas(numeroPremioValor.getQtdCotas());
                        apostaServiceModel.setCategoriaExibicao_ID((int) aposta.getTipoJogo().getCategoriaExibicao_ID());
                        apostaServiceModel.setIntQtdCotasTipoJogo((int) aposta.getTipoJogo().getIntQtdCotas());

                        // The per-number value is the number's value when bitT is 0, and its total
                        // otherwise.
                        apostaServiceModel.setNumValor(aposta.getBitT() == 0 ? numeroPremioValor.getValor() : numeroPremioValor.getValorTotal());

                        long sntQtdMultiploValorFixo = premioValor.getSntQtdMultiploValorFixo();

                        // When recalculated, or when bitT is 0, the total is the number's total.
                        // Otherwise category 2 sends the bet total and divides the value by the
                        // cota count. Other categories split the prize's per-bet value across the
                        // numbers, so 12.00 over 3 numbers is 4.00 each; category 1 also divides
                        // the fixed-value multiple by the count of number entries, using integer
                        // division.
                        if (aposta.isValorRecalculado() || aposta.getBitT() == 0) {
                            apostaServiceModel.setNumValorTotal(numeroPremioValor.getValorTotal());
                        } else {
                            if (aposta.getTipoJogo().getCategoriaExibicao_ID() == 2) {
                                double valorTotal = aposta.getNumValorTotal();
                                apostaServiceModel.setNumValorTotal(valorTotal);
                                apostaServiceModel.setNumValor(valorTotal / numeroPremioValor.getQtdCotas());
                            } else if (aposta.getTipoJogo().getCategoriaExibicao_ID() == 1) {
                                sntQtdMultiploValorFixo /= aposta.getLstNumeroPremioValor().size();
                                apostaServiceModel.setNumValorTotal(premioValor.getValorPorAposta() / aposta.getLstNumeros().size());
                            } else {
                                apostaServiceModel.setNumValorTotal(premioValor.getValorPorAposta() / aposta.getLstNumeros().size());
                            }
                        }
                        apostaServiceModel.setNumValorImpressao(numeroPremioValor.getValor());
                        apostaServiceModel.setSntQtdMultiploValorFixo(sntQtdMultiploValorFixo);
                        arrApostas.add(apostaServiceModel);
                    }
                }
            }
        }

        // The unit value is the ticket total per draw, so 30.00 over 3 draws gives 10.00.
        double numValorUnit = numValorTotal / lstExtracao.size();

        // The first bet supplies the buyer name, phone and origin pule for the whole body; the
        // entry count is the number of encoded number-prize pairs.
        JogoBody jogoBody = new JogoBody(mitsConfig.getLocalidade_ID(), chrSerial, mitsConfig.getStrToken().toString(), mitsConfig.getLocalidade_ID(),
                sdtDataHoraTerminal, dataExtracao, sdtDataHoraTerminal, intNumeroPule, arrApostas.size(), numValorUnit, mitsConfig.getChrCodigoPonto().toString(),
                mitsConfig.getChrCodigoOperador().toString(), bitPreDatada, temInstantaneo,
                sdtDataPreDatada, temDefesaOnline, strCodigoSeguranca, arrApostas, extracoesDatasAposta, 1,
                false, false, lstAposta.get(0).getVchNomeCliente(),lstAposta.get(0).getVchTelefone(), lstAposta.get(0).getVchPuleOrigem());

        jogoBody.setIntNumeroZenbeza(lstAposta.get(0).getIntNumeroZenbeza());
        // The associate-children flag is true exactly when grouped printing is configured.
        jogoBody.setBlnAssociaFilhos((int) configRepo.getLocaleConfig().getBitImpressaoAgrupadaMultExt() == ReceiptPrinter.GroupingMode.eAgrupado.tipoImpressao);
        jogoBody.setIntPercentualBonus(configLocalidade.getIntPercBonus());
        jogoBody.setVchPreTicket(preTicket);
        // Instant games are not flagged for online sending, and pre-validation always starts off
        // in a newly built body.
        if(jogoBody.getBitInstantaneo()){
            jogoBody.setBitEnvioOnline(false);
        }
        jogoBody.setBitPreValidacao(false);
        return jogoBody;
    }

    /**
     * Launches the payment flow with the payment methods filtered by ConfigSync, the total and the
     * pule, attaching jogoAtual, then sets the status to PENDENTE_PAGAMENTO. Results come back
     * through the listener below.
     */
    private void iniciarPagamentoIntegrado(double totalIngresso, long pule){
        PaymentLauncher paymentLauncher = new PaymentLauncher();
        List<BetOption> options = ConfigSync.filterPaymentMethods(configRepo.getPaymentMethods(), true);

        BetRequest request = new BetRequest(view.getContext(), options, totalIngresso, pule);

        BetRequest.ResultListener selection = new BetRequest.ResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // A non-empty "buffer" extra is turned into a PagamentoTransacao and stored under
                // "DadosPagamento", where onActivityResult looks for it.
                if(StringUtils.isNotEmpty(data.getStringExtra("buffer"))) {
                    PagamentoTransacao transacao = ConfigSync.buildTransaction(data.getStringExtra("buffer"), requestCode);
                    data.putExtra("DadosPagamento", transacao);
                }
                // Forwarded with request code 0 whatever code the payment used, so
                // onActivityResult treats it as a payment result.
                JogoPresenter.this.onActivityResult(0, resultCode, data);
            }
            @Override
            public void onResultCode(int codePayment, Intent data) {

                // The guid is cleared before the checks. Code -2 cancels, and -5 carries a defense
                // reply and rebuilds the cart; any other code relaunches payment, with -4 first
                // storing a non-empty guid. Only -4 can leave a guid set.
                jogoAtual.setVchGuidPreValidacao("");

                if(codePayment != -2){
                    if(codePayment == -5){
                        JogoResponse response = data.getParcelableExtra("defesa");
                        setStatus(Transacao.eTransacaoStatus.DEFESA);
                        exibirApostasExcedidas(response);
                        return;
                    }
                    if(codePayment == -4 && StringUtils.isNotEmpty(data.getStringExtra("guidPreValidacao"))){
                        jogoAtual.setVchGuidPreValidacao(data.getStringExtra("guidPreValidacao"));
                    }
                    iniciarPagamentoIntegrado(view.getTotalValue(), envioModel.getIntNumeroPule());
                } else {
                    cancelTransacao();
                    view.showLoader(false);
                }
            }
        };

        request.setGame(jogoAtual);
        request.setSelection(selection);
        paymentLauncher.configure(request);
        paymentLauncher.launchPayment();

        setStatus(Transacao.eTransacaoStatus.PENDENTE_PAGAMENTO);
    }

    /**
     * Entry point after validation: builds and stores the body, then hands it to startJogo with
     * processarPagamento as the follow-up action.
     */
    @Override
    public void submitBet(ApostaEnvioModel envioModel) {
        jogoAtual = montarJogoBody(envioModel);
        startJogo(jogoAtual, () -> processarPagamento(envioModel));
    }

    /**
     * Returns false as soon as a bet lacks a buyer name or phone, and true when every bet has
     * both, including for an empty list.
     */
    @Override
    public boolean hasPendingBets(List<Aposta> lstApostas) {
        boolean hasBetsPending = true;

        for(Aposta aposta : lstApostas){
            if(aposta.getVchNomeCliente() == null
                    || aposta.getVchNomeCliente().isEmpty()
                    || aposta.getVchTelefone() == null
                    || aposta.getVchTelefone().isEmpty()){
                hasBetsPending = false;
                break;
            }
        }

        return hasBetsPending;
    }

    /**
     * Online only when the locale spreads values per draw and no bet's game type has a fixed value
     * above zero.
     */
    @Override
    public boolean isOnline() {
        boolean temJogoInstantaneo = false;
        for(Aposta aposta : view.getBets()){
            if (aposta.getTipoJogo().getNumValorFixo() > 0) {
                temJogoInstantaneo = true;
                break;
            }
        }

        boolean isOnline = true;

        if(getLocaleConfig().getBitRateiaExtracao() != 1 || temJogoInstantaneo)
            isOnline = false;

        return isOnline;
    }

    @Override
    public long getCopyCount() {
        return viasRestantes;
    }


    /**
     * User-facing messages shown by the flows above; several are also logged or passed as
     * cancellation reasons.
     */
    private static final String msg_falha_comunicacao = "Falha ao efetuar comunicação.";
    private static final String msg_aguarde_sorteio = "Aguarde o sorteio ...";
    private static final String msg_falha_transmitir = "Falha ao transmitir jogo.";
    private static final String msg_falha_receber = "Falha ao receber jogo.";
    private static final String msg_falha_invalidacao = "Falha de Invalidação";
    private static final String msg_falha_pagamento_realizado = "Falha com pagamento realizado.";
    private static final String msg_pagamento_sem_transacao = "O pagamento foi realizado mas não foi possível completar a transação. Entre em contato com a central";
    private static final String msg_falha_resultado_ji = "Falha ao gerar resultado JI.";
    private static final String msg_falha_finalizar = "Falha ao finalizar transação. Entre em contato com o suporte.";
    private static final String msg_falha_segunda_via = "Falha ao imprimir segunda via.";
    private static final String msg_vias_ultrapassadas = "Quantidade de vias ultrapassada.";
    private static final String vld_aposta_com_filhas = "Não é possível excluir uma apostas que contenha apostas filhas valendo.";
    private static final String msg_falha_envio = "Falha ao enviar aposta.";
    private static final String msg_config_loterica = "Nenhuma configuração encontrada para autenticação integrada. Favor efetuar configuração.";
    private static final String msg_apostas_vazia = "O carrinho está vazio! Insira uma aposta e tente novamente.";
    private static final String msg_num_extracao = "Selecione uma extração.";
    private static final String msg_ultima_extracao = "Última extração encerrada! Não é possivel fazer apostas.";

    @Override
    public ConfiguracaoLocalidade getLocaleConfig() {
        return configRepo.getLocaleConfig();
    }

    /**
     * Returns the body's instant flag.
     */
    @Override
    public boolean isGameValid(JogoBody jogoBody) {
        return jogoBody.getBitInstantaneo();
    }

    /**
     * Stores the text as the pre-ticket for the next montarJogoBody instead of showing it.
     */
    @Override
    public void showMessage(String message) {
        preTicket = message;
    }

    @Override
    public TipoJogo getGameType() {
        return configRepo.getGameType();
    }

    /**
     * Cleanup handed to printJogoVoucher as its cancel action.
     */
    private void cancelar() {
        clearBets();
    }

    /**
     * Prints the voucher through the inherited printJogoVoucher, passing cancelar as the action it
     * receives.
     */
    public void imprimirBody(JogoBody jogoBody, ReceiptPrinter printer) {
        printJogoVoucher(view.getContext(), jogoBody, printer, this::cancelar);
    }
}
