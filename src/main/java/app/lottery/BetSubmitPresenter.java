/*
 * Builds a bet submission from the cart model, checks it, and sends it to the server. It then acts
 * on the reply. submitBet stores the request body in pendingJogo and runs startJogo, which
 * continues with either the payment flow or a direct send. Both sendBetRequest and the resend path
 * in displayGame transmit through the shared transmitCallback. That callback cancels on errors,
 * removes exceeded bets on a defence reply, and on success numbers the pules and prints or
 * delivers the receipt. The fields pendingJogo, pendingModel, receipt and remainingVias carry
 * state between these asynchronous steps. pendingJogo must be set before payment or sending
 * starts, because both read it.
 */
package app.lottery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import app.betting3.ImpressoraHelper;
import app.betting3.ExtractionRules;
import app.betting3.ErrorLogger;
import app.betting3.ListFunctions;
import app.betting3.LocationTracker;
import app.betting3.MensagemMobileQuery;
import app.betting3.CachedState;
import app.betting3.BetDescriber;

import app.bets.DeviceInfo;
import app.betting4.BetOption;
import app.betting4.BetRequest;
import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReciboPuleRenderer;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Transacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaConcursoEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaServiceModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PagamentoTransacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.ApostaOnline;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoResponse;

import api.ApiClient.ResponseCode;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.StringUtils;

import payment.PaymentLauncher;
import app.promotion.PromotionHelper;
import app.receipt.BetReceiptPrinter2;
import app.sync2.ConfigSync;
import app.transaction.TransactionFlow;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Status changes use setStatus, and the voucher, confirm and send steps use the TransactionFlow
 * helpers this class inherits.
 */
public class BetSubmitPresenter extends TransactionFlow
        implements BetReceiptView {

    private BetView view;
    private BetDataSource repository;
    /**
     * The body being sent or resent, shared by the payment listener, sendBetRequest and the reply
     * handler. The reply handler clears it after a finished receipt, unless extra copies are still
     * pending.
     */
    private JogoBody pendingJogo;
    /**
     * Set only when a payment method has to be chosen, so that the payment result and payment
     * retries can rebuild the send from the same model.
     */
    private ApostaConcursoEnvioModel pendingModel;
    /**
     * Built in sendBetRequest, then given the server's pule number and extraction messages in the
     * success branch. It is shown again for extra copies.
     */
    private Comprovante receipt;
    /**
     * Loaded from getExtraCopies after a printed success and decremented by printReceipt. With 2
     * copies, the first print leaves 1 and shows the receipt again, and the second print leaves 0
     * and finishes.
     */
    private long remainingVias;
    /**
     * Written by setProgressVisible and passed to checkPuleAmount as its confirmation flag.
     */
    private Boolean confirmed = false;
    private PagamentoTransacao lastPayment = null;

    /**
     * One callback instance serves both the first send and later resends or cancellations, so
     * every reply goes through the same handling.
     */
    private Callback<JogoResponse> transmitCallback = new Callback<JogoResponse>() {

        // Ends the voucher flow with no printer. The dialog shown after a failed print uses it.
        private void closeReceipt() {
            setReceiptListener(null);
        }

        private static Long extractionId(ExtracaoDataAposta aposta) {
            return aposta.getTnyExtracao();
        }

        // Sorts the server reply into four cases: error, defence, success, or any other return
        // code. A null body() or a code() other than 200 counts as a communication failure.
        private void handleResponse(Response<JogoResponse> response) {

            Log.d("RESPONSE", String.valueOf(response.code()));

            // Every reply that arrives stores 2 in the shared cached state, and onFailure stores
            // 3.
            CachedState.getInstance().setCount(2);

            if (response.body() != null && response.code() == 200) {
                if (response.body().isError()) {
                    // The invalidation-failure case cancels with a reason, refreshes the locality
                    // config with the parameter version the server returned, and passes the server
                    // message to openUrl.
                    if (response.body().isBitFalhaInvalidacao()) {
                        cancelWithReason("Falha de envio duplicado");
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(getLocalityConfig(), response.body().vchVersaoParametros);
                        view.openUrl(response.body().getStrErrorMessage());
                    } else if (pendingJogo.getVchGuidPreValidacao() != null && pendingJogo.getVchGuidPreValidacao().length() > 0) {
                        cancelWithReason("Falha com pagamento realizado." + response.body().getStrErrorMessage());
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(getLocalityConfig(), "0");
                        view.openUrl("O pagamento foi realizado mas não foi possível completar a transação. Entre em contato com a central\n\n" + response.body().getStrErrorMessage());
                    } else {
                        // A plain server error cancels the transaction and shows the server's
                        // message as it is.
                        cancelTransacao();
                        view.showError2(response.body().getStrErrorMessage());
                        view.showLoader(false);
                    }
                } else if (response.body().intRetorno == ResponseCode.DefesaOnline.value) {
                    setStatus(Transacao.eTransacaoStatus.DEFESA);
                    showExceededBets(response.body());
                } else if (response.body().intRetorno == ResponseCode.Ok.value) {
                    //incrementa pule
                    repository.setLastPuleTime(response.body().intNumeroPule + (receipt.getLstExtracaoDataSelecionada().size() - 1));

                    view.goBack();
                    // Replaces the locally numbered pule that sendBetRequest put on the receipt
                    // with the number the server assigned.
                    receipt.setNumeroPuleInicial(response.body().intNumeroPule);
                    receipt.setMensagensExts(MensagemMobileQuery.getMensagens(ListFunctions.map(receipt.getLstExtracaoDataSelecionada(), aposta -> extractionId(aposta))));
                    ImpressoraHelper.atualizaConfiguracoesLocalidade(getLocalityConfig(), response.body().vchVersaoParametros);
                    // A cancelled body, as sent by displayGame, prints nothing and just closes the
                    // voucher flow.
                    if (pendingJogo != null && !pendingJogo.getBitCancelada()) {
                        ReceiptPrinter printer;
                        // An application flag picks the receipt renderer, and both renderers are
                        // fed the same server security codes and QR data.
                        if (SportingApplication.getInstance().isSmartRed()) {
                            printer = new BetReceiptPrinter2(receipt);
                        } else {
                            printer = new ReciboPuleRenderer(receipt);
                        }
                        boolean awaitingCopies = false;
                        try {
                            printer.setArrCodigoSeguranca(response.body().arrCodigoSeguranca);
                            printer.setArrQrCode(response.body().arrQrCode);
                            printer.setArrQrCodeAutorizador(response.body().vchURLQrCodeAutorizador);
                            printer.setMensagemAutorizador(response.body().vchMensagemAutorizador);
                            boolean _segundaVia = repository.hasMultipleCopies();
                            // The locality value is used as an ordinal into GroupingMode.values().
                            // A value outside that range throws, and the catch below marks the
                            // transaction FALHA_IMPRESSAO.
                            int gruppedImpression = (int) repository.getLocalityConfig().getBitImpressaoAgrupadaMultExt();
                            if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
                                printer.imprimirComprovante(ReceiptPrinter.GroupingMode.values()[gruppedImpression]);
                                if (response.body().objPromocao != null) {
                                    PromotionHelper.printPromotion(response.body().objPromocao);
                                    // A printed promotion uses its own pule, so the last pule
                                    // becomes the promotion's pule.
                                    repository.setLastPuleTime(response.body().objPromocao.getIntNumeroPule());
                                }
                                // With extra copies configured, the receipt is shown again and
                                // awaitingCopies keeps pendingJogo set, so that printReceipt can
                                // finish the voucher later.
                                if (_segundaVia) {
                                    remainingVias = repository.getExtraCopies();
                                    view.displayReceipt(receipt);
                                    awaitingCopies = true;
                                } else {
                                    // This runs before the finally block, so printJogoVoucher
                                    // still receives the pending body.
                                    setReceiptListener(printer);
                                }
                            } else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {
                                printer.gerarComprovante();
                                view.showReceipt(printer);
                            }
                        } catch (Exception ex) {
                            Log.d("WS:Concurso", String.valueOf(ex.getMessage()));
                            ErrorLogger.logMessage("Falha ao imprimir comprovante de concurso.", ex.getMessage());
                            setStatus(Transacao.eTransacaoStatus.FALHA_IMPRESSAO);
                            view.showConfirmDialog("Atenção", "Transação Efetivada! Se a impressão não saiu corretamente entre em contato com suporte.", false, () -> closeReceipt(), null);
                        } finally {
                            // pendingJogo is kept only while extra copies are awaited, because
                            // printReceipt later needs it for setReceiptListener.
                            if (!awaitingCopies) {
                                pendingJogo = null;
                            }
                        }
                    } else {
                        setReceiptListener(null);
                    }
                } else {
                    // Reached for any 200 reply whose return code is neither Ok nor DefesaOnline.
                    cancelTransacao();
                    view.showError2("Falha ao finalizar transação. Entre em contato com o suporte.");
                    view.showLoader(false);
                }
            } else {
                // A null body or a non-200 status only shows a communication message and does not
                // cancel the transaction.
                view.showError2("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }
        }

        @Override
        public void onResponse(Call<JogoResponse> call, Response<JogoResponse> response) {
            // The reply is not handled here; it is passed to markPendingConfirm as a deferred
            // step.
            markPendingConfirm(() -> handleResponse(response));
        }

        @Override
        public void onFailure(Call<JogoResponse> call, Throwable throwable) {
            // On a transport failure the status becomes ERRO and the unsent body is handed back to
            // the view through openGame.
            setStatus(Transacao.eTransacaoStatus.ERRO);
            view.openGame("Falha ao transmitir jogo.", pendingJogo);
            view.showLoader(false);
            CachedState.getInstance().setCount(3);
            if (throwable != null) {
                ErrorLogger.logMessage("Falha ao transmitir jogo.", throwable.toString());
            }
        }
    };

    public BetSubmitPresenter(BetView view) {
        this.view = view;
        repository = new BetDataSourceImpl();
        pendingJogo = null;
    }

    /**
     * The payment flow runs only when methods exist and one must be chosen. Otherwise the bet is
     * sent with no payment data.
     */
    private void submitAfterAuth(ApostaConcursoEnvioModel model) {
        if (PaymentLauncher.hasAvailableMethods()) {
            if (PaymentLauncher.requiresMethodSelection()) {
                pendingModel = model;
                startPaymentFlow(view.getTotalValue(), pendingModel.getIntNumeroPule());
            } else {
                submitWithoutPayment(model);
            }
        } else {
            submitWithoutPayment(model);
        }
    }

    /**
     * Used as the completion step of printJogoVoucher, so the cart screen is left once the voucher
     * is finished.
     */
    private void resetCart() {
        pendingJogo = null;
        view.goBack();
        view.dismissDialog();
    }

    /**
     * Accepts a round only if the extraction rules for its date contain an extraction with the
     * same number. An empty or null draws list, or an unparseable date, keeps accepted at true.
     */
    private static boolean hasDrawOnDate(SimpleDateFormat formatter, List draws, ConcursoData data) {
        boolean accepted = true;
        try {
            java.util.Date cursor = formatter.parse(data.getSdtData());
            List<Extracao> allDraws = ExtractionRules.listExtractions(cursor, 0L, 1L, 0L, 0L);
            if (draws != null && draws.size() != 0) {
                accepted = ListFunctions.findFirst(allDraws, extracao -> isSameDraw(data, extracao)) != null;
            }
        } catch (ParseException ex) {
        }
        return accepted;
    }

    /**
     * When the day is not open and isBettingBlocked is false, no rounds are offered. When
     * isBettingBlocked is true, only rounds dated today are removed from the list in place before
     * the date check.
     */
    private List<ConcursoData> filterAvailableDraws(List<ConcursoData> list) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd 00:00");
        if (!repository.isDayOpen()) {
            if (!repository.isBettingBlocked()) {
                return new ArrayList<>();
            }
            java.util.Date today = todayStart(true);
            for (Iterator<ConcursoData> iterator = list.iterator(); iterator.hasNext(); ) {
                ConcursoData cd = iterator.next();
                try {
                    // The pattern parses only up to the minutes, so a round matches when its date
                    // parses to midnight today, the value todayStart(true) gives.
                    if (today.getTime() == df.parse(cd.getSdtData()).getTime()) {
                        iterator.remove();
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // The whole list is passed as draws, so any non-empty list sends each item through the
        // extraction-rule check.
        return ListFunctions.filter(list, item -> hasDrawOnDate(df, list, item));
    }

    /**
     * The model must have at least one bet and one round, because the first entry of each is read.
     * confirmBet ensures this through canSubmitBet.
     */
    private JogoBody buildJogoBody(ApostaConcursoEnvioModel model) {
        MitsConfig config = repository.getMitsConfig();
        // The update and terminal timestamps are the same instant, and today is the same date at
        // midnight.
        String updateDate = DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
        String today = DateFormatUtils.format(new Date(), "yyyy-MM-dd 00:00:00");
        String terminalDate = updateDate;
        String firstDate = model.getLstAposta().get(0).getSdtDataJogo();
        List<ExtracaoDataAposta> rounds = ListFunctions.map(model.getLstConcursoData(), data -> toExtracaoDataAposta(data));
        List<ApostaServiceModel> bets = ListFunctions.mapIndexed(model.getLstAposta(), (bet, idx) -> toApostaServiceModel(bet, idx));

        // The total is split evenly per round. For example, 30.0 over 3 rounds sends 10.0.
        double subUnitValue = model.getNumValorTotal() / model.getLstConcursoData().size();
        JogoBody body = new JogoBody(
                config.getLocalidade_ID(),
                DeviceInfo.getSerialFromConfig(),
                config.getStrToken().toString(),
                config.getLocalidade_ID(),
                updateDate,
                today,
                terminalDate,
                model.getIntNumeroPule(),
                bets.size(),
                subUnitValue,
                config.getChrCodigoPonto().toString(),
                config.getChrCodigoOperador().toString(),
                false,
                false,
                firstDate,
                true,
                model.getStrCodigoSeguranca(),
                bets,
                rounds,
                1,
                false,
                false,
                model.getLstAposta().get(0).getVchPuleOrigem());
        if (model.getLstConcursoData() != null) {
            // The contest number comes from the first round in the model's current order.
            body.setIntNumeroConcurso(model.getLstConcursoData().get(0).getSntConcurso());
        }
        // The grouped flag is true only when the locality grouping value equals the eAgrupado
        // mode's print type.
        body.setBlnAssociaFilhos((int) repository.getLocalityConfig().getBitImpressaoAgrupadaMultExt() == ReceiptPrinter.GroupingMode.eAgrupado.tipoImpressao);
        body.setBitPreValidacao(false);
        return body;
    }

    /**
     * Offers the filtered payment methods for the given amount and pule and attaches pendingJogo
     * to the request. The status becomes PENDENTE_PAGAMENTO once the launcher starts.
     */
    private void startPaymentFlow(double amount, long numeroPule) {
        PaymentLauncher launcher = new PaymentLauncher();
        List<BetOption> options = ConfigSync.filterPaymentMethods(repository.getPaymentMethods(), true);
        BetRequest bet = new BetRequest(view.getContext(), options, amount, numeroPule);

        BetRequest.ResultListener listener = new BetRequest.ResultListener() {

            @Override
            public void onActivityResult(int requestCode, int code, Intent data) {
                // A non-empty payment buffer becomes a transaction stored under "DadosPagamento",
                // the key onActivityResult reads. Forwarding with request code 0 makes it count as
                // a payment result.
                if (data.getStringExtra("buffer") != null && data.getStringExtra("buffer").length() > 0) {
                    data.putExtra("DadosPagamento", ConfigSync.buildTransaction(data.getStringExtra("buffer"), requestCode));
                }
                BetSubmitPresenter.this.onActivityResult(0, code, data);
            }

            @Override
            public void onResultCode(int code, Intent intent) {
                // The GUID is cleared on every result code, so only a -4 result carrying a GUID
                // keeps one for the retry.
                pendingJogo.setVchGuidPreValidacao("");
                // -2 stops the flow, -5 carries a defence response; any other code starts the payment again
                if (code != -2) {
                    if (code == -5) {
                        JogoResponse response = intent.getParcelableExtra("defesa");
                        setStatus(Transacao.eTransacaoStatus.DEFESA);
                        showExceededBets(response);
                        return;
                    }
                    if (code == -4 && StringUtils.isNotEmpty(intent.getStringExtra("guidPreValidacao"))) {
                        pendingJogo.setVchGuidPreValidacao(intent.getStringExtra("guidPreValidacao"));
                    }
                    // Retrying opens the payment again with the view's current total and the same
                    // pule.
                    startPaymentFlow(view.getTotalValue(), pendingModel.getIntNumeroPule());
                } else {
                    view.showLoader(false);
                }
            }
        };

        // The game and listener have to be attached before configure and launchPayment, because
        // the request is read at that point.
        bet.setGame(pendingJogo);
        bet.setSelection(listener);
        launcher.configure(bet);
        launcher.launchPayment();
        setStatus(Transacao.eTransacaoStatus.PENDENTE_PAGAMENTO);
    }

    /**
     * Matches each rejected online bet to cart bets with the same number, prize and game type,
     * removes the matches and lists each as "name number prizeP value" in local currency. The loop
     * iterates over a copy of the view's bets, and removeBet is called on the view.
     */
    private void showExceededBets(JogoResponse response) {
        List<Aposta> bets = new ArrayList<>(view.getBets());
        List<ApostaOnline> apostas = response.arrApostaOnline;
        StringBuilder str = new StringBuilder();
        str.append("Aposta(s) excedida(s): ");
        NumberFormat format = NumberFormat.getCurrencyInstance();
        for (ApostaOnline aposta : apostas) {
            for (Aposta a : bets) {
                if (a.getVchNumero().equals(aposta.getVchNumero())
                        && a.getVchPremio().equals(aposta.getVchPremio())
                        && a.getSntTipoJogo() == aposta.getSntTipoJogo()) {
                    view.removeBet(a);
                    str.append("\n");
                    str.append(a.getTipoJogo().getVchNome());
                    str.append(" " + a.getVchNumeroExibicao());
                    str.append(" " + a.getVchPremio() + "P");
                    str.append(" " + format.format(a.getNumValor()));
                }
            }
        }
        view.showLoader(false);
        view.showMessageDialog("ATENÇÃO!", str.toString());
    }

    /**
     * With resetHours the time is truncated to midnight today; without it, the current instant is
     * returned.
     */
    private java.util.Date todayStart(boolean resetHours) {
        Calendar cal = Calendar.getInstance();
        if (resetHours) {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
        }
        return cal.getTime();
    }

    private static ExtracaoDataAposta toExtracaoDataAposta(ConcursoData data) {
        ExtracaoDataAposta ria = new ExtracaoDataAposta();
        ria.setTnyExtracao(data.getTnyExtracao());
        ria.setSdtData(data.getSdtData());
        ria.setIntNumeroConcurso(data.getIntNumeroConcurso());
        ria.setConcursoData_ID(data.getConcursoData_ID());
        return ria;
    }

    /**
     * The index becomes the bet's input index, and the surprise, repetition, invalid-pattern and
     * commission fields are always sent as fixed defaults.
     */
    private static ApostaServiceModel toApostaServiceModel(Aposta bet, Integer idx) {
        ApostaServiceModel asm = new ApostaServiceModel();
        asm.setSntTipoJogo(bet.getSntTipoJogo());
        asm.setChrSerial(bet.getChrSerial());
        asm.setIntNumeroPule(bet.getIntNumeroPule());
        asm.setNumValor(bet.getNumValor());
        asm.setNumValorTotal(bet.getNumValorTotal());
        asm.setSdtDataJogo(bet.getSdtDataJogo());
        asm.setVchNumero(bet.getVchNumero());
        asm.setVchPremio(bet.getVchPremio());
        asm.setBitSurpresinha(false);
        asm.setIntIndiceInput(idx);
        asm.setBitT((int) bet.getBitT());
        asm.setBitRepeticao(0);
        asm.setBitPadraoInvalido(false);
        asm.setNumValorComissao(0.0);
        asm.setSntQtdMultiploValorFixo(bet.getSntQtdMultiploValorFixo());
        return asm;
    }

    private void submitWithoutPayment(ApostaConcursoEnvioModel model) {
        submitWithPayment(model, false, null);
    }

    /**
     * The send is deferred through markPendingSend. A null transaction means no payment data is
     * attached.
     */
    private void submitWithPayment(ApostaConcursoEnvioModel model, boolean unusedFlag, PagamentoTransacao transacao) {
        markPendingSend(() -> sendBetRequest(model, transacao));
    }

    /**
     * Requires a gateway client. It builds the receipt, attaches any payment to pendingJogo,
     * optionally embeds the rendered receipt text, and transmits through transmitCallback.
     */
    private void sendBetRequest(ApostaConcursoEnvioModel model, PagamentoTransacao transacao) {
        if (SportingApplication.getGatewayClient() != null) {
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            String betDate = model.getLstAposta().get(0).getSdtDataJogo().toString();
            // Sorts the model's rounds in place by comparing their date strings, so the receipt
            // lists extractions in that order.
            Collections.sort(model.getLstConcursoData(), (data1, data2) -> compareDrawDates(data1, data2));
            List<ExtracaoDataAposta> extractions = new ArrayList<>();
            for (ConcursoData data : model.getLstConcursoData()) {
                ExtracaoDataAposta ria = new ExtracaoDataAposta();
                ria.setTnyExtracao(data.getTnyExtracao());
                ria.setSdtData(data.getSdtData());
                ria.setIntNumeroConcurso(data.getIntNumeroConcurso());
                ria.setConcursoData_ID(data.getConcursoData_ID());
                extractions.add(ria);
            }

            receipt = new Comprovante();
            receipt.setLstApostas(model.getLstAposta());
            receipt.setLstExtracaoDataSelecionada(extractions);
            receipt.setStrDataJogo(betDate);
            receipt.setNumeroPuleInicial(model.getIntNumeroPule());
            receipt.setStrCodigoSeguranca(model.getStrCodigoSeguranca());
            // The first stored row of each config table is used, so each table needs at least one
            // row.
            receipt.setConfig(SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0));
            receipt.setConfigLocalidade(SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().loadAll().get(0));
            receipt.setStrDataHora(date);

            // Only game types with a message id greater than zero contribute ids, and messages are
            // fetched only when at least one exists.
            List<Long> betMessages = ListFunctions.filterMap(model.getLstAposta(), bet -> hasMessageId(bet), bet -> getMessageId(bet));
            if (betMessages.size() > 0) {
                receipt.setLstMensagens(repository.getBetMessages(betMessages));
            }
            // Payment details are written into the same body that submitBet built, which is the
            // one being sent.
            JogoBody body = pendingJogo;
            if (transacao != null) {
                body.setPagamentoTransacao(transacao);
                if (transacao.pagamentos != null && transacao.pagamentos.size() > 0) {
                    body.setTnyMeioPagamentoTransacao(transacao.pagamentos.get(0).tnyFormaPagamento.intValue());
                    body.setTnyGrupoMeioPagamento(transacao.pagamentos.get(0).idGrupo.intValue());
                }
                body.setVchGuidPreValidacao(transacao.guidPreValidacao);
                body.setSdtDataHoraTerminal(DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                if (transacao.pagamentos != null && transacao.pagamentos.size() > 0) {
                    receipt.setIdGroupPagamento(transacao.pagamentos.get(0).idGrupo);
                }
            }
            // The receipt text is embedded for WhatsApp delivery or when remote printing is
            // allowed. A render failure leaves the body without it, and the send goes ahead.
            if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp || receipt.getConfigLocalidade().getBitPermiteImpressaoRemota() == 1L) {
                try {
                    ReciboPuleRenderer renderer = new ReciboPuleRenderer(receipt);
                    body.setStrComprovante(renderer.getBufferImpressao());
                } catch (Exception ex) {
                }
            }
            JogoRequest request = new JogoRequest(body);
            try {
                request.transJogo(transmitCallback);
            } catch (Exception ex) {
                ex.printStackTrace();
                view.showError2("Falha ao enviar jogo.");
                view.showLoader(false);
            }
        } else {
            view.showError2("Nenhuma configuração encontrada para autenticação integrada. Favor efetuar configuração.");
            view.showLoader(false);
        }
    }

    private static int compareDrawDates(ConcursoData data1, ConcursoData data2) {
        return data1.getSdtData().compareTo(data2.getSdtData());
    }

    private static boolean hasMessageId(Aposta bet) {
        return bet.getTipoJogo().getMensagem_ID() > 0L;
    }

    private static Long getMessageId(Aposta bet) {
        return bet.getTipoJogo().getMensagem_ID();
    }

    /**
     * These three messages are passed to checkPuleAmount as callbacks, one for each outcome of the
     * value check.
     */
    private void showExceededValueMessage(Resources res) {
        view.showError2(res.getString(R.string.vld_valor_ultrapassado));
    }

    private void showHighValueMessage(Resources res) {
        view.showStatus(res.getString(R.string.vld_valor_elevado));
    }

    private void showMaxValueMessage(Resources res) {
        view.showStatus(res.getString(R.string.vld_valor_maximo));
    }

    @Override
    public void submitBet(ApostaConcursoEnvioModel model) {
        // The body is built before startJogo, so the payment flow and sendBetRequest find it in
        // pendingJogo.
        pendingJogo = buildJogoBody(model);
        startJogo(pendingJogo, () -> submitAfterAuth(model));
    }

    @Override
    public boolean hasValidBets(List<Aposta> apostaList) {
        for (Aposta entry : apostaList) {
            if (entry.getBitBrinde()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int countBets(List<Aposta> apostaList) {
        for (Aposta entry : apostaList) {
            if (entry.getBitBrinde()) {
                return apostaList.indexOf(entry);
            }
        }
        return -1;
    }

    @Override
    public long getCurrentDrawId() {
        // Returns the count of extra receipt copies still to print.
        return remainingVias;
    }

    @Override
    public List<ConcursoData> getRoundsForDraw(long drawId) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        java.util.Date currentDate = Calendar.getInstance().getTime();
        String today = formatter.format(currentDate);
        // Minutes since midnight: for example, 14:30 gives 870. Together with today's date, these
        // select the rounds still available.
        int currentMinutes = currentDate.getHours() * 60 + currentDate.getMinutes();
        List<ConcursoData> rounds = repository.findRounds(today, currentMinutes, drawId);
        return filterAvailableDraws(rounds);
    }

    @Override
    public boolean canSubmitBet(ApostaConcursoEnvioModel model) {
        // The loader is turned off on every rejection and left on when all checks pass, so the
        // submission that follows continues under it.
        view.showLoader(true);
        if (model.getLstAposta().size() == 0) {
            view.showError2("O carrinho está vazio! Insira uma aposta e tente novamente.");
            view.showLoader(false);
            return false;
        }
        if (model.getLstConcursoData().size() == 0) {
            view.showError2("Selecione uma data para o concurso.");
            view.showLoader(false);
            return false;
        }
        double value = model.getNumValorTotal();
        Resources res = view.getContext().getResources();
        if (!BetDescriber.checkPuleAmount(value, confirmed, () -> showHighValueMessage(res), () -> showMaxValueMessage(res), () -> showExceededValueMessage(res))) {
            view.showLoader(false);
            return false;
        }
        if (!ImpressoraHelper.permiteRecurso()) {
            view.showMessageDialog("Atenção", "Verifique impressora selecionada.");
            view.showLoader(false);
            return false;
        }
        // If the location still has to be sent, the submission is refused without a message.
        if (new LocationTracker((Context) view).shouldSendLocation()) {
            view.showLoader(false);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the payment result. Any other request code returns to the previous
        // screen.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                // Reads the transaction the payment listener stored and sends the pending model
                // with it.
                lastPayment = (PagamentoTransacao) data.getParcelableExtra("DadosPagamento");
                submitWithPayment(pendingModel, false, lastPayment);
            } else {
                view.showLoader(false);
            }
        } else {
            view.goBack();
            view.dismissDialog();
        }
    }

    @Override
    public void displayGame(JogoBody body, boolean cancelable) {
        view.showLoader(true);
        if (cancelable) {
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            body.setBitInvalidada(true);
            body.setBitCancelada(true);
            body.setSdtDataCancelada(date);
            setStatus(Transacao.eTransacaoStatus.PENDENTE_INVALIDACAO);
        } else {
            setStatus(Transacao.eTransacaoStatus.PENDENTE_REENVIO);
        }

        String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        body.setSdtDataHoraTerminal(currentDate);
        body.setSntQuantidadeEnvios(body.getSntQuantidadeEnvios() + 1);

        JogoRequest jr = new JogoRequest(body);
        try {
            jr.transJogo(transmitCallback);
            // pendingJogo is replaced only after the call starts without throwing, so the reply
            // handler sees this body. A cancelled body skips printing there.
            pendingJogo = body;
        } catch (Exception ex) {
            ex.printStackTrace();
            view.openGame("Falha ao transmitir jogo.", body);
            view.showLoader(false);
            ErrorLogger.logMessage("Falha ao transmitir jogo.", ex.getMessage());
        }
    }

    @Override
    public String getGameName(long id) {
        TipoJogo game = repository.getGameTypeById(id);
        // An unknown id yields an empty name.
        return game != null ? game.getVchNome() : "";
    }

    @Override
    public ConfiguracaoLocalidade getLocalityConfig() {
        return repository.getLocalityConfig();
    }

    @Override
    public void setProgressVisible(Boolean value) {
        confirmed = value;
    }

    @Override
    public void setReceiptListener(ReceiptPrinter listener) {
        // The listener may be null, and resetCart runs as the completion step.
        printJogoVoucher(view.getContext(), pendingJogo, listener, () -> resetCart());
    }

    @Override
    public boolean checkBetsLimit(List<Aposta> bets, double value) {
        // True for a cart made of a single brinde bet, or for any total below the locality's
        // brinde minimum. For example, with a minimum of 5.0, a total of 4.0 gives true.
        return (bets.size() == 1 && bets.get(0).getBitBrinde()) || (value < repository.getLocalityConfig().getNumValorMinimoBrinde());
    }

    @Override
    public void printReceipt(Comprovante model) {
        try {
            // Marks the receipt as a second copy and uses the same grouping ordinal rule as the
            // first print.
            model.isSegundaVia = true;
            ReciboPuleRenderer recibo = new ReciboPuleRenderer(model);
            int gruppedImpression = (int) repository.getLocalityConfig().getBitImpressaoAgrupadaMultExt();
            recibo.imprimirComprovante(ReceiptPrinter.GroupingMode.values()[gruppedImpression]);
            remainingVias--;
            if (remainingVias > 0) {
                view.displayReceipt(model);
            } else {
                view.showToastMessage("Quantidade de vias ultrapassada.");
                setReceiptListener(recibo);
            }
        } catch (Exception ex) {
            Log.d("WS:ImpressaoSegundaVia", String.valueOf(ex.getMessage()));
            view.showError2("Falha ao imprimir segunda via.");
            view.showLoader(false);
        }
    }

    @Override
    public void confirmBet(long pule, double totalAmount, List<Aposta> lst, List<ConcursoData> draws, String code) {
        // The pule and security code are set only after validation passes, just before submitBet
        // builds the body.
        ApostaConcursoEnvioModel model = new ApostaConcursoEnvioModel(totalAmount, lst, draws);
        if (canSubmitBet(model)) {
            model.setIntNumeroPule(pule);
            model.setStrCodigoSeguranca(code);
            submitBet(model);
        }
    }

    private static boolean isSameDraw(ConcursoData data, Extracao draw) {
        // Two rounds are the same draw when their extraction numbers match.
        return draw.getTnyExtracao() == data.getTnyExtracao();
    }
}
