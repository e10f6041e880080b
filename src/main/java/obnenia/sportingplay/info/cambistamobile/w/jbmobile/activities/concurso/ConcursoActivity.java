/*
 * Builds bets for one game type: the user picks numbers on a BingoCard by touch, on-screen keypad
 * or random fill, chooses a size in dezenasSpinner and a stake, and adds the resulting Aposta to
 * the cart held by jalveDorView. onCreate gets the game type from the intent id or from the
 * serialized TipoJogo in saved state, then builds the size spinner, the number card and the pule
 * state before wiring listeners; onResume reapplies fixed stakes, rewires listeners and switches
 * toolbars for SmartRed mode. The fields cardSize, selectedCount and surpresaSelected are kept in
 * step by the spinner, card and keypad callbacks. Stake text flows through getValorText into
 * updateTotalPossivel, which shows stake times the payout multiplier. A lote dialog adds many
 * random bets at once, and openPreview picks one of four preview screens.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.concurso;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Switch;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.configuracao.Configuracao;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.inicio.InicioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concurso.PreviewActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concurso.PreviewMagoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concursogame.PreviewConcursoGameActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concursogame.PreviewConcursoGameMagoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapters.SpinnerTextAdapter;
import app.bet4.BetManager;
import app.bet4.BetManagerContract;
import app.bet4.BetView;
import app.betting3.BetDescriber;
import app.bingo.card.BingoCard;
import app.cart.CartChangeListener;
import app.drawer.BaseDrawerActivity;
import keyboard.KeyboardView;

/**
 * Implements BetView so the BetManager built with this activity in onCreate can query it back, for
 * example through isMegaBola.
 */
public class ConcursoActivity extends BaseDrawerActivity implements BetView {

    /**
     * Created in onCreate before any other use; it validates and builds apostas, looks up game
     * types and sizes, and supplies the next pule number.
     */
    private BetManagerContract betManager;

    /**
     * Either restored from Gson JSON in readTipoJogo or loaded through betManager; its fixed-size
     * list is indexed by spinner position throughout, so the spinner items must stay in the same
     * order as that list.
     */
    private TipoJogo tipoJogo;
    public BingoCard bingoCard;
    private LinearLayout cardContainer;
    private TextView labelDezenas;
    private Spinner dezenasSpinner;
    private EditText valorEdit;
    private TextView possivelRetornoLabel;
    private Button limparButton;
    private Button adicionarButton;
    private Button loteButton;
    private Button surpresaButton;
    private LinearLayout megaBolaContainer;
    private Switch megaBolaSwitch;
    private TextView megaBolaLabel;
    private RelativeLayout valorContainer;
    private Spinner valorSpinner;
    private RelativeLayout keyContainer;
    private View usaTecladoSwitch;
    private TextView numeroInput;
    private Button supresinhaButton;
    private Button limparTeclaButton;
    private RelativeLayout concursoContainer;
    private boolean initialized = false;

    private int pendingCount = 0;
    /**
     * Count of numbers a bet needs for the selected size: tamanho divided by unidade, rounded.
     * Example: tamanho 20 with unidade 2 gives 10.
     */
    private int cardSize = 0;
    /**
     * Mirrors the card's selection count so the label reads "selected/cardSize", e.g. "3/10".
     */
    private int selectedCount = 0;
    /**
     * surpresaSelected is true after fillSurpresa and is passed to createAposta; manual clicks and
     * digit keys clear it. megaBolaVisible is set when the game id equals 7777.
     */
    private boolean surpresaSelected, megaBolaVisible;

    private KeyboardView keyboardView;
    /**
     * Payout multiplier of the size selected when setupListeners last ran.
     */
    private double valorPago = 0;
    private CurrencyTextWatcher currencyWatcher = null;
    /**
     * Sent back as the "sntTipoJogo" extra when opening a preview screen.
     */
    private long tipoJogoId;
    /**
     * Stays true unless the stored configuration's keyboard type is 0 or 1; while true, taps and
     * focus on valorEdit force the system soft keyboard open.
     */
    private boolean useSystemKeyboard = true;

    // onCreate utils

    private long readTipoJogo(Bundle savedInstanceState) {
        // A fresh start reads the id from the launching intent. Missing extras throw, and
        // onCreate's catch turns that into a toast and a back press.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null)
                throw new IllegalArgumentException("Tipo de Jogo não encontrado. Verifique as configurações.");
            return extras.getLong("sntTipoJogo");
        } else {
            // A restored start rebuilds the whole TipoJogo here as a side effect, so onCreate
            // skips the database lookup because tipoJogo is no longer null.
            String tipoJogoString = savedInstanceState.getString("tipoJogo");
            tipoJogo = new Gson().fromJson(tipoJogoString, TipoJogo.class);
            return tipoJogo.getSntTipoJogo();
        }
    }

    // Getter & setters

    private float parseValorFloat() {
        String valor = getValorText();
        float floatValue = 0;
        try {
            // Any parse failure, including an empty string, leaves 0, so updateTotalPossivel
            // leaves the return label as it is.
            floatValue = Float.parseFloat(valor);
        } catch (Exception e) {
            /* invalid */
        }
        return floatValue;
    }

    private String getValorText() {
        // When several fixed values are allowed, the stake comes from valorSpinner; otherwise it
        // comes from valorEdit.
        if (tipoJogo.getBitPermiteMultiploValorFixo() == 1) {
            String value = "";
            SpinnerAdapter adapter = valorSpinner.getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                // Turns currency text into a parseable number: strip "R$", drop dot thousand
                // separators, make the comma the decimal point, then trim leading spaces including
                // non-breaking ones. Example: "R$ 1.234,50" becomes "1234.50".
                value = valorSpinner.getSelectedItem().toString().replace("R$", "").replace(".", "").replace(",", ".").replaceAll("^[\\s\\u00A0]*","");
            }
            return value;
        } else {
            String value = "";
            if (!TextUtils.isEmpty(valorEdit.getText().toString())) {
                value = valorEdit.getText().toString().replace("R$", "").replace(".", "").replace(",", ".").replaceAll("^[\\s\\u00A0]*","");
            }
            return value;
        }
    }

    /**
     * Runs from onCreate and again from every onResume. It needs the size spinner adapter in
     * place, because it reads the selected position at once.
     */
    private void setupListeners() {
        valorPago = tipoJogo.getLstTipoJogoTamanhoFixo().get(dezenasSpinner.getSelectedItemPosition()).getNumValorPagoTamanhoFixo();
        valorEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        valorEdit.setOnClickListener(this::onValorEditClick);
        valorEdit.setOnFocusChangeListener(this::onValorEditFocus);

        // Tapping the cart view opens the preview screen through openPreview.
        jalveDorView.setOnClickListener(this::openPreview);

        // Every cart change recomputes the pule total shown on screen.
        jalveDorView.setOnCartChangedListener(new CartChangeListener() {
            @Override
            public void onItemRemoved() {
                updateTotal();
            }

            @Override
            public void onCartCleared() {
                updateTotal();
            }

            @Override
            public void onItemAdded() {
                updateTotal();
            }

        });

        bingoCard.setOnNumberClickedListener(this::onNumberClicked);
        bingoCard.setOnCardClearedListener(this::onCardCleared);
        dezenasSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long row) {
                // Changing size recomputes cardSize, clears the selection count and the card, then
                // sets the new limit on the emptied card.
                cardSize = Math.round(tipoJogo.getLstTipoJogoTamanhoFixo().get(position).getTnyTamanho() / tipoJogo.getTnyUnidade());
                selectedCount = 0;
                // With a typed stake, the old return is blanked first; updateTotalPossivel only
                // repaints it when the stake is above zero.
                if (!betManager.hasFixedValue(tipoJogo))
                    setPossivelRetorno("");
                updateTotalPossivel();
                bingoCard.reset();
                bingoCard.setLimit(cardSize);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        surpresaButton.setOnClickListener(this::onSurpresaButtonClick);
        limparButton.setOnClickListener(this::onLimparButtonClick);
        adicionarButton.setOnClickListener(this::onAdicionarClick);
        loteButton.setOnClickListener(this::showLoteDialog);
        megaBolaSwitch.setOnCheckedChangeListener(this::onMegaBolaChanged);
    }

    private void setupTamanhoSpinner() {
        // On a fresh start this runs before cardSize is known, so the label first shows "0/0".
        updateSelectedLabel();
        List<String> categories = new ArrayList<String>();
        for (TipoJogoTamanhoFixo size : tipoJogo.getLstTipoJogoTamanhoFixo()) {
            // Each label reads as size then multiplier in parentheses, one per fixed size, in list
            // order so spinner positions match list indexes.
            String texto = (size.getTnyTamanho() / tipoJogo.getTnyUnidade()) + " (" + size.getNumValorPagoTamanhoFixo() + "x)";
            categories.add(texto);
        }
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter;
        // Restricted brands use SpinnerTextAdapter; others use the support dropdown layout for
        // both the closed and the open view.
        if (SportingApplication.getInstance().isRestrictedBrand()) {
            dataAdapter = new SpinnerTextAdapter(this, categories);
        } else {
            dataAdapter = new ArrayAdapter<String>(this, obnenia.sportingplay.info.cambistamobile.mago.R.layout.support_simple_spinner_dropdown_item, categories);
            dataAdapter.setDropDownViewResource(obnenia.sportingplay.info.cambistamobile.mago.R.layout.support_simple_spinner_dropdown_item);
        }
        dezenasSpinner.setAdapter(dataAdapter);
    }

    // Functions

    private void addBetToCart() {
        // An empty card with a non-empty cart acts as "finish" and clicks the cart view, which
        // opens the preview. An empty card with an empty cart goes on to validation.
        if (bingoCard.getSelectedNumbers().size() == 0) {
           if(jalveDorView.getCartItems().size()>0){
               jalveDorView.callOnClick();
               return;
           }
        }

        double valor = 0;
        try {
            // parseDouble throws on an empty or malformed stake, so that case shows an error and
            // adds nothing.
            valor = Double.parseDouble(getValorText());
        } catch (NumberFormatException ex) {
            final String errorString = "Valor da aposta inválido.";
            showError2(errorString);
            return;
        }

        // A rejected bet stops here without being added, and the card keeps its numbers.
        if (!betManager.validateAposta(tipoJogo, bingoCard.getSelectedNumbers(), cardSize, valor)) {
            return;
        }

        // Get VALOR_PAGO from spinner selected position
        double valorPago = tipoJogo.getLstTipoJogoTamanhoFixo().get(dezenasSpinner.getSelectedItemPosition()).getNumValorPagoTamanhoFixo();
        // Builds the bet from the card numbers, stake, the multiplier of the current size and the
        // surpresa flag; addAposta returns false once the cart holds 150 items.
        boolean addSucceed = addAposta(betManager.createAposta(tipoJogo, bingoCard.getSelectedNumbers(), valor, valorPago, surpresaSelected));
        if (addSucceed) {
            showAddedToast();
        } else {
            showError2("Atingido o máximo de apostas! Finalize sua pule.");
        }
        // In SmartRed mode every add goes straight on to the preview screen.
        if (SportingApplication.getInstance().isSmartRed()) {
            jalveDorView.callOnClick();
        }
        // The card is cleared whether or not the add succeeded.
        bingoCard.reset();
    }

    /**
     * Keypad handler. numeroInput holds two-digit numbers joined by "x", and frag is the text
     * after the last "x", i.e. the number being typed. "." is ignored, "OK" adds the bet, "-1" is
     * backspace and digits build numbers. Example: text "05x1", key "2" gives frag "1" and target
     * "12", which is selected on the card. The card's listener from addCardView then rebuilds the
     * text.
     */
    private void onKeyPressed(CharSequence sequence) {
        try {
            if (sequence.toString().equals(".")) {
                return;
            }

            if (sequence.toString().equals("OK")) {
                addBetToCart();
                return;
            }

            // Backspace keeps the surpresa flag; any digit clears it because the card is then
            // being edited by hand.
            if (sequence.toString().equals("OK") || sequence.toString().equals("-1")) {
                // keep flag
            } else {
                surpresaSelected = false;
            }

            String valor = numeroInput.getText().toString();

            int lastIndex = valor.lastIndexOf("x");
            // With no "x" present, the whole text is the current fragment.
            String frag = valor.substring(lastIndex == -1 ? 0 : lastIndex + 1);

            // Non-numeric keys other than "." and "OK" make parseInt throw; the catch below shows
            // that message.
            if (Integer.parseInt(sequence.toString()) == -1) {
                if (frag.isEmpty()) {
                    // nothing to delete... nop
                } else if (frag.length() < 2) {
                    // A half-typed number is removed together with the "x" before it. Example:
                    // "05x1" becomes "05", and a single character becomes "".
                    int len = (valor.length() == 1) ? 0 : valor.length() - 2;
                    String trimmed = valor.substring(0, len);
                    // If trimming leaves a trailing "x", two more characters are dropped.
                    if ((trimmed.length() != 0) && (trimmed.charAt(trimmed.length() - 1) == 'x')) {
                        trimmed = trimmed.substring(0, trimmed.length() - 2);
                    }

                    numeroInput.setText(trimmed);
                } else {
                    // A complete last number is removed from the card: the card is reset and every
                    // selected number but the last is selected again.
                    ArrayList<String> last = new ArrayList<>(bingoCard.getSelectedNumbers());
                    last.remove(last.size() - 1);
                    bingoCard.reset();
                    for (String value : last) {
                        bingoCard.selectNumber(Integer.parseInt(value));
                    }

                }
            } else if (frag.isEmpty()) {
                // The first digit is only shown and not yet selected; the second digit completes
                // the number.
                numeroInput.setText(sequence);
            } else if (frag.length() < 2) {
                String target = frag + sequence;
                int targetValue = Integer.parseInt(target);
                // A number already chosen is skipped unless the card allows repeats.
                if (bingoCard.getMaxRepeatCount() > 0L || !bingoCard.getSelectedNumbers().contains(target)) {
                    bingoCard.selectNumber(targetValue);
                }
            } else {
                // When frag is already two digits, the key starts a new number after an "x",
                // unless the card is already at its limit.
                if (bingoCard.getSelectedNumbers().size() == bingoCard.getLimit()) {
                    return;

                }
                numeroInput.setText(valor + "x" + sequence);
            }
        } catch (Exception e) {
            showError2(e.getMessage());
        }
    }

    private void updateNumberInput(int line, List<String> numbers) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < numbers.size(); i++) {
            builder.append(numbers.get(i));
            if (i + 1 != numbers.size()) {
                builder.append("x");
            }

            if (i > 0) {
                int target = builder.toString().replace("\n", "").length();
                if ((target % (line * 3)) == 0) {
                    builder.append("\n");
                }
            }

        }
        numeroInput.setText(builder.toString());
    }

    private void onUsaTecladoToggled(View v) {
        boolean isEnabled = ((CompoundButton) v).isChecked();
        // In portrait the keypad replaces the card area; in landscape both stay visible.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            concursoContainer.setVisibility((isEnabled) ? View.GONE : View.VISIBLE);
        }

        keyContainer.setVisibility((isEnabled) ? View.VISIBLE : View.GONE);
    }

    private void addLote(EditText paramLoteValorEditText,
                         Spinner paramLoteSpinner,
                         NumberPicker paramLoteNumberPicker,
                         DialogInterface dialog,
                         int id) {

        // Validação do valor da aposta
        double valor = 0;
        try {
            // Uses the same currency normalization as getValorText; an unparseable stake shows an
            // error and leaves the dialog open.
            valor = Double.valueOf(paramLoteValorEditText.getText().toString().replace("R$", "").replace(".", "").replace(",", ".").replaceAll("^[\\s\\u00A0]*",""));
        } catch (NumberFormatException ex) {
            final String errorString = "Valor da aposta inválido.";
            showError2(errorString);
            return;
        }

        // The dialog's own spinner picks the size, independent of the main dezenasSpinner.
        TipoJogoTamanhoFixo tipoJogoTamanhoFixo = tipoJogo.getLstTipoJogoTamanhoFixo().get(paramLoteSpinner.getSelectedItemPosition());
        double valorPago = tipoJogoTamanhoFixo.getNumValorPagoTamanhoFixo();
        int tamanho = (int) (tipoJogoTamanhoFixo.getTnyTamanho() / tipoJogo.getTnyUnidade());
        int qtd = paramLoteNumberPicker.getValue();
        boolean addSucceed = true;
        // Each round draws a random set of the chosen size. Sets that fail validation are skipped
        // without notice, and the first full-cart refusal stops the loop.
        for (int i = 0; i < qtd; i++) {
            ArrayList<String> numbers = BetDescriber.pickRandomNumbers(tamanho, null, 1, tipoJogo);

            // Collections.sort orders the number strings lexicographically.
            Collections.sort(numbers);

            if (betManager.validateAposta(tipoJogo, numbers, tamanho, valor)) {
                // Create aposta to add to list
                boolean addAposae = addAposta(betManager.createAposta(tipoJogo, numbers, valor, valorPago, true));
                if (!addAposae) {
                    addSucceed = false;
                    break;
                }
            }
        }
        if (addSucceed) {
            this.showAddedToast();
        } else {
            showError2("Atingido o máximo de apostas! Finalize sua pule.");
        }
        // Resets the dialog inputs before closing; it is inflated fresh on each open anyway.
        paramLoteValorEditText.setText("0");
        paramLoteNumberPicker.setValue(1);
        dialog.dismiss();
    }

    /**
     * Static because it touches only the dialog's own views: it restores the defaults and closes.
     */
    private static void cancelLote(Spinner paramLoteSpinner, EditText paramLoteValorEditText, NumberPicker paramLoteNumberPicker, DialogInterface dialog, int id) {
        paramLoteSpinner.setSelection(0);
        paramLoteValorEditText.setText("0");
        paramLoteNumberPicker.setValue(1);
        dialog.dismiss();
    }

    private void showLoteDialog(View view) {
        View loteView = LayoutInflater.from(this).inflate((R.layout.dialog_concurso_lote), null);
        loteView.setBackgroundResource(R.drawable.style_dialog_lote);

        Spinner loteSpinner = (Spinner) loteView.findViewById(R.id.concurso_lote_spinner_dezenas);

        EditText loteValorEditText = (EditText) loteView.findViewById(R.id.concurso_lote_edit_valor);
        NumberPicker loteNumberPicker = (NumberPicker) loteView.findViewById(R.id.concurso_lote_numberpicker_quantidade);

        List<String> categoriesLoteSpinner = new ArrayList<>();
        for (TipoJogoTamanhoFixo tamanho : tipoJogo.getLstTipoJogoTamanhoFixo()) {
            // Same label format as the main size spinner, so positions map to the same list
            // indexes.
            categoriesLoteSpinner.add((tamanho.getTnyTamanho() / tipoJogo.getTnyUnidade()) + " (" + tamanho.getNumValorPagoTamanhoFixo() + "x)");
        }
        // Creating adapter for spinner
        ArrayAdapter<String> loteDataAdapter = new ArrayAdapter<>(this, obnenia.sportingplay.info.cambistamobile.mago.R.layout.support_simple_spinner_dropdown_item, categoriesLoteSpinner);
        loteDataAdapter.setDropDownViewResource(obnenia.sportingplay.info.cambistamobile.mago.R.layout.support_simple_spinner_dropdown_item);
        loteSpinner.setAdapter(loteDataAdapter);

        // The quantity can range from 2 to 99 and wraps at either end.
        loteNumberPicker.setMinValue(2);
        loteNumberPicker.setMaxValue(99);

        loteNumberPicker.setWrapSelectorWheel(true);

        EditText loteValorCDP = loteValorEditText;
        // Formats the typed digits as currency; note that this watcher also refreshes the main
        // screen's possible return.
        loteValorCDP.addTextChangedListener(new CurrencyTextWatcher(loteValorCDP));

        // A fixed-value game shows the fixed stake already formatted and locks the field.
        if (betManager.hasFixedValue(tipoJogo)) {
            String formated = NumberFormat.getCurrencyInstance().format(tipoJogo.getNumValorFixo());
            loteValorEditText.setText(formated);
            loteValorEditText.setEnabled(false);
        }
        final AlertDialog.Builder paramLoteDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);

        paramLoteDialogBuilder.setView(loteView);
        paramLoteDialogBuilder.setTitle("Lote");

        // The dialog is not cancelable, so only OK or CANCELAR close it.
        paramLoteDialogBuilder.setCancelable(false).setPositiveButton("OK", (dialog, id) -> ConcursoActivity.this.addLote(loteValorEditText, loteSpinner, loteNumberPicker, dialog, id)).setNegativeButton("CANCELAR",
                (dialog, id) -> ConcursoActivity.cancelLote(loteSpinner, loteValorEditText, loteNumberPicker, dialog, id));

        AlertDialog alertDialog = paramLoteDialogBuilder.create();

        alertDialog.show();
        // Buttons are colored after show(), when the dialog has built them.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(getResources().getColor(R.color.colorButtonConcursoSelecionado));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorButtonConcursoSelecionado));
    }

    @Override
    public boolean isMegaBola() {
        return megaBolaSwitch.isChecked();
    }

    /**
     * When switched on, the label shows "+ " followed by the current stake text; the return is
     * then recomputed with the doubling.
     */
    private void onMegaBolaChanged(CompoundButton switchView, boolean isChecked) {
        if (isChecked) {
            megaBolaLabel.setVisibility(View.VISIBLE);
            String valorText = "+ " + getValorText();
            megaBolaLabel.setText(valorText);
        } else {
            megaBolaLabel.setVisibility(View.GONE);
        }
        updateTotalPossivel();
    }

    /**
     * Possible return is stake times the multiplier of the selected size, doubled when mega bola
     * is on. Example: stake 2.00 and multiplier 50 give 100.00, or 200.00 with mega bola,
     * formatted in the default locale's currency. A stake of zero or less leaves the label
     * untouched.
     */
    public void updateTotalPossivel() {
        float valor = parseValorFloat();
        if (valor > 0) {
            NumberFormat formatter = NumberFormat.getCurrencyInstance();

            double valorPago = tipoJogo.getLstTipoJogoTamanhoFixo().get(dezenasSpinner.getSelectedItemPosition()).getNumValorPagoTamanhoFixo();
            valorPago = valor * valorPago;
            if (megaBolaSwitch.isChecked()) {
                valorPago *= 2;
            }

            setPossivelRetorno(formatter.format(valorPago));
        }
    }

    /**
     * Surpresa key on the on-screen keypad; it behaves like the main surpresa button.
     */
    private void onSurpresaClick(View v) {
        fillSurpresa();
    }

    /**
     * Clear key on the keypad; it behaves like the main clear button.
     */
    private void onLimparTeclaClick(View v) {
        bingoCard.reset();
    }

    private void onAdicionarClick(View v) {
        addBetToCart();
    }

    private void onSurpresaButtonClick(View v) {
        fillSurpresa();
    }

    private void onLimparButtonClick(View v) {
        bingoCard.reset();
    }

    /**
     * Card-cleared callback; it brings the count and label back to "0/cardSize".
     */
    private void onCardCleared() {
        selectedCount = 0;
        updateSelectedLabel();
    }

    private void updateSelectedLabel() {
        setSelectedLabel(selectedCount + "/" + cardSize);
    }

    /**
     * Treats the typed digits as cents: every non-digit is stripped and the number is divided by
     * 100. Example: typing 1, 2, 3 gives "123", then 1.23, shown in the default locale's currency.
     */
    public class CurrencyTextWatcher implements TextWatcher {

        private final NumberFormat format;
        private final EditText editText;
        private boolean editing;

        public CurrencyTextWatcher(EditText editText) {
            format = NumberFormat.getCurrencyInstance();
            editing = false;
            this.editText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The setText below re-enters this callback; the flag makes that nested call return at
            // once and clear itself.
            if (editing) {
                editing = false;
                return;
            }

            editing = true;

            String rawValue = s.toString().replaceAll("[^\\d]", "");
            String cashAmountBuilder = rawValue;
            try {
                String formatted = format.format(Double.parseDouble(cashAmountBuilder) / 100);
                editText.setText(formatted);

                // The cursor goes to the end so further digits keep appending.
                editText.setSelection(editText.getText().length());
                updateTotalPossivel();
            } catch (NumberFormatException e) {
                // Text with no digits makes parseDouble throw; the flag is cleared so the next
                // edit is formatted again.
                editing = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    // Setter

    public void addCardView(BingoCard tx, int order) {
        // Every selection change on the card rewrites numeroInput, five numbers per line.
        tx.setOnCardSelectionChange(numbers -> updateNumberInput(5, numbers));
        cardContainer.addView(tx, order);
    }

    public boolean addAposta(Aposta aposta) {
        // The soft keyboard is hidden before adding.
        View view = ConcursoActivity.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (SportingApplication.getInstance().isSmartRed()) {
            aposta.setApostaMago(true);
        }
        // The cart is capped at 150 bets; at the cap nothing is added and false is returned.
        if (jalveDorView.getCartSize() == 150) {
            return false;
        } else {
            jalveDorView.addAposta(aposta);
            if (jalveDorView.getCartSize() > 0) {
                // A non-empty cart switches the up arrow to the red icon.
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_24px_red);
            }
            return true;
        }

    }

    public void updateTotal() {
        this.setPuleValueOnUi(jalveDorView.getGrandTotal());
    }

    public void showAddedToast() {
        showToastMessage("Aposta adicionada ao carrinho");
    }

    public void setValorText(String value) {
        valorEdit.setText(value);
    }

    public void setPossivelRetorno(String value) {
        possivelRetornoLabel.setText(value);
    }

    public void setSelectedLabel(String selectedText) {
        labelDezenas.setText(selectedText);
    }

    private void onNumberClicked(int n, boolean selected) {
        surpresaSelected = false;
        // Reads the count straight from the card's selectedNumbers field.
        selectedCount = bingoCard.selectedNumbers.size();
        updateSelectedLabel();
    }

    private void fillSurpresa() {
        // A full card is cleared first so that a complete new set is drawn; otherwise the current
        // selection is passed to pickRandomNumbers.
        if (bingoCard.getSelectedNumbersCount() == cardSize) {
            bingoCard.reset();
        }

        List<String> selected = bingoCard.getSelectedNumbers();
        List<String> numbers = BetDescriber.pickRandomNumbers(cardSize, selected, 1, tipoJogo);

        // The card is then cleared and filled with exactly the returned numbers.
        bingoCard.reset();
        for (int i = 0; i < numbers.size(); i++) {
            bingoCard.selectNumber(Integer.parseInt(numbers.get(i)));
        }

        // Set last, after the refill, so the flag is true once the card holds the random set.
        surpresaSelected = true;
    }

    private void onValorEditFocus(View view, boolean gotFocus) {
        // Only with the system keyboard: it forces the soft input open on focus.
        if (gotFocus && useSystemKeyboard) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(valorEdit, InputMethodManager.SHOW_FORCED);
        }
    }

    private void onValorEditClick(View v) {
        if (useSystemKeyboard) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(valorEdit, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Chooses the preview from two flags: a pending concurso selects the game previews, and
     * SmartRed selects the Mago variants. The four branches cover every combination.
     */
    private void openPreview(View v) {
        Intent intent = null;
        boolean isMagoWithConcurso = betManager.isConcursoPending(tipoJogoId);
        boolean isMago = SportingApplication.getInstance().isSmartRed();
        if (isMagoWithConcurso && isMago) {
            intent = new Intent(ConcursoActivity.this, PreviewConcursoGameMagoActivity.class);
        } else if (isMagoWithConcurso && !isMago) {
            intent = new Intent(ConcursoActivity.this, PreviewConcursoGameActivity.class);
        } else if (!isMagoWithConcurso && isMago) {
            intent = new Intent(ConcursoActivity.this, PreviewMagoActivity.class);
        } else if (!isMagoWithConcurso && !isMago) {
            intent = new Intent(ConcursoActivity.this, PreviewActivity.class);
        }

        if (intent != null) {
            intent.putExtra("sntTipoJogo", this.tipoJogoId);
            startActivity(intent);
        }
    }

    private void onBackMagoClick(View view) {
        // Mago back clears the whole cart before closing.
        jalveDorView.clearCart();
        finish();
    }

    // Override Activity methods
    @Override
    public boolean onSupportNavigateUp() {
        Intent incomingIntent = getIntent();
        // When launched with an "acao" extra, up navigation opens InicioActivity instead of going
        // back.
        if (incomingIntent.getStringExtra("acao") != null) {
            Intent intent = new Intent(this, InicioActivity.class);
            startActivity(intent);
        } else {
            onBackPressed();
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // With bets in the cart, leaving needs confirmation through confirmAndGoHome.
        if (jalveDorView.getCartSize() > 0) {
            confirmAndGoHome();
        } else {
            super.onBackPressed();
        }
    }

    // Override Activity methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concurso);
        // Restricted brands let the window resize for the soft keyboard; others keep the layout
        // fixed.
        if (!SportingApplication.getInstance().isRestrictedBrand()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        createNavigation();
        betManager = new BetManager(this);
        cardContainer = findViewById(R.id.concurso_card_container);

        labelDezenas = findViewById(R.id.concurso_label_dezenas_selecionadas);
        dezenasSpinner = findViewById(R.id.concurso_spinner_dezenas);

        valorEdit = findViewById(R.id.concurso_edit_valor_cartela);
        possivelRetornoLabel = findViewById(R.id.concurso_label_possivel_retorno);

        limparButton = findViewById(R.id.concurso_button_limpar);
        adicionarButton = findViewById(R.id.concurso_button_adicionar);
        loteButton = findViewById(R.id.concurso_button_lote);
        surpresaButton = findViewById(R.id.concurso_button_surpresa);
        megaBolaContainer = findViewById(R.id.concurso_container_mega_bola);
        megaBolaSwitch = findViewById(R.id.concurso_mega_bola_switch);
        megaBolaLabel = findViewById(R.id.concurso_label_adicional_mega_bola);

        valorContainer = findViewById(R.id.concurso_spinner_valor_container);
        valorSpinner = findViewById(R.id.concurso_spinner_valor);

        surpresaSelected = false;

        try {
            // It may set tipoJogo from saved state as well as returning the id.
            tipoJogoId = readTipoJogo(savedInstanceState);

            // Only the game with id 7777 shows the mega bola controls.
            if (tipoJogoId == 7777L) {
                megaBolaVisible = true;
                megaBolaContainer.setVisibility(View.VISIBLE);
            }

            // A fresh start loads the game type and attaches its fixed sizes; a missing type
            // closes the screen.
            if (tipoJogo == null) {
                tipoJogo = betManager.findTipoJogo(tipoJogoId);
                if (tipoJogo == null) {
                    showToastMessage("Tipo de Jogo não configurado corretamente. Favor entrar em contato com suporte");
                    onBackPressed();
                    return;
                }
                tipoJogo.setLstTipoJogoTamanhoFixo(betManager.findTamanhosFixos(tipoJogo.getSntTipoJogo()));
            }

            if (SportingApplication.getInstance().isSmartRed()) {
                Button moreButton = findViewById(R.id.btn_more);
                moreButton.setVisibility(View.GONE);
            } else {
                setActionBarTitle("ME - " + tipoJogo.getVchNome());
            }
            // The size spinner gets its adapter before the card and the listeners read its
            // position.
            setupTamanhoSpinner();
            bingoCard = betManager.createNumberPad(ConcursoActivity.this, tipoJogo);
            addCardView(bingoCard, 0);

            if (savedInstanceState == null) {
                Intent incomingIntent = getIntent();
                // A fresh start empties the cart unless an "acao" extra came with the intent, then
                // takes a new pule number and sizes the card from the first size.
                if (incomingIntent.getStringExtra("acao") == null) {
                    jalveDorView.clearCart();
                }
                jalveDorView.setNumeroPule(betManager.nextPule());
                cardSize = Math.round(tipoJogo.getLstTipoJogoTamanhoFixo().get(0).getTnyTamanho() / tipoJogo.getTnyUnidade());
                selectedCount = 0;
            } else {
                // A restored start selects the saved size without animation and restores the stake
                // text, the limit and the numbers saved by onSaveInstanceState.
                int spinnerPosition = savedInstanceState.getInt("spinner_index");
                dezenasSpinner.setSelection(spinnerPosition, false);

                // This runs before the currency watcher is attached, so the saved text is not
                // reformatted.
                valorEdit.setText(savedInstanceState.getString("valor_aposta"));
                updateTotalPossivel();

                cardSize = Math.round(tipoJogo.getLstTipoJogoTamanhoFixo().get(spinnerPosition).getTnyTamanho() / tipoJogo.getTnyUnidade());
                bingoCard.setLimit(cardSize);

                ArrayList<String> lastNumbers = (ArrayList<String>) savedInstanceState.getSerializable("card_number");
                for (String n : lastNumbers) {
                    bingoCard.selectNumber(Integer.valueOf(n));
                }

                selectedCount = bingoCard.getSelectedNumbersCount();
                setSelectedLabel(selectedCount + "/" + cardSize);
            }

            setPuleLabelsVisibility(View.VISIBLE);
            setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
            updateTotal();
            setupListeners();

            // The watcher is attached after fixed-value setup and restore, so only the later
            // "0,00" on a fresh start passes through it.
            currencyWatcher = new CurrencyTextWatcher(valorEdit);
            if (betManager.hasFixedValue(tipoJogo)) {
                setupValorFixo();
            }
            valorEdit.addTextChangedListener(currencyWatcher);
            if (savedInstanceState == null) {
                setValorText("0,00");
            }
        } catch (Exception ex) {
            showToastMessage("Falha ao carregar concurso. " + ex.getMessage());
            this.onBackPressed();
        }

        setupKeyboard();
    }

    private void setupKeyboard() {
        numeroInput = findViewById(R.id.jogo_numero_input_number);
        usaTecladoSwitch = findViewById(R.id.usateclado_switch);
        keyContainer = findViewById(R.id.concurso_key_container);
        // The keypad starts hidden; the switch toggles it.
        keyContainer.setVisibility(View.GONE);
        concursoContainer = findViewById(R.id.concurso_container);
        concursoContainer.setVisibility(View.VISIBLE); // Sempre visivel quando iniciado
        // Only the first stored configuration row is read; without one, useSystemKeyboard keeps
        // its default.
        Configuracao configuracao = SportingApplication.getInstance().getDatabase().getConfiguracaoDao().queryBuilder().limit(1).unique();

        if (configuracao != null) {
            this.useSystemKeyboard = configuracao.getTipoTeclado() != 0 && configuracao.getTipoTeclado() != 1;
        }

        supresinhaButton = findViewById(R.id.concurso_key_bt_supresinha);
        supresinhaButton.setOnClickListener(this::onSurpresaClick);

        limparTeclaButton = findViewById(R.id.concurso_key_bt_limpar);
        limparTeclaButton.setOnClickListener(this::onLimparTeclaClick);

        usaTecladoSwitch.setOnClickListener(this::onUsaTecladoToggled);

        keyboardView = new KeyboardView(this, findViewById(R.id.concurso_key_container_inside));
        keyboardView.setOnKeyPressedEventListener(this::onKeyPressed);
    }

    private void setupValorFixo() {
        // With multiple fixed values, a spinner of multiples replaces the edit box; otherwise the
        // single fixed stake is shown in a locked edit box.
        if (tipoJogo.getBitPermiteMultiploValorFixo() == 1) {
            setupValorOptions(tipoJogo.getNumValorFixo());
            valorEdit.setVisibility(View.GONE);
            valorContainer.setVisibility(View.VISIBLE);
        } else {
            String formated = NumberFormat.getCurrencyInstance().format(tipoJogo.getNumValorFixo());
            setValorText(formated);
            valorEdit.setEnabled(false);
            valorEdit.setVisibility(View.VISIBLE);
            valorContainer.setVisibility(View.GONE);
        }
        updateTotalPossivel();
    }

    private void setupValorOptions(double valorFixo) {
        List<String> spinnerItemsList = new ArrayList<>();
        double valorMaximo = tipoJogo.getNumValorMaximoAposta();
        // With no set maximum (zero, or at least VALOR_MAX_DEFAULT), the ceiling becomes ten times
        // the fixed value.
        if (valorMaximo >= TipoJogo.VALOR_MAX_DEFAULT || valorMaximo == 0) {
            // Sem limite definido: usa dez vezes o valor fixo
            valorMaximo = valorFixo * 10d;
        }
        double total = 0;
        int multiplicador = 1;
        // Adds multiples of the fixed value until one reaches the ceiling; that multiple is still
        // added. Multiples below the minimum are skipped. Example: fixed 2 with ceiling 20 gives
        // 2, 4, up to 20.
        while (total < valorMaximo) {
            total = valorFixo * multiplicador++;
            if (total >= tipoJogo.getNumValorMinimoAposta()) {
                spinnerItemsList.add(ReceiptPrinter.formataDecimal(total, false));
            }
        }
        // Text size is 22, or 16 for restricted brands.
        int tamanho = 22;
        if (SportingApplication.getInstance().isRestrictedBrand()) {
            tamanho = 16;
        }
        SpinnerTextAdapter spinnerTextAdapter = new SpinnerTextAdapter(this, spinnerItemsList, 8, tamanho);
        valorSpinner.setAdapter(spinnerTextAdapter);
        valorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateTotalPossivel();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // Override Android methods
    @Override
    public void onResume() {
        super.onResume();

        // Fixed stakes are reapplied and listeners rewired on each resume.
        if (betManager.hasFixedValue(tipoJogo)) {
            setupValorFixo();
        }
        setupListeners();
        // SmartRed mode hides the cart view and the regular toolbar and shows the Mago toolbar
        // titled with the game name; otherwise the up arrow is red while the cart holds bets.
        if (SportingApplication.getInstance().isSmartRed()) {
            jalveDorView.setVisibility(View.GONE);
            findViewById(R.id.toolbarW).setVisibility(View.GONE);
            findViewById(R.id.toolbarMago).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_more_mago).setVisibility(View.GONE);
            Button back_mago = findViewById(R.id.back_mago);
            back_mago.setOnClickListener(this::onBackMagoClick);

            TextView titulo_tool = (TextView) findViewById(R.id.textViewTitle_mago);
            titulo_tool.setText(tipoJogo.getVchNome());
        } else {
            jalveDorView.setVisibility(View.VISIBLE);
            if (jalveDorView.getCartSize() > 0) {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_24px_red);
            } else
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_24px_white);
        }
        jalveDorView.updateLabel();
        updateTotal();

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the card numbers, the raw stake text, the size index and the whole TipoJogo as
        // JSON; onCreate and readTipoJogo read back exactly these keys.
        savedInstanceState.putSerializable("card_number", bingoCard.getSelectedNumbers());
        savedInstanceState.putString("valor_aposta", valorEdit.getText().toString());
        savedInstanceState.putInt("spinner_index", dezenasSpinner.getSelectedItemPosition());
        savedInstanceState.putString("tipoJogo", new Gson().toJson(tipoJogo));
    }


}
