/*
 * Drives one raffle bet from number entry to a sent and printed receipt. The entry methods
 * (abrirJogo, confirmarAposta, applyPrizes, getAposta) edit the single Aposta held in the aposta
 * field, which limparCampos must create first. enviarAposta builds a JogoBody into jogoBody, then
 * startJogo and dispatchBet either launch payment or send at once; payment results come back
 * through onActivityResult to sendWithTransaction and sendBet, which builds the Comprovante and
 * posts the body with the shared callback. The callback's reply handling reads the same jogoBody,
 * comprovante, model and aposta fields to cancel, restart payment, or print or send the receipt.
 * sendJogo resends or invalidates a body through that same callback.
 */
package app.bet.submit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.betting3.PrinterSettings;
import app.betting3.PuleSender;
import app.betting3.ImpressoraHelper;
import app.betting3.BetNumbers;
import app.betting3.ErrorLogger;
import app.betting3.ListFunctions;
import app.betting3.PrizeCalculator;
import app.betting3.BetNumberValidator;
import app.betting3.MensagemMobileQuery;
import app.betting3.FixedPrizeDialog;
import app.betting3.BetDescriber;
import app.betting3.CachedState;

import app.promotion.PromotionHelper;

import app.transaction.TransactionFlow;

import app.sync2.ConfigSync;

import app.betting4.BetOption;
import app.betting4.BetRequest;

import app.bets.DeviceInfo;

import payment.PaymentLauncher;

import api.ApiClient;

import org.apache.commons.lang3.StringUtils;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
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

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BetPresenter extends TransactionFlow implements ApostaView {
    /**
     * Raffle chosen at construction, after configSource.normalizeTipoJogo. Its TipoJogo seeds
     * every new Aposta in limparCampos and supplies the separator and random fill in
     * confirmarAposta and atualizarEstado.
     */
    private ApostaRifa rifa;
    /**
     * The bet under edit. It stays null until limparCampos runs, so every entry method and the
     * reply handler's receipt branch depend on that call coming first.
     */
    private Aposta aposta;
    /**
     * Set by setComprovanteView and cleared by finish. sendBet casts it to Context for the
     * receipt, so the object passed in must also be a Context.
     */
    private ComprovanteView view;
    /**
     * Receipt data built in sendBet and completed in the callback's success branch with the
     * server's pule number, messages and QR data.
     */
    private Comprovante comprovante;
    /**
     * Request body shared by the send path, the payment listener and the callback. enviarAposta
     * builds it and sendJogo replaces it; sendBet writes payment data and receipt text onto this
     * same object.
     */
    private JogoBody jogoBody;
    /**
     * Set in dispatchBet; read by onActivityResult and by the callback when the server asks for
     * pre-validation, to get the pule number.
     */
    private ApostaEnvioModel model;
    /**
     * One Retrofit callback serves both first sends (sendBet) and resends (sendJogo), so its reply
     * handling reads whatever jogoBody and comprovante currently hold.
     */
    private Callback<JogoResponse> callback = new Callback<JogoResponse>() {
        @Override
        public void onResponse(Call<JogoResponse> call, final Response<JogoResponse> response) {
            // Reply handling is handed to TransactionFlow.markPendingConfirm as a lambda instead
            // of being run directly here.
            markPendingConfirm(() -> {
                RESPONSE(response);
            });
        }

        private void RESPONSE(Response<JogoResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));
            // CachedState count 2 is written for every reply that reaches this method, whatever
            // its status; onFailure writes 3.
            CachedState.getInstance().setCount(2);
            // A null body or any status other than 200 ends in the communication-error branch at
            // the bottom, which only shows a message and hides the loader, with no cancel and no
            // status change.
            if (response.body() != null && response.code() == 200) {
                if (response.body().isError()) {

                    // Invalidation failure reported by the server: the transaction is cancelled
                    // with a duplicate-send reason and local settings are refreshed to the
                    // parameter version the server returned.
                    if (response.body().isBitFalhaInvalidacao()) {
                        cancelWithReason("Falha de envio duplicado");
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(configSource.getConfiguracaoLocalidade(), response.body().vchVersaoParametros);
                        view.mostrarAlerta(response.body().getStrErrorMessage());
                    } else {
                        // A non-empty pre-validation GUID on the body is treated as payment
                        // already made, matching the alert text; here the settings version passed
                        // is "0" instead of the server's.
                        if (jogoBody.getVchGuidPreValidacao() != null && jogoBody.getVchGuidPreValidacao().length() > 0) {
                            cancelWithReason("Falha com pagamento realizado." + response.body().getStrErrorMessage());
                            ImpressoraHelper.atualizaConfiguracoesLocalidade(configSource.getConfiguracaoLocalidade(), "0");
                            view.mostrarAlerta("O pagamento foi realizado mas não foi possível completar a transação. Entre em contato com a central\n\n" + response.body().getStrErrorMessage());
                        } else {
                            // Plain rejection with no pre-validation GUID: cancel, show the
                            // server's message and hide the loader.
                            cancelTransacao();
                            view.showError2(response.body().getStrErrorMessage());
                            view.showLoader(false);
                        }
                    }

                } else if (response.body().intRetorno == ApiClient.ResponseCode.Ok.value) {
                    // The server wants payment before accepting the bet: payment starts with the
                    // screen total and the pule number kept in model, and the listener later sends
                    // again through onActivityResult.
                    if (response.body().bitPreValidacao) {
                        startPayment(view.getTotalValue(), model.getIntNumeroPule());
                    } else {
                        // Success path. Messages are looked up by the draw ids (tnyExtracao) of
                        // the selected draw dates.
                        comprovante.setMensagensExts(MensagemMobileQuery.getMensagens(ListFunctions.map(comprovante.getLstExtracaoDataSelecionada(), this::getExtracaoId)));
                        // The saved last pule is the first returned number plus one per extra draw
                        // date: intNumeroPule 500 with three dates gives 502. sendBet puts exactly
                        // one date in the list, so on that path it equals intNumeroPule.
                        configSource.setUltimaPule(response.body().intNumeroPule + (comprovante.getLstExtracaoDataSelecionada().size() - 1));
                        comprovante.setNumeroPuleInicial(response.body().intNumeroPule);
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(configSource.getConfiguracaoLocalidade(), response.body().vchVersaoParametros);
                        comprovante.setArrJI(response.body().arrJI);
                        // The receipt lists only the raffle of the aposta field, not every bet in
                        // model.
                        List<ApostaRifa> apostas = new ArrayList<>();
                        apostas.add(aposta.getApostaRifa());
                        comprovante.setLstApostaRifa(apostas);
                        RifaReceiptPrinter receiptPrinter = new RifaReceiptPrinter(comprovante);

                        receiptPrinter.setArrQrCode(response.body().arrQrCode);
                        receiptPrinter.setArrQrCodeAutorizador(response.body().vchURLQrCodeAutorizador);
                        receiptPrinter.setMensagemAutorizador(response.body().vchMensagemAutorizador);
                        try {
                            // The localidade setting is used as an ordinal into
                            // GroupingMode.values(); a value outside that range throws inside this
                            // try and lands in the print-failure branch.
                            int agrupamento = (int) configSource.getConfiguracaoLocalidade().getBitImpressaoAgrupadaMultExt();
                            // Delivery mode is the static ReceiptPrinter.tipoEntrega. Printed
                            // receipts finish the bet here; WhatsApp receipts are generated, sent
                            // and shown, and that branch does not call finishBet; any other mode
                            // does nothing.
                            if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
                                receiptPrinter.imprimirComprovante(ReceiptPrinter.GroupingMode.values()[agrupamento]);
                                if (response.body().objPromocao != null) {
                                    PromotionHelper.printPromotion(response.body().objPromocao);
                                    // When a promotion ticket is printed, its pule number
                                    // overwrites the last pule saved above.
                                    configSource.setUltimaPule(response.body().objPromocao.getIntNumeroPule());
                                }

                                finishBet(receiptPrinter);
                            } else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {
                                receiptPrinter.gerarComprovante(ReceiptPrinter.GroupingMode.values()[agrupamento]);
                                PuleSender.sendReceipt(jogoBody, receiptPrinter);
                                view.showReceipt(receiptPrinter);
                            }
                        } catch (Exception e) {
                            // Any exception from grouping, printing or sending marks the
                            // transaction FALHA_IMPRESSAO. The bet is already accepted, so the
                            // dialog's only action finishes without a receipt through
                            // finishWithoutPrint.
                            Log.d("WS:Rifa", String.valueOf(e.getMessage()));
                            ErrorLogger.logMessage("Falha ao imprimir comprovante de rifa show de prêmios.", e.getMessage());
                            setStatus(Transacao.eTransacaoStatus.FALHA_IMPRESSAO);
                            view.showConfirmDialog("Atenção",
                                    "Transação Efetivada! Se a impressão não saiu corretamente entre em contato com suporte.", false,
                                    this::finishWithoutPrint, null);
                        }
                    }
                } else {
                    // A non-error body whose intRetorno is not Ok is treated as a failed finish
                    // and the transaction is cancelled.
                    cancelTransacao();
                    view.showError2("Falha ao finalizar transação. Entre em contato com o suporte.");
                    view.showLoader(false);
                }
            } else {
                view.showError2("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }
        }

        // Maps a selected draw date to its draw id for the message lookup in the success branch.
        private Long getExtracaoId(ExtracaoDataAposta extracaoData) {
            return extracaoData.getTnyExtracao();
        }

        // Dialog action after a print failure: finishes through printJogoVoucher with no receipt
        // printer.
        private void finishWithoutPrint() {
            finishBet(null);
        }

        @Override
        public void onFailure(Call<JogoResponse> call, Throwable t) {
            // Transport failure: status becomes ERRO and the current jogoBody is passed to
            // view.reenviarJogo with the failure message.
            setStatus(Transacao.eTransacaoStatus.ERRO);
            view.reenviarJogo("Falha ao transmitir jogo.", jogoBody);
            view.showLoader(false);
            CachedState.getInstance().setCount(3);
            // The throwable is logged only when one is present.
            if (t != null) {
                ErrorLogger.logMessage("Falha ao transmitir jogo.", t.toString());
            }
        }
    };

    /**
     * Confirmation flag written by setConfirmed and read back by getAutorizado; no other code in
     * this class reads it.
     */
    private Boolean flag = false;
    /**
     * Source of localidade, Mits, payment-method and message settings, and the store for the last
     * pule number. Field initializers run before the constructor body, so it already exists when
     * the constructor uses it.
     */
    private ApostaDataSource configSource = new ApostaDataSourceImpl();

    public BetPresenter(ApostaRifa rifa) {
        this.rifa = configSource.normalizeTipoJogo(rifa);
    }

    /**
     * Builds the body from the first bet in model, with one draw and one draw date. That bet
     * expands into one ApostaServiceModel per prize and number: 2 prizes and 3 numbers give 6
     * entries, and lstApostaJogo.size() is sent as the entry count.
     */
    private JogoBody buildJogoBody(ApostaEnvioModel model) {
        Aposta aposta = model.getLstAposta().get(0);
        Extracao extracao = aposta.getApostaRifa().getExtracao();

        Date dataRegSelecionada = new Date();
        try {
            // On a parse failure the draw date falls back to today at midnight (same-day).
            dataRegSelecionada = DateUtils.parseDate(aposta.getApostaRifa().getSdtDataRifa(), "dd/MM/yyyy");
        } catch (ParseException ex) {
            dataRegSelecionada = getToday(true);
        }
        // formattedDate is the moment of sending, with time; formattedDate2 is the draw date only.
        String formattedDate = DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
        String formattedDate2 = DateFormatUtils.format(dataRegSelecionada, "yyyy-MM-dd");
        ConfiguracaoLocalidade localidade = configSource.getConfiguracaoLocalidade();
        MitsConfig mitsConfig = configSource.getMitsConfig();
        // The charged date is the draw date when the localidade flag equals 1, otherwise the
        // sending timestamp.
        String sdtDataCobrada = localidade.getBitCobraPreDatadoDiaVenda() == 1 ? formattedDate2 : formattedDate;
        // DateUtils.parseDate yields midnight of the draw day, so a draw today equals today's
        // midnight and is not pre-dated, while a draw tomorrow is. The parse-failure fallback is
        // never pre-dated.
        boolean bitPreDatada = dataRegSelecionada.after(getToday(true));
        boolean bitInstantanea = aposta.getTipoJogo().getBitInstantaneo() == 1;
        String uniqueID = DeviceInfo.getSerialFromConfig();

        List<Extracao> lstExtracao = new ArrayList<>();
        lstExtracao.add(extracao);
        List<ExtracaoDataAposta> lstExtracaoData = new ArrayList<>();
        ExtracaoDataAposta extracaoData = new ExtracaoDataAposta();
        extracaoData.setTnyExtracao(extracao.getTnyExtracao());
        extracaoData.setSdtData(formattedDate2);
        lstExtracaoData.add(extracaoData);

        boolean bitTemMultiplosValoresFixos = ImpressoraHelper.temDefesaOnline(model.getLstAposta(), lstExtracao);
        List<ApostaServiceModel> lstApostaJogo = new ArrayList<>();
        // index starts at -1 and rises before each prize, so the first prize's entries get
        // intAgrupamento 0, the next prize's 1, and so on.
        int index = -1;
        for (PremioValor premioValor : aposta.getLstPremioValor()) {
            index++;
            for (String numero : aposta.getLstNumeros()) {
                double numValor;
                // A fixed prize value is charged in full on each number; otherwise it is split
                // evenly, so 10.0 over 4 numbers gives 2.5 per entry. An empty number list adds no
                // entries, so the division never runs with zero numbers.
                if (premioValor.getValorFixo())
                    numValor = premioValor.getValor();
                else
                    numValor = premioValor.getValor() / aposta.getLstNumeros().size();

                ApostaServiceModel aposta_ = new ApostaServiceModel();
                aposta_.setSdtDataJogo(formattedDate2);
                aposta_.setSntTipoJogo(aposta.getTipoJogo().getSntTipoJogo());
                aposta_.setChrSerial(uniqueID);
                aposta_.setIntNumeroPule(model.getIntNumeroPule());
                aposta_.setNumValor(numValor);
                aposta_.setNumValorTotal(numValor);
                aposta_.setVchNumero(numero);
                aposta_.setVchPremio(premioValor.getPremio());
                aposta_.setBitSurpresinha(aposta.getBitSurpresinha());
                aposta_.setIntIndiceInput(0);
                aposta_.setIntAgrupamento(index);
                aposta_.setBitT((int)aposta.getBitT());
                // bitRepeticao is 1 for bets not typed by hand and 0 for typed ones.
                aposta_.setBitRepeticao(!aposta.getBitApostaDigitada() ? 1 : 0);
                aposta_.setBitPadraoInvalido(false);
                aposta_.setNumValorComissao(0d);
                // Carries the multiplier that getAposta stored on the prize.
                aposta_.setSntQtdMultiploValorFixo(premioValor.getSntQtdMultiploValorFixo());
                lstApostaJogo.add(aposta_);
            }
        }

        // The Mits token, point code and operator code are converted with toString, so each must
        // be non-null at this point.
        String senhaGerada = mitsConfig.getStrToken().toString();
        String codigoPontoLogado = mitsConfig.getChrCodigoPonto().toString();
        String codigoOperadorLogado = mitsConfig.getChrCodigoOperador().toString();

        // The pule number, total and security code come from model, while dates, draw, raffle id
        // and entries come from its first bet.
        JogoBody body = new JogoBody(
                mitsConfig.getLocalidade_ID(),
                uniqueID,
                senhaGerada,
                mitsConfig.getLocalidade_ID(),
                formattedDate,
                formattedDate2,
                formattedDate,
                model.getIntNumeroPule(),
                lstApostaJogo.size(),
                model.getNumValorTotal(),
                codigoPontoLogado,
                codigoOperadorLogado,
                bitPreDatada,
                bitInstantanea,
                sdtDataCobrada,
                bitTemMultiplosValoresFixos,
                model.getStrCodigoSeguranca(),
                lstApostaJogo,
                lstExtracaoData,
                1,
                false,
                (int) aposta.getApostaRifa().getRifa().getRifa_ID(),
                true,
                model.getLstAposta().get(0).getVchPuleOrigem()
        );
        // The bonus percent comes from the localidade. Pre-validation starts false; the GUID is
        // filled in later by the payment listener or by sendBet.
        body.setIntPercentualBonus(localidade.getIntPercBonus());
        body.setBitPreValidacao(false);

        return body;
    }

    /**
     * Launches payment for the given total and pule number with the filtered payment methods and
     * the current jogoBody, then marks the transaction PENDENTE_PAGAMENTO. The listener routes
     * results back into this presenter, so payment can be relaunched repeatedly.
     */
    private void startPayment(double totalValue, long intNumeroPule) {
        PaymentLauncher launcher = new PaymentLauncher();
        List<BetOption> lstMeioPagamento = ConfigSync.filterPaymentMethods(configSource.getMeiosPagamento(), true);
        BetRequest request = new BetRequest(view.getContext(), lstMeioPagamento, totalValue, intNumeroPule);
        BetRequest.ResultListener selection = new BetRequest.ResultListener() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // A non-empty buffer extra is parsed into a PagamentoTransacao and stored as
                // DadosPagamento, the key onActivityResult reads; when no such extra exists, the
                // bet goes out with a null transaction, as in sendDirect.
                if (data.getStringExtra("buffer") != null && data.getStringExtra("buffer").length() > 0) {
                    PagamentoTransacao pagamentoTransacao = ConfigSync.buildTransaction(data.getStringExtra("buffer"), requestCode);
                    data.putExtra("DadosPagamento", pagamentoTransacao);
                }
                // Forwarded with request code 0, so the presenter's onActivityResult takes its
                // payment branch whatever requestCode the launcher used.
                BetPresenter.this.onActivityResult(0, resultCode, data);
            }

            @Override
            public void onResultCode(int resultCode, Intent intent) {
                // The GUID is cleared before any result code is handled, so it stays set only for
                // code -4 with a non-empty guidPreValidacao extra.
                jogoBody.setVchGuidPreValidacao("");
                // Code -2 only hides the loader and stops; every other code relaunches payment
                // with the screen total and the same pule number.
                if (resultCode == -2) {
                    view.showLoader(false);
                } else {
                    if (resultCode == -4) {
                        if (StringUtils.isNotEmpty(intent.getStringExtra("guidPreValidacao"))) {
                            jogoBody.setVchGuidPreValidacao(intent.getStringExtra("guidPreValidacao"));
                        }
                    }
                    startPayment(view.getTotalValue(), model.getIntNumeroPule());
                }
            }
        };

        request.setGame(jogoBody);
        request.setSelection(selection);
        launcher.configure(request);
        launcher.launchPayment();
        // The status is set after launchPayment returns.
        setStatus(Transacao.eTransacaoStatus.PENDENTE_PAGAMENTO);
    }

    /**
     * Shows the loader and hands sendBet to TransactionFlow.markPendingSend as a lambda; transacao
     * is null when no payment step took place.
     */
    private void sendWithTransaction(ApostaEnvioModel model, PagamentoTransacao transacao) {
        view.showLoader(true);
        markPendingSend(() -> {
            sendBet(model, transacao);
        });
    }

    /**
     * Returns the current local time or, with zerarHora true, that day's midnight, which
     * buildJogoBody uses as the pre-dated boundary and parse fallback.
     */
    private Date getToday(boolean zerarHora) {
        final Calendar cal = Calendar.getInstance();
        if (zerarHora) {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
        }
        return cal.getTime();
    }

    /**
     * Sends the body once per bet in model, each time building a fresh Comprovante into the shared
     * field that the callback reads. Without a gateway client it only hides the loader.
     */
    private void sendBet(ApostaEnvioModel model, PagamentoTransacao transacao) {

        ConfiguracaoLocalidade localidade = configSource.getConfiguracaoLocalidade();
        MitsConfig mitsConfig = configSource.getMitsConfig();

        for (Aposta aposta : model.getLstAposta()) {
            Extracao extracao = aposta.getApostaRifa().getExtracao();
            if (SportingApplication.getGatewayClient() != null) {

                Date dataRegSelecionada = new Date();
                try {
                    // Unlike buildJogoBody, a parse failure here keeps the current time; only its
                    // date part is used, so the play date is still today.
                    dataRegSelecionada = DateUtils.parseDate(aposta.getApostaRifa().getSdtDataRifa(), "dd/MM/yyyy");
                } catch (ParseException ex) {
                }
                String dataJogo = DateFormatUtils.format(dataRegSelecionada, "yyyy-MM-dd");

                List<ExtracaoDataAposta> lstExtracaoData = new ArrayList<>();
                ExtracaoDataAposta extracaoData = new ExtracaoDataAposta();
                extracaoData.setTnyExtracao(extracao.getTnyExtracao());
                extracaoData.setSdtData(dataJogo);
                lstExtracaoData.add(extracaoData);

                List<Extracao> lstExtracao = new ArrayList<>();
                lstExtracao.add(extracao);

                comprovante = new Comprovante();
                comprovante.setLstApostas(model.getLstAposta());
                comprovante.setLstExtracaoDataSelecionada(lstExtracaoData);
                comprovante.setLstExtracao(lstExtracao);
                comprovante.setStrDataJogo(dataJogo);
                comprovante.setNumeroPuleInicial(model.getIntNumeroPule());
                comprovante.setStrCodigoSeguranca(model.getStrCodigoSeguranca());
                comprovante.setConfig(mitsConfig);
                comprovante.setConfigLocalidade(localidade);
                comprovante.setContext((Context) view);
                comprovante.setIntPercentualBonus(localidade.getIntPercBonus());

                // Distinct message ids of the game types that have one (id above 0); the message
                // lookup is skipped when none do.
                List<Long> ids = ListFunctions.filterMapDistinct(model.getLstAposta(), BetPresenter::hasMessage, BetPresenter::getMessageId);
                if (ids.size() > 0) {
                    comprovante.setLstMensagens(configSource.getMensagensTipoJogo(ids));
                }

                // bodyCache is the jogoBody field itself, so the payment data and receipt text
                // written here stay on the body that the callback checks for a GUID and passes to
                // reenviarJogo.
                JogoBody bodyCache = jogoBody;
                if (transacao != null) {
                    bodyCache.setPagamentoTransacao(transacao);
                    // Payment method and group come from the first payment only. The GUID and
                    // terminal timestamp are set whenever a transaction is present, even with no
                    // payments listed.
                    if (transacao.pagamentos != null && transacao.pagamentos.size() > 0) {
                        bodyCache.setTnyMeioPagamentoTransacao(transacao.pagamentos.get(0).tnyFormaPagamento.intValue());
                        bodyCache.setTnyGrupoMeioPagamento(transacao.pagamentos.get(0).idGrupo.intValue());
                        comprovante.setIdGroupPagamento(transacao.pagamentos.get(0).idGrupo);
                    }
                    bodyCache.setVchGuidPreValidacao(transacao.guidPreValidacao);
                    bodyCache.setSdtDataHoraTerminal(DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                }

                // Receipt text is embedded in the body for WhatsApp delivery or when remote
                // printing is allowed; a formatting failure is swallowed and the bet goes out
                // without it.
                if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp || comprovante.getConfigLocalidade().getBitPermiteImpressaoRemota() == 1) {
                    try {
                        RifaReceiptPrinter formatter = new RifaReceiptPrinter(comprovante);
                        String buffer = formatter.getBufferImpressao();
                        bodyCache.setStrComprovante(buffer);
                    } catch (Exception e) {
                    }
                }

                JogoRequest request = new JogoRequest(bodyCache);
                // If transJogo throws, only the loader is hidden, with no status change or resend
                // prompt, unlike sendJogo.
                try {
                    request.transJogo(callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showLoader(false);
                }

            } else {
                view.showLoader(false);
            }
        }
    }

    private void dispatchBet(ApostaEnvioModel envioModel) {
        // The model is kept for onActivityResult and for a reply that asks for pre-validation.
        // When payment must come first, sending waits for the payment result. Otherwise the bet is
        // sent with no payment data.
        model = envioModel;
        if (PaymentLauncher.hasAvailableMethods()) {
            if (PaymentLauncher.requiresMethodSelection()) {
                startPayment(view.getTotalValue(), model.getIntNumeroPule());
            } else {
                sendDirect(envioModel);
            }
        } else {
            sendDirect(envioModel);
        }
    }

    /**
     * Completion action passed to printJogoVoucher: goes back and dismisses the view.
     */
    private void resetScreen() {
        view.voltar();
        view.dismiss();
    }

    /**
     * With exactly one fixed prize, the bet takes that prize and is printed and passed to draw
     * selection; with none or several it goes to compartilharAposta instead.
     */
    private void confirmSingleBet() {
        List<PremioValor> premios = getPrizeValues();
        if (premios.size() == 1) {
            applyPrizes(premios);
            view.limparComprovante();
            view.imprimirAposta(aposta);
            view.selecionarSorteio(aposta);
        } else {
            view.compartilharAposta(aposta);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                PagamentoTransacao transacao = data.getParcelableExtra("DadosPagamento");
                try {
                    sendWithTransaction(model, transacao);
                } catch (Exception e) {
                    view.showError2("Falha ao enviar aposta.");
                    view.showLoader(false);
                }
            } else {
                view.showLoader(false);
            }
        } else {
            finishBet(null);
        }
    }

    @Override
    public void sendJogo(final JogoBody jogo, boolean bitInvalidar) {
        view.showLoader(true);
        if (bitInvalidar) {
            // SimpleDateFormat uses the default locale and time zone, with the same pattern as the
            // other timestamps in the body.
            String dataJogo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            jogo.setBitInvalidada(true);
            jogo.setBitCancelada(true);
            jogo.setSdtDataCancelada(dataJogo);
            setStatus(Transacao.eTransacaoStatus.PENDENTE_INVALIDACAO);
        } else {
            setStatus(Transacao.eTransacaoStatus.PENDENTE_REENVIO);
        }

        JogoRequest request = new JogoRequest(jogo);
        try {
            request.transJogo(callback);
            // jogoBody is replaced only after transJogo returns without throwing, so the
            // callback's GUID check reads this body. On a throw the field keeps the old body and
            // this one is offered to reenviarJogo.
            jogoBody = jogo;
        } catch (Exception e) {
            e.printStackTrace();
            view.reenviarJogo("Falha ao transmitir jogo.", jogo);
            view.showLoader(false);
            ErrorLogger.logMessage("Falha ao transmitir jogo.", e.getMessage());
        }
    }

    @Override
    public boolean canProcess(String senha) {
        MitsConfig mitsConfig = configSource.getMitsConfig();
        ConfiguracaoGeral configuracaoGeral = PrinterSettings.getGeneralConfig();
        return (mitsConfig.getVchPassword().equalsIgnoreCase(senha) && configuracaoGeral.getTnyContextoInicial() == 1 ||
                mitsConfig.getVchPasswordLE().equalsIgnoreCase(senha) && configuracaoGeral.getTnyContextoInicial() == 0);
    }

    /**
     * Replaces the bet's prizes and sets its value to the sum of each prize value times the count
     * of numbers: prizes 2.0 and 3.0 on 4 numbers give 8.0 + 12.0 = 20.0, stored as both numValor
     * and numValorTotal.
     */
    public void applyPrizes(List<PremioValor> premios) {
        double totalAposta = 0;
        // Display amounts use the default-locale currency format.
        NumberFormat nf = NumberFormat.getCurrencyInstance();
        aposta.getLstPremioValor().clear();
        aposta.setVchPremioExibicao("");
        // Prize display lines are rebuilt from empty, one line per prize.
        for (PremioValor premio : premios) {
            aposta.getLstPremioValor().add(premio);

            String resultado = aposta.getVchPremioExibicao();
            if (resultado != null && resultado.length() > 0) {
                resultado += "\n" + premio.getPremioVisualizacao() + " - " + nf.format(premio.getValor());
                aposta.setVchPremioExibicao(resultado);
            } else {
                aposta.setVchPremioExibicao(premio.getPremioVisualizacao() + " - " + nf.format(premio.getValor()));
            }
            totalAposta += premio.getValor() * aposta.getLstNumeros().size();
        }
        aposta.setNumValor(totalAposta);
        aposta.setNumValorTotal(totalAposta);
    }

    @Override
    public void enviarAposta(ApostaEnvioModel envioModel) {
        jogoBody = buildJogoBody(envioModel);
        startJogo(jogoBody, () -> dispatchBet(envioModel));
    }

    @Override
    public void abrirJogo(String inputText, boolean isEditText, TipoJogo tipoJogoSelecionado, boolean isButton){
        if (inputText.length() > 0) {
            String numero;
            // numero is the last entered number, or empty when none exists yet.
            if (aposta.getLstNumeros().size() > 0)
                numero = aposta.getLstNumeros().get(aposta.getLstNumeros().size() - 1);
            else
                numero = "";
            if (numero.length() > 0 && numero.contains(".") && inputText.contains(".")) {
                int index;
                if (inputText.lastIndexOf(".") == 0)
                    index = 0;
                else
                    index = inputText.lastIndexOf(".") - 1;
                inputText = inputText.substring(0, index) + inputText.substring(index);
                setInputText(inputText);
            }

            // A lone dot clears the input when nothing has been entered, and otherwise echoes the
            // last number followed by a dot.
            if (inputText.equals(".")) {
                if (numero.length() == 0) {
                    setInputText("");
                } else {
                    numero = aposta.getLstNumeros().get(aposta.getLstNumeros().size() - 1);
                    setInputText(numero + ".");

                }
            } else {
                // split drops trailing empty parts, so a trailing dot is not counted. With more
                // than one counted dot the last dot is removed: "1.2.3" becomes "1.23", while
                // "1.2." stays unchanged.
                if (inputText.split("\\.").length - 1 > 1) {
                    int index = inputText.lastIndexOf(".");
                    inputText = inputText.substring(0, index) + inputText.substring(index + 1);
                }

                // Dotted input replaces the last number with its formatted expansion and rebuilds
                // the display from all numbers. With no number in the list yet it is appended.
                if (inputText.contains(".")) {
                    // When the dotted length is not valid, nothing changes and the input stays as
                    // typed.
                    if (BetNumberValidator.isValidDoubleLength(tipoJogoSelecionado, inputText)) {
                        String validationMessage = BetNumberValidator.validateSequencia(tipoJogoSelecionado, inputText);
                        if (validationMessage.equals("")) {
                            String numeroFinal = BetNumberValidator.padSequence(tipoJogoSelecionado, inputText);
                            if (aposta.getLstNumeros().size() == 0)
                                aposta.getLstNumeros().add(numeroFinal);
                            else
                                aposta.getLstNumeros().set(aposta.getLstNumeros().size() - 1, numeroFinal);
                            String resultado = "";
                            for (String n : aposta.getLstNumeros()) {
                                resultado += BetDescriber.applySeparator(n, tipoJogoSelecionado) + " ";
                            }
                            aposta.setVchNumero(resultado);
                            aposta.setVchNumeroExibicao(resultado);
                            setInputText("");
                        } else {
                            view.showError2(validationMessage);
                        }
                    }
                } else if (BetNumberValidator.isValidLengthWithFixed(tipoJogoSelecionado, inputText, isButton) || isEditText || isButton) {
                    String validationMessage = BetNumberValidator.validateNumero(tipoJogoSelecionado, inputText);
                    if (validationMessage.equals("")) {
                        String resultado;
                        if (aposta.getLstNumeros().size() > 0)
                            resultado = aposta.getVchNumero();
                        else
                            resultado = "";
                        // The formatted number is appended to the existing text; with an empty
                        // list the text starts fresh instead of keeping an earlier display.
                        resultado += BetDescriber.applySeparator(inputText, tipoJogoSelecionado) + " ";
                        aposta.setVchNumero(resultado);
                        aposta.setVchNumeroExibicao(resultado);
                        BetNumbers.addNumber(aposta, inputText, isEditText);
                        // A non-empty quotation message is shown as a warning, but the number has
                        // already been added and stays.
                        String mensagemPadraoInvalido = BetNumberValidator.getCotacaoMessage(aposta.getTipoJogo(), inputText);
                        if (mensagemPadraoInvalido.length() > 0) {
                            view.showError2(mensagemPadraoInvalido);
                        }

                        // Single-line and single-bet types reject a second number with an error,
                        // though it was already added above; a single-bet type holding one number
                        // is confirmed at once.
                        if (tipoJogoSelecionado.getBitApostaLinhaUnica() == 1 && aposta.getLstNumeros().size() > 1) {
                            view.showError2("Apenas um número é permitido em um jogo de aposta linha única.");
                        } else {
                            if (tipoJogoSelecionado.getBitApostaUnica() == 1 && aposta.getLstNumeros().size() > 1) {
                                view.showError2("Apenas um número é permitido em um jogo de aposta única.");
                            } else if (tipoJogoSelecionado.getBitApostaUnica() == 1) {
                                confirmSingleBet();
                            }
                        }
                        setInputText("");
                    } else {
                        view.showError2(validationMessage);
                    }
                }
            }
        } else {
            // Empty input from a button confirms the bet only after the single-line, single-bet
            // and min/max count checks pass, and only when at least one number exists.
            if (isButton) {

                if (tipoJogoSelecionado.getBitApostaLinhaUnica() == 1 && aposta.getLstNumeros().size() > 1) {
                    view.showError2("Apenas um número é permitido em um jogo de aposta linha única.");
                } else if (tipoJogoSelecionado.getBitApostaUnica() == 1 && aposta.getLstNumeros().size() > 1) {
                    view.showError2("Apenas um número é permitido em um jogo de aposta única.");
                } else if (!FixedPrizeDialog.isPlayerCountValid(aposta.getTipoJogo(), aposta.getLstNumeros().size())) {
                    view.showError2(String.format("Aposta inválida. Mínimo de %s e máximo de %s números.", aposta.getTipoJogo().getIntQtdMinPule(), aposta.getTipoJogo().getIntQtdMaxPule()));
                } else if (aposta.getLstNumeros().size() > 0) {
                    confirmSingleBet();
                }
            }
        }

        view.showError(aposta.getVchNumero(), aposta.getLstNumeros().size());
    }

    @Override
    public void limparCampos(){
        aposta = new Aposta();
        aposta.setTipoJogo(rifa.getTipoJogo());
    }

    @Override
    public Aposta getAposta(int multiplicador) {
        List<PremioValor> premios = getPrizeValues();
        NumberFormat.getCurrencyInstance();

        aposta.getLstPremioValor().clear();
        for (PremioValor premio : premios) {
            double valorTotal = premio.getValor() * multiplicador;
            if (aposta.getTipoJogo().getBitMultQtdPremios() == 1) {
                premio.setValorPorAposta(valorTotal);
                premio.setValor(valorTotal * premio.getListaPremios().size());
            } else {
                premio.setValor(valorTotal);
                premio.setValorPorAposta(valorTotal);
            }

            // The multiplier is kept on each prize, and buildJogoBody later copies it into every
            // entry.
            premio.setSntQtdMultiploValorFixo(multiplicador);
            aposta.getLstPremioValor().add(premio);
        }
        return aposta;
    }

    @Override
    public void atualizarEstado() {
        abrirJogo(BetDescriber.randomFillNumbers("", rifa.getTipoJogo()), true, rifa.getTipoJogo(), false);
    }

    @Override
    public void confirmarAposta(){

        if (aposta.getLstNumeros().size() > 0) {
            // The last number is removed before the display text is rebuilt from the rest.
            BetNumbers.removeLastNumber(aposta);
            String resultado = "";
            for (String n : aposta.getLstNumeros()) {
                resultado += BetDescriber.applySeparator(n, rifa.getTipoJogo()) + " ";
            }
            aposta.setVchNumero(resultado);
            aposta.setVchNumeroExibicao(resultado);
            view.showError(aposta.getVchNumero(), aposta.getLstNumeros().size());
        }
    }

    /**
     * Pushes text to view.exibirNumero; callers pass "" once a number has been taken in.
     */
    private void setInputText(String text) {
        view.exibirNumero(text);
    }

    /**
     * Path used when no payment step comes first: sends with a null transaction.
     */
    private void sendDirect(ApostaEnvioModel model) {
        sendWithTransaction(model, null);
    }

    /**
     * Filter and mapper for the distinct message ids gathered in sendBet.
     */
    private static boolean hasMessage(Aposta aposta) {
        return aposta.getTipoJogo().getMensagem_ID() > 0;
    }

    private static Long getMessageId(Aposta aposta) {
        return aposta.getTipoJogo().getMensagem_ID();
    }

    /**
     * Prints the voucher through TransactionFlow.printJogoVoucher with the current jogoBody and,
     * when given, the receipt printer, with resetScreen as the completion action.
     */
    private void finishBet(ReceiptPrinter receiptPrinter) {
        printJogoVoucher(view.getContext(), jogoBody, receiptPrinter, this::resetScreen);
    }

    @Override
    public void setComprovanteView(ComprovanteView view) {
        this.view = view;
    }

    @Override
    public void setConfirmed(Boolean confirmado) {
        flag = confirmado;
    }

    /**
     * Returns the general config's initial context value, the same value that canProcess tests.
     */
    @Override
    public int getQuantidade() {
        return PrinterSettings.getGeneralConfig().getTnyContextoInicial();
    }

    @Override
    public void reset() {
        view.showError(aposta.getVchNumero(), aposta.getLstNumeros().size());
    }

    @Override
    public void finish() {
        this.view = null;
    }

    @Override
    public ApostaRifa getApostaRifa() {
        return rifa;
    }

    /**
     * Copies the fixed prizes for the bet's game type into a new list. The list is new, but its
     * PremioValor objects are the ones PrizeCalculator returned, and getAposta changes them.
     */
    public ArrayList<PremioValor> getPrizeValues() {
        return new ArrayList<>(PrizeCalculator.buildFixedPremios(aposta.getTipoJogo()));
    }

    @Override
    public Boolean getAutorizado() {
        return flag;
    }

}
