/*
 * Presents and submits a raffle bet, from prize selection through payment, server submission and
 * receipt delivery. sendBet builds the request body, and startJogo then runs processBet, which
 * always ends in validateAndSend: a pre-send check that, when it passes, calls submitBet, which
 * posts the body with jogoCallback. When the server answers that pre-validation is needed,
 * launchPayment opens the payment screen; its result comes back through onActivityResult, which
 * runs validateAndSend again with the payment data. The jogoBody, apostaEnvio, comprovante and
 * pagamentoTransacao fields carry state across these asynchronous steps, so each step expects the
 * earlier ones to have filled them. Transaction status is updated through setStatus at the
 * payment, resend, cancel, error and print-failure points.
 */
package app.betting.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import app.betting3.ImpressoraHelper;
import app.betting3.LocationTracker;
import app.betting3.ListFunctions;
import app.betting3.ErrorLogger;
import app.betting3.MensagemMobileQuery;
import app.betting3.FixedPrizeDialog;
import app.betting3.PrinterSettings;
import app.betting3.PrizeCalculator;
import app.betting3.BetDescriber;
import app.betting3.PuleSender;
import app.betting3.CachedState;

import app.transaction.TransactionFlow;
import app.betting4.BetOption;
import app.betting4.BetRequest;
import app.bets.DeviceInfo;
import app.sync2.ConfigSync;
import payment.PaymentLauncher;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import app.promotion.PromotionHelper;
import api.ApiClient;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Transacao;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter5;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.RifaReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaServiceModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PagamentoTransacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.TransacaoFormaPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoResponse;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RifaBetPresenter extends TransactionFlow implements BetResultListener {

    private BetScreenView view;

    private Aposta aposta;

    private ApostaEnvioModel apostaEnvio;

    private PagamentoTransacao pagamentoTransacao = null;

    private Comprovante comprovante;

    private BetConfigSource dataProvider;

    private Boolean pendingFlag = false;

    private JogoBody jogoBody;

    /**
     * Builds config reads on a new GameConfigRepository, so every dataProvider call in this
     * presenter goes through that repository.
     */
    public RifaBetPresenter(BetScreenView view, Aposta aposta) {
        this.view = view;

        dataProvider = new GameConfigRepository();
        this.aposta = aposta;
    }

    /**
     * Montagem do JogoBody
     */
    private JogoBody buildJogoBody(ApostaEnvioModel apostaEnvioChecagem) {
        // Turns the cart into the server request; only the first bet in the list is read, so the
        // list must not be empty.
        JogoBody jogoBody;

        ConfiguracaoLocalidade configLocalidade = dataProvider.getLocaleConfig();

        MitsConfig config = dataProvider.getMitsConfig();

        String serial = DeviceInfo.getSerialFromConfig();

        Date currentDate, dateToPlay;

        Aposta aposta = apostaEnvioChecagem.getLstAposta().get(0);
        Extracao extracao = aposta.getApostaRifa().getExtracao();

        // currentDate stamps the bet time, while dateToPlay is the raffle's draw day taken from
        // its dd/MM/yyyy text.
        currentDate = new Date();
        try {
            // An unreadable rifa date falls back to today, so the bet is sent as same-day rather
            // than failing.
            dateToPlay = DateUtils.parseDate(aposta.getApostaRifa().getSdtDataRifa(), "dd/MM/yyyy");
        } catch (ParseException pe) {
            dateToPlay = getCurrentDate(true);
        }

        String dataHoraAposta = DateFormatUtils.format(currentDate, "yyyy-MM-dd HH:mm:ss");
        String dataApostaEnvio = DateFormatUtils.format(dateToPlay, "yyyy-MM-dd");

        List<Extracao> extracaos = new ArrayList<>();
        extracaos.add(extracao);

        List<ExtracaoDataAposta> lstExtracaos = new ArrayList<>();

        ExtracaoDataAposta extracaoDataAposta = new ExtracaoDataAposta();
        extracaoDataAposta.setTnyExtracao(extracao.getTnyExtracao());
        extracaoDataAposta.setSdtData(dataApostaEnvio);
        lstExtracaos.add(extracaoDataAposta);

        // A draw day parsed from dd/MM/yyyy lands at midnight, and getCurrentDate(true) is today's
        // midnight, so a bet for today gives false and one for tomorrow gives true.
        Boolean bitPreDatada = dateToPlay.after(getCurrentDate(true));
        Boolean bitInstantaneo = aposta.getTipoJogo().getBitInstantaneo() == 1;

        String sdtDataJogo;

        boolean requiresPreValidation = ImpressoraHelper.temDefesaOnline(apostaEnvioChecagem.getLstAposta(), extracaos);

        int intNumerosSorteados = 1;

        // When the locale charges pre-dated bets on the sale day, the game date is sent as the
        // draw day (for example 2-digit yyyy-MM-dd form); otherwise it is the full sale timestamp.
        if(configLocalidade.getBitCobraPreDatadoDiaVenda() == 1){
            sdtDataJogo = dataApostaEnvio;
        }else{
            sdtDataJogo = dataHoraAposta;
        }

        int intIndiceInput = 0;

        List<ApostaServiceModel> lstApostaServiceModel = new ArrayList<>();
        // Starts at -1 so the first prize gets group 0, the second group 1, and so on; every
        // number under one prize shares that group.
        int intAgrupamento = -1;
        // Emits one service row per prize and number pair, so 2 prizes over 3 numbers give 6 rows.
        for(PremioValor premioValor: aposta.getLstPremioValor()){
            intAgrupamento++;
            for(String numero: aposta.getLstNumeros()){
                double numValorUnitario;
                if(premioValor.getValorFixo()) {    // considera valorFixo quando retorna true, e divide pelo numero de apostas quando retorna false
                    numValorUnitario = premioValor.getValor();
                } else {
                    // Example: a prize value of 10.0 split over 4 numbers gives 2.5 per row, while
                    // a fixed value keeps 10.0 on each row.
                    numValorUnitario = premioValor.getValor() / aposta.getLstNumeros().size();
                }

                ApostaServiceModel apostaServiceModel = new ApostaServiceModel();

                apostaServiceModel.setSdtDataJogo(dataApostaEnvio);
                apostaServiceModel.setSntTipoJogo(aposta.getTipoJogo().getSntTipoJogo());
                apostaServiceModel.setChrSerial(serial);
                apostaServiceModel.setIntNumeroPule(apostaEnvioChecagem.getIntNumeroPule());
                apostaServiceModel.setNumValor(numValorUnitario);
                apostaServiceModel.setNumValorTotal(numValorUnitario);
                apostaServiceModel.setVchNumero(numero);
                apostaServiceModel.setVchPremio(premioValor.getPremio());
                apostaServiceModel.setBitSurpresinha(aposta.getBitSurpresinha());
                apostaServiceModel.setIntIndiceInput(intIndiceInput);
                apostaServiceModel.setIntAgrupamento(intAgrupamento);
                apostaServiceModel.setBitT((int) aposta.getBitT());

                // A bet that was not typed by hand is flagged as a repetition (1); a typed bet
                // gets 0.
                apostaServiceModel.setBitRepeticao((aposta.getBitApostaDigitada() != true) ? 1 : 0);

                apostaServiceModel.setBitPadraoInvalido(false);
                apostaServiceModel.setNumValorComissao(0.0);
                apostaServiceModel.setSntQtdMultiploValorFixo(premioValor.getSntQtdMultiploValorFixo());

                lstApostaServiceModel.add(apostaServiceModel);

            }
        }

        // The bet count is the number of rows built above, not the number of bets in the cart, and
        // the raffle ID is cast from the bet's raffle to int.
        jogoBody = new JogoBody(
                config.getLocalidade_ID(), serial, config.getStrToken().toString(), config.getLocalidade_ID(),
                dataHoraAposta, dataApostaEnvio, dataHoraAposta,
                apostaEnvioChecagem.getIntNumeroPule(), lstApostaServiceModel.size(), apostaEnvioChecagem.getNumValorTotal(),
                config.getChrCodigoPonto().toString(), config.getChrCodigoOperador().toString(),
                bitPreDatada, bitInstantaneo, sdtDataJogo,
                requiresPreValidation, apostaEnvioChecagem.getStrCodigoSeguranca(),
                lstApostaServiceModel, lstExtracaos, intNumerosSorteados, false, (int)aposta.getApostaRifa().getRifa().getRifa_ID(),
                true, apostaEnvioChecagem.getLstAposta().get(0).getVchPuleOrigem()
        );

        // The body always leaves here with pre-validation off, whatever requiresPreValidation
        // computed; the server reply's bitPreValidacao decides later whether payment is launched.
        jogoBody.setBitPreValidacao(false);
        return jogoBody;
    }

    /**
     * Launch payment
     *
     * @param total The amount to be charged from the customer
     */
    private void launchPayment(double total, long numeroPule) {
        PaymentLauncher launcher;
        launcher = new PaymentLauncher();
        // Only payment methods kept by filterPaymentMethods with the true flag are offered; total
        // and pule number are shown to the payment screen.
        List<BetOption> lstMetodo = ConfigSync.filterPaymentMethods(dataProvider.getPaymentMethods(), true);
        BetRequest betRequest = new BetRequest(view.getContext(), lstMetodo, total, numeroPule);

        BetRequest.ResultListener listener = new BetRequest.ResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // A non-empty buffer from the payment app is parsed into a PagamentoTransacao and
                // attached as DadosPagamento, the extra that onActivityResult reads.
                if(data.getStringExtra("buffer") != null && data.getStringExtra("buffer").length() > 0){
                    PagamentoTransacao leitor = ConfigSync.buildTransaction(data.getStringExtra("buffer"), requestCode);
                    data.putExtra("DadosPagamento", leitor);
                }
                // Always forwards request code 0, so the presenter's onActivityResult takes its
                // payment branch instead of reprinting the receipt.
                RifaBetPresenter.this.onActivityResult(0, resultCode, data);
            }

            @Override
            public void onResultCode(int responseCode, Intent data) {
                // The guid is cleared on every result code, so a guid from an earlier attempt is
                // carried forward only when a -4 result supplies a new one.
                jogoBody.setVchGuidPreValidacao("");

                // -2 ends the flow; any other code launches the payment again
                if (responseCode != -2) {
                    if (responseCode == -4 && StringUtils.isNotEmpty(data.getStringExtra("guidPreValidacao"))) {
                        jogoBody.setVchGuidPreValidacao(data.getStringExtra("guidPreValidacao"));
                    }
                    // Relaunching reads apostaEnvio from the field, which processBet sets before
                    // the payment path starts.
                    launchPayment(view.getTotalValue(), apostaEnvio.getIntNumeroPule());
                } else {
                    view.showLoader(false);
                }
            }
        };
        betRequest.setGame(jogoBody);
        betRequest.setSelection(listener);

        launcher.configure(betRequest);
        launcher.launchPayment();
        // Status is set after the launch call returns, marking the transaction as waiting for
        // payment.
        setStatus(Transacao.eTransacaoStatus.PENDENTE_PAGAMENTO);
    }

    /**
     * Runs the pre-send checks in order: empty cart, pule amount, printer, location, bet
     * description errors, then gateway client; the first failure stops the send and hides the
     * loader. The preValidacao argument is not read here.
     */
    private void validateAndSend(ApostaEnvioModel apostaEnvio, boolean preValidacao, PagamentoTransacao pagamentoTransacao) {
        Aposta aposta;

        view.showLoader(true);
        if (apostaEnvio.getLstAposta().size() == 0) {
            view.showError2("O carrinho está vazio! Insira uma aposta e tente novamente.");
            view.showLoader(false);
            return;
        }


        double totalValue = apostaEnvio.getNumValorTotal();
        Resources res = view.getContext().getResources();
        // checkPuleAmount gets pendingFlag (set through setConfirmed) and three callbacks that set
        // the high-value or maximum-value title or show the exceeded error; a false result stops
        // the send.
        if (!BetDescriber.checkPuleAmount(
                totalValue,
                pendingFlag,
                () -> showHighValueMessage(res),
                () -> showMaxValueMessage(res),
                () -> showExceededMessage(res)
        )) {
            view.showLoader(false);
            return;
        }

        if (!ImpressoraHelper.permiteRecurso()) {
            view.showMessageDialog("Atenção", "Verifique impressora selecionada.");
            view.showLoader(false);
            return;
        }

        // When the tracker reports that location must be sent, the bet is not submitted on this
        // call.
        if (new LocationTracker((Context) view).shouldSendLocation()) {
            view.showLoader(false);
            return;
        }
        // describeBets returns a blank string when the bets are valid; any text is shown as the
        // error.
        String erro = FixedPrizeDialog.describeBets(apostaEnvio.getLstAposta()).trim();

        // Validator
        if (erro.length() == 0) {
            ConfiguracaoLocalidade localidade = dataProvider.getLocaleConfig();

            MitsConfig config = dataProvider.getMitsConfig();

            aposta = apostaEnvio.getLstAposta().get(0);
            Extracao extracao = aposta.getApostaRifa().getExtracao();

            if(SportingApplication.getGatewayClient() != null) {
                // The actual submission runs inside markPendingSend, so the pending-send state is
                // recorded around it.
                markPendingSend(() -> {
                    submitBet(aposta, extracao, apostaEnvio, config, localidade, pagamentoTransacao);
                });
            } else {
                view.showLoader(false);
            }
        } else {
            view.showError2(erro);
            view.showLoader(false);
        }
    }

    /**
     * With zerarHorario true, hour, minute, second and millisecond are zeroed, giving today's
     * midnight for day-level comparisons; false returns the current instant.
     */
    private Date getCurrentDate(boolean zerarHorario) {
        Calendar calendario = Calendar.getInstance();
        if(zerarHorario){

            calendario.set(Calendar.HOUR_OF_DAY, 0);
            calendario.set(Calendar.MINUTE, 0);
            calendario.set(Calendar.SECOND, 0);
            calendario.set(Calendar.MILLISECOND, 0);
        }
        return calendario.getTime();
    }

    /**
     * Builds the receipt model from the cart and finishes the shared jogoBody with payment data
     * before posting it; jogoBody must already have been built by sendBet.
     */
    private void submitBet(Aposta aposta, Extracao extracao, ApostaEnvioModel apostaEnvio, MitsConfig config, ConfiguracaoLocalidade localidade, PagamentoTransacao pagamentoTransacao){
        Date dataJogoPre;
        String sdtDataJogo;
        try {
            dataJogoPre = DateUtils.parseDate(aposta.getApostaRifa().getSdtDataRifa(), "dd/MM/yyyy");
        } catch (ParseException pe) {
            // A bad date falls back to now; once formatted as yyyy-MM-dd this is today's date,
            // matching the fallback used in buildJogoBody.
            dataJogoPre = new Date();
        }
        sdtDataJogo = DateFormatUtils.format(dataJogoPre, "yyyy-MM-dd");

        List<TransacaoFormaPagamento> lstTransacaoFormaPagamentos;

        List<ExtracaoDataAposta> lstExtracaoDataSelecionada = new ArrayList<>();
        ExtracaoDataAposta extracaoDataAposta = new ExtracaoDataAposta();
        extracaoDataAposta.setTnyExtracao(extracao.getTnyExtracao());
        extracaoDataAposta.setSdtData(sdtDataJogo);
        lstExtracaoDataSelecionada.add(extracaoDataAposta);

        List<Extracao> extracaos = new ArrayList<>();
        extracaos.add(extracao);

        comprovante = new Comprovante();
        comprovante.setLstApostas(apostaEnvio.getLstAposta());
        comprovante.setLstExtracaoDataSelecionada(lstExtracaoDataSelecionada);
        comprovante.setLstExtracao(extracaos);
        comprovante.setStrDataJogo(sdtDataJogo);
        comprovante.setNumeroPuleInicial(apostaEnvio.getIntNumeroPule());
        comprovante.setStrCodigoSeguranca(apostaEnvio.getStrCodigoSeguranca());
        comprovante.setConfig(config);
        comprovante.setConfigLocalidade(localidade);
        comprovante.setContext((Context) view);

        // Collects the distinct message IDs of bets whose game type has an ID above zero, and
        // loads those messages for the receipt only when any exist.
        List<Long> lstMensagens = ListFunctions
                .filterMapDistinct(apostaEnvio.getLstAposta(), RifaBetPresenter::hasMensagem, RifaBetPresenter::getMensagemId);
        if(lstMensagens.size() > 0){
            comprovante.setLstMensagens(dataProvider.getGameMessages(lstMensagens));
        }

        // With a payment present, the first payment entry supplies the method and group sent to
        // the server, and the terminal timestamp is refreshed to the moment of sending.
        if (pagamentoTransacao != null) {
            jogoBody.setPagamentoTransacao(pagamentoTransacao);
            lstTransacaoFormaPagamentos = pagamentoTransacao.pagamentos;
            if (lstTransacaoFormaPagamentos != null && lstTransacaoFormaPagamentos.size() > 0) {
                jogoBody.setTnyMeioPagamentoTransacao(pagamentoTransacao.pagamentos.get(0).tnyFormaPagamento.intValue());
                jogoBody.setTnyGrupoMeioPagamento(pagamentoTransacao.pagamentos.get(0).idGrupo.intValue());
                comprovante.setIdGroupPagamento(pagamentoTransacao.pagamentos.get(0).idGrupo);
            }
            jogoBody.setVchGuidPreValidacao(pagamentoTransacao.guidPreValidacao);
            jogoBody.setSdtDataHoraTerminal(DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        }

        boolean isScheduleFromWhatsApp = ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp;

        // A receipt buffer is embedded in the request for WhatsApp delivery or when remote
        // printing is allowed; any failure while rendering it is swallowed so the bet is still
        // sent.
        if (isScheduleFromWhatsApp || comprovante.getConfigLocalidade().getBitPermiteImpressaoRemota() == 1) {
            try {
                ReceiptPrinter5 receiptPrinter = new ReceiptPrinter5(comprovante);
                jogoBody.setStrComprovante(receiptPrinter.getBufferImpressao());
            } catch (Exception e) {

            }
        }

        JogoRequest jogoRequest = new JogoRequest(jogoBody);

        try {
            // Both first sends and resends share jogoCallback, so a single handler processes every
            // server reply.
            jogoRequest.transJogo(jogoCallback);
        } catch (Exception e) {
            e.printStackTrace();

            // On a send error the ErroOdin object is created with a code and text, and the loader
            // is hidden so the screen is usable again.
            new ErroOdin("001", "Falha ao realizar enviar aposta.");

            view.showLoader(false);
        }
    }

    /**
     * Hides the loader and closes the screen once the voucher flow completes.
     */
    private void resetScreen() {
        view.hideLoader();
        view.dismiss();
    }

    /**
     * Prints the voucher for the current jogoBody and then resets the screen; a null printer is
     * passed when reprinting.
     */
    private void showReceipt(ReceiptPrinter receiptPrinter) {
        printJogoVoucher(view.getContext(), jogoBody, receiptPrinter, this::resetScreen);
    }

    /**
     * Handles the server reply for both submitBet and setGameBody; processing is wrapped in
     * markPendingConfirm.
     */
    private Callback<JogoResponse> jogoCallback = new Callback<JogoResponse>() {
        @Override
        public void onResponse(Call<JogoResponse> call, Response<JogoResponse> response) {
            markPendingConfirm(() -> handleResponse(response));
        }

        private void handleResponse(Response<JogoResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));

            // The cached count is set to 2 on any HTTP reply and to 3 on a transport failure.
            CachedState.getInstance().setCount(2);

            // Only a 200 reply with a body is processed; anything else is reported as a
            // communication failure.
            if(response.body() != null && response.code() == 200) {
                if(!response.body().isError()) {
                    if(response.body().intRetorno == ApiClient.ResponseCode.Ok.value) {
                        // A pre-validation reply means the bet is not yet placed, so payment is
                        // launched and the flow resumes through onActivityResult.
                        if(response.body().bitPreValidacao){
                            launchPayment(view.getTotalValue(), apostaEnvio.getIntNumeroPule());

                        }else{
                            comprovante.setMensagensExts(MensagemMobileQuery.getMensagens(ListFunctions
                                    .map(comprovante.getLstExtracaoDataSelecionada(), this::getExtracaoId)));

                            // The last-used pule is the returned pule plus the extraction count
                            // minus one; with the single extraction a raffle carries, that is the
                            // returned pule itself, for example 500 + (1 - 1) = 500.
                            dataProvider.setLastUpdate(response.body().intNumeroPule + (comprovante.getLstExtracaoDataSelecionada().size() - 1));

                            // The receipt uses the pule number assigned by the server, replacing
                            // the one set from the request.
                            comprovante.setNumeroPuleInicial(response.body().intNumeroPule);
                            // Locale settings are refreshed with the parameter version sent back
                            // by the server.
                            ImpressoraHelper.atualizaConfiguracoesLocalidade(dataProvider.getLocaleConfig(), response.body().vchVersaoParametros);

                            comprovante.setArrJI(response.body().arrJI);

                            List lstApostaRifa = new ArrayList<>();
                            lstApostaRifa.add(aposta.getApostaRifa());
                            comprovante.setLstApostaRifa(lstApostaRifa);

                            RifaReceiptPrinter receiptPrinter = new RifaReceiptPrinter(comprovante);
                            receiptPrinter.setArrQrCode(response.body().arrQrCode);
                            receiptPrinter.setArrQrCodeAutorizador(response.body().vchURLQrCodeAutorizador);
                            receiptPrinter.setMensagemAutorizador(response.body().vchMensagemAutorizador);

                            try {
                                // The locale's grouping value is used as an index into
                                // GroupingMode, so 0 picks the first mode and 1 the second.
                                int intImpressaoAgrupada =
                                        (int) dataProvider.getLocaleConfig().getBitImpressaoAgrupadaMultExt();
                                if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
                                    receiptPrinter.imprimirComprovante(ReceiptPrinter.GroupingMode.values()[intImpressaoAgrupada]);

                                    // A printed promotion uses its own pule, so the last-used
                                    // marker moves to that pule.
                                    if(response.body().objPromocao != null) {
                                        PromotionHelper.printPromotion(response.body().objPromocao);
                                        // A printed promotion uses its own pule, so the last-used
                                        // marker becomes that pule.
                                        dataProvider.setLastUpdate(response.body().objPromocao.getIntNumeroPule());
                                    }

                                    showReceipt(receiptPrinter);

                                }
                                else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp)
                                {
                                    // For WhatsApp delivery the receipt is generated instead of
                                    // printed, sent with the body, and shown on screen.
                                    receiptPrinter.gerarComprovante();
                                    PuleSender.sendReceipt(jogoBody, receiptPrinter);
                                    view.showReceipt(receiptPrinter);
                                }
                            }catch(Exception e){
                                Log.d("WS:Rifa", String.valueOf(e.getMessage()));
                                ErrorLogger.logMessage("Falha ao imprimir comprovante de rifa.", e.getMessage());
                                // The bet is already accepted at this point, so a print error only
                                // marks print failure and offers a reprint via reshowReceipt.
                                setStatus(Transacao.eTransacaoStatus.FALHA_IMPRESSAO);
                                view.showConfirmDialog(
                                        "Atenção",
                                        "Transação Efetivada! Se a impressão não saiu corretamente entre em contato com suporte.",
                                        false, this::reshowReceipt, null
                                );
                            }
                        }
                    } else {
                        // A reply that is not Ok cancels the transaction before the error is
                        // shown.
                        cancelTransacao();

                        view.showError2( "Falha ao finalizar transação. Entre em contato com o suporte.");
                        view.showLoader(false);
                    }
                } else {
                    // An invalidation failure is treated as a duplicate send: the transaction is
                    // cancelled with that reason and locale settings are refreshed from the reply.
                    if(response.body().isBitFalhaInvalidacao()){
                        cancelWithReason("Falha de envio duplicado");
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(dataProvider.getLocaleConfig(), response.body().vchVersaoParametros);
                        view.showToast(response.body().getStrErrorMessage());
                    }else if (jogoBody.getVchGuidPreValidacao() != null && jogoBody.getVchGuidPreValidacao().length() > 0) {
                        cancelWithReason("Falha com pagamento realizado."+response.body().getStrErrorMessage());
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(dataProvider.getLocaleConfig(), "0");
                        view.showToast("O pagamento foi realizado mas não foi possível completar a transação. Entre em contato com a central\n\n"+response.body().getStrErrorMessage());
                    } else {
                        cancelTransacao();
                        view.showError2(response.body().getStrErrorMessage());
                        view.showLoader(false);
                    }
                }
            } else {
                view.showError2("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }
        }

        private Long getExtracaoId(ExtracaoDataAposta extracaoDataAposta) {
            return extracaoDataAposta.getTnyExtracao();
        }

        // Reprint action for the print-failure dialog; it passes no printer.
        private void reshowReceipt(){
            showReceipt(null);
        }

        @Override
        public void onFailure(Call<JogoResponse> call, Throwable throwable) {
            // On a transport failure the status becomes ERRO and the body is handed to the view
            // through submitGame, which can later be resent through setGameBody.
            setStatus(Transacao.eTransacaoStatus.ERRO);
            view.submitGame("Falha ao transmitir jogo.", jogoBody);
            view.showLoader(false);
            CachedState.getInstance().setCount(3);
            if (throwable != null)
                ErrorLogger.logMessage("Falha ao transmitir jogo.", throwable.toString());
        }

    };

    /**
     * Rebuilds the bet's prize list and display text from the computed prizes, stopping at the
     * first prize that breaks the limit.
     */
    @Override
    public void onPrizesCalculated(List<PremioValor> premioValores, double numValor) {
        double premioValorTotal = 0;
        NumberFormat format = NumberFormat.getCurrencyInstance();
        boolean isInsideLimit = true;

        // Clearing first means prizes from an earlier calculation never mix with the new ones.
        aposta.getLstPremioValor().clear();
        aposta.setVchPremioExibicao("");
        for (PremioValor premioAtual: premioValores){
            // numValor is passed unchanged for each prize, so each prize is tested alone against
            // the cap, not as a running sum.
            if(isWithinLimit(premioAtual, numValor)){
                aposta.getLstPremioValor().add(premioAtual);
                String premioExibicao = aposta.getVchPremioExibicao();
                if (premioExibicao != null && premioExibicao.length() > 0) {
                    aposta.setVchPremioExibicao(premioExibicao + "\n" + premioAtual.getPremioVisualizacao() + " - " + format.format(premioAtual.getValor()));
                } else {
                    aposta.setVchPremioExibicao(premioAtual.getPremioVisualizacao() + " - " + format.format(premioAtual.getValor()));
                }

                // Each prize counts once per number; prizes of 5.0 and 3.0 over 2 numbers give a
                // total of 16.0.
                premioValorTotal = premioValorTotal + (premioAtual.getValor() * aposta.getLstNumeros().size());
            }else{
                isInsideLimit = false;
                break;
            }
        }

        // If the very first prize fails the limit nothing is added, the total stays 0, and the
        // user is asked to select a prize.
        if (premioValorTotal > 0) {
            aposta.setNumValor(premioValorTotal);
            aposta.setNumValorTotal(premioValorTotal);

            // When a later prize broke the limit, the earlier ones are kept in the bet but only
            // the block warning is shown.
            if(!isInsideLimit){
                view.showMessageDialog("ATENÇÃO!", "Valor de bloqueio ultrapassado");
            }else {
                view.showBetReceipt(aposta);
                view.shareBet(aposta);
                view.refresh();
            }
        }else{
            view.showMessageDialog("ATENÇÃO!", "Selecione pelo menos um prêmio.");
        }
    }

    /**
     * Request code 0 is the payment result forwarded by launchPayment's listener; any other code
     * reprints the receipt.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        if(requestCode == 0) {
            if(responseCode == Activity.RESULT_OK) {
                // The payment data attached as DadosPagamento is kept in the field and sent with
                // the bet in the second pass of validateAndSend.
                pagamentoTransacao = data.getParcelableExtra("DadosPagamento");
                try{
                    validateAndSend(apostaEnvio, false, pagamentoTransacao);
                }catch(Exception e) {
                    view.showError2("Falha ao enviar aposta.");
                    view.showLoader(false);
                }
            }
            else {
                view.showLoader(false);
            }
        }else{
            showReceipt(null);
        }
    }

    /**
     * Resends a stored body, or cancels it when cancelar is true by marking it invalidated and
     * cancelled with the current timestamp.
     */
    @Override
    public void setGameBody(JogoBody jogoBody, boolean cancelar) {
        view.showLoader(true);

        if (cancelar) {
            String sdtDataCancelada = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            jogoBody.setBitInvalidada(true);
            jogoBody.setBitCancelada(true);
            jogoBody.setSdtDataCancelada(sdtDataCancelada);
            setStatus(Transacao.eTransacaoStatus.PENDENTE_INVALIDACAO);
        } else {
            setStatus(Transacao.eTransacaoStatus.PENDENTE_REENVIO);
        }


        JogoRequest jogoRequest = new JogoRequest(jogoBody);

        try {
            jogoRequest.transJogo(jogoCallback);
            // The field is replaced only when the request call returns without throwing, so after
            // a send error the previous body stays in the field.
            this.jogoBody = jogoBody;
        } catch (Exception e) {
            e.printStackTrace();
            view.submitGame("Falha ao transmitir jogo.", jogoBody);
            view.showLoader(false);
            ErrorLogger.logMessage("Falha ao transmitir jogo.", e.getMessage());
        }
    }

    /**
     * Case-insensitive match: the main password is accepted only when the initial context is 1,
     * the LE password only when it is 0; any other context rejects both.
     */
    @Override
    public boolean isValid(String password) {
        MitsConfig config = dataProvider.getMitsConfig();
        ConfiguracaoGeral configuracaoGeral = PrinterSettings.getGeneralConfig();
        return (config.getVchPassword().equalsIgnoreCase(password) && configuracaoGeral.getTnyContextoInicial() == 1) ||
                (config.getVchPasswordLE().equalsIgnoreCase(password) && configuracaoGeral.getTnyContextoInicial() == 0);
    }

    @Override
    public void sendBet(ApostaEnvioModel apostaEnvio) {
        // An empty cart goes straight to validateAndSend, which shows the empty-cart error,
        // because buildJogoBody needs a first bet.
        if (apostaEnvio.getLstAposta().size() == 0) {
            validateAndSend(apostaEnvio, false, null);
            return;
        }
        jogoBody = buildJogoBody(apostaEnvio);
        // The body must exist before startJogo, since later steps and callbacks read it from the
        // field.
        startJogo(jogoBody, () -> processBet(apostaEnvio));
    }

    /**
     * With payment methods that need a selection, the cart is stored and payment data cleared
     * before checking; otherwise the bet is sent without payment data.
     */
    private void processBet(ApostaEnvioModel apostaEnvio) {
        if (PaymentLauncher.hasAvailableMethods()) {
            if (PaymentLauncher.requiresMethodSelection()) {
                // launchPayment and onActivityResult read this field, so it must be set before the
                // payment path starts.
                this.apostaEnvio = apostaEnvio;
                pagamentoTransacao = null;
                validateAndSend(apostaEnvio, true, null);
            } else {
                sendBetDirect(apostaEnvio);
            }
        } else {
            sendBetDirect(apostaEnvio);
        }
    }

    @Override
    public void setConfirmed(Boolean pendingConfirm) {
        this.pendingFlag = pendingConfirm;
    }

    /**
     * Returns the general config's initial context value, the same value isValid uses to pick the
     * password.
     */
    @Override
    public int getCount() {
        return PrinterSettings.getGeneralConfig().getTnyContextoInicial();
    }

    @Override
    public Aposta getBet() {
        return aposta;
    }
    /**
     * Returns a new list holding the fixed prizes for the bet's game type.
     */
    @Override
    public ArrayList<PremioValor> getPrizes(){
        return new ArrayList<>(PrizeCalculator.buildFixedPremios(aposta.getTipoJogo()));
    }

    /**
     * Caps the bet value plus one prize by the commission rate; with rate 100 and value 80, a
     * prize of 15 passes (95) and 25 fails (105). A rate of 0 or less rejects every prize.
     */
    public boolean isWithinLimit(PremioValor premioValor, double valorTotal) {
        double comissao = dataProvider.getCommissionRate();
        return comissao > 0 && valorTotal + premioValor.getValor() <= comissao;
    }

    private void sendBetDirect(ApostaEnvioModel apostaEnvio) {
        validateAndSend(apostaEnvio, false, null);
    }

    // Função para exibir mensagem de alerta de valor elevado
    private void showHighValueMessage(Resources res) {
        view.setTitle(res.getString(R.string.vld_valor_elevado));
    }

    // Função para exibir mensagem de alerta de valor máximo excedido
    private void showMaxValueMessage(Resources res) {
        view.setTitle(res.getString(R.string.vld_valor_maximo));
    }

    // Função para exibir mensagem de aviso de valor ultrapassado
    private void showExceededMessage(Resources res) {
        view.showError2(res.getString(R.string.vld_valor_ultrapassado));
    }

    /**
     * Filter and mapper used by submitBet to gather game-type message IDs for the receipt.
     */
    private static boolean hasMensagem(Aposta aposta) {
        return aposta.getTipoJogo().getMensagem_ID() > 0L;
    }

    private static Long getMensagemId(Aposta aposta) {
        return aposta.getTipoJogo().getMensagem_ID();
    }


}
