/*
 * Lets the user pick draws (concursos) for a game type, review the bets held in jalveDorView and
 * send them through a BetSubmitPresenter. Sending starts from the floating button or the bottom
 * bar's finish action and runs through confirmAndSend, sendAposta and printReceipt, ending in
 * sendBet on a worker thread. The presenter reports back through the BetView callbacks, which post
 * to the UI thread before showing the receipt, resend, alert or password dialogs. While a request
 * is in flight the loader state blocks touches and back navigation. The game type and the selected
 * draws are kept across recreation in the saved instance state.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concurso;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.adapters.ApostaPreviewAdapter;
import app.adapters.ConcursoSelectionAdapter;
import app.cart.CartChangeListener;
import app.cart.CartView;
import app.drawer.BaseDrawerActivity;
import app.lottery.BetReceiptView;
import app.lottery.BetSubmitPresenter;
import app.lottery.BetView;
import app.preview.BottomBarView;
import app.preview.PreviewBottomBar;
import app.sync2.ConfigSync;
import app.ui.click.SafeClickListener;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.Lobby.LobbyActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.concurso.ConcursoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.inicio.InicioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaConcursoEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends BaseDrawerActivity implements BetView {

    /**
     * Handed to ConcursoSelectionAdapter so that selection changes reach this activity; the count
     * passed to onSelectionChanged drives the total and whether finishing is allowed.
     */
    public interface SelectionListener {
        void onSelectionChanged(int extracoesSelecionadas);

        void showMessage(String titulo, String message);

        double getValue();
    }

    BetReceiptView presenter;

    ConcursoSelectionAdapter adapter;
    private RecyclerView concursoList;
    private RecyclerView.LayoutManager layoutManager;
    private LinearLayout container;
    private LinearLayout progressContainer;
    private ProgressBar progressBar;
    private CheckBox todasCheckBox;
    private FloatingActionButton enviarFab;
    private Button clearButton;

    private RecyclerView cartContent;
    private ApostaPreviewAdapter cartAdapter;
    private RecyclerView.LayoutManager cartLayoutManager;

    private boolean loading = false;
    private long tipoJogo;

    final private int mode = 1;

    // Habilita a bottom bar do preview
    private boolean bottomBarEnabled = true;

    // Bottom bar controller
    private BottomBarView bottomBarController;
    /**
     * Stays null unless setupBottomBar runs, which is why setLoadingState checks it before use.
     */
    private LinearLayout bottomBar;

    // Container de extrações
    private LinearLayout extracaoContainer;
    // Container dos componentes de apostas
    private LinearLayout apostasContainer;

    /**
     * On a fresh start the game type comes from the launching intent's "sntTipoJogo" extra, and an
     * intent without extras throws. After recreation it comes from the "tipoJogo" key written in
     * onSaveInstanceState. A missing key in either bundle yields 0, the Bundle default.
     */
    private long readTipoJogo(Bundle savedInstanceState) {

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                throw new IllegalArgumentException("Tipo de Jogo não encontrado. Verifique as configurações.");
            }

            return extras.getLong("sntTipoJogo");
        }

        return savedInstanceState.getLong("tipoJogo");
    }

    // Configura a bottom bar do preview
    private void setupBottomBar() {
        // Containers
        bottomBar = (LinearLayout) findViewById(R.id.preview_bottombar);
        extracaoContainer = (LinearLayout) findViewById(R.id.preview_extracao_container);
        apostasContainer = (LinearLayout) findViewById(R.id.preview_apostas_container);

        // Instancia o controller de bottombar
        bottomBarController = new PreviewBottomBar(this, bottomBar, new BottomBarView.BottomBarListener() {
            @Override
            public void onExtraction() {
                // Shows the draw list in place of the bets panel. Finish stays disabled until at
                // least one draw is selected, the same rule that onSelectionChanged applies.
                extracaoContainer.setVisibility(View.VISIBLE);
                apostasContainer.setVisibility(View.GONE);

                bottomBarController.setExtractionHidden(false);
                bottomBarController.setFinishHidden(false);
                bottomBarController.setFinishEnabled(jalveDorView.getQtdExtracoesSelecionadas() != 0);
            }

            @Override
            public void onFinish() {
                // Takes the same send path as the floating button.
                confirmAndSend();
            }

            @Override
            public void onAdd() {
                // Adding more bets reuses up navigation, so it either reopens ConcursoActivity in
                // repeat mode or goes back.
                onSupportNavigateUp();
            }
        });

        // Finish starts visible but disabled; it is enabled later by a selection change or by
        // onExtraction.
        bottomBarController.setFinishHidden(false);
        bottomBarController.setFinishEnabled(false);
    }

    @Override
    public void displayReceipt(final Comprovante comprovante) {
        // Presenter callbacks can arrive on the thread started by sendInThread, so each dialog is
        // posted with runOnUiThread.
        runOnUiThread(() -> showPrintDialog(comprovante));
    }

    @Override
    public void updateCartVisibility() {
        jalveDorView.setVisibility(View.GONE);
    }

    @Override
    public void goBack() {
        // Only empties the cart. The navigation itself comes from dismissDialog, which
        // showAlertAndGoBack calls right after this.
        jalveDorView.clearCart();
    }

    @Override
    public void openGame(final String url, final JogoBody body) {
        runOnUiThread(() -> showResendDialog(url, body));
    }

    @Override
    public void openUrl(final String url) {
        runOnUiThread(() -> showAlertAndGoBack(url));
    }

    /**
     * This is the positive button of the send confirmation: it blocks the screen first, then
     * checks the bet and sends it.
     */
    private void confirmSend(DialogInterface dialogInterface, int i) {
        showLoader(true);
        sendAposta();
    }

    private void cancelSend(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        showLoader(false);
    }

    /**
     * Runs on the thread started by sendInThread. The payload carries the grand total, bets and
     * selected draws, plus the pule number and security code from jalveDorView. The model in
     * sendAposta lacks these two fields because it is used only for the canSubmitBet check.
     */
    private void sendBet(List<Aposta> apostas, List<ConcursoData> concursos) {
        ApostaConcursoEnvioModel envioModel = new ApostaConcursoEnvioModel(jalveDorView.getGrandTotal(), apostas, concursos);
        envioModel.setIntNumeroPule(jalveDorView.getNumeroPule());
        envioModel.setStrCodigoSeguranca(jalveDorView.getStrodigoSeguranca());
        presenter.submitBet(envioModel);
    }

    @Override
    public List<Aposta> getBets() {
        return jalveDorView.getCartItems();
    }

    public void updateTotal() {
        setPuleValueOnUi(jalveDorView.getGrandTotal());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        createNavigation();
        setActionBarTitle("ME - Apostas");
        updateCartVisibility();

        presenter = new BetSubmitPresenter(this);

        enviarFab = (FloatingActionButton) findViewById(R.id.preview_enviar_aposta);
        concursoList = (RecyclerView) findViewById(R.id.list_preview_concurso_data);
        todasCheckBox = (CheckBox) findViewById(R.id.chkTodas);
        cartContent = (RecyclerView) findViewById(R.id.preview_cart_content);
        progressContainer = (LinearLayout) findViewById(R.id.progressBar_container);
        progressBar = (ProgressBar) findViewById(R.id.progressBarPreview);
        container = (LinearLayout) findViewById(R.id.preview_container);
        clearButton = (Button) findViewById(R.id.preview_limpar_apostas);

        ArrayList<ConcursoData> selectedItems = null;

        if (savedInstanceState != null) {
            // The new presenter has no pending request, so the saved loader state is not re-applied.
            showLoader(false);
            selectedItems = (ArrayList<ConcursoData>) savedInstanceState.getSerializable("selected_date");
        } else {
            showLoader(false);
        }

        tipoJogo = readTipoJogo(savedInstanceState);

        // The draws and the locality config come from the presenter, which is why it is created
        // first. isPule is true for any tnyTipoInputExtracao other than 1; for example, 2 gives
        // true and 1 gives false.
        List<ConcursoData> concursos = presenter.getRoundsForDraw(tipoJogo);
        ConfiguracaoLocalidade config = presenter.getLocalityConfig();
        boolean isPule = config.tnyTipoInputExtracao != 1L;

        // bottomBarEnabled starts true and is not changed in this class, so the linear layout is
        // used. The two-column grid applies only when the bar is off and the resource asks for 2
        // columns.
        if (getResources().getInteger(R.integer.preview_number_columns) == 2 && !bottomBarEnabled)
            layoutManager = new GridLayoutManager(this, 2);
        else
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        SelectionListener listener = new SelectionListener() {
            @Override
            public void onSelectionChanged(int extracoesSelecionadas) {
                // Stores the count before updateTotal reads the grand total. bottomBarController
                // stays null until setupBottomBar runs at the end of onCreate, hence the null
                // check below.
                jalveDorView.setQtdExtracoesSelecionadas(extracoesSelecionadas);
                updateTotal();

                // Habilita o botão de finalizar se houver uma ou mais extrações selecionadas
                if(bottomBarController != null)
                    bottomBarController.setFinishEnabled(extracoesSelecionadas != 0);
            }

            @Override
            public void showMessage(String titulo, String message) {
                showMessageDialog(titulo, message);
            }

            @Override
            public double getValue() {
                return 0;
            }
        };

        concursoList.setLayoutManager(layoutManager);
        // selectedItems is null on a fresh start and holds the list saved under "selected_date"
        // after recreation, so earlier selections are handed back to the adapter.
        adapter = new ConcursoSelectionAdapter(getApplicationContext(), concursos, isPule, selectedItems, listener);
        concursoList.setAdapter(adapter);

        cartLayoutManager = new LinearLayoutManager(this);
        cartContent.setLayoutManager(cartLayoutManager);
        // The cart list shows CartView's items. removeClickListener opens the delete confirmation
        // for the tapped row.
        cartAdapter = new ApostaPreviewAdapter(this, CartView.getInstance(getBaseContext()).getCartItems(), removeClickListener);
        cartContent.setAdapter(cartAdapter);

        // setLoadingState hides this button whenever bottomBarEnabled is true, so this listener
        // matters only without the bottom bar.
        enviarFab.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                confirmAndSend();
            }
        });

        // Only removals refresh the total here. Clears made on this screen call updateTotal
        // themselves.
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

        todasCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onTodasChecked(buttonView, isChecked));
        clearButton.setOnClickListener(view -> showClearAllDialog(view));

        // Select-all is shown only with pule input and more than one draw. For example, 3 draws
        // with tnyTipoInputExtracao 2 keep it visible, while 1 draw or a value of 1 hides it.
        if (!isPule || concursos.size() <= 1)
            todasCheckBox.setVisibility(View.GONE);

        setPuleLabelsVisibility(0);
        setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
        updateTotal();

        if(bottomBarEnabled) {
            setupBottomBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the hidden state each time the screen returns to the foreground.
        updateCartVisibility();
    }

    /**
     * Colors the label for the new state and selects or clears every draw in the adapter in one
     * call.
     */
    private void onTodasChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            todasCheckBox.setTextColor(getResources().getColor(R.color.Dark1ActiveDisplay));
            adapter.selectAll(true);
        } else if (!isChecked) {
            todasCheckBox.setTextColor(getResources().getColor(R.color.colorTextSubTitulo));
            adapter.selectAll(false);
        }
    }

    /**
     * Clears both jalveDorView's cart and the adapter's list, then refreshes the total, so the
     * screen and the stored cart stay in step.
     */
    private void clearAllConfirmed(DialogInterface dialog, int i) {
        jalveDorView.clearCart();
        cartAdapter.clearApostas();
        updateTotal();
    }

    private void cancelClearAll(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        showLoader(false);
    }

    private void showClearAllDialog(View v) {
        final android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(PreviewActivity.this, R.style.MyAlertDialogStyle);

        alert.setTitle("Confirmação de operação");
        alert.setMessage("Deseja apagar todas as apostas?");
        alert.setCancelable(false);

        alert.setPositiveButton("Confirmar", (dialog, id) -> clearAllConfirmed(dialog, id));
        alert.setNegativeButton("Cancelar", (dialog, id) -> cancelClearAll(dialog, id));

        alert.show();
    }

    /**
     * The row's tag must be an Integer index into the cart; any other tag type throws
     * ClassCastException. The whole list is redrawn after the removal.
     */
    private void deleteBetConfirmed(View v, DialogInterface dialog, int i) {
        jalveDorView.removeAt((Integer) v.getTag());
        cartAdapter.notifyDataSetChanged();
    }

    private void showDeleteBetDialog(View v) {
        final android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(PreviewActivity.this, R.style.MyAlertDialogStyle);

        alert.setTitle("Confirmação de operação");
        alert.setMessage("Deseja apagar essa aposta?");
        alert.setCancelable(false);

        alert.setPositiveButton("Confirmar", (dialog, id) -> deleteBetConfirmed(v, dialog, id));
        alert.setNegativeButton("Cancelar", (dialog, id) -> closeDialog(dialog, id));

        alert.show();
    }

    @Override
    public void showLoader(boolean show) {
        runOnUiThread(() -> setLoadingState(show));
    }

    /**
     * Runs on the UI thread via showLoader. While loading, FLAG_NOT_TOUCHABLE makes the whole
     * window ignore touches and back is disabled, so the cart and the selection cannot change
     * mid-send. The else branch undoes each of these steps.
     */
    private void setLoadingState(boolean show) {
        enableBackButton(!show);

        if (show) {
            loading = true;
            enviarFab.setVisibility(View.GONE);
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            if(bottomBar != null)
                bottomBar.setVisibility(View.GONE);
        } else {
            loading = false;
            progressContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            enviarFab.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            if(bottomBar != null)
                bottomBar.setVisibility(View.VISIBLE);
        }

        // The bottom bar takes the place of the floating button, so while the bar is enabled the
        // button stays hidden in both states.
        if(bottomBarEnabled)
            enviarFab.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in readTipoJogo and onCreate.
        outState.putLong("tipoJogo", tipoJogo);
        outState.putBoolean("trans_started", loading);
        outState.putSerializable("selected_date", adapter.getSelectedConcursos());
    }

    @Override
    public void showStatus(final String url) {
        runOnUiThread(() -> showPasswordDialog(url));
    }

    /**
     * OK clears the cart through goBack, then dismissDialog opens the lobby or InicioActivity.
     */
    private void showAlertAndGoBack(String m_Text) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(PreviewActivity.this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        builder.setMessage(m_Text)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        goBack();
                        dismissDialog();
                    }
                });
        builder.create().show();
    }

    /**
     * Both buttons pass the same body back to the presenter; the flag is false for Reenviar and
     * true for Invalidar.
     */
    private void showResendDialog(String m_Text, final JogoBody body) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(PreviewActivity.this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        builder.setMessage(m_Text)
                .setCancelable(false)
                .setPositiveButton("Reenviar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        presenter.displayGame(body, false);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Invalidar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        presenter.displayGame(body, true);
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void showPrintDialog(final Comprovante comprovante) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(PreviewActivity.this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        builder.setMessage("Imprimir segunda via ?")
                .setCancelable(false)
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // A second copy is printed only when the presenter reports a draw id above
                        // 0. Cancelling detaches the receipt listener by passing null.
                        if (presenter.getCurrentDrawId() > 0)
                            presenter.printReceipt(comprovante);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        presenter.setReceiptListener(null);
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // An "acao" extra of any value reopens ConcursoActivity with the same game type and
        // "repeticao"; without it, normal back navigation runs. Returning true marks the up action
        // as handled.
        String acao = getIntent().getStringExtra("acao");
        if(acao != null) {
            Intent intent = new Intent(this, ConcursoActivity.class);
            intent.putExtra("sntTipoJogo", tipoJogo);
            intent.putExtra("acao", "repeticao");
            startActivity(intent);
        } else
            onBackPressed();

        return true;
    }

    private void showPasswordDialog(String url) {
        AlertDialog.Builder alert = new AlertDialog.Builder(PreviewActivity.this);
        alert.setTitle(url);

        final EditText input = new EditText(PreviewActivity.this);
        // A nonzero HelperRecarga initial context asks for a numeric password, and zero asks for a
        // text one.
        if (HelperRecarga.getContextoInicial() != 0)
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        else
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        alert.setView(input);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = input.getText().toString().trim();

                // Uses the first stored MitsConfig row, so loadAll must return at least one row or
                // get(0) throws.
                MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);

                // The flag is true unless the input equals vchPassword with initial context 1 or
                // vchPasswordLE with context 0, and sending happens only when it is false. With
                // context 0, typing vchPassword shows the error. Any context other than 0 or 1
                // rejects every input.
                boolean senhasExatamenteIguais = (!mitsConfig.getVchPassword().equals(value) || HelperRecarga.getContextoInicial() != 1) && (!mitsConfig.getVchPasswordLE().equals(value) || HelperRecarga.getContextoInicial() != 0);

                if (!senhasExatamenteIguais) {
                    presenter.setProgressVisible(Boolean.TRUE);
                    // Sends the selected draws and cart items on a worker thread, skipping the
                    // confirmation and print-mode steps of confirmAndSend.
                    final ArrayList<ConcursoData> concursos = adapter.getSelectedConcursos();
                    final List<Aposta> apostas = jalveDorView.getCartItems();
                    sendInThread(apostas, concursos);
                } else {
                    showError2("Senha incorreta.");
                }
            }
        });
        alert.show();
    }

    /**
     * This model is built only for canSubmitBet. When that check passes, printReceipt asks for a
     * print mode before anything is sent.
     */
    private void sendAposta() {
        final List<ConcursoData> concursos = adapter.getSelectedConcursos();

        List<Aposta> apostas = jalveDorView.getCartItems();
        ApostaConcursoEnvioModel model = new ApostaConcursoEnvioModel(jalveDorView.getGrandTotal(), apostas, concursos);

        if (presenter.canSubmitBet(model)) {
            printReceipt();
        }
    }

    private void confirmAndSend() {

        // When norrorio data is needed, the confirmation dialog is skipped and sending starts at
        // once.
        if (!ConfigSync.needsNorrorioData()) {

            // Formats the total as currency for the device's default locale.
            final NumberFormat format = NumberFormat.getCurrencyInstance();

            final android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            alert.setTitle("Confirmar Aposta");
            alert.setMessage(String.format("Valor Total: %s\nDeseja enviar essa aposta?", format.format(jalveDorView.getGrandTotal())));
            alert.setCancelable(false);
            alert.setPositiveButton("Confirmar", (dialog, id) -> confirmSend(dialog, id));
            alert.setNegativeButton("Cancelar", (dialog, id) -> cancelSend(dialog, id));

            // Posting keeps the dialog on the UI thread whichever thread reached confirmAndSend.
            runOnUiThread(() -> showDialog(alert));
        } else{
            showLoader(true);
            sendAposta();
        }
    }

    final void sendInThread(final List<Aposta> apostas, final List<ConcursoData> concursos) {
        // Each call starts a new thread that runs sendBet once, which keeps presenter.submitBet
        // off the UI thread.
        new Thread(() -> sendBet(apostas, concursos)).start();
    }

    @Override
    public void removeBet(Aposta aposta) {
        // Redraws the whole cart list after the presenter asks for a removal.
        jalveDorView.removeAposta(aposta);
        cartAdapter.notifyDataSetChanged();
    }

    private View.OnClickListener removeClickListener = v -> showDeleteBetDialog(v);

    private static void showDialog(android.support.v7.app.AlertDialog.Builder b) {
        b.show();
    }

    private static void closeDialog(DialogInterface d, int i) {
        d.dismiss();
    }

    private void printReceipt() {

        final List<ConcursoData> concursos = adapter.getSelectedConcursos();
        final List<Aposta> apostas = jalveDorView.getCartItems();

        try {
            // The first callback sends the bets on a worker thread and the second only hides the
            // loader. If selectPrintMode throws, the loader is hidden and the exception message is
            // shown.
            ReceiptPrinter.selectPrintMode(PreviewActivity.this,
                    () -> sendBets(apostas, concursos),
                    () -> hideLoader());
        } catch (Exception e) {
            e.printStackTrace();
            showLoader(false);
            showMessageDialog("Error", e.getMessage());
        }
    }

    private void sendBets(List<Aposta> apostas, List<ConcursoData> concursos) {
        sendInThread(apostas, concursos);
    }

    private void hideLoader() {
        showLoader(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the presenter, and super is not called here.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void dismissDialog() {

        // When openIfConfigured handles navigation nothing else happens. Otherwise InicioActivity is
        // opened.
        if(LobbyActivity.openIfConfigured(this))
            return;

        Intent intent = new Intent(this, InicioActivity.class);
        startActivity(intent);
    }

}
