/*
 * Shows the cart's bets with contest and ticket totals before a contest ticket is sent, and acts
 * as the TicketView of a ContestBetPresenter. Confirming shows the loader and lets ReceiptPrinter
 * pick a print mode. On success it builds the send model on a worker thread and hands it to the
 * presenter. Because of that worker thread, the callbacks the presenter reports through wrap their
 * view work in runOnUiThread before showing a status, resend or reprint dialog. Those dialogs
 * delegate to this package's listener classes, which reach back into the package-visible presenter
 * field. The game type and extraction data come from the launching intent on first start and from
 * the saved state after recreation.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.preticket;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.adapters.ApostaPreviewAdapter;
import app.betting6.ContestBetPresenter;
import app.betting6.TicketPresenter;
import app.betting6.TicketView;
import app.cart.CartView;
import app.drawer.BaseDrawerActivity;
import app.sync2.ConfigSync;
import app.ui.click.SafeClickListener;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.inicio.InicioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaConcursoEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PreEticket;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.List;

public class PreviewPreticketActivity extends BaseDrawerActivity implements TicketView {
    private ApostaPreviewAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Starts as an empty array. onCreate replaces it with the intent extra or the saved value, and
     * its length is the fallback contest count in resolveConcursoCount.
     */
    private PreEticket.ExtracaoData[] extracaoData = {};
    /**
     * Read from the "sntTipoJogo" extra or the saved "tipoJogo" key. Here it is only stored and
     * saved again.
     */
    private long tipoJogo;
    /**
     * Package-visible so the dialog listener classes can call it. It is null until onCreate
     * creates it.
     */
    TicketPresenter presenter;
    private FloatingActionButton sendButton;
    private LinearLayout progressContainer;
    private ProgressBar progressBar;
    private LinearLayout contentContainer;
    private TextView totalApostasText;
    private TextView totalBilheteText;
    private TextView qtdConcursoText;
    /**
     * Mirrors whether the loader is shown. It is saved with the instance state.
     */
    private boolean transStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_preticket);
        createNavigation();
        updateCartVisibility();
        // The presenter must exist before updateTotals runs at the end of onCreate, since
        // calculateTotal is called on it.
        presenter = new ContestBetPresenter(this);

        sendButton = findViewById(R.id.previewPreTicket_enviar_aposta);

        recyclerView = findViewById(R.id.previewPreTicket_cart_content);
        progressContainer = findViewById(R.id.progressBar_container_preticket);
        progressBar = findViewById(R.id.progressBarpreviewPreTicket);
        contentContainer = findViewById(R.id.previewPreTicket_container);
        totalApostasText = findViewById(R.id.previewPreTicket_total_apostas);
        totalBilheteText = findViewById(R.id.previewPreTicket_total_bilhete);
        qtdConcursoText = findViewById(R.id.previewPreTicket_qtd_concurso);

        // Restore state after rotate screen.
        if (savedInstanceState != null) {
            // The new presenter has no pending request, so the saved loader state is not re-applied.
            showLoader(false);
        } else {
            showLoader(false);
        }

        // On a fresh start, both loaders throw IllegalArgumentException when the intent has no
        // extras at all, which aborts onCreate.
        tipoJogo = loadTipoJogo(savedInstanceState);
        extracaoData = loadExtracaoData(savedInstanceState);
        presenter.getLocality();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ApostaPreviewAdapter(this, CartView.getInstance(getBaseContext()).getCartItems(), null);
        recyclerView.setAdapter(adapter);
        sendButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                confirmBet();
            }
        });
        setPuleLabelsVisibility(View.VISIBLE);
        // This pule number is the same one submitBet later puts on the send model.
        setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
        // Runs last because it needs the presenter, extracaoData and the text views set above.
        updateTotals();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCartVisibility();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // These keys must match the ones read back by loadTipoJogo and loadExtracaoData.
        // transStarted is written here, but onCreate does not read it back.
        state.putLong("tipoJogo", tipoJogo);
        state.putBoolean("trans_started", transStarted);
        state.putSerializable("arrExtracaoData", extracaoData);
    }


    private void confirmBet() {
        // In this mode the bet goes straight to printing, without confirmation.
        if (ConfigSync.needsNorrorioData()) {
            showLoader(true);
            startPrint();
            return;
        }
        // The message shows the ticket total, which is the per-contest total times the contest
        // count. For example, 10.00 in bets over 3 contests shows 30.00, in the device's currency
        // format.
        final java.text.NumberFormat format = java.text.NumberFormat.getCurrencyInstance();
        int numConcurso = resolveConcursoCount();
        double total = presenter.calculateTotal(jalveDorView.getCartItems());
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        dialogBuilder.setTitle("Confirmar Aposta");
        dialogBuilder.setMessage(String.format("Valor Total: %s\nDeseja enviar essa aposta?", format.format(total * numConcurso)));
        dialogBuilder.setCancelable(false);
        // Confirm only shows the loader and starts the print flow. The bet is sent later, from the
        // success callback in startPrint.
        dialogBuilder.setPositiveButton("Confirmar", (dialog, which) -> {
            showLoader(true);
            startPrint();
        });
        // Cancel dismisses the dialog, makes sure the loader is hidden and leaves the cart as it
        // is.
        dialogBuilder.setNegativeButton("Cancelar", (dialog, which) -> {
            dialog.dismiss();
            showLoader(false);
        });
        // Called from a click listener, this is already on the main thread, so runOnUiThread shows
        // the dialog at once.
        this.runOnUiThread(dialogBuilder::show);
    }

    private void submitBet(List<Aposta> bets) {
        // The request runs on a new thread so the network work stays off the main thread. Results
        // return through the TicketView callbacks, which post back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The model total comes from jalveDorView.getGrandTotal(), while bets is the list
                // captured in startPrint.
                ApostaConcursoEnvioModel model = new ApostaConcursoEnvioModel(jalveDorView.getGrandTotal(), bets);
                model.setIntNumeroPule(jalveDorView.getNumeroPule());
                model.setStrCodigoSeguranca(jalveDorView.getStrodigoSeguranca());
                presenter.sendBetRequest(model);
            }
        }).start();
    }

    /**
     * Fills the three summary fields: the contest count, the total of one contest's bets, and that
     * total multiplied by the count for the whole ticket.
     */
    private void updateTotals() {
        List<Aposta> apostas = jalveDorView.getCartItems();
        int numConcurso = resolveConcursoCount();
        final java.text.NumberFormat format = java.text.NumberFormat.getCurrencyInstance();
        double total = presenter.calculateTotal(apostas);
        qtdConcursoText.setText(String.valueOf(numConcurso));
        totalApostasText.setText(format.format(total));
        totalBilheteText.setText(format.format(total * numConcurso));
    }

    /**
     * Lets the user pick a print mode; on success the bets are sent to the server,
     * otherwise the loader is hidden.
     */
    private void startPrint() {
        // The cart list is read before the mode dialog opens and is captured by the success
        // callback, so this reference is what gets sent.
        List<Aposta> apostas = jalveDorView.getCartItems();
        try {
            ReceiptPrinter.selectPrintMode(this, () -> {
                submitBet(apostas);
            }, () -> {
                showLoader(false);
            });
        } catch (Exception e) {
            e.printStackTrace();
            showLoader(false);
            showMessageDialog("Error", e.getMessage());
        }
    }

    /**
     * A first start reads "arrExtracaoData" from the intent extras, and recreation reads the same
     * key from the saved state. A missing extras bundle throws, while a missing key yields null.
     */
    private PreEticket.ExtracaoData[] loadExtracaoData(Bundle savedInstanceState) {
        PreEticket.ExtracaoData[] data;
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                throw new IllegalArgumentException("ExtracaoData não encontrado. Verifique as configurações.");
            }
            data = (PreEticket.ExtracaoData[]) extras.getSerializable("arrExtracaoData");
        } else {
            data = (PreEticket.ExtracaoData[]) savedInstanceState.getSerializable("arrExtracaoData");
        }
        return data;
    }

    /**
     * Follows the same pattern as loadExtracaoData, but the intent key "sntTipoJogo" differs from
     * the saved key "tipoJogo". getLong returns 0 when the key is missing.
     */
    private long loadTipoJogo(Bundle savedInstanceState) {
        long tipo;
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                throw new IllegalArgumentException("Tipo de Jogo não encontrado. Verifique as configurações.");
            }
            tipo = extras.getLong("sntTipoJogo");
        } else {
            tipo = savedInstanceState.getLong("tipoJogo");
        }
        return tipo;
    }


    @Override
    public PreEticket.ExtracaoData[] getExtractionData() {
        return extracaoData;
    }

    /**
     * Send the user back to the home screen.
     */
    @Override
    public void clearBets() {
        // Only starts InicioActivity. This activity is not finished here, and the cart is emptied
        // separately by refreshScreen.
        Intent intent = new Intent(this, InicioActivity.class);
        startActivity(intent);
    }

    @Override
    public void refreshScreen() {
        jalveDorView.clearCart();
    }

    @Override
    public void updateCartVisibility() {
        // Always hides jalveDorView on this screen. It runs in onCreate and again on every
        // onResume.
        jalveDorView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed to the presenter unchanged.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showStatus(String message) {
        // Can be reached from the send thread, so the alert is built on the UI thread.
        runOnUiThread(() -> showAlert(message));
    }

    /**
     * Show the message. When "OK" is clicked the current bets are
     * cleared from the cart and the main screen is shown.
     */
    private void showAlert(String message) {
        // Display dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        dialogBuilder.setTitle("Alerta");
        dialogBuilder.setMessage(message).setCancelable(false).setPositiveButton("OK", new OkAlertListener(this));
        AlertDialog alert = dialogBuilder.create();
        alert.show();
    }

    @Override
    public List<Aposta> getBets() {
        return jalveDorView.getCartItems();
    }

    @Override
    public void showLoader(boolean show) {
        // Posts to the UI thread so the presenter can toggle the loader from a worker thread.
        runOnUiThread(() -> {
            applyLoadingState(show);
        });
    }

    @Override
    public void sendGameRequest(String message, JogoBody jogo) {
        // The dialog's two listeners keep the same game, letting the user resend it with false or
        // invalidate it with true.
        runOnUiThread(() -> {
            showResendDialog(message, jogo);
        });
    }

    private void showResendDialog(String message, JogoBody jogo) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alertBuilder.setTitle("Alerta");
        alertBuilder.setMessage(message).setCancelable(false);
        alertBuilder.setPositiveButton("Reenviar", new ResendClickListener(this, jogo))
                .setNegativeButton("Invalidar", new InvalidateClickListener(this, jogo));
        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    private void applyLoadingState(boolean show) {
        // Back is disabled exactly while the window is untouchable, so the user cannot leave
        // mid-request.
        enableBackButton(!show);
        if (show) {
            transStarted = true;
            sendButton.setVisibility(View.GONE);
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            // FLAG_NOT_TOUCHABLE blocks every touch on the window while loading. The else branch
            // must clear it, or the screen stays frozen after the request ends.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            transStarted = false;
            progressContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void displayReceipt(final Comprovante comprovante) {
        // Offers a second copy of the receipt. Confirmar hands it to the presenter when the
        // sequence is positive, and Cancelar finishes the bet.
        this.runOnUiThread(() -> showReprintDialog(comprovante));
    }

    private void showReprintDialog(final Comprovante comprovante) {
        // Display dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        dialogBuilder.setTitle("Alerta");
        dialogBuilder.setMessage("Imprimir segunda via ?").setCancelable(false)
                .setPositiveButton("Confirmar", new PrintReceiptListener(this, comprovante)).setNegativeButton("Cancelar", new CancelReprintListener(this));
        AlertDialog alert = dialogBuilder.create();
        alert.show();
    }

    /**
     * Only the first bet's quantity is read. For example, 3 gives 3. An empty cart keeps 1, and a
     * quantity of 0 falls back to the number of extractions, so 0 with 4 extractions gives 4.
     */
    private int resolveConcursoCount() {
        int numConcurso = 1;
        List<Aposta> list = jalveDorView.getCartItems();
        if (list.size() > 0) {
            Aposta aposta = list.get(0);
            numConcurso = (int) aposta.getIntQtdConcursos();
        }
        if (numConcurso == 0) {
            numConcurso = extracaoData.length;
        }
        return numConcurso;
    }

}
