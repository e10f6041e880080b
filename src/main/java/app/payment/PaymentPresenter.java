/*
 * Runs the payment step for a bet or bingo sale held in one shared BetRequest. It pre-validates
 * the sale with a remote service, writes the chosen payment method into the sale's payment data,
 * requests QR codes and polls payment status on background threads, and reports back through
 * PaymentView. preValidate stores the returned guid with setCode, and the QR request, the status
 * polls and the built payment transactions read it back, so pre-validation has to succeed before
 * those steps. The volatile running flag is shared by the polling loops, and clearing it ends
 * them.
 */
package app.payment;

import android.content.Intent;
import android.util.Log;

import app.betting3.DateTimeHelper;
import app.betting3.ErrorLogger;
import app.betting3.ImpressoraHelper;
import app.betting3.ListFunctions;

import app.betting4.BetOption;
import app.betting4.BetRequest;
import app.betting4.Ticket;


import org.apache.commons.lang3.StringUtils;

import api.ApiClient;
import api.BingoApi;
import api.JogoApi;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfigServico;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PagamentoTransacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.TransacaoFormaPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.VendaBingo.VendaBingoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.paymentCheckout.PaymentCheckoutResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.prevalidacao.PreValidacaoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.verificastatusprevalidacao.StatusPreValidacaoResponse;
import obnenia.sportingplay.info.cambistamobile.w.pagamento.activities.centralpagamento.CentralPagamentoActivity;
import obnenia.sportingplay.info.cambistamobile.w.pagamento.activities.meiopagamento.MeioPagamentoActivity;

import com.greendao.model.MitsConfigServicoDao;

import payment.PaymentService;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PaymentPresenter implements PaymentActions {
    private PaymentView view;
    private BetRequest paymentState;
    /**
     * Volatile because polling threads read it in their loop conditions while other threads clear
     * it. It starts true, but once a loop clears it, later loops based on it do nothing until
     * setRunning(true) is called.
     */
    private volatile boolean running = true;
    // Mensagens de erro padrão; substituídas por um conjunto alternativo conforme a configuração da aplicação
    private String msgPaymentCodeFailure = "Falha ao gerar código de pagamento.";
    private String msgPaymentCheckFailure = "Falha ao verificar situação de pagamento.";
    private String msgPreValidationDenied = "PreValidação negada.";
    private String msgPreValidationFailure = "Falha ao processar preValidacao.";
    private String msgGuidMissing = "Falha ao recuperar guid da preValidação";
    private String msgAddressMissing = "Falha ao recuperar endereço de pagamento";
    private String msgPreValidationExecFailure = "Falha ao executar método de preValidação";
    private String msgServerCommFailure="Falha na comunicação com o servidor";

    /**
     * Stores the request before the view. On the alternate flavor every default error message is
     * replaced, so the texts shown depend on that flag, read once here.
     */
    public PaymentPresenter(PaymentView view, BetRequest request) {
        this.setState(request);
        this.view = view;
        if (SportingApplication.getInstance().isAlternateFlavor()) {
            msgPaymentCodeFailure = "Erro no código de pagamento.";
            msgPaymentCheckFailure = "Erro ao checar situação do pagamento.";
            msgPreValidationDenied = "Pre-Validação negada.";
            msgPreValidationFailure = "Erro ao executar pre-Validação.";
            msgGuidMissing = "Guid de pre-Validação em branco";
            msgAddressMissing = "Endereço de pagamento em branco";
            msgPreValidationExecFailure = "Erro ao executar pre-Validação";
            msgServerCommFailure = "Erro ao comunicar com o serviço da pagamento";
        }
    }

    /**
     * Decides whether proceedPayment must poll the server before leaving. An empty guid, which
     * includes any request whose flag is set, means no check. Otherwise only the sale's payment
     * group matters, and any value other than 4 needs a check. For example, guid "g1" with a game
     * whose grupoPagamento is 2 gives true, and the same game with 4 gives false. With no bingo
     * sale and no game, the result is false.
     */
    private boolean needsPaymentCheck() {
        if (StringUtils.isEmpty(getGuidPreValidation(this.paymentState)))
            return false;
        if (this.paymentState.hasBingoSale()) {
            return this.paymentState.getBingoSale().getDadosPagamento().grupoPagamento != 4;
        } else if (this.paymentState.getGame() != null && this.paymentState.getGame().getPagamentoTransacao().grupoPagamento != 4) {
            return true;
        } else
            return false;
    }

    /**
     * Chooses the bingo or game endpoint by whether the request carries a bingo sale. Both paths
     * return I/O and HTTP failures as error responses instead of throwing.
     */
    private PreValidacaoResponse runPreValidation(BetRequest betRequest) {
        if (betRequest.hasBingoSale()) {
            return preValidateBingo(betRequest.getBingoSale());
        } else {
            return preValidateGame(betRequest.getGame());
        }
    }

    private PreValidacaoResponse preValidateBingo(VendaBingoBody body) {
        MitsConfigServico svc = SportingApplication.getInstance().getDatabase().getMitsConfigServicoDao().queryBuilder()
                .where(MitsConfigServicoDao.Properties.SntTipo.eq(9)).limit(1).unique();
        // Calls the shared API client synchronously, so this blocks the calling thread. An
        // IOException or a non-2xx reply becomes an error response with the flavor's message. A
        // successful reply returns its body as is, and preValidate treats a null body as a
        // failure.
        BingoApi api = SportingApplication.getApiClient().create(BingoApi.class);
        Response<PreValidacaoResponse> resp;
        try {
            resp = api.prevalidarVenda(body).execute();
        } catch (IOException e) {
            ErrorLogger.logMessage("Erro processaPreValidacao execute", e.getMessage());
            return new PreValidacaoResponse(true, msgPreValidationExecFailure);
        }
        if (!resp.isSuccessful())
            return new PreValidacaoResponse(true, msgServerCommFailure);
        return resp.body();
    }

    /**
     * Before sending, the game's payment transaction is created if absent and filled from the
     * first stored configuration row. The integrated-operator flag is true only when the config
     * value is exactly 1, and the user name is copied as given.
     */
    private PreValidacaoResponse preValidateGame(JogoBody bodyRequest) {
        MitsConfig configuracao = SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().limit(1).unique();
        if (bodyRequest.getPagamentoTransacao() == null)
            bodyRequest.setPagamentoTransacao(new PagamentoTransacao());
        bodyRequest.getPagamentoTransacao().bitOperadorIntegradoLE = (configuracao.getBitPermiteLoteriaEsportiva() == 1L);
        bodyRequest.getPagamentoTransacao().vchUsuarioLE = configuracao.getVchUsuarioLE();
        // Builds a dedicated client with 180-second connect, write and read timeouts and a pool
        // that keeps no idle connections. Its base URL comes from the configuration row through
        // ApiClient.serverUrl, not from the shared client.
        OkHttpClient okHttpClient = (new OkHttpClient.Builder())
                .connectionPool(new ConnectionPool(0, 5L, TimeUnit.MINUTES))
                .connectTimeout(180L, TimeUnit.SECONDS)
                .writeTimeout(180L, TimeUnit.SECONDS)
                .readTimeout(180L, TimeUnit.SECONDS)
                .build();
        String str = configuracao.getVchURL();
        Retrofit retrofit = (new Retrofit.Builder())
                .baseUrl(ApiClient.serverUrl(str))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        JogoApi jogoApi = retrofit.create(JogoApi.class);
        Response<PreValidacaoResponse> resp;
        try {
            // Synchronous call, and its failures are mapped the same way as in the bingo path.
            resp = jogoApi.preValidacao(bodyRequest).execute();
        } catch (IOException e) {
            ErrorLogger.logMessage("Erro processaPreValidacao execute", e.getMessage());
            return new PreValidacaoResponse(true, msgPreValidationExecFailure);
        }
        if (!resp.isSuccessful())
            return new PreValidacaoResponse(true, msgServerCommFailure);
        return resp.body();
    }

    /**
     * Removes every selection whose isEnabled is true. Matches are gathered first and removed
     * afterwards, because removing from the list inside the for-each loop would throw
     * ConcurrentModificationException.
     */
    private void removePaidMethods() {
        List<BetOption> remove = new ArrayList<>();
        for (BetOption o : this.paymentState.getSelections()) {
            if (o.isEnabled())
                remove.add(o);
        }
        this.paymentState.getSelections().removeAll(remove);
    }


    /**
     * Builds the transaction handed back to the caller on success. It holds the request amount,
     * today's date as yyyy-MM-dd, the given guid, and exactly one payment entry. That entry has
     * one installment, acquirer 0, the same amount, the current time from DateTimeHelper and the
     * invoice. For example, amount 25.0 and invoice "INV7" give numValor 25.0 on both the
     * transaction and its single entry, with invoiceID "INV7".
     */
    private PagamentoTransacao buildPaymentTransaction(String invoiceID, String guidPreValidacao) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = new Date();
        String formattedDate = dateFormat.format(currentDate);

        PagamentoTransacao teste = new PagamentoTransacao();
        teste.numValor = this.paymentState.getAmount();
        teste.sdtDataHora = formattedDate;
        teste.guidPreValidacao = guidPreValidacao;

        TransacaoFormaPagamento descricao = new TransacaoFormaPagamento();
        descricao.tnyFormaPagamento = getPaymentMethod();
        descricao.idGrupo = resolveGroupPayment();
        descricao.intQtdParcelas = 1;
        descricao.intAdquirente = 0;
        descricao.numValor = teste.numValor;
        descricao.dtmDataHora = DateTimeHelper.formatNow();
        descricao.invoiceID = invoiceID;

        teste.pagamentos.add(descricao);
        return teste;
    }

    /**
     * Resolves the group in the same order as getPaymentMethod: the game's group first, then the
     * bingo sale's. Only when neither exists does it find the selection whose number equals
     * getMaxItems and use its quantity.
     */
    private Integer resolveGroupPayment() {
        if (paymentState.getGame() != null)
            return paymentState.getGame().getPagamentoTransacao().grupoPagamento;
        else if (paymentState.getBingoSale() != null)
            return paymentState.getBingoSale().getDadosPagamento().grupoPagamento;
        return ListFunctions.findFirst(this.paymentState.getSelections(), option -> matchesFormaPagamento(option)).getQuantity();
    }

    /**
     * When the flag is set it returns "", which makes needsPaymentCheck false. With a saved code
     * "g2" and a sale guid "g1" the result is "g2", so a fresh pre-validation outranks the sale's
     * own value.
     */
    private String getGuidPreValidation(BetRequest betRequest) {
        if (betRequest.getFlag()) return "";
        // Prioriza o guid de pré-validação salvo no estado
        if (betRequest.getCode() != null && betRequest.getCode().length() > 0)
            return betRequest.getCode();
        if (betRequest.hasBingoSale())
            return betRequest.getBingoSale().getVchGuidPreValidacao();
        else
            return betRequest.getGame().getVchGuidPreValidacao();
    }

    /**
     * Reads the invoice that checkPaymentLoop writes into the sale's payment data before it starts
     * polling.
     */
    private String getInvoiceId(BetRequest betRequest) {
        if (betRequest.hasBingoSale())
            return betRequest.getBingoSale().getDadosPagamento().vchInvoice;
        else
            return betRequest.getGame().getPagamentoTransacao().vchInvoice;
    }

    /**
     * The result serves both as the payment method in built transactions and as the result code
     * passed to setResultAndFinish. With neither a game nor a bingo sale it falls back to
     * getMaxItems.
     */
    private Integer getPaymentMethod() {
        if (this.paymentState.getGame() != null)
            return this.paymentState.getGame().getPagamentoTransacao().formaPagamento;
        else if (this.paymentState.getBingoSale() != null)
            return this.paymentState.getBingoSale().getDadosPagamento().formaPagamento;
        return this.paymentState.getMaxItems();
    }

    /**
     * Requests a payment QR code and routes on the reply. The method comes from the game, or else
     * from getMaxItems; unlike getPaymentMethod, this does not consult the bingo sale. Status 0
     * shows the server message. Any other status shows the QR code, unless the retry count is
     * exactly 1, in which case the screen is finished at once with a built transaction. pixTTL
     * must parse as an int. A NumberFormatException, like any other exception, is logged and its
     * message shown.
     */
    private void requestQrCode(double amount, Boolean dynamic, Long delayMs, Integer maxRetries, Boolean shouldSleep) {
        try {
            int paymentMethod = this.paymentState.getGame() != null ? this.paymentState.getGame().getPagamentoTransacao().formaPagamento : this.paymentState.getMaxItems();
            PaymentService paymentService = new PaymentService();
            paymentService.setGuidPreValidacao(this.paymentState.getCode());
            PaymentCheckoutResponse ret = paymentService.requestQRCode(amount, paymentMethod, dynamic, delayMs, maxRetries, shouldSleep);
            if (ret.getStatusID() == 0) {
                this.view.showMessage(ret.getMensagem(), 5);
            } else {
                if (this.paymentState.getRetryCount() != 1) {
                    Ticket bet = new Ticket(ret.getInvoice(), amount, ret.getStatusMsg(), ret.getExtraInfo().pixEMV, ret.getStatusID(), Integer.parseInt(ret.getExtraInfo().pixTTL));
                    this.view.showQrCode(bet, dynamic);
                } else {
                    Intent i = new Intent();
                    i.putExtra("DadosPagamento", buildDadosPagamento(ret.getInvoice()));
                    // Polling and auto refresh stop before finishing so the background loops exit.
                    // maxItems is taken from the game so the result code matches the method used.
                    setRunning(false);
                    this.paymentState.autoRefresh = false;
                    if (this.paymentState.getGame() != null)
                        this.paymentState.setMaxItems(this.paymentState.getGame().getPagamentoTransacao().formaPagamento);
                    this.view.setResultAndFinish(this.paymentState.getMaxItems(), -1, i);
                }
            }
        } catch (Exception ex) {
            Log.d("Solicitar QRCODE", ex.getMessage());
            ErrorLogger.logMessage("Solicitar QRCODE", ex.getMessage());
            this.view.showMessage(ex.getMessage(), 5);
        }
    }

    /**
     * Runs one status check, and the return value tells the caller whether to keep polling. When
     * both statuses equal 1, it finishes the screen with a built transaction and returns false. A
     * pre-validation status of 3 or more, or a payment status of 2 or more, returns false and
     * shows the server's error text when that text is flagged and non-empty, or else the denial
     * message. Anything else, for example statuses 1 and 0, sleeps 5 seconds and returns true.
     * Both callers sleep again on true, so pending checks are about 10 seconds apart. An exception
     * is logged and also returns true, so polling continues.
     */
    private boolean checkPaymentOnce(BetRequest betRequest, boolean usesTicketIdentification) {
        boolean keepChecking = true;
        try {
            String guid = getGuidPreValidation(betRequest);
            String invoiceId = getInvoiceId(betRequest);
            PaymentService paymentService = new PaymentService();
            StatusPreValidacaoResponse ret = paymentService.checkPreValidation(betRequest, usesTicketIdentification, guid);
            if (ret.getTnyStatusPreValidacao() == 1L && ret.getTnyStatusPagamento() == 1L) {
                Intent i = new Intent();
                i.putExtra("DadosPagamento", buildPaymentTransaction(invoiceId, guid));
                // Overwrites maxItems so the result code and the method recorded in the
                // transaction agree.
                betRequest.setMaxItems(getPaymentMethod());
                this.view.setResultAndFinish(betRequest.getMaxItems(), -1, i);
                keepChecking = false;
            } else if (ret.getTnyStatusPreValidacao() >= 3L || ret.getTnyStatusPagamento() >= 2L) {
                if (ret.isError() && ret.getStrErrorMessage().length() > 0)
                    this.view.showMessage(ret.getStrErrorMessage(), 5);
                else
                    this.view.showMessage(msgPreValidationDenied, 5);
                keepChecking = false;
            } else {
                Thread.sleep(5000L);
            }
        } catch (Exception ex) {
            ErrorLogger.logMessage("executaChecagemPagamento - falha no loop", ex.getMessage());
        }
        return keepChecking;
    }

    /**
     * The amount is also read inside this try. A failure there, or one escaping requestQrCode's
     * own handler, shows the generic code-failure message.
     */
    private void requestQrCodeInBackground(Boolean dynamic, Long deadlineMs, Integer maxRetries, Boolean shouldSleep) {
        try {
            requestQrCode(this.paymentState.getAmount(), dynamic, deadlineMs, maxRetries, shouldSleep);
        } catch (Exception ex) {
            this.view.showMessage(msgPaymentCodeFailure, 5);
        }
    }

    /**
     * Polls every 5 seconds while running is set, creating a new PaymentService that carries the
     * stored guid on each pass. Status 4 clears running and auto refresh before finishing, which
     * ends the loop. Any exception also ends the loop and shows the check-failure message.
     */
    private void verifyPaymentStatusLoop(String invoiceId, Boolean dynamic) {
        try {
            while (this.running) {
                PaymentService paymentService = new PaymentService();
                paymentService.setGuidPreValidacao(this.paymentState.getCode());
                if (paymentService.checkPaymentStatus(this.paymentState, invoiceId, dynamic).getStatusID() == 4) {
                    Intent i = new Intent();
                    i.putExtra("DadosPagamento", buildDadosPagamento(invoiceId));
                    setRunning(false);
                    this.paymentState.autoRefresh = false;
                    if (this.paymentState.getGame() != null)
                        this.paymentState.setMaxItems(this.paymentState.getGame().getPagamentoTransacao().formaPagamento);
                    this.view.setResultAndFinish(this.paymentState.getMaxItems(), -1, i);
                } else {
                    Thread.sleep(5000L);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logMessage("verificarStatusPagamentoQr", ex.getMessage());
            this.view.showMessage(this.msgPaymentCheckFailure, 5);
        }
    }

    /**
     * Writes the invoice into the sale's payment data first, because checkPaymentOnce reads it
     * from there through getInvoiceId.
     */
    private void checkPaymentLoop(String invoiceId) {
        try {
            if (this.paymentState.hasBingoSale()) {
                this.paymentState.getBingoSale().getDadosPagamento().vchInvoice = invoiceId;
            } else
                this.paymentState.getGame().getPagamentoTransacao().vchInvoice = invoiceId;
            // Each pass either stores checkPaymentOnce's result in running or, when auto refresh
            // is off, clears running. Turning autoRefresh off therefore stops this loop and also
            // leaves running false for the other loops.
            while (this.running) {
                if (this.paymentState.autoRefresh) {
                    this.running = checkPaymentOnce(this.paymentState, false);
                } else {
                    this.running = false;
                }
                if (this.running)
                    Thread.sleep(5000);
            }
        } catch (Exception ex) {
            ErrorLogger.logMessage("verificarStatusPagamentoQr", ex.getMessage());
            this.view.showMessage(this.msgPaymentCheckFailure, 5);
        }
    }

    /**
     * Runs at most retryCount[0] checks and shows the attempt number for each. When a check says
     * to stop, i jumps past the count to leave the loop. When started from startPaymentCheck, the
     * count equals maxRetries, so i always ends at count + 1. The reset below therefore runs after
     * every completed pass, including one that already finished the screen. With 3 retries and all
     * checks pending, attempts 1 to 3 run, i becomes 4, the guid is cleared and the view is
     * notified. An exception skips the reset.
     */
    private void checkPaymentRetries(int[] retryCount, boolean usesTicketIdentification, int maxRetries) {
        int i = 1;
        try {
            while (i <= retryCount[0]) {
                this.view.showProgress("Verificando pagamento ... (" + i + ")");
                boolean sleepNeeded = checkPaymentOnce(this.paymentState, usesTicketIdentification);
                i++;
                if (sleepNeeded)
                    Thread.sleep(5000L);
                else
                    i = retryCount[0] + 1;
            }
            if (i > maxRetries) {
                this.paymentState.setCode("");
                this.running = false;
                this.paymentState.autoRefresh = false;
                this.view.onVerificationEnded();
            }
        } catch (Exception ex) {
            ErrorLogger.logMessage("verificarStatusPagamentoQr", ex.getMessage());
            this.view.showMessage(this.msgPaymentCheckFailure, 5);
        }
    }

    /**
     * This method is not part of PaymentActions. The count is wrapped in a one-element array so
     * the lambda can capture it, and each call starts a new thread.
     */
    public void startPaymentCheck(boolean usesTicketIdentification, int retries) {
        int[] retryCount = {retries};
        Thread t = new Thread(() -> checkPaymentRetries(retryCount, usesTicketIdentification, retries));
        t.start();
    }

    /**
     * When a guid exists and the payment group needs it, three checks with ticket identification
     * run on a background thread, and this returns without going back. Otherwise enabled
     * selections are removed unless the device has a payment app, and the view goes back. The cast
     * means the view must be a CentralPagamentoActivity, or this throws ClassCastException.
     */
    @Override
    public void proceedPayment() {
        if (needsPaymentCheck()) {
            startPaymentCheck(true, 3);
            return;
        } else {
            if (!ImpressoraHelper.possuiAppPagamento((CentralPagamentoActivity) this.view))
                removePaidMethods();
            this.view.goBack();
        }
    }

    @Override
    public void startInvoiceCheck(String guidPreValidacao, String invoiceId) {
        // Starts checkPaymentLoop on a new thread and passes it only the invoice.
        Thread t = new Thread(() -> checkPaymentLoop(invoiceId));
        t.start();
    }

    @Override
    public void launchPaymentActivity(String guidPreValidacao) {
        // Uses the first stored locality configuration. A blank equipment type stops here with a
        // prompt. Otherwise an explicit intent for the external payment app carries the amount,
        // the guid, the activation code and password, and the equipment type. The payment method,
        // from the game or else from getMaxItems, doubles as the request code.
        ConfiguracaoLocalidade config = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().limit(1).unique();
        if(config.getStrEquipamentoPagamento() == null || config.getStrEquipamentoPagamento().length() == 0){
            this.view.showMessage("Configure o tipo de equipamento de pagamento", 5);
            return;
        }
        Intent intent = new Intent("com.prognostico.centralpagamento.PAGAR_ACTION");
        intent.setPackage("com.prognostico.centralpagamento");
        intent.putExtra("numValor",this.paymentState.getAmount());
        intent.putExtra("guidPreValidacao",guidPreValidacao);
        intent.putExtra("codAtivacao",config.getStrDocumentoAtivacaoPagamento());
        intent.putExtra("passAtivacao",config.getStrSenhaAtivacaoPagamento());
        intent.putExtra("equipamento",config.getStrEquipamentoPagamento());
        int paymentMethod = this.paymentState.getGame() != null ? this.paymentState.getGame().getPagamentoTransacao().formaPagamento : this.paymentState.getMaxItems();
        this.view.startActivityForResult2(intent, paymentMethod);
    }

    @Override
    public void openPaymentMethodActivity(Integer requestCode) {
        // Passes the amount and several request fields to the method-selection screen. The
        // selection list is cast to a raw ArrayList, so getSelections must return an ArrayList at
        // runtime, or this throws ClassCastException.
        Intent intent = new Intent((CentralPagamentoActivity)this.view, MeioPagamentoActivity.class);
        intent.putExtra("numValor", this.paymentState.getAmount());
        intent.putExtra("intNumeroPule", this.paymentState.getTimestamp());
        intent.putExtra("paramUrlPixTTL", this.paymentState.getStatus());
        intent.putExtra("bilheteLE", this.paymentState.getFlag());
        intent.putExtra("isAlivioPIX", this.paymentState.isConfirmed());
        intent.putParcelableArrayListExtra("lstMeioPagamento", (ArrayList) this.paymentState.getSelections());
        this.view.startActivityForResult2(intent, requestCode);
    }

    /**
     * Does nothing unless the request has a game or a bingo sale. Payment data is created when
     * missing, then the method, the group and the ticket code as identification document are
     * written. For a game, the method and group are also copied to the game's own fields, which
     * getPaymentMethod does not read.
     */
    @Override
    public void setPaymentMethod(int pagamentoForma, int pagamentoGrupo) {
        if (!this.paymentState.hasGameOrBingo()) return;
        if (this.paymentState.hasBingoSale()) {
            if (this.paymentState.getBingoSale().getDadosPagamento() == null)
                this.paymentState.getBingoSale().setDadosPagamento(new PagamentoTransacao());
            this.paymentState.getBingoSale().getDadosPagamento().formaPagamento = pagamentoForma;
            this.paymentState.getBingoSale().getDadosPagamento().grupoPagamento = pagamentoGrupo;
            this.paymentState.getBingoSale().getDadosPagamento().vchDocumentoIdentificacao = this.paymentState.getTicketCode();
        } else {
            if(this.paymentState.getGame().getPagamentoTransacao() == null)
                this.paymentState.getGame().setPagamentoTransacao(new PagamentoTransacao());
            this.paymentState.getGame().getPagamentoTransacao().formaPagamento = pagamentoForma;
            this.paymentState.getGame().getPagamentoTransacao().grupoPagamento = pagamentoGrupo;
            this.paymentState.getGame().getPagamentoTransacao().vchDocumentoIdentificacao = this.paymentState.getTicketCode();

            this.paymentState.getGame().setTnyMeioPagamentoTransacao(pagamentoForma);
            this.paymentState.getGame().setTnyGrupoMeioPagamento(pagamentoGrupo);

        }
    }

    @Override
    public void startVerifyStatus(String ticket, Boolean dynamic) {
        // Starts verifyPaymentStatusLoop on a new thread for the given invoice. It polls only
        // while running is still true.
        Thread t = new Thread(() -> verifyPaymentStatusLoop(ticket, dynamic));

        t.start();
    }

    @Override
    public void startQrCodeRequest(Boolean dynamic, Long deadlineMs, Integer maxRetries, Boolean shouldSleep) {
        // Runs the QR request off the calling thread, so its results reach the view from that new
        // thread.
        Thread t = new Thread(() -> requestQrCodeInBackground(dynamic, deadlineMs, maxRetries, shouldSleep));
        t.start();
    }


    /**
     * Applies the caller's choice to the state, pre-validates, and checks the reply, blocking on
     * network calls. A non-empty identification document replaces the ticket code, and the first
     * payment entry sets the method and group. Thrown exceptions, a null reply and error replies
     * all surface as an Exception carrying either the flavor's message or the server's.
     */
    @Override
    public PreValidacaoResponse preValidate(PagamentoTransacao result, int requestCode) throws Exception {
        if (!StringUtils.isEmpty(result.vchDocumentoIdentificacao))
            this.paymentState.setTicketCode(result.vchDocumentoIdentificacao);
        if (result.pagamentos != null && result.pagamentos.size() > 0)
            setPaymentMethod((result.pagamentos.get(0)).tnyFormaPagamento, result.pagamentos.get(0).idGrupo);
        PreValidacaoResponse response = null;
        try {
            response = runPreValidation(this.paymentState);
        } catch (Exception ex) {
            ErrorLogger.logMessage("Erro ProcessaPrevalidacao", ex.getMessage());
            throw new Exception(this.msgPreValidationFailure);
        }
        if (response == null)
            throw new Exception(this.msgPreValidationFailure);
        // The request code is set before the checks so the reply carries it. It is replaced by -5
        // when the game return is DefesaOnline with a non-empty online-bet list, and that branch
        // needs no guid and leaves the stored code unchanged. Otherwise a guid is required, group
        // 5 also needs a QR URL, and the guid is stored for later checks.
        response.setResultCode(requestCode);
        if (response.isError())
            throw new Exception(response.getStrErrorMessage());
        if (response.getRetornoJogo() != null && response.getRetornoJogo().intRetorno == ApiClient.ResponseCode.DefesaOnline.value && response.getRetornoJogo().arrApostaOnline != null && response.getRetornoJogo().arrApostaOnline.size() > 0) {
            response.setResultCode(-5);
        } else {
            if (StringUtils.isEmpty(response.getVchGuidPreValidacao()))
                throw new Exception(this.msgGuidMissing);
            if(result.pagamentos != null && result.pagamentos.size() > 0 && result.pagamentos.get(0).idGrupo == 5 && StringUtils.isEmpty(response.getVchUrlQrCodePagamento()))
                throw new Exception(this.msgAddressMissing);

            this.paymentState.setCode(response.getVchGuidPreValidacao());
        }
        return response;
    }

    private PagamentoTransacao buildDadosPagamento(String invoiceId) {
        // Uses the guid saved by preValidate, which checkPaymentRetries clears once its retries
        // end.
        return buildPaymentTransaction(invoiceId, this.paymentState.getCode());
    }

    private boolean matchesFormaPagamento(BetOption option) {
        // Lets resolveGroupPayment find the selection that matches the fallback method.
        return option.getNumber() == this.paymentState.getMaxItems();
    }

    public void setState(BetRequest betRequest) {
        // Replaces the shared state reference, and the presenter then reads and changes this same
        // object.
        this.paymentState = betRequest;
    }

    /**
     * Clearing this ends the loops based on running after their current pass or sleep.
     */
    @Override
    public void setRunning(boolean running) {
        this.running = running;
    }
}
