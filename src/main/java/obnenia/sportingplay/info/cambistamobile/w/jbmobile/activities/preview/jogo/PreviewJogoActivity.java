/*
 * Previews the cart before sending: the operator picks a date and draws, may switch between
 * dividing and multiplying the stake, and sends. onCreate filters the cart items into apostas,
 * loads the draws for the chosen date and hands them to a DrawSelectAdapter along with a
 * CartCallbacks object, whose selection changes come back through onSelectedCountChanged. Sending
 * goes through onSendClicked, an optional gift offer and confirmBetSend, then sendBet on a worker
 * thread, then sendBetFlow back on the UI thread. After a name and phone prompt or a print mode
 * choice, sendBetModel submits on another thread. The presenter is built with this activity as its
 * view; the dialog and loader callbacks post to the UI thread, and the static jalveDorView holds
 * the totals, selected count and cart items.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.jogo;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.betting3.ExtractionRules;
import app.betting3.FederalExtracaoHelper;
import app.betting3.ListFunctions;
import app.format.TextFormatter;
import app.betting3.BetDescriber;
import app.betting3.RaffleBets;

import app.adapters.ApostaListAdapter;
import app.adapters.DrawSelectAdapter;
import app.bet2.BetPresenter;
import app.bet2.BetView;
import app.bet2.JogoPresenter;
import app.bets.DeviceInfo;
import app.cart.CartChangeListener;
import app.cart.CartView;
import app.ui.click.SafeClickListener;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import app.drawer.BaseDrawerActivity;
import android.support.v4.content.res.ResourcesCompat;
import app.preview.BottomBarView;
import app.preview.PreviewBottomBar;
import app.sync2.ConfigSync;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.Lobby.LobbyActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.zenbeza.ZenbezaActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.inicio.InicioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.modalidade.JogoModalidadeActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.numero.JogoNumeroActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoExtracaoExcecao;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PreEticket;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.main.MagoMainActivity;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;

import com.greendao.model.ExtracaoDao;
import com.greendao.model.TipoJogoDao;
import com.greendao.model.TipoJogoExtracaoExcecaoDao;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Works on apostas and mirrors adds, removes and clears into jalveDorView.
 */
public class PreviewJogoActivity extends BaseDrawerActivity implements BetView {

    private EditText dateInput;
    private RecyclerView extracaoList;
    private RecyclerView cartList;
    /**
     * Draws for the date shown in dateInput. onDateChosen replaces this list, and loadExtracoes
     * may put generated federal draws at its front.
     */
    private List<Extracao> extracoes;
    private Button clearButton;
    private CheckBox allCheckBox;
    private LinearLayout progressContainer;
    private LinearLayout containerLayout;
    private LinearLayout bottomBar;
    private LinearLayout extracaoContainer;
    private LinearLayout apostasContainer;
    private ProgressBar progressBar;
    /**
     * Cart bets as filtered by the presenter in onCreate and passed to cartAdapter. The add and
     * remove methods call notifyDataSetChanged after changing this list.
     */
    private List<Aposta> apostas;

    private SwitchCompat rateioSwitch;
    /**
     * Stays null unless setupBottomBar has run.
     */
    private BottomBarView bottomBarController;

    private RecyclerView.LayoutManager extracaoLayoutManager;
    private RecyclerView.LayoutManager cartLayoutManager;
    private ApostaListAdapter cartAdapter;
    private DrawSelectAdapter extracaoAdapter;

    private TextView progressText;
    private TextView numeroLabel;
    private FloatingActionButton sendButton;

    /**
     * Split flag sent by sendBetModel. It follows the switch only online with a draw selected,
     * setRateioChecked forces it, and while it is true onBackPressed refuses to leave.
     */
    private boolean rateioEnabled;

    /**
     * Saved in onSaveInstanceState. It is not re-applied on restore, where the new presenter has no
     * pending send.
     */
    private boolean transactionStarted = false;

    /**
     * Package-private so the dialog listeners in this package can call it. It is created in
     * onCreate before anything that reads it.
     */
    BetPresenter presenter;

    /**
     * Never reassigned here, so setupBottomBar runs in onCreate, the two-column grid branch is
     * skipped, and setLoading keeps the floating send button hidden.
     */
    private boolean showBottomBar = true;
    /**
     * Lets CartCallbacks.showWarning show one dialog at a time. It is set on each warning and
     * cleared by AlertDismissListener when that dialog's OK is pressed.
     */
    boolean errorShown = false;
    /**
     * Locale split mode, read near the end of onCreate. 0 hides the switch; 1 turns it on when the
     * all-draws box changes with any draw selected; any value but 0 or 2 turns it on when exactly
     * one draw is selected.
     */
    private int rateioType;

    /**
     * Bundle key shared by onSaveInstanceState and the restore step in onCreate.
     */
    private String rateioStateKey = "switch_rateio_state";

    /**
     * Value of the acao extra that onSupportNavigateUp forwards to the modality screen.
     */
    private final String repeticaoAction = "repeticao";
    /**
     * Acao value that sends onSupportNavigateUp back to ZenbezaActivity.
     */
    private final String repeticaoZenbezaAction = "repeticaobolao";
    /**
     * True when any bet in apostas has a Zenbeza. It is set at the end of onCreate and read by
     * onSupportNavigateUp.
     */
    private boolean hasZenbeza = false;

    /**
     * Row click handler for cartAdapter. The row view's tag must hold the bet's index in apostas,
     * which removeBetConfirmed reads.
     */
    private View.OnClickListener cartItemClick = (View view) ->{
        showRemoveBetDialog(view);
    };

    /**
     * Positive button of the clear dialog: empties the shared cart, then the adapter's list, then
     * redraws the total from the now empty cart.
     */
    private void clearAllConfirmed(DialogInterface dialog, int which) {
        BaseDrawerActivity.jalveDorView.clearCart();
        cartAdapter.clearApostas();
        refreshTotal();
    }

    /**
     * Negative button: besides closing, it hides the loader so the send controls and touch input
     * come back.
     */
    private void cancelClear(DialogInterface dialog, int which) {
        dialog.dismiss();
        showLoader(false);
    }

    private void showClearDialog(View view) {
        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Confirmação de operação");
        builder.setMessage("Deseja apagar todas as apostas?");
        // Not cancelable, so one of the two buttons must be pressed.
        builder.setCancelable(false);
        builder.setPositiveButton("Confirmar", (dialog, which) -> clearAllConfirmed(dialog, which));
        builder.setNegativeButton("Cancelar", (dialog, which) -> cancelClear(dialog, which));
        builder.show();
    }

    /**
     * Listener of the all-draws checkbox: recolours its label and selects or deselects every draw
     * in the adapter.
     */
    private void onRateioChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            allCheckBox.setTextColor(getResources().getColor(R.color.Dark1ActiveDisplay));
            extracaoAdapter.selectAll(true);
        } else if (!isChecked) {
            allCheckBox.setTextColor(getResources().getColor(R.color.colorTextSubTitulo));
            extracaoAdapter.selectAll(false);
        }

        // Restricted brands always get black text, overriding the colour set above.
        if (SportingApplication.getInstance().isRestrictedBrand()) {
            allCheckBox.setTextColor(getResources().getColor(R.color.colorTextBlack));
        }

        // With split type 1 and online, any change of this box while a draw stays selected turns
        // the split switch on.
        if (presenter.isOnline() && rateioType == 1 && extracaoAdapter.getSelectedExtracoes().size() > 0) {
            rateioSwitch.setChecked(true);
        }
    }

    /**
     * Used by showBetId: hides the spinner and shows the text in its place, inside the progress
     * container that setLoading left visible.
     */
    private void setProgressText(String text) {
        this.progressBar.setVisibility(View.GONE);
        this.progressText.setText(text);
    }

    /**
     * setChecked fires onRateioToggled when the state changes, and that may set rateioEnabled to
     * false. Assigning afterwards makes the given value win, even offline or with no draw
     * selected.
     */
    private void setRateioChecked(boolean isChecked) {
        this.rateioSwitch.setChecked(isChecked);
        rateioEnabled = isChecked;
    }

    /**
     * Switches between the sending state and the editing state; calls arrive on the UI thread
     * through showLoader.
     */
    private void setLoading(boolean started) {
        enableBackButton(!started);
        if (started) {
            this.transactionStarted = true;
            this.sendButton.setVisibility(View.GONE);
            this.progressContainer.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.containerLayout.setVisibility(View.GONE);
            // While sending, the whole window ignores touches, so only the false branch below
            // gives control back. Any path that starts loading must end with showLoader(false).
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // bottomBar stays null until setupBottomBar runs, and onCreate calls showLoader before
            // that.
            if (this.bottomBar != null) {
                this.bottomBar.setVisibility(View.GONE);
            }
        } else {
            this.transactionStarted = false;
            this.progressContainer.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
            this.containerLayout.setVisibility(View.VISIBLE);
            this.sendButton.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            if (this.bottomBar != null) {
                this.bottomBar.setVisibility(View.VISIBLE);
            }
        }
        // With the bottom bar in use, its finish button replaces the floating one, so the floating
        // button is hidden in both states.
        if (showBottomBar) this.sendButton.setVisibility(View.GONE);
    }

    /**
     * Alert whose OK goes through AlertExitListener, which empties the cart and bets and leaves
     * this screen.
     */
    private void showAlert(String message) {
        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new AlertExitListener(this));
        builder.create().show();
    }

    /**
     * Default-styled dialog. Its OK clears errorShown so the next cart warning can show.
     */
    private void showTitledAlert(String title, String message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new AlertDismissListener(this));
        builder.create().show();
    }

    /**
     * Shown when the presenter calls submitGame. Invalidar is always offered; Reenviar only when
     * presenter.isGameValid rejects the body. Both buttons send the same body with a different
     * flag.
     */
    private void showInvalidateDialog(String message, JogoBody body) {
        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        builder.setMessage(message)
                .setCancelable(false)
                .setNegativeButton("Invalidar", new InvalidateBetListener(this, body));

        if (!presenter.isGameValid(body)) builder.setPositiveButton("Reenviar", new ResendBetListener(this, body));

        builder.create().show();
    }

    /**
     * Reached from printReceipt. Confirmar prints the second copy when copies remain; Cancelar
     * clears the presenter's bets.
     */
    private void showReprintDialog(Comprovante model) {
        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        builder.setMessage("Imprimir segunda via ?")
                .setCancelable(false)
                .setPositiveButton("Confirmar", new ReprintReceiptListener(this, model))
                .setNegativeButton("Cancelar", new ReceiptCancelListener(this));

        builder.create().show();
    }

    /**
     * Pedir senha do operador
     */
    private void askOperatorPassword() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Informe a Senha do Operador.");
        EditText password = new EditText(this);
        // Context 0 takes a text password, checked against vchPasswordLE. Any other context takes
        // digits only, though PasswordConfirmListener accepts vchPassword only in context 1.
        if (HelperRecarga.getContextoInicial() != 0) {
            password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        alert.setView(password);
        // Only a positive button. PasswordConfirmListener reads the field's text when it is
        // pressed and either resumes sendBetFlow or shows an error.
        alert.setPositiveButton("Ok", new PasswordConfirmListener(this, password));

        alert.show();
    }

    /**
     * Runs on the worker thread started by sendBetInThread. It builds a request from the grand
     * total, date, bets, selected draws and switch state. Only when presenter.validateBet accepts
     * it does it move to the UI thread for sendBetFlow.
     */
    private void sendBet() {
        try {
            ArrayList<Extracao> extracoesSelecionadas = this.extracaoAdapter.getSelectedExtracoes();
            List<Aposta> apostas = this.apostas;
            Date dataExtracao = currentDate();

            ApostaEnvioModel jsonRequest = new ApostaEnvioModel(BaseDrawerActivity.jalveDorView.getGrandTotal(),
                    dataExtracao, apostas, extracoesSelecionadas, rateioSwitch.isChecked());

            if (presenter.validateBet(jsonRequest)) {
                runOnUiThread(this::sendBetFlow);
            }
        } catch (ParseException e) {
            // Thrown by currentDate when the date field cannot be parsed as dd/MM/yyyy.
            showError2("Falha ao enviar aposta.");
        }
    }

    /**
     * Decides whether loadExtracoes adds federal draws. Each check returns false: no bets, a date
     * before today by calendar day, no federal quantity, a raffle day that is not open, or a first
     * bet that is instant or Zenbeza.
     */
    private boolean isDateRateioAllowed(Date date) {
        if (this.apostas == null || this.apostas.size() == 0) {
            return false;
        }
        // Compares only up to the day, so any time today passes; yesterday gives a negative result
        // and returns false.
        if (DateUtils.truncatedCompareTo(date, new Date(), Calendar.DATE) < 0) {
            return false;
        }
        if (FederalExtracaoHelper.getFederalQuantity() == 0) {
            return false;
        }
        if (!RaffleBets.isDayOpen()) {
            return false;
        }

        // Only the first bet is checked, so a mixed cart is judged by whichever bet comes first.
        TipoJogo tipoJogo = this.apostas.get(0).getTipoJogo();
        return tipoJogo.getBitInstantaneo() != 1
                && tipoJogo.getBitZenbeza() != 1 && this.apostas.get(0).getApostaZenbeza() == null;
    }

    /**
     * Shows the bet list and hides the draw list. onBackPressed uses it when a gift bet blocks
     * leaving.
     */
    private void showExtracaoPanel() {
        extracaoContainer.setVisibility(View.GONE);
        apostasContainer.setVisibility(View.VISIBLE);
        this.bottomBarController.setExtractionHidden(true);
        this.bottomBarController.setFinishHidden(false);
    }

    /**
     * Last step before submitting through sendBetModel or sendBetWithCart.
     */
    private void showNomeTelefoneDialog(Date date, List<Extracao> extracoes) {
        // With pending bets the prompt is skipped: the print mode choice follows at once and sends
        // the whole apostas list, or hides the loader on cancel.
        if (presenter.hasPendingBets(this.getBets())) {
            ReceiptPrinter.selectPrintMode(this,
                    () -> this.sendBetWithCart(date, extracoes),
                    this::hideLoader);
            return;
        }

        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_zenbeza_nome_telefone, null);
        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle);
        builder.setView(dialogView);

        final EditText textZenbezaDialogNome = (EditText) dialogView.findViewById(R.id.textZenbezaDialogNome);
        textZenbezaDialogNome.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        final EditText textZenbezaDialogTelefone = (EditText) dialogView.findViewById(R.id.textZenbezaDialogTelefone);
        textZenbezaDialogTelefone.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        // The first bet must carry a Zenbeza here. Its two flags decide which fields are shown; a
        // zero flag hides the field.
        Zenbeza zenbeza = this.apostas.get(0).getApostaZenbeza();
        if (zenbeza.getBitSolicitaNome() == 0L) {
            textZenbezaDialogNome.setVisibility(View.GONE);
        } else {
            // Keeps letters, digits and whitespace from each inserted text, so pasting Ana-2!
            // leaves Ana2.
            InputFilter filter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = start; i < end; i++) {
                        if (Character.isLetter(source.charAt(i))
                                || Character.isDigit(source.charAt(i))
                                || Character.isWhitespace(source.charAt(i))) {
                            sb.append(source.charAt(i));
                        }
                    }
                    return sb.toString();

                }
            };
            textZenbezaDialogNome.setFilters(new InputFilter[]{filter});
        }

        //Mascara telefone
        if (zenbeza.getBitSolicitaTelefone() == 0L) {
            textZenbezaDialogTelefone.setVisibility(View.GONE);
        } else {
            // Replaces the input type set above with a numeric one.
            textZenbezaDialogTelefone.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Keeps digits, parentheses and hyphens, so the mask characters written by the watcher
            // below pass through the filter on setText.
            InputFilter filter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = start; i < end; i++) {
                        if (Character.isDigit(source.charAt(i)) || source.charAt(i) == '('
                                || source.charAt(i) == ')' || source.charAt(i) == '-') {
                            sb.append(source.charAt(i));
                        }
                    }
                    return sb.toString();

                }
            };
            textZenbezaDialogTelefone.setFilters(new InputFilter[]{filter});

            // Formats the digits as (##)#####-####. beforeTextChanged saves the digits before the
            // edit. When the count grew, mask characters are written; otherwise the mask is
            // dropped and only digits remain. Typing 1 gives (1; with 1198 in the field, typing 4
            // gives (11)984; deleting the last digit of (11)9876 leaves 11987.
            textZenbezaDialogTelefone.addTextChangedListener(new TextWatcher() {

                String mask = "(##)#####-####";
                String old = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    old = TextFormatter.extractDigits(s.toString());
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String digitsOnly = TextFormatter.extractDigits(s.toString());
                    // Removed during the rewrite, since setText would otherwise call this method
                    // again.
                    textZenbezaDialogTelefone.removeTextChangedListener(this);
                    char[] maskChars = mask.toCharArray();
                    String formatted = "";

                    int iterator = 0;
                    for (char m : maskChars) {
                        if (m != '#' && digitsOnly.length() > old.length()) {
                            formatted += m;
                        } else {
                            try {
                                // charAt throws once the digits run out, which ends the loop. At
                                // most 11 digits fit the mask; extra ones are dropped.
                                formatted += digitsOnly.charAt(iterator);
                                iterator++;
                            } catch (Exception e) {
                                break;
                            }
                        }
                    }
                    textZenbezaDialogTelefone.setText(formatted);
                    // Keeps the cursor after the last character once the text is rewritten.
                    textZenbezaDialogTelefone.setSelection(textZenbezaDialogTelefone.getText().length());
                    textZenbezaDialogTelefone.addTextChangedListener(this);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        builder.setTitle("Receber resultado")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        // Narrows the bets by the typed name and phone through the presenter, then
                        // sends only that subset after the print mode choice. Cancel hides the
                        // loader.
                        List<Aposta> apostaList = presenter.filterBetsByRange(textZenbezaDialogNome.getText().toString(),
                                textZenbezaDialogTelefone.getText().toString(),
                                getBets());
                        ReceiptPrinter.selectPrintMode(PreviewJogoActivity.this,
                                () -> sendModel(date, apostaList, extracoes),
                                () -> cancelLoader());
                        dialog.cancel();
                    }

                    private void sendModel(Date date, List<Aposta> apostas, List<Extracao> extracoes) {
                        sendBetModel(date, apostas, extracoes);
                    }

                    private void cancelLoader() {
                        showLoader(false);
                    }
                });
        builder.create().show();

    }

    /**
     * Locks the date field for instant games, for bolão
     * (judged by the first extraction, or by the first bet when there are no extractions), and
     * when a pending federal extraction is selected, whose own date is used instead.
     */
    private void updateDateInputEnabled() {
        boolean isInstant = this.apostas.size() > 0 && this.apostas.get(0).getTipoJogo().getBitInstantaneo() == 1l;
        boolean isBolao = (this.extracoes.size() > 0 ? this.extracoes.get(0).getBitZenbeza() == 1 :
                this.apostas.size() > 0 && this.apostas.get(0).getApostaZenbeza() != null);
        boolean federalSelected = selectedExtracao() != null;
        this.dateInput.setEnabled(!isInstant && !isBolao && !federalSelected);
    }

    /**
     * Reloads everything that depends on the date after the picker closes, with the loader
     * covering the reload.
     */
    private void onDateChosen(Calendar newCalendar) {
        this.showLoader(true);

        // Formatting and then parsing back through the field drops the time of day, so date is
        // midnight of the chosen day.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        this.dateInput.setText(format.format(newCalendar.getTime()));

        Date date = new Date();
        try {
            date = format.parse(this.dateInput.getText().toString());
        } catch (ParseException ex) {
            date = new Date();
        }
        // Old draws, recycled row views and adapter items are cleared before the new list is
        // added, so no row from the previous date remains.
        this.extracoes.clear();
        this.extracaoList.getRecycledViewPool().clear();
        this.extracaoAdapter.clearItems();
        this.extracoes = loadExtracoes(date);
        this.extracaoAdapter.addExtracoes(this.extracoes);
        // If the box was checked, this fires onRateioChanged, which deselects every draw.
        this.allCheckBox.setChecked(false);

        ConfiguracaoLocalidade localidade = this.presenter.getLocaleConfig();
        updateAllCheckBox(localidade);

        this.showLoader(false);
    }

    /**
     * Receives the new number of selected draws from the adapter's callback. The count is stored
     * in jalveDorView, where onSendClicked divides by it.
     */
    private void onSelectedCountChanged(int selectedCount) {
        BaseDrawerActivity.jalveDorView.setQtdExtracoesSelecionadas(selectedCount);
        updateDateInputEnabled();
        if (presenter.isOnline()) {
            // Online only: with no draw selected the switch is turned off and disabled; any
            // selection enables it again.
            if (selectedCount == 0)
                this.rateioSwitch.setChecked(false);
            this.rateioSwitch.setEnabled(selectedCount > 0);
        }
        refreshTotal();
    }

    /**
     * Keeps sendBet off the UI thread; sendBet posts back itself with runOnUiThread.
     */
    private void sendBetInThread() {
        new Thread(() -> sendBet()).start();
    }

    /**
     * Counts draws that are not pending federal. The all box is hidden for locale input type 1 or
     * when at most one such draw exists; two regular draws and one pending federal give 2, so it
     * shows.
     */
    private void updateAllCheckBox(ConfiguracaoLocalidade localidade) {
        int availableExtraction = ListFunctions.count(this.extracoes, PreviewJogoActivity::isNotPredatable);
        if (localidade.tnyTipoInputExtracao == 1L || availableExtraction <= 1) {
            allCheckBox.setVisibility(View.GONE);
        } else {
            allCheckBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies only when the fluxoBrinde extra is true, the extra openGiftNumbers puts on its
     * intent. It restores the switch from rateioExtracao and shows the draw list.
     */
    private void applyGiftFlow() {
        if (getIntent().getBooleanExtra("fluxoBrinde", false)) {
            Boolean rateioExtracao = getIntent().getBooleanExtra("rateioExtracao", false);
            rateioSwitch.setChecked(rateioExtracao);
            showBottomPanel();
        }
    }

    /**
     * Draws from the presenter for the date and bets, with federal draws in front when
     * isDateRateioAllowed agrees.
     */
    private List<Extracao> loadExtracoes(Date date) {
        List<Extracao> extractions = presenter.getDrawsForDate(date, this.apostas);

        if (isDateRateioAllowed(date)) {
            // Federal draws are built from the count of federal matches already in the list. Those
            // excluded for these bets are removed before insertion at index 0.
            extractions.addAll(0, ExtractionRules.removeExcludedExtractions(
                    FederalExtracaoHelper.buildFederalExtracoes(FederalExtracaoHelper.countFederalMatches(extractions)),
                    this.apostas));
        }

        return extractions;
    }

    /**
     * Per-draw stake is the grand total divided by the selected draw count: 30.00 across 3 draws
     * gives 10.00. The gift offer comes only when no pending federal draw is selected and the
     * presenter reports enough balance for that value.
     */
    private void onSendClicked() {
        double valUnit = BaseDrawerActivity.jalveDorView.getGrandTotal() / BaseDrawerActivity.jalveDorView.getQtdExtracoesSelecionadas();
        boolean giftEligible = selectedExtracao() == null
                && presenter.hasEnoughBalance(valUnit, BaseDrawerActivity.jalveDorView.getCartItems());

        if (giftEligible) {
            showGiftDialog();
        } else {
            confirmBetSend();
        }
    }

    /**
     * When norrorio data is required, the confirmation dialog is skipped and the bet is sent right
     * away. The dialog is posted with runOnUiThread so this also works off the main thread.
     */
    private void confirmBetSend() {
        if (ConfigSync.needsNorrorioData()) {
            sendBetInThread();
            return;
        }

        // Currency format of the default locale, used for the total shown in the message.
        NumberFormat formatoData = NumberFormat.getCurrencyInstance();
        android.support.v7.app.AlertDialog.Builder builderSingle =
                new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);

        builderSingle.setTitle("Confirmar Aposta");
        builderSingle.setMessage(String.format("Valor Total: %s\nDeseja enviar essa aposta?", formatoData.format(BaseDrawerActivity.jalveDorView.getGrandTotal())));
        builderSingle.setCancelable(false);
        builderSingle.setPositiveButton("Confirmar", (dialog, which) -> sendConfirmed(dialog, which));
        builderSingle.setNegativeButton("Cancelar", (dialog, which) -> cancelSend(dialog, which));

        runOnUiThread(() -> showAlertDialog(builderSingle));
    }

    /**
     * Submits on a new thread. The request uses rateioEnabled rather than the switch itself, plus
     * the pule number and security code held by jalveDorView.
     */
    private void sendBetModel(final Date date, final List<Aposta> apostas, final List<Extracao> extracoes) {
        new Thread(new Runnable() {
            public void run() {
                ApostaEnvioModel jsonRequest = new ApostaEnvioModel(BaseDrawerActivity.jalveDorView.getGrandTotal(), date, apostas, extracoes, rateioEnabled);
                jsonRequest.setIntNumeroPule(BaseDrawerActivity.jalveDorView.getNumeroPule());
                jsonRequest.setStrCodigoSeguranca(BaseDrawerActivity.jalveDorView.getStrodigoSeguranca());

                presenter.submitBet(jsonRequest);
            }
        }).start();
    }

    /**
     * Shows the draw list and hides the bets. Finish is enabled only when jalveDorView counts at
     * least one selected draw.
     */
    private void showBottomPanel() {
        extracaoContainer.setVisibility(View.VISIBLE);
        apostasContainer.setVisibility(View.GONE);
        this.bottomBarController.setExtractionHidden(false);
        this.bottomBarController.setFinishHidden(false);
        this.bottomBarController.setFinishEnabled(BaseDrawerActivity.jalveDorView.getQtdExtracoesSelecionadas() != 0);
    }

    /**
     * A selected pending federal draw fixes the date to its own, and the clone keeps callers from
     * changing the draw's Date. Otherwise the field text is parsed, throwing ParseException for
     * anything not in dd/MM/yyyy.
     */
    private Date currentDate() throws ParseException {
        Extracao federal = selectedExtracao();
        if (federal != null) {
            return (Date) federal.getDataExtracao().clone();
        }
        return new SimpleDateFormat("dd/MM/yyyy").parse(dateInput.getText().toString());
    }

    /**
     * First selected draw that is pending federal, or null when there is none or the adapter is
     * not built yet.
     */
    private Extracao selectedExtracao() {
        if (extracaoAdapter == null) return null;
        return ListFunctions.findFirst(extracaoAdapter.getSelectedExtracoes(), FederalExtracaoHelper::isFederalPending);
    }

    private void showGiftDialog() {
        // Ids of every game type marked as gift.
        List<Long> typeBlockList = ListFunctions.map(SportingApplication.getInstance().getDatabase()
                .getTipoJogoDao().queryBuilder().where(TipoJogoDao.Properties.BitBrinde.eq(1))
                .list(), TipoJogo::getSntTipoJogo);
        // Distinct selected draw ids that have an exception row for a gift type. Distinct makes
        // the size comparable with the selection count.
        List<Long> drawBlockList = ListFunctions.mapDistinct(SportingApplication.getInstance().getDatabase()
                .getTipoJogoExtracaoExcecaoDao().queryBuilder()
                .where(TipoJogoExtracaoExcecaoDao.Properties.SntTipoJogo.in(typeBlockList),
                        TipoJogoExtracaoExcecaoDao.Properties.TnyExtracao.in(
                                ListFunctions.map(extracaoAdapter.getSelectedExtracoes(), Extracao::getTnyExtracao)))
                .list(), TipoJogoExtracaoExcecao::getTnyExtracao);

        // When every selected draw is blocked, the offer is skipped and the normal confirmation
        // follows. With 3 selected and 1 blocked, the message lists that one draw's description as
        // to be removed.
        if (drawBlockList.size() == extracaoAdapter.getSelectedExtracoes().size()) {
            confirmBetSend();
            return;
        }
        String message = drawBlockList.size() > 0
                ? "\nExtração(es) serão removidas:\n" + ListFunctions.joinToString(",",
                SportingApplication.getInstance().getDatabase().getExtracaoDao().queryBuilder()
                        .where(ExtracaoDao.Properties.tnyExtracao.in(drawBlockList))
                        .list(), Extracao::getVchDescricao)
                : "";

        android.support.v7.app.AlertDialog.Builder builderSingle =
                new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);

        builderSingle.setTitle("Brinde Disponível");
        builderSingle.setMessage("Deseja realizar a Milhar Brinde?" + message);
        builderSingle.setCancelable(false);
        // Sim opens number entry for the gift; Não goes on to the normal confirmation.
        builderSingle.setPositiveButton("Sim", (dialog, which) -> openGiftNumbers(dialog, which));
        builderSingle.setNegativeButton("Não", (dialog, which) -> retryGiftConfirm(dialog, which));
        builderSingle.show();
    }

    /**
     * Finish sends, extraction shows the draw list, and add goes back like the up button. Finish
     * starts disabled until the selection callback enables it.
     */
    private void setupBottomBar() {
        this.bottomBar = (LinearLayout) findViewById(R.id.preview_jogo_bottombar);
        this.extracaoContainer = (LinearLayout) findViewById(R.id.preview_jogo_extracao_container);
        this.apostasContainer = (LinearLayout) findViewById(R.id.preview_jogo_apostas_container);
        this.bottomBarController = new PreviewBottomBar(this, this.bottomBar, new BottomBarView.BottomBarListener() {
            @Override
            public void onFinish() {
                onSendClicked();
            }

            @Override
            public void onExtraction() {
                showBottomPanel();
            }

            @Override
            public void onAdd() {
                onSupportNavigateUp();
            }
        });
        this.bottomBarController.setFinishHidden(false);
        this.bottomBarController.setFinishEnabled(false);
    }

    private void setupDatePicker() {
        // One Calendar is shared by the listener and the picker, so reopening starts at the last
        // chosen day.
        final Calendar newCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                newCalendar.set(Calendar.YEAR, year);
                newCalendar.set(Calendar.MONTH, month);
                newCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                onDateChosen(newCalendar);
            }
        };

        // TYPE_NULL keeps the soft keyboard away, so the field changes only through the picker or
        // code.
        this.dateInput.setInputType(InputType.TYPE_NULL);
        this.dateInput.setOnClickListener((View v) -> showDatePicker(mDateSetListener, newCalendar, v));
    }

    private void setTodayDate() {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        this.dateInput.setText(format.format(Calendar.getInstance().getTime()));
    }

    /**
     * Sets the static fields on JogoNumeroActivity before starting it, then passes the selected
     * draws, date text, gift flag and switch state. This screen stays open.
     */
    private void openGiftNumbers(DialogInterface dialog, int which) {
        JogoNumeroActivity.surpresinhaActive = false;
        JogoNumeroActivity.tipoJogo = presenter.getGameType();
        Intent intent = new Intent(PreviewJogoActivity.this, JogoNumeroActivity.class);
        intent.putExtra("extracoes", this.extracaoAdapter.getSelectedExtracoes());
        intent.putExtra("data", this.dateInput.getText());
        intent.putExtra("fluxoBrinde", true);
        intent.putExtra("rateioExtracao", this.rateioSwitch.isChecked());
        startActivity(intent);
    }

    /**
     * Refuses to open while any bet's game type cannot be pre-dated. Names are listed once each:
     * bets of types X, X and Y list X then Y.
     */
    private void showDatePicker(DatePickerDialog.OnDateSetListener mDateSetListener, Calendar newCalendar, View v) {
        StringBuilder predatavel = new StringBuilder();
        for (String nome : ListFunctions.mapDistinct(ListFunctions.filter(apostas, PreviewJogoActivity::isNotPredatavel), PreviewJogoActivity::tipoJogoName)) {
            predatavel.append(nome).append("\n");
        }

        if (predatavel.length() > 0) {
            String message = "Os jogos a seguir não podem ser predatados:\n" + predatavel.toString();
            showError2(message);
            return;
        }

        DatePickerDialog dialog = new DatePickerDialog(this, mDateSetListener,
                newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * The tapped row's tag is the bet's index in apostas. The bet and the whole list go to
     * presenter.addBet.
     */
    private void removeBetConfirmed(View view, DialogInterface dialog, int which) {
        List<Aposta> jalveDorItems = apostas;
        Aposta aposta = jalveDorItems.get((Integer) view.getTag());
        this.presenter.addBet(aposta, jalveDorItems);
    }

    /**
     * Negative button: closes the dialog and hides the loader.
     */
    private void cancelRemoveBet(DialogInterface dialog, int which) {
        dialog.dismiss();
        showLoader(false);
    }

    private void showRemoveBetDialog(View view) {
        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Confirmação de operação");
        builder.setMessage("Deseja apagar essa aposta?");
        builder.setCancelable(false);
        builder.setPositiveButton("Confirmar", (dialog, which) -> removeBetConfirmed(view, dialog, which));
        builder.setNegativeButton("Cancelar", (dialog, which) -> cancelRemoveBet(dialog, which));
        builder.show();
    }

    /**
     * Listener of the split switch. Online, it sets rateioEnabled and jalveDorView only when a
     * draw is selected, else both stay off. Adding bets is disabled while the switch is on, every
     * bet gets the flag, and the total is redrawn. The label is updated in either mode.
     */
    private void onRateioToggled(CompoundButton buttonView, boolean isChecked) {
        if (presenter.isOnline()) {
            if (this.extracaoAdapter.getSelectedExtracoes().size() > 0) {
                rateioEnabled = isChecked;
                jalveDorView.setRateiaExtracao(isChecked);
            } else {
                rateioEnabled = false;
                jalveDorView.setRateiaExtracao(false);
            }
            this.bottomBarController.setAddEnabled(!isChecked);
            ListFunctions.forEach(this.apostas, aposta -> setApostaRateio(isChecked, aposta));
            this.refreshTotal();
        }
        if (isChecked)
            rateioSwitch.setText("Divide");
        else
            rateioSwitch.setText("Multiplica");
    }

    /**
     * Re-reads the selected count into jalveDorView before recalculating, so the total matches the
     * current selection.
     */
    @Override
    public void onBetSuccess() {
        BaseDrawerActivity.jalveDorView.setQtdExtracoesSelecionadas(this.extracaoAdapter.getSelectedExtracoes().size());
        BaseDrawerActivity.jalveDorView.recalculateGrandTotal();
        this.refreshTotal();
    }

    /**
     * Replaces jalveDorView's items with the result of DeviceInfo.copyApostas on apostas, then
     * redraws the total.
     */
    @Override
    public void clearForm() {
        List<Aposta> carrinhoTmp = DeviceInfo.copyApostas(this.apostas);

        BaseDrawerActivity.jalveDorView.replaceItems(carrinhoTmp);
        this.refreshTotal();
    }

    @Override
    public void finishBetting() {
        cartAdapter.notifyDataSetChanged();
        this.refreshTotal();
    }

    /**
     * Public because PasswordConfirmListener calls it after a correct password. The list from
     * copyApostas is checked by the presenter. When not all bets are valid, it is sent after the
     * print mode choice; otherwise the name and phone step runs.
     */
    public void sendBetFlow() {
        try {
            showLoader(true);
            List<Extracao> extracoes = this.extracaoAdapter.getSelectedExtracoes();
            List<Aposta> apostaList = DeviceInfo.copyApostas(this.apostas);
            Date date = currentDate();

            if (!presenter.isAllBetsValid(apostaList)) {
                ReceiptPrinter.selectPrintMode(this,
                        () -> sendBetAfterPrint(date, apostaList, extracoes),
                        () -> cancelPrint());
            } else {
                this.showNomeTelefoneDialog(date, extracoes);
            }
        } catch (ParseException e) {
            showError2("Falha ao enviar aposta.");
        }
    }

    /**
     * The lobby wins when LobbyActivity.openIfConfigured starts it. Otherwise isSmartRed chooses
     * MagoMainActivity over InicioActivity, and CLEAR_TOP removes the screens above the target.
     */
    @Override
    public void dismissDialog() {
        Intent intent;
        if (LobbyActivity.openIfConfigured(this)) {
            return;
        }
        if (SportingApplication.getInstance().isSmartRed()) {
            intent = new Intent(PreviewJogoActivity.this, MagoMainActivity.class);
        } else {
            intent = new Intent(PreviewJogoActivity.this, InicioActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Empties jalveDorView's cart and apostas. AlertExitListener calls it before leaving.
     */
    @Override
    public void hideKeyboard() {
        BaseDrawerActivity.jalveDorView.clearCart();
        this.apostas.clear();
    }

    /**
     * Never calls super, so back never just closes this screen. Split mode and a gift bet block
     * leaving. Otherwise, with home-as-up enabled, the operator goes home on an empty cart or to
     * the modality screen with NovaAposta.
     */
    @Override
    public void onBackPressed() {
        if (rateioEnabled) {
            showError2("Desative a opção de dividir para sair do carrinho.");
            return;
        }
        boolean hasBrinde = false;
        for (Aposta aposta : this.apostas) {
            if (aposta.getBitBrinde()) {
                hasBrinde = true;
                break;
            }
        }
        if (!hasBrinde) {
            if (this.isHomeAsUpEnabled()) {
                // Resets jalveDorView's count and, online, turns off and disables the switch
                // before leaving.
                onSelectedCountChanged(0);

                if (BaseDrawerActivity.jalveDorView.getCartItems().isEmpty()) {
                    dismissDialog();
                } else {
                    Intent goToJogoModalidade = new Intent(this, JogoModalidadeActivity.class);
                    goToJogoModalidade.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    goToJogoModalidade.putExtra("NovaAposta", true);
                    startActivity(goToJogoModalidade);
                }
            }
        } else {
            showError2("Remova a aposta brinde para voltar ao fluxo de jogo.");
            showExtracaoPanel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_jogo);
        createNavigation();
        setActionBarTitle("Apostas");
        updateCartVisibility();
        // The presenter must exist before the bets are filtered and the switch is set up. The
        // draws are loaded before the adapter is built.
        this.presenter = new JogoPresenter(this);
        // Passes the pre-ticket text from the intent, which may be null.
        this.presenter.showMessage(getIntent().getStringExtra("Pre_vchPreTicket"));

        this.dateInput = (EditText) findViewById(R.id.activity_preview_jogo_date_input);
        this.sendButton = (FloatingActionButton) findViewById(R.id.preview_jogo_enviar_aposta);
        this.sendButton.setEnabled(false);
        this.extracaoList = (RecyclerView) findViewById(R.id.list_preview_jogo_extracao);
        this.allCheckBox = (CheckBox) findViewById(R.id.chkTodas);
        this.cartList = (RecyclerView) findViewById(R.id.preview_jogo_cart_content);
        this.progressContainer = (LinearLayout) findViewById(R.id.preview_jogo_progressbar_container);
        this.progressBar = (ProgressBar) findViewById(R.id.preview_jogo_progressbar);
        this.containerLayout = (LinearLayout) findViewById(R.id.preview_jogo_container);
        this.clearButton = (Button) findViewById(R.id.preview_jogo_limpar_apostas);
        this.progressText = (TextView) findViewById(R.id.progressBarPreviewJogoText);

        this.numeroLabel = (TextView) findViewById(R.id.jogo_numero_label);
        List<Aposta> selectedApostas = CartView.getInstance(getBaseContext()).getCartItems();
        // apostas first gets the copied list, then the presenter's filtered list replaces it.
        List<Aposta> copiedApostas = this.apostas = DeviceInfo.copyApostas(selectedApostas);

        this.apostas = presenter.filterBets(copiedApostas);
        rateioEnabled = false;
        this.rateioSwitch = (SwitchCompat) findViewById(R.id.preview_jogo_rateia_extracao);
        // Online, the switch shows but stays disabled until a draw is selected. Offline it is
        // hidden and the pule number label takes the full width.
        if (presenter.isOnline()) {
            this.rateioSwitch.setVisibility(View.VISIBLE);
            this.rateioSwitch.setEnabled(false);
        } else {
            this.rateioSwitch.setVisibility(View.GONE);
            this.rateioSwitch.setChecked(false);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            this.numeroLabel.setLayoutParams(params);
            this.numeroLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        this.rateioSwitch.setThumbDrawable(getResources().getDrawable(R.drawable.switch_thumb));
        this.rateioSwitch.setTypeface(ResourcesCompat.getFont(this, R.font.nunito_bold));
        // Attached before the adapter exists. Online, onRateioToggled reads extracaoAdapter, so
        // the switch must not change before the adapter is built.
        this.rateioSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) ->
                onRateioToggled(buttonView, isChecked)
        );

        ArrayList<Extracao> extracoesSelecionadas;
        if (savedInstanceState != null) {
            // Restores the selected extractions and the date text from the saved state; the new
            // presenter has no pending send, so the loader is not. The switch is restored once the
            // extraction adapter exists.
            this.showLoader(false);
            extracoesSelecionadas = (ArrayList<Extracao>) savedInstanceState.getSerializable("selected_extracao");
            this.dateInput.setText(savedInstanceState.getString("selected_date"));
        } else {
            this.showLoader(false);
            extracoesSelecionadas = new ArrayList<>();
            setTodayDate();
        }
        setupDatePicker();

        this.cartLayoutManager = new LinearLayoutManager(this);
        this.cartList.setLayoutManager(this.cartLayoutManager);
        this.cartAdapter = new ApostaListAdapter(this, this.apostas, cartItemClick);
        this.cartList.setAdapter(this.cartAdapter);
        this.sendButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onSendClicked();
            }
        });

        // Only removals refresh the total; clear and add events do nothing here.
        BaseDrawerActivity.jalveDorView.setOnCartChangedListener(new CartChangeListener() {
            @Override
            public void onCartCleared() {

            }

            @Override
            public void onItemRemoved() {
                refreshTotal();
            }

            @Override
            public void onItemAdded() {
            }
        });
        this.clearButton.setOnClickListener((View view) ->
                showClearDialog(view));

        //Visual da pule
        setPuleLabelsVisibility(View.VISIBLE);
        //Número da pule
        setPuleNumberOnUi(String.valueOf(BaseDrawerActivity.jalveDorView.getNumeroPule()));

        this.refreshTotal();

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date;
        // The field text gives the date, then the data extra overrides it if it parses, then the
        // first pre-ticket draw date overrides both. An unparsable field falls back to now and
        // skips the data extra.
        try {
            date = formatter.parse(this.dateInput.getText().toString());
            try {
                CharSequence data = getIntent().getCharSequenceExtra("data");
                if (data != null) {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(data.toString());
                    this.dateInput.setText(data);
                }
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        } catch (ParseException e) {
            date = Calendar.getInstance().getTime();
        }

        // For a pre-ticket, the first entry's sdtData in yyyy-MM-dd sets both the field and date.
        // If it fails to parse, the current time is used.
        PreEticket.ExtracaoData[] extracaoDatas = (PreEticket.ExtracaoData[]) getIntent().getSerializableExtra("Pre_arrExtracaoData");
        if (extracaoDatas != null && extracaoDatas.length > 0) {
            Date dtExtracao = new Date();
            try {
                dtExtracao = DateUtils.parseDate(extracaoDatas[0].sdtData, "yyyy-MM-dd");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            dateInput.setText(DateFormatUtils.format(dtExtracao, "dd/MM/yyyy"));
            date = (Date) dtExtracao.clone();
        }

        ConfiguracaoLocalidade localidade = this.presenter.getLocaleConfig();
        this.extracoes = loadExtracoes(date);
        // Grid only with two columns configured and no bottom bar.
        if (getResources().getInteger(R.integer.preview_number_columns) == 2 && !showBottomBar) {
            this.extracaoLayoutManager = new GridLayoutManager(this, 2);
        } else {
            this.extracaoLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        }

        this.allCheckBox.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) ->
                onRateioChanged(buttonView, isChecked)
        );

        //Se o jogo tiver apenas uma extração, então ela deve estar chamando automatico
        if (this.extracoes.size() == 1) {
            extracoesSelecionadas.add(this.extracoes.get(0));
        }

        // Draws from the intent plus, for a pre-ticket, every loaded draw whose id appears in its
        // draw data.
        List<Extracao> extracoesIntent = getIntent().getParcelableArrayListExtra("extracoes");
        if (extracaoDatas != null && extracaoDatas.length > 0) {
            if (extracoesIntent == null) extracoesIntent = new ArrayList<>();
            List<Long> extracoesPrimacio = ListFunctions.mapArray(extracaoDatas, PreviewJogoActivity::toLongExtracao);
            List<Extracao> extracoesFiltered = ListFunctions.filter(this.extracoes, (Extracao extracao) -> containsExtracao(extracoesPrimacio, extracao));
            extracoesIntent.addAll(extracoesFiltered);
        }
        if (extracoesIntent != null) {
            for (Extracao extracao : extracoesIntent) {
                //validar premiação
                List<String> prizeRange = ExtractionRules.findPrizeRangeViolation(extracao.getTnyExtracao(), cartAdapter.getApostas());
                // A non-empty result holds the modality and the first and last prize allowed. Such
                // a draw is reported and left unselected.
                if (prizeRange.size() > 0) {
                    String message = String.format("A extração %s só permite apostas de %s do prêmio %s ao %s.",
                            extracao.getVchDescricao(), prizeRange.get(0), prizeRange.get(1), prizeRange.get(2));
                    showMessageDialog("Atenção",message);
                    continue;
                }
                // Only the first loaded draw with the same id that is not pending federal gets
                // selected.
                List<Extracao> matches = ListFunctions.filter(this.extracoes, (Extracao extracao2) -> sameExtracao(extracao, extracao2));
                if (matches.size() > 0) {
                    extracoesSelecionadas.add(matches.get(0));
                }
            }
        }

        // Callbacks handed to DrawSelectAdapter. selectedCount keeps the last count for
        // onCartValidated.
        PreviewJogoActivity.CartCallbacks validationInterface = new PreviewJogoActivity.CartCallbacks() {
            int selectedCount = 0;

            @Override
            public void onSelectedCountChanged(int selectedCount) {
                // The send button, stored count, shared count and finish button all follow each
                // new count.
                sendButton.setEnabled(selectedCount != 0);
                PreviewJogoActivity.this.onSelectedCountChanged(selectedCount);
                this.selectedCount = selectedCount;
                if (bottomBarController != null) {
                    bottomBarController.setFinishEnabled(selectedCount != 0);
                }
            }

            @Override
            public void showWarning(String title, String message) {
                // Only the first warning shows until its OK resets errorShown; later ones are
                // dropped.
                if (!errorShown) {
                    showMessageDialog(title, message);
                }
                errorShown = true;
            }

            @Override
            public void onCartValidated(boolean isEmpty) {

                Aposta brinde = ListFunctions.findFirst(getBets(), aposta -> isBrinde(aposta));
                // When getBitSorteioBrindeUnico is non-zero and extracoesSelecionadas is not
                // empty, a gift bet is removed with a warning.
                if (brinde != null && localidade.getBitSorteioBrindeUnico() != 0L && extracoesSelecionadas.size() > 0) {
                    showWarning("Atenção", "Milhar brinde removida");
                    removeAposta(brinde);
                }
                // Turns split on for types other than 0 and 2 when exactly one draw is selected
                // and the cart is not empty.
                if (rateioType != 0 && rateioType != 2 && selectedCount == 1 && !isEmpty) {

                    rateioSwitch.setChecked(true);
                }
            }

            private boolean isBrinde(Aposta aposta) {
                return aposta.getTipoJogo().getBitBrinde() != 0;
            }

            @Override
            public double getTotalValue() {
                return 0;
            }

            @Override
            public String getApostasDescription(long tipoJogoId) {
                return BetDescriber.validQuotation(apostas, tipoJogoId);
            }

            @Override
            public ArrayList<String> getNumerosForExtracao(long gameType) {
                return ExtractionRules.findPrizeRangeViolation(gameType, cartAdapter.getApostas());
            }

            @Override
            public String getExtracaoLabel(Extracao extracao) {
                return presenter.buildDrawSummary(extracao, apostas);
            }

            @Override
            public String getApostasSummary() {
                return BetDescriber.minimumValueError(apostas);
            }
        };

        // The bottom bar is set up before the adapter is built.
        if (showBottomBar) setupBottomBar();
        this.extracaoList.setLayoutManager(this.extracaoLayoutManager);
        this.extracaoAdapter = new DrawSelectAdapter(this, this.extracoes,
                localidade.tnyTipoInputExtracao != 1, extracoesSelecionadas, validationInterface);
        this.extracaoList.setAdapter(this.extracaoAdapter);
        if (savedInstanceState != null) {
            // Restored only now, because onRateioToggled reads the adapter's selection.
            rateioSwitch.setChecked(savedInstanceState.getBoolean(rateioStateKey, false));
        }

        updateDateInputEnabled();
        updateAllCheckBox(localidade);

        // Read after the adapter is built. A value of 0, or locale input type 1, hides the switch
        // and centres the number label.
        rateioType = localidade.getTnyTipoRateioExtracoesPule();
        if (rateioType == 0
                || localidade.tnyTipoInputExtracao == 1) {
            this.rateioSwitch.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            this.numeroLabel.setLayoutParams(params);
            this.numeroLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }

        // Any Zenbeza bet marks the cart for onSupportNavigateUp.
        for (Aposta aposta : apostas) {
            if (aposta.getApostaZenbeza() != null) {
                hasZenbeza = true;
                break;
            }
        }

        // Runs last, so the gift extras set the switch after everything else is in place.
        applyGiftFlow();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCartVisibility();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("trans_started", this.transactionStarted);
        // The selected draws, date text and switch state are read back in onCreate.
        outState.putSerializable("selected_extracao", this.extracaoAdapter.getSelectedExtracoes());
        outState.putString("selected_date", this.dateInput.getText().toString());
        outState.putSerializable(rateioStateKey, this.rateioSwitch.isChecked());
    }

    /**
     * Stores the first bet's bolão name for ZenbezaActivity when there is one. "repeticaobolao"
     * returns to the bolão screen. Any other action goes home on an empty slip, or to the modality
     * screen with "repeticao". With no action, bolão carts just finish and others use the back
     * logic.
     */
    @Override
    public boolean onSupportNavigateUp() {
        String action = getIntent().getStringExtra("acao");
        if (hasZenbeza) {
            // Reset first, so an earlier Zenbeza name never stays when the first bet has none.
            ZenbezaActivity.zenbezaCodigo = "";
            if (apostas.size() > 0 && apostas.get(0).getApostaZenbeza() != null) {
                ZenbezaActivity.zenbezaCodigo = apostas.get(0).getApostaZenbeza().getVchNomeZenbeza();
            }
        }
        if (action != null) {
            if (action.equals(repeticaoZenbezaAction)) {
                Intent dismissIntent = new Intent(this, ZenbezaActivity.class);
                startActivity(dismissIntent);
            } else {
                if (BaseDrawerActivity.jalveDorView.getCartItems().isEmpty()) {
                    dismissDialog();
                } else {
                    // finish comes before starting the modality screen, which gets the repeticao
                    // action.
                    finish();
                    Intent intent = new Intent(PreviewJogoActivity.this, JogoModalidadeActivity.class);
                    intent.putExtra("acao", repeticaoAction);
                    startActivity(intent);
                }
            }
        } else {
            if (hasZenbeza) {
                finish();
            } else {
                onBackPressed();
            }
        }
        return true;
    }

    @Override
    public void addAposta(Aposta aposta) {
        BaseDrawerActivity.jalveDorView.addAposta(aposta);
        // The shared cart's last item, not the argument, goes into apostas, so both lists hold the
        // object the shared cart added.
        this.apostas.add(BaseDrawerActivity.jalveDorView.getCartItems().get(BaseDrawerActivity.jalveDorView.getCartItems().size() - 1));
        cartAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeAposta(Aposta aposta) {
        // Removed from both lists, each matching by equals.
        this.apostas.remove(aposta);
        BaseDrawerActivity.jalveDorView.removeAposta(aposta);
        cartAdapter.notifyDataSetChanged();
    }

    private static Long toLongExtracao(PreEticket.ExtracaoData extracaoData) {
        // Cast to long to match the ids compared in containsExtracao.
        return (long) extracaoData.tnyExtracao;
    }

    private static boolean containsExtracao(List<Long> extracoesPrimacio, Extracao extracao) {
        return extracoesPrimacio.contains(extracao.getTnyExtracao());
    }

    /**
     * Excludes pending federal draws, so only the regular draw with that id is picked.
     */
    private static boolean sameExtracao(Extracao extracao, Extracao extracao2) {
        return extracao2.getTnyExtracao() == extracao.getTnyExtracao()
                && !FederalExtracaoHelper.isFederalPending(extracao2);
    }

    /**
     * Contract handed to DrawSelectAdapter in onCreate and implemented by the anonymous object
     * there.
     */
    public interface CartCallbacks {

        void onSelectedCountChanged(int qtd);

        double getTotalValue();

        /**
         * The implementation treats the first argument as the title and the second as the message.
         */
        void showWarning(String message, String message2);

        void onCartValidated(boolean isEmpty);

        String getApostasDescription(long gameType);

        ArrayList<String> getNumerosForExtracao(long gameType);

        String getExtracaoLabel(Extracao extracao);

        String getApostasSummary();
    }

    /**
     * Sends every bet in apostas, without the name and phone filter.
     */
    private void sendBetWithCart(Date date, List<Extracao> extracoes) {
        sendBetModel(date, this.getBets(), extracoes);
    }

    private void hideLoader() {
        showLoader(false);
    }

    /**
     * True for any draw that is not pending federal; used to count the draws the all box would act
     * on.
     */
    private static boolean isNotPredatable(Extracao extracao) {
        return !FederalExtracaoHelper.isFederalPending(extracao);
    }

    /**
     * Confirmar in the send dialog starts the worker thread.
     */
    private void sendConfirmed(DialogInterface dialog, int which) {
        sendBetInThread();
    }

    private static void cancelSend(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Runs on the UI thread through confirmBetSend.
     */
    private static void showAlertDialog(android.support.v7.app.AlertDialog.Builder builderSingle) {
        builderSingle.show();
    }

    /**
     * Sends the list built in sendBetFlow once print mode is chosen.
     */
    private void sendBetAfterPrint(Date date, List<Aposta> apostas, List<Extracao> extracoes) {
        sendBetModel(date, apostas, extracoes);
    }

    private void cancelPrint() {
        showLoader(false);
    }

    /**
     * Não on the gift offer goes on to the normal confirmation.
     */
    private void retryGiftConfirm(DialogInterface dialog, int which) {
        confirmBetSend();
    }

    /**
     * True when the bet's game type has bitPredatavel 0, which blocks the date picker.
     */
    private static boolean isNotPredatavel(Aposta aposta) {
        return aposta.getTipoJogo().getBitPredatavel() == 0;
    }

    private static String tipoJogoName(Aposta aposta) {
        return aposta.getTipoJogo().getVchNome();
    }

    private static void setApostaRateio(boolean isChecked, Aposta aposta) {
        aposta.setRateiaExtracao(isChecked);
    }

    @Override
    public void printReceipt(Comprovante model) {
        // Posted to the UI thread because the presenter may call from the send thread.
        runOnUiThread(() -> showReprintDialog(model));
    }

    @Override
    public void updateCartVisibility() {
        // jalveDorView is always hidden on this screen; onCreate and onResume call this.
        BaseDrawerActivity.jalveDorView.setVisibility(View.GONE);
    }

    @Override
    public void showBetId(String id) {
        runOnUiThread(() -> setProgressText(id));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void submitGame(String message, JogoBody jogoSend) {
        runOnUiThread(() -> showInvalidateDialog(message, jogoSend));
    }

    @Override
    public double getTotalValue() {
        // The grand total from jalveDorView, not a sum over apostas.
        return BaseDrawerActivity.jalveDorView.getGrandTotal();
    }

    @Override
    public void showAlertMessage(String msg) {
        runOnUiThread(() -> showAlert(msg));
    }

    @Override
    public List<Aposta> getBets() {
        return this.apostas;
    }

    @Override
    public boolean isConfirmed() {
        // Reports the switch state, not rateioEnabled; the two can differ offline or with no draw
        // selected.
        return rateioSwitch.isChecked();
    }

    public void refreshTotal() {
        // Shows jalveDorView's grand total in the pule value label.
        setPuleValueOnUi(BaseDrawerActivity.jalveDorView.getGrandTotal());
    }

    @Override
    public void setRateioSwitch(boolean checked) {
        runOnUiThread(() -> setRateioChecked(checked));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to the presenter without calling super.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void showStatus(String status) {
        // The status text is ignored. The password prompt follows, and a correct password resumes
        // sendBetFlow.
        runOnUiThread(this::askOperatorPassword);
    }

    @Override
    public void showLoader(boolean loading) {
        // runOnUiThread runs at once on the UI thread and posts otherwise, so this can be called
        // from any thread.
        runOnUiThread(() -> setLoading(loading));
    }

    @Override
    public void showMessageDialog(String title, String message) {
        runOnUiThread(() -> showTitledAlert(title, message));
    }
}
