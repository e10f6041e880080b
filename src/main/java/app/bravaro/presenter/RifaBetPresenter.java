/*
 * Runs a raffle bet from number entry to receipt. Numbers arrive from the keypad through showGame
 * or are drawn by the server through setPosition and sorteioRifaCallback, and are stored on the
 * Aposta that setPule creates. sendBet builds a JogoBody and hands control to startJogo, whose
 * callback picks payment or no payment. Both paths end in enviarJogo, which sends the body with
 * jogoCallback. handleResponse then prints, shares or cancels. The fields aposta, apostaEnvio,
 * jogoBody and comprovante carry state between these steps, so attachView and setPule must run
 * before entry, and sendBet before any payment callback.
 */
package app.bravaro.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.betting3.BetDescriber;
import app.betting3.BetNumbers;
import app.betting3.BetNumberValidator;
import app.betting3.CachedState;
import app.betting3.ErrorLogger;
import app.betting3.ImpressoraHelper;
import app.betting3.ListFunctions;
import app.betting3.MensagemMobileQuery;
import app.betting3.PrinterSettings;
import app.betting3.PrizeCalculator;
import app.betting3.PuleSender;
import app.betting4.BetOption;
import app.betting4.BetRequest;
import app.bets.DeviceInfo;
import app.promotion.PromotionHelper;
import app.sync2.ConfigSync;
import app.transaction.TransactionFlow;
import api.ApiClient;
import payment.PaymentLauncher;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Transacao;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.RifaReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaServiceModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PagamentoTransacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.sorteioRifa.SorteioRifaBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.sorteioRifa.SorteioRifaRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.sorteioRifa.SorteioRifaResponse;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Calls the inherited setStatus, startJogo, markPendingSend, markPendingConfirm, cancelWithReason,
 * cancelTransacao and printJogoVoucher to move the transaction through its states.
 */
public class RifaBetPresenter extends TransactionFlow implements BetPresenter {
    /**
     * Set by attachView and cleared to null by confirm. Almost every method and callback here
     * calls it, so attachView must run first.
     */
    private BetView view;
    /**
     * Replaced by a fresh Aposta on each setPule, which drops earlier numbers and prizes.
     * showGame, getBet, getMaxBet and adicionarPremios all read and change this object.
     */
    private Aposta aposta;
    /**
     * Stored before sending, both with and without payment. The payment listener, onActivityResult
     * and the pre-validation branch of handleResponse read the pule number and bet list from it.
     */
    private ApostaEnvioModel apostaEnvio;
    /**
     * Built by sendBet. The payment listener changes its GUID, enviarJogo adds payment data to it,
     * and submitGame replaces it. handleResponse reads its GUID to choose an error path.
     */
    private JogoBody jogoBody;
    /**
     * Created once in the constructor and used for configuration, payment methods, messages and
     * the last pule number.
     */
    private final BettingDataSource dataSource;
    /**
     * Holds the value returned by applyGameType, not the argument passed to the constructor. It
     * supplies the game type, the raffle date and the quota count.
     */
    private ApostaRifa apostaRifa;
    /**
     * Holds the parcel read from the "DadosPagamento" extra in onActivityResult, or null when no
     * payment came back.
     */
    private PagamentoTransacao pagamentoTransacao = null;

    /**
     * Rebuilt by every enviarJogo call and completed in handleResponse with the server's pule
     * number, QR codes and quotas before printing.
     */
    private Comprovante comprovante;

    public RifaBetPresenter(ApostaRifa apostaRifa) {
        this.dataSource = new BettingDataSourceImpl();
        // Stores the value returned by applyGameType, so later reads see that result and not the
        // object the caller passed in.
        this.apostaRifa = this.dataSource.applyGameType(apostaRifa);
    }

    /**
     * Uses only the first bet in the list. It expands each prize over every number: with two
     * prizes and three numbers it creates six rows, and the rows of the first prize get grouping
     * index 0 and those of the second get 1. For a quota raffle the loop breaks at once, so no
     * rows are sent and the quota count becomes the game total.
     */
    private JogoBody buildJogoBody(ApostaEnvioModel apostaEnvio) {
        ConfiguracaoLocalidade configuracaoLocalidade = this.dataSource.getLocalidadeConfig();
        MitsConfig config = this.dataSource.getMitsConfig();
        String serial = DeviceInfo.getSerialFromConfig();
        Aposta aposta = apostaEnvio.getLstAposta().get(0);
        Extracao extracao = aposta.getApostaRifa().getExtracao();
        // Defaults to now, so if the raffle date cannot be parsed the game date becomes today.
        Date sdtDataJogoDate = new Date();
        try {
            // The raffle date is read as dd/MM/yyyy and written below as yyyy-MM-dd for the
            // server.
            sdtDataJogoDate = DateUtils.parseDate(aposta.getApostaRifa().getSdtDataRifa(), "dd/MM/yyyy");
        } catch (ParseException ignored) {
        }
        String sdtDataHoraTerminal = DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
        String sdtDataJogo = DateFormatUtils.format(sdtDataJogoDate, "yyyy-MM-dd");
        List<Extracao> lstExtracao = new ArrayList<>();
        lstExtracao.add(extracao);
        List<ExtracaoDataAposta> lstExtracaoData = new ArrayList<>();
        ExtracaoDataAposta extracaoDataAposta = new ExtracaoDataAposta();
        extracaoDataAposta.setTnyExtracao(extracao.getTnyExtracao());
        extracaoDataAposta.setSdtData(sdtDataJogo);
        lstExtracaoData.add(extracaoDataAposta);
        // The parsed date falls at midnight and truncate(true) returns today's midnight. A raffle
        // dated today is therefore not after it and gives false, while any later date gives true.
        boolean bitReimpressao = sdtDataJogoDate.after(truncate(true));
        boolean bitInstantanea = aposta.getTipoJogo().getBitInstantaneo() == 1;
        // When the locality charges pre-dated bets on the sale day, the transaction date is the
        // game date with no time. Otherwise it is the terminal's current timestamp.
        String sdtDataHoraTransacao = configuracaoLocalidade.getBitCobraPreDatadoDiaVenda() == 1 ? sdtDataJogo :
                sdtDataHoraTerminal;
        boolean bitDefesaOnline = ImpressoraHelper.temDefesaOnline(apostaEnvio.getLstAposta(), lstExtracao);
        List<ApostaServiceModel> lstServeApostaSelecionado = new ArrayList<>();
        // Starts at -1 because it is incremented before use, so the first prize gets index 0.
        int indiceAgrupamento = -1;
        for (PremioValor premioValor : aposta.getLstPremioValor()) {

            // Rifa por cotas: os prêmios não são enviados
            if (aposta.getApostaRifa().getRifa().getQtdCotas() > 0) {
                break;
            }

            indiceAgrupamento++;
            Iterator<String> it = aposta.getLstNumeros().iterator();
            while (it.hasNext()) {
                String numero = it.next();
                double valor;
                if (premioValor.getValorFixo()) {
                    valor = premioValor.getValor();
                } else {
                    // A non-fixed prize value is split evenly across the numbers. For example,
                    // 30.0 over three numbers gives 10.0 per row, while a fixed value of 30.0
                    // gives 30.0 on each row.
                    valor = premioValor.getValor() / aposta.getLstNumeros().size();
                }
                ApostaServiceModel apostaServiceModel = new ApostaServiceModel();
                apostaServiceModel.setSdtDataJogo(sdtDataJogo);
                apostaServiceModel.setSntTipoJogo(aposta.getTipoJogo().getSntTipoJogo());
                apostaServiceModel.setChrSerial(serial);
                apostaServiceModel.setIntNumeroPule(apostaEnvio.getIntNumeroPule());
                apostaServiceModel.setNumValor(valor);
                apostaServiceModel.setNumValorTotal(valor);
                apostaServiceModel.setVchNumero(numero);
                apostaServiceModel.setVchPremio(premioValor.getPremio());
                apostaServiceModel.setBitSurpresinha(aposta.getBitSurpresinha());
                apostaServiceModel.setIntIndiceInput(0);
                apostaServiceModel.setIntAgrupamento(indiceAgrupamento);
                apostaServiceModel.setBitT((int) aposta.getBitT());
                // Typed bets are sent with 0 and all other bets with 1.
                apostaServiceModel.setBitRepeticao(aposta.getBitApostaDigitada() ? 0 : 1);
                apostaServiceModel.setBitPadraoInvalido(false);
                apostaServiceModel.setNumValorComissao(0.0d);
                apostaServiceModel.setSntQtdMultiploValorFixo(premioValor.getSntQtdMultiploValorFixo());
                lstServeApostaSelecionado.add(apostaServiceModel);
            }
        }
        // For a quota raffle the quota count is the total, because no rows were built. Otherwise
        // the total is the row count, numbers times prizes.
        int totalJogo = aposta.getApostaRifa().getRifa().getQtdCotas() > 0 ? (int) aposta.getApostaRifa().getRifa().getQtdCotas() : lstServeApostaSelecionado.size();
        // The arguments are positional and must follow the constructor's order. The locality ID
        // and the terminal timestamp each appear twice.
        JogoBody jogoBody = new JogoBody(config.getLocalidade_ID(), serial, config.getStrToken().toString(),
                config.getLocalidade_ID(), sdtDataHoraTerminal, sdtDataJogo, sdtDataHoraTerminal,
                apostaEnvio.getIntNumeroPule(),
                totalJogo,
                apostaEnvio.getNumValorTotal(),
                config.getChrCodigoPonto().toString(), config.getChrCodigoOperador().toString(), bitReimpressao, bitInstantanea,
                sdtDataHoraTransacao, bitDefesaOnline, apostaEnvio.getStrCodigoSeguranca(), lstServeApostaSelecionado, lstExtracaoData,
                1, false, (int) aposta.getApostaRifa().getRifa().getRifa_ID(), true, apostaEnvio.getLstAposta().get(0).getVchPuleOrigem());
        jogoBody.setIntPercentualBonus(configuracaoLocalidade.getIntPercBonus());
        // A freshly built body always starts without pre-validation. The server's bitPreValidacao
        // reply is handled in handleResponse.
        jogoBody.setBitPreValidacao(false);

        return jogoBody;
    }

    // Inicia a pré-validação e o pagamento da aposta
    private void iniciarPagamento(double value, long puleCommitClean) {
        BetRequest betRequest;
        PaymentLauncher launcher = new PaymentLauncher();
        // The true flag is passed to filterPaymentMethods along with the configured methods. The
        // filtered list and the amount go into the BetRequest.
        List<BetOption> lstPaymentMethods = ConfigSync.filterPaymentMethods(this.dataSource.getPaymentMethods(), true);
        betRequest = new BetRequest(this.view.getContext(), lstPaymentMethods, value, puleCommitClean);

        // Forwards to the outer onActivityResult with bFlag 0, so a payment result always takes
        // the send branch there. The original bFlag is used only to build the transaction from the
        // "buffer" extra.
        BetRequest.ResultListener cb = new BetRequest.ResultListener() {
            @Override
            public void onActivityResult(int bFlag, int resultCode, Intent data) {
                if (data.getStringExtra("buffer") != null && data.getStringExtra("buffer").length() > 0) {
                    // Converts a non-empty "buffer" extra into the "DadosPagamento" extra, which
                    // the outer onActivityResult reads as a PagamentoTransacao.
                    data.putExtra("DadosPagamento", ConfigSync.buildTransaction(data.getStringExtra("buffer"), bFlag));
                }
                RifaBetPresenter.this.onActivityResult(0, resultCode, data);
            }

            @Override
            public void onResultCode(int resultCode, Intent data) {
                // The pre-validation GUID is cleared first so a value from an earlier attempt is
                // never reused. Code -2 stops and hides the loader. Every other code restarts
                // payment, and only -4 with a GUID carries that GUID along.
                RifaBetPresenter.this.jogoBody.setVchGuidPreValidacao("");
                if (resultCode != -2) {
                    if (resultCode == -4 && StringUtils.isNotEmpty(data.getStringExtra("guidPreValidacao"))) {
                        RifaBetPresenter.this.jogoBody.setVchGuidPreValidacao(data.getStringExtra("guidPreValidacao"));
                    }
                    // The retry uses the total shown now on the view and the pule number from
                    // apostaEnvio, so apostaEnvio must already be set.
                    RifaBetPresenter.this.iniciarPagamento(RifaBetPresenter.this.view.getTotalValue(), RifaBetPresenter.this.apostaEnvio.getIntNumeroPule());
                    return;
                }
                RifaBetPresenter.this.view.showLoader(false);
            }
        };
        // Passes the shared jogoBody, so sendBet must have built it before payment starts. The
        // listener later writes its GUID onto that same object.
        betRequest.setGame(this.jogoBody);
        betRequest.setSelection(cb);

        launcher.configure(betRequest);
        launcher.launchPayment();


        // The status is set after launchPayment returns, not when the payment result arrives.
        setStatus(Transacao.eTransacaoStatus.PENDENTE_PAGAMENTO);
    }


    /**
     * Shows the loader, then passes a call to enviarJogo to markPendingSend instead of sending
     * directly. The bAddGame argument does not reach enviarJogo.
     */
    private void enviarAposta(ApostaEnvioModel apostaEnvio, boolean bAddGame, PagamentoTransacao pagamento) {
        this.view.showLoader(true);
        markPendingSend(() -> enviarJogo(apostaEnvio, pagamento));
    }

    /**
     * With true it returns today at 00:00:00.000 in the device's time zone. With false it returns
     * the current moment.
     */
    private Date truncate(boolean bZerarHora) {
        Calendar c = Calendar.getInstance();
        if (bZerarHora) {
            // Fields 11 to 14 are the java.util.Calendar constants HOUR_OF_DAY, MINUTE, SECOND and
            // MILLISECOND.
            c.set(11, 0);
            c.set(12, 0);
            c.set(13, 0);
            c.set(14, 0);
        }
        return c.getTime();
    }

    /**
     * Builds the receipt model, merges the payment data into the shared jogoBody, can embed the
     * receipt text, and sends the body asynchronously. The result arrives in jogoCallback.
     */
    private void enviarJogo(ApostaEnvioModel apostaEnvio, PagamentoTransacao pagamento) {
        ConfiguracaoLocalidade configuracaoLocalidade = this.dataSource.getLocalidadeConfig();
        MitsConfig config = this.dataSource.getMitsConfig();
        Aposta aposta = apostaEnvio.getLstAposta().get(0);
        Extracao extracao = aposta.getApostaRifa().getExtracao();

        // Without a gateway client it only hides the loader and returns. Nothing is sent and no
        // status is changed here.
        if (SportingApplication.getGatewayClient() == null) {
            this.view.showLoader(false);
            return;
        }

        Date sdtDataJogoDate = new Date();
        try {
            sdtDataJogoDate = DateUtils.parseDate(aposta.getApostaRifa().getSdtDataRifa(), "dd/MM/yyyy");
        } catch (ParseException ignored) {
        }
        String sdtDataJogo = DateFormatUtils.format(sdtDataJogoDate, "yyyy-MM-dd");
        List<ExtracaoDataAposta> lstExtracaoData = new ArrayList<>();
        ExtracaoDataAposta extracaoDataAposta = new ExtracaoDataAposta();
        extracaoDataAposta.setTnyExtracao(extracao.getTnyExtracao());
        extracaoDataAposta.setSdtData(sdtDataJogo);
        lstExtracaoData.add(extracaoDataAposta);

        List<Extracao> lstExtracao = new ArrayList<>();
        lstExtracao.add(extracao);
        // A new receipt model is made for each send. handleResponse reads this field, so it always
        // refers to the most recent send.
        this.comprovante = new Comprovante();
        this.comprovante.setLstApostas(apostaEnvio.getLstAposta());
        // Holds exactly one extraction date. Because of that, the pule arithmetic in
        // handleResponse adds nothing to the server's number.
        this.comprovante.setLstExtracaoDataSelecionada(lstExtracaoData);
        this.comprovante.setLstExtracao(lstExtracao);
        this.comprovante.setStrDataJogo(sdtDataJogo);
        this.comprovante.setNumeroPuleInicial(apostaEnvio.getIntNumeroPule());
        this.comprovante.setStrCodigoSeguranca(apostaEnvio.getStrCodigoSeguranca());
        this.comprovante.setConfig(config);
        this.comprovante.setConfigLocalidade(configuracaoLocalidade);
        // Casts the view to Context, so the attached BetView must be a Context, or this line
        // throws ClassCastException.
        this.comprovante.setContext((Context) this.view);
        // Collects the distinct message IDs of bets whose game type has a message ID above 0. The
        // data source is queried only when at least one exists.
        List<Long> mensagemIds = ListFunctions.filterMapDistinct(
                apostaEnvio.getLstAposta(),
                a -> temMensagem(a),
                a -> getMensagemId(a));
        if (mensagemIds.size() > 0) {
            this.comprovante.setLstMensagens(this.dataSource.getGameMessages(mensagemIds));
        }

        // A local alias of the field, so every change below lands on the shared body that
        // submitGame and the callbacks also see.
        JogoBody jogoBody = this.jogoBody;

        if (pagamento != null) {
            jogoBody.setPagamentoTransacao(pagamento);
            // Only the first payment entry supplies the payment method and group sent to the
            // server and the group stored on the receipt.
            if (pagamento.pagamentos != null && pagamento.pagamentos.size() > 0) {
                jogoBody.setTnyMeioPagamentoTransacao(pagamento.pagamentos.get(0).tnyFormaPagamento);
                jogoBody.setTnyGrupoMeioPagamento(pagamento.pagamentos.get(0).idGrupo);
            }
            // The GUID from the payment result replaces any GUID the payment listener set earlier.
            jogoBody.setVchGuidPreValidacao(pagamento.guidPreValidacao);
            // Refreshes the terminal timestamp to the moment of sending, because time has passed
            // since buildJogoBody while payment ran.
            jogoBody.setSdtDataHoraTerminal(DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));

            if (pagamento.pagamentos != null && pagamento.pagamentos.size() > 0) {
                this.comprovante.setIdGroupPagamento(pagamento.pagamentos.get(0).idGrupo);
            }
        }

        // The receipt text is built ahead only for WhatsApp delivery or when the locality allows
        // remote printing. If building it throws, the request is still sent without it.
        if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp || this.comprovante.getConfigLocalidade().getBitPermiteImpressaoRemota() == 1) {
            try {
                jogoBody.setStrComprovante(new RifaReceiptPrinter(this.comprovante).getBufferImpressao());
            } catch (Exception exception) {
            }
        }

        JogoRequest jogoRequest = new JogoRequest(jogoBody);
        try {
            // transJogo queues the request, and the reply comes through jogoCallback. This catch
            // only handles failures while queuing.
            jogoRequest.transJogo(this.jogoCallback);
        } catch (Exception e) {
            e.printStackTrace();
            this.view.showLoader(false);
        }

    }


    /**
     * Payment runs only when methods are available and a method must be chosen. In every other
     * case the bet is sent with no payment.
     */
    private void verificarPagamento(ApostaEnvioModel apostaEnvio) {
        if (PaymentLauncher.hasAvailableMethods()) {
            if (PaymentLauncher.requiresMethodSelection()) {
                // this.apostaEnvio is stored here and in enviarSemPagamento; the payment callback,
                // onActivityResult and a server pre-validation request read it from there.
                this.apostaEnvio = apostaEnvio;
                iniciarPagamento(this.view.getTotalValue(), this.apostaEnvio.getIntNumeroPule());
            } else {
                enviarSemPagamento(apostaEnvio);
            }
        } else {
            enviarSemPagamento(apostaEnvio);
        }
    }

    /**
     * Runs as the completion step that imprimirComprovante hands to printJogoVoucher. It closes
     * the screen and then hides the keyboard.
     */
    private void atualizarTela() {
        this.view.finishScreen();
        this.view.hideKeyboard();
    }

    /**
     * Shared by enviarJogo and submitGame, so both first sends and resends end in the same
     * handling.
     */
    private Callback<JogoResponse> jogoCallback = new Callback<JogoResponse>() {
        @Override
        public void onResponse(Call<JogoResponse> call, Response<JogoResponse> response) {
            // Handling is deferred through markPendingConfirm and not run directly on the
            // response.
            markPendingConfirm(() -> handleResponse(response));
        }

        // Order of checks: a missing body or non-200 code, then a server error, split three ways,
        // then success with or without pre-validation, then any other return code. Only the error
        // paths without a GUID hide the loader directly.
        private void handleResponse(Response<JogoResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));

            // Each response sets the shared count to 2. onFailure sets it to 3.
            CachedState.getInstance().setCount(2);
            if (response.body() != null && response.code() == 200) {
                if (response.body().isError()) {
                    // A failed invalidation cancels with a reason and applies the server's
                    // parameter version. It shows the error but does not hide the loader here.
                    if (response.body().isBitFalhaInvalidacao()) {
                        cancelWithReason("Falha de envio duplicado");
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(RifaBetPresenter.this.dataSource.getLocalidadeConfig(),
                                response.body().vchVersaoParametros);
                        RifaBetPresenter.this.view.showError(response.body().getStrErrorMessage());
                    } else if (jogoBody.getVchGuidPreValidacao() == null || jogoBody.getVchGuidPreValidacao().length() <= 0) {
                        RifaBetPresenter.this.cancelTransacao();
                        RifaBetPresenter.this.view.showError2(response.body().getStrErrorMessage());
                        RifaBetPresenter.this.view.showLoader(false);
                    } else {
                        cancelWithReason("Falha com pagamento realizado." + response.body().getStrErrorMessage());
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(RifaBetPresenter.this.dataSource.getLocalidadeConfig(),
                                "0");
                        RifaBetPresenter.this.view.showError("O pagamento foi realizado mas não foi possível completar a transação. Entre em contato com a central\n\n" +
                                response.body().getStrErrorMessage());
                    }
                } else if (response.body().intRetorno == ApiClient.ResponseCode.Ok.value) {
                    if (response.body().bitPreValidacao) {
                        // Pre-validation approved by the server starts payment again. The same
                        // jogoBody is sent later with the payment's GUID.
                        RifaBetPresenter.this.iniciarPagamento(RifaBetPresenter.this.view.getTotalValue(), RifaBetPresenter.this.apostaEnvio.getIntNumeroPule());
                    } else {
                        comprovante.setMensagensExts(MensagemMobileQuery.getMensagens(ListFunctions.map(comprovante.getLstExtracaoDataSelecionada(), a -> extractNumber(a))));

                        // The server's pule plus the extraction count minus one. With server pule
                        // 100 and the single extraction that enviarJogo builds, 100 is stored as
                        // the last pule.
                        long novaPule = response.body().intNumeroPule + comprovante.getLstExtracaoDataSelecionada().size() - 1;
                        dataSource.updateLastPule(novaPule);
                        comprovante.setNumeroPuleInicial(response.body().intNumeroPule);
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(dataSource.getLocalidadeConfig(),
                                response.body().vchVersaoParametros);
                        comprovante.setArrJI(response.body().arrJI);

                        List<ApostaRifa> lstApostaRifa = new ArrayList<>();
                        lstApostaRifa.add(RifaBetPresenter.this.aposta.getApostaRifa());
                        if (response.body().arrCotasRifa != null)
                            apostaRifa.setLstCotasRifa(Arrays.asList(response.body().arrCotasRifa));

                        RifaBetPresenter.this.comprovante.setLstApostaRifa(lstApostaRifa);
                        RifaReceiptPrinter receiptPrinter = new RifaReceiptPrinter(RifaBetPresenter.this.comprovante);
                        receiptPrinter.setArrQrCode(response.body().arrQrCode);
                        receiptPrinter.setArrQrCodeAutorizador(response.body().vchURLQrCodeAutorizador);
                        receiptPrinter.setMensagemAutorizador(response.body().vchMensagemAutorizador);

                        try {

                            // The locality value is used directly as an index into
                            // GroupingMode.values(). A value outside that range throws, and the
                            // catch below handles it like a print failure.
                            final int opcaoTipoImpressaoAgrupada = (int)dataSource.getLocalidadeConfig().getBitImpressaoAgrupadaMultExt();

                            // For printed delivery, the receipt prints first. If a promotion came
                            // back, it prints next and its pule becomes the last pule. Finally
                            // imprimirComprovante closes out through printJogoVoucher and
                            // atualizarTela.
                            if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
                                receiptPrinter.imprimirComprovante(ReceiptPrinter.GroupingMode.values()[opcaoTipoImpressaoAgrupada]);
                                if (response.body().objPromocao != null) {
                                    PromotionHelper.printPromotion(response.body().objPromocao);
                                    RifaBetPresenter.this.dataSource.updateLastPule(response.body().objPromocao.getIntNumeroPule());
                                }

                                imprimirComprovante(receiptPrinter);

                            } else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {
                                // For WhatsApp delivery the receipt is generated, sent and shown.
                                // imprimirComprovante is not called here, so the screen is not
                                // finished by this branch.
                                receiptPrinter.gerarComprovante(ReceiptPrinter.GroupingMode.values()[opcaoTipoImpressaoAgrupada]);
                                PuleSender.sendReceipt(jogoBody, receiptPrinter);
                                view.showReceipt(receiptPrinter);
                            }


                        } catch (Exception e) {
                            // The transaction already succeeded on the server. So a print failure
                            // only logs, sets FALHA_IMPRESSAO and offers a dialog whose action
                            // runs the voucher step with no receipt printer.
                            Log.d("WS:Rifa", String.valueOf(e.getMessage()));
                            ErrorLogger.logMessage("Falha ao imprimir comprovante de rifa show de prêmios.", e.getMessage());

                            setStatus(Transacao.eTransacaoStatus.FALHA_IMPRESSAO);

                            RifaBetPresenter.this.view.showConfirmDialog("Atenção",
                                    "Transação Efetivada! Se a impressão não saiu corretamente entre em contato " +
                                            "com suporte.", false, () -> printWithoutReceipt(), null);
                        }
                    }
                } else {
                    // A body without an error flag and with a return code other than Ok is treated
                    // as failure: the transaction is cancelled and the loader hidden.
                    RifaBetPresenter.this.cancelTransacao();
                    RifaBetPresenter.this.view.showError2("Falha ao finalizar transação. Entre em contato com o suporte.");
                    RifaBetPresenter.this.view.showLoader(false);
                }
            } else {
                // Covers a null body or any code other than 200. The error is shown and the loader
                // hidden, with no status change or cancellation.
                RifaBetPresenter.this.view.showError2("Falha ao efetuar comunicação.");
                RifaBetPresenter.this.view.showLoader(false);
            }

        }

        // Used to map each selected extraction to its number when fetching extraction messages.
        private Long extractNumber(ExtracaoDataAposta a) {
            return a.getTnyExtracao();
        }

        // The dialog's action after a print failure. It finishes through printJogoVoucher with a
        // null receipt printer.
        private void printWithoutReceipt() {
            imprimirComprovante(null);
        }

        @Override
        public void onFailure(Call<JogoResponse> call, Throwable t) {
            setStatus(Transacao.eTransacaoStatus.ERRO);
            RifaBetPresenter.this.view.showGameDetails("Falha ao transmitir jogo.", RifaBetPresenter.this.jogoBody);
            RifaBetPresenter.this.view.showLoader(false);
            CachedState.getInstance().setCount(3);

            if (t != null) {
                ErrorLogger.logMessage("Falha ao transmitir jogo.", t.toString());
            }
        }
    };

    /**
     * Handles numbers drawn by the server. It clears the bet's numbers, feeds each drawn number
     * back through showGame, and finishes the raffle when there is a repetition list or a quota
     * count.
     */
    private Callback<SorteioRifaResponse> sorteioRifaCallback = new Callback<SorteioRifaResponse>() {
        @Override
        public void onResponse(Call<SorteioRifaResponse> call, Response<SorteioRifaResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));
            if (response.body() != null && response.code() == 200) {
                if (response.body().isError()) {
                    RifaBetPresenter.this.view.showError2(response.body().getStrErrorMessage());
                    RifaBetPresenter.this.view.showLoader(false);
                } else {
                    // The list is cleared first, so drawn numbers replace what was typed instead
                    // of adding to it.
                    aposta.getLstNumeros().clear();
                    String vchNumeroExibicao = "";
                    for (String numero : response.body().getArrNumeros()) {
                        // Each drawn number goes through the same validation as typed input. The
                        // display string below still gets every drawn number, whether or not
                        // showGame kept it.
                        RifaBetPresenter.this.showGame(numero, false, apostaRifa.getTipoJogo(), false);
                        vchNumeroExibicao += BetDescriber.applySeparator(numero, apostaRifa.getTipoJogo()) + " ";
                    }
                    aposta.setVchNumeroExibicao(vchNumeroExibicao);
                    RifaBetPresenter.this.view.setSendVisibility(aposta.getLstNumeros().size());
                    RifaBetPresenter.this.view.showErrorAt(vchNumeroExibicao, aposta.getLstNumeros().size());
                    // The loader is hidden only when there is nothing to finish. In the other case
                    // the empty-input finish path of showGame runs instead.
                    if (RifaBetPresenter.this.apostaRifa.getLstNumerosRepeticao() == null && RifaBetPresenter.this.apostaRifa.getRifa().getQtdCotas() <= 0) {
                        RifaBetPresenter.this.view.showLoader(false);
                    } else {
                        RifaBetPresenter.this.showGame("", false, apostaRifa.getTipoJogo(), true);
                    }
                }
            } else {
                RifaBetPresenter.this.view.showError2("Falha ao efetuar comunicação.");
                RifaBetPresenter.this.view.showLoader(false);
            }
        }

        @Override
        public void onFailure(Call<SorteioRifaResponse> call, Throwable t) {
            RifaBetPresenter.this.view.showError2("Falha ao transmitir jogo.");
            RifaBetPresenter.this.view.showLoader(false);

            if (t != null) {
                ErrorLogger.logMessage("Falha ao transmitir jogo.", t.toString());
            }
        }
    };

    @Override
    public double getMaxBet() {
        ArrayList<PremioValor> p = getPremios();

        int qtdRepeticoes = 0;
        if (apostaRifa.getRifa().getQtdCotas() > 0) {
            qtdRepeticoes = (int) apostaRifa.getRifa().getQtdCotas();
        } else {
            qtdRepeticoes = aposta.getLstNumeros().size();
        }

        double sum = 0;
        for (PremioValor premioValor : p) {
            sum += premioValor.getValor() * qtdRepeticoes;
        }
        return sum;
    }

    @Override
    public void onActivityResult(int bFlag, int req, Intent data) {
        if (bFlag == 0) {
            if (req == -1) {
                this.pagamentoTransacao = (PagamentoTransacao) data.getParcelableExtra("DadosPagamento");
                try {
                    // Only the synchronous part of enviarAposta can throw into this catch.
                    // Failures after that arrive through jogoCallback.
                    enviarAposta(this.apostaEnvio, false, this.pagamentoTransacao);
                } catch (Exception e) {
                    this.view.showError2("Falha ao enviar aposta.");
                    this.view.showLoader(false);
                }
            } else {
                this.view.showLoader(false);
            }
        } else {
            imprimirComprovante(null);
        }
    }

    /**
     * Holds the value given to setConfirmed, which isConfirmed returns.
     */
    private Boolean flag = false;

    @Override
    public void submitGame(JogoBody jogo, boolean bConfirmCancellation) {
        this.view.showLoader(true);

        if (bConfirmCancellation) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dataAtual = sdf.format(new Date());
            jogo.setBitInvalidada(true);
            jogo.setBitCancelada(true);
            jogo.setSdtDataCancelada(dataAtual);
            setStatus(Transacao.eTransacaoStatus.PENDENTE_INVALIDACAO);
        } else {
            setStatus(Transacao.eTransacaoStatus.PENDENTE_REENVIO);
        }

        JogoRequest jogoRequest = new JogoRequest(jogo);
        try {
            jogoRequest.transJogo(this.jogoCallback);
            // The shared body is replaced only after queuing succeeds, so handleResponse then
            // checks this body's GUID.
            this.jogoBody = jogo;
        } catch (Exception ex) {
            ex.printStackTrace();
            this.view.showGameDetails("Falha ao transmitir jogo.", jogo);
            this.view.showLoader(false);
            ErrorLogger.logMessage("Falha ao transmitir jogo.", ex.getMessage());
        }
    }

    @Override
    public boolean validateInput(String input) {
        MitsConfig config = this.dataSource.getMitsConfig();
        ConfiguracaoGeral cfgGeral = PrinterSettings.getGeneralConfig();
        return (config.getVchPassword().equalsIgnoreCase(input) && cfgGeral.getTnyContextoInicial() == 1) ||
                (config.getVchPasswordLE().equalsIgnoreCase(input) && cfgGeral.getTnyContextoInicial() == 0);
    }

    /**
     * Replaces the bet's prizes and rebuilds vchPremioExibicao with one display line per
     * prize. Value and total both become getMaxBet.
     */
    public void adicionarPremios(List<PremioValor> premios) {
        // The currency format follows the device's default locale.
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        this.aposta.getLstPremioValor().clear();
        this.aposta.setVchPremioExibicao("");
        for (PremioValor premio : premios) {
            this.aposta.getLstPremioValor().add(premio);
            String info = this.aposta.getVchPremioExibicao();
            // The first prize starts the text and each later prize adds a new line. Two prizes
            // give "name - value", a newline, then "name - value".
            if (info == null || info.length() <= 0) {
                this.aposta.setVchPremioExibicao(premio.getPremioVisualizacao() + " - " + formatter.format(premio.getValor()));
            } else {
                this.aposta.setVchPremioExibicao(info + "\n" + premio.getPremioVisualizacao() + " - " +
                        formatter.format(premio.getValor()));
            }
        }
        // getMaxBet rebuilds the total from getPremios and the current numbers or quotas, not from
        // the list passed in.
        double total = getMaxBet();
        this.aposta.setNumValor(total);
        this.aposta.setNumValorTotal(total);
    }

    @Override
    public void reset() {
        this.view.showErrorAt(this.aposta.getVchNumero(), this.aposta.getLstNumeros().size());
        this.view.setSendVisibility(this.aposta.getLstNumeros().size());
    }

    @Override
    public void sendBet(ApostaEnvioModel apostaEnvio) {
        this.jogoBody = buildJogoBody(apostaEnvio);

        startJogo(jogoBody, () -> verificarPagamento(apostaEnvio));
    }

    @Override
    public void showGame(String vchNumero, boolean bSurpresinha, TipoJogo jogo, boolean bFinaliza) {
        if (vchNumero.length() > 0) {
            String ultimoNumero = "";
            if (this.aposta.getLstNumeros().size() > 0) {
                ultimoNumero = this.aposta.getLstNumeros().get(this.aposta.getLstNumeros().size() - 1);
            }

            // The two substrings join back into the whole entry, which is then shown as a warning.
            // The processing below still runs.
            if (ultimoNumero.length() > 0 && ultimoNumero.contains(".") && vchNumero.contains(".")) {
                int pos = 0;
                if (vchNumero.lastIndexOf(".") != 0) {
                    pos = vchNumero.lastIndexOf(".") - 1;
                }
                vchNumero = vchNumero.substring(0, pos) + vchNumero.substring(pos);
                exibirMensagem(vchNumero);
            }

            // A lone dot adds nothing. With no previous number it clears the warning; otherwise it
            // shows the last number followed by a dot as a warning.
            if (vchNumero.equals(".")) {
                if (ultimoNumero.length() == 0) {
                    exibirMensagem("");
                } else {
                    vchNumero = this.aposta.getLstNumeros().get(this.aposta.getLstNumeros().size() - 1) + ".";
                    exibirMensagem(vchNumero);
                }
            } else {
                boolean bCampoDecimal = false;

                // With two or more dots, the last dot is dropped, e.g. "12.34.5" becomes
                // "12.345". split drops trailing empty parts, so a trailing dot, as in "12.34.",
                // is not counted.
                if(vchNumero.split("\\.").length - 1 > 1){
                    int index = vchNumero.lastIndexOf(".");
                    vchNumero = vchNumero.substring(0, index) + vchNumero.substring(index + 1);
                }

                if (vchNumero.contains(".")) {
                    bCampoDecimal = true;
                }

                // A decimal entry replaces the last number in the list rather than adding one; on
                // an empty list it is added. The display text is then rebuilt from the whole list.
                if (bCampoDecimal) {
                    // A decimal entry whose length check fails is silently ignored.
                    if (BetNumberValidator.isValidDoubleLength(jogo, vchNumero)) {
                        if(this.aposta.getLstNumeros().contains(vchNumero)) {
                            this.view.showWarning("");
                        } else {
                            String msgValidation = BetNumberValidator.validateSequencia(jogo, vchNumero);
                            if(msgValidation.equals("")) {
                                // The entry is padded before it is stored, so the duplicate check
                                // above compares the unpadded text.
                                vchNumero = BetNumberValidator.padSequence(jogo, vchNumero);

                                if (this.aposta.getLstNumeros().size() > 0) {
                                    this.aposta.getLstNumeros().set(this.aposta.getLstNumeros().size() - 1, vchNumero);
                                } else {
                                    this.aposta.getLstNumeros().add(vchNumero);
                                }

                                // The display text is rebuilt from the whole list because the last
                                // entry may have been replaced and not appended.
                                Iterator it = this.aposta.getLstNumeros().iterator();
                                String NumeroExibicao = "";
                                while (it.hasNext()) {
                                    String number = (String) it.next();
                                    String numeroFormatado = BetDescriber.applySeparator(number, jogo);
                                    NumeroExibicao = NumeroExibicao + numeroFormatado + " ";
                                }
                                this.aposta.setVchNumero(NumeroExibicao);
                                this.aposta.setVchNumeroExibicao(NumeroExibicao);

                                this.view.showWarning("");
                            } else {
                                this.view.showError2(msgValidation);
                            }
                        }
                    }
                } else {
                    // Surprise and finishing entries skip the length check but must still pass the
                    // duplicate check and validateNumero.
                    if (BetNumberValidator.isValidLengthWithFixed(jogo, vchNumero, bFinaliza) || bSurpresinha || bFinaliza) {
                        if(this.aposta.getLstNumeros().contains(vchNumero)) {
                            this.view.showWarning("");
                        } else {
                            String msgValidation = BetNumberValidator.validateNumero(jogo, vchNumero);
                            if(msgValidation.equals("")) {
                                String info = "";
                                // The old display text is reused only when numbers already exist,
                                // so text left from an empty list is not carried over.
                                if (this.aposta.getLstNumeros().size() > 0) {
                                    info = this.aposta.getVchNumero();
                                }
                                String numeroFormatado = BetDescriber.applySeparator(vchNumero, jogo);
                                String strConcatenado = info + numeroFormatado + " ";
                                this.aposta.setVchNumero(strConcatenado);
                                this.aposta.setVchNumeroExibicao(this.aposta.getVchNumero());

                                // The display text is updated before the number goes to
                                // BetNumbers.addNumber.
                                BetNumbers.addNumber(aposta, vchNumero, bSurpresinha);
                                // A quote message is shown as an error, but the number has already
                                // been added.
                                msgValidation = BetNumberValidator.getCotacaoMessage(aposta.getTipoJogo(), vchNumero);
                                if(msgValidation.length() > 0) {
                                    this.view.showError2(msgValidation);
                                }
                                this.view.showWarning("");
                            } else {
                                this.view.showError2(msgValidation);
                            }
                        }
                    }
                }
            }
        } else if (bFinaliza) {
            // Finishing needs at least one number, unless the raffle has quotas, which need none.
            if (this.aposta.getLstNumeros().size() > 0 || this.apostaRifa.getRifa().getQtdCotas() > 0) {
                finalizarRifa();
            }
        }
    }

    private void exibirMensagem(String msg) {
        this.view.showWarning(msg);
    }

    /**
     * With exactly one prize the bet is completed here: prizes applied, fields cleared, details
     * shown and the bet printed. With zero or several prizes the bet is passed to shareBet
     * instead.
     */
    private void finalizarRifa() {
        List<PremioValor> lstPremios = getPremios();
        if (lstPremios.size() == 1) {
            adicionarPremios(lstPremios);
            this.view.clearFields();
            this.view.showBetDetails(this.aposta);
            this.view.printBet(this.aposta);
        } else {
            this.view.shareBet(this.aposta);
        }

    }

    /**
     * Stores apostaEnvio first, because handleResponse reads it.
     */
    private void enviarSemPagamento(ApostaEnvioModel apostaEnvio) {
        this.apostaEnvio = apostaEnvio;
        enviarAposta(apostaEnvio, false, null);
    }

    /**
     * A message ID above 0 marks a game type that has a message.
     */
    private static boolean temMensagem(Aposta aposta) {
        return aposta.getTipoJogo().getMensagem_ID() > 0;
    }

    private static Long getMensagemId(Aposta aposta) {
        return aposta.getTipoJogo().getMensagem_ID();
    }

    @Override
    public Aposta getBet(int qtdMultiplicadora) {
        List<PremioValor> premios = getPremios();
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        this.aposta.getLstPremioValor().clear();
        for (PremioValor premio : premios) {
            double valorPremio = premio.getValor() * qtdMultiplicadora;
            if (this.aposta.getTipoJogo().getBitMultQtdPremios() == 1) {
                premio.setValorPorAposta(valorPremio);
                premio.setValor(valorPremio * premio.getListaPremios().size());
            } else {
                premio.setValor(valorPremio);
                premio.setValorPorAposta(valorPremio);
            }

            premio.setSntQtdMultiploValorFixo(qtdMultiplicadora);
            this.aposta.getLstPremioValor().add(premio);
        }
        return this.aposta;
    }

    @Override
    public void setPule(long numeroPule) {
        this.aposta = new Aposta();
        this.aposta.setIntNumeroPule(numeroPule);
        this.aposta.setTipoJogo(this.apostaRifa.getTipoJogo());
    }

    @Override
    public void setPosition(int positionEndOfInput) {
        this.view.showLoader(true);

        try {
            SimpleDateFormat sdfEntrada = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdfSaida = new SimpleDateFormat("dd/MM/yyyy");

            // The raffle date is parsed as dd/MM/yyyy and sent as yyyy-MM-dd. A parse failure
            // lands in the outer catch.
            Date date = sdfSaida.parse(this.apostaRifa.getSdtDataRifa());
            MitsConfig config = this.dataSource.getMitsConfig();
            SorteioRifaBody body = new SorteioRifaBody(Long.toString(config.getLocalidade_ID()),
                    DeviceInfo.getSerialFromConfig(), sdfEntrada.format(date),
                    (int) this.aposta.getIntNumeroPule(), positionEndOfInput, (int) this.apostaRifa.getRifa().getRifa_ID(),
                    (int) this.apostaRifa.getRifa().getTnyExtracao(), (int) this.apostaRifa.getTipoJogo().getSntTipoJogoSistema(), 1);
            SorteioRifaRequest sorteioRifa = new SorteioRifaRequest(body);

            try {
                sorteioRifa.transSorteioRifa(this.sorteioRifaCallback);
            } catch (Exception e) {
                e.printStackTrace();
                // The error object is created but not thrown. After it the loader is hidden and
                // the method returns normally.
                new ErroOdin("001", "Falha ao realizar enviar aposta.");
                this.view.showLoader(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErroOdin("001", "Falha ao realizar enviar aposta.");
            this.view.showLoader(false);
        }

    }

    private void imprimirComprovante(ReceiptPrinter receiptPrinter) {
        // Passes the shared jogoBody and a receipt printer, possibly null, to printJogoVoucher,
        // with atualizarTela as the completion step.
        printJogoVoucher(view.getContext(),jogoBody, receiptPrinter, () -> atualizarTela());
    }

    @Override
    public void attachView(BetView view) {
        this.view = view;
    }

    @Override
    public void setConfirmed(Boolean confirmed) {
        flag = confirmed;
    }

    @Override
    public int getCount() {
        ConfiguracaoGeral cfgGeral = PrinterSettings.getGeneralConfig();
        return cfgGeral.getTnyContextoInicial();
    }

    @Override
    public void confirm() {
        this.view = null;
    }

    @Override
    public ApostaRifa getCurrentRifa() {
        return this.apostaRifa;
    }

    public ArrayList<PremioValor> getPremios() {
        // Builds a new list from the game type's fixed prizes on each call. getBet changes the
        // prize objects in this list.
        return new ArrayList<>(PrizeCalculator.buildFixedPremios(this.aposta.getTipoJogo()));
    }

    @Override
    public Boolean isConfirmed() {
        return flag;
    }


}
