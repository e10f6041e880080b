/*
 * Drives the rifa bet screen: numbers typed into the view or random-filled are checked and added
 * to an Aposta. The Aposta is validated against the server through ValidaNumerosRifaRequest. After
 * a prize is chosen and the bet confirmed, a JogoBody is built. Payment may run through
 * PaymentLauncher, and the JogoBody is sent with JogoRequest. The response callback then prints
 * the receipt or sends it over WhatsApp. The fields aposta, apostaEnvio, jogoBody and comprovante
 * are shared between these steps and the asynchronous callbacks, so iniciarAposta must run before
 * any number handling and confirmarAposta must set jogoBody before a send.
 */
package rifa.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.promotion.PromotionHelper;

import app.betting3.BetNumberValidator;
import app.betting3.BetNumbers;
import app.betting3.CachedState;
import app.betting3.ErrorLogger;
import app.betting3.FixedPrizeDialog;
import app.betting3.ImpressoraHelper;
import app.betting3.ListFunctions;
import app.betting3.MensagemMobileQuery;
import app.betting3.PrizeCalculator;
import app.betting3.PrinterSettings;
import app.betting3.BetDescriber;
import app.betting3.PuleSender;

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
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.validaNumerosRifa.ValidaNumerosRifaBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.validaNumerosRifa.ValidaNumerosRifaRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.validaNumerosRifa.ValidaNumerosRifaResponse;

import api.ApiClient;

import payment.PaymentLauncher;

import app.sync2.ConfigSync;

import app.betting4.BetOption;
import app.betting4.BetRequest;

import app.bets.DeviceInfo;

import app.bravaro.presenter.BettingDataSource;
import app.bravaro.presenter.BettingDataSourceImpl;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.transaction.TransactionFlow;

import org.apache.commons.lang3.StringUtils;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for the rifa bet view. It inherits the transaction plumbing (status, deferred send and
 * confirm, cancel, voucher printing) from TransactionFlow and moves the status through
 * PENDENTE_PAGAMENTO, ERRO, FALHA_IMPRESSAO, PENDENTE_INVALIDACAO and PENDENTE_REENVIO as the
 * steps progress.
 */
public class RifaBetPresenter extends TransactionFlow implements RifaBetContract {

    /**
     * Set by setView and nulled by detachView. Only validaCallback checks it for null; every other
     * method and jogoCallback dereference it directly.
     */
    private RifaBetView view;
    /**
     * Created in the constructor and used as the single source of localidade and Mits
     * configuration, payment methods, game messages and last-pule bookkeeping.
     */
    private BettingDataSource appConfig;
    /**
     * The rifa being played, after applyGameType. It supplies the TipoJogo, the rifa date string
     * (dd/MM/yyyy) and the rifa ID sent in validation.
     */
    private ApostaRifa apostaRifa;
    /**
     * The batch being sent, stored before payment starts or before a send without payment.
     * startPayment's listener, onPaymentResult and handleJogoResponse read its pule number and
     * contents later.
     */
    private ApostaEnvioModel apostaEnvio;
    /**
     * The bet currently being edited. It stays null until iniciarAposta runs, so number handling
     * and display refresh require that call first.
     */
    private Aposta aposta;
    /**
     * Rebuilt in sendApostas for each bet sent; handleJogoResponse completes and prints whichever
     * instance was built last.
     */
    private Comprovante comprovante;
    /**
     * Starts false and is only written by setFlag and read by isFlag.
     */
    private Boolean flag;
    /**
     * Built by confirmarAposta and replaced by enviarJogo after a dispatch that does not throw.
     * sendApostas adds payment data to this same object, so a later resend carries it.
     */
    private JogoBody jogoBody;
    private PagamentoTransacao pagamentoTransacao = null;

    /**
     * Stores the game-typed copy of the given rifa bet; no view is attached yet, so setView must
     * follow before any method that reports to the screen.
     */
    public RifaBetPresenter(ApostaRifa aposta) {
        flag = false;
        this.appConfig = new BettingDataSourceImpl();
        this.apostaRifa = appConfig.applyGameType(aposta);
    }

    @Override
    public void setView(RifaBetView view) {
        this.view = view;
    }

    @Override
    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    /**
     * The returned context value also decides which password verificarSenha accepts: 1 selects the
     * main password and 0 the alternate one.
     */
    @Override
    public int getContextoInicial() {
        ConfiguracaoGeral generalConfig = PrinterSettings.getGeneralConfig();
        return generalConfig.getTnyContextoInicial();
    }

    @Override
    public void atualizarTela() {
        // Requires iniciarAposta to have created aposta first, or this throws.
        view.showBetDisplay(aposta.getVchNumero(), aposta.getLstNumeros().size());
    }

    @Override
    public void detachView() {
        // After this, rifa validation responses are dropped, but a game-send response still calls
        // into the view.
        view = null;
    }

    /**
     * Random-fills an empty entry for the game type and passes it as a surprise pick, so
     * processarNumero accepts it even when the length check alone would not. A duplicate of an
     * existing number is still silently discarded.
     */
    @Override
    public void revalidarNumeros() {
        String numero = BetDescriber.randomFillNumbers("", apostaRifa.getTipoJogo());

        processarNumero(numero, true, apostaRifa.getTipoJogo(), false);
    }

    @Override
    public ApostaRifa getApostaRifa() {
        return apostaRifa;
    }

    /**
     * Removes the last number and rebuilds both display strings from what remains, each number
     * formatted by applySeparator and followed by a space. With an empty list nothing changes and
     * the display is not refreshed.
     */
    @Override
    public void atualizarNumeros() {
        if (aposta.getLstNumeros().size() > 0) {
            BetNumbers.removeLastNumber(aposta);

            Iterator<String> iterator = aposta.getLstNumeros().iterator();

            String numero = "";
            while (iterator.hasNext()) {
                String digito = iterator.next();

                numero += BetDescriber.applySeparator(digito, apostaRifa.getTipoJogo()) + " ";
            }

            aposta.setVchNumero(numero);
            aposta.setVchNumeroExibicao(numero);

            view.showBetDisplay(numero, aposta.getLstNumeros().size());
        }
    }

    @Override
    public void iniciarAposta(long numeroPule) {
        // Replaces any previous bet, so numbers and prizes collected before are discarded.
        aposta = new Aposta();

        aposta.setTipoJogo(apostaRifa.getTipoJogo());
        aposta.setIntNumeroPule(numeroPule);
    }

    private void setEntrada(String entrada) {
        view.setInputText(entrada);
    }

    /**
     * The send is not run here; markPendingSend receives a callback that calls sendApostas with
     * the given batch and payment, and isImpressaoRemota is not passed on.
     */
    public void enviarAposta(final ApostaEnvioModel apostaEnvio, final boolean isImpressaoRemota, final PagamentoTransacao pagamento) {
        markPendingSend(() -> sendApostas(apostaEnvio, pagamento));
    }

    /**
     * Stores the batch first because the response handler and a later payment start read its pule
     * number from the field.
     */
    private void enviarSemPagamento(ApostaEnvioModel apostaEnvio) {
        this.apostaEnvio = apostaEnvio;
        enviarAposta(apostaEnvio, false, null);
    }

    /**
     * For each bet in the batch, builds a Comprovante and posts the shared jogoBody through
     * transJogo with jogoCallback. When no gateway client exists, the loader is hidden and nothing
     * is sent.
     */
    private void sendApostas(ApostaEnvioModel apostaEnvio, PagamentoTransacao pagamento) {
        ConfiguracaoLocalidade configLocalidade = appConfig.getLocalidadeConfig();
        MitsConfig config = appConfig.getMitsConfig();

        for (Aposta aposta : apostaEnvio.getLstAposta()) {
            final Extracao extracao = aposta.getApostaRifa().getExtracao();

            if (SportingApplication.getGatewayClient() != null) {
                // Falls back to the current moment when the rifa date string cannot be parsed.
                Date dataJogo = new Date();

                // Apenas ParseException é ignorada; qualquer outra falha do parser é relançada
                try {
                    dataJogo = DateUtils.parseDate(aposta.getApostaRifa().getSdtDataRifa(), "dd/MM/yyyy");
                } catch (Exception ex) {
                    if (!(ex instanceof ParseException)) {
                        throw (RuntimeException) ex;
                    }
                }

                // Normalizes the game date from day-first to year-month-day, the form used in the
                // extraction list and the receipt.
                final String strDataJogo = DateFormatUtils.format(dataJogo, "yyyy-MM-dd");

                // A rifa bet has a single extraction, so the selection list holds exactly one
                // extraction/date pair.
                final List<ExtracaoDataAposta> lstExtracaoData = new ArrayList<>();
                final ExtracaoDataAposta extracaoData = new ExtracaoDataAposta();
                extracaoData.setTnyExtracao(extracao.getTnyExtracao());
                extracaoData.setSdtData(strDataJogo);
                lstExtracaoData.add(extracaoData);

                final List<Extracao> lstExtracao = new ArrayList<>();
                lstExtracao.add(extracao);

                comprovante = new Comprovante();
                comprovante.setLstApostas(apostaEnvio.getLstAposta());
                comprovante.setLstExtracaoDataSelecionada(lstExtracaoData);
                comprovante.setLstExtracao(lstExtracao);
                comprovante.setStrDataJogo(strDataJogo);
                comprovante.setNumeroPuleInicial(apostaEnvio.getIntNumeroPule());
                comprovante.setStrCodigoSeguranca(apostaEnvio.getStrCodigoSeguranca());
                comprovante.setConfig(config);
                comprovante.setConfigLocalidade(configLocalidade);
                // The view is cast to Context, so the attached view must be a Context
                // implementation or this throws ClassCastException.
                comprovante.setContext((Context) view);
                comprovante.setIntPercentualBonus(configLocalidade.getIntPercBonus());

                // Collects the distinct message IDs of the batch's game types that have a positive
                // Mensagem_ID; the message lookup runs only when at least one exists.
                List<Long> lstMensagens = ListFunctions.filterMapDistinct(apostaEnvio.getLstAposta(), aposta1 -> temMensagem(aposta1), aposta1 -> getMensagemId(aposta1));
                if (lstMensagens.size() > 0) {
                    comprovante.setLstMensagens(appConfig.getGameMessages(lstMensagens));
                }

                // Copies the field reference, not the object; the payment settings written below
                // remain on the shared jogoBody for resends through enviarJogo.
                final JogoBody jogoBody = this.jogoBody;

                if (pagamento != null) {
                    jogoBody.setPagamentoTransacao(pagamento);

                    // The first payment entry alone decides the payment method and group sent with
                    // the game and shown on the receipt.
                    if (pagamento.pagamentos != null && pagamento.pagamentos.size() > 0) {
                        jogoBody.setTnyMeioPagamentoTransacao(pagamento.pagamentos.get(0).tnyFormaPagamento.intValue());
                        jogoBody.setTnyGrupoMeioPagamento(pagamento.pagamentos.get(0).idGrupo.intValue());
                    }

                    jogoBody.setVchGuidPreValidacao(pagamento.guidPreValidacao);
                    jogoBody.setSdtDataHoraTerminal(DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));

                    if (pagamento.pagamentos != null && pagamento.pagamentos.size() > 0) {
                        comprovante.setIdGroupPagamento(pagamento.pagamentos.get(0).idGrupo);
                    }
                }

                //Caso necessario, ja gera buffer do comprovante
                if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp  || comprovante.getConfigLocalidade().getBitPermiteImpressaoRemota() == 1) {
                    // A failure building the receipt buffer is swallowed, so the game is still
                    // sent, just without the prebuilt receipt text.
                    try {
                        ReceiptPrinter receiptPrinter = new RifaReceiptPrinter(comprovante);
                        jogoBody.setStrComprovante(receiptPrinter.getBufferImpressao());
                    } catch (Exception ex) {
                    }
                }
                final JogoRequest jogoRequest = new JogoRequest(jogoBody);

                try {
                    // The call is asynchronous and the outcome arrives in jogoCallback; only an
                    // exception thrown while dispatching is handled here, by hiding the loader.
                    jogoRequest.transJogo(jogoCallback);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    view.showLoader(false);
                }
            } else {
                view.showLoader(false);
            }
        }
    }

    /**
     * Handles the result of every game send, whether first send, payment-driven send or resend
     * through enviarJogo. It reads the presenter's jogoBody, apostaEnvio, comprovante and aposta
     * fields as they stand when the response arrives.
     */
    private Callback<JogoResponse> jogoCallback = new Callback<JogoResponse>() {
        private void showReceipt() {
            // Runs the voucher step with no printer, which ends in resetting the cart and closing
            // the screen.
            mostrarComprovante(null);
        }

        @Override
        public void onFailure(Call<JogoResponse> call, Throwable t) {
            // Marks the transaction as errored and hands the current jogoBody to the view so the
            // user can trigger a resend through enviarJogo.
            setStatus(Transacao.eTransacaoStatus.ERRO);

            view.onResendRequested("Falha ao transmitir jogo.", jogoBody);
            view.showLoader(false);

            CachedState.getInstance().setCount(3);

            if (t != null) {
                ErrorLogger.logMessage("Falha ao transmitir jogo.", t.toString());
            }
        }

        @Override
        public void onResponse(Call<JogoResponse> call, Response<JogoResponse> response) {
            // The response is not handled here; markPendingConfirm receives a callback that runs
            // handleJogoResponse.
            markPendingConfirm(() -> handleJogoResponse(response));
        }

        // Anything other than HTTP 200 with a body is treated as a communication failure. A
        // flagged error is split into three cases: duplicate-send invalidation, failure after a
        // pre-validated payment, and a plain rejection. A success either starts payment when the
        // server asks for pre-validation, or completes the receipt and delivers it.
        private void handleJogoResponse(Response<JogoResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));

            CachedState.getInstance().setCount(2);

            if (response.body() != null
                    && response.code() == 200) {
                if (response.body().isError()) {
                    //Se existe flag de erro tratamos
                    if (response.body().isBitFalhaInvalidacao()) {
                        cancelWithReason("Falha de envio duplicado");
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(appConfig.getLocalidadeConfig(), response.body().vchVersaoParametros);
                        view.showError(response.body().getStrErrorMessage());
                    }
                    else if (jogoBody.getVchGuidPreValidacao() != null
                            && jogoBody.getVchGuidPreValidacao().length() > 0) {
                        cancelWithReason("Falha com pagamento realizado." + response.body().getStrErrorMessage());
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(appConfig.getLocalidadeConfig(), "0");
                        view.showError("O pagamento foi realizado mas não foi possível completar a transação. Entre em contato com a central\n\n" + response.body().getStrErrorMessage());
                    } else {
                        cancelTransacao();
                        view.showError2(response.body().getStrErrorMessage());
                        view.showLoader(false);
                    }
                } else if (response.body().intRetorno == ApiClient.ResponseCode.Ok.value) {

                    // The server wants payment before committing; startPayment reuses the stored
                    // batch's pule number, and a successful payment comes back through
                    // onPaymentResult to send again.
                    if (response.body().bitPreValidacao) {
                        startPayment(view.getTotalValue(), apostaEnvio.getIntNumeroPule());
                    } else {
                        comprovante.setMensagensExts(MensagemMobileQuery.getMensagens(ListFunctions.map(comprovante.getLstExtracaoDataSelecionada(), aposta1 -> extractNumber(aposta1))));
                        // Stores the last pule used: the returned pule plus the number of
                        // extraction dates minus one. With the single rifa date, a returned pule
                        // of 500 is stored as 500.
                        appConfig.updateLastPule(response.body().intNumeroPule + (comprovante.getLstExtracaoDataSelecionada().size() - 1));

                        comprovante.setNumeroPuleInicial(response.body().intNumeroPule);
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(appConfig.getLocalidadeConfig(), response.body().vchVersaoParametros);
                        comprovante.setArrJI(response.body().arrJI);

                        List<ApostaRifa> lstApostaRifa = new ArrayList<>();
                        lstApostaRifa.add(aposta.getApostaRifa());
                        comprovante.setLstApostaRifa(lstApostaRifa);

                        RifaReceiptPrinter rifaReceiptPrinter = new RifaReceiptPrinter(comprovante);
                        rifaReceiptPrinter.setArrQrCode(response.body().arrQrCode);
                        rifaReceiptPrinter.setArrQrCodeAutorizador(response.body().vchURLQrCodeAutorizador);
                        rifaReceiptPrinter.setMensagemAutorizador(response.body().vchMensagemAutorizador);

                        try {
                            // The configuration value is used as an index into
                            // GroupingMode.values(); an out-of-range value throws and lands in the
                            // catch below as a print failure.
                            final int viaAgruipada = (int) appConfig.getLocalidadeConfig().getBitImpressaoAgrupadaMultExt();

                            // Printed delivery prints the receipt and any promotional ticket,
                            // which also advances the last pule to the promotion's pule, then runs
                            // the voucher step that resets the screen. WhatsApp delivery generates
                            // the receipt, sends it and shows it. Any other delivery type does
                            // neither.
                            if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
                                rifaReceiptPrinter.imprimirComprovante(ReceiptPrinter.GroupingMode.values()[viaAgruipada]);

                                // imprime o ticket promocional
                                if(response.body().objPromocao != null) {
                                    PromotionHelper.printPromotion(response.body().objPromocao);
                                    appConfig.updateLastPule(response.body().objPromocao.getIntNumeroPule());
                                }
                                mostrarComprovante(rifaReceiptPrinter);
                            } else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {
                                rifaReceiptPrinter.gerarComprovante(ReceiptPrinter.GroupingMode.values()[viaAgruipada]);
                                PuleSender.sendReceipt(jogoBody, rifaReceiptPrinter);
                                view.showReceipt(rifaReceiptPrinter);
                            }
                        } catch (Exception ex) {
                            // The game was already accepted, so a print or delivery failure is not
                            // cancelled; the status becomes FALHA_IMPRESSAO and confirming the
                            // dialog still runs the voucher step.
                            Log.d("WS:Rifa", String.valueOf(ex.getMessage()));

                            ErrorLogger.logMessage("Falha ao imprimir comprovante de rifa.", ex.getMessage());

                            setStatus(Transacao.eTransacaoStatus.FALHA_IMPRESSAO);

                            view.showConfirmDialog("Atenção", "Transação Efetivada! Se a impressão não saiu corretamente entre em contato com suporte.", false, () -> showReceipt(), null);
                        }
                    }
                } else {
                    // Reached when the body is not flagged as an error but the return code is not
                    // Ok; the transaction is cancelled.
                    cancelTransacao();
                    view.showError2("Falha ao finalizar transação. Entre em contato com o suporte.");
                    view.showLoader(false);
                }
            } else {
                view.showError2("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }
        }

        // Maps an extraction/date pair to its extraction number for the message lookup.
        private Long extractNumber(ExtracaoDataAposta aposta) {
            return aposta.getTnyExtracao();
        }
    };

    private void mostrarComprovante(ReceiptPrinter receiptPrinter) {
        // The printer may be null; the callback resets the cart and closes the activity once the
        // voucher step finishes.
        printJogoVoucher(view.getContext(), jogoBody, receiptPrinter, () -> resetView());
    }

    private void resetView() {
        view.resetCart();
        view.closeActivity();
    }

    @Override
    public void processarNumero(String entrada, boolean BitSurpresinha, TipoJogo tipoJogo, boolean BitEnterPressed) {

        if (entrada.length() > 0) {
            if (aposta.getLstNumeros() != null) {
                aposta.getLstNumeros().size();
            }

            for (Aposta apostaTela : view.getBetItems()) {
                apostaTela.getLstNumeros().size();
            }

            // The last stored number, or an empty string when none exists yet, decides the
            // grouping cases below.
            String lastNumber = "";
            if (aposta.getLstNumeros().size() > 0) {
                lastNumber = aposta.getLstNumeros().get(aposta.getLstNumeros().size() - 1);
            }

            // When the last number and the entry both contain a dot, the entry is written back to
            // the input field.
            if (lastNumber.length() > 0 && lastNumber.contains(".") && entrada.contains(".")) {

                int lastDotIndex;
                if (entrada.lastIndexOf(".") == 0) {
                    lastDotIndex = 0;
                } else {
                    lastDotIndex = entrada.lastIndexOf(".") - 1;
                }

                entrada = entrada.substring(0, lastDotIndex) + entrada.substring(lastDotIndex);
                setEntrada(entrada);
            }

            // A lone dot clears the field when there is no number yet; otherwise it prefills the
            // last number followed by a dot, so with last number "12" the field becomes "12.".
            if (entrada.equals(".")) {
                if (lastNumber.length() == 0) {
                    setEntrada("");
                } else {
                    setEntrada(aposta.getLstNumeros().get(aposta.getLstNumeros().size() - 1) + ".");
                }
            } else {
                // More than one dot keeps only the first group split by removing the last dot, so
                // "12.34.5" becomes "12.345". split drops trailing empty strings, so a trailing
                // dot is not counted and "12.34." keeps both dots.
                if ((entrada.split("\\.").length - 1) > 1) {
                    int lastidx = entrada.lastIndexOf(".");
                    entrada = entrada.substring(0, lastidx) + entrada.substring(lastidx + 1);
                }

                //Tratamento para aposta com agrupamento
                if (entrada.contains(".")) {
                    // A grouped entry that fails the length check is left untouched and nothing is
                    // added; a grouped entry already in the list just clears the field.
                    if (BetNumberValidator.isValidDoubleLength(tipoJogo, entrada)) {
                        if (aposta.getLstNumeros().contains(entrada)) {
                            setEntrada("");
                        } else {

                            String vchMens = BetNumberValidator.validateSequencia(tipoJogo, entrada);
                            if (vchMens.equals("")) {
                                //Normaliza o agrupamento e substitui o ultimo numero da lista (ou o acrescenta, se a lista estiver vazia)
                                entrada = BetNumberValidator.padSequence(tipoJogo, entrada);
                                if (aposta.getLstNumeros().size() > 0) {
                                    aposta.getLstNumeros().set((aposta.getLstNumeros().size() - 1), entrada);
                                } else {
                                    aposta.getLstNumeros().add(entrada);
                                }

                                // The display string is rebuilt from the whole list, since the
                                // last element may have been replaced rather than appended.
                                String numero = "";
                                Iterator<String> iterator = aposta.getLstNumeros().iterator();
                                while (iterator.hasNext()) {
                                    String digito = iterator.next();
                                    numero += BetDescriber.applySeparator(digito, tipoJogo) + " ";
                                }

                                aposta.setVchNumero(numero);
                                aposta.setVchNumeroExibicao(numero);

                                setEntrada("");
                            } else {
                                view.showError2(vchMens);
                            }
                        }
                    }
                } else if (BetNumberValidator.isValidLengthWithFixed(tipoJogo, entrada, BitEnterPressed) || BitSurpresinha || BitEnterPressed) {
                    if (aposta.getLstNumeros().contains(entrada)) {
                        setEntrada("");
                    } else {

                        String vchMens = BetNumberValidator.validateNumero(tipoJogo, entrada);
                        if (vchMens.equals("")) {
                            // Appends to the existing display string only when numbers already
                            // exist, so a stale string from an empty list is not carried over.
                            String numero = (aposta.getLstNumeros().size() > 0 ? aposta.getVchNumero() : "");
                            aposta.setVchNumero(numero + BetDescriber.applySeparator(entrada, tipoJogo) + " ");
                            aposta.setVchNumeroExibicao(aposta.getVchNumero());

                            BetNumbers.addNumber(aposta, entrada, BitSurpresinha);

                            // The quote message for the game type and number goes through the same
                            // error popup, but it does not block the number, which is already
                            // added.
                            String mensagemExibir = BetNumberValidator.getCotacaoMessage(aposta.getTipoJogo(), entrada);
                            if (mensagemExibir.length() > 0) {
                                view.showError2(mensagemExibir);
                            }

                            // These checks run after the number was added, so a size above one
                            // means this entry is the second number in a single-line or single-bet
                            // game.
                            if (tipoJogo.getBitApostaLinhaUnica() == 1 && aposta.getLstNumeros().size() > 1) {
                                view.showError2("Apenas um número é permitido em um jogo de aposta linha única.");
                            } else if (tipoJogo.getBitApostaUnica() == 1 && aposta.getLstNumeros().size() > 1) {
                                view.showError2("Apenas um número é permitido em um jogo de aposta única.");
                            } else if (tipoJogo.getBitApostaUnica() == 1) {
                                checkSingleAndValidate();
                            }

                            setEntrada("");
                        } else {
                            view.showError2(vchMens);
                        }
                    }
                }
            }
        } else {
            // Enter on an empty field is the final check: the same single-number rules, then the
            // game's minimum and maximum count. Validation runs only when at least one number
            // exists.
            if (BitEnterPressed) {
                if (tipoJogo.getBitApostaLinhaUnica() == 1 && aposta.getLstNumeros().size() > 1) {
                    view.showError2("Apenas um número é permitido em um jogo de aposta linha única.");
                } else if (tipoJogo.getBitApostaUnica() == 1 && aposta.getLstNumeros().size() > 1) {
                    view.showError2("Apenas um número é permitido em um jogo de aposta única.");
                } else if (!FixedPrizeDialog.isPlayerCountValid(aposta.getTipoJogo(), aposta.getLstNumeros().size())) {
                    view.showError2(String.format("Aposta inválida. Mínimo de %s e máximo de %s números.", aposta.getTipoJogo().getIntQtdMinPule(), aposta.getTipoJogo().getIntQtdMaxPule()));
                } else {
                    if (aposta.getLstNumeros().size() > 0) {
                        checkSingleAndValidate();
                    }
                }
            }
        }

        // Refreshed after every path, including rejected or ignored input, so the view always
        // mirrors aposta.
        view.showBetDisplay(aposta.getVchNumero(), aposta.getLstNumeros().size());
    }

    /**
     * When the game offers exactly one fixed prize, it is applied and the view total updated
     * before validation; with several prizes the choice is left to the prize screen after
     * validation.
     */
    private void checkSingleAndValidate() {
        List<PremioValor> premios = getPremiosPossiveis();

        if (premios.size() == 1) {
            setPremios(premios);
            view.updateTotal();
        }
        validarNumeros();
    }

    public ArrayList<PremioValor> getPremiosPossiveis() {
        // Wraps the calculator's prizes for the game type in a new list.
        return new ArrayList<>(PrizeCalculator.buildFixedPremios(aposta.getTipoJogo()));
    }

    /**
     * Replaces the bet's prizes with the given ones, builds the display text one prize per line
     * ("visualizacao - currency value"), and sets both value fields to the sum of prize values
     * times the count of numbers. For example, prizes 2.0 and 3.0 with 4 numbers give (2.0 + 3.0)
     * × 4 = 20.0.
     */
    public void setPremios(List<PremioValor> premios) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        double valor = 0.0;
        aposta.getLstPremioValor().clear();
        aposta.setVchPremioExibicao("");
        for (PremioValor premio : premios) {
            aposta.getLstPremioValor().add(premio);

            String vchPremioExibicao = aposta.getVchPremioExibicao();
            if (vchPremioExibicao != null && vchPremioExibicao.length() > 0) {
                vchPremioExibicao += "\n" + premio.getPremioVisualizacao() + " - " + format.format(premio.getValor());
            } else {
                vchPremioExibicao = premio.getPremioVisualizacao() + " - " + format.format(premio.getValor());
            }

            aposta.setVchPremioExibicao(vchPremioExibicao);

            valor += premio.getValor() * aposta.getLstNumeros().size();
        }
        aposta.setNumValor(valor);
        aposta.setNumValorTotal(valor);
    }

    @Override
    public Aposta multiplicarPremios(int multiplicador) {
        final List<PremioValor> premios = getPremiosPossiveis();
        final NumberFormat format = NumberFormat.getCurrencyInstance();
        aposta.getLstPremioValor().clear();
        for (PremioValor premio : premios) {
            final double valor = (premio.getValor() * multiplicador);
            if (aposta.getTipoJogo().getBitMultQtdPremios() == 1) {
                premio.setValorPorAposta(valor);
                premio.setValor(valor * premio.getListaPremios().size());
            } else {
                premio.setValor(valor);
                premio.setValorPorAposta(valor);
            }

            premio.setSntQtdMultiploValorFixo(multiplicador);
            aposta.getLstPremioValor().add(premio);
        }

        return aposta;
    }

    @Override
    public void validarNumeros() {
        view.showLoader(true);

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

            // An unparsable rifa date throws ParseException, which the outer catch turns into the
            // generic failure path.
            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(apostaRifa.getSdtDataRifa());

            MitsConfig config = appConfig.getMitsConfig();
            String numeros = "";

            // Numbers are joined with a trailing "#" each, so ["12", "34"] becomes "12#34#".
            for (String numero : aposta.getLstNumeros()) {
                numeros += numero + "#";
            }

            // The localidade ID is sent as a string, while the pule number and rifa ID are
            // narrowed to int.
            ValidaNumerosRifaBody body = new ValidaNumerosRifaBody(Long.toString(config.getLocalidade_ID()), DeviceInfo.getSerialFromConfig(),
                    formatter.format(date), (int) aposta.getIntNumeroPule(), aposta.getLstNumeros().size(),
                    (int) apostaRifa.getRifa().getRifa_ID(), numeros, config.getChrCodigoPonto(), config.getChrCodigoOperador());

            ValidaNumerosRifaRequest validaNumerosRifaRequest = new ValidaNumerosRifaRequest(body);

            try {
                validaNumerosRifaRequest.transValidaNumerosRifa(validaCallback);
            } catch (Exception ex) {
                ex.printStackTrace();
                new ErroOdin("001", "Falha ao realizar enviar aposta.");
                view.showLoader(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            new ErroOdin("001", "Falha ao realizar enviar aposta.");
            view.showLoader(false);
        }
    }

    /**
     * Handles the validation result. Numbers rejected by the server are removed and alternatives
     * suggested. With none rejected, a single possible prize goes straight to the cart and
     * password prompt, and several prizes open the prize screen.
     */
    private Callback<ValidaNumerosRifaResponse> validaCallback = new Callback<ValidaNumerosRifaResponse>() {

        @Override
        public void onResponse(Call<ValidaNumerosRifaResponse> call, Response<ValidaNumerosRifaResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));
            // Responses that arrive after detachView are ignored.
            if (view == null)
                return;

            if (response.body() != null
                    && response.code() == 200) {
                if (response.body().isError()) {
                    view.showError2(response.body().getStrErrorMessage());
                    view.showLoader(false);
                } else {
                    // A non-empty list names the numbers the server refused for this rifa.
                    if (response.body().getArrNumeros().size() > 0) {
                        removeInvalidNumbers(response.body());
                    } else {
                        List<PremioValor> premios = getPremiosPossiveis();

                        if (premios.size() == 1) {
                            // With one prize the bet replaces the cart contents and the user is
                            // asked for the password, which verificarSenha checks.
                            aposta.setLstPremioValor(premios);

                            view.clearAll();
                            view.addBet(aposta);
                            view.requestPassword();
                        } else {
                            view.openPrizeScreen(aposta);
                        }
                    }
                }
            } else {
                view.showError2("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }
        }

        @Override
        public void onFailure(Call<ValidaNumerosRifaResponse> call, Throwable t) {
            // Unlike jogoCallback, the view may already be detached here, so it is checked first.
            if (view != null) {
                view.showError2("Falha ao transmitir jogo.");
                view.showLoader(false);
            }

            if (t != null) {
                ErrorLogger.logMessage("Falha ao transmitir jogo.", t.toString());
            }
        }
    };

    /**
     * Removes each refused number from the bet's own list (the first matching occurrence),
     * rebuilds the display strings, refreshes the screen and offers the server's suggested
     * numbers.
     */
    private void removeInvalidNumbers(ValidaNumerosRifaResponse response) {
        List<String> numeros = aposta.getLstNumeros();

        for (String numero : response.getArrNumeros()) {
            numeros.remove(numero);
        }

        aposta.setLstNumeros(numeros);

        Iterator<String> iterator = aposta.getLstNumeros().iterator();

        String numeroExibicao = "";
        while (iterator.hasNext()) {
            String digito = iterator.next();

            numeroExibicao += BetDescriber.applySeparator(digito, aposta.getTipoJogo()) + " ";
        }

        aposta.setVchNumero(numeroExibicao);
        aposta.setVchNumeroExibicao(numeroExibicao);

        view.showBetDisplay(numeroExibicao, aposta.getLstNumeros().size());
        view.showSuggestionDialog(response.getArrNumeros(), response.getArrNumerosSugeridos());
    }

    /**
     * jogoBody is built before startJogo so that the payment and send steps run by submitAposta
     * find it in place.
     */
    @Override
    public void confirmarAposta(ApostaEnvioModel apostaEnvio) {
        jogoBody = buildJogoBody(apostaEnvio);

        startJogo(jogoBody, () -> submitAposta(apostaEnvio));
    }

    /**
     * Payment runs only when methods are available and a selection is required; in every other
     * case the batch is sent without payment.
     */
    private void submitAposta(ApostaEnvioModel apostaEnvio) {

        if (PaymentLauncher.hasAvailableMethods()) {
            if (PaymentLauncher.requiresMethodSelection()) {
                // Stored before starting payment because the payment listener and onPaymentResult
                // read the batch from this field.
                this.apostaEnvio = apostaEnvio;
                startPayment(view.getTotalValue(), this.apostaEnvio.getIntNumeroPule());
            } else {
                enviarSemPagamento(apostaEnvio);
            }
        } else {
            enviarSemPagamento(apostaEnvio);
        }
    }

    /**
     * Launches the payment flow for the total and pule number with the filtered payment methods
     * and the current jogoBody. The listener routes a returned activity result to onPaymentResult
     * and restarts payment for result codes other than -2. The status becomes PENDENTE_PAGAMENTO
     * once the launch call returns.
     */
    private void startPayment(double valorTotal, long puleNumberFinal) {
        PaymentLauncher paymentLauncher = new PaymentLauncher();

        List<BetOption> paymentMethods = ConfigSync.filterPaymentMethods(appConfig.getPaymentMethods(), true);
        BetRequest betRequest = new BetRequest(view.getContext(), paymentMethods, valorTotal, puleNumberFinal);
        BetRequest.ResultListener listener = new BetRequest.ResultListener() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {

                // A non-empty "buffer" extra is converted into a payment transaction stored as
                // "DadosPagamento", which onPaymentResult reads.
                if(intent.getStringExtra("buffer") != null && intent.getStringExtra("buffer").length() > 0){
                    intent.putExtra("DadosPagamento", ConfigSync.buildTransaction(intent.getStringExtra("buffer"), requestCode));
                }

                onPaymentResult(0, resultCode, intent);
            }

            @Override
            public void onResultCode(int resultCode, Intent intent) {

                // The pre-validation GUID is cleared on each result; only a -4 result carrying a
                // non-empty GUID restores it before payment restarts.
                jogoBody.setVchGuidPreValidacao("");

                if (resultCode == -2) {
                    view.showLoader(false);
                } else {
                    if (resultCode == -4) {
                        if (StringUtils.isNotEmpty(intent.getStringExtra("guidPreValidacao"))) {
                            jogoBody.setVchGuidPreValidacao(intent.getStringExtra("guidPreValidacao"));
                        }
                    }
                    startPayment(view.getTotalValue(), apostaEnvio.getIntNumeroPule());
                }
            }
        };
        betRequest.setGame(jogoBody);
        betRequest.setSelection(listener);
        paymentLauncher.configure(betRequest);
        paymentLauncher.launchPayment();

        setStatus(Transacao.eTransacaoStatus.PENDENTE_PAGAMENTO);
    }

    @Override
    public void onPaymentResult(int paymentType, int resultCode, Intent data) {
        if (paymentType == 0) {
            if (resultCode == Activity.RESULT_OK) {
                PagamentoTransacao pagtoTransacao = data.getParcelableExtra("DadosPagamento");
                pagamentoTransacao = pagtoTransacao;
                try {
                    enviarAposta(apostaEnvio, false, pagtoTransacao);
                } catch (Exception ex) {
                    view.showError2("Falha ao enviar aposta.");
                    view.showLoader(false);
                }
            } else {
                view.showLoader(false);
            }
        } else {
            mostrarComprovante(null);
        }
    }

    /**
     * Builds the request body from the batch's first bet alone: its extraction, rifa date, game
     * type, numbers and prizes. It produces one service entry per prize and number, with the prize
     * index as grouping, so 2 prizes and 3 numbers give 6 entries and a quantity of 6.
     */
    private JogoBody buildJogoBody(ApostaEnvioModel apostaEnvio) {
        Extracao extracao = apostaEnvio.getLstAposta().get(0).getApostaRifa().getExtracao();

        JogoBody jogoBody;
        List<ApostaServiceModel> lstAposta = new ArrayList<>();
        Date dataJogo = new Date();

        // Em ParseException a data cai para hoje (meia-noite); qualquer outra falha do parser é relançada
        try {
            dataJogo = DateUtils.parseDate(apostaEnvio.getLstAposta().get(0).getApostaRifa().getSdtDataRifa(), "dd/MM/yyyy");
        } catch (Exception ex) {
            if (!(ex instanceof ParseException)) {
                throw (RuntimeException) ex;
            }
            dataJogo = getCurrentDate(true);
        }

        final String strDataJogo = DateFormatUtils.format(dataJogo, "yyyy-MM-dd");
        final String strDataHoraJogo = DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");

        final ConfiguracaoLocalidade configLocalidade = appConfig.getLocalidadeConfig();

        MitsConfig config = appConfig.getMitsConfig();

        final String strTerminalId = DeviceInfo.getSerialFromConfig();

        // Starts at -1 so the first prize gets grouping index 0 after the increment.
        int intAgrupamento = -1;

        for (final PremioValor premioValor : apostaEnvio.getLstAposta().get(0).getLstPremioValor()) {
            intAgrupamento++;
            for (final String vchNumero : apostaEnvio.getLstAposta().get(0).getLstNumeros()) {
                double dblValorPorNumero;

                // A fixed prize charges its full value per number; otherwise the value is split
                // across the numbers, so 10.0 over 4 numbers gives 2.5 each.
                if (premioValor.getValorFixo()) {
                    dblValorPorNumero = premioValor.getValor();
                } else {
                    dblValorPorNumero = premioValor.getValor() / apostaEnvio.getLstAposta().get(0).getLstNumeros().size();
                }
                final ApostaServiceModel apostaServiceModel = new ApostaServiceModel();

                apostaServiceModel.setSdtDataJogo(strDataJogo);
                apostaServiceModel.setSntTipoJogo(apostaEnvio.getLstAposta().get(0).getTipoJogo().getSntTipoJogo());
                apostaServiceModel.setChrSerial(strTerminalId);
                apostaServiceModel.setIntNumeroPule(apostaEnvio.getIntNumeroPule());
                apostaServiceModel.setNumValor(dblValorPorNumero);
                apostaServiceModel.setNumValorTotal(dblValorPorNumero);
                apostaServiceModel.setVchNumero(vchNumero);
                apostaServiceModel.setVchPremio(premioValor.getPremio());
                apostaServiceModel.setBitSurpresinha(apostaEnvio.getLstAposta().get(0).getBitSurpresinha());
                apostaServiceModel.setIntIndiceInput(0);
                apostaServiceModel.setIntAgrupamento(intAgrupamento);
                apostaServiceModel.setBitT((int) apostaEnvio.getLstAposta().get(0).getBitT());
                // Typed bets are sent with repetition 0 and all others with 1.
                apostaServiceModel.setBitRepeticao(apostaEnvio.getLstAposta().get(0).getBitApostaDigitada() ? 0 : 1);
                apostaServiceModel.setBitPadraoInvalido(false);
                apostaServiceModel.setNumValorComissao(0.0);
                apostaServiceModel.setSntQtdMultiploValorFixo(premioValor.getSntQtdMultiploValorFixo());

                lstAposta.add(apostaServiceModel);
            }
        }

        final List<ExtracaoDataAposta> lstExtData = new ArrayList<>();
        final ExtracaoDataAposta extData = new ExtracaoDataAposta();
        extData.setTnyExtracao(extracao.getTnyExtracao());
        extData.setSdtData(strDataJogo);
        lstExtData.add(extData);

        final List<Extracao> lstExtracao = new ArrayList<>();
        lstExtracao.add(extracao);

        final boolean defesaOnline = ImpressoraHelper.temDefesaOnline(apostaEnvio.getLstAposta(), lstExtracao);

        // True only for a later day: a date parsed as today is at midnight, which is not after
        // today's midnight.
        final boolean bitPreDatada = dataJogo.after(getCurrentDate(true));

        final boolean bitInstantaneo = apostaEnvio.getLstAposta().get(0).getTipoJogo().getBitInstantaneo() == 1 ? true : false;

        // When the localidade charges pre-dated bets on the sale day, only the game date is sent;
        // otherwise the current date-time is sent.
        final String sdtDataHoraCobranca = configLocalidade.getBitCobraPreDatadoDiaVenda() == 1 ? strDataJogo : strDataHoraJogo;

        jogoBody = new JogoBody(config.getLocalidade_ID(),
                strTerminalId,
                config.getStrToken().toString(),
                config.getLocalidade_ID(),
                strDataHoraJogo,
                strDataJogo,
                strDataHoraJogo,
                apostaEnvio.getIntNumeroPule(),
                lstAposta.size(),
                apostaEnvio.getNumValorTotal(),
                config.getChrCodigoPonto().toString(),
                config.getChrCodigoOperador().toString(),
                bitPreDatada,
                bitInstantaneo,
                sdtDataHoraCobranca,
                defesaOnline,
                apostaEnvio.getStrCodigoSeguranca(),
                lstAposta,
                lstExtData,
                1,
                false,
                (int) apostaEnvio.getLstAposta().get(0).getApostaRifa().getRifa().getRifa_ID(),
                false,
                apostaEnvio.getLstAposta().get(0).getVchPuleOrigem());

        jogoBody.setIntPercentualBonus(configLocalidade.getIntPercBonus());

        return jogoBody;
    }

    /**
     * Used with getMensagemId by sendApostas to select bets whose game type has a positive message
     * ID.
     */
    private static boolean temMensagem(Aposta aposta) {
        return aposta.getTipoJogo().getMensagem_ID() > 0;
    }

    private static Long getMensagemId(Aposta aposta) {
        return aposta.getTipoJogo().getMensagem_ID();
    }

    @Override
    public void enviarJogo(JogoBody jogoBody, boolean isReenvio) {
        view.showLoader(true);

        if (isReenvio) {

            final SimpleDateFormat df =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            final String dataHoraIso = df.format(new Date());

            jogoBody.setBitInvalidada(true);
            jogoBody.setBitCancelada(true);
            jogoBody.setSdtDataCancelada(dataHoraIso);
            setStatus(Transacao.eTransacaoStatus.PENDENTE_INVALIDACAO);
        } else {
            setStatus(Transacao.eTransacaoStatus.PENDENTE_REENVIO);
        }

        final JogoRequest jogoRequest = new JogoRequest(jogoBody);

        try {
            jogoRequest.transJogo(jogoCallback);
            // The field is replaced only when dispatch does not throw; on a throw the resend
            // prompt is offered again with the body that was passed in.
            this.jogoBody = jogoBody;
        } catch (Exception ex) {
            ex.printStackTrace();
            view.onResendRequested("Falha ao transmitir jogo.", jogoBody);
            view.showLoader(false);

            ErrorLogger.logMessage("Falha ao transmitir jogo.", ex.getMessage());
        }
    }

    @Override
    public boolean isFlag() {
        return flag;
    }

    /**
     * With the flag true, the time fields are zeroed to give today's midnight; with it false, the
     * current moment is returned. Both callers pass true.
     */
    private Date getCurrentDate(boolean bitComHora) {

        final Calendar c = Calendar.getInstance();
        if (bitComHora) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return c.getTime();
    }

    @Override
    public boolean verificarSenha(String senha) {
        final MitsConfig config = appConfig.getMitsConfig();
        final ConfiguracaoGeral configuracaoGeral = PrinterSettings.getGeneralConfig();

        return (config.getVchPassword().equalsIgnoreCase(senha) && configuracaoGeral.getTnyContextoInicial() == 1)
                || (config.getVchPasswordLE().equalsIgnoreCase(senha) && configuracaoGeral.getTnyContextoInicial() == 0);
    }
}
