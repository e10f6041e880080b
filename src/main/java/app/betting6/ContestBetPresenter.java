/*
 * Drives a contest bet from the cart to a printed or shared receipt. sendBetRequest builds the
 * request body, and startBetFlow either runs a payment step or submits directly. sendBet assembles
 * the receipt and posts the body, and transmitCallback interprets the server reply. The body,
 * receipt, bet model and remaining copy count are shared fields that these steps read and write
 * across asynchronous callbacks, so body must be set by sendBetRequest or sendGame before a reply
 * arrives. When the server asks for pre-validation, the reply restarts payment, and the payment
 * result re-enters through onActivityResult to submit again with payment data attached; sendGame
 * resends or invalidates a stored body, and showReceipt prints extra copies until the allowed
 * count is used up.
 */
package app.betting6;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import app.betting3.CachedState;
import app.betting3.ErrorLogger;
import app.betting3.ImpressoraHelper;
import app.betting3.ListFunctions;
import app.betting3.PuleSender;

import app.bets.DeviceInfo;
import app.betting4.BetOption;
import app.betting4.BetRequest;
import app.sync2.ConfigSync;
import app.transaction.TransactionFlow;
import api.ApiClient;
import payment.PaymentLauncher;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Transacao;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter2;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter3;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaConcursoEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaServiceModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PagamentoTransacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PreEticket;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContestBetPresenter extends TransactionFlow implements TicketPresenter {
    /**
     * Receipt model created fresh in sendBet for each submission and completed in handleResponse
     * with the pule number and contest list the server returned.
     */
    private Comprovante receipt;

    /**
     * Copies of a grouped receipt still allowed; loaded from the data source after a grouped
     * print, decremented by showReceipt and reported by getSequence.
     */
    private long remainingCopies;

    private PagamentoTransacao lastPayment = null;
    private Boolean enabled = false;

    private TicketView view;
    /**
     * Source of configuration, payment methods, messages and the last pule id; always the
     * TicketDataSourceImpl made in the constructor.
     */
    private TicketDataSource store;

    /**
     * Request body in flight: built by sendBetRequest or replaced by sendGame, read by the payment
     * listener and the response handler, and set back to null once a successful reply has been
     * printed or treated as cancelled.
     */
    private JogoBody body;
    /**
     * Bet model kept only when startBetFlow goes through payment selection; the payment result and
     * a pre-validation reply both read it to resubmit or restart payment.
     */
    private ApostaConcursoEnvioModel betModel;

    /**
     * Response handling for every transmission, shared by sendBet and sendGame; onResponse hands
     * the work to markPendingConfirm as a callback rather than running it directly.
     */
    private final Callback<JogoResponse> transmitCallback = new Callback<JogoResponse>() {
        @Override
        public void onResponse(Call<JogoResponse> call, Response<JogoResponse> response) {
            markPendingConfirm(() -> handleResponse(response));
        }

        // Branches on the reply. A missing body or non-200 status is a communication failure, and
        // an error flag is split into a duplicate-send invalidation, a failure after a
        // pre-validated payment, or a plain rejection. A success either asks for payment first or
        // finalizes and prints.
        private void handleResponse(Response<JogoResponse> response) {
            Log.d("RESPONSE",  String.valueOf(response.code()));
            // Records a shared counter value of 2 for a received reply; onFailure records 3
            // instead.
            CachedState.getInstance().setCount(2);

            if (response.body() != null && response.code() == 200) {
                if (response.body().isError()) {
                    // invalidacao
                    if (response.body().isBitFalhaInvalidacao()) {

                        cancelWithReason("Falha de envio duplicado");
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(getLocality(), response.body().vchVersaoParametros);
                        view.showStatus(response.body().getStrErrorMessage());
                        return;
                    }
                    // reenvio pre-validado
                    if (body.getVchGuidPreValidacao() != null && body.getVchGuidPreValidacao().length() > 0) {
                        cancelWithReason("Falha com pagamento realizado." + response.body().getStrErrorMessage());

                        ImpressoraHelper.atualizaConfiguracoesLocalidade(getLocality(), "0");
                        view.showStatus("O pagamento foi realizado mas não foi possível completar a transação. Entre em contato com a central\n\n" + response.body().getStrErrorMessage());
                    }
                    // envio normal
                    else {
                        // Ordinary rejection: cancel and show the server message.
                        cancelTransacao();
                        view.showError2(response.body().getStrErrorMessage());
                        view.showLoader(false);
                    }
                } else {
                    // Only the Ok return code finalizes; any other code inside a non-error reply
                    // cancels the transaction.
                    if (response.body().intRetorno == ApiClient.ResponseCode.Ok.value) {

                        // The server pre-validated the bet and wants payment first. Payment
                        // restarts for the view total and the saved bet model's pule, and the
                        // payment result later calls onActivityResult, which submits again with
                        // the payment attached.
                        if (response.body().bitPreValidacao) {
                            startPayment(view.getTotalValue(), betModel.getIntNumeroPule());
                        } else {
                            // One pule number is used per selected extraction, so the last id is
                            // the first plus the count minus one; with pule 500 and three
                            // extractions the stored last id is 502. The count comes from the
                            // receipt list built in sendBet, before it is replaced below.
                            store.setLastPuleId(response.body().intNumeroPule + (receipt.getLstExtracaoDataSelecionada().size() - 1));

                            // correção pule inicial
                            receipt.setNumeroPuleInicial(response.body().intNumeroPule);
                            ImpressoraHelper.atualizaConfiguracoesLocalidade(getLocality(), response.body().vchVersaoParametros);
                            // A cancelled body is one sent by sendGame with invalidar set, so no
                            // receipt is printed; body is cleared and the voucher step runs with a
                            // null printer.
                            if (body == null || body.getBitCancelada()) {
                                body = null;
                                printReceipt(null);
                                return;
                            }

                            // A missing contest array is treated as empty so the fallback below is
                            // used.
                            if (response.body().arrConcursos == null)
                                response.body().arrConcursos = new int[0];

                            // Each contest in the reply becomes one extraction entry.
                            // arrHorariosConcursos must have at least as many entries as
                            // arrConcursos, and the draw time is the second space-separated token
                            // of each entry, so a value without a space throws.
                            List<ExtracaoDataAposta> lstExtracaoDataSelecionada = new ArrayList<>();
                            for (int i = 0; i < response.body().arrConcursos.length; i++) {
                                ExtracaoDataAposta item = new ExtracaoDataAposta();
                                item.setSdtData(response.body().arrHorariosConcursos[i]);
                                item.setStrConcursoHorarioSorteio(response.body().arrHorariosConcursos[i].split(" ")[1]);
                                item.setIntNumeroConcurso((long) response.body().arrConcursos[i]);
                                lstExtracaoDataSelecionada.add(item);
                            }

                            // When the server returned no contests, the extractions selected on
                            // the view are used instead, copied the same way as in buildJogoBody.
                            if (lstExtracaoDataSelecionada.isEmpty()) {
                                for (PreEticket.ExtracaoData item : view.getExtractionData()) {
                                    ExtracaoDataAposta data = new ExtracaoDataAposta();
                                    data.setTnyExtracao(item.tnyExtracao);
                                    data.setSdtData(item.sdtData);
                                    data.setConcursoData_ID(item.ConcursoData_ID);
                                    data.setStrConcursoHorarioSorteio(item.vcHorarioSorteio);
                                    data.setIntNumeroConcurso((long) item.intNumeroConcurso);
                                    lstExtracaoDataSelecionada.add(data);
                                }
                            }

                            receipt.setLstExtracaoDataSelecionada(lstExtracaoDataSelecionada);
                            ReceiptPrinter printer;
                            // The first bet decides the layout: a category item selects
                            // ReceiptPrinter2, otherwise ReceiptPrinter3; sendBet makes the same
                            // choice.
                            if (view.getBets().get(0).getApostaJogoCategoriaItem() != null) {
                                printer = new ReceiptPrinter2(receipt);
                            } else {
                                printer = new ReceiptPrinter3(receipt);
                            }

                            printer.setArrCodigoSeguranca(response.body().arrCodigoSeguranca);
                            printer.setArrQrCode(response.body().arrQrCode);
                            printer.setArrQrCodeAutorizador(response.body().vchURLQrCodeAutorizador);
                            printer.setMensagemAutorizador(response.body().vchMensagemAutorizador);

                            try {
                                boolean agrupar = store.hasMultipleTickets();
                                // The locality grouping setting is used as an index into
                                // GroupingMode.values(), so it must be within the enum's range or
                                // the lookup throws and the catch below treats it as a print
                                // failure.
                                int impressaoAgrupada = (int) store.getLocalityConfig().getBitImpressaoAgrupadaMultExt();

                                if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
                                    printer.imprimirComprovante(ReceiptPrinter.GroupingMode.values()[impressaoAgrupada]);

                                    // With multiple tickets the copy budget is loaded and the
                                    // receipt is shown again so the user can request copies
                                    // through showReceipt; otherwise the voucher step finishes the
                                    // flow with this printer.
                                    if (agrupar) {
                                        remainingCopies = store.getExtraTicketCount();
                                        view.displayReceipt(receipt);
                                    } else {
                                        printReceipt(printer);
                                    }
                                } else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {
                                    printer.gerarComprovante();
                                    PuleSender.sendReceipt(body, printer);
                                    view.compartilhaComprovante(printer.getBufferImpressao());
                                }

                            } catch (Exception e) {
                                Log.d("WS:Concurso", String.valueOf(e.getMessage()));
                                ErrorLogger.logMessage("Falha ao imprimir comprovante de concurso.", e.getMessage());
                                setStatus(Transacao.eTransacaoStatus.FALHA_IMPRESSAO);

                                view.showConfirmDialog("Atenção", "Transação Efetivada! Se a impressão não saiu corretamente entre em contato com suporte.", false, this::resetSession, null);
                            } finally {
                                body = null;
                            }
                        }

                    } else {
                        cancelTransacao();
                        view.showError2("Falha ao finalizar transação. Entre em contato com o suporte.");
                        view.showLoader(false);
                    }
                }
            } else {
                // Null body or non-200 status: nothing is cancelled here, only the loader is
                // hidden.
                view.showError2("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }
        }

        // Transport failure: status becomes error, and the view is given the unchanged body so it
        // can offer sendGame again.
        @Override
        public void onFailure(Call<JogoResponse> call, Throwable t) {
            setStatus(Transacao.eTransacaoStatus.ERRO);

            view.sendGameRequest("Falha ao transmitir jogo.", body);
            view.showLoader(false);
            CachedState.getInstance().setCount(3);

            if (t != null) {
                ErrorLogger.logMessage("Falha ao transmitir jogo.", t.toString());
            }
        }

        // Confirm action of the print-failure dialog.
        private void resetSession() {
            printReceipt(null);
        }
    };

    /**
     * Builds the first request body from the bet model and the view's selected extractions,
     * stamped with the current terminal time. The bet list must not be empty, since several values
     * come from its first entry. Per-bet values come from toServiceModel, and the total is the sum
     * of each bet's original total, so bets of 2.0 and 3.5 give 5.5.
     */
    private JogoBody buildJogoBody(ApostaConcursoEnvioModel betModel) {
        MitsConfig config = store.getConfig();

        String sdtDataHoraTerminal = DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
        String sdtDataJogo = DateFormatUtils.format(new Date(), "yyyy-MM-dd");

        List<ExtracaoDataAposta> lstConcursoData = new ArrayList<>();
        for (PreEticket.ExtracaoData item : view.getExtractionData()) {
            ExtracaoDataAposta data = new ExtracaoDataAposta();
            data.setTnyExtracao(item.tnyExtracao);
            data.setSdtData(item.sdtData);
            data.setConcursoData_ID(item.ConcursoData_ID);
            data.setStrConcursoHorarioSorteio(item.vcHorarioSorteio);
            data.setIntNumeroConcurso((long) item.intNumeroConcurso);
            lstConcursoData.add(data);
        }

        List<ApostaServiceModel> apostas = ListFunctions.mapIndexed(betModel.getLstAposta(), (bet, i) -> toServiceModel(bet, i));
        double valorTotal = ListFunctions.sumBy(betModel.getLstAposta(), (bet, acc) -> sumValue(bet, acc));

        // Arguments are positional; the inline notes name some of them, and the same locality id
        // and terminal timestamp are each passed twice.
        JogoBody body = new JogoBody(
                config.getLocalidade_ID(),  //LocalidadeId
                DeviceInfo.getSerialFromConfig(),   //vchSerial
                config.getStrToken().toString(), //vchToken
                config.getLocalidade_ID(),
                sdtDataHoraTerminal, //SdtDataHoraTerminal,
                sdtDataJogo,   //SdtDataJogo,
                sdtDataHoraTerminal,
                betModel.getIntNumeroPule(),
                apostas.size(),
                valorTotal,
                config.getChrCodigoPonto().toString(),   //vchCodigoPonto
                config.getChrCodigoOperador().toString(),    //vchcodigoOperador
                false,
                false,
                sdtDataJogo,
                true,
                betModel.getStrCodigoSeguranca(),   //vchCodigoSeguranca
                apostas, //Lista de apostas
                lstConcursoData,
                1,
                false,
                false,
                betModel.getLstAposta().get(0).getVchPuleOrigem()
        );

        // Children are associated only when the locality grouping setting equals the grouped
        // mode's print type.
        body.setBlnAssociaFilhos((int) store.getLocalityConfig().getBitImpressaoAgrupadaMultExt() == ReceiptPrinter.GroupingMode.eAgrupado.tipoImpressao);
        body.setIntQtdConcursos((int)betModel.getLstAposta().get(0).getIntQtdConcursos());
        body.setBitBS3(true);
        body.setVchPreTicket(betModel.getLstAposta().get(0).getVchPreTicket());
        // Starts without pre-validation; a pre-validated reply is handled by handleResponse.
        body.setBitPreValidacao(false);
        return body;
    }

    /**
     * Copies the bet's fields into the wire model. indice is the bet's position in the cart list
     * from mapIndexed, and bitSurpresinha, bitRepeticao, bitPadraoInvalido and numValorComissao
     * are always set to false or zero.
     */
    private static ApostaServiceModel toServiceModel(Aposta aposta, Integer indice) {
        ApostaServiceModel model = new ApostaServiceModel();

        model.setSntTipoJogo(aposta.getSntTipoJogo());
        model.setChrSerial(aposta.getChrSerial());
        model.setIntNumeroPule(aposta.getIntNumeroPule());
        model.setNumValor(aposta.getNumValor());
        model.setNumValorTotal(aposta.getNumValorTotalOriginal());
        model.setSdtDataJogo(aposta.getSdtDataJogo());
        model.setVchNumero(aposta.getVchNumero());
        model.setVchPremio(aposta.getVchPremio());
        model.setBitSurpresinha(false);
        model.setIntIndiceInput(indice);
        model.setBitT((int) aposta.getBitT());
        model.setBitRepeticao(0);
        model.setBitPadraoInvalido(false);
        model.setNumValorComissao(0.0);
        return model;
    }

    /**
     * Sends the stored body after rebuilding the receipt and, when transacao is not null,
     * attaching payment data. With payment, its first entry supplies the payment method and group,
     * and the terminal time is refreshed. Requires this.body set by sendBetRequest.
     */
    private void sendBet(ApostaConcursoEnvioModel betModel, PagamentoTransacao transacao) {
        // Without a gateway client nothing is sent, and the user is asked to configure integrated
        // authentication.
        if (SportingApplication.getGatewayClient() != null) {
            store.getConfig();

            //Formato de data necessario para envio de jogo ao WS
            DateFormat dataHoraFormatWS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat dataFormatWS = new SimpleDateFormat("yyyy-MM-dd");
            String sdtDataHoraTerminal = dataHoraFormatWS.format(new Date());
            String sdtDataJogo = dataFormatWS.format(new Date());

            // The receipt's extraction list comes from the view here; handleResponse later
            // replaces it with the contests the server returned.
            List<ExtracaoDataAposta> lstConcursoData = new ArrayList<>();
            for (PreEticket.ExtracaoData item : view.getExtractionData()) {
                ExtracaoDataAposta data = new ExtracaoDataAposta();
                data.setTnyExtracao(item.tnyExtracao);
                data.setSdtData(item.sdtData);
                data.setConcursoData_ID(item.ConcursoData_ID);
                data.setStrConcursoHorarioSorteio(item.vcHorarioSorteio);
                data.setIntNumeroConcurso((long) item.intNumeroConcurso);
                lstConcursoData.add(data);

            }

            this.receipt = new Comprovante();
            this.receipt.setLstApostas(betModel.getLstAposta());
            this.receipt.setLstExtracaoDataSelecionada(lstConcursoData);
            this.receipt.setStrDataJogo(sdtDataJogo);
            this.receipt.setNumeroPuleInicial(betModel.getIntNumeroPule());
            this.receipt.setStrCodigoSeguranca(betModel.getStrCodigoSeguranca());
            // Uses the first stored row of each configuration table, so those tables must not be
            // empty.
            this.receipt.setConfig(SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0));
            this.receipt.setConfigLocalidade(SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().loadAll().get(0));
            this.receipt.setStrDataHora(sdtDataHoraTerminal);

            // Distinct message ids of bet types that have a message (id greater than zero); for
            // ids 4, 0 and 4, only 4 is looked up.
            List<Long> messageIds = ListFunctions.filterMapDistinct(
                    betModel.getLstAposta(),
                    b -> hasMessage(b),
                    b -> getMessageId(b)
            );

            if (messageIds.size() > 0) {
                this.receipt.setLstMensagens(store.getMessagesByGameType(messageIds));
            }

            JogoBody body = this.body;
            if (transacao != null) {
                body.setPagamentoTransacao(transacao);
                if (transacao.pagamentos != null && transacao.pagamentos.size() > 0) {
                    body.setTnyMeioPagamentoTransacao(transacao.pagamentos.get(0).tnyFormaPagamento.intValue());
                    body.setTnyGrupoMeioPagamento(transacao.pagamentos.get(0).idGrupo.intValue());
                    this.receipt.setIdGroupPagamento(transacao.pagamentos.get(0).idGrupo);
                }
                body.setVchGuidPreValidacao(transacao.guidPreValidacao);
                body.setSdtDataHoraTerminal(DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            }

            // A rendered receipt is embedded in the body for WhatsApp delivery or when the
            // locality allows remote printing; a rendering error only leaves it out, and the send
            // continues.
            if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp || this.receipt.getConfigLocalidade().getBitPermiteImpressaoRemota() == 1L) {
                try {
                    ReceiptPrinter printer;
                    if (betModel.getLstAposta().get(0).getApostaJogoCategoriaItem() != null) {
                        printer = new ReceiptPrinter2(this.receipt);
                    } else {
                        printer = new ReceiptPrinter3(this.receipt);
                    }

                    body.setStrComprovante(printer.getBufferImpressao());
                } catch (Exception e) {
                    // ignorado
                }
            }

            JogoRequest request = new JogoRequest(body);
            // Only an exception thrown while starting the call is reported here; reply and
            // transport errors arrive through transmitCallback.
            try {
                request.transJogo(transmitCallback);
            } catch (Exception e) {
                e.printStackTrace();
                view.showError2("Falha ao enviar jogo.");
                view.showLoader(false);
            }
        } else {
            view.showError2("Nenhuma configuração encontrada para autenticação integrada. Favor efetuar configuração.");
            view.showLoader(false);
        }
    }

    /**
     * The body stays null until sendBetRequest or sendGame sets it.
     */
    public ContestBetPresenter(TicketView view) {
        this.view = view;
        this.store = new TicketDataSourceImpl();
        this.body = null;
    }

    /**
     * Opens payment for the amount and pule with the methods that pass the configuration filter,
     * and marks the transaction as awaiting payment. The listener either forwards a finished
     * payment to onActivityResult or, on a result code, retries payment unless the code is -2.
     */
    private void startPayment(double amount, long pule) {
        PaymentLauncher launcher = new PaymentLauncher();

        List<BetOption> options = ConfigSync.filterPaymentMethods(store.getPaymentMethods(), true);

        BetRequest callback = new BetRequest(
                view.getContext(),
                options,
                amount,
                pule
        );

        callback.setSelection(new BetRequest.ResultListener() {
            @Override
            public void onActivityResult(int tipoTransacao, int requestCode, Intent data) {
                // A non-empty buffer extra is turned into a payment transaction stored under
                // DadosPagamento, the key onActivityResult reads.
                if (data.getStringExtra("buffer") != null && data.getStringExtra("buffer").length() > 0) {
                    data.putExtra("DadosPagamento", ConfigSync.buildTransaction(data.getStringExtra("buffer"), tipoTransacao));
                }
                // Request code 0 routes into the payment branch; the listener's requestCode is
                // passed on as the result code.
                ContestBetPresenter.this.onActivityResult(0,requestCode, data);
            }

            @Override
            public void onResultCode(int resultCode, Intent data) {
                // The guid is cleared on every result; only code -4 with a non-empty guid extra
                // sets it again before payment restarts.
                body.setVchGuidPreValidacao("");
                if (resultCode != -2) {
                    if (resultCode == -4 && StringUtils.isNotEmpty(data.getStringExtra("guidPreValidacao"))) {
                        body.setVchGuidPreValidacao(data.getStringExtra("guidPreValidacao"));
                    }
                    startPayment(view.getTotalValue(), betModel.getIntNumeroPule());
                } else
                    view.showLoader(false);
            }
        });

        callback.setGame(body);
        launcher.configure(callback);
        launcher.launchPayment();
        setStatus(Transacao.eTransacaoStatus.PENDENTE_PAGAMENTO);
    }

    @Override
    public void sendBetRequest(ApostaConcursoEnvioModel betModel) {
        // Kept in the field because startJogo's callback, sendBet and the payment listener all
        // read it later.
        this.body = buildJogoBody(betModel);

        startJogo(body, () -> startBetFlow(betModel));
    }

    /**
     * Payment selection is used only when methods exist and one must be chosen. Otherwise the bet
     * is sent without payment data, and betModel is not stored on that path.
     */
    private void startBetFlow(ApostaConcursoEnvioModel betModel) {
        if (PaymentLauncher.hasAvailableMethods()) {
            if (PaymentLauncher.requiresMethodSelection()) {
                this.betModel = betModel;
                startPayment(view.getTotalValue(), betModel.getIntNumeroPule());
            } else
                submitWithoutPayment(betModel);
        } else {
            submitWithoutPayment(betModel);
        }
    }

    @Override
    public void finishBet() {
        // Resets the screen and empties the cart; reached through finishFlow after the voucher
        // step.
        view.refreshScreen();
        view.clearBets();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is a payment result: RESULT_OK resubmits the saved bet model with the
        // payment data, and any other result just hides the loader. Any other request code goes
        // straight to the voucher step.
        if (requestCode == 0)  {
            if (resultCode == Activity.RESULT_OK) {
                PagamentoTransacao dados = (PagamentoTransacao) data.getParcelableExtra("DadosPagamento");
                this.lastPayment = dados;
                try {
                    startSubmit(betModel, false, dados);
                } catch (Exception e) {
                    view.showError2("Falha ao enviar aposta.");
                    view.showLoader(false);
                }
            } else {
                view.showLoader(false);
            }
        } else {
            printReceipt(null);
        }
    }

    @Override
    public void sendGame(JogoBody jogo, boolean invalidar) {
        view.showLoader(true);

        //Formato de data necessario para envio de jogo ao WS
        String sdtDataHoraTerminal = DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");

        // Invalidation marks the body invalidated and cancelled with the current time, so a
        // successful reply takes the cancelled branch in handleResponse and prints no receipt.
        if (invalidar) {
            jogo.setBitInvalidada(true);
            jogo.setBitCancelada(true);
            jogo.setSdtDataCancelada(sdtDataHoraTerminal);
            setStatus(Transacao.eTransacaoStatus.PENDENTE_INVALIDACAO);
        } else {
            setStatus(Transacao.eTransacaoStatus.PENDENTE_REENVIO);
        }

        jogo.setSdtDataHoraTerminal(sdtDataHoraTerminal);
        // Each resend increments the send counter, so a body sent once goes out again with a count
        // of 2.
        jogo.setSntQuantidadeEnvios(jogo.getSntQuantidadeEnvios() + 1);

        JogoRequest request = new JogoRequest(jogo);
        try {
            request.transJogo(transmitCallback);
            // Stored so the response handler reads this body rather than the previous one.
            this.body = jogo;
        } catch (Exception e) {
            e.printStackTrace();
            // If the call cannot be started, the view is offered the same body again.
            view.sendGameRequest("Falha ao transmitir jogo.", jogo);
            view.showLoader(false);

            ErrorLogger.logMessage("Falha ao transmitir jogo.", e.getMessage());
        }
    }

    /**
     * Entry point for both paid and unpaid submission. An empty cart or a failed printer check
     * stops before anything is sent; otherwise sendBet runs through markPendingSend.
     */
    public void startSubmit(ApostaConcursoEnvioModel betModel, boolean reimpressao, PagamentoTransacao transacao) {
        view.showLoader(true);

        if (betModel.getLstAposta().size() == 0) {
            view.showError2("O carrinho está vazio! Insira uma aposta e tente novamente.");
            view.showLoader(false);
            return;
        }

        if (!ImpressoraHelper.permiteRecurso()) {
            view.showMessageDialog("Atenção", "Verifique impressora selecionada.");
            view.showLoader(false);
            return;
        }

        markPendingSend(() -> sendBet(betModel, transacao));
    }

    /**
     * Sum of original totals; an empty list gives 0.
     */
    @Override
    public double calculateTotal(List<Aposta> list) {
        double total = 0;

        for (Aposta a : list) {
            total += a.getNumValorTotalOriginal();
        }

        return total;
    }

    /**
     * Prints an extra copy marked as a second copy, always with ReceiptPrinter3. Each call uses
     * one copy: with a budget of 2, the first call leaves 1 and shows the receipt again, and the
     * second leaves 0 and ends the flow with a toast.
     */
    @Override
    public void showReceipt(Comprovante model) {
        ReceiptPrinter printer;
        try {
            model.isSegundaVia = true;
            printer = new ReceiptPrinter3(model);

            int impressaoAgrupada = (int) store.getLocalityConfig().getBitImpressaoAgrupadaMultExt();
            printer.imprimirComprovante(ReceiptPrinter.GroupingMode.values()[impressaoAgrupada]);

            remainingCopies--;
            if (remainingCopies > 0) {
                view.displayReceipt(model);
            } else {
                view.showToastMessage("Quantidade de vias ultrapassada.");
                printReceipt(null);
            }
        } catch (Exception e) {
            Log.d("WS:ImpressaoSegundaVia", String.valueOf(e.getMessage()));
            view.showError2("Falha ao imprimir segunda via.");
            view.showLoader(false);
        }
    }

    private void submitWithoutPayment(ApostaConcursoEnvioModel aposta) {
        startSubmit(aposta, false, null);
    }

    // Lambdas
    private static Double sumValue(Aposta bet, Double acc) {
        return bet.getNumValorTotalOriginal() + acc;
    }

    /**
     * Only types with a message id above zero contribute ids to the receipt.
     */
    private static boolean hasMessage(Aposta aposta) {
        return aposta.getTipoJogo().getMensagem_ID() > 0;
    }

    private static Long getMessageId(Aposta aposta) {
        return aposta.getTipoJogo().getMensagem_ID();
    }

    private void finishFlow() {
        finishBet();
    }

    /**
     * Reports the copy budget left for grouped receipts.
     */
    @Override
    public long getSequence() {
        return remainingCopies;
    }

    @Override
    public ConfiguracaoLocalidade getLocality() {
        return store.getLocalityConfig();
    }

    /**
     * Hands the current body and an optional printer to the inherited voucher step, with
     * finishFlow to refresh the screen and clear the cart; a null printer is passed when no
     * receipt was printed here.
     */
    public void printReceipt(ReceiptPrinter printer) {
        printJogoVoucher(
                view.getContext(),
                body,
                printer,
                this::finishFlow
        );
    }
}
