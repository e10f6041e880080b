package app.betting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.betting3.ImpressoraHelper;
import app.betting3.CachedState;
import app.betting3.ErrorLogger;
import app.betting3.ExtractionRules;
import app.betting3.FixedPrizeDialog;
import app.betting3.LocationTracker;
import app.betting3.PuleSender;
import app.betting3.ReceiptPdfExporter;
import app.betting4.BetRequest;
import app.betting4.BetOption;
import app.bets.DeviceInfo;
import app.promotion.PromotionHelper;
import app.sync2.ConfigSync;
import app.transaction.TransactionFlow;

import api.ApiClient;

import payment.PaymentLauncher;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter5;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaServiceModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PagamentoTransacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for the bet submission and confirmation flow.
 *
 * <p>Handles payment-gateway pre-validation, builds the {@link JogoBody}, calls the API, and
 * triggers receipt printing or WhatsApp delivery on success.
 *
 * <p>When the payment gateway is active, the flow is pre-validation first:
 * {@code sendBet()} submits with {@code bitPreValidacao=true}, then on success the gateway is
 * opened. After payment completes, {@code onActivityResult()} re-submits the bet with the
 * full {@link PagamentoTransacao} attached.
 */
public class BetPresenterImpl extends TransactionFlow implements BetPresenter {
    /**
     * Only sendBet's pre-validation path sets this, and onActivityResult re-submits it. A direct
     * submission leaves it unchanged.
     */
    private ApostaEnvioModel pendingBet;
    /**
     * These are overwritten for every bet in the submitBet loop. Each request's callback restores
     * the values built for that request before its response is handled.
     */
    private Comprovante receipt;
    private JogoBody jogoBody;
    private BetView view;
    private BetRepository repository;

    /**
     * This is cleared when a new pre-validation starts and set from the gateway result in
     * onActivityResult.
     */
    private PagamentoTransacao paymentTransaction = null;

    /** Set once the payment flow has been opened for the current pre-validation. */
    private boolean paymentStarted = false;

    public BetPresenterImpl(BetView view) {
        this.view = view;
        this.repository = new BetRepositoryImpl();
    }

    /** Launches the payment-method selection screen via {@link BetRequest}. */
    private void startPayment(double amount, long numeroPule) {
        PaymentLauncher paymentController = new PaymentLauncher();
        List<MeioPagamento> paymentMethods = repository.getMeiosPagamento();

        List<BetOption> betOptions = ConfigSync.filterPaymentMethods(paymentMethods, true);
        BetRequest betRequest = (new BetRequest(view.getContext(), betOptions, amount, numeroPule));
        betRequest.setSelection(new BetRequest.ResultListener() {

            @Override
            public void onActivityResult(final int resultCode, final int activityResult, final android.content.Intent data) {
                // The gateway's "buffer" extra becomes the "DadosPagamento" extra that
                // onActivityResult reads. If the buffer is absent or empty, that extra is never
                // added.
                String intentString = data.getStringExtra("buffer");
                if (intentString != null && intentString.length() > 0) {
                    PagamentoTransacao paymentTransaction = ConfigSync.buildTransaction(data.getStringExtra("buffer"), resultCode);
                    data.putExtra("DadosPagamento", paymentTransaction);
                }
                // Request code 0 is forced so onActivityResult takes the payment branch instead of
                // resetting the screen.
                BetPresenterImpl.this.onActivityResult(0, activityResult, data);
            }

            @Override
            public void onResultCode(final int resultCode, final android.content.Intent data) {
                // This callback only hides the loader; no re-submission happens from here.
                view.showLoader(false);
            }
        });
        betRequest.setGame(jogoBody);
        paymentController.configure(betRequest);
        paymentController.launchPayment();
    }

    /**
     * Core submission method.
     *
     * <p>Validates the cart, checks the cut-off, the printer and the location, fetches the
     * location config, builds {@link ApostaServiceModel} entries for every number × prize
     * combination, wraps everything in a {@link JogoBody}, and fires the API call.
     *
     * @param apostaEnvioModel the complete bet to send
     * @param b_preValidacao   {@code true} for the pre-payment request; {@code false} for the
     *                         final bet after a successful transaction
     * @param pagamentoBuffer  non-null when the transaction was already completed (pass the
     *                         {@link PagamentoTransacao} returned by the gateway)
     */
    private void submitBet(final ApostaEnvioModel apostaEnvioModel, boolean b_preValidacao,
                           final PagamentoTransacao pagamentoBuffer) throws ParseException {
        // Every early exit below must hide the loader again, because it is shown before any check.
        view.showLoader(true);

        // An empty cart is rejected before any config read or network call.
        if (apostaEnvioModel.getLstAposta().size() == 0) {
            view.showError2("O carrinho está vazio! Insira uma aposta e tente novamente.");
            view.showLoader(false);
            return;
        }

        // If the location does not allow pre-dated bets on closed days, block when the last
        // draw has already closed for the RIF game.
        final long size = repository.getLocalidadeConfig().getBitPermitePreDatadoDiaFechado();
        if (size == 0L && ExtractionRules.isBeforeCutoff("RIF")) {
            view.showError2("Última extração encerrada! Não é possivel fazer apostas.");
            view.showLoader(false);
            // Only the cut-off check also resets the bet and closes the screen; the other checks
            // leave the screen open for correction.
            view.resetBet();
            view.closeScreen();
            return;
        }

        // Block if the selected printer is not valid.
        if (!ImpressoraHelper.permiteRecurso()) {
            view.showMessageDialog("Atenção", "Verifique impressora selecionada.");
            view.showLoader(false);
            return;
        }

        // Abort when the location check blocks the sale.
        if (new LocationTracker((Context) this.view).shouldSendLocation()) {
            view.showLoader(false);
            return;
        }

        // Validate the bets; a non-empty message describes the problem.
        String strMessage = FixedPrizeDialog.describeBets(apostaEnvioModel.getLstAposta()).trim();
        // The message is trimmed first, so a whitespace-only description counts as valid.
        Boolean b_Ok = (strMessage.length() == 0);
        if (!b_Ok) {
            view.showError2(strMessage);
            view.showLoader(false);
            return;
        }

        // Both configs are read once and shared by every bet in the loop.
        final ConfiguracaoLocalidade c_localidade = repository.getLocalidadeConfig();
        final MitsConfig mitsConfig = repository.getMitsConfig();

        // One JogoBody and one API request go out per Aposta. Each request carries the cart-wide
        // total, pule number and security code.
        for (final Aposta aposta : apostaEnvioModel.getLstAposta()) {
            final Extracao extracao = aposta.getApostaRifa().getExtracao();

            // With no gateway client, nothing is sent for this bet and the loader is hidden; the
            // loop still moves on to the next bet.
            if (SportingApplication.getGatewayClient() != null) {

                final SimpleDateFormat simpleDateFormatDataHora = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                final String currentDate = simpleDateFormatDataHora.format(new Date());

                // Parse the selected draw date from dd/MM/yyyy to yyyy-MM-dd for the API.
                final String strDia = aposta.getApostaRifa().getSdtDataRifa();
                final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                // A date not in dd/MM/yyyy throws ParseException out of submitBet. Requests
                // already sent for earlier bets stay sent. SimpleDateFormat is lenient by default,
                // so an out-of-range day rolls into the next month instead of failing.
                final Date date = format.parse(strDia);
                final String dataSelecionada = new SimpleDateFormat("yyyy-MM-dd").format(date);

                // A single ExtracaoDataAposta entry tied to the primary draw.
                final List<ExtracaoDataAposta> lst_dataAposta = new ArrayList<>();
                final ExtracaoDataAposta extracaoDataAposta = new ExtracaoDataAposta();
                extracaoDataAposta.setTnyExtracao(extracao.getTnyExtracao());
                extracaoDataAposta.setSdtData(dataSelecionada);
                lst_dataAposta.add(extracaoDataAposta);

                // When pre-dated sales are charged on the sale day, the game date is the
                // selected date; otherwise it is the current date and time.
                final String strDataJogo = (c_localidade.getBitCobraPreDatadoDiaVenda() == 1L)
                    ? dataSelecionada
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

                // The parsed draw date is midnight of its day. Today's draw is therefore not after
                // today's midnight, while any later day counts as pre-dated.
                final boolean bitJogoPredatadoB = date.after(getStartOfDay(true));

                // The device serial goes on every item and into the JogoBody. The cart's own
                // security code is used separately for the receipt and the JogoBody.
                final String strCodigoSeguranca = DeviceInfo.getSerialFromConfig();

                final List<Extracao> lst_extracao = new ArrayList<>();
                lst_extracao.add(extracao);

                // Online defence is evaluated against this bet's draw only, not against every draw
                // in the cart.
                final boolean bitGarantidoObj = ImpressoraHelper.temDefesaOnline(apostaEnvioModel.getLstAposta(), lst_extracao);

                receipt = new Comprovante();
                receipt.setLstApostas(apostaEnvioModel.getLstAposta());
                receipt.setLstExtracaoDataSelecionada(lst_dataAposta);
                receipt.setLstExtracao(lst_extracao);
                receipt.setStrDataJogo(dataSelecionada);
                receipt.setNumeroPuleInicial(apostaEnvioModel.getIntNumeroPule());
                receipt.setStrCodigoSeguranca(apostaEnvioModel.getStrCodigoSeguranca());
                receipt.setConfig(mitsConfig);
                receipt.setConfigLocalidade(c_localidade);
                // The view is cast to Context here and in the location check, so the BetView
                // implementation must itself be a Context.
                receipt.setContext((Context) view);

                // Both lists are new for each bet, so the contains check only removes duplicates
                // within one bet. At most one message ID is ever added.
                final List<Long> lst_mensagens = new ArrayList<>();
                final List<ApostaServiceModel> apostas = new ArrayList<>();
                // The counter starts at -1 so the first prize tier is group 0 and each later tier
                // adds one.
                int intAgrupamento = -1;

                boolean jogoInstantaneo = aposta.getTipoJogo().getBitInstantaneo() == 1L;
                if (aposta.getTipoJogo().getMensagem_ID() > 0L &&
                    !lst_mensagens.contains(aposta.getTipoJogo().getMensagem_ID())) {
                    lst_mensagens.add(aposta.getTipoJogo().getMensagem_ID());
                }

                // For each prize tier, emit one ApostaServiceModel per number.
                // Fixed-value prizes use the full amount per number; split-value prizes divide
                // the tier amount equally across all numbers.
                for (final PremioValor objPremioValor : aposta.getLstPremioValor()) {
                    ++intAgrupamento;
                    // A tier of 10.0 over 4 numbers gives 2.5 per number when split, or 10.0 per
                    // number when fixed. With no numbers the division yields NaN or Infinity, but
                    // the inner loop then adds nothing.
                    double valor = objPremioValor.getValorFixo() ?
                        objPremioValor.getValor() :
                        objPremioValor.getValor() / aposta.getLstNumeros().size();

                    for (final String chrNumero : aposta.getLstNumeros()) {
                        final ApostaServiceModel apostaServiceModel = new ApostaServiceModel();
                        apostaServiceModel.setSdtDataJogo(dataSelecionada);
                        apostaServiceModel.setSntTipoJogo(aposta.getTipoJogo().getSntTipoJogo());
                        apostaServiceModel.setChrSerial(strCodigoSeguranca);
                        apostaServiceModel.setIntNumeroPule(apostaEnvioModel.getIntNumeroPule());
                        apostaServiceModel.setNumValor(valor);
                        // Each item's value and total value are both the per-number amount.
                        apostaServiceModel.setNumValorTotal(valor);
                        apostaServiceModel.setVchNumero(chrNumero);
                        apostaServiceModel.setVchPremio(objPremioValor.getPremio());
                        apostaServiceModel.setBitSurpresinha(aposta.getBitSurpresinha());
                        apostaServiceModel.setIntIndiceInput(0);
                        apostaServiceModel.setIntAgrupamento(intAgrupamento);
                        apostaServiceModel.setBitT((int) aposta.getBitT());

                        // A bet that was not typed in is flagged as a repetition (1); a typed bet
                        // is 0.
                        boolean bitRepeticao = !aposta.getBitApostaDigitada();
                        apostaServiceModel.setBitRepeticao(bitRepeticao ? 1 : 0);
                        apostaServiceModel.setBitPadraoInvalido(false);
                        apostaServiceModel.setNumValorComissao(0.0);
                        apostaServiceModel.setSntQtdMultiploValorFixo(objPremioValor.getSntQtdMultiploValorFixo());
                        apostas.add(apostaServiceModel);
                    }
                }

                // The message table is queried only when at least one message ID was collected.
                if (lst_mensagens.size() > 0) {
                    List<MensagemTipoJogo> list = repository.getMensagensTipoJogo(lst_mensagens);
                    receipt.setLstMensagens(list);
                }

                // The item count is tiers × numbers, for example 2 tiers and 3 numbers give 6. The
                // first cart bet's origin pule is used for every request.
                final JogoBody jogoBody = new JogoBody(
                    mitsConfig.getLocalidade_ID(),
                    strCodigoSeguranca,
                    mitsConfig.getStrToken().toString(),
                    mitsConfig.getLocalidade_ID(),
                    currentDate,
                    dataSelecionada,
                    currentDate,
                    apostaEnvioModel.getIntNumeroPule(),
                    apostas.size(),
                    apostaEnvioModel.getNumValorTotal(),
                    mitsConfig.getChrCodigoPonto().toString(),
                    mitsConfig.getChrCodigoOperador().toString(),
                    bitJogoPredatadoB,
                    jogoInstantaneo,
                    strDataJogo,
                    bitGarantidoObj,
                    apostaEnvioModel.getStrCodigoSeguranca(),
                    apostas,
                    lst_dataAposta,
                    1,
                    false,
                    (int) aposta.getApostaRifa().getRifa().getRifa_ID(),
                    false,
                    apostaEnvioModel.getLstAposta().get(0).getVchPuleOrigem());

                this.jogoBody = jogoBody;
                // Pre-validation is set after construction, so the same body layout serves both
                // the pre-payment and the final call.
                jogoBody.setBitPreValidacao(b_preValidacao);

                // A pre-validation request never carries a transaction. A final call whose
                // transaction is null is sent without one.
                if (null != pagamentoBuffer) {
                    jogoBody.setPagamentoTransacao(pagamentoBuffer);
                }

                // Pre-render the receipt text if WhatsApp delivery or remote printing is enabled.
                if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp ||
                    receipt.getConfigLocalidade().getBitPermiteImpressaoRemota() == 1L)
                {

                    // Any failure while rendering the receipt text is ignored, and the request is
                    // sent without it.
                    try {
                        ReceiptPrinter5 impressaoComprovante = new ReceiptPrinter5(receipt);
                        jogoBody.setStrComprovante(impressaoComprovante.getBufferImpressao());
                    } catch (Exception e) {}
                }

                final JogoRequest jogoRequest = new JogoRequest(jogoBody);
                try {
                    // The response arrives in transmissionCallback. A synchronous failure only
                    // hides the loader, and the loop continues with the next bet.
                    final Comprovante betReceipt = receipt;
                    jogoRequest.transJogo(new Callback<JogoResponse>() {
                        @Override
                        public void onResponse(final Call<JogoResponse> call, final Response<JogoResponse> response) {
                            BetPresenterImpl.this.receipt = betReceipt;
                            BetPresenterImpl.this.jogoBody = jogoBody;
                            transmissionCallback.onResponse(call, response);
                        }

                        @Override
                        public void onFailure(final Call<JogoResponse> call, final Throwable t) {
                            transmissionCallback.onFailure(call, t);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    new ErroOdin("001", "Falha ao realizar enviar aposta.");
                    view.showLoader(false);
                }

            } else {
                new ErroOdin("001", "Nenhuma configuração encontrada. Favor efetuar uma nova autenticação.");
                view.showLoader(false);
            }
        }
    }

    /** Handles the response from {@link #submitBet}. */
    private Callback<JogoResponse> transmissionCallback = new Callback<JogoResponse>() {
        @Override
        public void onResponse(final Call<JogoResponse> call, final Response<JogoResponse> response) {
            // Record that the server answered.
            Log.d("RESPONSE", String.valueOf(response.code()));
            CachedState.getInstance().setCount(2);

            // Only HTTP 200 with a body is examined. Any other status or an empty body is reported
            // as a communication failure.
            if (response.body() != null && response.code() == 200) {

                if (response.body().isError()) {
                    view.showError2(response.body().getStrErrorMessage());
                    view.showLoader(false);
                } else {
                    // bitPreValidacao=true means the pre-validation call succeeded; open the
                    // payment flow.
                    if (response.body().intRetorno == ApiClient.ResponseCode.Ok.value) {
                        if (response.body().bitPreValidacao) {
                            // This uses pendingBet's pule, so it relies on sendBet having stored
                            // the bet on the pre-validation path.
                            if (!paymentStarted) {
                                paymentStarted = true;
                                BetPresenterImpl.this.startPayment(view.getTotalValue(), pendingBet.getIntNumeroPule());
                            }
                        } else {
                            // Advance the last pule past the number of draws in this bet.
                            repository.setUltimaPule(response.body().intNumeroPule + (receipt.getLstExtracaoDataSelecionada().size() - 1));

                            // The server-assigned pule replaces the cart's initial number before
                            // the receipt is rendered.
                            receipt.setNumeroPuleInicial(response.body().intNumeroPule);
                            receipt.setArrJI(response.body().arrJI);

                            final ReceiptPrinter5 comprovante = new ReceiptPrinter5(receipt);
                            try {
                                // The setting is used as an index into GroupingMode.values(). A
                                // value outside that range throws, and the catch below reports it
                                // as a print failure.
                                final int draw = (int) repository.getLocalidadeConfig().getBitImpressaoAgrupadaMultExt();

                                if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
                                    comprovante.imprimirComprovante(ReceiptPrinter.GroupingMode.values()[draw]);
                                    PuleSender.sendReceipt(jogoBody,comprovante);

                                    if (response.body().objPromocao != null) {
                                        PromotionHelper.printPromotion(response.body().objPromocao);
                                        // The promotion pule overwrites the last pule stored
                                        // just above.
                                        repository.setUltimaPule(response.body().objPromocao.getIntNumeroPule());
                                    }

                                    // Only the printed path resets the bet and closes the screen;
                                    // the WhatsApp path hands off to showReceipt instead.
                                    view.showLoader(false);
                                    view.resetBet();
                                    view.closeScreen();

                                } else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {
                                    // WhatsApp delivery: generate the receipt, export it, send it
                                    // and show the receipt.
                                    comprovante.gerarComprovante();
                                    ReceiptPdfExporter.getReceiptImageUri(SportingApplication.getAppContext(), comprovante.getBufferImpressao());
                                    PuleSender.sendReceipt(jogoBody,comprovante);
                                    view.showReceipt(comprovante);
                                }

                            } catch (Exception e3) {
                                Log.d("WS:RifaPresenter", e3.getMessage());
                                view.showError2("Falha ao imprimir comprovante.");
                                view.showLoader(false);
                            }
                        }
                    } else {
                        // A 200 response whose return code is not Ok is treated as a failed
                        // transaction.
                        view.showError2("Falha ao finalizar transação. Entre em contato com o suporte.");
                        view.showLoader(false);
                    }
                }

            } else {
                view.showError2("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }
        }

        @Override
        public void onFailure(final Call<JogoResponse> call, final Throwable t) {
            view.showError2("Falha ao transmitir jogo.");
            view.showLoader(false);
            // Record that the transmission failed.
            CachedState.getInstance().setCount(3);
            // The failure is logged only when a throwable is supplied; the user message is shown
            // either way.
            if (t != null) {
                ErrorLogger.logMessage("Falha ao transmitir jogo.", t.toString());
            }
        }
    };

    /**
     * Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so true gives
     * today's midnight in the default time zone. False gives the current instant.
     */
    private Date getStartOfDay(boolean todayDay) {
        final Calendar calendar = Calendar.getInstance();
        if (todayDay) {
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
        }
        return calendar.getTime();
    }

    /**
     * Called after the payment flow returns.
     *
     * <p>For request code 0 and {@link Activity#RESULT_OK}, the returned
     * {@link PagamentoTransacao} is stored and {@link #pendingBet} is re-submitted with
     * {@code bitPreValidacao=false}. For request code 0 and any other result the loader is
     * hidden. For any other request code the bet is reset and the screen is closed.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {

                // This extra exists only when startPayment's listener found a non-empty buffer.
                // Otherwise the value is null and the final bet goes out without a transaction.
                paymentTransaction = (PagamentoTransacao) data.getParcelableExtra("DadosPagamento");
                try {
                    // The stored bet is sent again as the final, non-pre-validation request.
                    BetPresenterImpl.this.submitBet(pendingBet, false, paymentTransaction);
                } catch (Exception e) {
                    view.showError2("Falha ao enviar aposta.");
                    view.showLoader(false);
                }

            } else {
                // Payment not completed: hide the loader.
                view.showLoader(false);
            }
        } else {
            // Any request code other than 0 ends the flow by resetting the bet and closing the
            // screen.
            view.resetBet();
            view.closeScreen();
        }
    }

    /**
     * Entry point for sending a bet.
     *
     * <p>If the payment gateway is active and pre-validation is enabled, the bet is saved to
     * {@link #pendingBet} and submitted with {@code bitPreValidacao=true}. On success the
     * gateway opens; when the result returns the bet is re-submitted for final confirmation.
     * Otherwise the bet is submitted directly with no pre-validation step.
     */
    @Override
    public void sendBet(ApostaEnvioModel aposta) {
        try {
            // When the gateway is disabled, or pre-validation is off, the bet is submitted
            // directly and pendingBet is left untouched.
            if (PaymentLauncher.hasAvailableMethods()) {
                if (PaymentLauncher.requiresMethodSelection()) {
                    pendingBet = aposta;
                    // Any transaction left from an earlier payment is discarded before the new
                    // pre-validation.
                    paymentTransaction = null;
                    paymentStarted = false;
                    submitBet(aposta, true, null);
                } else {
                    submitBetWithoutPreValidation(aposta);
                }
            } else {
                submitBetWithoutPreValidation(aposta);
            }
        } catch (Exception e) {
            view.showError2("Falha ao enviar aposta.");
            view.showLoader(false);
        }
    }

    private void submitBetWithoutPreValidation(ApostaEnvioModel aposta) throws ParseException {
        submitBet(aposta, false, null);
    }
}
