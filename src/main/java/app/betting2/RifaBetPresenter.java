/*
 * Runs one raffle bet from number entry to receipt. Numbers typed by the user or drawn at random
 * are collected into an Aposta and checked with the server, which drops numbers that are no longer
 * available. The submitted envelope then becomes a JogoBody, which may go through an external
 * payment flow before it is sent. The reply is printed, sent as a receipt, or the transaction is
 * cancelled. The fields bet, gameBody, betEnvelope, receipt and view are shared across these
 * steps: removeBet and setReceiptListener must run before number entry, and submitBet must run
 * before any payment or send. Server replies arrive through two Retrofit callbacks: gameCallback
 * for sending the game and numbersCallback for checking numbers.
 */
package app.betting2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.betting3.BetNumberValidator;
import app.betting3.CachedState;
import app.betting3.ErrorLogger;
import app.betting3.FixedPrizeDialog;
import app.betting3.ImpressoraHelper;
import app.betting3.BetNumbers;
import app.betting3.ListFunctions;
import app.betting3.MensagemMobileQuery;
import app.betting3.PrinterSettings;
import app.betting3.PrizeCalculator;
import app.betting3.BetDescriber;
import app.betting3.PuleSender;

import app.promotion.PromotionHelper;

import api.ApiClient;

import app.bets.DeviceInfo;

import app.betting4.BetOption;
import app.betting4.BetRequest;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Transacao;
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
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.validaNumerosRifa.ValidaNumerosRifaBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.validaNumerosRifa.ValidaNumerosRifaRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.validaNumerosRifa.ValidaNumerosRifaResponse;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.RifaReceiptPrinter;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.sync2.ConfigSync;

import app.transaction.TransactionFlow;

import org.apache.commons.lang3.StringUtils;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

import payment.PaymentLauncher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on inherited TransactionFlow helpers (setStatus, startJogo, markPendingConfirm,
 * cancelTransacao, cancelWithReason, printJogoVoucher) to track and finish the transaction, and
 * implements the BetView calls made by the screen.
 */
public class RifaBetPresenter extends TransactionFlow implements BetView {

    /**
     * Rebuilt by sendGame(envelope, transaction) on every send and filled further by gameCallback
     * when the server accepts the game, so a reply must follow a send from this same presenter.
     */
    private Comprovante receipt;
    /**
     * Attached by setReceiptListener and set to null by refreshTotals; nearly every method calls
     * into it, so it must be attached before use.
     */
    private ReceiptView view;
    /**
     * Stays null until removeBet creates it; number entry, validation and prize methods all
     * dereference it.
     */
    private Aposta bet;
    private PagamentoTransacao paymentTransaction = null;
    /**
     * Built in submitBet and replaced after a successful resend in sendGame(body, invalidate); the
     * payment flow, the payment listener and the receipt step all read and change this same
     * object.
     */
    private JogoBody gameBody;
    private ApostaEnvioModel betEnvelope;

    /**
     * Shared by both sendGame methods, so first sends, payment-backed sends and resends are all
     * handled the same way.
     */
    private Callback<JogoResponse> gameCallback = new Callback<JogoResponse>() {

        @Override
        public void onResponse(Call<JogoResponse> call, Response<JogoResponse> response) {
            // The response is wrapped in a Runnable and passed to markPendingConfirm instead of
            // being handled here.
            Runnable ok = () -> handleGameResponse(response);
            markPendingConfirm(ok);
        }

        @Override
        public void onFailure(Call<JogoResponse> call, Throwable t) {
            // A transport failure marks the transaction as ERRO and offers a resend of the current
            // gameBody; CachedState gets count 3, while a received response sets 2.
            setStatus(Transacao.eTransacaoStatus.ERRO);
            RifaBetPresenter.this.view.resendGame("Falha ao transmitir jogo.", gameBody);
            RifaBetPresenter.this.view.showLoader(false);
            CachedState.getInstance().setCount(3);
            if (t != null) ErrorLogger.logMessage("Falha ao transmitir jogo.", t.toString());
        }

        // Handles the reply in this order: a missing body or non-200 code means a communication
        // error; an error flag leads to one of three cancel paths; an Ok return code either starts
        // payment or builds the receipt; any other code cancels.
        private void handleGameResponse(Response<JogoResponse> r) {
            Log.d("RESPONSE", String.valueOf(r.code()));
            CachedState.getInstance().setCount(2);

            if (r.body() != null && r.code() == 200) {
                if (r.body().isError()) {
                    // A failed invalidation cancels with a duplicate-send reason and stores the
                    // server's parameter version in the locality config.
                    if (r.body().isBitFalhaInvalidacao()) {
                        RifaBetPresenter.this.cancelWithReason("Falha de envio duplicado");
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(RifaBetPresenter.this.betService.getLocalityConfig(), r.body().vchVersaoParametros);
                        RifaBetPresenter.this.view.showError(r.body().getStrErrorMessage());
                    } else if ((RifaBetPresenter.this.gameBody.getVchGuidPreValidacao() != null) && (RifaBetPresenter.this.gameBody.getVchGuidPreValidacao().length() > 0)) {
                        RifaBetPresenter.this.cancelWithReason("Falha com pagamento realizado." + r.body().getStrErrorMessage());
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(RifaBetPresenter.this.betService.getLocalityConfig(), "0");
                        RifaBetPresenter.this.view.showError("O pagamento foi realizado mas não foi possível completar a transação. Entre em contato com a central\n\n" + r.body().getStrErrorMessage());
                    } else {
                        // Plain server error with no payment involved: cancel, show the message
                        // and hide the loader.
                        RifaBetPresenter.this.cancelTransacao();
                        RifaBetPresenter.this.view.showError2(r.body().getStrErrorMessage());
                        RifaBetPresenter.this.view.showLoader(false);
                    }
                } else if (r.body().intRetorno == ApiClient.ResponseCode.Ok.value) {
                    // The server asked for pre-validation, so payment starts now; its result comes
                    // back through onActivityResult, which sends the game again with the payment
                    // attached.
                    if (r.body().bitPreValidacao) {
                        RifaBetPresenter.this.launchPaymentFlow(RifaBetPresenter.this.view.getTotalValue(), RifaBetPresenter.this.betEnvelope.getIntNumeroPule());
                    } else {

                        // Loads the display messages for each selected drawing, keyed by the
                        // drawing ID taken from extractExtracaoId.
                        receipt.setMensagensExts(MensagemMobileQuery.getMensagens(ListFunctions.map(
                                receipt.getLstExtracaoDataSelecionada(), b -> extractExtracaoId(b))));

                        // The last pule is the first pule plus the number of drawings minus one.
                        // sendGame puts exactly one drawing in the receipt, so a first pule of 500
                        // stores 500.
                        RifaBetPresenter.this.betService.setLastPule(r.body().intNumeroPule
                                + receipt.getLstExtracaoDataSelecionada().size() - 1);
                        receipt.setNumeroPuleInicial(r.body().intNumeroPule);
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(RifaBetPresenter.this.betService.getLocalityConfig(), r.body().vchVersaoParametros);

                        receipt.setArrJI(r.body().arrJI);

                        // The receipt lists only this bet's ApostaRifa.
                        List<ApostaRifa> lstApostaRifa = new ArrayList<ApostaRifa>();
                        lstApostaRifa.add(bet.getApostaRifa());

                        receipt.setLstApostaRifa(lstApostaRifa);

                        final RifaReceiptPrinter printer = new RifaReceiptPrinter(receipt);

                        printer.setArrQrCode(r.body().arrQrCode);
                        printer.setArrQrCodeAutorizador(r.body().vchURLQrCodeAutorizador);
                        printer.setMensagemAutorizador(r.body().vchMensagemAutorizador);

                        try {

                            // This config value indexes GroupingMode.values(); a value outside
                            // that range throws, and the catch below then records a print failure.
                            final int index = (int) RifaBetPresenter.this.betService.getLocalityConfig().getBitImpressaoAgrupadaMultExt();

                            // The delivery type is a static on ReceiptPrinter, so the mode set
                            // elsewhere decides between printing here and sending the generated
                            // receipt.
                            if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
                                printer.imprimirComprovante(ReceiptPrinter.GroupingMode.values()[index]);

                                if (r.body().objPromocao != null)
                                {
                                    PromotionHelper.printPromotion(r.body().objPromocao);
                                    // After a promotion prints, the last pule becomes the
                                    // promotion's own pule.
                                    RifaBetPresenter.this.betService.setLastPule(r.body().objPromocao.getIntNumeroPule());
                                }

                                // finishBet prints the voucher and then closes the screen through
                                // resetScreen.
                                RifaBetPresenter.this.finishBet(printer);

                            } else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {
                                // In send mode the receipt is only generated, sent and shown;
                                // finishBet is not called on this path.
                                printer.gerarComprovante(ReceiptPrinter.GroupingMode.values()[index]);
                                PuleSender.sendReceipt(RifaBetPresenter.this.gameBody, printer);
                                RifaBetPresenter.this.view.showReceipt(printer);
                            }
                        } catch (Exception e) {
                            // The game is already accepted when this catch runs, so the
                            // transaction is marked FALHA_IMPRESSAO rather than cancelled, and the
                            // dialog's retry action runs retryGame.
                            Log.d("WS:Rifa", String.valueOf(e.getMessage()));

                            ErrorLogger.logMessage("Falha ao imprimir comprovante de rifa show de prêmios.", e.getMessage());

                            RifaBetPresenter.this.setStatus(Transacao.eTransacaoStatus.FALHA_IMPRESSAO);
                            RifaBetPresenter.this.view.showConfirmDialog("Atenção", "Transação Efetivada! Se a impressão não saiu corretamente entre em contato com suporte.", false, () -> retryGame(), null);
                        }
                    }
                } else {
                    // The body reported no error but an unexpected return code, so the transaction
                    // is cancelled with a generic support message.
                    RifaBetPresenter.this.cancelTransacao();
                    RifaBetPresenter.this.view.showError2("Falha ao finalizar transação. Entre em contato com o suporte.");
                    RifaBetPresenter.this.view.showLoader(false);
                }
            } else {
                RifaBetPresenter.this.view.showError2("Falha ao efetuar comunicação.");
                RifaBetPresenter.this.view.showLoader(false);
            }
        }

        // Maps a selected drawing date entry to its drawing ID for the message lookup above.
        private static Long extractExtracaoId(ExtracaoDataAposta b)
        {
            return b.getTnyExtracao();
        }

        // Prints the voucher again without a receipt printer and closes the screen.
        private void retryGame () {
            finishBet(null);
        }
    };

    /**
     * Receives the reply to the number check sent by reset.
     */
    private Callback<ValidaNumerosRifaResponse> numbersCallback = new Callback<ValidaNumerosRifaResponse>() {
        @Override
        public void onResponse(Call<ValidaNumerosRifaResponse> call, Response<ValidaNumerosRifaResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));

            if (response.body() != null && response.code() == 200) {
                // A server-side error is shown and leaves the bet as it is.
                if (response.body().isError()) {

                    view.showError2( response.body().getStrErrorMessage());
                    view.showLoader(false);
                }
                else if (response.body().getArrNumeros().size() > 0) {

                    removeUnavailableNumbers(response.body());
                }
                else {

                    // Every number is available: with exactly one fixed prize the bet is assigned
                    // it and printed right away; otherwise showBet lets the user pick prizes.
                    List<PremioValor> list = getPremios();

                    if (list.size() == 1) {

                        bet.setLstPremioValor(list);
                        view.hideReceipt();
                        view.printBet(bet);
                        view.dismissLoader();
                    }
                    else {

                        view.showBet(bet);
                    }
                }
            }
            else {

                view.showError2("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }
        }

        @Override
        public void onFailure(Call<ValidaNumerosRifaResponse> call, Throwable t) {

            // The same message as a gameCallback failure, but nothing is logged when t is null,
            // and no status change or resend is offered.
            view.showError2("Falha ao transmitir jogo.");
            view.showLoader(false);

            if (t != null) {
                ErrorLogger.logMessage("Falha ao transmitir jogo.", t.toString());
            }
        }
    };

    /**
     * Written by setLoading and returned by getConfirmation; this presenter never reads it
     * otherwise.
     */
    private Boolean enabled = false;
    /**
     * Each presenter creates its own repository for configs, messages, payment methods and the
     * last pule.
     */
    private GameDataRepository betService = new GameDataRepositoryImpl();

    private ApostaRifa rifa;

    /**
     * The raffle is stored as returned by applyGameType, and that result, not the argument,
     * supplies the game type used from then on.
     */
    public RifaBetPresenter(ApostaRifa rifa) {
        this.rifa = betService.applyGameType(rifa);
    }

    /**
     * Remove the unavailable numbers from the current bet
     *
     * @param response
     */
    private void removeUnavailableNumbers(ValidaNumerosRifaResponse response) {

        // Changes the bet's own number list in place. Duplicates are rejected on entry, so each
        // remove drops the single match, if there is one.
        List<String> list = bet.getLstNumeros();

        for (String value : response.getArrNumeros()) {

            list.remove(value);
        }

        bet.setLstNumeros(list);

        String selected = "";

        // Rebuilds the display string from the numbers that remain. For 01, 02 and 03 with 02
        // unavailable, the string becomes the separator forms of 01 and 03, each followed by a
        // space.
        for (String value : bet.getLstNumeros()) {

            selected += BetDescriber.applySeparator(value, bet.getTipoJogo()) + " ";
        }

        bet.setVchNumero(selected);
        bet.setVchNumeroExibicao(selected);

        // update view

        view.showToast(selected, bet.getLstNumeros().size());
        // Shows the unavailable numbers next to the server's suggested replacements.
        view.showBetDetails(response.getArrNumeros(), response.getArrNumerosSugeridos());
    }

    /**
     * Turns the envelope's first bet into the request body, with one ApostaServiceModel for each
     * prize and number pair.
     */
    private JogoBody buildGameBody(ApostaEnvioModel envelope) {

            ConfiguracaoLocalidade config = betService.getLocalityConfig();
            MitsConfig mitsConfig = betService.getMitsConfig();

            String serial = DeviceInfo.getSerialFromConfig();
            Aposta bet = envelope.getLstAposta().get(0);
            Extracao extracao = bet.getApostaRifa().getExtracao();

            // Defaults to today at midnight, so a date that fails to parse still compares cleanly
            // with the presale check below.
            Date drawingDate = todayDate(true);

            // If the drawing date cannot be parsed, today at midnight is used.
            try {
                drawingDate = DateUtils.parseDate(bet.getApostaRifa().getSdtDataRifa(), "dd/MM/yyyy");
            } catch (ParseException e) {
            }

            // time is the current terminal time; playDate is the drawing day in the yyyy-MM-dd
            // form the server body uses.
            String time = DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
            String playDate = DateFormatUtils.format(drawingDate, "yyyy-MM-dd");
            List<Extracao> extracoes = new ArrayList<>();

            extracoes.add(extracao);

            // changing date to the drawing date

            List<ExtracaoDataAposta> arrListExtracaoDataAposta = new ArrayList<>();

            ExtracaoDataAposta extracaoDataAposta = new ExtracaoDataAposta();

            extracaoDataAposta.setTnyExtracao(extracao.getTnyExtracao());

            extracaoDataAposta.setSdtData(playDate);

            arrListExtracaoDataAposta.add(extracaoDataAposta);

            // Presale only when the drawing day is after today: a drawing date of today parses to
            // midnight, equals todayDate(true) and gives false.
            boolean presale = drawingDate.after(todayDate(true));
            boolean instantBet = bet.getTipoJogo().getBitInstantaneo() == 1L;
            // When the locality charges pre-dated bets on the sale day, the sale date is the
            // drawing day; otherwise it is the current time.
            String dataVenda = config.getBitCobraPreDatadoDiaVenda() == 1L ? playDate : time;
            boolean bitPreValidado = ImpressoraHelper.temDefesaOnline(envelope.getLstAposta(), extracoes);


            int indiceAgrupamento = -1;
            int indiceInput = 0;
            List<ApostaServiceModel> apostas = new ArrayList<>();

            for (PremioValor premio : bet.getLstPremioValor()) {

                 // indiceAgrupamento counts prizes from 0, while intIndiceInput stays 0. With 2
                 // prizes and 3 numbers there are 6 entries, grouped 0,0,0,1,1,1.
                 indiceAgrupamento++;

                for (String selection : bet.getLstNumeros()) {

                    // A fixed-value prize charges its full value for each number; otherwise the
                    // prize value is split evenly, so 10.00 over 4 numbers gives 2.50 each.
                    double valor = premio.getValorFixo() ? premio.getValor() : (premio.getValor() / bet.getLstNumeros().size());

                    ApostaServiceModel aposta = new ApostaServiceModel();

                    aposta.setSdtDataJogo(playDate);
                    aposta.setSntTipoJogo(bet.getTipoJogo().getSntTipoJogo());
                    aposta.setChrSerial(serial);
                    aposta.setIntNumeroPule(envelope.getIntNumeroPule());
                    aposta.setNumValor(valor);
                    aposta.setNumValorTotal(valor);
                    aposta.setVchNumero(selection);
                    aposta.setVchPremio(premio.getPremio());
                    aposta.setBitSurpresinha(bet.getBitSurpresinha());
                    aposta.setIntIndiceInput(indiceInput);
                    aposta.setIntAgrupamento(indiceAgrupamento);
                    aposta.setBitT((int) bet.getBitT());
                    // 1 when the bet was not typed by the user (for example a random fill), 0 when
                    // it was typed.
                    aposta.setBitRepeticao(!(bet.getBitApostaDigitada() == true) ? 1 : 0);
                    aposta.setBitPadraoInvalido(false);
                    aposta.setNumValorComissao(0);
                    aposta.setSntQtdMultiploValorFixo(premio.getSntQtdMultiploValorFixo());

                    apostas.add(aposta);
                }
            }

            // Arguments are positional and must follow the JogoBody constructor order. The
            // locality ID and current time each fill two slots, and the entry count is the number
            // of built ApostaServiceModels.
            JogoBody jogoRequest = new JogoBody(mitsConfig.getLocalidade_ID(),
                                                serial,
                                                mitsConfig.getStrToken().toString(),
                                                mitsConfig.getLocalidade_ID(),
                                                time, playDate,
                                                time,
                                                envelope.getIntNumeroPule(),
                                                apostas.size(),
                                                envelope.getNumValorTotal(),
                                                mitsConfig.getChrCodigoPonto().toString(),
                                                mitsConfig.getChrCodigoOperador().toString(),
                                                presale,
                                                instantBet,
                                                dataVenda,
                                                bitPreValidado,
                                                envelope.getStrCodigoSeguranca(),
                                                apostas,
                                                arrListExtracaoDataAposta, 1, false, (int)bet.getApostaRifa().getRifa().getRifa_ID(), true,
                                                envelope.getLstAposta().get(0).getVchPuleOrigem());

            jogoRequest.setIntPercentualBonus(config.getIntPercBonus());
            // The body always starts without the pre-validation flag; whether payment runs first
            // is decided by submitBet or by the server's reply.
            jogoRequest.setBitPreValidacao(false);

            return jogoRequest;
    }

    /**
     * Invoke the payment flow
     *
     * @param totalValue
     * @param pule
     */
    private void launchPaymentFlow(double totalValue, long pule) {

        // Only payment methods that pass the filter with flag true are offered, and the request
        // carries the view's total and the envelope's pule.
        PaymentLauncher launcher = new PaymentLauncher();
        List<BetOption> payments = ConfigSync.filterPaymentMethods(betService.getPaymentMethods(), true);

        BetRequest request = new BetRequest(view.getContext(), payments, totalValue, pule);

        BetRequest.ResultListener selection = new BetRequest.ResultListener() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

                // A non-empty buffer extra is turned into a payment transaction and stored as
                // DadosPagamento, the extra that onActivityResult reads back.
                if ((data.getStringExtra("buffer") != null) && (data.getStringExtra("buffer").length() > 0)) {

                    data.putExtra("DadosPagamento", ConfigSync.buildTransaction(data.getStringExtra("buffer"), requestCode));
                }

                // Request code 0 is passed on whatever code the launcher used, so onActivityResult
                // always takes its payment branch here.
                RifaBetPresenter.this.onActivityResult(0, resultCode, data);
            }

            @Override
            public void onResultCode(int resultCode, Intent data) {

                // The GUID is cleared before every result code, so a retry keeps a GUID only when
                // the code is -4 and the extra is non-empty.
                RifaBetPresenter.this.gameBody.setVchGuidPreValidacao("");

                // Result -2 stops the flow. Any other code runs the payment flow again. Only -4
                // with a GUID keeps that GUID for the next attempt.
                if (resultCode != -2) {

                    if ((resultCode == -4) && (StringUtils.isNotEmpty(data.getStringExtra("guidPreValidacao")))) {

                        RifaBetPresenter.this.gameBody.setVchGuidPreValidacao(data.getStringExtra("guidPreValidacao"));
                    }

                    RifaBetPresenter.this.launchPaymentFlow(RifaBetPresenter.this.view.getTotalValue(), RifaBetPresenter.this.betEnvelope.getIntNumeroPule());

                } else {

                    RifaBetPresenter.this.view.showLoader(false);
                }
            }
        };

        request.setGame(gameBody);
        request.setSelection(selection);

        launcher.configure(request);
        launcher.launchPayment();

        // The status becomes PENDENTE_PAGAMENTO after the launcher starts.
        setStatus(Transacao.eTransacaoStatus.PENDENTE_PAGAMENTO);
    }

    private void sendWithPayment(ApostaEnvioModel envelope, PagamentoTransacao transaction)
    {
        // transaction is null on the path without payment; the Runnable passed to startJogo with
        // gameBody calls sendGame with both values.
        view.showLoader(true);

        Runnable callback = () -> RifaBetPresenter.this.sendGame(envelope, transaction);
        startJogo(gameBody, callback);
    }

    /**
     * With ignoreTime true the result is today at 00:00:00.000; with false it is the current
     * instant. This class only passes true.
     */
    private Date todayDate(boolean ignoreTime)
    {
        Calendar cal = Calendar.getInstance();

        if (ignoreTime) {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
        }

        return cal.getTime();
    }

    @Override
    public ApostaRifa getValsavia() {
        // Returns the raffle as adjusted in the constructor.
        return this.rifa;
    }

    /**
     * Prepara e envia a aposta para o servidor
     * Depois de aposta registrada pelo servidor, prossegue
     * com a impressão do comprovamente
     */
    private void sendGame(ApostaEnvioModel envelope, PagamentoTransacao transaction) {

        ConfiguracaoLocalidade config = betService.getLocalityConfig();
        MitsConfig mitsConfig = betService.getMitsConfig();

        Aposta bet = envelope.getLstAposta().get(0);
        Extracao extracao = bet.getApostaRifa().getExtracao();

        // Nothing is sent without a gateway client; the loader is hidden and the transaction stays
        // as it is.
        if (SportingApplication.getGatewayClient() != null) {

            // The fallback is the current instant rather than midnight, but playDate uses a
            // date-only pattern, so both fallbacks give the same day.
            Date drawingDate = new Date();

            try {
                drawingDate = DateUtils.parseDate(bet.getApostaRifa().getSdtDataRifa(), "dd/MM/yyyy");
            } catch (ParseException e) {
            }

            String playDate = DateFormatUtils.format(drawingDate, "yyyy-MM-dd");

            // changing date to the drawing date

            List<ExtracaoDataAposta> arrListExtracaoDataAposta = new ArrayList<>();

            ExtracaoDataAposta extracaoDataAposta = new ExtracaoDataAposta();

            extracaoDataAposta.setTnyExtracao(extracao.getTnyExtracao());

            extracaoDataAposta.setSdtData(playDate);

            arrListExtracaoDataAposta.add(extracaoDataAposta);

            List<Extracao> extracoes = new ArrayList<>();

            extracoes.add(extracao);

            // A new receipt is built on every send, so gameCallback always reads the receipt for
            // the latest envelope.
            receipt = new Comprovante();

            receipt.setLstApostas(envelope.getLstAposta());
            receipt.setLstExtracaoDataSelecionada(arrListExtracaoDataAposta);
            receipt.setLstExtracao(extracoes);

            receipt.setStrDataJogo(playDate);
            receipt.setNumeroPuleInicial(envelope.getIntNumeroPule());
            receipt.setStrCodigoSeguranca(envelope.getStrCodigoSeguranca());
            receipt.setConfig(mitsConfig);
            receipt.setConfigLocalidade(config);
            // The view must also be a Context; otherwise this cast throws before the request is
            // sent.
            receipt.setContext((Context) view);

            List<Aposta> list = envelope.getLstAposta();
            // Collects each distinct positive message ID from the bets' game types; messages are
            // loaded only when at least one exists.
            List<Long> messageIds = ListFunctions.filterMapDistinct(
                    list, a -> hasMessage(a), a -> getMessageId(a)
            );

            if (messageIds.size() > 0) {
                receipt.setLstMensagens(betService.getGameMessages(messageIds));
            }

            // body is the stored gameBody itself, so the payment fields set below stay on it for
            // any later resend or payment retry.
            JogoBody body = this.gameBody;

            if (transaction != null) {

                body.setPagamentoTransacao(transaction);

                if ((transaction.pagamentos != null) && (transaction.pagamentos.size() > 0)) {

                    // Only the first payment's method and group are copied into the body and the
                    // receipt.
                    body.setTnyMeioPagamentoTransacao(transaction.pagamentos.get(0).tnyFormaPagamento.intValue());
                    body.setTnyGrupoMeioPagamento(transaction.pagamentos.get(0).idGrupo.intValue());
                }

                body.setVchGuidPreValidacao(transaction.guidPreValidacao);

                String time = DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");

                // The terminal timestamp is refreshed because payment can take a while after the
                // body was built.
                body.setSdtDataHoraTerminal(time);

                if ((transaction.pagamentos != null) && (transaction.pagamentos.size() > 0)) {

                    receipt.setIdGroupPagamento(transaction.pagamentos.get(0).idGrupo);
                }
            }

            // The receipt text goes into the body for send-mode delivery or remote printing; a
            // failure to build it is ignored and the game is sent without it.
            if ((ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) || (receipt.getConfigLocalidade().getBitPermiteImpressaoRemota() == 1)) {
                try {
                    final RifaReceiptPrinter printer = new RifaReceiptPrinter(receipt);
                    String content = printer.getBufferImpressao();
                    body.setStrComprovante(content);

                } catch (Exception e) {
                }
            }

            JogoRequest request = new JogoRequest(body);

            try {
                // An exception thrown while queuing the request only hides the loader; no status
                // change or resend offer follows on this path.
                request.transJogo(this.gameCallback);

            } catch (Exception e) {
                e.printStackTrace();
                view.showLoader(false);
            }
        }
        else {

            this.view.showLoader(false);
        }
    }

    /**
     * Dispensa a view de rifa
     */
    private void resetScreen() {

        // Dismisses the dialog first, then finishes the hosting view.
        this.view.dismiss();

        // finaliza a view
        view.finishView();
    }

    /**
     * With exactly one fixed prize, the prize is applied and the view goes back; reset then runs
     * in every case, so the number check is sent either way.
     */
    private void checkSingleAward() {

        List<PremioValor> list = getPremios();

        if (list.size() == 1) {

            applyPrizes(list);
            view.goBack();
        }

        reset();
    }

    /**
     * Sends the current numbers to the server for an availability check; the reply is handled by
     * numbersCallback.
     */
    @Override
    public void reset() {

        view.showLoader(true);

        try {

            SimpleDateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd");

            // The raffle date comes as dd/MM/yyyy; a date that fails to parse ends in the outer
            // catch and only hides the loader.
            Date drawingDate = new SimpleDateFormat("dd/MM/yyyy").parse(this.rifa.getSdtDataRifa());
            String playDate = fromFormat.format(drawingDate);

            MitsConfig conf = betService.getMitsConfig();

            String numbersStr = "";

            for (String num : bet.getLstNumeros()) {

                // Each number ends with "#", so 01 and 02 become "01#02#".
                numbersStr += num + "#";
            }

            // request object

            ValidaNumerosRifaBody body = new ValidaNumerosRifaBody(Long.toString(conf.getLocalidade_ID()), DeviceInfo.getSerialFromConfig(),
                    playDate, (int) bet.getIntNumeroPule(), bet.getLstNumeros().size(),
                    (int)rifa.getRifa().getRifa_ID(), numbersStr,
                    (int)rifa.getRifa().getTnyExtracao(), (int)rifa.getTipoJogo().getSntTipoJogoSistema(), 1, conf.getChrCodigoPonto(), conf.getChrCodigoOperador());

            ValidaNumerosRifaRequest request = new ValidaNumerosRifaRequest(body);

            // The inner catch covers failures while queuing the request; the outer one covers
            // failures while building it. Both only hide the loader.
            try {

                request.transValidaNumerosRifa(this.numbersCallback);
            }
            catch (Exception e) {

                e.printStackTrace();

                new ErroOdin("001", "Falha ao realizar enviar aposta.");

                view.showLoader(false);
            }
        }
        catch (Exception e) {

            e.printStackTrace();

            new ErroOdin("001", "Falha ao realizar enviar aposta.");

            view.showLoader(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // request code 0 comes from the payment flow
        if (requestCode == 0) {

            if (resultCode == Activity.RESULT_OK) {

                view.showLoader(true);

                try {

                    // The payment listener stores the transaction as DadosPagamento before
                    // forwarding the result, and it is attached to the stored envelope's send.
                    paymentTransaction = (PagamentoTransacao) data.getParcelableExtra("DadosPagamento");

                   sendWithPayment(betEnvelope, paymentTransaction);

                } catch (Exception e) {

                    view.showError2("Falha ao enviar aposta.");
                    view.showLoader(false);
                }
            }
            else {
                view.showLoader(false);
            }
        }
        else {

            finishBet(null);
        }
    }

    /**
     * The resend entry point: invalidate marks the body invalidated and cancelled with a timestamp
     * and sets PENDENTE_INVALIDACAO; otherwise the status is PENDENTE_REENVIO.
     */
    @Override
    public void sendGame(JogoBody body, boolean invalidate) {

        view.showLoader(true);

        if (invalidate) {

            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

            body.setBitInvalidada(true);
            body.setBitCancelada(true);
            body.setSdtDataCancelada(time);

            setStatus(Transacao.eTransacaoStatus.PENDENTE_INVALIDACAO);
        }
        else {

            setStatus(Transacao.eTransacaoStatus.PENDENTE_REENVIO);
        }

        JogoRequest request = new JogoRequest(body);

        try {

            request.transJogo(this.gameCallback);
            // gameBody is replaced only after transJogo returns without throwing, so a failed
            // resend keeps the previous body and offers it again.
            this.gameBody = body;

        } catch (Exception e) {

            e.printStackTrace();
            view.resendGame("Falha ao transmitir jogo.", body);
            view.showLoader(false);
            ErrorLogger.logMessage("Falha ao transmitir jogo.", e.getMessage());
        }
    }

    /**
     * The input text is shown through the view's alert.
     */
    private void setInputText(String value) {

        view.showAlert(value);
    }

    /**
     * This function submits the bet assuming there is no pre-validation
     * This can occur because the payment method doesn't require pre-validation
     * or there are no payment methods available
     *
     * @param envelope
     */
    private void submitWithoutPreValidation(ApostaEnvioModel envelope)
    {
        // With a null transaction, sendGame skips every payment field and the receipt payment
        // group.
        sendWithPayment(envelope, null);
    }

    /**
     * A message exists only when the game type's message ID is greater than 0.
     */
    private static boolean hasMessage(Aposta a)
    {
        return a.getTipoJogo().getMensagem_ID() > 0L;
    }

    private static Long getMessageId(Aposta a)
    {
        return a.getTipoJogo().getMensagem_ID();
    }

    /**
     * printer may be null when there is no receipt to print; resetScreen runs once
     * printJogoVoucher finishes.
     */
    private void finishBet(final ReceiptPrinter printer) {

        printJogoVoucher(view.getContext(), gameBody, printer, () -> resetScreen());
    }

    @Override
    public void setLoading(Boolean loading) {
        this.enabled = loading;
    }

    @Override
    public int getSelectedCount()
    {
        // Returns the initial context value from the general config, which validateField also uses
        // to pick the password.
        return PrinterSettings.getGeneralConfig().getTnyContextoInicial();
    }

    @Override
    public void clearSelection()
    {
        // Shows the current numbers and count again; the bet is left unchanged.
        view.showToast(bet.getVchNumero(), bet.getLstNumeros().size());
    }

    @Override
    public void refreshTotals()
    {
        // Detaches the view; setReceiptListener must attach one again before any other view call.
        this.view = null;
    }

    @Override
    public void setReceiptListener(ReceiptView view)
    {
        this.view = view;
    }

    public ArrayList<PremioValor> getPremios() {

        // A new list is returned, so callers can add to or clear it without touching
        // PrizeCalculator's result.
        return new ArrayList<>(PrizeCalculator.buildFixedPremios(this.bet.getTipoJogo()));
    }

    @Override
    public Aposta getAposta(int currentSelectedMultiple) {

        List<PremioValor> prizes = getPremios();
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance();

        // The bet's prize list is cleared and refilled from fresh fixed prizes, so repeated calls
        // do not pile up multiples.
        bet.getLstPremioValor().clear();

        for (PremioValor premioValor : prizes) {

            double value = premioValor.getValor() * currentSelectedMultiple;

            // When prizes multiply by count, the per-bet value is base times multiple and the
            // total multiplies that by the number of listed prizes: 2.00 times 3 with 4 listed
            // prizes gives 6.00 per bet and 24.00 total. Otherwise both are 6.00.
            if (bet.getTipoJogo().getBitMultQtdPremios() == 1L) {

                premioValor.setValorPorAposta(value);
                premioValor.setValor(value * premioValor.getListaPremios().size());
            }
            else {

                premioValor.setValor(value);
                premioValor.setValorPorAposta(value);
            }

            premioValor.setSntQtdMultiploValorFixo(currentSelectedMultiple);

            bet.getLstPremioValor().add(premioValor);
        }

        return bet;
    }

    /**
     * Handles one input event: non-empty text adds a number or a dotted sequence, while empty text
     * with isCommand checks the bet and finishes it. A toast with the current numbers is shown in
     * every case.
     */
    @Override
    public void showGameSelection(String selection, boolean isLucky, TipoJogo tipoJogo, boolean isCommand) {

        if (selection.length() > 0) {

            // The most recently added number, or an empty string when no number has been added
            // yet.
            String lastAppliedBet = bet.getLstNumeros().size() > 0 ? bet.getLstNumeros().get(bet.getLstNumeros().size() - 1) : "";

            // filter selection

            if ((lastAppliedBet.length() > 0) && (lastAppliedBet.contains(".")) && (selection.contains("."))) {

                int lastIndexOf = (selection.lastIndexOf(".") == 0) ? 0 : selection.lastIndexOf(".") - 1;

                selection = selection.substring(0, lastIndexOf) + selection.substring(lastIndexOf);
                setInputText(selection);
            }

            // A lone dot starts a sequence from the last number: the input becomes that number
            // followed by a dot, or is cleared when there is none.
            if (selection.equals(".")) {

                if (lastAppliedBet.length() == 0) {

                    setInputText("");
                }
                else {

                    setInputText(bet.getLstNumeros().get(bet.getLstNumeros().size() - 1) + ".");
                }
            }
            else {

                // More than one dot removes the last one: "1.2.3" splits into 3 parts and becomes
                // "1.23". A trailing dot is not counted, because split drops trailing empty
                // strings.
                if (selection.split("\\.").length - 1 > 1) {

                    int lastIndexOf = selection.lastIndexOf(".");
                    selection = selection.substring(0, lastIndexOf) + selection.substring(lastIndexOf + 1);
                }

                if (!selection.contains(".")) {

                    // Random fills and commands skip the length check.
                    if (BetNumberValidator.isValidLengthWithFixed(tipoJogo, selection, isCommand) || isLucky || isCommand) {

                        // A duplicate number is ignored and only clears the input.
                        if (this.bet.getLstNumeros().contains(selection)) {

                            setInputText("");
                        }
                        else {

                            // An empty result from validateNumero means the number is valid; any
                            // other text is the error to show.
                            String result = BetNumberValidator.validateNumero(tipoJogo, selection);

                            if (result.equals("")) {

                                // Starts a new display string when the list is empty, so text left
                                // over from a cleared bet is not kept.
                                String numbers = (bet.getLstNumeros().size() > 0) ? bet.getVchNumero() : "";

                                bet.setVchNumero(numbers + BetDescriber.applySeparator(selection, tipoJogo) + " ");
                                bet.setVchNumeroExibicao(bet.getVchNumero());

                                BetNumbers.addNumber(bet, selection, isLucky);

                                // A quote warning is shown but the number stays in the bet.
                                String compararCotacao = BetNumberValidator.getCotacaoMessage(bet.getTipoJogo(), selection);

                                if (compararCotacao.length() > 0) {

                                    view.showError2(compararCotacao);
                                }

                                // Single-line and single-bet limits are checked after the number
                                // is added; in a single-bet game, the first number runs
                                // checkSingleAward at once.
                                if ((tipoJogo.getBitApostaLinhaUnica() == 1) && (bet.getLstNumeros().size() > 1)) {

                                    view.showError2("Apenas um número é permitido em um jogo de aposta linha única.");
                                }
                                else {

                                    if ((tipoJogo.getBitApostaUnica() == 1) && (bet.getLstNumeros().size() > 1)) {

                                        view.showError2("Apenas um número é permitido em um jogo de aposta única.");
                                    }
                                    else {

                                        if (tipoJogo.getBitApostaUnica() == 1) {

                                            checkSingleAward();
                                        }
                                    }
                                }

                                setInputText("");
                            }
                            else {

                                view.showError2(result);
                            }
                        }
                    }
                }
                else {

                    // A dotted entry is a sequence, checked for length and then by
                    // validateSequencia, which returns an empty string when the sequence is valid.
                    if (BetNumberValidator.isValidDoubleLength(tipoJogo, selection)) {

                        if (this.bet.getLstNumeros().contains(selection)) {

                            setInputText("");
                        }
                        else {

                            String compararSequencia = BetNumberValidator.validateSequencia(tipoJogo, selection);

                            if (compararSequencia.equals("")) {

                                selection = BetNumberValidator.padSequence(tipoJogo, selection);

                                // A dotted sequence replaces the most recently added number, or is
                                // added when the list is empty.
                                if (bet.getLstNumeros().size() == 0) bet.getLstNumeros().add(selection);
                                else bet.getLstNumeros().set(bet.getLstNumeros().size() - 1, selection);

                                // The display string is rebuilt in full because the last number
                                // may have been replaced rather than added.
                                String numbers = "";

                                for (String num : bet.getLstNumeros()) {

                                    numbers += BetDescriber.applySeparator(num, tipoJogo) + " ";
                                }

                                bet.setVchNumero(numbers);
                                bet.setVchNumeroExibicao(bet.getVchNumero());

                                setInputText("");
                            }
                            else {
                                view.showError2(compararSequencia);
                            }
                        }
                    }
                }
            }
        }
        else {

            // Empty text with isCommand is the confirm command: the single-line, single-bet and
            // min and max number limits are checked in that order before the bet is finished.
            if (isCommand) {

                if ((tipoJogo.getBitApostaLinhaUnica() == 1) && (bet.getLstNumeros().size() > 1)) {

                    view.showError2("Apenas um número é permitido em um jogo de aposta linha única.");
                }
                else {

                    if ((tipoJogo.getBitApostaUnica() == 1) && (bet.getLstNumeros().size() > 1)) {

                        view.showError2("Apenas um número é permitido em um jogo de aposta única.");
                    }
                    else {

                        if (!FixedPrizeDialog.isPlayerCountValid(bet.getTipoJogo(), bet.getLstNumeros().size())) {

                            view.showError2(String.format("Aposta inválida. Mínimo de %s e máximo de %s números.", bet.getTipoJogo().getIntQtdMinPule(), bet.getTipoJogo().getIntQtdMaxPule()));
                        }
                        else {

                            // An empty bet passes the checks above but is never finished.
                            if (bet.getLstNumeros().size() > 0) {

                                checkSingleAward();
                            }
                        }
                    }
                }
            }
        }

        view.showToast(bet.getVchNumero(), bet.getLstNumeros().size());
    }

    @Override
    public Boolean getConfirmation() {
        return this.enabled;
    }

    @Override
    public void confirmBet() {

        // A random number is built from an empty prefix and passed as a lucky, non-command
        // selection, so it skips the length check but not the duplicate or validity checks.
        String value = BetDescriber.randomFillNumbers("", rifa.getTipoJogo());
        showGameSelection(value, true, rifa.getTipoJogo(), false);
    }

    @Override
    public void showReceipt() {

        // Removes the most recently added number and rebuilds the display string; does nothing
        // when the bet is empty.
        if (bet.getLstNumeros().size() > 0) {

            BetNumbers.removeLastNumber(bet);

            String selected = "";

            for (String value : bet.getLstNumeros()) {

                selected += BetDescriber.applySeparator(value, rifa.getTipoJogo()) + " ";
            }

            bet.setVchNumero(selected);
            bet.setVchNumeroExibicao(selected);

            view.showToast(selected, bet.getLstNumeros().size());
        }
    }

    @Override
    public void removeBet(long currentPule) {
        // Starts a fresh bet with the raffle's game type and the given pule; this must run before
        // any number entry.
        bet = new Aposta();
        bet.setTipoJogo(this.rifa.getTipoJogo());
        bet.setIntNumeroPule(currentPule);
    }

    @Override
    public void submitBet(ApostaEnvioModel envelope)
    {
        // gameBody is built before any branch, because both the payment flow and sendGame read it.
        gameBody = buildGameBody(envelope);
        // Server-requested payment and payment retries read betEnvelope.
        this.betEnvelope = envelope;

        // Payment runs first only when methods exist and the user must choose one; otherwise the
        // game is sent directly with no transaction.
        if (PaymentLauncher.hasAvailableMethods())
        {
            if (PaymentLauncher.requiresMethodSelection())
            {

                launchPaymentFlow(view.getTotalValue(), this.betEnvelope.getIntNumeroPule());
            }
            else
            {
                submitWithoutPreValidation(envelope);
            }
        }
        else
        {
            submitWithoutPreValidation(envelope);
        }
    }

    @Override
    public boolean validateField(String value) {

        MitsConfig mitsConfig = betService.getMitsConfig();
        ConfiguracaoGeral generalConfig = PrinterSettings.getGeneralConfig();

        // Compares case-insensitively with VchPassword when the initial context is 1 and with
        // VchPasswordLE when it is 0; any other context returns false.
        return (mitsConfig.getVchPassword().equalsIgnoreCase(value) && generalConfig.getTnyContextoInicial() == 1) ||
                (mitsConfig.getVchPasswordLE().equalsIgnoreCase(value) && generalConfig.getTnyContextoInicial() == 0);
    }

    public void applyPrizes(List<PremioValor> arrListPremioValor) {

        NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
        double totalValue = 0;

        // Replaces the bet's prizes and display text with the given list.
        bet.getLstPremioValor().clear();
        bet.setVchPremioExibicao("");

        for (PremioValor premioValor : arrListPremioValor) {

            bet.getLstPremioValor().add(premioValor);

            // The prize display text is reset above, so it holds only this call's prizes.
            String premios = bet.getVchPremioExibicao();

            if ((premios != null) && (premios.length() > 0)) {

                // Each prize adds a line of its display name and its value, formatted as currency
                // in the default locale.
                bet.setVchPremioExibicao(premios + "\n" + premioValor.getPremioVisualizacao() + " - " + numberFormat.format(premioValor.getValor()));

            } else {

                bet.setVchPremioExibicao(premioValor.getPremioVisualizacao() + " - " + numberFormat.format(premioValor.getValor()));
            }

            // The total is each prize value times the number count: prizes of 5.00 and 3.00 with 4
            // numbers give 32.00.
            totalValue += premioValor.getValor() * bet.getLstNumeros().size();
        }

        // The bet's value and total value are set to the same sum.
        bet.setNumValor(totalValue);
        bet.setNumValorTotal(totalValue);
    }
}
