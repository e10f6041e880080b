/*
 * Runs the raffle bet screen: it collects raffle numbers typed by the user or drawn by the server,
 * prices them from fixed prize values, builds a JogoBody request, optionally routes it through
 * payment, sends it and then prints or sends the receipt. The view, the current Aposta, the raffle
 * (apostaRifa), the send model (apostaEnvio), the request body (jogoBody) and the receipt
 * (comprovante) are fields shared by the methods and by the two Retrofit callbacks. setView and
 * removeBet must run before the entry methods, because both view and aposta start null. On send,
 * sendBet builds jogoBody, then verificarEEnviar either starts payment or calls enviarJogo, and
 * jogoCallback then prints, resends or cancels depending on the server reply.
 */
package app.bet3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.betting3.BetNumberValidator;
import app.betting3.BetNumbers;
import app.betting3.CachedState;
import app.betting3.ErrorLogger;
import app.betting3.FixedPrizeDialog;
import app.betting3.ImpressoraHelper;
import app.betting3.ListFunctions;
import app.betting3.MensagemMobileQuery;
import app.betting3.PrinterSettings;
import app.betting3.PrizeCalculator;
import app.betting3.BetDescriber;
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
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.RifaReceiptPrinter;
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
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.sorteioRifa.SorteioRifaBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.sorteioRifa.SorteioRifaRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.sorteioRifa.SorteioRifaResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Transaction status changes and the startJogo, markPendingSend, markPendingConfirm,
 * cancelTransacao, cancelWithReason and printJogoVoucher helpers used here come from
 * TransactionFlow.
 */
public class RifaBetPresenter extends TransactionFlow implements BetScreenPresenter {
    /**
     * Bet being built on screen; it stays null until removeBet creates it, so openGame, getBet and
     * the callbacks need that call first.
     */
    private Aposta aposta;
    /**
     * Raffle given to the constructor after contexto.applyGameType; it supplies the TipoJogo, the
     * Rifa with its quota count and ID, the Extracao and the raffle date as dd/MM/yyyy.
     */
    private ApostaRifa apostaRifa;
    /**
     * Send model kept between steps: it is set by verificarEEnviar or enviarSemPagamento, and
     * payment retries and onActivityResult read it later.
     */
    private ApostaEnvioModel apostaEnvio;
    /**
     * Payment data from the last successful payment result, stored by onActivityResult.
     */
    private PagamentoTransacao pagamento = null;
    private BetScreenView view;
    /**
     * Flag written by setLoading and returned by isEnabled; nothing else reads it.
     */
    private Boolean processando = false;
    /**
     * Receipt model rebuilt by enviarJogo on each send and completed by jogoCallback with the pule
     * number, quotas and QR data from the reply.
     */
    private Comprovante comprovante;
    /**
     * Request body: sendBet builds it; sendGame replaces it with the resent body; the payment
     * listener and enviarJogo change it in place.
     */
    private JogoBody jogoBody;
    private LotteryConfigRepository contexto;

    /**
     * Handles the server reply for first sends from enviarJogo and for resends or invalidations
     * from sendGame.
     */
    private Callback<JogoResponse> jogoCallback = new Callback<JogoResponse>() {
        @Override
        public void onResponse(Call<JogoResponse> call, Response<JogoResponse> response) {
            // The reply is captured in the lambda and processed only when markPendingConfirm runs
            // it.
            markPendingConfirm(() -> processarResposta(response));
        }

        private void processarResposta(Response<JogoResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));
            // The shared counter is set to 2 when any reply arrives and to 3 in onFailure.
            CachedState.getInstance().setCount(2);

            // Only an HTTP 200 with a body is read; any other reply shows a communication error
            // and hides the loader without changing the transaction status.
            if (response.body() != null && response.code() == 200) {
                if (response.body().isError()) {
                    // Server errors split three ways: a duplicate-invalidation failure, a failure
                    // after payment was taken (a pre-validation GUID is present) and any other
                    // error, which cancels the transaction.
                    if (response.body().isBitFalhaInvalidacao()) {
                        cancelWithReason("Falha de envio duplicado");
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(contexto.getLocalityConfig(), response.body().vchVersaoParametros);
                        view.showErrorMessage(response.body().getStrErrorMessage());
                    } else if (jogoBody.getVchGuidPreValidacao() != null && jogoBody.getVchGuidPreValidacao().length() > 0) {
                        cancelWithReason("Falha com pagamento realizado." + response.body().getStrErrorMessage());
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(contexto.getLocalityConfig(), "0");
                        view.showErrorMessage("O pagamento foi realizado mas não foi possível completar a transação. Entre em contato com a central\n\n" + response.body().getStrErrorMessage());
                    } else {
                        cancelTransacao();
                        view.showError2(response.body().getStrErrorMessage());
                        view.showLoader(false);
                    }
                } else {
                    // Without an error flag, intRetorno must still equal Ok; any other value
                    // cancels the transaction.
                    if (response.body().intRetorno == ApiClient.ResponseCode.Ok.value) {
                        // A pre-validation reply means the bet was accepted before payment, so
                        // payment starts now for the stored apostaEnvio's pule.
                        if (response.body().bitPreValidacao) {
                            iniciarPagamento(view.getTotalValue(), apostaEnvio.getIntNumeroPule());
                        } else {
                            // Each selected extraction contributes its tnyExtracao ID, and the
                            // messages for those IDs are attached to the receipt.
                            comprovante.setMensagensExts(MensagemMobileQuery.getMensagens(ListFunctions.map(comprovante.getLstExtracaoDataSelecionada(), aposta -> extrairNumeroExtracao(aposta))));
                            // Stores the last pule used: the first pule plus one per extra
                            // extraction. Pule 500 with one extraction stores 500; with three it
                            // would store 502. enviarJogo always builds exactly one extraction, so
                            // here it is the first pule.
                            contexto.setLastDrawId(response.body().intNumeroPule + (comprovante.getLstExtracaoDataSelecionada().size() - 1));
                            comprovante.setNumeroPuleInicial(response.body().intNumeroPule);

                            ImpressoraHelper.atualizaConfiguracoesLocalidade(contexto.getLocalityConfig(), response.body().vchVersaoParametros);
                            comprovante.setArrJI(response.body().arrJI);

                            List<ApostaRifa> lstApostaRifa = new ArrayList<>();
                            // This local shadows the field and is the raffle held by the bet
                            // itself.
                            ApostaRifa apostaRifa = aposta.getApostaRifa();

                            // Quotas from the server replace the raffle's list only when the reply
                            // carries them.
                            if (response.body().arrCotasRifa != null) {
                                apostaRifa.setLstCotasRifa(Arrays.asList(response.body().arrCotasRifa));
                            }

                            lstApostaRifa.add(apostaRifa);
                            comprovante.setLstApostaRifa(lstApostaRifa);

                            RifaReceiptPrinter rifaReceiptPrinter = new RifaReceiptPrinter(comprovante);
                            rifaReceiptPrinter.setArrQrCode(response.body().arrQrCode);
                            rifaReceiptPrinter.setArrQrCodeAutorizador(response.body().vchURLQrCodeAutorizador);
                            rifaReceiptPrinter.setMensagemAutorizador(response.body().vchMensagemAutorizador);

                            try {
                                // The locality setting indexes GroupingMode.values(); an
                                // out-of-range value throws inside this try and ends in the
                                // print-failure branch.
                                int mode = (int) contexto.getLocalityConfig().getBitImpressaoAgrupadaMultExt();
                                if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
                                    rifaReceiptPrinter.imprimirComprovante(ReceiptPrinter.GroupingMode.values()[mode]);

                                    if (response.body().objPromocao != null) {
                                        PromotionHelper.printPromotion(response.body().objPromocao);
                                        // Once a promotion is printed, the stored last draw id
                                        // becomes the promotion's pule: promotion pule 700
                                        // stores 700.
                                        contexto.setLastDrawId(response.body().objPromocao.getIntNumeroPule());
                                    }

                                    // Hands the printed receipt to printJogoVoucher, whose
                                    // completion resets and closes the screen.
                                    finalizarImpressao(rifaReceiptPrinter);
                                } else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {
                                    // The WhatsApp path generates the receipt, sends it with
                                    // jogoBody through PuleSender and shows it, without going
                                    // through finalizarImpressao.
                                    rifaReceiptPrinter.gerarComprovante(ReceiptPrinter.GroupingMode.values()[mode]);
                                    PuleSender.sendReceipt(jogoBody, rifaReceiptPrinter);
                                    view.showReceipt(rifaReceiptPrinter);
                                }
                            } catch (Exception ex) {
                                // Any exception while printing marks the transaction
                                // FALHA_IMPRESSAO, yet the bet stays done: the dialog's confirm
                                // still finishes the voucher step, with no receipt.
                                Log.d("WS:Concurso", String.valueOf(ex.getMessage()));
                                ErrorLogger.logMessage("Falha ao imprimir comprovante de rifa.", ex.getMessage());
                                setStatus(Transacao.eTransacaoStatus.FALHA_IMPRESSAO);

                                view.showConfirmDialog("Atenção", "Transação Efetivada! Se a impressão não saiu corretamente entre em contato com suporte.", false,
                                        () -> finalizarSemComprovante(), null);
                            }
                        }
                    } else {
                        // Reached when the body has no error flag but intRetorno is not Ok.
                        cancelTransacao();
                        view.showError2("Falha ao finalizar transação. Entre em contato com o suporte.");
                        view.showLoader(false);
                    }
                }
            } else {
                view.showError2("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }
        }

        private void finalizarSemComprovante() {
            finalizarImpressao(null);
        }

        @Override
        public void onFailure(Call<JogoResponse> call, Throwable t) {
            // On a transport failure the status becomes ERRO and the view receives jogoBody so it
            // can offer a resend, which goes through sendGame.
            setStatus(Transacao.eTransacaoStatus.ERRO);
            view.sendGameRequest("Falha ao transmitir jogo.", jogoBody);
            view.showLoader(false);
            CachedState.getInstance().setCount(3);

            if (t != null) {
                ErrorLogger.logMessage("Falha ao transmitir jogo.", t.toString());
            }
        }

        private static Long extrairNumeroExtracao(ExtracaoDataAposta x) {
            return x.getTnyExtracao();
        }
    };

    /**
     * Handles the reply to removeAt's draw request, which returns server-drawn numbers for the
     * raffle.
     */
    private Callback<SorteioRifaResponse> sorteioCallback = new Callback<SorteioRifaResponse>() {
        @Override
        public void onResponse(Call<SorteioRifaResponse> call, Response<SorteioRifaResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));

            if (response.body() != null && response.code() == 200) {
                if (response.body().isError()) {
                    view.showError2(response.body().getStrErrorMessage());
                    view.showLoader(false);
                } else {
                    // Drawn numbers replace whatever was typed before.
                    aposta.getLstNumeros().clear();

                    String exibicao = "";

                    for (String numero : response.body().getArrNumeros()) {
                        // Each drawn number goes through the normal entry path, so length,
                        // duplicate and sequence checks still apply to it.
                        openGame(numero, false, apostaRifa.getTipoJogo(), false);
                        exibicao += BetDescriber.applySeparator(numero, apostaRifa.getTipoJogo()) + " ";
                    }

                    aposta.setVchNumeroExibicao(exibicao);
                    view.updateSendVisibility(aposta.getLstNumeros().size());
                    view.showToast(exibicao, aposta.getLstNumeros().size());

                    // After adding the numbers, the finalize path is run when there is a repeat
                    // list or the raffle uses quotas; otherwise only the loader is hidden.
                    if (apostaRifa.getLstNumerosRepeticao() != null || apostaRifa.getRifa().getQtdCotas() > 0) {
                        openGame("", false, apostaRifa.getTipoJogo(), true);
                    } else {
                        view.showLoader(false);
                    }
                }
            } else {
                view.showError2("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }
        }

        @Override
        public void onFailure(Call<SorteioRifaResponse> call, Throwable t) {
            view.showError2("Falha ao transmitir jogo.");
            view.showLoader(false);

            if (t != null) {
                ErrorLogger.logMessage("Falha ao transmitir jogo.", t.toString());
            }
        }
    };

    /**
     * Builds the request from the first Aposta of the send model, with one extraction on the
     * raffle date and one service line per number per prize.
     */
    private JogoBody buildJogoBody(ApostaEnvioModel game) {
        ConfiguracaoLocalidade localidade = contexto.getLocalityConfig();
        MitsConfig config = contexto.getConfig();
        Aposta aposta = game.getLstAposta().get(0);
        Extracao extracao = aposta.getApostaRifa().getExtracao();

        // The fallback is today at midnight, so the pre-dated check below compares equal dates and
        // yields false.
        Date dataRifa = getDataAtual(true);

        try {
            // If the date does not parse, dataRifa keeps today at midnight and is formatted as
            // today's date.
            dataRifa = DateUtils.parseDate(aposta.getApostaRifa().getSdtDataRifa(), "dd/MM/yyyy");
        } catch (ParseException e) {
        }

        String agora = DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
        String dataRifaFormatada = DateFormatUtils.format(dataRifa, "yyyy-MM-dd");
        List<Extracao> extracoes = new ArrayList<>();
        extracoes.add(extracao);

        List<ExtracaoDataAposta> lstExtracaoData = new ArrayList<>();
        ExtracaoDataAposta extracaoData = new ExtracaoDataAposta();
        extracaoData.setTnyExtracao(extracao.getTnyExtracao());
        extracaoData.setSdtData(dataRifaFormatada);
        lstExtracaoData.add(extracaoData);

        boolean bitDefesaOnline = ImpressoraHelper.temDefesaOnline(game.getLstAposta(), extracoes);
        String serial = DeviceInfo.getSerialFromConfig();
        List<ApostaServiceModel> lstApostas = new ArrayList<>();

        // Starts at -1 so the first prize gets group 0, the second group 1, and so on.
        int idxPremioValor = -1;

        for (PremioValor premioValor : aposta.getLstPremioValor()) {
            // Quota raffles send no per-number lines: the loop breaks on its first pass,
            // lstApostas stays empty and qtdPosicoes takes the quota count.
            if (aposta.getApostaRifa().getRifa().getQtdCotas() > 0) {
                break;
            }

            idxPremioValor++;

            for (String numero : aposta.getLstNumeros()) {
                double valor = 0;

                // A fixed prize value applies to each number in full; otherwise it is split
                // evenly. Value 10.0 over 4 numbers gives 2.5 each when not fixed and 10.0 each
                // when fixed.
                if (premioValor.getValorFixo()) {
                    valor = premioValor.getValor();
                } else {
                    valor = premioValor.getValor() / aposta.getLstNumeros().size();
                }

                ApostaServiceModel apostaService = new ApostaServiceModel();
                apostaService.setSdtDataJogo(dataRifaFormatada);
                apostaService.setSntTipoJogo(aposta.getTipoJogo().getSntTipoJogo());
                apostaService.setChrSerial(serial);
                apostaService.setIntNumeroPule(game.getIntNumeroPule());
                apostaService.setNumValor(valor);
                apostaService.setNumValorTotal(valor);
                apostaService.setVchNumero(numero);
                apostaService.setVchPremio(premioValor.getPremio());
                apostaService.setBitSurpresinha(aposta.getBitSurpresinha());
                apostaService.setIntIndiceInput(0);
                apostaService.setIntAgrupamento(idxPremioValor);
                apostaService.setBitT((int) aposta.getBitT());
                // Typed bets are sent with bitRepeticao 0 and all others with 1.
                apostaService.setBitRepeticao(aposta.getBitApostaDigitada() ? 0 : 1);
                apostaService.setBitPadraoInvalido(false);
                apostaService.setNumValorComissao(0);
                apostaService.setSntQtdMultiploValorFixo(premioValor.getSntQtdMultiploValorFixo());

                lstApostas.add(apostaService);
            }
        }

        // Pre-dated only when the raffle date is after today at midnight: tomorrow gives true,
        // today gives false.
        boolean bitPreDatado = dataRifa.after(getDataAtual(true));
        boolean bitInstantaneo = aposta.getTipoJogo().getBitInstantaneo() == 1;
        // Localities with bitCobraPreDatadoDiaVenda set record the sale on the raffle date instead
        // of the current time.
        String sdtDataVenda = localidade.getBitCobraPreDatadoDiaVenda() == 1 ? dataRifaFormatada : agora;
        // Without quotas the position count is the number of service lines: 3 numbers and 2 prizes
        // give 6.
        int qtdPosicoes = aposta.getApostaRifa().getRifa().getQtdCotas() > 0 ? (int) aposta.getApostaRifa().getRifa().getQtdCotas() : lstApostas.size();

        // The arguments are positional and must keep JogoBody's constructor order; Localidade_ID
        // fills two positions and agora fills two.
        JogoBody jogoBody = new JogoBody(config.getLocalidade_ID(), serial, config.getStrToken().toString(), config.getLocalidade_ID(),
                agora, dataRifaFormatada, agora, game.getIntNumeroPule(), qtdPosicoes, game.getNumValorTotal(), config.getChrCodigoPonto().toString(),
                config.getChrCodigoOperador().toString(), bitPreDatado, bitInstantaneo, sdtDataVenda, bitDefesaOnline, game.getStrCodigoSeguranca(),
                lstApostas, lstExtracaoData, 1, false, (int) aposta.getApostaRifa().getRifa().getRifa_ID(), false, game.getLstAposta().get(0).getVchPuleOrigem());

        jogoBody.setIntPercentualBonus(localidade.getIntPercBonus());
        // Every new body starts without pre-validation; the server reply decides whether payment
        // comes first.
        jogoBody.setBitPreValidacao(false);

        return jogoBody;
    }

    /**
     * Only sets up the repository and raffle; the view and the bet are supplied later by setView
     * and removeBet.
     */
    public RifaBetPresenter(ApostaRifa apostaRifa) {
        this.contexto = new LotteryConfigRepositoryImpl();
        this.apostaRifa = contexto.applyGameType(apostaRifa);
    }

    /**
     * Launches payment for the total and pule number with the filtered payment methods, passing
     * jogoBody along; the status becomes PENDENTE_PAGAMENTO once the launch call returns.
     */
    private void iniciarPagamento(double total, long numero) {
        PaymentLauncher paymentLauncher = new PaymentLauncher();

        List<BetOption> options = ConfigSync.filterPaymentMethods(contexto.getPaymentMethods(), true);
        BetRequest betRequest = new BetRequest(view.getContext(), options, total, numero);

        BetRequest.ResultListener resultListener = new BetRequest.ResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // A non-empty buffer is turned into transaction data under DadosPagamento, the
                // extra onActivityResult reads.
                if (data.getStringExtra("buffer") != null && data.getStringExtra("buffer").length() > 0) {
                    data.putExtra("DadosPagamento", ConfigSync.buildTransaction(data.getStringExtra("buffer"), requestCode));
                }

                // Request code 0 is forced so the presenter takes its payment branch whatever code
                // the payment screen used.
                RifaBetPresenter.this.onActivityResult(0, resultCode, data);
            }

            @Override
            public void onResultCode(int resultCode, Intent data) {
                // Clears any earlier GUID so only a -4 result in this round can set one.
                jogoBody.setVchGuidPreValidacao("");

                // Qualquer resultado diferente de -2 reabre o pagamento.
                if (resultCode != -2) {
                    // Result -4 with a GUID carries that GUID into the retried payment, so a later
                    // server error is reported as payment taken.
                    if (resultCode == -4 && StringUtils.isNotEmpty(data.getStringExtra("guidPreValidacao"))) {
                        jogoBody.setVchGuidPreValidacao(data.getStringExtra("guidPreValidacao"));
                    }

                    iniciarPagamento(view.getTotalValue(), apostaEnvio.getIntNumeroPule());
                } else {
                    view.showLoader(false);
                }
            }
        };

        betRequest.setGame(jogoBody);
        betRequest.setSelection(resultListener);

        paymentLauncher.configure(betRequest);
        paymentLauncher.launchPayment();
        setStatus(Transacao.eTransacaoStatus.PENDENTE_PAGAMENTO);
    }

    /**
     * With zerarHora true, the time of day is cut to midnight of the current date.
     */
    private Date getDataAtual(boolean zerarHora) {
        Calendar c = Calendar.getInstance();

        if (zerarHora) {
            c.set(Calendar.HOUR_OF_DAY, 00);
            c.set(Calendar.MINUTE, 00);
            c.set(Calendar.SECOND, 00);
            c.set(Calendar.MILLISECOND, 00);
        }

        return c.getTime();
    }

    /**
     * For each Aposta in the send model, a new receipt is built and jogoBody is sent once; the
     * body itself was built from the first Aposta only.
     */
    private void enviarJogo(ApostaEnvioModel game, PagamentoTransacao pagamento) {
        ConfiguracaoLocalidade localidade = contexto.getLocalityConfig();
        MitsConfig config = contexto.getConfig();

        for (Aposta aposta : game.getLstAposta()) {
            Extracao extracao = aposta.getApostaRifa().getExtracao();

            // Without a gateway client nothing is sent and the user is asked to authenticate
            // again.
            if (SportingApplication.getGatewayClient() != null) {
                // Here the fallback is the current moment; only the formatted date is used, so it
                // matches buildJogoBody's fallback.
                Date dataRifa = new Date();

                try {
                    dataRifa = DateUtils.parseDate(aposta.getApostaRifa().getSdtDataRifa(), "dd/MM/yyyy");
                } catch (ParseException e) {
                }

                String dataRifaFormatada = DateFormatUtils.format(dataRifa, "yyyy-MM-dd");

                List<ExtracaoDataAposta> lstExtracaoData = new ArrayList<>();
                ExtracaoDataAposta extracaoData = new ExtracaoDataAposta();
                extracaoData.setTnyExtracao(extracao.getTnyExtracao());
                extracaoData.setSdtData(dataRifaFormatada);
                lstExtracaoData.add(extracaoData);

                List<Extracao> lstExtracao = new ArrayList<>();
                lstExtracao.add(extracao);

                comprovante = new Comprovante();
                comprovante.setLstApostas(game.getLstAposta());
                comprovante.setLstExtracaoDataSelecionada(lstExtracaoData);
                comprovante.setLstExtracao(lstExtracao);
                comprovante.setStrDataJogo(dataRifaFormatada);
                comprovante.setNumeroPuleInicial(game.getIntNumeroPule());
                comprovante.setStrCodigoSeguranca(game.getStrCodigoSeguranca());
                comprovante.setConfig(config);
                comprovante.setConfigLocalidade(localidade);
                comprovante.setContext((Context) view);
                comprovante.setIntPercentualBonus(localidade.getIntPercBonus());

                // Collects each distinct message ID from bet types whose Mensagem_ID is above 0.
                List<Long> lstMensagens = ListFunctions.filterMapDistinct(game.getLstAposta(), x -> temMensagem(x), x -> getMensagemId(x));

                if (lstMensagens.size() > 0) {
                    comprovante.setLstMensagens(contexto.getMessages(lstMensagens));
                }

                jogoBody.setIntPercentualBonus(comprovante.getIntPercentualBonus());

                // Payment data goes into the body; the first payment entry supplies the payment
                // method and its group.
                if (pagamento != null) {
                    jogoBody.setPagamentoTransacao(pagamento);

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

                // The receipt buffer is embedded for WhatsApp delivery or when remote printing is
                // allowed; if building it throws, the bet is still sent without it.
                if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp
                        || comprovante.getConfigLocalidade().getBitPermiteImpressaoRemota() == 1) {
                    try {
                        RifaReceiptPrinter rifaReceiptPrinter = new RifaReceiptPrinter(comprovante);

                        jogoBody.setStrComprovante(rifaReceiptPrinter.getBufferImpressao());
                    } catch (Exception e) {
                    }
                }

                JogoRequest jogoRequest = new JogoRequest(jogoBody);

                try {
                    jogoRequest.transJogo(jogoCallback);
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

    /**
     * Payment runs only when methods exist and one must be chosen; otherwise the bet is sent with
     * no payment data.
     */
    private void verificarEEnviar(ApostaEnvioModel game) {
        if (PaymentLauncher.hasAvailableMethods()) {
            if (PaymentLauncher.requiresMethodSelection()) {
                apostaEnvio = game;
                iniciarPagamento(view.getTotalValue(), apostaEnvio.getIntNumeroPule());
            } else {
                enviarSemPagamento(game);
            }
        } else {
            enviarSemPagamento(game);
        }
    }

    private void resetView() {
        view.clearFields();
        view.finishScreen();
    }

    /**
     * With exactly one prize value the prizes are applied and the bet is shown and shared;
     * otherwise the view gets the bet through printBet.
     */
    private void atualizarResultado() {
        List<PremioValor> lstValores = getPremioValores();

        if (lstValores.size() == 1) {
            definirPremios(lstValores);

            view.hideKeyboard();
            view.showBet(aposta);
            view.shareBet(aposta);
        } else {
            view.printBet(aposta);
        }
    }

    /**
     * Multiplies each prize value by the quota count, or by the number count when there are no
     * quotas. Prize values 5 and 2 with 3 numbers give 5×3 + 2×3 = 21.
     */
    @Override
    public double getBetLimit() {
        int multiplicador = apostaRifa.getRifa().getQtdCotas() > 0 ? (int) apostaRifa.getRifa().getQtdCotas() : aposta.getLstNumeros().size();
        double total = 0.0d;

        for (PremioValor premioValor : getPremioValores()) {
            total += premioValor.getValor() * multiplicador;
        }

        return total;
    }

    /**
     * Request code 0 is the payment result; any other code only finishes the voucher step without
     * a receipt.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                // Uses the transaction data the payment listener put under DadosPagamento.
                PagamentoTransacao pagamentoTransacao = data.getParcelableExtra("DadosPagamento");
                pagamento = pagamentoTransacao;

                try {
                    enviarAposta(apostaEnvio, pagamentoTransacao);
                } catch (Exception e) {
                    view.showError2("Falha ao enviar aposta.");
                    view.showLoader(false);
                }
            } else {
                view.showLoader(false);
            }
        } else {
            finalizarImpressao(null);
        }
    }

    /**
     * Resends an existing body, or first marks it invalidated and cancelled with the current time
     * when invalidar is true.
     */
    @Override
    public void sendGame(JogoBody game, boolean invalidar) {
        view.showLoader(true);

        if (invalidar) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            final String sdtDataCanceladaServer = sdf.format(new Date());

            game.setBitInvalidada(true);
            game.setBitCancelada(true);
            game.setSdtDataCancelada(sdtDataCanceladaServer);
            setStatus(Transacao.eTransacaoStatus.PENDENTE_INVALIDACAO);
        } else {
            setStatus(Transacao.eTransacaoStatus.PENDENTE_REENVIO);
        }

        JogoRequest jogoRequest = new JogoRequest(game);

        try {
            jogoRequest.transJogo(jogoCallback);
            // The field takes the new body only after transJogo returns without throwing, so a
            // failed call keeps the previous body.
            jogoBody = game;
        } catch (Exception e) {
            e.printStackTrace();

            view.sendGameRequest("Falha ao transmitir jogo.", game);
            view.showLoader(false);

            ErrorLogger.logMessage("Falha ao transmitir jogo.", e.getMessage());
        }
    }

    /**
     * The normal password is accepted only when the initial context is 1 and the LE password only
     * when it is 0, each compared ignoring case.
     */
    @Override
    public boolean validateCode(String code) {
        MitsConfig config = contexto.getConfig();
        ConfiguracaoGeral generalConfig = PrinterSettings.getGeneralConfig();

        return (config.getVchPassword().equalsIgnoreCase(code) && generalConfig.getTnyContextoInicial() == 1)
                || (config.getVchPasswordLE().equalsIgnoreCase(code)) && generalConfig.getTnyContextoInicial() == 0;
    }

    /**
     * Replaces the bet's prizes with the given list and builds one display line per prize as "name
     * - currency value", joined by newlines.
     */
    public void definirPremios(List<PremioValor> lstValores) {
        NumberFormat currency = NumberFormat.getCurrencyInstance();
        aposta.getLstPremioValor().clear();
        aposta.setVchPremioExibicao("");

        for (PremioValor premioValor : lstValores) {
            aposta.getLstPremioValor().add(premioValor);
            String vchPremioExibicao = aposta.getVchPremioExibicao();

            if (vchPremioExibicao != null && vchPremioExibicao.length() > 0) {
                aposta.setVchPremioExibicao(vchPremioExibicao + "\n" + premioValor.getPremioVisualizacao()
                        + " - " + currency.format(premioValor.getValor()));
            } else {
                aposta.setVchPremioExibicao(premioValor.getPremioVisualizacao() + " - " + currency.format(premioValor.getValor()));
            }
        }

        // The total comes from getBetLimit, so it uses PrizeCalculator's values and not the list
        // just stored.
        double total = getBetLimit();
        aposta.setNumValor(total);
        aposta.setNumValorTotal(total);
    }

    /**
     * Only refreshes the display from the current bet; the number list is not cleared here.
     */
    @Override
    public void clearBet() {
        view.showToast(aposta.getVchNumero(), aposta.getLstNumeros().size());
        view.updateSendVisibility(aposta.getLstNumeros().size());
    }

    @Override
    public void sendBet(ApostaEnvioModel game) {
        // jogoBody must exist before verificarEEnviar, since the payment request and both send
        // paths read it.
        jogoBody = buildJogoBody(game);
        startJogo(jogoBody, () -> verificarEEnviar(game));
    }

    public void enviarAposta(ApostaEnvioModel game, PagamentoTransacao pagamento) {
        view.showLoader(true);
        // Sending is deferred through markPendingSend, which runs enviarJogo.
        markPendingSend(() -> enviarJogo(game, pagamento));
    }

    /**
     * With bitFinalizado the entry is closed and results are shown if there are numbers or quotas;
     * otherwise numeros is one entry to validate and add.
     */
    @Override
    public void openGame(String numeros, boolean surpresinha, TipoJogo tipoJogo, boolean bitFinalizado) {
        if (bitFinalizado) {
            if (aposta.getLstNumeros().size() > 0 || apostaRifa.getRifa().getQtdCotas() > 0) {
                atualizarResultado();
            }
        } else {
            if (numeros.length() > 0) {
                String currNumero = "";

                if (aposta.getLstNumeros().size() > 0) {
                    // currNumero is the last number entered, or empty when the list is empty.
                    currNumero = aposta.getLstNumeros().get(aposta.getLstNumeros().size() - 1);
                }

                // Corretor de ponto.
                if (currNumero.length() > 0 && currNumero.contains(".") && numeros.contains(".")) {
                    int index = 0;

                    if (numeros.lastIndexOf(".") == 0) {
                        index = numeros.lastIndexOf(".");
                    } else {
                        index = numeros.lastIndexOf(".") - 1;
                    }

                    numeros = numeros.substring(0, index) + numeros.substring(index);
                    mostrarMensagem(numeros);
                }

                // A lone dot echoes the last number with a dot appended as a warning, or clears
                // the warning when there is no number.
                if (numeros.equals(".")) {
                    if (currNumero.length() == 0) {
                        mostrarMensagem("");
                    } else {
                        mostrarMensagem(aposta.getLstNumeros().get(aposta.getLstNumeros().size() - 1) + ".");
                    }
                } else {
                    // split drops trailing empty strings, so "12.34." counts 1 dot. "12.34.56"
                    // counts 2, and the last dot is removed, giving "12.3456".
                    int qtdPontos = numeros.split("\\.").length - 1;

                    if (qtdPontos > 1) {
                        int ultimoPonto = numeros.lastIndexOf(".");
                        numeros = numeros.substring(0, ultimoPonto) + numeros.substring(ultimoPonto + 1);
                    }

                    // Dotted sequences whose length is not valid are dropped with no message.
                    if (numeros.contains(".")) {
                        if (BetNumberValidator.isValidDoubleLength(tipoJogo, numeros)) {
                            // A duplicate only clears the warning; the list is left unchanged.
                            if (aposta.getLstNumeros().contains(numeros)) {
                                mostrarMensagem("");
                            } else {
                                String erro = BetNumberValidator.validateSequencia(tipoJogo, numeros);

                                if (erro.equals("")) {
                                    numeros = BetNumberValidator.padSequence(tipoJogo, numeros);
                                    // A dotted sequence replaces the last entered number instead
                                    // of adding a new one (it is added when the list is empty), so
                                    // the whole display string is rebuilt from the list.
                                    if (aposta.getLstNumeros().size() == 0) aposta.getLstNumeros().add(numeros);
                                    else aposta.getLstNumeros().set(aposta.getLstNumeros().size() - 1, numeros);
                                    String exibicao = "";

                                    for (String numero : aposta.getLstNumeros()) {
                                        exibicao += BetDescriber.applySeparator(numero, tipoJogo) + " ";
                                    }

                                    aposta.setVchNumero(exibicao);
                                    aposta.setVchNumeroExibicao(exibicao);
                                    mostrarMensagem("");
                                } else {
                                    view.showError2(erro);
                                }
                            }
                        }
                    } else {
                        if (BetNumberValidator.isValidLengthWithFixed(tipoJogo, numeros, bitFinalizado) || surpresinha || bitFinalizado) {
                            if (aposta.getLstNumeros().contains(numeros)) {
                                mostrarMensagem("");
                            } else {
                                String erro = BetNumberValidator.validateNumero(tipoJogo, numeros);

                                if (erro.equals("")) {
                                    // Non-dotted numbers are appended to the existing display
                                    // string, which restarts from empty when the list is empty.
                                    String exibicao = aposta.getLstNumeros().size() > 0 ? aposta.getVchNumero() : "";
                                    exibicao += BetDescriber.applySeparator(numeros, tipoJogo) + " ";
                                    aposta.setVchNumero(exibicao);
                                    aposta.setVchNumeroExibicao(aposta.getVchNumero());
                                    BetNumbers.addNumber(aposta, numeros, surpresinha);

                                    // A quote message is shown through showError2, but the number
                                    // has already been added and stays.
                                    String mensagem = BetNumberValidator.getCotacaoMessage(aposta.getTipoJogo(), numeros);

                                    if (mensagem.length() > 0) {
                                        view.showError2(mensagem);
                                    }

                                    mostrarMensagem("");
                                } else {
                                    view.showError2(erro);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the bet's prizes with each value times the multiplier. With bitMultQtdPremios set,
     * value 2 and multiplier 3 give 6 per bet and, for 4 listed prizes, 24 in total; otherwise
     * both fields become 6.
     */
    @Override
    public Aposta getBet(int multiplicador) {
        List<PremioValor> lstValores = getPremioValores();
        java.text.NumberFormat currency = java.text.NumberFormat.getCurrencyInstance();
        aposta.getLstPremioValor().clear();

        for (PremioValor premioValor : lstValores) {
            double valor = premioValor.getValor() * multiplicador;

            if (aposta.getTipoJogo().getBitMultQtdPremios() == 1) {
                premioValor.setValorPorAposta(valor);
                premioValor.setValor(valor * premioValor.getListaPremios().size());
            } else {
                premioValor.setValor(valor);
                premioValor.setValorPorAposta(valor);
            }

            premioValor.setSntQtdMultiploValorFixo(multiplicador);
            aposta.getLstPremioValor().add(premioValor);
        }

        return aposta;
    }

    /**
     * Starts a fresh bet for the given pule with the raffle's game type, dropping any numbers and
     * prizes.
     */
    @Override
    public void removeBet(long pule) {
        aposta = new Aposta();
        aposta.setIntNumeroPule(pule);
        aposta.setTipoJogo(apostaRifa.getTipoJogo());
    }

    /**
     * Asks the server to draw multiplicador numbers for this raffle after checking the count
     * against the game type's minimum and maximum; the reply goes to sorteioCallback.
     */
    @Override
    public void removeAt(int multiplicador) {
        view.showLoader(true);

        try {
            boolean bitQuantidadeValida = FixedPrizeDialog.isPlayerCountValid(aposta.getTipoJogo(), multiplicador);

            if (!bitQuantidadeValida) {
                view.showError2(String.format("Aposta inválida. Mínimo de %s e máximo de %s números.", aposta.getTipoJogo().getIntQtdMinPule(), aposta.getTipoJogo().getIntQtdMaxPule()));
                view.showLoader(false);
                return;
            }

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            // The raffle date is parsed from dd/MM/yyyy and sent as yyyy-MM-dd; a parse failure
            // lands in the outer catch.
            Date dataRifa = simpleDateFormat.parse(apostaRifa.getSdtDataRifa());

            MitsConfig mitsConfig = contexto.getConfig();
            SorteioRifaBody body = new SorteioRifaBody(Long.toString(mitsConfig.getLocalidade_ID()), DeviceInfo.getSerialFromConfig(), formatter.format(dataRifa), (int) aposta.getIntNumeroPule(), multiplicador, (int) apostaRifa.getRifa().getRifa_ID());
            body.setTnyExtracao((int) apostaRifa.getExtracao().tnyExtracao);

            SorteioRifaRequest sorteioRifaRequest = new SorteioRifaRequest(body);

            try {
                sorteioRifaRequest.transSorteioRifa(sorteioCallback);
            } catch (Exception e) {
                e.printStackTrace();

                new ErroOdin("001", "Falha ao realizar enviar aposta.");
                view.showLoader(false);
            }
        } catch (Exception e) {
            e.printStackTrace();

            new ErroOdin("001", "Falha ao realizar enviar aposta.");
            view.showLoader(false);
        }
    }

    private void mostrarMensagem(String mensagem) {
        view.showWarning(mensagem);
    }

    /**
     * Stores the send model so later steps see the same one, then sends with no payment data.
     */
    private void enviarSemPagamento(ApostaEnvioModel game) {
        apostaEnvio = game;
        enviarAposta(game, null);
    }

    private static boolean temMensagem(Aposta x) {
        return x.getTipoJogo().getMensagem_ID() > 0;
    }

    private static Long getMensagemId(Aposta x) {
        return x.getTipoJogo().getMensagem_ID();
    }

    /**
     * Finishes through printJogoVoucher with the current body; a null printer means no receipt,
     * and completion resets and closes the screen.
     */
    private void finalizarImpressao(ReceiptPrinter receiptPrinter) {
        printJogoVoucher(view.getContext(), jogoBody, receiptPrinter, () -> resetView());
    }

    @Override
    public void setLoading(Boolean processando) {
        this.processando = processando;
    }

    /**
     * Returns the general configuration's initial context value, the same value validateCode
     * checks.
     */
    @Override
    public int getCount() {
        ConfiguracaoGeral generalConfig = PrinterSettings.getGeneralConfig();
        return generalConfig.getTnyContextoInicial();
    }

    /**
     * Drops the view reference; setView must run again before any method or callback that uses the
     * view.
     */
    @Override
    public void refreshScreen() {
        view = null;
    }

    @Override
    public ApostaRifa getCurrentBet() {
        return apostaRifa;
    }

    /**
     * Returns fixed prize values from PrizeCalculator for the current bet type, wrapped in a new
     * list on each call.
     */
    public ArrayList<PremioValor> getPremioValores() {
        return new ArrayList<PremioValor>(PrizeCalculator.buildFixedPremios(aposta.getTipoJogo()));
    }

    @Override
    public boolean isEnabled() {
        return processando;
    }

    @Override
    public void setView(BetScreenView view) {
        this.view = view;
    }
}
