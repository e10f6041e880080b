/*
 * Runs the bingo card sale screen. It takes the room and round from the launching intent, shows
 * prices and jackpot, tracks card quantity and total, and refreshes the round on a background
 * thread. printTickets checks the printer and asks for a print mode. The sale then either launches
 * payment first, when Pix pre-validation applies, or posts the body directly. The payment result
 * re-enters performSale with the paid transaction, and processSaleResponse prints the receipt and
 * confirms, or cancels. performSale builds currentBody, which the payment listener, response
 * handling and cancel task all read afterwards.
 */
package app.bingo.sale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import api.BingoApi;

import app.betting3.ErrorLogger;
import app.betting3.ImpressoraHelper;
import app.betting4.BetOption;
import app.betting4.BetRequest;
import app.transaction.TransactionFlow;
import app.sync2.ConfigSync;
import org.apache.commons.lang3.StringUtils;
import payment.PaymentLauncher;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.BingoReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ComprovanteBingo;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.Lobby.LobbyActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Transacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.JackpotsBingo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PagamentoTransacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.RodadaBingo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.SalaBingo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BaseBingoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BaseBingoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.GetSalasBingo.GetSalasBingoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.VendaBingo.VendaBingoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.VendaBingo.VendaBingoResponse;

import printer.PrinterException;

import retrofit2.Response;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class BingoSalePresenter extends TransactionFlow implements BingoSaleControls {

    final SaleDataSource dataSource;
    final BingoSaleView view;
    SalaBingo sala;
    RodadaBingo rodada;
    /**
     * Upper bound applied by updateQuantity. Nothing in this class changes it.
     */
    private int maxQuantity = 999;
    /**
     * Replaced on each performSale call. It is read later by the payment listener,
     * processSaleResponse and CancelTransactionTask, so those steps see the most recent sale.
     */
    private VendaBingoBody currentBody;
    int quantity = 0;

    public BingoSalePresenter(BingoSaleView view, Intent intent) {
        this.view = view;
        // Both extras must be present. A missing Bundle, "Sala" or "Rodada" fails here with a
        // NullPointerException when they are used.
        sala = (SalaBingo) intent.getExtras().getParcelable("Sala");
        rodada = (RodadaBingo) intent.getExtras().getParcelable("Rodada");
        view.setRoomTitle(String.format("%s - Rodada %s", sala.vchNome, getRoundTime()));
        // Runs before dataSource is assigned, which works because updateQuantity only uses sala,
        // rodada and the view. With quantity 0 it leaves selling disabled.
        setQuantity(quantity);
        dataSource = new SaleDataSourceImpl();
        view.showLoader(true);
        // Shows the intent's round values until refreshRound replaces them.
        updateRoundValues();
        // The blocking network call runs on its own thread. The loader shown just above is hidden
        // in refreshRound's finally block.
        new Thread(() -> refreshRound(view)).start();
    }

    private void checkPrinter() throws PrinterException {
        // The PrinterException is caught by printTickets, which shows its message and re-enables
        // the screen.
        if (!ImpressoraHelper.permiteRecurso()) {
            throw new PrinterException("Verifique impressora selecionada.");
        }
    }

    private void startPayment(double total, long ticketId) {
        PaymentLauncher paymentLauncher = new PaymentLauncher();
        List<BetOption> paymentMethodList = ConfigSync.filterPaymentMethods(dataSource.getPaymentMethods(), true);
        // Callers pass -1 as the ticket id.
        BetRequest betRequest = new BetRequest((Context) view, paymentMethodList, total, ticketId, false, BetRequest.UNSET_VALUE);
        BetRequest.ResultListener listener = new BetRequest.ResultListener() {
            @Override
            public void onActivityResult(int paymentType, int result, Intent data) {
                // A non-empty "buffer" extra is turned into a transaction under "DadosPagamento".
                // The result is then forwarded as type 0, the only type this listener sends.
                if (data.getStringExtra("buffer") != null && data.getStringExtra("buffer").length() > 0) {
                    data.putExtra("DadosPagamento", ConfigSync.buildTransaction(data.getStringExtra("buffer"), paymentType));
                }
                onPaymentResult(0, result, data);
            }

            @Override
            public void onResultCode(int result, Intent data) {
                // The pre-validation guid is cleared before every retry or abort, so a stale guid
                // is not resent.
                currentBody.setVchGuidPreValidacao("");
                // -2 aborts the sale; any other result restarts the payment
                if (result != -2) {
                    // Only result -4 with a non-blank guid carries that guid into the retried
                    // payment.
                    if (result == -4 && StringUtils.isNotBlank(data.getStringExtra("guidPreValidacao"))) {
                        currentBody.setVchGuidPreValidacao(data.getStringExtra("guidPreValidacao"));
                    }
                    // Restarts payment with the same currentBody and the current total.
                    startPayment(getTotal(), -1L);
                } else {
                    cancelTransacao();
                    view.showLoader(false);
                    view.setSaleEnabled(true);
                }
            }
        };
        betRequest.setBingoSale(currentBody);
        betRequest.setSelection(listener);
        paymentLauncher.configure(betRequest);
        paymentLauncher.launchPayment();
    }

    private void startSale(boolean preValidation, PagamentoTransacao pagamentoTransacao) {
        // A new thread keeps the sale, including its blocking network calls, off the caller's
        // thread.
        new Thread(() -> {
            performSale(preValidation, pagamentoTransacao);
        }).start();
    }

    final boolean canPrintCartelas() {
        // Cards are printed only while quantity is below the room's threshold, and a null
        // threshold means no limit. For example, with a threshold of 10, quantity 9 gives true and
        // quantity 10 gives false.
        return quantity < ((sala.tnyQtdCartelasVendaImprimeSomenteCodigo != null) ? sala.tnyQtdCartelasVendaImprimeSomenteCodigo : Integer.MAX_VALUE);
    }

    private void closeActivity() {
        ((Activity) view).finish();
        view.showLoader(false);
        view.setSaleEnabled(true);
    }

    private void processSaleResponse(final PagamentoTransacao transacao) {
        try {
            // execute() blocks until the reply arrives, so this must not run on the UI thread.
            Response<VendaBingoResponse> postResponse = SportingApplication.getApiClient().create(BingoApi.class).realizarVenda(currentBody).execute();
            // The status becomes PENDENTE_CONFIRMACAO as soon as any HTTP reply arrives. The catch
            // block overwrites it with ERRO if a later check throws.
            setStatus(Transacao.eTransacaoStatus.PENDENTE_CONFIRMACAO);
            if (postResponse.code() == 200) {
                VendaBingoResponse serviceResponse = postResponse.body();
                // Each failing branch cancels and then throws. The catch block therefore also
                // shows the error, re-enables the screen and sends the cancel request.
                if (serviceResponse == null) {
                    cancelTransacao();
                    throw new IOException("Resposta do serviço com body null");
                } else if (serviceResponse.intCodigoRetorno == 56) {
                    cancelTransacao();
                    view.runOnUi(this::closeActivity);
                } else if (serviceResponse.intCodigoRetorno == 0) {
                    ConfiguracaoLocalidade cl = dataSource.getLocalConfig();
                    // hasPagamentos guards the pagamentos.get(0) call inside BingoReceiptModel.
                    final boolean hasPagamentos = transacao != null && transacao.pagamentos != null && transacao.pagamentos.size() > 0;
                    ComprovanteBingo comprovanteBingo = new ComprovanteBingo(new BingoReceiptModel(this, serviceResponse, cl, hasPagamentos, transacao));
                    // A printed receipt is printed first and then shown; WhatsApp delivery only
                    // generates it. Both are kept for the drawer's bingo reprint (RPBNG). Any
                    // other delivery type gives no receipt, but the sale is still confirmed.
                    if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
                        BingoReceiptPrinter.printReceipt(comprovanteBingo, false, (Context) view, null);
                        showReceipt(comprovanteBingo);
                    } else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {
                        BingoReceiptPrinter.printReceipt(comprovanteBingo, false, (Context) view, null);
                    }
                    // Confirms using the transaction id held in the body's payment data. The task
                    // runs once and its outcome is not checked here.
                    new ConfirmTransactionTask().execute(currentBody.getDadosPagamento().transacaoId);
                } else {
                    cancelTransacao();
                    throw new IOException(String.format("Erro no serviço (%d): %s", serviceResponse.intCodigoRetorno, serviceResponse.strMensagem));
                }
            } else {
                cancelTransacao();
                throw new IOException("Código http: " + postResponse.code());
            }
        } catch (Exception ex) {
            // Any exception, including those thrown on purpose above, marks the transaction ERRO,
            // logs it and re-enables selling. It then runs the receipt flow with no voucher and
            // asks the service to cancel currentBody's transaction.
            setStatus(Transacao.eTransacaoStatus.ERRO);
            ErrorLogger.logException("Falha ao fazer aposta bng.", ex);
            ex.printStackTrace();
            view.showError(ex.getMessage());
            view.showLoader(false);
            view.setSaleEnabled(true);
            view.runWithPrinter(this::printWithoutPayment);
            new CancelTransactionTask().execute(currentBody);
        }
    }

    private void performSale(final boolean preValidation, PagamentoTransacao transacao) {
        // A new body is built for each attempt and replaces the previous one.
        currentBody = new BingoSaleBody(this, preValidation, transacao);
        if (preValidation) {
            // Nothing is posted on this path. The payment listener calls onPaymentResult, which
            // restarts the sale without pre-validation and with the paid transaction.
            startPayment(getTotal(), -1);
            return;
        } else if (transacao != null) {
            // A paid transaction supplies the pre-validation guid, and its first payment supplies
            // the group and payment form copied into the body's payment data.
            currentBody.setVchGuidPreValidacao(transacao.guidPreValidacao);
            if (transacao.pagamentos != null && transacao.pagamentos.size() > 0) {
                currentBody.getDadosPagamento().grupoPagamento = transacao.pagamentos.get(0).idGrupo;
                currentBody.getDadosPagamento().formaPagamento = transacao.pagamentos.get(0).tnyFormaPagamento;
            }
        } else {
            currentBody.setVchGuidPreValidacao("");
        }
        // Hands the body to startBingo with processSaleResponse as the step to run afterwards.
        startBingo(currentBody, () -> processSaleResponse(transacao));
    }

    private static void finishAndOpenLobby(Activity activity) {
        activity.finish();
        // The lobby is opened from the finishing activity only if it is configured.
        LobbyActivity.openIfConfigured(activity);
    }

    private void refreshRound(BingoSaleView view) {
        try {
            // Fetches fresh data for this room and round by their ids.
            Response<GetSalasBingoResponse> response = SportingApplication.getApiClient().create(BingoApi.class).getDadosRodada(new BaseBingoBody(), sala.salaId, rodada.rodadaId).execute();
            if (response.code() != 200) {
                throw new IOException("Código http: " + response.code());
            }
            GetSalasBingoResponse responseBody = response.body();
            if (responseBody == null) {
                throw new IOException("Resposta do serviço com body null");
            } else if (responseBody.intCodigoRetorno != 0) {
                throw new IOException(String.format("Erro no serviço (%d): %s", responseBody.intCodigoRetorno, responseBody.strMensagem));
            }
            // The reply must hold exactly one room with exactly one round. Anything else is
            // reported as an error and the current values are kept.
            if (responseBody.items == null || responseBody.items.size() != 1) {
                throw new IOException("Sala não encontrado: resposta vazio");
            }
            SalaBingo salaUpdated = responseBody.items.get(0);
            if (salaUpdated.rodadas == null || salaUpdated.rodadas.size() != 1) {
                throw new IOException("Sem rodadas disponíveis: resposta vazio");
            }
            // sala and rodada are only replaced after every check has passed.
            sala = salaUpdated;
            rodada = salaUpdated.rodadas.get(0);
            updateRoundValues();
        } catch (Exception e) {
            view.showError("Falha ao pegar dados Atualizados da Rodada\n" + e.getMessage());
        } finally {
            // The loader is hidden whether the refresh succeeds or fails.
            view.showLoader(false);
        }
    }

    private void hideLoaderAndEnable() {
        view.showLoader(false);
        view.setSaleEnabled(true);
    }

    private boolean isPixPaymentEnabled() {
        // All three conditions must hold. The result decides whether the sale starts with payment
        // pre-validation.
        return PaymentLauncher.hasAvailableMethods() && dataSource.getLocalConfig().getBitPagamentoPixBingo() == 1 && PaymentLauncher.requiresMethodSelection();
    }

    private void updateQuantity(int amount) {
        // Values above the maximum are capped, so 1200 becomes 999. Negative values never reach
        // here, because setQuantity rejects them and add floors them at 0.
        final int finalAmount = amount <= maxQuantity ? amount : maxQuantity;
        quantity = finalAmount;
        view.setQuantityText(String.valueOf(finalAmount));
        double total = getTotal();
        view.setTotalValue(total);
        // Selling is enabled only for a positive quantity whose total reaches the room minimum.
        // For example, a card price of 2.50 with quantity 4 gives 10.00, which passes a minimum of
        // 10.00.
        view.setSellEnabled(finalAmount > 0 && total >= sala.getNumValorMinimoVenda());
    }

    private void updateRoundValues() {
        // Uses the default locale's number format with at least two decimals.
        NumberFormat valueFormat = NumberFormat.getNumberInstance();
        valueFormat.setMinimumFractionDigits(2);
        view.setCartelaPrice(valueFormat.format(rodada.numValorCartela));
        view.setQuadraValue(valueFormat.format(rodada.numValorExibicaoQuadra));
        view.setLinhaValue(valueFormat.format(rodada.numValorExibicaoLinha));
        view.setBingoValue(valueFormat.format(rodada.numValorExibicaoBingo));
        // Only the first jackpot model is shown. With none, the value and ball count are shown as
        // zero.
        if (sala.modeloJackpots != null && sala.modeloJackpots.size() > 0) {
            final JackpotsBingo jpModel = sala.modeloJackpots.get(0);
            view.setJackpotValue(NumberFormat.getCurrencyInstance().format(jpModel.numValorPremioExibicao));
            view.setJackpotBalls(NumberFormat.getInstance().format(jpModel.intQtdAtualBolas));
        } else {
            view.setJackpotValue(NumberFormat.getCurrencyInstance().format(0));
            view.setJackpotBalls(NumberFormat.getInstance().format(0));
        }
        view.setPrizeVisibility(1);
    }

    @Override
    public void setQuantity(int quantity) {
        // Negative input is rejected with an exception rather than clamped.
        if (quantity < 0)
            throw new RuntimeException("O numero digitado não pode ser negativo");
        updateQuantity(quantity);
    }

    @Override
    public void printTickets() {
        try {
            view.showLoader(true);
            view.setSaleEnabled(false);
            checkPrinter();
            // Choosing a mode continues to sellWithPixCheck. The other callback only hides the
            // loader and re-enables the screen.
            ReceiptPrinter.selectPrintMode((Context) view, this::sellWithPixCheck, this::hideLoaderAndEnable);
        } catch (PrinterException e) {
            view.showError(e.getMessage());
            view.showLoader(false);
            view.setSaleEnabled(true);
        }
    }

    /**
     * The listener here only sends type 0. A non-OK result for type 0 cancels the transaction,
     * hides the loader and enables selling again.
     */
    public void onPaymentResult(int type, int result, Intent data) {
        if (type == 0) {
            if (result == Activity.RESULT_OK) {
                // If "DadosPagamento" is absent, this continues with a null transaction.
                // performSale then sends an empty guid, and the body gets the default
                // PagamentoTransacao.
                startSale(false, data.getParcelableExtra("DadosPagamento"));
            } else {
                cancelTransacao();
                view.showLoader(false);
                view.setSaleEnabled(true);
            }
        } else {
            // Other types only re-enable the screen and do not cancel the transaction.
            view.showLoader(false);
            view.setSaleEnabled(true);
        }
    }

    @Override
    public void add(int quantity) {
        int newQt = this.quantity + quantity;
        // The result is floored at 0, so quantity 3 with add(-5) gives 0. updateQuantity then
        // applies the 999 cap.
        updateQuantity(newQt < 0 ? 0 : newQt);
    }

    @Override
    public String getRoundTime() {
        // Formats the round time as HH:mm using the default locale and time zone.
        return new SimpleDateFormat("HH:mm").format(rodada.getSdtHoraRodada());
    }

    public void showReceipt(final ComprovanteBingo comprovanteBingo) {
        final Activity activity = (Activity) view;
        // Switches to the UI thread because processSaleResponse calls this from a background
        // thread.
        activity.runOnUiThread(() -> showReceiptOnUi(comprovanteBingo, activity));
    }

    private void sale(boolean preValidation) {
        startSale(preValidation, null);
    }

    private void printWithoutPayment() {
        showReceipt(null);
    }

    private void showReceiptOnUi(ComprovanteBingo comprovanteBingo, Activity activity) {
        printBingoVoucher((Context) view, comprovanteBingo, () -> finishAndOpenLobby(activity));
    }

    private void sellWithPixCheck() {
        // Pre-validation is used exactly when Pix payment is enabled.
        sale(isPixPaymentEnabled());
    }

    @Override
    public double getTotal() {
        // Total is card price times quantity in double arithmetic; for example, 2.5 times 4 gives
        // 10.0.
        return rodada.numValorCartela * quantity;
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public String getSalaName() {
        return sala.vchNome;
    }

    /**
     * Makes one confirmation attempt. Failures are swallowed and nothing is returned to the
     * presenter.
     */
    private static class ConfirmTransactionTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... guid) {
            // Expects exactly one transaction id and does nothing otherwise.
            if (guid.length != 1) {
                return null;
            }
            final String vchGuid = guid[0];
            final BingoApi api = SportingApplication.getApiClient().create(BingoApi.class);
            try {
                Response<BaseBingoResponse<Void>> response = api.finalizarImpressao(vchGuid).execute();
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("falha na execução");
                }
                final int code = response.body().intCodigoRetorno;
                if (code != 0) {
                    throw new IOException("falha na execução");
                }
            } catch (IOException e) {
                return null;
            }
            return null;
        }
    }

    private static class CancelTransactionTask extends AsyncTask<VendaBingoBody, Void, Void> {

        @Override
        protected Void doInBackground(VendaBingoBody... venda) {
            if (venda.length != 1) {
                return null;
            }
            final VendaBingoBody vendaBody = venda[0];
            // A body without payment data has no transaction id to cancel.
            if (vendaBody.getDadosPagamento() == null) {
                return null;
            }
            final String vchGuid = vendaBody.getDadosPagamento().transacaoId;
            final BingoApi api = SportingApplication.getApiClient().create(BingoApi.class);
            int i = 1;
            // up to three attempts
            while (i++ <= 3) {
                try {
                    Response<BaseBingoResponse<Void>> response = api.cancelarBilhete(vchGuid).execute();
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("falha na execução");
                    }
                    final int code = response.body().intCodigoRetorno;
                    if (code != 0) {
                        throw new IOException("falha na execução");
                    }
                    // Stops at the first success. After the third failure the task returns without
                    // reporting it, and only IOException is retried.
                    break;
                } catch (IOException e) {
                    // try again
                }
            }
            return null;
        }
    }
}
