/*
 * Runs the submission of a cart of contest bets from validation to receipt. salvarAposta checks
 * the cart through validarEnvio, then enviarAposta builds the JogoBody and hands control to the
 * inherited startJogo. From there the flow either launches a payment (its result returns through
 * onActivityResult) or goes straight to transmitirJogo, which builds the Comprovante and sends the
 * request. transmissaoCallback interprets the server reply: it cancels on errors, removes exceeded
 * bets on a defense reply, or records the pule and prints or sends the receipt. The fields
 * jogoBody, model, comprovante and vias carry one submission across these asynchronous steps, so
 * jogoBody must be built before any payment or send. Helper lookups list the contests and draw
 * rounds that are still open for sale.
 */
package app.jogo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import app.betting3.CachedState;
import app.betting3.ErrorLogger;
import app.betting3.ExtractionRules;
import app.betting3.ImpressoraHelper;
import app.betting3.ListFunctions;
import app.betting3.LocationTracker;
import app.betting3.MensagemMobileQuery;
import app.betting3.BetDescriber;
import app.betting3.PuleSender;
import app.bets.DeviceInfo;
import app.betting4.BetOption;
import app.betting4.BetRequest;
import app.promotion.PromotionHelper;
import app.sync2.ConfigSync;
import app.transaction.TransactionFlow;
import api.ApiClient;
import payment.PaymentLauncher;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter2;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter3;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoSorteio;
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

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Stage changes go through the inherited TransactionFlow calls (startJogo, markPendingSend,
 * markPendingConfirm, setStatus, cancelTransacao, printJogoVoucher). The instance holds the state
 * of only one submission at a time.
 */
public class JalveDorPresenter extends TransactionFlow implements JogoPresenter {

    private JogoView view;
    private JogoRepository configService;
    /**
     * Built by enviarAposta, changed by the payment listener and transmitirJogo, replaced by
     * confirmarJogo, and set to null after a print attempt and in resetarJogo. The callback treats
     * null as a reason not to print.
     */
    private JogoBody jogoBody = null;
    /**
     * Stored only when a payment method must be chosen, so onActivityResult can send it after the
     * payment activity returns.
     */
    private ApostaConcursoEnvioModel model;
    /**
     * Set through setProcessando and passed to BetDescriber.checkPuleAmount in validarEnvio.
     */
    private Boolean pagamentoConfirmado = false;
    /**
     * Created fresh in transmitirJogo and read by the response callback, so the callback depends
     * on a prior transmitirJogo in this instance.
     */
    private Comprovante comprovante;
    /**
     * Extra receipt copies still allowed. It is seeded from getNumViasExtras after a successful
     * print and counted down by imprimirComprovante.
     */
    private long vias;
    /**
     * Game type sent instead of the bet's own type whenever the bet is flagged as Mega Bola; see
     * criarApostaServiceModel.
     */
    private final int codigoMegaBola = 7778;

    /**
     * Shared by transmitirJogo and confirmarJogo, so first sends, resends and cancellations all
     * end in the same handling.
     */
    private Callback<JogoResponse> transmissaoCallback = new Callback<JogoResponse>() {
        @Override
        public void onResponse(Call<JogoResponse> call, final Response<JogoResponse> response) {
            // Response handling is handed to the inherited markPendingConfirm as a runnable, not
            // run directly here.
            markPendingConfirm(() -> handleResponse(response));
        }

        private void handleResponse(Response<JogoResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));
            // Count 2 is written for every response that reaches this method; onFailure writes 3
            // instead.
            CachedState.getInstance().setCount(2);

            // Only an HTTP 200 with a body is interpreted. Anything else only shows a
            // communication error and changes no transaction status.
            if (response.body() != null && response.code() == 200) {
                if (response.body().isError()) {
                    // Error replies are checked in order: the invalidation-failure flag first,
                    // then whether a pre-validation GUID exists, and otherwise a plain cancel.
                    if (response.body().isBitFalhaInvalidacao()) {

                        // The reason text marks a duplicate send. The localidade settings are then
                        // refreshed with the parameter version the server returned.
                        cancelWithReason("Falha de envio duplicado");
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(getConfiguracaoLocalidade(),
                                response.body().vchVersaoParametros);
                        view.showTitle(response.body().getStrErrorMessage());

                    } else if (jogoBody.getVchGuidPreValidacao() != null &&
                            jogoBody.getVchGuidPreValidacao().length() > 0) {

                        // A non-empty pre-validation GUID means payment already went through, so
                        // the user is told to contact the center. The parameter version is reset
                        // to "0" rather than taken from the reply.
                        cancelWithReason("Falha com pagamento realizado." +
                                response.body().getStrErrorMessage());

                        ImpressoraHelper.atualizaConfiguracoesLocalidade(getConfiguracaoLocalidade(), "0");

                        view.showTitle("O pagamento foi realizado mas não foi possível " +
                                "completar a transação. Entre em contato com a central\n\n" +
                                response.body().getStrErrorMessage());

                    } else {
                        cancelTransacao();

                        view.showError2(response.body().getStrErrorMessage());
                        view.showLoader(false);
                    }
                } else {
                    // intRetorno picks one of three paths: DefesaOnline removes exceeded bets, Ok
                    // completes the sale, and any other value cancels.
                    if (response.body().intRetorno == ApiClient.ResponseCode.DefesaOnline.value) {
                        setStatus(Transacao.eTransacaoStatus.DEFESA);
                        exibirApostasExcedidas(response.body());

                    } else if (response.body().intRetorno == ApiClient.ResponseCode.Ok.value) {
                        // Records the last pule used. Offline it is the first pule plus
                        // intQtdConcursos, e.g. 1000 + 3 = 1003. Online it is the first pule plus
                        // the selected extractions minus one, e.g. 1000 + (3 − 1) = 1002. In
                        // offline mode the extraction list here is still the one built from the
                        // model.
                        if (view.isModoOffline())
                            configService.setUltimaPule(response.body().intNumeroPule +
                                    (comprovante.getIntQtdConcursos()));
                        else
                            configService.setUltimaPule(
                                    response.body().intNumeroPule +
                                            (comprovante.getLstExtracaoDataSelecionada().size() - 1)
                            );

                        // Replaces the locally assigned starting pule set in transmitirJogo with
                        // the number the server issued.
                        comprovante.setNumeroPuleInicial(response.body().intNumeroPule);

                        ImpressoraHelper.atualizaConfiguracoesLocalidade(getConfiguracaoLocalidade(),
                                response.body().vchVersaoParametros);

                        // Messages are looked up by the extraction codes of the selected
                        // extractions. This runs before the offline branch replaces that list, and
                        // the replacement entries carry no extraction code.
                        comprovante.setMensagensExts(MensagemMobileQuery.getMensagens(
                                ListFunctions.map(comprovante.getLstExtracaoDataSelecionada(),
                                        ExtracaoDataAposta::getTnyExtracao)
                        ));

                        // A cancelled body, set by confirmarJogo when cancelling, skips printing
                        // and goes straight to the voucher with no printer.
                        if (jogoBody != null && !jogoBody.getBitCancelada()) {
                            if (view.isModoOffline()) {
                                // Offline, the receipt's extractions are rebuilt from the server
                                // arrays. arrHorariosConcursos must be at least as long as
                                // arrConcursos, and each entry needs a space. This code sits
                                // outside the try below, so its exceptions are not turned into a
                                // print failure.
                                List<ExtracaoDataAposta> listaExtracoes = new ArrayList<>();
                                for (int i = 0; i < response.body().arrConcursos.length; i++) {
                                    ExtracaoDataAposta extracao = new ExtracaoDataAposta();
                                    extracao.setSdtData(response.body().arrHorariosConcursos[i]);
                                    // The text after the first space becomes the draw time; for
                                    // example, a value holding a date, a space and a time gives
                                    // the time part.
                                    extracao.setStrConcursoHorarioSorteio(response.body().arrHorariosConcursos[i].split(" ")[1]);
                                    extracao.setIntNumeroConcurso((long) response.body().arrConcursos[i]);
                                    listaExtracoes.add(extracao);
                                }

                                comprovante.setLstExtracaoDataSelecionada(listaExtracoes);
                            }

                            ReceiptPrinter printer;

                            // Two flags pick one of four printers: the platform check, and whether
                            // the first bet in the view has a category item.
                            if (SportingApplication.getInstance().isSmartRed()) {
                                if (view.getApostas().get(0).getApostaJogoCategoriaItem() != null)
                                    printer = new app.receipt.BetReceiptPrinter(comprovante);
                                else
                                    printer = new app.receipt.ReceiptPrinter2(comprovante);
                            } else {
                                if (view.getApostas().get(0).getApostaJogoCategoriaItem() != null)
                                    printer = new ReceiptPrinter2(comprovante);
                                else
                                    printer = new ReceiptPrinter3(comprovante);
                            }

                            // Security codes, QR data and the authorizer message from the reply
                            // are attached before the printer renders anything.
                            printer.setArrCodigoSeguranca(response.body().arrCodigoSeguranca);
                            printer.setArrQrCode(response.body().arrQrCode);
                            printer.setArrQrCodeAutorizador(response.body().vchURLQrCodeAutorizador);
                            printer.setMensagemAutorizador(response.body().vchMensagemAutorizador);

                            try {
                                // When multiple copies are configured, the view shows the receipt
                                // again after printing so more copies can be requested, instead of
                                // finishing right away.
                                boolean segundaVia = configService.hasMultiplasVias();
                                // The config value indexes GroupingMode.values(), so it must be a
                                // valid ordinal. An out-of-range value throws and ends in the
                                // print-failure branch below.
                                int tipoImpressao = (int) configService.getConfiguracaoLocalidade().getBitImpressaoAgrupadaMultExt();

                                // Delivery type is a static setting on ReceiptPrinter. If it is
                                // neither printed nor WhatsApp, this block produces no receipt and
                                // only the finally step runs.
                                if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
                                    printer.imprimirComprovante(ReceiptPrinter.GroupingMode.values()[tipoImpressao]);
                                    if (response.body().objPromocao != null) {
                                        PromotionHelper.printPromotion(response.body().objPromocao);
                                        // A printed promotion consumes its own pule, so the last
                                        // pule becomes it, e.g. promotion pule 1005 → 1005.
                                        // This overrides the value set above.
                                        configService.setUltimaPule(response.body().objPromocao.getIntNumeroPule());
                                    }
                                    if (segundaVia) {
                                        vias = configService.getNumViasExtras();
                                        view.mostrarComprovante(comprovante);
                                    } else {
                                        // mostrarComprovante reads jogoBody before the finally
                                        // step below clears it.
                                        mostrarComprovante(printer);
                                    }
                                } else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {
                                    // The receipt is rendered without printing, sent through
                                    // PuleSender along with the request body, then shown on
                                    // screen.
                                    printer.gerarComprovante();
                                    PuleSender.sendReceipt(jogoBody, printer);
                                    view.showReceipt(printer);
                                }
                            } catch (Exception e) {
                                // Any exception while printing marks the status FALHA_IMPRESSAO,
                                // yet the user is told the transaction went through. Confirming
                                // the dialog calls finishReceipt.
                                Log.d("WS:Concurso", String.valueOf(e.getMessage()));

                                ErrorLogger.logMessage("Falha ao imprimir comprovante de concurso.", e.getMessage());

                                setStatus(Transacao.eTransacaoStatus.FALHA_IMPRESSAO);
                                view.showConfirmDialog("Atenção",
                                        "Transação Efetivada! Se a impressão não saiu corretamente entre em contato com suporte.",
                                        false, () -> finishReceipt(), null);
                            } finally {
                                // Runs after either delivery branch and after the catch. A
                                // finishReceipt fired later from the dialog therefore passes a
                                // null jogoBody.
                                jogoBody = null;
                            }
                        } else mostrarComprovante(null);
                    } else {
                        // Reached for an intRetorno that is neither DefesaOnline nor Ok.
                        cancelTransacao();

                        view.showError2("Falha ao finalizar transação. " +
                                "Entre em contato com o suporte.");
                        view.showLoader(false);
                    }
                }
            } else {
                view.showError2("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }
        }

        // Used as the confirm action of the print-failure dialog; it finishes with no printer.
        private void finishReceipt() {
            mostrarComprovante(null);
        }

        @Override
        public void onFailure(Call<JogoResponse> call, Throwable t) {
            // Network or conversion failure: status becomes ERRO and the view receives the unsent
            // body together with the message.
            setStatus(Transacao.eTransacaoStatus.ERRO);

            view.enviarJogo("Falha ao transmitir jogo.", jogoBody);
            view.showLoader(false);

            CachedState.getInstance().setCount(3);
            // A null throwable is tolerated; only a non-null one is logged.
            if (t != null) {
                ErrorLogger.logMessage("Falha ao transmitir jogo.", t.toString());
            }
        }
    };

    /**
     * Copies the contest's extraction code, date, ID, draw time and contest number into the
     * extraction form used by the request body and the receipt.
     */
    private static ExtracaoDataAposta converterConcursoParaExtracao(ConcursoData ced) {
        ExtracaoDataAposta ext = new ExtracaoDataAposta();
        ext.setTnyExtracao(ced.getTnyExtracao());
        ext.setSdtData(ced.getSdtData());
        ext.setConcursoData_ID(ced.getConcursoData_ID());
        ext.setStrConcursoHorarioSorteio(ced.getVcHorarioSorteio());
        ext.setIntNumeroConcurso(ced.getIntNumeroConcurso());
        return ext;
    }

    /**
     * Payment is launched only when methods exist and one must be chosen. Both other cases send
     * directly with no payment transaction. The model is kept only on the payment path.
     */
    private void verificarAutenticacao(ApostaConcursoEnvioModel model) {
        if (PaymentLauncher.hasAvailableMethods()) {
            if (PaymentLauncher.requiresMethodSelection()) {
                this.model = model;
                iniciarPagamento(view.getTotalValue(), this.model.getIntNumeroPule());
            } else {
                enviarSemTransacao(model);
            }
        } else {
            enviarSemTransacao(model);
        }
    }

    /**
     * Parses the contest date and asks ExtractionRules for the extractions of that date. The
     * contest is kept only if one of them has the same extraction code. A date that fails to parse
     * returns true, so the contest is kept.
     */
    private static boolean isConcursoNaData(SimpleDateFormat format, ConcursoData model) {
        try {
            final Date data = format.parse(model.getSdtData());
            final List<Extracao> extracaoConcurso = ExtractionRules.listExtractions(data, 0L, 1L,
                    0L, 0L);
            Extracao temp = ListFunctions.findFirst(extracaoConcurso,
                    e -> mesmaExtracao(model, e));

            return temp != null;

        } catch (ParseException ignored) {

        }

        return true;
    }

    /**
     * Builds the request body from the stored MitsConfig, the model's bets and contests, and the
     * view's copy count.
     */
    private JogoBody montarJogoBody(ApostaConcursoEnvioModel model) {
        MitsConfig cfg = configService.getMitsConfig();

        String dataAtual = DateFormatUtils.format(
                new Date(),
                "yyyy-MM-dd HH:mm:ss"
        );

        // Uses the first bet's game date as the next-draw date, so the bet list must not be empty;
        // validarEnvio enforces this on the salvarAposta path.
        String dataProximoSorteio = model.getLstAposta().get(0).getSdtDataJogo();

        List<ExtracaoDataAposta> extracoesSelecionadas = ListFunctions.map(model.getLstConcursoData(),
                JalveDorPresenter::converterConcursoParaExtracao);

        // mapIndexed passes each bet's position, which becomes its intIndiceInput.
        List<ApostaServiceModel> apostasSelecionadas = ListFunctions.mapIndexed(model.getLstAposta(),
                this::criarApostaServiceModel);

        // Total per unit: offline it is divided by the view's copy count, online by the number of
        // contests. For example, 30 over 3 contests gives 10.
        double valorTotal = (model.getNumValorTotal() / (view.isModoOffline() ?
                view.getQuantidadeVias() :
                model.getLstConcursoData().size()));

        // Positional constructor, so the argument order must match JogoBody exactly. The
        // localidade ID, the current time and the next-draw date each appear in two slots.
        JogoBody jb = new JogoBody(
                cfg.getLocalidade_ID(),
                DeviceInfo.getSerialFromConfig(),
                cfg.getStrToken().toString(),
                cfg.getLocalidade_ID(),
                dataAtual,
                dataProximoSorteio,
                dataAtual,
                model.getIntNumeroPule(),
                apostasSelecionadas.size(),
                valorTotal,
                cfg.getChrCodigoPonto().toString(),
                cfg.getChrCodigoOperador().toString(),
                false,
                false,
                dataProximoSorteio,
                true,
                model.getStrCodigoSeguranca(),
                apostasSelecionadas,
                extracoesSelecionadas,
                1,
                false,
                false,
                model.getLstAposta().get(0).getVchPuleOrigem()
        );

        if (model.getLstConcursoData() != null && model.getLstConcursoData().size() > 0) {
            // The contest number comes from the first contest only.
            jb.setIntNumeroConcurso(model.getLstConcursoData().get(0).getSntConcurso());
        }

        int tipoImpressao = (int) configService.getConfiguracaoLocalidade().getBitImpressaoAgrupadaMultExt();
        // Child association is enabled only for the grouped print mode.
        jb.setBlnAssociaFilhos(tipoImpressao == ReceiptPrinter.GroupingMode.eAgrupado.tipoImpressao);

        jb.setIntQtdConcursos(view.getQuantidadeVias());
        // A fresh body starts without pre-validation; a GUID may be attached later by the payment
        // flow.
        jb.setBitPreValidacao(false);

        return jb;
    }

    /**
     * Offers the filtered payment methods for the given total and pule, attaches jogoBody to the
     * request, and launches the payment. The status becomes PENDENTE_PAGAMENTO only after
     * launchPayment returns.
     */
    private void iniciarPagamento(double total, long intNumeroPule) {
        PaymentLauncher launcher = new PaymentLauncher();
        List<BetOption> lstMeioPagamento = ConfigSync.filterPaymentMethods(
                configService.getMeiosPagamento(),true);

        BetRequest betRequest = new BetRequest(view.getContext(), lstMeioPagamento, total,
                intNumeroPule);

        BetRequest.ResultListener listener = new BetRequest.ResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // When the payment app returns a non-empty "buffer", it is turned into a
                // PagamentoTransacao and attached as "DadosPagamento". Without it, the intent is
                // forwarded unchanged, and a RESULT_OK then sends with a null transaction.
                if (data.getStringExtra("buffer") != null && data.getStringExtra("buffer").length() > 0) {
                    String buffer = data.getStringExtra("buffer");
                    PagamentoTransacao transacao = ConfigSync.buildTransaction(buffer, requestCode);

                    data.putExtra("DadosPagamento", transacao);
                }

                // requestCode is forced to 0 so this presenter's onActivityResult treats the
                // intent as a payment result.
                JalveDorPresenter.this.onActivityResult(0, resultCode, data);
            }

            @Override
            public void onResultCode(int resultCode, Intent data) {
                // The GUID is cleared before every result code. Only code -4 with a non-empty
                // "guidPreValidacao" extra sets it again.
                jogoBody.setVchGuidPreValidacao("");

                // Code -2 only hides the loader. Code -5 carries a JogoResponse under "defesa" and
                // goes to the exceeded-bets handling. Any other code relaunches the payment.
                if (resultCode == -2) {
                    view.showLoader(false);

                } else if (resultCode == -5) {
                    JogoResponse response = data.getParcelableExtra("defesa");

                    setStatus(Transacao.eTransacaoStatus.DEFESA);
                    exibirApostasExcedidas(response);
                } else {
                    if (resultCode == -4 && StringUtils.isNotEmpty(
                            data.getStringExtra("guidPreValidacao")
                    )) jogoBody.setVchGuidPreValidacao(data.getStringExtra("guidPreValidacao"));

                    // Relaunches with the view's current total and the stored model's pule, so the
                    // payment repeats until a terminal code or an activity result arrives.
                    iniciarPagamento(view.getTotalValue(), model.getIntNumeroPule());
                }
            }
        };

        betRequest.setGame(jogoBody);
        betRequest.setSelection(listener);

        launcher.configure(betRequest);

        launcher.launchPayment();
        setStatus(Transacao.eTransacaoStatus.PENDENTE_PAGAMENTO);
    }

    /**
     * Iterates a copy of the view's bets, so the loop does not depend on what removerAposta does
     * to the view's own list. A bet matches an exceeded entry on number, prize and game type. Each
     * match is removed and adds one line: game name, display number, prize followed by "P", then
     * the value in the default locale's currency format.
     */
    private void exibirApostasExcedidas(JogoResponse jr) {
        final List<Aposta> listApostas = new ArrayList<>(view.getApostas());
        final List<ApostaOnline> listApostasExcedidas = jr.arrApostaOnline;
        StringBuilder apostasExcedentes = new StringBuilder("Aposta(s) excedida(s): ");

        NumberFormat nf = NumberFormat.getCurrencyInstance();

        for (ApostaOnline ao : listApostasExcedidas) {
            for (Aposta a : listApostas) {
                if (a.getVchNumero().equals(ao.getVchNumero()) && a.getVchPremio().equals(ao.getVchPremio()) && a.getSntTipoJogo() == ao.getSntTipoJogo()) {
                    view.removerAposta(a);

                    apostasExcedentes.append("\n");
                    apostasExcedentes.append(a.getTipoJogo().getVchNome());
                    apostasExcedentes.append(" " + a.getVchNumeroExibicao());
                    apostasExcedentes.append(" " + a.getVchPremio() + "P");
                    apostasExcedentes.append(" " + nf.format(a.getNumValor()));
                }
            }
        }

        view.showLoader(false);
        view.showMessageDialog("ATENÇÃO!", apostasExcedentes.toString());
    }

    /**
     * Maps one cart bet to the service model, using the bet's position as its input index.
     * Surprise, repetition, invalid-pattern and commission fields are always sent as false or
     * zero.
     */
    private ApostaServiceModel criarApostaServiceModel(Aposta a, Integer indice) {
        ApostaServiceModel vo = new ApostaServiceModel();
        vo.setSntQtdMultiploValorFixo(a.getSntQtdMultiploValorFixo());
        vo.setChrSerial(a.getChrSerial());
        vo.setIntNumeroPule(a.getIntNumeroPule());
        vo.setSdtDataJogo(a.getSdtDataJogo());
        vo.setVchNumero(a.getVchNumero());
        vo.setVchPremio(a.getVchPremio());
        vo.setBitSurpresinha(false);
        vo.setIntIndiceInput(indice);
        vo.setBitT((int) a.getBitT());
        vo.setBitRepeticao(0);
        vo.setBitPadraoInvalido(false);
        vo.setNumValorComissao(0.0);
        vo.setNumValorTotal(a.getNumValorTotal());

        // Mega Bola splits the value evenly between the two value fields; for example, 4.00 gives
        // 2.00 and 2.00. The game type is replaced by codigoMegaBola.
        if (a.isBitMegaBola()) {
            vo.setSntTipoJogo((long) codigoMegaBola);
            vo.setNumValorMegaBola(a.getNumValor() / 2);
            vo.setNumValor(a.getNumValor() / 2);
        } else {
            vo.setSntTipoJogo(a.getSntTipoJogo());
            vo.setNumValorMegaBola(0.0);
            vo.setNumValor(a.getNumValor());
        }

        return vo;
    }

    /**
     * Needs a gateway client. It sorts the model's contests in place, builds the Comprovante the
     * callback will read, adds payment data when present, optionally embeds the receipt text, then
     * sends asynchronously.
     */
    private void transmitirJogo(ApostaConcursoEnvioModel model, PagamentoTransacao transacao) {
        if (SportingApplication.getGatewayClient() != null) {

            String dataHoraComp = DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
            String proximoSorteio = model.getLstAposta().get(0).getSdtDataJogo();

            // Dates are compared as strings, which matches chronological order only when the
            // format is fixed-width with the year first.
            Collections.sort(model.getLstConcursoData(), JalveDorPresenter::compararDataConcurso);

            List<ExtracaoDataAposta> extracoes = ListFunctions.map(model.getLstConcursoData(),
                    JalveDorPresenter::converterConcursoParaExtracao);

            comprovante = new Comprovante();
            comprovante.setLstApostas(model.getLstAposta());
            comprovante.setLstExtracaoDataSelecionada(extracoes);
            comprovante.setStrDataJogo(proximoSorteio);
            comprovante.setNumeroPuleInicial(model.getIntNumeroPule());
            comprovante.setStrCodigoSeguranca(model.getStrCodigoSeguranca());

            // Both config lookups take row 0, so each table must hold at least one row or get(0)
            // throws.
            comprovante.setConfig(SportingApplication.getInstance().getDatabase()
                    .getMitsConfigDao().loadAll().get(0));

            comprovante.setConfigLocalidade(SportingApplication.getInstance().getDatabase()
                    .getConfiguracaoLocalidadeDao().loadAll().get(0));

            comprovante.setStrDataHora(dataHoraComp);
            comprovante.setIntQtdConcursos(view.getQuantidadeVias());

            // Collects the message IDs of bets whose game type has an ID above zero; receipt
            // messages are loaded only when at least one exists.
            List<Long> idMensagens = ListFunctions.filterMap(model.getLstAposta(),
                    JalveDorPresenter::temMensagem, JalveDorPresenter::getMensagemId);

            if (idMensagens.size() > 0)
                comprovante.setLstMensagens(configService.findMensagensTipoJogo(idMensagens));

            // jb refers to the same object as jogoBody, so every change below also affects the
            // field.
            JogoBody jb = jogoBody;

            // Only the first payment in the list supplies the payment method, the group and the
            // receipt's group ID.
            if (transacao != null) {
                jb.setPagamentoTransacao(transacao);

                if (transacao.pagamentos != null && transacao.pagamentos.size() > 0) {
                    jb.setTnyMeioPagamentoTransacao(transacao.pagamentos.get(0).tnyFormaPagamento.intValue());
                    jb.setTnyGrupoMeioPagamento(transacao.pagamentos.get(0).idGrupo.intValue());
                    comprovante.setIdGroupPagamento(transacao.pagamentos.get(0).idGrupo);
                }

                // The transaction's GUID replaces any value the payment listener set earlier.
                jb.setVchGuidPreValidacao(transacao.guidPreValidacao);
                jb.setSdtDataHoraTerminal(DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            }

            // The receipt text is embedded for WhatsApp delivery or when remote printing is
            // allowed. Any rendering exception is ignored, and the request goes out without it.
            if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp ||
                    comprovante.getConfigLocalidade().getBitPermiteImpressaoRemota() == 1) {
                try {
                    ReceiptPrinter comprovanteTemp;

                    // Picks only between ReceiptPrinter2 and ReceiptPrinter3 by category item,
                    // with no platform check.
                    if (model.getLstAposta().get(0).getApostaJogoCategoriaItem() != null)
                        comprovanteTemp = new ReceiptPrinter2(comprovante);
                    else
                        comprovanteTemp = new ReceiptPrinter3(comprovante);

                    jb.setStrComprovante(comprovanteTemp.getBufferImpressao());
                } catch (Exception e) {
                }
            }

            JogoRequest request = new JogoRequest(jb);

            try {
                // The reply arrives asynchronously in transmissaoCallback. Only exceptions thrown
                // while starting the call are handled here.
                request.transJogo(transmissaoCallback);
            } catch (Exception ex) {
                ex.printStackTrace();
                view.showError2("Falha ao enviar jogo.");
                view.showLoader(false);
            }
        } else {
            view.showError2("Nenhuma configuração encontrada para autenticação integrada. " +
                    "Favor efetuar configuração.");
            view.showLoader(false);
        }
    }

    @Override
    public void enviarAposta(ApostaConcursoEnvioModel model) {
        // The body is built before startJogo because every later stage reads it from the field.
        jogoBody = montarJogoBody(model);
        startJogo(jogoBody, () -> verificarAutenticacao(model));
    }

    @Override
    public boolean validarApostas(List<Aposta> apostas) {
        boolean possuiBrinde = false;

        for (Aposta aposta : apostas) {
            if (aposta.getBitBrinde()) {
                possuiBrinde = true;
                break;
            }
        }

        return possuiBrinde;
    }

    @Override
    public int contarApostas(List<Aposta> apostas) {
        // Returns the index of the first bet with getBitBrinde set, or -1 if none is set. indexOf
        // finds it by equals, not by the loop position.
        int posicao = -1;
        for (Aposta aposta : apostas) {
            if (aposta.getBitBrinde()) {
                posicao = apostas.indexOf(aposta);
                break;
            }
        }
        return posicao;
    }

    @Override
    public void resetarJogo() {
        // Drops the pending body before clearing and closing the screen, so callbacks that arrive
        // later see null.
        jogoBody = null;
        view.limparCampos();
        view.fecharTela();
    }

    @Override
    public List<ConcursoData> findConcursosPorJogo(long tipoJogo) {
        // The time part of the pattern is literal text, so dataAtual always ends in 00:00, and
        // parsing a date requires that same text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 00:00");

        Date now = Calendar.getInstance().getTime();
        String dataAtual = format.format(now);
        // Minutes since midnight in the default time zone; for example, 14:30 gives 870.
        int horarioMinutos = now.getHours() * 60 + now.getMinutes();

        List<ConcursoData> concursos = configService.findConcursos(dataAtual, horarioMinutos, tipoJogo);

        return ListFunctions.filter(concursos, c -> isConcursoNaData(format, c));
    }

    @Override
    public boolean validarEnvio(ApostaConcursoEnvioModel model) {
        // The loader turns on here. Each failing branch turns it off, while success leaves it on
        // for the send that follows.
        view.showLoader(true);

        if (model.getLstAposta().size() > 0) {
            double valorPreReconhecimento = model.getNumValorTotal();
            double totalSemDesconto = valorPreReconhecimento;

            // Offline, the amount checked is multiplied by the copy count; for example, 10 × 3
            // copies = 30.
            if (view.isModoOffline())
                totalSemDesconto = (valorPreReconhecimento * view.getQuantidadeVias());

            Resources r = view.getContext().getResources();

            // checkPuleAmount decides which of the three message runnables to run. A false result
            // stops the submission.
            Runnable notHigh = () -> mostrarValorElevado(r);
            Runnable notMaxed = () -> mostrarValorMaximo(r);
            Runnable notOverranked = () -> mostrarValorUltrapassado(r);

            if (!BetDescriber.checkPuleAmount(totalSemDesconto,
                    pagamentoConfirmado,
                    notHigh,
                    notMaxed,
                    notOverranked)
            ) {
                view.showLoader(false);
                return false;
            }

            if (!ImpressoraHelper.permiteRecurso()) {
                view.showMessageDialog("Atenção", "Verifique impressora selecionada.");
                view.showLoader(false);
                return false;
            }

            // The view is cast to Context, so the implementation must be one. A pending location
            // send blocks submission.
            LocationTracker tracker = new LocationTracker((Context) view);

            if (tracker.shouldSendLocation()) {
                view.showLoader(false);
                return false;
            }
        } else {
            view.showError2("O carrinho está vazio! Insira uma aposta e tente novamente.");
            view.showLoader(false);
            return false;
        }

        return true;
    }

    /**
     * Both the high-value and the maximum-value warnings go through exibirMensagem, while the
     * exceeded-value case uses showError2.
     */
    private void mostrarValorElevado(Resources r) {
        view.exibirMensagem(r.getString(R.string.vld_valor_elevado));
    }

    private void mostrarValorMaximo(Resources r) {
        view.exibirMensagem(r.getString(R.string.vld_valor_maximo));
    }

    private void mostrarValorUltrapassado(Resources r) {
        view.showError2(r.getString(R.string.vld_valor_ultrapassado));
    }

    /**
     * Completion action passed to printJogoVoucher; it resets and closes the screen.
     */
    private void voltar() {
        resetarJogo();
    }

    /**
     * Ascending by round time: 600 against 900 gives −300, so 600 sorts first.
     */
    private static int compararHorarioSorteioAsc(ConcursoSorteio m, ConcursoSorteio t) {
        return (int) (m.getIntHorarioRodada() - t.getIntHorarioRodada());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 marks a payment result, including results forwarded by the payment listener. On
        // RESULT_OK the stored model is sent with the attached transaction. Any other request code
        // finishes with the voucher.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                PagamentoTransacao transacao = data.getParcelableExtra("DadosPagamento");
                enviarComTransacao(model, transacao);

            } else view.showLoader(false);
        } else mostrarComprovante(null);
    }

    private static int compararHorarioRodada(ConcursoSorteio m, ConcursoSorteio t) {
        return (int) (m.getIntHorarioRodada() - t.getIntHorarioRodada());
    }

    /**
     * Same extraction when the extraction codes are equal.
     */
    private static boolean mesmaExtracao(ConcursoData m, Extracao e) {
        return e.getTnyExtracao() == m.getTnyExtracao();
    }

    private void enviarSemTransacao(ApostaConcursoEnvioModel model) {
        enviarComTransacao(model, null);
    }

    /**
     * Transmission is passed as a runnable to the inherited markPendingSend; a null transaction
     * means no payment data is attached.
     */
    private void enviarComTransacao(ApostaConcursoEnvioModel model, PagamentoTransacao transacao) {
        markPendingSend(() -> transmitirJogo(model, transacao));
    }

    @Override
    public void confirmarJogo(JogoBody jb, boolean cancelandoJogo) {
        view.showLoader(true);

        String datahora = DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");

        if (cancelandoJogo) {
            jb.setBitInvalidada(true);
            jb.setBitCancelada(true);
            jb.setSdtDataCancelada(datahora);
            setStatus(Transacao.eTransacaoStatus.PENDENTE_INVALIDACAO);
        } else {
            setStatus(Transacao.eTransacaoStatus.PENDENTE_REENVIO);
        }

        jb.setSdtDataHoraTerminal(datahora);
        jb.setSntQuantidadeEnvios(jb.getSntQuantidadeEnvios() + 1);

        JogoRequest jogoRequest = new JogoRequest(jb);

        try {
            jogoRequest.transJogo(transmissaoCallback);
            jogoBody = jb;
        } catch (Exception ex) {
            ex.printStackTrace();
            view.enviarJogo("Falha ao transmitir jogo.", jb);
            view.showLoader(false);

            ErrorLogger.logMessage("Falha ao transmitir jogo.", ex.getMessage());
        }
    }

    @Override
    public List<ConcursoData> findConcursosDisponiveis(ConcursoData concursoSelecionado, List<ConcursoSorteio> concursosSorteio) {
        List<ConcursoData> listaConcursos = new ArrayList<>();
        Collections.sort(concursosSorteio, JalveDorPresenter::compararHorarioRodada);

        for (ConcursoSorteio cs : concursosSorteio) {
            ConcursoData concursoData = new ConcursoData();
            concursoData.setConcursoData_ID(cs.getConcursoData_ID());
            concursoData.setSntConcurso(concursoSelecionado.getSntConcurso());
            concursoData.setSdtData(concursoSelecionado.getSdtData());
            concursoData.setVchDescricao(concursoSelecionado.getVchDescricao());
            concursoData.setTnyExtracao(concursoSelecionado.getTnyExtracao());
            concursoData.setSntTipojogo(concursoSelecionado.getSntTipojogo());
            concursoData.setVchMensagemConcurso(concursoSelecionado.getVchMensagemConcurso());
            concursoData.setIntLimiteVenda(concursoSelecionado.getIntLimiteVenda());
            concursoData.setIntNumeroConcurso(concursoSelecionado.getIntNumeroConcurso());
            concursoData.setConcursoData_ID(cs.getConcursoData_ID());
            concursoData.setVcHorarioSorteio(cs.getStrHorarioRodada());
            listaConcursos.add(concursoData);
        }

        return listaConcursos;
    }

    private static boolean temMensagem(Aposta aposta) {
        // Game types with a message ID above zero carry a receipt message.
        return aposta.getTipoJogo().getMensagem_ID() > 0;
    }

    private static Long getMensagemId(Aposta aposta) {
        return aposta.getTipoJogo().getMensagem_ID();
    }

    @Override
    public String getNomeTipoJogo(long sntTipojogo) {
        TipoJogo tipoJogo = configService.findTipoJogo(sntTipojogo);
        // Returns an empty name when the game type is not found.
        return tipoJogo != null ? tipoJogo.getVchNome() : "";
    }

    private static int compararDataConcurso(ConcursoData m, ConcursoData t) {
        return m.getSdtData().compareTo(t.getSdtData());
    }

    @Override
    public void imprimirComprovante(Comprovante comprovante) {
        try {
            comprovante.isSegundaVia = true;

            ReceiptPrinter3 comprovanteTemp = new ReceiptPrinter3(comprovante);
            int tipoImpressao = (int) configService.getConfiguracaoLocalidade()
                    .getBitImpressaoAgrupadaMultExt();

            comprovanteTemp.imprimirComprovante(ReceiptPrinter.GroupingMode.values()[tipoImpressao]);
            vias = vias - 1;

            if (vias > 0)
                view.mostrarComprovante(comprovante);
            else {
                view.showToastMessage("Quantidade de vias ultrapassada.");
                mostrarComprovante(null);
            }

        } catch (Exception ex) {
            Log.d("WS:ImpressaoSegundaVia", String.valueOf(ex.getMessage()));
            view.showError2("Falha ao imprimir segunda via.");
            view.showLoader(false);
        }
    }

    @Override
    public List<ConcursoSorteio> getSorteios(ConcursoData concursoSelecionado) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date data = ImpressoraHelper.dataAtual(false);
        Date dataComAddDias = ImpressoraHelper.dataAtual(true);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dataComAddDias);

        int horarioMinutos = data.getHours() * 60 + data.getMinutes();
        List<ConcursoSorteio> horariosSorteio = configService.findConcursosSorteio(concursoSelecionado);
        List<ConcursoSorteio> horariosSorteioFiltrados = new ArrayList<>();

        for (ConcursoSorteio cs : horariosSorteio) {
            try {
                Date horarioRodada = format.parse(cs.getSdtData());

                if (horarioRodada.after(dataComAddDias))
                    horariosSorteioFiltrados.add(cs);
                else if (horarioRodada.equals(dataComAddDias)) {
                    if (cs.getIntHorarioRodada() >= horarioMinutos)
                        horariosSorteioFiltrados.add(cs);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        Collections.sort(horariosSorteioFiltrados, JalveDorPresenter::compararHorarioSorteioAsc);
        return horariosSorteioFiltrados;
    }

    @Override
    public void salvarAposta(long numeroPule, double total, List<Aposta> apostas, List<ConcursoData> concursos, String codigoSeguranca) {
        // Nothing is sent if validation fails. Otherwise the pule and security code are set on the
        // model before the body is built from it.
        ApostaConcursoEnvioModel model = new ApostaConcursoEnvioModel(total, apostas, concursos);

        if (validarEnvio(model)) {
            model.setIntNumeroPule(numeroPule);
            model.setStrCodigoSeguranca(codigoSeguranca);

            enviarAposta(model);
        }
    }

    @Override
    public ConfiguracaoLocalidade getConfiguracaoLocalidade() {
        return configService.getConfiguracaoLocalidade();
    }

    public JalveDorPresenter(JogoView view) {
        // The repository is always GreenDaoJogoRepository and is created here.
        this.view = view;
        configService = new GreenDaoJogoRepository();
    }

    @Override
    public boolean validarValor(List<Aposta> apostas, double totalSemDesconto) {
        // True when the cart is a single gift bet, or when the total is below the minimum gift
        // value; for example, a minimum of 5 and a total of 3 gives true.
        return (apostas.size() == 1 && apostas.get(0).getBitBrinde())
                || (totalSemDesconto < configService.getConfiguracaoLocalidade().getNumValorMinimoBrinde());
    }

    @Override
    public boolean possuiPendencias() {
        // True only when the round input type is exactly 1.
        return configService.getConfiguracaoLocalidade().getTnyTipoInputRodadaConcurso() == 1L;
    }

    @Override
    public void setProcessando(Boolean process) {
        pagamentoConfirmado = process;
    }

    @Override
    public long getUltimaPule() {
        return vias;
    }

    public void mostrarComprovante(ReceiptPrinter printer) {
        // Passes the current jogoBody and the printer, which may be null, with voltar as the
        // completion action.
        printJogoVoucher(view.getContext(), jogoBody, printer, () -> voltar());
    }
}
