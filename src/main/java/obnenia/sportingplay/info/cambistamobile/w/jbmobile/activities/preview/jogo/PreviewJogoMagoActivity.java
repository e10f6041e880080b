/*
 * Shows the bets held in the shared cart (BaseDrawerActivity.jalveDorView) before they are sent,
 * and lets the user pick a date, one or more draws and the split ("rateio") option. The screen
 * keeps its own list, apostas, while the total, the pule number, the draw count and the split flag
 * are read from and written to jalveDorView. A send goes through the confirm dialog, presenter
 * validation, a print-mode choice from ReceiptPrinter and, for Zenbeza bets, an optional name and
 * phone dialog, before a worker thread calls presenter.submitBet. JogoPresenter answers through
 * the BetView methods, and several of these post their work with runOnUiThread so they can run
 * from that thread. Dates are always written and parsed as dd/MM/yyyy, so every formatter here has
 * to keep that pattern.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.jogo;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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

import app.adapters.ApostaListAdapter;
import app.adapters.DrawSelectAdapter;
import app.bets.DeviceInfo;
import app.cart.CartChangeListener;
import app.cart.CartView;
import app.ui.click.SafeClickListener;
import app.drawer.BaseDrawerActivity;
import app.bet2.BetPresenter;
import app.bet2.BetView;
import app.bet2.JogoPresenter;
import app.betting3.ExtractionRules;
import app.format.TextFormatter;
import app.betting3.BetDescriber;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.zenbeza.ZenbezaActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.inicio.InicioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.modalidade.JogoModalidadeActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.main.MagoMainActivity;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Activity that is also the BetView of the JogoPresenter built in onCreate with this screen as its
 * view.
 */
public class PreviewJogoMagoActivity extends BaseDrawerActivity implements BetView {

    /**
     * Set when a cart warning is shown and cleared by that dialog's OK button, so showWarning
     * opens at most one warning at a time.
     */
    boolean alertShown = false;
    private EditText cupomFinalInput;
    private EditText extracaoFinalInput;
    private EditText valorFinalInput;
    private Button enviarButton;
    private Button clearAllButton;
    private Button voltarButton;
    private RecyclerView cartList;
    private RecyclerView.LayoutManager cartLayoutManager;
    private ApostaListAdapter apostaAdapter;
    private EditText dateInput;

    private RecyclerView extracaoList;
    private CheckBox todasCheck;
    private RecyclerView.LayoutManager extracaoLayoutManager;
    private DrawSelectAdapter extracaoAdapter;

    private LinearLayout progressContainer;
    private ProgressBar progressBar;
    private TextView progressText;

    private LinearLayout container;

    private TextView numeroLabel;
    private SwitchCompat rateioSwitch;
    private Button cancelarButton;
    /**
     * Mirrors the touch blocking set by setLoadingState and is saved as "trans_started" in
     * onSaveInstanceState.
     */
    private boolean loading = false;
    /**
     * Split flag put into the send model by sendApostaAsync. The switch listener sets it, but
     * forces it to false while no draw is selected. removeAposta refuses removals while it is
     * true.
     */
    private boolean rateiaExtracao;
    /**
     * Local bet list shown by apostaAdapter and returned by getBets. reloadApostas and
     * hideKeyboard clear it in place instead of reassigning it, so the list object handed to the
     * adapter in onCreate stays the same one.
     */
    private List<Aposta> apostas;
    /**
     * Draws offered for the current date, loaded by presenter.getDrawsForDate in onCreate and
     * replaced in onDateSelected.
     */
    private List<Extracao> extracoes;
    /**
     * Bundle key for the split switch, written in onSaveInstanceState and read back in onCreate.
     */
    private  String rateioStateKey = "switch_rateio_state";

    //Navigation Command
    private final String repeticaoAcao = "repeticao";
    /**
     * onSupportNavigateUp compares the action against this same literal, so the two must change
     * together.
     */
    private final String repeticaoZenbezaAcao = "repeticaobolao";

    BetPresenter presenter;

    /**
     * Shared by every row's delete button. The row index comes from the view tag that
     * deleteApostaAt reads.
     */
    private View.OnClickListener deleteClickListener = v -> showDeleteAposta(v);
    /**
     * Kept so that onDestroy detaches only its own listener and not one set by another screen.
     */
    private CartChangeListener cartListener;
    /**
     * Called by DrawSelectAdapter through onSelectedCountChanged, and by onStop with zero. For
     * example, with 0 selected the switch is unchecked and disabled. With 2 selected it is enabled
     * and keeps its state, and the count 2 goes to the cart.
     */
    private void updateSelectedExtracoes(int selected){
        // Unchecking fires the switch listener, which clears the split flag in the cart before the
        // count is pushed below.
        if(selected == 0){
            rateioSwitch.setChecked(false);
        }
        rateioSwitch.setEnabled(selected > 0);

        // The count is stored in the cart before the reload and refresh below read from it.
        BaseDrawerActivity.jalveDorView.setQtdExtracoesSelecionadas(selected);

        // When split is on, the local list is rebuilt from the cart after the new count is set.
        if(BaseDrawerActivity.jalveDorView.isRateiaExtracao()){
            reloadApostas();
        }

        refreshSummary();
    }

    /**
     * Formats the cart grand total as currency in the device locale and asks for confirmation.
     * Confirmar starts sendAposta and Cancelar only closes the dialog.
     */
    private void showConfirmDialog(){
        NumberFormat nf = NumberFormat.getCurrencyInstance();

        AlertDialog.Builder builder = new AlertDialog.Builder((this), R.style.MyAlertDialogStyle);
        builder.setTitle("Confirmar Aposta");
        builder.setMessage(String.format("Valor Total: %s\nDeseja enviar essa aposta?",nf.format(BaseDrawerActivity.jalveDorView.getGrandTotal())));

        builder.setCancelable(false);
        builder.setPositiveButton("Confirmar", (dialog, which) -> {
            sendAposta();
        });
        builder.setNegativeButton("Cancelar", (dialog, which) -> {
            dialog.dismiss();

        });

        // Shown through runOnUiThread, so the dialog opens on the UI thread whichever thread calls
        // this method.
        this.runOnUiThread(() -> {
            builder.show();
        });
    }

    /**
     * Builds the send model and calls presenter.submitBet on a new background thread, so the
     * request never runs on the UI thread.
     */
    private void sendApostaAsync(Date date,List<Aposta> apostas, List<Extracao> extracoes){
        new Thread(new Runnable() {
            public void run() {
                // The split value here is the rateiaExtracao field, not the switch state that
                // sendAposta reads. The pule number and security code come from the cart at the
                // moment the thread runs.
                ApostaEnvioModel apostaEnvioModel = new ApostaEnvioModel(BaseDrawerActivity.jalveDorView.getGrandTotal(),date,apostas,extracoes, rateiaExtracao);
                apostaEnvioModel.setIntNumeroPule(BaseDrawerActivity.jalveDorView.getNumeroPule());
                apostaEnvioModel.setStrCodigoSeguranca(BaseDrawerActivity.jalveDorView.getStrodigoSeguranca());
                presenter.submitBet(apostaEnvioModel);
            }
        }).start();
    }

    /**
     * The Calendar starts at the current day, not at the date already in the field. It then keeps
     * the last picked day, so the picker reopens on that day.
     */
    private void setupDatePicker(){
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener(){
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);

                onDateSelected(calendar);
            }
        };
        // TYPE_NULL keeps the soft keyboard away, so the field can only change through the picker.
        dateInput.setInputType(InputType.TYPE_NULL);
        dateInput.setOnClickListener(v -> showDatePicker(dateSetListener, calendar, v));
    }

    /**
     * Writes today's date in the dd/MM/yyyy pattern that every parse on this screen expects.
     */
    private void setTodayDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        String currentDateTime = sdf.format(Calendar.getInstance().getTime());
        dateInput.setText(currentDateTime);
    }

    /**
     * Runs from createNavigation during onCreate, before voltarButton is assigned.
     */
    private void setupNavigationButtons(){
        // The field is read at click time, so it already holds the button assigned later in
        // onCreate. The top-left button therefore acts like voltarButton and finishes the
        // activity.
        View.OnClickListener clickLeft = v -> {
            voltarButton.callOnClick();
        };
        Button b_mago_left = (Button) findViewById(R.id.back_mago);
        Button b_mago_right = (Button) findViewById(R.id.btn_more_mago);
        b_mago_left.setOnClickListener(clickLeft);
        b_mago_right.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.textViewTitle_mago)).setText(R.string.mago_titulo_impressao);
    }

    /**
     * Shows the loader, then collects the selected draws, the local bets and the parsed date.
     * Called after presenter.validateBet passes in sendAposta, and after a correct password in
     * showPasswordDialog.
     */
    public void sendApostaAfterCheck(){
        try {
            showLoader(true);
            List<Extracao>  extracoes = extracaoAdapter.getSelectedExtracoes();
            List<Aposta> apostas  = getBets();
            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(dateInput.getText().toString());
            // A false result sends right after print-mode selection. A true result goes through
            // promptZenbezaDetails first. In both paths the cancel callback clears the loader.
            if(!presenter.isAllBetsValid(apostas)){
                // Confirming the print mode sends the unfiltered bet list.
                ReceiptPrinter.selectPrintMode(this,
                        () -> sendApostaWithDates(date, apostas, extracoes), () -> showLoader(false)
                );
            }else{
                promptZenbezaDetails(date, extracoes);
            }

        } catch (ParseException e) {
            showError2("Falha ao enviar aposta.");
        }
    }

    /**
     * Adds the bet to the cart, and the result of DeviceInfo.copyAposta to the local list, then
     * redraws the rows.
     */
    @Override
    public void addAposta(Aposta aposta) {
        BaseDrawerActivity.jalveDorView.addAposta(aposta);
        apostas.add(DeviceInfo.copyAposta(aposta));
        apostaAdapter.notifyDataSetChanged();
    }

    private void showDatePicker(DatePickerDialog.OnDateSetListener dateSetListener, Calendar calendar, View v) {
        DatePickerDialog datePicker = new DatePickerDialog(this, dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.show();
    }

    /**
     * Closes the dialog and lifts the touch blocking. Used as the cancel action of the
     * single-delete dialog.
     */
    private void dismissAndHideLoader(DialogInterface dialog, int which) {
        dialog.dismiss();
        showLoader(false);
    }

    /**
     * Asks before deleting one bet. v is the row button, and its tag holds the row index.
     */
    private void showDeleteAposta(final View v){
            AlertDialog.Builder builder = new AlertDialog.Builder((this), R.style.MyAlertDialogStyle);
            builder.setTitle("Confirmação de operação");
            builder.setMessage("Deseja apagar essa aposta?");
            builder.setCancelable(false);
            builder.setPositiveButton("Confirmar", (dialog, which) -> {
                deleteApostaAt( v, dialog, which);
            });
            builder.setNegativeButton("Cancelar", (dialog, which) -> {
                dismissAndHideLoader(dialog, which);
            });
            builder.show();
    }

    /**
     * Reads the index from the view tag, which must be an Integer inside the local list's range.
     * It then hands that bet, together with the whole list, to presenter.addBet.
     */
    private void deleteApostaAt(View v, DialogInterface dialog, int which) {
        List<Aposta> apostas = this.apostas;
        int currentElement = (Integer) v.getTag();
        presenter.addBet(apostas.get(currentElement), apostas);
    }

    /**
     * Empties the cart and the adapter's list, then refreshes the totals shown below.
     */
    private void deleteAllApostas(DialogInterface dialog, int which) {
        BaseDrawerActivity.jalveDorView.clearCart();
        apostaAdapter.clearApostas();
        refreshSummary();
    }

    private void onCancelDeleteAll(DialogInterface dialog, int which) {
        dialog.dismiss();
        showLoader(false);
    }

    private void showDeleteAllDialog(final View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder((this), R.style.MyAlertDialogStyle);
        builder.setTitle("Confirmação de operação");
        builder.setMessage("Deseja apagar todas as apostas?");
        builder.setCancelable(false);
        builder.setPositiveButton("Confirmar", (dialog, which) -> {
            deleteAllApostas(dialog, which);
        });
        builder.setNegativeButton("Cancelar", (dialog, which) -> {
            onCancelDeleteAll(dialog, which);
        });
        builder.show();
    }

    /**
     * Listener of todasCheck. Checked selects every draw and uses the active text color; unchecked
     * deselects all draws and restores the subtitle color.
     */
    private void onRateioCheckedChanged(CompoundButton compoundButton, boolean check){
        if (check) {
            todasCheck.setTextColor(getResources().getColor(R.color.Dark1ActiveDisplay));
            extracaoAdapter.selectAll(true);
        }
        else if (!check){
            todasCheck.setTextColor(getResources().getColor(R.color.colorTextSubTitulo));
            extracaoAdapter.selectAll(false);
        }
    }

    /**
     * Hides the spinner and shows the message in its place.
     */
    private void showProgressMessage(String message){
        progressBar.setVisibility(View.GONE);
        progressText.setText(message);
    }

    // Bloqueia os toques na tela enquanto carrega
    private  void setLoadingState(boolean loading){
        // FLAG_NOT_TOUCHABLE makes the window ignore every touch until clearFlags removes it.
        if(loading){
            this.loading = true;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }else {
            this.loading = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Modal alert whose OK button also empties the cart and the local list through hideKeyboard,
     * then leaves for the main screen through dismissDialog. Any alert shown here therefore ends
     * the current bet flow.
     */
    private void showAlert(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder((this), R.style.MyAlertDialogStyle);
        builder
        .setTitle("Alerta")
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                hideKeyboard();
                dismissDialog();
            }
        });
        builder.create().show();
    }

    /**
     * Dialog in the default style, used for cart warnings. OK resets alertShown so the next
     * warning can appear.
     */
    private void showInfoDialog(String title , String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message).setCancelable(false)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                PreviewJogoMagoActivity.this.alertShown = false;
            }
        });
        builder.create().show();
    }

    /**
     * Gives two ways to go on with the game body the presenter reported: Reenviar calls sendGame
     * with false, and Invalidar calls it with true.
     */
    private void showResendDialog(String message, final JogoBody jogoBody){
        AlertDialog.Builder builder = new AlertDialog.Builder((this), R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta").setMessage(message).setCancelable(false)
        .setPositiveButton("Reenviar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                PreviewJogoMagoActivity.this.presenter.sendGame(jogoBody,false);
                dialogInterface.dismiss();
            }
        })
        .setNegativeButton("Invalidar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                PreviewJogoMagoActivity.this.presenter.sendGame(jogoBody,true);
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Confirmar shows the receipt only when presenter.getCopyCount() is above zero. Cancelar
     * clears the bets through the presenter.
     */
    private void showReprintDialog(Comprovante comprovante){
        AlertDialog.Builder builder = new AlertDialog.Builder((this), R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta")
        .setMessage("Imprimir segunda via ?").setCancelable(false)
        .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                if (PreviewJogoMagoActivity.this.presenter.getCopyCount() > 0) {
                    PreviewJogoMagoActivity.this.presenter.showReceipt(comprovante);
                }
                dialog.dismiss();
            }
        })
        .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                 PreviewJogoMagoActivity.this.presenter.clearBets();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Reached through showStatus. The input is numeric when HelperRecarga.getContextoInicial() is
     * not zero, and plain text otherwise.
     */
    private void showPasswordDialog(){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Informe a Senha do Operador.");

        EditText editTextSenhaMessage = new EditText(this);
        if(HelperRecarga.getContextoInicial() != 0 ){
            editTextSenhaMessage.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }else{
            editTextSenhaMessage.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        builder.setView(editTextSenhaMessage);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String senha = editTextSenhaMessage.getText().toString().trim();
                List<MitsConfig> opConfigs = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll();
                // Reads the first stored MitsConfig row, so the table must hold at least one row.
                MitsConfig opConfig = opConfigs.get(0);
                // The trimmed input is compared ignoring case. Context 1 checks vchPassword,
                // context 0 checks vchPasswordLE, and any other context never matches.
                if((opConfig.getVchPassword().equalsIgnoreCase(senha) && HelperRecarga.getContextoInicial()==1) || (opConfig.getVchPasswordLE().equalsIgnoreCase(senha) && HelperRecarga.getContextoInicial()==0)) {
                    sendApostaAfterCheck();
                }else {
                    showError2("Senha incorreta.");
                }
            }
        });
        builder.show();
    }

    @Override
    public void dismissDialog() {
        Intent intent;
        if(SportingApplication.getInstance().isSmartRed()) {
            intent = new Intent(this, MagoMainActivity.class);
        }else{
            intent = new Intent(this, InicioActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void hideKeyboard() {
        BaseDrawerActivity.jalveDorView.clearCart();
        apostas.clear();
    }

    @Override
    public void printReceipt(Comprovante comprovante) {
        runOnUiThread(() -> { showReprintDialog(comprovante); });
    }

    @Override
    public void updateCartVisibility() {
        BaseDrawerActivity.jalveDorView.setVisibility(View.GONE);
    }

    /**
     * Runs when isAllBetsValid returns true. With pending bets it goes straight to print-mode
     * selection. Otherwise it asks for a name and phone, then sends the list returned by
     * presenter.filterBetsByRange.
     */
    private void promptZenbezaDetails( Date date, List<Extracao> extracoes){
        if(presenter.hasPendingBets(getBets())){
            ReceiptPrinter.selectPrintMode(this,
                    () -> sendApostaAsync(date, getBets(), extracoes), () -> showLoader(false)
            );
        }else{
            View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.dialog_zenbeza_nome_telefone, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder((getContext()), R.style.MyAlertDialogStyle);
            alertDialogBuilder.setView(viewInflated);

            final EditText nome = (EditText) viewInflated.findViewById(R.id.textZenbezaDialogNome);
            // The visible-password variation keeps suggestions off for the name field.
            nome.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            final EditText  telefone = (EditText) viewInflated.findViewById(R.id.textZenbezaDialogTelefone);
            // Replaced by TYPE_CLASS_NUMBER below when the phone field is shown.
            telefone.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

            // Reads the Zenbeza of the first bet only. The list must be non-empty and that bet must
            // carry a Zenbeza. Its flags decide which of the two fields are shown.
            Zenbeza zenbeza = getBets().get(0).getApostaZenbeza();
            if(zenbeza.getBitSolicitaNome() == 0)
                nome.setVisibility(View.GONE);
            else {
                // Drops every typed or pasted character that is not a letter, digit or whitespace.
                // For example, "Ana-1!" becomes "Ana1".
                nome.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        StringBuilder builder = new StringBuilder();
                        for (; start < end; start++){
                            if (Character.isLetter(source.charAt(start)) || Character.isDigit(source.charAt(start)) || Character.isWhitespace(source.charAt(start)))
                                builder.append(source.charAt(start));
                        }
                        return builder.toString();
                    }
                }});
            }

            if(zenbeza.getBitSolicitaTelefone() == 0)
                telefone.setVisibility(View.GONE);
            else {
                telefone.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Keeps only digits, parentheses and hyphens, which are the characters the mask
                // below can produce.
                telefone.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        StringBuilder builder = new StringBuilder();
                        for (; start < end; start++){
                            if (Character.isDigit(source.charAt(start))|| source.charAt(start) == '(' || source.charAt(start) == ')' || source.charAt(start) == '-')
                                builder.append(source.charAt(start));
                        }
                        return builder.toString();
                    }
                }});
                // Formats the phone as (##)#####-####. beforeTextChanged stores the stripped text
                // from before the edit, and onTextChanged compares lengths to tell typing from
                // deleting.
                telefone.addTextChangedListener(new TextWatcher() {

                    String mask = "(##)#####-####";
                    String previousUnmasked = "";

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String unmaskedText = TextFormatter.stripMask(s.toString());
                        // Removed while rewriting, because setText would otherwise call this
                        // watcher again.
                        telefone.removeTextChangedListener(this);

                        char[] chars = mask.toCharArray();
                        int inputStartCursor = 0;
                        String masked = "";
                        // Aplica a máscara apenas enquanto o texto cresce
                        for (char ch : chars) {
                            // While the text grows, literal mask characters are inserted and each
                            // # takes the next stripped character. While it shrinks, every mask
                            // position takes a stripped character, so the formatting is dropped.
                            // With stripped 123 after 12 the result is (12)3; deleting back to 12
                            // from 123 gives 12.
                            if(ch != '#' && unmaskedText.length() > previousUnmasked.length()){
                                masked += ch;
                            }else {
                                try {
                                    // Throws once the stripped text runs out, which ends the loop.
                                    // While growing, only the 11 # slots take characters, so
                                    // longer input is cut.
                                    masked += unmaskedText.charAt(inputStartCursor++);
                                } catch (Exception e) {
                                    break;
                                }
                            }
                        }
                        // Moves the cursor to the end, so an edit in the middle is followed by a
                        // jump to the end.
                        telefone.setText(masked);
                        telefone.setSelection(telefone.getText().length());
                        telefone.addTextChangedListener(this);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        previousUnmasked = TextFormatter.stripMask(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {}
                });
            }

            alertDialogBuilder.setTitle("Receber resultado")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            // Both fields are read even when they are hidden.
                            List<Aposta> betsFiltrada = presenter.filterBetsByRange(nome.getText().toString(), telefone.getText().toString(), getBets());

                            // Confirm sends the filtered list in the background. Cancel lifts the
                            // loader that sendApostaAfterCheck set.
                            ReceiptPrinter.selectPrintMode(PreviewJogoMagoActivity.this,
                                    () -> sendAfterPrint(date,  betsFiltrada,extracoes),
                                    () -> hideLoader()
                            );
                            dialog.cancel();
                        }

                        private void sendAfterPrint(Date date, List<Aposta> betsFiltrada, List<Extracao> extracoes) {
                            sendApostaAsync(date, betsFiltrada, extracoes);
                        }

                        private void hideLoader() { showLoader(false); }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Shows the cart's pule number and grand total, plus a draw label. The label uses the first
     * selected draw, or the only draw when exactly one exists. With several draws and none
     * selected, the label keeps its previous text.
     */
    public void refreshSummary(){
        cupomFinalInput.setText("Poule: " + BaseDrawerActivity.jalveDorView.getNumeroPule() );
        // Guards against calls made before onCreate builds extracaoAdapter.
        if(extracaoAdapter != null && extracaoAdapter.getSelectedExtracoes() != null && extracaoAdapter.getSelectedExtracoes().size() > 0)
            extracaoFinalInput.setText("Extração: " + extracaoAdapter.getSelectedExtracoes().get(0).getVchDescricao());
        else if(extracoes.size() == 1)
            extracaoFinalInput.setText("Extração: " + extracoes.get(0).getVchDescricao());

        NumberFormat nf = NumberFormat.getCurrencyInstance();
        valorFinalInput.setText(nf.format(BaseDrawerActivity.jalveDorView.getGrandTotal()));
    }
    
    /**
     * Whatever the request or result, the cart is emptied and the app returns to the main screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        hideKeyboard();
        dismissDialog();
    }

    //FUNÇÃO QUE FAZ AS CONFIGURAÇÕES INICIAIS QUANDO A TELA É CRIADA
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_jogo_mago);
        createNavigation();

        // Must exist before the code below calls isOnline, getLocaleConfig and getDrawsForDate.
        presenter = new JogoPresenter(this);

        cupomFinalInput = (EditText) findViewById(R.id.mago_edtCupomFinal);
        extracaoFinalInput = (EditText) findViewById(R.id.mago_edtExtracaoFinal);
        valorFinalInput = (EditText) findViewById(R.id.mago_edtCupomValorFinal);
        dateInput = (EditText) findViewById(R.id.activity_preview_jogo_date_input);
        enviarButton = (Button) findViewById(R.id.preview_jogo_enviar_aposta); //Button preview_jogo_enviar_aposta
        extracaoList = (RecyclerView)findViewById(R.id.list_preview_jogo_extracao);
        todasCheck = (CheckBox) findViewById(R.id.chkTodas );
        cartList = (RecyclerView)findViewById(R.id.preview_jogo_cart_content);
        progressContainer = (LinearLayout) findViewById(R.id.preview_jogo_progressbar_container);
        progressBar = (ProgressBar) findViewById(R.id.preview_jogo_progressbar);
        container = (LinearLayout) findViewById(R.id.preview_jogo_container);
        clearAllButton = (Button) findViewById(R.id.preview_jogo_limpar_apostas);

        progressText = (TextView) findViewById(R.id.progressBarPreviewJogoText);

        numeroLabel = (TextView) findViewById(R.id.jogo_numero_label);

        //Componentes botao cancelar
        cancelarButton = (Button) findViewById(R.id.mago_btnCancelar); //Button id mago_btnCancelar
        cancelarButton.setClickable(true);
        cancelarButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Cancel empties the cart, then opens MagoMainActivity with NEW_TASK and
                // CLEAR_TOP.
                BaseDrawerActivity.jalveDorView.clearCart();
                Intent intent = new Intent(PreviewJogoMagoActivity.this, MagoMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        //Componentes botao voltar
        voltarButton = (Button) findViewById(R.id.mago_btnVoltar); //Button id mago_btnVoltar
        voltarButton.setClickable(true);
        // Voltar only finishes this screen and leaves the cart as it is.
        voltarButton.setOnClickListener(v -> {
            finish();
        });

        // The screen works on copies of the cart items. Changes to these copies reach the cart
        // only through jalveDorView.
        apostas = DeviceInfo.copyApostas(CartView.getInstance(getBaseContext()).getCartItems());

        //Inicialização inicial da variavel
        rateiaExtracao = false;

        rateioSwitch = (SwitchCompat) findViewById(R.id.preview_jogo_rateia_extracao);

        // The split option exists only online. It starts disabled until updateSelectedExtracoes
        // sees at least one selected draw.
        if(presenter.isOnline()) {
            rateioSwitch.setVisibility(View.VISIBLE);
            rateioSwitch.setEnabled(false);
        } else {
            // Offline, the number label takes the whole row and is centred in place of the hidden
            // switch.
            rateioSwitch.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            numeroLabel.setLayoutParams(params);
            numeroLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        }
        rateioSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
                // Split can only be on while at least one draw is selected. Otherwise the flag is
                // forced off in both places, whatever the switch shows. The list is then rebuilt
                // from the cart.
                if(PreviewJogoMagoActivity.this.extracaoAdapter.getSelectedExtracoes().size() > 0){
                    PreviewJogoMagoActivity.this.rateiaExtracao = isChecked;
                    BaseDrawerActivity.jalveDorView.setRateiaExtracao(isChecked);
                }else{
                    PreviewJogoMagoActivity.this.rateiaExtracao = false;
                    BaseDrawerActivity.jalveDorView.setRateiaExtracao(false);
                }
                PreviewJogoMagoActivity.this.refreshSummary();
                PreviewJogoMagoActivity.this.reloadApostas();
            }
        });

        ArrayList<Extracao> preSelectedExtracoes;
        // Defaults to off on a fresh screen. It is applied only at the end of onCreate, after
        // extracaoAdapter exists, because the switch listener reads that adapter.
        boolean restoredRateio = false;
        if (savedInstanceState != null) {
            // The new presenter has no pending request, so the saved touch blocking is not put back.
            showLoader(false);
            preSelectedExtracoes = (ArrayList) savedInstanceState.getSerializable("selected_extracao");
            dateInput.setText(savedInstanceState.getString("selected_date"));
            restoredRateio = savedInstanceState.getBoolean(rateioStateKey,false);
        } else {
            showLoader(false);
            preSelectedExtracoes = new ArrayList<>();

            setTodayDate();
        }
        // Runs after the date text is set, whether that text was restored or is today's date.
        setupDatePicker();

        cartLayoutManager = new LinearLayoutManager(this);
        cartList.setLayoutManager(cartLayoutManager);
        // The adapter gets the local list and the shared delete listener.
        apostaAdapter = new ApostaListAdapter(this, apostas, deleteClickListener);
        cartList.setAdapter(apostaAdapter);

        enviarButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showConfirmDialog();
            }
        });

        // Only additions refresh the summary; removals and clears are ignored here.
        BaseDrawerActivity.jalveDorView.setOnCartChangedListener(cartListener = new CartChangeListener() {
            @Override
            public void onItemAdded() {
                refreshSummary();
            }

            @Override
            public void onItemRemoved() { }

            @Override
            public void onCartCleared() { }
        });

        clearAllButton.setOnClickListener(v -> {
            showDeleteAllDialog(v);
        });

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date selectedDate;
        // A date string that is empty or cannot be parsed falls back to the current time.
        try {
            selectedDate = sdf.parse(dateInput.getText().toString());
        } catch (ParseException e) {
            selectedDate = Calendar.getInstance().getTime();
        }

        ConfiguracaoLocalidade config = presenter.getLocaleConfig();
        // The draws depend on both the date and the local bets.
        extracoes = presenter.getDrawsForDate(selectedDate, apostas);

        // The resource value picks the layout: 2 gives a two-column grid, and any other value
        // gives a vertical list.
        int number_columns = getResources().getInteger(R.integer.preview_number_columns);
        if(number_columns == 2)
            extracaoLayoutManager = new GridLayoutManager(this, number_columns);
        else
            extracaoLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        todasCheck.setOnCheckedChangeListener((buttonView, isChecked) -> this.onRateioCheckedChanged(buttonView, isChecked));

        // A lone draw is preselected, so the adapter starts with it chosen.
        if(extracoes.size() == 1)
            preSelectedExtracoes.add(extracoes.get(0));

        // The date is locked for instant games, for zenbeza draws, and for zenbeza bets that have no
        // draws.
        if(apostas.size() > 0 && apostas.get(0).getTipoJogo().getBitInstantaneo() == 1)
            dateInput.setEnabled(false);

        if(extracoes.size() > 0) {
            if(extracoes.get(0).getBitZenbeza() == 1)
                dateInput.setEnabled(false);
        } else {
            if (apostas.size() > 0)
                if (apostas.get(0).getApostaZenbeza() != null)
                    dateInput.setEnabled(false);
        }


        // Connects DrawSelectAdapter to this screen. Count changes go to updateSelectedExtracoes,
        // and row texts come from BetDescriber, ExtractionRules and the presenter. onCartValidated
        // does nothing, and getTotalValue returns 0 here.
        PreviewJogoActivity.CartCallbacks cartCallbacks = new PreviewJogoActivity.CartCallbacks() {
            @Override
            public void onCartValidated(boolean valid) {

            }

            @Override
            public void showWarning(String tittle, String message) {
                // alertShown is set even when the dialog is skipped, so later warnings stay hidden
                // until the open one is closed.
                if(!PreviewJogoMagoActivity.this.alertShown)
                    PreviewJogoMagoActivity.this.showMessageDialog(tittle, message);
                PreviewJogoMagoActivity.this.alertShown = true;
            }

            @Override
            public double getTotalValue() {

                return 0;
            }

            @Override
            public void onSelectedCountChanged(int selected) {
                PreviewJogoMagoActivity.this.updateSelectedExtracoes(selected);
            }

            @Override
            public String getApostasDescription(long selected) {
                return BetDescriber.validQuotation(apostas, selected);
            }

            @Override
            public ArrayList<String> getNumerosForExtracao(long selected) {
                // Reads the bets from apostaAdapter.getApostas(), while the other callbacks read
                // the apostas field.
                return ExtractionRules.findPrizeRangeViolation(selected, apostaAdapter.getApostas());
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

        extracaoList.setLayoutManager(extracaoLayoutManager);
        // The third argument is true unless the locale config's tnyTipoInputExtracao is 1. That
        // same value hides the check box below.
        extracaoAdapter = new DrawSelectAdapter(this, extracoes, config.tnyTipoInputExtracao != 1, preSelectedExtracoes, cartCallbacks);
        extracaoList.setAdapter(extracaoAdapter);

        // The select-all box is shown only when there are several draws and the input type is not
        // 1. onDateSelected repeats this rule.
        if(config.tnyTipoInputExtracao == 1 || extracoes.size() <= 1)
            todasCheck.setVisibility(View.GONE);
        else
            todasCheck.setVisibility(View.VISIBLE);

        // Fires the switch listener when this changes its state, which then refreshes the summary
        // and reloads from the cart.
        rateioSwitch.setChecked(restoredRateio);
        refreshSummary();
    }

    @Override
    public void onBetSuccess() {
        BaseDrawerActivity.jalveDorView.clearCart();
        this.refreshSummary();
    }

    /**
     * Refills the local list with DeviceInfo.copyApostas of the cart items, then redraws the rows
     * and the summary.
     */
    public void reloadApostas(){
        apostas.clear();
        apostas.addAll(DeviceInfo.copyApostas(BaseDrawerActivity.jalveDorView.getCartItems()));
        apostaAdapter.notifyDataSetChanged();
        refreshSummary();
    }

    @Override
    public void finishBetting() {
        apostaAdapter.notifyDataSetChanged();
        refreshSummary();
    }

    @Override
    public void clearForm() {
    }

    @Override
    public void showBetId(String betId) {
        runOnUiThread(() -> {
            showProgressMessage(betId);
        });
    }

    @Override
    public void createNavigation() {
        runOnUiThread(() -> {
            setupNavigationButtons();
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Posted to the UI thread so the presenter can call it from the send thread.
     */
    @Override
    public void submitGame(String message, JogoBody jogoBody) {
        runOnUiThread(() -> {
            showResendDialog(message, jogoBody);
        });
    }

    @Override
    public double getTotalValue() {
        return BaseDrawerActivity.jalveDorView.getGrandTotal();
    }

    @Override
    public void showAlertMessage(String message) {
        runOnUiThread(() -> {
            showAlert(message);
        });
    }

    @Override
    public List<Aposta> getBets() {
        return apostas;
    }

    @Override
    public boolean isConfirmed() {
        return rateioSwitch.isChecked();
    }

    @Override
    public void setRateioSwitch(boolean checked) {
        rateioSwitch.setChecked(checked);
    }

    @Override
    public void showStatus(String message) {
        this.runOnUiThread(this::showPasswordDialog);
    }

    @Override
    public void showLoader(boolean loading) {
        runOnUiThread(() -> {
            setLoadingState(loading);
        });
    }

    @Override
    public void showMessageDialog(String tittle, String message) {
        runOnUiThread(() -> {
            showInfoDialog(tittle, message);
        });
    }

    //FUNÇÃO QUE FAZ O "VOLTAR" POR MEIO DO MENU PRINCIPAL NA PARTE SUPERIOR DA APP
    @Override
    public boolean onSupportNavigateUp() {
        String acao = getIntent().getStringExtra("acao");
        if (acao == null) {
            // Going back is refused while any bet has getBitBrinde true. The user sees an error
            // instead, and the method still returns true.
            boolean apostaBrinde = false;
            for (Aposta a: apostas) {
                if (a.getBitBrinde()) {
                    apostaBrinde = true;
                    break;
                }
            }
            if (!apostaBrinde) {
                onBackPressed();
                return true;
            } else {
                showError2("Remova a aposta brinde para voltar ao fluxo de jogo.");
            }
        } else {
            // Same literal as repeticaoZenbezaAcao. Any other non-null action goes to
            // JogoModalidadeActivity.
            if (acao.equals("repeticaobolao")) {
                // Reset first, so a list without a Zenbeza leaves this static name empty for
                // ZenbezaActivity.
                ZenbezaActivity.zenbezaCodigo = "";
                if (apostas.size() > 0)
                    if (apostas.get(0).getApostaZenbeza() != null)
                        ZenbezaActivity.zenbezaCodigo = apostas.get(0).getApostaZenbeza().getVchNomeZenbeza();
                Intent intent = new Intent(this, ZenbezaActivity.class);
                intent.putExtra("acao", repeticaoZenbezaAcao);
                startActivity(intent);
            }else {
                Intent intent = new Intent(this, JogoModalidadeActivity.class);
                intent.putExtra("acao", repeticaoAcao);
                startActivity(intent);
            }
        }
        return true;
    }

    @Override
    public void removeAposta(Aposta aposta){
        if (rateiaExtracao) {
            showError2("Não é possível remover esta aposta. Desative a opção de dividir.");
        } else {
            apostas.remove(aposta);
            BaseDrawerActivity.jalveDorView.removeAposta(aposta);
            apostaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads the draws for the picked date while touches are blocked. The date is formatted into
     * the field and parsed back, and a parse failure falls back to now.
     */
    private void onDateSelected(Calendar calendar) {
        showLoader(true);
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        dateInput.setText(df.format(calendar.getTime()));
        Date selectedDate;
        try {
            selectedDate = df.parse(dateInput.getText().toString());
        } catch (ParseException e) {
            selectedDate = new Date();
        }

        // Clears the old list and the recycled row views before the adapter gets the new draws, so
        // no old rows are reused.
        extracoes.clear();
        extracaoList.getRecycledViewPool().clear();
        extracaoAdapter.clearItems();
        extracoes = presenter.getDrawsForDate(selectedDate,apostas);
        extracaoAdapter.addExtracoes(extracoes);
        ConfiguracaoLocalidade localeConfig = presenter.getLocaleConfig();
        // Same visibility rule as in onCreate for the select-all box.
        if(localeConfig.tnyTipoInputExtracao == 1 || extracoes.size() <= 1)
            todasCheck.setVisibility(View.GONE);
        else
            todasCheck.setVisibility(View.VISIBLE);
        showLoader(false);
    }

    //FUNÇÃO QUE VALIDA A APOSTA ANTES DE ENVIAR
    private void sendAposta() {
        // Builds a model from the selected draws, the local bets, the date and the switch state,
        // and uses it only for presenter.validateBet. The actual send builds its own model later,
        // in sendApostaAsync.
        try {
            ArrayList<Extracao> extracoes = extracaoAdapter.getSelectedExtracoes();
            List<Aposta> apostas = this.apostas;
            Date selectedDate = new SimpleDateFormat("dd/MM/yyyy").parse(dateInput.getText().toString());
            ApostaEnvioModel model = new ApostaEnvioModel(BaseDrawerActivity.jalveDorView.getGrandTotal(),selectedDate,apostas,extracoes, rateioSwitch.isChecked());
            if(presenter.validateBet(model)){
                sendApostaAfterCheck();
            }
        } catch (ParseException e) {
            showError2("Falha ao enviar aposta.");
        }
    }

    /**
     * Passes straight through to sendApostaAsync.
     */
    private void sendApostaWithDates(Date selectedDate,List<Aposta> apostas, List<Extracao> extracoes) {
        sendApostaAsync(selectedDate,apostas,extracoes);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("trans_started", loading);
        savedInstanceState.putSerializable("selected_extracao", new ArrayList<>(extracaoAdapter.getSelectedExtracoes()));
        savedInstanceState.putString("selected_date", dateInput.getText().toString());
        savedInstanceState.putSerializable(rateioStateKey, rateioSwitch.isChecked());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen resets the selection count to zero. This unchecks and disables the
        // split switch, so the switch listener clears the split flag.
        updateSelectedExtracoes(0);
    }

    @Override
    protected void onDestroy() {
        // The cart outlives this screen: a finished screen stops listening to it.
        if (BaseDrawerActivity.jalveDorView.onCartChangedListener == cartListener) {
            BaseDrawerActivity.jalveDorView.setOnCartChangedListener(null);
        }
        super.onDestroy();
    }
}
