/*
 * Shows the cart's bets for a contest game and lets the user choose a draw date and its draw
 * times, or a contest count in multi-contest mode, then submits them through a JalveDorPresenter.
 * Sending is a chain: confirmation shows the loader and calls sendBets, a passing validarEnvio
 * leads to printTickets, and the print callback sends the bet on a background thread. The
 * presenter answers through the JogoView methods, which put password, alert, reprint and resend
 * dialogs on the UI thread, handled by this package's listener classes. Cart items and totals live
 * in jalveDorView, and the chosen date and draw times survive recreation through the saved-state
 * bundle.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concursogame;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.Lobby.LobbyActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.concurso.ConcursoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.inicio.InicioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogocategoria.JogoCategoriaActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.repeticao.RepeticaoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoSorteio;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaConcursoEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;

import app.betting3.ViewExpander;
import app.cart.CartChangeListener;
import app.cart.CartView;
import app.adapters.ApostaPreviewAdapter;
import app.adapters.SorteioListAdapter;
import app.concurso.quantity.QuantityInputView;
import app.concurso.quantity.QuantityListener;
import app.drawer.BaseDrawerActivity;
import app.jogo.JalveDorPresenter;
import app.jogo.JogoPresenter;
import app.jogo.JogoView;
import app.preview.BottomBarView;
import app.preview.PreviewBottomBar;
import app.sync2.ConfigSync;
import app.ui.click.SafeClickListener;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PreviewConcursoGameActivity extends BaseDrawerActivity implements JogoView {
    private final int modo = 1;

    private long tipoJogo;

    private Spinner dateSpinner;
    private LinearLayout extracaoContainer;
    private LinearLayout apostasContainer;
    private LinearLayout bottomBar;
    private LinearLayout container;
    private CheckBox allCheckBox;
    private SorteioListAdapter horarioAdapter;
    private RecyclerView.LayoutManager dataLayoutManager;
    private RecyclerView dataList;
    private RecyclerView.LayoutManager cartLayoutManager;
    private ApostaPreviewAdapter cartAdapter;
    private RecyclerView cartList;
    private View.OnClickListener deleteClickListener;
    private FloatingActionButton enviarButton;
    private LinearLayout progressContainer;
    private ProgressBar progressBar;
    private Button clearButton;
    private BottomBarView bottomBarController;
    private LinearLayout rodadaContainer;
    private LinearLayout qtdConcursosContainer;
    private QuantityInputView qtdConcursosSelector;
    /**
     * Starts true, so onCreate ends by setting up the bottom bar.
     */
    private boolean bottomBarEnabled = true;
    /**
     * Mirrors the last setLoadingState call and is written to the bundle as trans_started.
     */
    private boolean loading = false;
    /**
     * Spinner position of the chosen date. It is -1 until the user picks a date or a saved value
     * is restored, and while it is -1 onCreate falls back to the first concurso.
     */
    private int selectedDate = -1;
    /**
     * Set once in onCreate from possuiPendencias. When true, the quantity input replaces the round
     * container and every amount sent or confirmed is multiplied by the chosen contest count.
     */
    private boolean multiConcurso;

    /**
     * Package-visible so the dialog listener classes can call the presenter directly; onCreate
     * creates it before anything else reads it.
     */
    JogoPresenter service;

    /**
     * Draw times of selectedConcurso; loadConcurso replaces them whenever the date changes.
     */
    private List<ConcursoSorteio> horarios;
    private ConcursoData selectedConcurso;

    public PreviewConcursoGameActivity() {
        // Built in the constructor so the cart adapter created in onCreate gets a ready listener;
        // each delete button asks for confirmation before removing anything.
        deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                confirmDeleteBet(view);
            }
        };
    }

    /**
     * Passed to SorteioListAdapter so that changes in the draw-time selection reach
     * updateSelectedExtracoes and the adapter can raise message dialogs.
     */
    public interface SelectionCallback {

        void onSelectionChanged(int selected);
        double getTotal();
        void showMessage(String title, String message);
    }

    /**
     * Receives the count of selected draw times from the adapter. It stores the count in
     * jalveDorView, refreshes the displayed total, and locks the date spinner while any time is
     * selected, since a date change would reload the adapter's times. It enables finish only for a
     * non-zero count, so with 0 the spinner unlocks and finish is disabled.
     */
    private void updateSelectedExtracoes(int num) {
        jalveDorView.setQtdExtracoesSelecionadas(num);
        updateTotal();


        dateSpinner.setEnabled(num <= 0);

        if (bottomBarController != null) {
            bottomBarController.setFinishEnabled(num != 0);
        }

    }

    /**
     * Starting point of sending, reached from the send button and from the bottom bar's finish.
     * The dialog shows the amount that will be sent: the grand total, multiplied by the contest
     * count in multi-contest mode. For example, 12.50 with 4 contests shows 50.00 in the device's
     * currency format.
     */
    private void showConfirmDialog() {
        // When norrorio data is required, the confirmation dialog is skipped and validation starts
        // at once with the loader shown.
        if (ConfigSync.needsNorrorioData()) {
            showLoader(true);
            sendBets();
            return;
        }

        NumberFormat format = NumberFormat.getCurrencyInstance();
        double amount = jalveDorView.getGrandTotal();
        if (multiConcurso) {
            amount *= this.qtdConcursosSelector.getQtdConcursos();
        }

        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(PreviewConcursoGameActivity.this, R.style.MyAlertDialogStyle);
        dialog.setTitle("Confirmar Aposta");
        dialog.setMessage(String.format("Valor Total: %s\nDeseja enviar essa aposta?", format.format(amount)));
        dialog.setCancelable(false);
        dialog.setPositiveButton("Confirmar", (dialogInterface, i) -> onSendConfirmed(dialogInterface, i));
        dialog.setNegativeButton("Cancelar", (dialogInterface, i) -> onSendCancelled(dialogInterface, i));

        // The builder is shown through runOnUiThread, so this method also works when it is called
        // off the UI thread.
        runOnUiThread(() -> showDialogStatic(dialog));
    }

    /**
     * Runs submitBet on a new thread so that enviarAposta does not run on the UI thread. The
     * JogoView callbacks the presenter uses post their own work back to the UI thread.
     */
    private void sendBetsInBackground(List<Aposta> apostas, List<ConcursoData> concursos) {
        new Thread(() -> submitBet(apostas, concursos)).start();
    }

    /**
     * Turns each concurso's sdtData, read with the pattern yyyy-MM-dd HH:mm, into a dd/MM/yyyy
     * label for the spinner. Dates that fail to parse are logged and left out of the list.
     */
    private void setupDateSpinner(List<ConcursoData> concursos) {
        SimpleDateFormat rawFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<String> labels = new ArrayList<>();
        for (ConcursoData concurso : concursos) {
            try {
                // The pattern is reset on each pass because the previous pass switched this same
                // formatter to the display pattern.
                rawFormat.applyPattern("yyyy-MM-dd HH:mm");
                Date parsed = rawFormat.parse(concurso.getSdtData());
                rawFormat.applyLocalizedPattern("dd/MM/yyyy");
                labels.add(rawFormat.format(parsed));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this,
                obnenia.sportingplay.info.cambistamobile.mago.R.layout.support_simple_spinner_dropdown_item, labels);
        spinnerAdapter.setDropDownViewResource(obnenia.sportingplay.info.cambistamobile.mago.R.layout.support_simple_spinner_dropdown_item);
        // The listener is attached in a posted runnable, so it is registered only after onCreate,
        // including its setSelection call, has returned. From then on each selection stores the
        // position and reloads the draw times.
        dateSpinner.post(new Runnable() {
            @Override
            public void run() {
                dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        selectedDate = position;
                        loadConcurso(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
        });
        dateSpinner.setAdapter(spinnerAdapter);
    }

    /**
     * Called once a send has been validated, either from sendBets or from PasswordCheckListener
     * after the password matches. It reads the available concursos for the selected draw times and
     * the cart items at this moment, and these lists are the ones later passed to submitBet.
     * ReceiptPrinter gets two callbacks: the first sends the bet in the background and the second
     * hides the loader. An exception while choosing the print mode hides the loader and shows the
     * exception's message.
     */
    final void printTickets() {
        ArrayList<ConcursoSorteio> horariosSelecionados = horarioAdapter.getSelectedSorteios();
        List<ConcursoData> concursos = service.findConcursosDisponiveis(selectedConcurso, horariosSelecionados);
        List<Aposta> apostas = jalveDorView.getCartItems();
        try {
            ReceiptPrinter.selectPrintMode(this, () -> PreviewConcursoGameActivity.this.sendAfterPrint(apostas, concursos), () -> PreviewConcursoGameActivity.this.onPrintCancelled());
        } catch (Exception e) {
            e.printStackTrace();
            showLoader(false);
            showMessageDialog("Error", e.getMessage());
        }
    }

    /**
     * On a fresh start, sntTipoJogo is taken from the intent extras, and the method throws when
     * the intent has no extras at all. On recreation, it reads the tipoJogo value written by
     * onSaveInstanceState. Bundle.getLong yields 0 for a missing key.
     */
    private long readTipoJogo(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                throw new IllegalArgumentException("Tipo de Jogo não encontrado. Verifique as configurações.");
            }
            return extras.getLong("sntTipoJogo");
        } else {
            return savedInstanceState.getLong("tipoJogo");
        }
    }

    /**
     * Extraction shows the draw-time panel instead of the bet list and enables finish only when
     * some draw time is selected. Finish opens the send confirmation, and add navigates like the
     * up button. Finish starts disabled until a selection or a contest count enables it.
     */
    private void setupBottomBar() {
        bottomBar = (LinearLayout) findViewById(R.id.preview_game_bottombar);
        extracaoContainer = (LinearLayout) findViewById(R.id.preview_game_extracao_container);
        apostasContainer = (LinearLayout) findViewById(R.id.preview_game_apostas_container);
        bottomBarController = new PreviewBottomBar(this, bottomBar, new BottomBarView.BottomBarListener() {
            @Override
            public void onExtraction() {
                extracaoContainer.setVisibility(View.VISIBLE);
                apostasContainer.setVisibility(View.GONE);
                bottomBarController.setExtractionHidden(false);
                bottomBarController.setFinishHidden(false);
                bottomBarController.setFinishEnabled(jalveDorView.getQtdExtracoesSelecionadas() != 0);
            }

            @Override
            public void onFinish() {
                showConfirmDialog();
            }

            @Override
            public void onAdd() {
                onSupportNavigateUp();
            }
        });
        bottomBarController.setFinishHidden(false);
        bottomBarController.setFinishEnabled(false);
    }

    /**
     * The loader goes up before validation, so touches stay blocked while sendBets and the
     * printing step run.
     */
    private void onSendConfirmed(DialogInterface dialogInterface, int i) {
        showLoader(true);
        sendBets();
    }

    private void onSendCancelled(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        showLoader(false);
    }

    /**
     * Runs on the background thread. It builds the send model from the grand total, read again
     * here and multiplied by the contest count in multi-contest mode, together with the given bets
     * and concursos. It then adds the values of getNumeroPule and getStrodigoSeguranca from
     * jalveDorView and passes the model to enviarAposta.
     */
    private void submitBet(List<Aposta> apostas, List<ConcursoData> concursos) {
        double amount = jalveDorView.getGrandTotal();
        if (multiConcurso) {
            amount *= this.qtdConcursosSelector.getQtdConcursos();
        }
        ApostaConcursoEnvioModel apostaModel = new ApostaConcursoEnvioModel(amount, apostas, concursos);
        apostaModel.setIntNumeroPule(jalveDorView.getNumeroPule());
        apostaModel.setStrCodigoSeguranca(jalveDorView.getStrodigoSeguranca());
        this.service.enviarAposta(apostaModel);
    }

    /**
     * The clicked view's tag must hold the bet's Integer position in the cart. That index is
     * removed from jalveDorView and the whole preview list is redrawn.
     */
    private void onDeleteBetConfirmed(View view, DialogInterface dialogInterface, int i) {
        jalveDorView.removeAt((Integer) view.getTag());
        cartAdapter.notifyDataSetChanged();
    }

    private void confirmDeleteBet(View view) {
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(PreviewConcursoGameActivity.this, R.style.MyAlertDialogStyle);
        dialog.setTitle("Confirmação de operação");
        dialog.setMessage("Deseja apagar essa aposta?");
        dialog.setCancelable(false);
        dialog.setPositiveButton("Confirmar", (dialogInterface, i) -> onDeleteBetConfirmed(view, dialogInterface, i));
        dialog.setNegativeButton("Cancelar", (dialogInterface, i) -> dismissDialog(dialogInterface, i));
        dialog.show();
    }

    /**
     * Selects or clears every draw time in the adapter and recolors the checkbox text to match its
     * state.
     */
    private void onAllCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            allCheckBox.setTextColor(getResources().getColor(R.color.Dark1ActiveDisplay));
            horarioAdapter.selectAll(true);
        } else if (!isChecked) {
            allCheckBox.setTextColor(getResources().getColor(R.color.colorTextSubTitulo));
            horarioAdapter.selectAll(false);
        }
    }

    /**
     * Empties both the cart in jalveDorView and the preview adapter's list, then recomputes the
     * displayed total.
     */
    private void onClearAllConfirmed(DialogInterface dialogInterface, int i) {
        jalveDorView.clearCart();
        cartAdapter.clearApostas();
        updateTotal();
    }

    private void onClearAllCancelled(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        showLoader(false);
    }

    /**
     * Expands the draw-time list before asking; bets are cleared only on Confirmar.
     */
    private void confirmClearAll(View view) {
        ViewExpander.expandView(dataList);

        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(PreviewConcursoGameActivity.this, R.style.MyAlertDialogStyle);
        dialog.setTitle("Confirmação de operação");
        dialog.setMessage("Deseja apagar todas as apostas?");
        dialog.setCancelable(false);
        dialog.setPositiveButton("Confirmar", (dialogInterface, i) -> onClearAllConfirmed(dialogInterface, i));
        dialog.setNegativeButton("Cancelar", (dialogInterface, i) -> onClearAllCancelled(dialogInterface, i));
        dialog.show();
    }

    /**
     * While loading, the back button is disabled, and the content, send button and bottom bar are
     * hidden behind the progress views. FLAG_NOT_TOUCHABLE stops the window from receiving
     * touches, and leaving the state restores each of these. The final check keeps the floating
     * send button hidden in both states whenever bottomBarEnabled is set.
     */
    private void setLoadingState(boolean loading) {
        enableBackButton(!loading);
        if (loading) {
            this.loading = true;
            enviarButton.setVisibility(View.GONE);
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            if (bottomBar != null) {
                bottomBar.setVisibility(View.GONE);
            }
        } else {
            this.loading = false;
            progressContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            enviarButton.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            if (bottomBar != null) {
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
        if (bottomBarEnabled) {
            enviarButton.setVisibility(View.GONE);
        }
    }

    /**
     * Alert raised by the presenter. It cannot be dismissed except through OK, which runs
     * AlertOkListener to empty the cart and leave the screen.
     */
    private void showAlert(String message) {
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        dialog.setTitle("Alerta");
        dialog.setMessage(message).setCancelable(false).setPositiveButton("OK", new AlertOkListener(this));
        dialog.create().show();
    }

    /**
     * Shown when the presenter reports a game still pending. Reenviar resends the JogoBody and
     * Invalidar invalidates it, both through confirmarJogo.
     */
    private void showResendDialog(String message, JogoBody jogoBody) {
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        dialog.setTitle("Alerta");
        dialog.setMessage(message).setCancelable(false).setPositiveButton("Reenviar", new ResendBetListener(this, jogoBody)).setNegativeButton("Invalidar", new InvalidateBetListener(this, jogoBody));
        dialog.create().show();
    }

    /**
     * Offers a second copy of the receipt. Confirmar reprints it through PrintConfirmListener, and
     * Cancelar resets the game through CancelPrintListener.
     */
    private void showPrintDialog(Comprovante comprovante) {
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        dialog.setTitle("Alerta");
        dialog.setMessage("Imprimir segunda via ?").setCancelable(false).setPositiveButton("Confirmar", new PrintConfirmListener(this, comprovante)).setNegativeButton("Cancelar", new CancelPrintListener(this));
        dialog.create().show();
    }

    /**
     * Asks for the configured password before printing, using the presenter's message as the
     * title. The input is a numeric password field when HelperRecarga.getContextoInicial() is
     * non-zero and a text password field otherwise. Ok hands the field to PasswordCheckListener.
     */
    private void showPasswordDialog(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(message);
        EditText input = new EditText(this);
        if (HelperRecarga.getContextoInicial() != 0) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER |
                    InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            input.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        dialog.setView(input);
        dialog.setPositiveButton("Ok", new PasswordCheckListener(this, input));
        dialog.show();
    }

    /**
     * Looks the concurso up again by spinner position, so the position must index the list
     * returned by findConcursosPorJogo. It then replaces the adapter's draw times with that
     * concurso's sorteios. The recycled view pool is cleared so that no view bound to the old
     * times is reused.
     */
    private void loadConcurso(int position) {
        List<ConcursoData> concursos = service.findConcursosPorJogo(tipoJogo);
        selectedConcurso = concursos.get(position);
        horarios.clear();
        dataList.getRecycledViewPool().clear();
        horarioAdapter.clearSorteios();
        horarios = service.getSorteios(selectedConcurso);
        horarioAdapter.addSorteios(horarios);
    }

    /**
     * Validation step. It builds a send model from the concursos of the selected draw times, the
     * cart and the total (multiplied in multi-contest mode), and goes on to printTickets only if
     * validarEnvio accepts the model.
     */
    private void sendBets() {
        ArrayList<ConcursoSorteio> horariosSelecionados = horarioAdapter.getSelectedSorteios();
        List<ConcursoData> concursos = service.findConcursosDisponiveis(selectedConcurso, horariosSelecionados);
        List<Aposta> apostas = jalveDorView.getCartItems();
        double amount = jalveDorView.getGrandTotal();
        if (multiConcurso) {
            amount *= this.qtdConcursosSelector.getQtdConcursos();
        }
        ApostaConcursoEnvioModel apostaModel = new ApostaConcursoEnvioModel(amount, apostas, concursos);
        if (this.service.validarEnvio(apostaModel)) {
            printTickets();
        }
    }

    /**
     * Opens the lobby when LobbyActivity.openIfConfigured reports that it did so; otherwise starts
     * InicioActivity.
     */
    @Override
    public void fecharTela() {
        if (LobbyActivity.openIfConfigured(this)){
            return;
        }
        startActivity(new Intent(this, InicioActivity.class));
    }

    /**
     * Same amount as the confirmation dialog shows. For example, a grand total of 10.00 with 3
     * contests in multi-contest mode gives 30.00; outside that mode the grand total is returned as
     * is.
     */
    @Override
    public double getTotalValue() {
        double amount = jalveDorView.getGrandTotal();
        if (multiConcurso) {
            amount *= this.qtdConcursosSelector.getQtdConcursos();
        }
        return amount;
    }

    /**
     * Order matters here. The presenter must exist before multiConcurso, the concurso list and the
     * selected concurso are read from it, and horarios must be loaded before the adapter is built.
     * Views must also be bound before showLoader touches them. savedHorarios carries the restored
     * draw-time selection into the new adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_concurso_game);
        createNavigation();
        setActionBarTitle("ME - Apostas");
        updateCartVisibility();

        service = new JalveDorPresenter(this);

        dateSpinner = (Spinner) findViewById(R.id.previewgame_data_spinner);
        enviarButton = (FloatingActionButton) findViewById(R.id.previewGame_enviar_aposta);
        dataList = (RecyclerView) findViewById(R.id.list_previewGame_concurso_data);
        allCheckBox = (CheckBox) findViewById(R.id.chkTodas_game);
        cartList = (RecyclerView) findViewById(R.id.previewGame_cart_content);
        progressContainer = (LinearLayout) findViewById(R.id.progressBar_container_game);
        progressBar = (ProgressBar) findViewById(R.id.progressBarPreviewGame);
        container = (LinearLayout) findViewById(R.id.previewGame_container);
        clearButton = (Button) findViewById(R.id.previewGame_limpar_apostas);
        qtdConcursosContainer = (LinearLayout) findViewById(R.id.input_qtd_concursos_container);
        rodadaContainer = (LinearLayout) findViewById(R.id.previewgame_rodada_container);
        qtdConcursosSelector = new QuantityInputView(this, qtdConcursosContainer, new QuantityListener() {
            @Override
            public void onQuantityChanged(int quantity) {
                onQtdConcursosChanged(quantity);
            }
        });
        // possuiPendencias fixes the mode for the activity's lifetime; true shows the
        // contest-count input instead of the round container.
        multiConcurso = service.possuiPendencias();
        if (multiConcurso) {
            rodadaContainer.setVisibility(View.GONE);
            qtdConcursosContainer.setVisibility(View.VISIBLE);
        } else {
            rodadaContainer.setVisibility(View.VISIBLE);
            qtdConcursosContainer.setVisibility(View.GONE);
        }
        ArrayList<ConcursoSorteio> savedHorarios = null;
        if (savedInstanceState != null) {
            // The new presenter has no pending request, so the saved "trans_started" is not re-applied.
            showLoader(false);
            savedHorarios = (ArrayList<ConcursoSorteio>) savedInstanceState.getSerializable("selected_horario");
            selectedDate = savedInstanceState.getInt("selected_date");
            // A restored selection keeps the date locked, matching the rule in
            // updateSelectedExtracoes.
            if (savedHorarios != null && savedHorarios.size() > 0) {
                dateSpinner.setEnabled(false);
            }
        } else {
            showLoader(false);
        }

        tipoJogo = readTipoJogo(savedInstanceState);
        List<ConcursoData> concursos = service.findConcursosPorJogo(tipoJogo);
        ConfiguracaoLocalidade config = service.getConfiguracaoLocalidade();

        setupDateSpinner(concursos);
        if (selectedDate >= 0) {
            dateSpinner.setSelection(selectedDate);
        }
        // The restored date, or else the first concurso, is the initial selection, so the game
        // type must have at least one concurso; an empty list throws here.
        selectedConcurso = concursos.get(selectedDate >= 0 ? selectedDate : 0);
        horarios = service.getSorteios(selectedConcurso);

        // A two-column resource value gives a 2-wide grid. Otherwise restricted brands get a
        // 3-wide grid and the rest a vertical list, since orientation 1 is
        // LinearLayoutManager.VERTICAL.
        if (getResources().getInteger(R.integer.preview_number_columns) == 2) {
            dataLayoutManager = new GridLayoutManager(this, 2);
        } else {
            if (SportingApplication.getInstance().isRestrictedBrand()) {
                dataLayoutManager = new GridLayoutManager(this, 3);
            } else {
                dataLayoutManager = new LinearLayoutManager(this, 1, false);
            }
        }

        SelectionCallback selectionCallback = new SelectionCallback() {
            @Override
            public void onSelectionChanged(int num) {
                updateSelectedExtracoes(num);
            }

            @Override
            public double getTotal() {
                return 0.0;
            }

            @Override
            public void showMessage(String title, String message) {
                showMessageDialog(title, message);
            }
        };

        dataList.setLayoutManager(dataLayoutManager);
        // The flag passed to the adapter is true unless tnyTipoInputExtracao is 1, the same value
        // that hides the select-all checkbox below.
        horarioAdapter = new SorteioListAdapter(getApplicationContext(), horarios, (config.tnyTipoInputExtracao != 1), savedHorarios, selectionCallback);
        dataList.setAdapter(horarioAdapter);

        cartLayoutManager = new LinearLayoutManager(this);
        cartList.setLayoutManager(cartLayoutManager);
        // The preview adapter lists CartView's items, and each delete goes through the
        // confirmation in deleteClickListener.
        cartAdapter = new ApostaPreviewAdapter(this, CartView.getInstance(getBaseContext()).getCartItems(), deleteClickListener);
        cartList.setAdapter(cartAdapter);

        // When no draw time is selected and the contest count is zero, an alert worded for the
        // current mode asks for a choice and nothing is sent.
        enviarButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (!hasSelection()) {
                    if (multiConcurso) {
                        showMessageDialog("Alerta", "Selecione pelo menos um concurso.");
                    } else {
                        showMessageDialog("Alerta", "Selecione pelo menos um horário.");
                    }
                    return;
                }

                showConfirmDialog();
            }
        });
        // Removals from the cart refresh the displayed total. Clear and add events are ignored
        // here, and onClearAllConfirmed updates the total itself.
        jalveDorView.setOnCartChangedListener(new CartChangeListener() {
            @Override
            public void onItemRemoved() {
                updateTotal();
            }

            @Override
            public void onCartCleared() {
            }

            @Override
            public void onItemAdded() {
            }
        });
        allCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> onAllCheckedChanged(compoundButton, isChecked));
        clearButton.setOnClickListener(view2 -> confirmClearAll(view2));

        // Hide the select-all checkbox for single extraction input or when there is at most one date
        if ((config.tnyTipoInputExtracao == 1) || (concursos.size() <= 1)) {
            allCheckBox.setVisibility(View.GONE);
        }

        // Shows the current pule number and total before the bottom bar is set up.
        setPuleLabelsVisibility(0);
        setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
        updateTotal();

        if (bottomBarEnabled) {
            setupBottomBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCartVisibility();
    }

    /**
     * Saves the keys that onCreate and readTipoJogo read back (game type, selected draw times and
     * date position) plus the loading flag.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("tipoJogo", this.tipoJogo);
        outState.putBoolean("trans_started", this.loading);
        outState.putSerializable("selected_horario", horarioAdapter.getSelectedSorteios());
        outState.putInt("selected_date", selectedDate);
    }

    /**
     * With an acao extra, it returns to JogoCategoriaActivity when acao equals
     * RepeticaoActivity.acaoCategoria and to ConcursoActivity otherwise, passing the game type and
     * acao along. Without that extra it behaves like back. It always reports the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        String strAcao = getIntent().getStringExtra("acao");
        if (strAcao != null) {
            Intent in = null;
            if (strAcao.equals(RepeticaoActivity.acaoCategoria)) {
                in = new Intent(this, JogoCategoriaActivity.class);
            } else {
                in = new Intent(this, ConcursoActivity.class);
            }
            in.putExtra("sntTipoJogo", this.tipoJogo);
            in.putExtra("acao", strAcao);
            startActivity(in);
        } else {
            onBackPressed();
        }

        return true;
    }

    /**
     * The presenter's message becomes the title of the password prompt, which is shown on the UI
     * thread.
     */
    @Override
    public void exibirMensagem(String msg) {
        runOnUiThread(() -> showPasswordDialog(msg));
    }

    /**
     * Posts to the UI thread, so the background send path can call it as well.
     */
    @Override
    public void showLoader(boolean show) {
        runOnUiThread(() -> {
            setLoadingState(show);
        });
    }

    @Override
    public void removerAposta(Aposta aposta) {
        jalveDorView.removeAposta(aposta);
        cartAdapter.notifyDataSetChanged();
    }

    /**
     * Shows jalveDorView's grand total without the contest multiplier. Only the confirmation,
     * validation, send and getTotalValue amounts apply the multiplier.
     */
    public void updateTotal() {
        double grandTotal = jalveDorView.getGrandTotal();
        setPuleValueOnUi(grandTotal);
    }

    /**
     * Results go entirely to the presenter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        service.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps jalveDorView hidden on this screen, including each time it resumes; the cart is shown
     * through cartList instead.
     */
    @Override
    public void updateCartVisibility() {
        jalveDorView.setVisibility(View.GONE);
    }

    @Override
    public List<Aposta> getApostas() {
        return jalveDorView.getCartItems();
    }

    /**
     * The presenter's offline mode is the same flag as multi-contest mode here.
     */
    @Override
    public boolean isModoOffline() {
        return multiConcurso;
    }

    /**
     * The number of copies the presenter asks for is the contest count from the quantity input.
     */
    @Override
    public int getQuantidadeVias() {
        return qtdConcursosSelector.getQtdConcursos();
    }

    @Override
    public void showTitle(final String title) {
        runOnUiThread(() -> showAlert(title));
    }

    /**
     * Empties the cart held by jalveDorView; AlertOkListener calls it before the screen is left.
     */
    @Override
    public void limparCampos() {
        jalveDorView.clearCart();
    }

    @Override
    public void mostrarComprovante(final Comprovante comprovante) {
        runOnUiThread(() -> showPrintDialog(comprovante));
    }

    @Override
    public void enviarJogo(final String message, final JogoBody jogoBody) {
        runOnUiThread(() -> showResendDialog(message, jogoBody));
    }

    /**
     * True when any draw time is selected or the contest count is above zero. For example, no
     * times but a count of 2 still counts as a selection.
     */
    private boolean hasSelection() {
        return horarioAdapter.getSelectedSorteios().size() > 0 || this.qtdConcursosSelector.getQtdConcursos() > 0;
    }

    private static void showDialogStatic(android.support.v7.app.AlertDialog.Builder dialog) {
        dialog.show();
    }

    /**
     * Print-mode callback that continues to the actual send, off the UI thread.
     */
    private void sendAfterPrint(List apostas, List concursos) {
        sendBetsInBackground(apostas, concursos);
    }

    /**
     * Printing was cancelled, so nothing is sent and the loader is removed.
     */
    private void onPrintCancelled() {
        showLoader(false);
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Finish is enabled only for a non-zero contest count, mirroring the draw-time rule in
     * updateSelectedExtracoes.
     */
    private void onQtdConcursosChanged(int quantity) {
        bottomBarController.setFinishEnabled(quantity != 0);
    }
}
