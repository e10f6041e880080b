/*
 * Shows the bet cart for one game type before it is transmitted: the user picks a contest date in
 * a spinner, ticks draws in a list, and can swipe bets out of the cart with an undo snackbar. The
 * screen serves as the JogoView of a JalveDorPresenter, which supplies contests, draws and game
 * names and receives the bets to save. The presenter calls back through the JogoView methods, and
 * those that show dialogs post them onto the UI thread. Transmitting runs showSendConfirmation,
 * then confirmAndSend, then printOrSend, which hands a send action to
 * ReceiptPrinter.selectPrintMode; the save then runs on a worker thread. While a send is in
 * progress, touch is blocked through window flags. The game type, the chosen date index and the
 * ticked draws are kept across recreation in the saved-state bundle.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concursogame;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.adapters.SorteioListAdapter;
import app.ui.adapter.BetAdapter;
import app.cart.CartChangeListener;
import app.ui.click.SafeClickListener;
import app.drawer.BaseDrawerActivity;
import app.jogo.JalveDorPresenter;
import app.jogo.JogoPresenter;
import app.jogo.JogoView;
import app.betting5.BetSwipeCallback;
import app.betting5.OnItemActionListener;
import app.printing.MagoToolbarActivity;
import android.support.v7.widget.helper.ItemTouchHelper;
import app.betting3.ViewExpander;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoSorteio;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.main.MagoMainActivity;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PreviewConcursoGameMagoActivity extends BaseDrawerActivity implements JogoView, OnItemActionListener {

    /**
     * Package-visible so the dialog listener classes can reach it. It is created in onCreate
     * before updateTotals and every later presenter call.
     */
    JogoPresenter presenter;
    private LinearLayout containerLayout;
    private Spinner dataSpinner;
    private RecyclerView dataRecyclerView;
    private RecyclerView gamesRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private BetAdapter cartAdapter;
    private SorteioListAdapter gameAdapter;
    private CheckBox checkAll;
    private EditText extracaoEdit;
    private EditText valorEdit;
    private EditText pouleEdit;
    private Button cancelButton;
    private Button backButton;
    private Button printButton;
    /**
     * Draws of the selected contest; selectConcurso replaces this list when another date is
     * picked.
     */
    private List<ConcursoSorteio> sorteios;
    private long tipoJogoId;
    private ConcursoData selectedConcurso;
    /**
     * Spinner position of the chosen contest date. A value of -1 means no date has been chosen
     * yet, and onCreate then falls back to the first contest.
     */
    private int selectedIndex = -1;

    /**
     * Negative-button action of the send confirmation; it also lifts any touch block.
     */
    private void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        showLoader(false);
    }

    private void bindBackButton() {
        Button btnBackMago = findViewById(R.id.back_mago);
        btnBackMago.setOnClickListener(v -> onBackPressedButton(v));
        Button btn_more_mago = findViewById(R.id.btn_more_mago);
        btn_more_mago.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.textViewTitle_mago)).setText(R.string.mago_titulo_impressao);
    }

    /**
     * Ticks or unticks every draw in the adapter and colours the checkbox label to match the new
     * state.
     */
    private void onCheckAllChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            checkAll.setTextColor(getResources().getColor(R.color.Dark1ActiveDisplay));
            gameAdapter.selectAll(true);
        } else if (!isChecked) {
            checkAll.setTextColor(getResources().getColor(R.color.colorTextSubTitulo));
            gameAdapter.selectAll(false);
        }
    }

    // Blocks touch input on the window while loading
    private void setTouchBlocked(boolean show) {
        // FLAG_NOT_TOUCHABLE makes the window ignore all touches, so no button on this screen
        // reacts until showLoader(false) clears the flag.
        if (show) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * The alert is non-cancelable, so the user must press OK, which clears the cart and opens the
     * main screen.
     */
    private void showAlert(String message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new ExitDialogListener(this));
        builder.create().show();
    }

    /**
     * Lets the user either resend or invalidate the same JogoBody. The dialog is non-cancelable,
     * so one of the two buttons must be chosen.
     */
    private void showResendDialog(String message, JogoBody jogoBody) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Reenviar", new ResendBetListener(this, jogoBody))
                .setNegativeButton("Invalidar", new InvalidateBetListener(this, jogoBody));
        builder.create().show();
    }

    /**
     * Asks whether to print a second copy of the receipt; both answers are handled by the listener
     * classes, which call the presenter.
     */
    private void showReprintDialog(Comprovante comprovante) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        builder.setMessage("Imprimir segunda via ?")
                .setCancelable(false)
                .setPositiveButton("Confirmar", new ConfirmReprintListener(this, comprovante))
                .setNegativeButton("Cancelar", new CancelReprintListener(this));
        builder.create().show();
    }

    /**
     * Any nonzero value from HelperRecarga.getContextoInicial() gives a numeric password field;
     * zero gives a text password field. The dialog has only an Ok button; a wrong password shows
     * an error and does not resend.
     */
    private void showPasswordDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(message);
        EditText input = new EditText(this);
        if (HelperRecarga.getContextoInicial() != 0) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        builder.setView(input);
        builder.setPositiveButton("Ok", new PasswordConfirmListener(this, input));
        builder.show();
    }

    /**
     * Static helper that lets a builder be shown from a Runnable passed to runOnUiThread.
     */
    private static void showDialogNow(android.support.v7.app.AlertDialog.Builder builder) {
        builder.show();
    }

    /**
     * Binds the cart list to a BetAdapter over the cart items and attaches swipe handling. The
     * swipe callback gets this activity as its listener, so swipes land in onItemAction.
     */
    private void setupGamesList() {
        this.gamesRecyclerView = findViewById(R.id.mago_recyclerViewJogos);
        this.cartAdapter = new BetAdapter(this, this.jalveDorView.getCartItems());
        LinearLayoutManager layoutMgr = new LinearLayoutManager(getApplicationContext());
        this.gamesRecyclerView.setLayoutManager(layoutMgr);
        this.gamesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.gamesRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        this.gamesRecyclerView.setAdapter(this.cartAdapter);
        BetSwipeCallback swipeCallback = new BetSwipeCallback(0, 4, this);
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(this.gamesRecyclerView);
    }

    /**
     * Refreshes the three summary fields from the cart: the pule number, the game name and the
     * grand total, formatted as currency in the default locale. Called after every change to the
     * cart or to the number of selected draws.
     */
    private void updateTotals() {
        String gameName = presenter.getNomeTipoJogo(tipoJogoId);
        pouleEdit.setText("Poule: " + jalveDorView.getNumeroPule());
        extracaoEdit.setText("Extração: " + gameName);
        valorEdit.setText(NumberFormat.getCurrencyInstance().format(jalveDorView.getGrandTotal()));
    }

    /**
     * Re-queries the contests for the game type and takes the one at the spinner position, so that
     * position must index the same list that filled the spinner. The recycled view pool is cleared
     * before the draws are swapped, so rows bound for the old list are not reused for the new one.
     */
    private void selectConcurso(int position) {
        List<ConcursoData> concursosPorJogo = this.presenter.findConcursosPorJogo(tipoJogoId);
        selectedConcurso = concursosPorJogo.get(position);
        sorteios.clear();
        dataRecyclerView.getRecycledViewPool().clear();
        gameAdapter.clearSorteios();
        sorteios = presenter.getSorteios(selectedConcurso);
        gameAdapter.addSorteios(sorteios);
    }

    /**
     * Shows the cart total and asks whether to send: Confirmar leads to confirmAndSend and
     * Cancelar to dismissDialog. The dialog is shown through runOnUiThread, so this method can be
     * called from any thread.
     */
    private void showSendConfirmation() {
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Confirmar Aposta");
        builder.setMessage(String.format("Valor Total: %s\nDeseja enviar essa aposta?",
                currencyFormat.format(jalveDorView.getGrandTotal())));
        builder.setCancelable(false);
        builder.setPositiveButton("Confirmar", (dialog, which) -> confirmAndSend(dialog, which));
        builder.setNegativeButton("Cancelar", (dialog, which) -> dismissDialog(dialog, which));
        runOnUiThread(() -> showDialogNow(builder));
    }

    /**
     * Runs salvarAposta on a new thread, so the caller returns at once. The dialog-showing
     * JogoView methods below post their work with runOnUiThread, so they can be called from this
     * thread.
     */
    private void sendBets(List<Aposta> apostas, List<ConcursoData> concursos) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                presenter.salvarAposta(jalveDorView.getNumeroPule(),
                        jalveDorView.getGrandTotal(),
                        apostas,
                        concursos,
                        jalveDorView.getStrodigoSeguranca());
            }
        }).start();
    }

    /**
     * Builds the spinner labels by turning each contest date from "yyyy-MM-dd HH:mm" into
     * "dd/MM/yyyy". A date that fails to parse is logged and gets no label.
     */
    private void setupDataSpinner(List<ConcursoData> concursos) {
        SimpleDateFormat rfcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<String> dates = new ArrayList<>();
        for (ConcursoData concurso : concursos) {
            try {
                String dateStr = concurso.getSdtData();
                // The pattern is set again on each pass because the previous pass switched the
                // same formatter to the display pattern.
                rfcFormat.applyPattern("yyyy-MM-dd HH:mm");
                Date date = rfcFormat.parse(dateStr);
                rfcFormat.applyLocalizedPattern("dd/MM/yyyy");
                dates.add(rfcFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter<String> dataSpinnerAdapter = new ArrayAdapter(this,
                obnenia.sportingplay.info.cambistamobile.mago.R.layout.support_simple_spinner_dropdown_item, dates);
        dataSpinnerAdapter.setDropDownViewResource(obnenia.sportingplay.info.cambistamobile.mago.R.layout.support_simple_spinner_dropdown_item);
        // Attaching the listener is posted to the spinner's message queue, so it runs after
        // setAdapter below. Each selection stores the position for onSaveInstanceState and then
        // loads that contest's draws.
        dataSpinner.post(new Runnable() {
            @Override
            public void run() {
                dataSpinner.setOnItemSelectedListener(
                        new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                selectedIndex = position;
                                selectConcurso(position);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        }
                );
            }
        });
        dataSpinner.setAdapter(dataSpinnerAdapter);
    }

    /**
     * Package-visible because PasswordConfirmListener calls it to retry. It gathers the ticked
     * draws, asks the presenter which contests are available for them, and takes the current cart.
     * ReceiptPrinter.selectPrintMode then receives two actions: one sends these bets and one lifts
     * the touch block. If selectPrintMode throws, the touch block is lifted and the exception
     * message is shown in a dialog.
     */
    final void printOrSend() {
        ArrayList<ConcursoSorteio> selectedSorteios = this.gameAdapter.getSelectedSorteios();
        List<ConcursoData> concursosDisponiveis = presenter.findConcursosDisponiveis(selectedConcurso, selectedSorteios);
        List<Aposta> apostas = jalveDorView.getCartItems();
        try {
            ReceiptPrinter.selectPrintMode(this,
                    () -> {
                        sendPrintedBets(apostas, concursosDisponiveis);
                    },
                    () -> {
                        hideLoaderAfterPrint();
                    });
        } catch (Exception e) {
            e.printStackTrace();
            showLoader(false);
            showMessageDialog("Error", e.getMessage());
        }
    }

    /**
     * On first launch this reads "sntTipoJogo" from the intent extras; getLong yields 0 when the
     * key is absent. When there are no extras at all it throws IllegalArgumentException, which
     * aborts onCreate. On recreation it reads the value that onSaveInstanceState stored under
     * "tipoJogo".
     */
    private long readTipoJogo(Bundle savedInstanceState) {

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null)
                throw new IllegalArgumentException("Tipo de Jogo não encontrado. Verifique as configurações.");
            else {
                return extras.getLong("sntTipoJogo");
            }
        } else {
            return savedInstanceState.getLong("tipoJogo");
        }
    }

    /**
     * Blocks touch before sending so nothing on the screen can be pressed again while the send is
     * in progress.
     */
    private void confirmAndSend(DialogInterface dialog, int which) {
        this.showLoader(true);
        printOrSend();
    }

    @Override
    public void onItemAction(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof BetAdapter.BetViewHolder) {
            Aposta removedAposta = jalveDorView.getCartItems().get(viewHolder.getAdapterPosition());
            final int removedPosition = viewHolder.getAdapterPosition();

            // When the cart holds more than one bet, the swiped bet is removed and the totals are
            // refreshed. When only one bet is left, it is not removed by itself; instead the
            // cancel button clears the whole cart and returns to the main screen.
            if (jalveDorView.getCartItems().size() > 1) {
                cartAdapter.removeAt(removedPosition);
                jalveDorView.recalculateGrandTotal();
                updateTotals();
                // When the presenter's value check passes, contarApostas can name one more
                // position to drop, where a negative result means none. If that empties the cart,
                // the screen is cancelled the same way.
                if (presenter.validarValor(jalveDorView.getCartItems(), jalveDorView.getGrandTotal())) {
                    int newPosicao = presenter.contarApostas(jalveDorView.getCartItems());
                    if (newPosicao >= 0)
                        cartAdapter.removeAt(newPosicao);
                    if (jalveDorView.getCartItems().size() == 0) {
                        cancelButton.callOnClick();
                    }
                }
            } else {
                cancelButton.callOnClick();
            }
            // The undo offer appears in both branches. Restoring re-inserts the bet at its old
            // position and recomputes the totals.
            Snackbar snackbar = Snackbar.make(containerLayout, "Restaurar aposta excluída?", Snackbar.LENGTH_LONG);
            snackbar.setAction("RESTAURAR", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cartAdapter.insertAt(removedAposta, removedPosition);
                    jalveDorView.recalculateGrandTotal();
                    updateTotals();
                }
            });
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_concurso_mago_game);

        this.containerLayout = findViewById(R.id.mago_container_layout);

        // createNavigation posts bindBackButton to the UI thread, which makes the toolbar back
        // button act like the Voltar button.
        createNavigation();
        updateCartVisibility();

        // Must be created before updateTotals on the next lines, which asks the presenter for the
        // game name.
        this.presenter = new JalveDorPresenter(this);

        this.pouleEdit = findViewById(R.id.mago_edtCupomFinal);
        this.extracaoEdit = findViewById(R.id.mago_edtExtracaoFinal);
        this.valorEdit = findViewById(R.id.mago_edtCupomValorFinal);
        updateTotals();

        this.dataSpinner = findViewById(R.id.previewgame_data_spinner);
        this.dataRecyclerView = findViewById(R.id.list_previewGame_concurso_data);
        this.checkAll = findViewById(R.id.chkTodas_game);

        this.cancelButton = findViewById(R.id.mago_btnCancelar);
        this.cancelButton.setClickable(true);
        // Clears the cart and brings up the main screen with CLEAR_TOP, which drops the screens
        // above that screen in the task.
        this.cancelButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                jalveDorView.clearCart();
                Intent intent = new Intent(PreviewConcursoGameMagoActivity.this, MagoMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                PreviewConcursoGameMagoActivity.this.startActivity(intent);
            }
        });
        this.backButton = findViewById(R.id.mago_btnVoltar);
        this.backButton.setClickable(true);
        // Leaving is refused while validarApostas reports that the cart holds a bet the message
        // asks to remove first. Otherwise the cart is cleared and this screen finishes.
        this.backButton.setOnClickListener(v -> {
            if (presenter.validarApostas(jalveDorView.getCartItems())) {
                showError2("Remova a aposta brinde para voltar ao fluxo de jogo.");
            } else {
                jalveDorView.clearCart();
                PreviewConcursoGameMagoActivity.this.finish();
            }
        });

        this.printButton = findViewById(R.id.mago_btnImprimir);
        this.printButton.setClickable(true);
        // The print button is relabelled at runtime; pressing it opens the send confirmation.
        this.printButton.setText("TRANSMITIR");
        this.printButton.setOnClickListener(v -> onPrintClicked(v));

        ArrayList<ConcursoSorteio> selectedHorario = null;
        // On recreation the touch block is restored from "trans_started", where getBoolean yields
        // false if the key is missing. The ticked draws and the date index are read back, and the
        // date spinner stays disabled while any draw is ticked.
        if (savedInstanceState != null) {
            boolean loading = savedInstanceState.getBoolean("trans_started");
            showLoader(loading);
            selectedHorario = (ArrayList<ConcursoSorteio>) savedInstanceState.getSerializable("selected_horario");
            selectedIndex = savedInstanceState.getInt("selected_date");
            if (selectedHorario != null && selectedHorario.size() > 0) {
                dataSpinner.setEnabled(false);
            }
        } else {
            showLoader(false);
        }

        this.tipoJogoId = readTipoJogo(savedInstanceState);
        this.extracaoEdit.setText(presenter.getNomeTipoJogo(tipoJogoId));
        List<ConcursoData> concursos = presenter.findConcursosPorJogo(tipoJogoId);
        ConfiguracaoLocalidade jogoConfig = presenter.getConfiguracaoLocalidade();
        setupDataSpinner(concursos);
        // Reapplies the date chosen before recreation.
        if (selectedIndex >= 0) {
            dataSpinner.setSelection(selectedIndex);
        }
        // With no saved index the first contest is used, so an empty contest list throws
        // IndexOutOfBoundsException here.
        this.selectedConcurso = concursos.get(selectedIndex >= 0 ? selectedIndex : 0);
        this.sorteios = presenter.getSorteios(selectedConcurso);

        // The column count comes from a resource integer: exactly 2 gives a two-column grid, and
        // any other value gives a vertical list.
        int numColumns = getResources().getInteger(R.integer.preview_number_columns);
        if (numColumns == 2) {
            layoutManager = new GridLayoutManager(this, 2);
        } else {
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        }

        // onSelectionChanged receives the number of ticked draws. It stores that count for the
        // cart, refreshes the totals, and enables the date spinner only while the count is zero or
        // less, so the contest cannot change while draws are ticked.
        PreviewConcursoGameActivity.SelectionCallback callback = new PreviewConcursoGameActivity.SelectionCallback() {
            @Override
            public void onSelectionChanged(int count) {
                jalveDorView.setQtdExtracoesSelecionadas(count);
                updateTotals();
                dataSpinner.setEnabled(count <= 0);
            }

            @Override
            public double getTotal() {
                return 0;
            }

            @Override
            public void showMessage(String title, String message) {
                showMessageDialog(title, message);
            }
        };

        this.dataRecyclerView.setLayoutManager(layoutManager);
        // The third argument is true whenever tnyTipoInputExtracao is not 1. selectedHorario is
        // null on first launch and carries the ticks from before recreation.
        this.gameAdapter = new SorteioListAdapter(getApplicationContext(),
                sorteios,
                jogoConfig.tnyTipoInputExtracao != 1,
                selectedHorario,
                callback
        );
        this.dataRecyclerView.setAdapter(gameAdapter);

        // Only clearing the cart needs a refresh here, because onItemAction calls updateTotals
        // itself after a swipe.
        this.jalveDorView.setOnCartChangedListener(new CartChangeListener() {
            @Override
            public void onCartCleared() {
                updateTotals();
            }

            @Override
            public void onItemAdded() {

            }

            @Override
            public void onItemRemoved() {

            }
        });

        this.checkAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onCheckAllChanged(buttonView, isChecked);
        });
        ViewExpander.expandView(this.dataRecyclerView);

        // The select-all box is hidden when tnyTipoInputExtracao is 1 or when there is at most one
        // contest.
        if (jogoConfig.tnyTipoInputExtracao == 1 || concursos.size() <= 1) {
            this.checkAll.setVisibility(View.GONE);
        }

        setupGamesList();
        MagoToolbarActivity.hideKeyboard(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("tipoJogo", tipoJogoId);
        outState.putInt("selected_date", selectedIndex);
        if (gameAdapter != null) {
            outState.putSerializable("selected_horario", gameAdapter.getSelectedSorteios());
        }
    }

    /**
     * The toolbar back button delegates to the Voltar button, so both paths run the same check on
     * the cart.
     */
    private void onBackPressedButton(View v) {
        backButton.callOnClick();
    }

    private void sendPrintedBets(List<Aposta> apostas, List<ConcursoData> concursos) {
        sendBets(apostas, concursos);
    }

    private void hideLoaderAfterPrint() {
        this.showLoader(false);
    }

    private void onPrintClicked(View v) {
        showSendConfirmation();
    }

    /**
     * Posts the reprint prompt with runOnUiThread, so this method can be called from any thread.
     */
    @Override
    public void mostrarComprovante(Comprovante comprovante) {
        runOnUiThread(() -> showReprintDialog(comprovante));
    }

    /**
     * This screen always reports online mode.
     */
    @Override
    public boolean isModoOffline() {
        return false;
    }

    /**
     * This screen always reports 0 for the number of copies.
     */
    @Override
    public int getQuantidadeVias() {
        return 0;
    }

    @Override
    public void createNavigation() {
        runOnUiThread(() -> bindBackButton());
    }

    /**
     * Starts the main screen without finishing this one and without clearing the task.
     */
    @Override
    public void fecharTela() {
        startActivity(new Intent(this, MagoMainActivity.class));
    }

    /**
     * Empties the cart only; the summary fields are refreshed by the cart-cleared listener set in
     * onCreate.
     */
    @Override
    public void limparCampos() {
        jalveDorView.clearCart();
    }

    /**
     * The timeout text becomes the message of the resend-or-invalidate prompt.
     */
    @Override
    public void enviarJogo(String sdtTimeout, JogoBody jogoBody) {
        runOnUiThread(() -> showResendDialog(sdtTimeout, jogoBody));
    }

    /**
     * Shows the text as a blocking alert whose OK button clears the cart and opens the main
     * screen.
     */
    @Override
    public void showTitle(String sdtTimeout) {
        runOnUiThread(() -> showAlert(sdtTimeout));
    }

    @Override
    public List<Aposta> getApostas() {
        return jalveDorView.getCartItems();
    }

    /**
     * The message becomes the title of the password prompt; a correct password restarts
     * printOrSend.
     */
    @Override
    public void exibirMensagem(String message) {
        runOnUiThread(() -> showPasswordDialog(message));
    }

    /**
     * No progress view is involved: loading only blocks touch on the window. The change is posted
     * with runOnUiThread, so any thread can call this method.
     */
    @Override
    public void showLoader(boolean loading) {
        runOnUiThread(() -> setTouchBlocked(loading));
    }

    @Override
    public void removerAposta(Aposta aposta) {
        jalveDorView.removeAposta(aposta);
    }

}
