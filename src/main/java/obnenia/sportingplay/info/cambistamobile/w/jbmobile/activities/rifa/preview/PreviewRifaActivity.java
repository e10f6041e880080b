/*
 * Shows the raffle cart from the CartView singleton, lets the user delete one bet or all of them,
 * and sends the cart through a BetPresenterImpl. Sending asks for confirmation with the formatted
 * total, unless ConfigSync.needsNorrorioData() is true, in which case it goes straight to
 * print-mode selection. After a mode is picked, the cart is wrapped in an ApostaEnvioModel and
 * handed to the presenter on a background thread, while the loader blocks touches. A cart change
 * listener on the shared jalveDorView refreshes the total when a bet is removed, and BetView
 * callbacks let the presenter reset the cart, report errors and close the screen.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.preview;

import app.betting.BetPresenter;
import app.betting.BetPresenterImpl;
import app.betting.BetView;
import app.cart.CartChangeListener;
import app.cart.CartView;
import app.adapters.RifaPreviewAdapter;
import app.drawer.BaseDrawerActivity;
import app.sync2.ConfigSync;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.Lobby.LobbyActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.filtroTipoJogoRifa.filtroTipoJogoRifaActivity;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;

import java.text.NumberFormat;
import java.util.List;

public class PreviewRifaActivity extends BaseDrawerActivity implements BetView {


    private final int mode = 1;
    private RecyclerView recyclerView;
    private FloatingActionButton sendButton;
    private RecyclerView.LayoutManager layoutManager;
    private RifaPreviewAdapter adapter;
    private BetPresenter presenter;
    private LinearLayout loadingContainer;
    private ProgressBar progressBar;
    private LinearLayout contentContainer;
    private Button clearButton;
    private boolean loading = false;
    /**
     * Kept as fields so the same listener instances go to the adapter and the send button. The
     * adapter's rows must carry their Integer position as the view tag, which onRemoveConfirmed
     * reads.
     */
    private View.OnClickListener removeClickListener = this::showRemoveDialog;
    private View.OnClickListener sendClickListener = this::onSendClick;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        showLoader(false);
        presenter.onActivityResult(requestCode, resultCode, i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_rifa);

        createNavigation();
        enableBackButton(Boolean.TRUE);
        setActionBarTitle("Rifa - Apostas");
        // Called before the presenter and views exist; it only touches the shared cart view.
        updateCartVisibility();


        presenter = new BetPresenterImpl(this);

        sendButton = (FloatingActionButton) findViewById(R.id.rifa_preview_enviar_aposta);
        recyclerView = (RecyclerView) findViewById(R.id.rifa_preview_cart_content);
        loadingContainer = (LinearLayout) findViewById(R.id.rifa_preview_progressBar_container);
        progressBar = (ProgressBar) findViewById(R.id.rifa_preview_progressBarPreview);
        contentContainer = (LinearLayout) findViewById(R.id.rifa_preview_container);
        clearButton = (Button) findViewById(R.id.rifa_preview_limpar_apostas);

        if (savedInstanceState != null) {
            // The new presenter has no pending request, so the saved loader state is not re-applied.
            showLoader(false);
        } else {
            showLoader(false);
        }

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is given the singleton cart's item list, so deletions made through the cart
        // show up after notifyDataSetChanged.
        adapter = new RifaPreviewAdapter(this, CartView.getInstance(getBaseContext()).getCartItems(), removeClickListener);

        recyclerView.setAdapter(adapter);

        sendButton.setOnClickListener(sendClickListener);

        // Only removal refreshes the total here; clearing the cart refreshes it directly in
        // onClearConfirmed because onCartCleared does nothing.
        jalveDorView.setOnCartChangedListener(new CartChangeListener() {
            @Override
            public void onCartCleared() {
            }

            @Override
            public void onItemAdded() {
            }

            @Override
            public void onItemRemoved() {
                updateTotal();
            }
        });

        clearButton.setOnClickListener((view) -> showClearDialog(view));

        setPuleLabelsVisibility(View.VISIBLE);
        setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
        updateTotal();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden again on resume so the shared cart view stays hidden when the user returns to
        // this screen.
        updateCartVisibility();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("trans_started", loading);
    }

    @MainThread
    private void showToast(String message) {
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
    }


    private void setLoading(boolean loading) {
        if (loading) {
            this.loading = true;
            loadingContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            // Block touch input while loading
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            this.loading = false;
            loadingContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void showLoader(boolean show) {
        runOnUiThread(() -> setLoading(show));
    }


    private void sendAsync(List<Aposta> list) {
        Thread t = new Thread(() -> sendApostas(list));
        t.start();
    }

    /**
     * On any exception the loader is lifted and a short message is shown; both calls post to the
     * UI thread because this runs on the sender thread.
     */
    private void sendApostas(List<Aposta> list) {
        try {
            ApostaEnvioModel envio = new ApostaEnvioModel(jalveDorView.getGrandTotal(), list);
            envio.setIntNumeroPule(jalveDorView.getNumeroPule());
            envio.setStrCodigoSeguranca(jalveDorView.getStrodigoSeguranca());
            presenter.sendBet(envio);
        } catch (Exception e) {
            e.printStackTrace();
            showLoader(false);
            showError2("Erro ao enviar aposta");
        }
    }

    private void sendCart(List<Aposta> ganhadores) {
        sendAsync(ganhadores);
    }

    private void hideLoader() {
        showLoader(false);
    }

    public void updateTotal() {
        setPuleValueOnUi(jalveDorView.getGrandTotal());
    }

    @Override
    public void closeScreen() {
        // When the lobby opens, the method stops; otherwise it falls back to the raffle filter
        // screen.
        if (LobbyActivity.openIfConfigured(this)) {
            return;
        }
        Intent filtroIntent = new Intent(this, filtroTipoJogoRifaActivity.class);
        startActivity(filtroIntent);
    }

    /**
     * The loader goes up before print-mode selection. Choosing a mode sends the cart, while
     * cancelling hides the loader again.
     */
    private void onPrintConfirmed(DialogInterface dialog, int whichButton) {
        showLoader(true);
        List<Aposta> ganhadores = jalveDorView.getCartItems();
        ReceiptPrinter.selectPrintMode(this, () -> sendCart(ganhadores), this::hideLoader);
    }

    private void sendCartAfterCheck(List<Aposta> ganhadores) {
        sendAsync(ganhadores);
    }

    private void hideLoaderAfterCheck() {
        showLoader(false);
    }

    /**
     * The loader is hidden in case it was shown, so cancelling never leaves the window
     * untouchable.
     */
    private void onPrintCancelled(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        showLoader(false);
    }

    /**
     * When norrorio data is required, the confirmation dialog is skipped and the flow goes straight
     * to print mode selection.
     */
    private void onSendClick(View view) {
        // This path has no confirmation step. The cart is captured and print-mode selection starts
        // at once, with the same send and cancel outcomes as onPrintConfirmed.
        if (ConfigSync.needsNorrorioData()) {
            showLoader(true);
            List<Aposta> ganhadores = jalveDorView.getCartItems();
            ReceiptPrinter.selectPrintMode(this, () -> sendCartAfterCheck(ganhadores), this::hideLoaderAfterCheck);
        } else {
            // The total is formatted with the device locale's currency symbol and separators.
            NumberFormat fmt = NumberFormat.getCurrencyInstance();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setTitle("Confirmar Aposta");
            builder.setMessage(String.format("Valor Total: %s\nDeseja enviar essa aposta?",
                    fmt.format(jalveDorView.getGrandTotal())));
            builder.setCancelable(false);
            builder.setPositiveButton("Confirmar", this::onPrintConfirmed);
            builder.setNegativeButton("Cancelar", this::onPrintCancelled);
            // The builder is prepared on the calling thread, but the dialog is shown through
            // runOnUiThread.
            runOnUiThread(() -> {
                showDialog(builder);
            });
        }
    }

    private static void showDialog(AlertDialog.Builder builder) {
        builder.show();
    }

    private static void dismissDialog(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

    private void showClearDialog(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Confirmação de operação");
        builder.setMessage("Deseja apagar todas as apostas?");
        builder.setCancelable(false);
        builder.setPositiveButton("Confirmar", this::onClearConfirmed);
        builder.setNegativeButton("Cancelar", this::onClearCancelled);
        builder.show();
    }

    /**
     * The tag set by the adapter gives the cart index to remove. The whole list is then redrawn,
     * and this method does not recompute the total itself.
     */
    private void onRemoveConfirmed(View v, DialogInterface dialog, int whichButton) {
        BaseDrawerActivity.jalveDorView.removeAt((Integer) v.getTag());
        adapter.notifyDataSetChanged();
    }

    private void showRemoveDialog(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Confirmação de operação");
        builder.setMessage("Deseja apagar essa aposta?");
        builder.setCancelable(false);
        builder.setPositiveButton("Confirmar", (d, id) -> onRemoveConfirmed(v, d, id));
        builder.setNegativeButton("Cancelar", (d, id) -> dismissDialog(d, id));
        builder.show();
    }

    /**
     * The cart and the adapter's own list are cleared separately, and the total is refreshed
     * directly.
     */
    private void onClearConfirmed(DialogInterface dialog, int whichButton) {
        BaseDrawerActivity.jalveDorView.clearCart();
        adapter.clearApostas();
        updateTotal();
    }

    private void onClearCancelled(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        showLoader(false);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The action-bar up arrow behaves like the back button and returns to the previous screen.
        onBackPressed();
        return true;
    }

    @Override
    public void resetBet() {
        // Called by the presenter to empty the shared cart; the list and total on screen are not
        // refreshed here.
        jalveDorView.clearCart();
    }

    @Override
    public void showError2(String note) {
        // Presenter errors can come from the sender thread, so the toast is posted to the UI
        // thread.
        runOnUiThread(() -> showToast(note));
    }

    @Override
    public void updateCartVisibility() {
        jalveDorView.setVisibility(View.GONE);
    }


}
