/*
 * Shows the last review of a bet before it is sent: the draws (concursos) to choose, the cart of
 * bets with swipe-to-delete, the pule number, the game name, the total, and buttons to cancel, go
 * back or send. The game type comes from the launching intent or the saved state, and it picks
 * which draws the presenter lists. Changes to the selection and the cart go back into jalveDorView
 * and refresh the labels. Sending runs a confirm dialog, then the print-mode choice, then a
 * background thread that gives pule, total, bets, draws and security code to the presenter. The
 * presenter answers through the BetView callbacks, which move to the UI thread to show resend,
 * reprint, password or alert dialogs, switch the touch block, share a PDF, or go back to
 * MagoMainActivity.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concurso;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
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
import android.widget.TextView;

import app.ui.adapter.BetAdapter;
import app.adapters.ApostaPreviewAdapter;
import app.adapters.ConcursoSelectionAdapter;
import app.cart.CartChangeListener;
import app.cart.CartView;
import app.ui.click.SafeClickListener;
import app.drawer.BaseDrawerActivity;
import app.lottery.BetReceiptView;
import app.lottery.BetSubmitPresenter;
import app.lottery.BetView;
import app.betting5.OnItemActionListener;
import app.betting5.BetSwipeCallback;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.concurso.ConcursoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.main.MagoMainActivity;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class PreviewMagoActivity
        extends BaseDrawerActivity
        implements BetView, OnItemActionListener {
    /**
     * Declared as BetReceiptView but built in onCreate as a BetSubmitPresenter; sending, limit
     * checks, the game name label and receipt printing all go through it.
     */
    BetReceiptView presenter;
    private boolean transStarted = false;
    private RecyclerView.LayoutManager concursoLayoutManager;
    /**
     * Found by the same id as cartContent, so both fields hold one view.
     */
    private RecyclerView cartRecycler;
    private ProgressBar progressBar;
    private LinearLayout progressContainer;
    private LinearLayout previewContainer;
    private LinearLayout containerLayout;
    private Button cancelButton;
    private Button backButton;
    private Button sendButton;
    private RecyclerView.LayoutManager cartLayoutManager;
    private EditText pouleText;
    private EditText extracaoText;
    private EditText valorText;
    private RecyclerView cartContent;
    /**
     * Backs the swipe list over jalveDorView's cart items; onItemAction uses its removeAt and
     * insertAt to delete and restore.
     */
    private BetAdapter cartAdapter;
    private RecyclerView concursoList;
    private CheckBox todasCheckBox;
    /**
     * Holds the draw selection; its getSelectedConcursos list is what gets sent and what is saved
     * when the activity is recreated.
     */
    ConcursoSelectionAdapter concursoAdapter;
    private ApostaPreviewAdapter previewAdapter;
    /**
     * Game type id from readTipoJogo; it chooses which draws are listed, the game name label, and
     * the repeat flow in onSupportNavigateUp.
     */
    private long tipoJogo;
    /**
     * Set on preview adapter rows; opens the delete confirmation for the tapped row.
     */
    private View.OnClickListener removeClickListener = this::showDeleteBetDialog;

    /**
     * Negative button of the send confirmation; it dismisses the dialog and clears any touch
     * block, since confirmSend, which sets the block, does not run on this path.
     */
    private void cancelSend(DialogInterface alertDialog, int which) {
        alertDialog.dismiss();
        hideLoader();
    }

    /**
     * Sets up the mago header: its back arrow calls backButton's listener, so the same valid-bet
     * check applies; the extra-options button is hidden and the print title is set. backButton
     * only has to be assigned by the time the arrow is tapped.
     */
    private void setupNavigationButtons() {
        // mago buttons
        Button back = findViewById(R.id.back_mago);
        Button over = findViewById(R.id.btn_more_mago);
        back.setOnClickListener(this::onBackClicked);
        over.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.textViewTitle_mago)).setText(R.string.mago_titulo_impressao);
    }

    /**
     * The tapped row's tag must be an Integer index into jalveDorView's cart; the bet at that
     * index is removed and the preview list is redrawn.
     */
    private void deleteBetConfirmed(View view, DialogInterface alertDialog, int which) {
        jalveDorView.removeAt((Integer) view.getTag());
        previewAdapter.notifyDataSetChanged();
    }

    /**
     * Dialog that cannot be cancelled by tapping outside; only Confirmar deletes the bet, and
     * Cancelar just dismisses.
     */
    private void showDeleteBetDialog(final View view) {
        android.support.v7.app.AlertDialog.Builder deleteDialog =
                new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        deleteDialog.setTitle("Confirmação de operação");
        deleteDialog.setMessage("Deseja apagar essa aposta?");
        deleteDialog.setCancelable(false);
        deleteDialog.setPositiveButton("Confirmar", (dialog, which) -> deleteBetConfirmed(view,
                dialog,
                which));
        deleteDialog.setNegativeButton("Cancelar", PreviewMagoActivity::cancelDelete);
        deleteDialog.show();
    }

    /**
     * Swipe handler; it ignores any holder that is not a BetViewHolder.
     */
    @Override
    public void onItemAction(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (!(viewHolder instanceof BetAdapter.BetViewHolder))
            return;
        // The item and its position are taken before any removal so the Snackbar can put the bet
        // back where it was.
        Aposta cartItem = jalveDorView.getCartItems().get(viewHolder.getAdapterPosition());
        final int adapterPosition = viewHolder.getAdapterPosition();
        // Swiping the only bet does not remove it through the adapter; it clicks cancel instead,
        // which clears the cart and returns to MagoMainActivity.
        if (jalveDorView.getCartItems().size() > 1) {
            cartAdapter.removeAt(adapterPosition);
            jalveDorView.recalculateGrandTotal();
            updateLabels();

            // After a removal the presenter checks the remaining bets against its limit using the
            // new total. When that check is true, countBets gives the index of one more bet to
            // drop, or a negative value for none.
            if (this.presenter.checkBetsLimit(this.jalveDorView.getCartItems(), this.jalveDorView.getGrandTotal())) {
                int betIndex = this.presenter.countBets(this.jalveDorView.getCartItems());
                if (betIndex >= 0)
                    this.cartAdapter.removeAt(betIndex);

                // If that second removal left the cart empty, the screen is left the same way as
                // with cancel.
                if (this.jalveDorView.getCartItems().size() == 0) {
                    cancelButton.callOnClick();
                }
            }
        } else {
            cancelButton.callOnClick();
        }
        // The restore offer shows on every path, even after cancel. Restoring puts back only the
        // swiped bet at its old position, not a bet dropped by the limit check, then recalculates
        // the total.
        Snackbar snackbar = Snackbar.make(containerLayout, "Restaurar aposta excluída?", Snackbar.LENGTH_LONG);
        snackbar.setAction("RESTAURAR", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cartAdapter.insertAt(cartItem, adapterPosition);
                jalveDorView.recalculateGrandTotal();
                updateLabels();
            }
        });
        snackbar.setActionTextColor(Color.YELLOW);
        snackbar.show();
    }

    /**
     * Returns to MagoMainActivity; FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an
     * existing instance of it, this one included.
     */
    @Override
    public void dismissDialog() {
        Intent intent = new Intent(this, MagoMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void showLoader(final boolean loading) {
        runOnUiThread(() -> setLoadingState(loading));
    }

    // Blocks touch input on the window while loading
    private void setLoadingState(boolean loading) {
        if (loading) {
            // Passing the same value as flag and mask changes only FLAG_NOT_TOUCHABLE and leaves
            // other window flags as they are.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Used for openUrl messages; OK clears the cart and returns to main, so the screen is left
     * whatever the message says.
     */
    private void showAlertDialog(String message) {
        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        builder.setMessage(message)
                .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                goBack();
                dismissDialog();
            }
        }).create().show();
    }

    /**
     * Both buttons pass the same body to displayGame: false resends it and true invalidates it.
     * The dialog cannot be dismissed without choosing one.
     */
    private void showResendDialog(String message, final JogoBody body) {
        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");

        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Reenviar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.displayGame(body, false);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Invalidar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.displayGame(body, true);
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * Asks before printing a second copy. It prints only while the presenter reports a draw id
     * above zero, and Cancelar detaches the presenter's receipt listener.
     */
    private void showReprintDialog(final Comprovante comprovante) {
        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        builder.setMessage("Imprimir segunda via ?").setCancelable(false).setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (presenter.getCurrentDrawId() > 0) {
                    presenter.printReceipt(comprovante);
                }
                dialog.dismiss();
            }
        }).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.setReceiptListener(null);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void displayReceipt(final Comprovante comprovante) {
        runOnUiThread(() -> showReprintDialog(comprovante));
    }

    @Override
    public void updateCartVisibility() {
        jalveDorView.setVisibility(View.GONE);
    }

    @Override
    public void createNavigation() {
        runOnUiThread(() -> {
            setupNavigationButtons();
        });
    }

    @Override
    public void goBack() {
        jalveDorView.clearCart();
    }

    @Override
    public void openGame(final String message, final JogoBody body) {
        runOnUiThread(() -> showResendDialog(message, body));
    }

    @Override
    public void openUrl(final String message) {
        runOnUiThread(() -> showAlertDialog(message));
    }

    @Override
    public List<Aposta> getBets() {
        return jalveDorView.getCartItems();
    }

    @Override
    public void showStatus(final String title) {
        runOnUiThread(() -> showPasswordDialog(title));
    }

    private void showPasswordDialog(String title) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(title);

        final EditText input = new EditText(this);
        // A non-zero initial context gets a numeric password field, and zero gets a text password
        // field.
        if (HelperRecarga.getContextoInicial() != 0) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        alert.setView(input);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String senha = input.getText().toString().trim();
                // Reads the first stored MitsConfig row, so at least one row must exist.
                MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase()
                        .getMitsConfigDao().loadAll().get(0);
                // the expected password depends on the initial context
                if (!(mitsConfig.getVchPassword().equalsIgnoreCase(senha) && HelperRecarga.getContextoInicial() == 1) &&
                        !(mitsConfig.getVchPasswordLE().equalsIgnoreCase(senha) && HelperRecarga.getContextoInicial() == 0)) {
                    // Worked cases: context 1 accepts only vchPassword, context 0 accepts only
                    // vchPasswordLE, both compared ignoring case after trimming; any other context
                    // value rejects every entry. The dialog closes either way.
                    showError2("Senha incorreta.");
                    return;
                }
                // A correct password sends at once with the current selection and cart, without
                // the confirm dialog and the print-mode choice that the send button uses.
                presenter.setProgressVisible(true);
                ArrayList<ConcursoData> extracoes =
                        concursoAdapter.getSelectedConcursos();
                List<Aposta> apostas = jalveDorView.getCartItems();
                sendInThread(apostas, extracoes);
            }
        });
        alert.show();
    }

    /**
     * Builds the swipeable bet list over jalveDorView's cart and sends each swipe to onItemAction.
     * onCreate calls it after previewAdapter is set on the same view, so cartAdapter replaces it
     * as the adapter that view shows.
     */
    private void setupCartRecycler() {
        this.cartContent = findViewById(R.id.preview_cart_content);
        this.cartAdapter = new BetAdapter(this, jalveDorView.getCartItems());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        cartContent.setLayoutManager(layoutManager);
        cartContent.setItemAnimator(new DefaultItemAnimator());
        cartContent.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        cartContent.setAdapter(cartAdapter);

        BetSwipeCallback swipeHandler = new BetSwipeCallback(0, 4, this);
        android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper = new android.support.v7.widget.helper.ItemTouchHelper(swipeHandler);
        itemTouchHelper.attachToRecyclerView(cartContent);
    }

    /**
     * First step of sending. The total is read and formatted in the default locale's currency when
     * the dialog is built, so the dialog text does not change if the cart changes later.
     */
    private void confirmAndSend() {
        final NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
        android.support.v7.app.AlertDialog.Builder confirmDialog =
                new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        confirmDialog.setTitle("Confirmar Aposta");
        confirmDialog.setMessage(String.format("Valor Total: %s" +
                "\nDeseja enviar essa aposta?", numberFormat.format(jalveDorView.getGrandTotal())));
        confirmDialog.setCancelable(false);
        confirmDialog.setPositiveButton("Confirmar", (dialog, which) -> confirmSend(dialog, which));
        confirmDialog.setNegativeButton("Cancelar", (dialog, which) -> cancelSend(
                dialog,
                which));
        runOnUiThread(() -> showDialogBuilder(confirmDialog));
    }

    /**
     * Blocks touch before printing so the cart and the selection cannot be changed by touch while
     * the print mode is chosen and the bet goes out.
     */
    private void confirmSend(DialogInterface alertDialog, int which) {
        showLoader(true);
        startPrinting();
    }

    private void startPrinting() {
        // The selection and the cart are read here, and the send callback uses these same list
        // references.
        final List<ConcursoData> selectedConcursos = concursoAdapter.getSelectedConcursos();
        final List<Aposta> cartItems = jalveDorView.getCartItems();
        try {
            // The first callback sends the bet and the second clears the touch block. If
            // selectPrintMode throws, the block is also cleared and the exception message is
            // shown.
            ReceiptPrinter.selectPrintMode(this,
                    () -> sendBet(cartItems, selectedConcursos),
                    () -> hideLoader());
        } catch (Exception e) {
            e.printStackTrace();
            hideLoader();
            showMessageDialog("Error", e.getMessage());
        }
    }

    /**
     * On a fresh start this reads sntTipoJogo from the intent extras and throws when the intent
     * has no extras; if the extras lack the key, Bundle.getLong gives 0. After recreation it uses
     * the value saved under tipoJogo.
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

    private void hideLoader() {
        showLoader(false);
    }

    /**
     * Send callback for the print step; it passes the work to a worker thread.
     */
    private void sendBet(List<Aposta> cartItems, List<ConcursoData> selectedConcursos) {
        sendInThread(cartItems, selectedConcursos);
    }

    private static void showDialogBuilder(android.support.v7.app.AlertDialog.Builder confirmBuilder) {
        confirmBuilder.show();
    }

    private void onBackClicked(View view) {
        backButton.callOnClick();
    }

    private static void cancelDelete(DialogInterface alertDialog, int which) {
        alertDialog.dismiss();
    }

    /**
     * Checking it selects every draw and highlights the label; unchecking it deselects every draw
     * and restores the subtitle colour.
     */
    private void onTodasChecked(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            todasCheckBox.setTextColor(getResources().getColor
                    (R.color.Dark1ActiveDisplay));
            concursoAdapter.selectAll(true);
        } else if (!isChecked) {
            todasCheckBox.setTextColor(getResources().getColor
                    (R.color.colorTextSubTitulo));
            concursoAdapter.selectAll(false);
        }
    }

    /**
     * Order matters: the presenter must exist before the draws are fetched and before updateLabels
     * runs, and concursoAdapter must exist before the select-all listener can fire.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview_mago);

        containerLayout = findViewById(R.id.mago_container_layout);
        createNavigation();
        updateCartVisibility();

        presenter = new BetSubmitPresenter(this);

        this.pouleText = findViewById(R.id.mago_edtCupomFinal);
        this.extracaoText = findViewById(R.id.mago_edtExtracaoFinal);
        this.valorText = findViewById(R.id.mago_edtCupomValorFinal);
        this.sendButton = findViewById(R.id.preview_enviar_aposta);
        this.concursoList = findViewById(R.id.list_preview_concurso_data);
        this.todasCheckBox = findViewById(R.id.chkTodas);
        this.cartRecycler = findViewById(R.id.preview_cart_content);
        this.progressContainer = findViewById(R.id.progressBar_container);
        this.progressBar = findViewById(R.id.progressBarPreview);
        this.previewContainer = findViewById(R.id.preview_container);

        cancelButton = findViewById(R.id.mago_btnCancelar);
        cancelButton.setClickable(true);
        // Cancel drops the whole cart and returns to MagoMainActivity, clearing the activities
        // above it.
        cancelButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                jalveDorView.clearCart();
                Intent intent = new Intent(PreviewMagoActivity.this, MagoMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        backButton = findViewById(R.id.mago_btnVoltar);
        backButton.setClickable(true);
        // Back is refused while presenter.hasValidBets is true for the cart; otherwise the
        // activity finishes and the cart is left as it is.
        backButton.setOnClickListener(v -> {
            if (presenter.hasValidBets(jalveDorView.getCartItems())) {
                showError2("Remova a aposta brinde para voltar ao fluxo de jogo.");
            } else {
                finish();
            }
        });

        // Stays null on a fresh start; after recreation it holds the draws that
        // onSaveInstanceState saved under selected_date.
        ArrayList<ConcursoData> previouslySelected = null;
        if (savedInstanceState != null) {
            // The new presenter has no pending request, so the saved touch block is not re-applied.
            showLoader(false);
            previouslySelected = (ArrayList<ConcursoData>) savedInstanceState.getSerializable("selected_date");
        } else {
            // Also clears any touch block on a fresh start.
            showLoader(false);
        }

        tipoJogo = readTipoJogo(savedInstanceState);
        List<ConcursoData> concursos = presenter.getRoundsForDraw(tipoJogo);
        ConfiguracaoLocalidade localityConfiguration = presenter.getLocalityConfig();
        // A preview_number_columns value of 2 puts the draws in a two-column grid; any other value
        // gives a vertical list.
        if (getResources().getInteger(R.integer.preview_number_columns) == 2) {
            concursoLayoutManager = new GridLayoutManager(this, 2);
        } else {
            concursoLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        }

        // The selected count goes to jalveDorView and the labels are refreshed; getValue reports 0
        // to the adapter, and the adapter's messages open as dialogs here.
        PreviewActivity.SelectionListener selectionListener = new PreviewActivity.SelectionListener() {
            @Override
            public void onSelectionChanged(int quantity) {
                jalveDorView.setQtdExtracoesSelecionadas(quantity);
                updateLabels();
            }

            @Override
            public double getValue() {
                return 0;
            }

            @Override
            public void showMessage(String title, String content) {
                showMessageDialog(title, content);
            }
        };
        concursoList.setLayoutManager(concursoLayoutManager);
        // The third argument is true unless the locality's tnyTipoInputExtracao is 1.
        this.concursoAdapter = new ConcursoSelectionAdapter(getApplicationContext(),
                concursos, localityConfiguration.tnyTipoInputExtracao != 1,
                previouslySelected, selectionListener);
        concursoList.setAdapter(this.concursoAdapter);

        cartLayoutManager = new LinearLayoutManager(this);
        cartRecycler.setLayoutManager(cartLayoutManager);
        // This adapter lists the CartView singleton's items, while the swipe list uses the items
        // of jalveDorView.
        previewAdapter = new ApostaPreviewAdapter(this,
                CartView.getInstance(getBaseContext()).getCartItems(),
                removeClickListener);
        cartRecycler.setAdapter(previewAdapter);

        sendButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                confirmAndSend();
            }
        });

        // Only removals refresh the labels; additions and clears do nothing here.
        jalveDorView.setOnCartChangedListener(new CartChangeListener() {
            @Override
            public void onItemAdded() {

            }

            @Override
            public void onItemRemoved() {
                updateLabels();
            }

            @Override
            public void onCartCleared() {

            }
        });
        todasCheckBox.setOnCheckedChangeListener(this::onTodasChecked);
        // Select-all is hidden when the locality's tnyTipoInputExtracao is 1 or there is at most
        // one draw.
        if (localityConfiguration.tnyTipoInputExtracao == 1 ||
                concursos.size() <= 1) {
            todasCheckBox.setVisibility(View.GONE);
        }
        updateLabels();
        setupCartRecycler();
        // A caller that sets previnirMaisJogos gets the back button hidden.
        boolean previnirMaisJogos = getIntent().getBooleanExtra("previnirMaisJogos", false);
        if (previnirMaisJogos)
            backButton.setVisibility(View.GONE);
    }

    /**
     * Fills the three labels from the presenter's game name for tipoJogo and from jalveDorView's
     * pule number and total, with the total in the default locale's currency. It is called after
     * swipes, restores, selection changes and cart removals.
     */
    public void updateLabels() {
        String currentDraw = presenter.getGameName(tipoJogo);
        this.pouleText.setText("Poule: " + jalveDorView.getNumeroPule());
        this.extracaoText.setText("Extração: " + currentDraw);
        this.valorText.setText(NumberFormat.getCurrencyInstance().format(jalveDorView.getGrandTotal()));
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCartVisibility();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("tipoJogo", tipoJogo);
        outState.putBoolean("trans_started", transStarted);
        outState.putSerializable("selected_date", concursoAdapter.getSelectedConcursos());
    }

    @Override
    public boolean onSupportNavigateUp() {
        String chamada = getIntent().getStringExtra("acao");
        if (chamada != null) {
            Intent intent = new Intent(PreviewMagoActivity.this, ConcursoActivity.class);
            intent.putExtra("sntTipoJogo", tipoJogo);
            intent.putExtra("acao", "repeticao");
            startActivity(intent);
        } else {
            this.onBackPressed();
        }
        return true;
    }

    @Override
    public void removeBet(Aposta aposta) {
        jalveDorView.removeAposta(aposta);
        previewAdapter.notifyDataSetChanged();
        cartAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            goBack();
            dismissDialog();
        }
    }

    @Override
    public void shareFile(File file, String mime) {
        Uri photoURI = FileProvider.getUriForFile(this, ".w.mago", file);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
        shareIntent.setType("application/pdf");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(shareIntent, "Compartilhar"), 1);
    }

    /**
     * Runs on the worker thread from sendInThread. Pule number, total and security code are read
     * from jalveDorView at that moment, while the bets and draws are the lists passed in.
     */
    private void confirmBetRequest(List<Aposta> bets, List<ConcursoData> selectedDrawDates) {
        this.presenter.confirmBet(jalveDorView.getNumeroPule(),
                jalveDorView.getGrandTotal(),
                bets,
                selectedDrawDates,
                jalveDorView.getStrodigoSeguranca());
    }

    /**
     * Each call starts a new plain thread, so confirmBet runs off the UI thread; the view
     * callbacks it leads to post their UI work with runOnUiThread.
     */
    final void sendInThread(final List<Aposta> bets, final List<ConcursoData> selectedDrawDates) {
        Thread confirmationThread = new Thread(new Runnable() {
            @Override
            public void run() {
                confirmBetRequest(bets, selectedDrawDates);
            }
        });
        confirmationThread.start();
    }
}
