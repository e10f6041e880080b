/*
 * Screen for building bets on a numbered card: the user picks numbers by tapping the card or
 * typing on an on-screen keypad, and ZenbezaPresenter turns the selection into bets for the cart
 * held by jalveDorView. onCreate must look up every view before calling presenter.initialize,
 * because the presenter fills the draw details back through the ZenbezaView setters and hands over
 * the card through addNumberPicker. Each card selection change redraws numeroInput as an
 * x-separated list. Keypad presses extend or trim that list, and confirmSelection either opens a
 * preview or asks the presenter to add a bet. The addRequested flag is shared by the surprise
 * buttons, the clear buttons, the keypad and confirmSelection.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.zenbeza;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.zenbeza.ZenbezaPresenter;
import app.zenbeza.ZenbezaPresenterImpl;
import app.zenbeza.ZenbezaView;
import app.bingo.card.BingoCard;
import app.cart.CartChangeListener;
import app.drawer.BaseDrawerActivity;
import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.jogo.PreviewJogoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.jogo.PreviewJogoMagoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.repeticao.RepeticaoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import keyboard.KeyboardView;

public class ZenbezaActivity extends BaseDrawerActivity implements ZenbezaView
{
    /**
     * Static, so the code is shared by every instance of this activity and read back through
     * getZenbezaCodigo.
     */
    public static String zenbezaCodigo;
    /**
     * Assigned only in addNumberPicker; onSaveInstanceState, onRestoreInstanceState, onKeyPressed
     * and confirmSelection all dereference it, so they rely on that call having happened.
     */
    private BingoCard card;
    private KeyboardView keyboard;
    private ZenbezaPresenter presenter;
    private TextView numeroInput;
    private Button limparButton;
    private Button surpresaButton;
    private Button keySurpresaButton;
    private Button keyClearButton;
    private Button loteButton;
    private Button adicionarButton;
    private RelativeLayout cardContainer;
    private LinearLayout cardContainerInside;
    private RelativeLayout keyContainer;
    private TextView numeroZenbezaView;
    private TextView premioView;
    private TextView inicioView;
    private TextView fimView;
    private TextView valorApostaView;
    private TextView dezenasView;
    private View switchView;
    /**
     * Set true by both surprise buttons, set false by both clear buttons, by each digit key and
     * after every confirmSelection; its value is what confirmSelection passes to
     * presenter.addAposta.
     */
    private boolean addRequested;
    private long tipoJogoId;

    @Override
    public void setDataHoraFimVenda(String dataHoraFimVend)
    {
        this.fimView.setText(dataHoraFimVend);
    }

    @Override
    public void setSelectionCounter(String text)
    {
        dezenasView.setText(text);
    }

    @Override
    public void setPremioAcumulado(String premioAcumulado)
    {
        this.premioView.setText(premioAcumulado);
    }

    @Override
    public void setDataHoraInicialVenda(String dataHoraInicialVenda)
    {
        this.inicioView.setText(dataHoraInicialVenda);
    }

    @Override
    public void setNumeroPule(long numeroPule)
    {
        jalveDorView.setNumeroPule(numeroPule);
    }

    @Override
    public void setTipoJogoId(long tipoJogoId)
    {
        this.tipoJogoId = tipoJogoId;
    }

    @Override
    public void setNumeroZenbeza(String numeroZenbeza)
    {
        this.numeroZenbezaView.setText(numeroZenbeza);
    }

    @Override
    public void setValorPule(String valorPule)
    {
        this.valorApostaView.setText(valorPule);
    }

    @Override
    public String getZenbezaCodigo()
    {
        return zenbezaCodigo;
    }

    @Override
    public void setCounterText(String label)
    {
        this.dezenasView.setText(label);
    }

    public void updateTotal()
    {
        // Called from onCreate, from onResume and from each cart-change callback, so the total
        // shown always follows the cart's grand total.
        setPuleValueOnUi(jalveDorView.getGrandTotal());
    }

    public void superFinish()
    {
        // Used by the back flow once the cart is empty or has just been cleared, so that finishing
        // skips the confirmation in onBackPressed.
        super.finish();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void showZenbezaInfo(Zenbeza zenbeza)
    {
        // Acts only when the cart has items: the presenter first updates those bets with the given
        // draw, then PreviewJogoActivity opens, whichever app variant is running.
        if (jalveDorView.getCartSize() > 0)
        {
            presenter.updateApostasWithZenbeza(zenbeza, jalveDorView.getCartItems());
            Intent i = new Intent(ZenbezaActivity.this, PreviewJogoActivity.class);
            startActivity(i);
        }
    }

    @Override
    public void addNumberPicker(BingoCard card, int marginTop)
    {
        // Every selection change on the card is redrawn through showNumbers with 5 digits, which
        // wraps the text every 15 characters.
        card.setOnCardSelectionChange(selectedElements ->
        {
            showNumbers(5, selectedElements);
        });
        cardContainerInside.addView(card);
        // Must follow addView, because the LinearLayout assigns the layout params there;
        // LinearLayout.LayoutParams extends MarginLayoutParams, so the cast holds.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) card.getLayoutParams();
        params.topMargin = marginTop;
        card.setLayoutParams(params);
        this.card = card;
    }

    @Override
    public boolean addApostaToList(Aposta aposta)
    {
        // The cart is refused at exactly 150 items, and this is the only add path here, so it
        // stops at 150; the false result tells the caller that the bet was not added.
        if (jalveDorView.getCartSize() == 150)
            return false;

        jalveDorView.addAposta(aposta);
        return true;
    }

    @Override
    public void showNoZenbezaMessage(String message)
    {
        // The screen closes right after the toast, because without a draw there is nothing to bet
        // on.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        this.finish();
    }

    @Override
    public boolean shouldShowZenbezaInfo()
    {
        String jogoDestino = this.getIntent().getStringExtra("acao");
        // True only when the "acao" extra is present and equals RepeticaoActivity.acaoZenbeza.
        return (jogoDestino != null && jogoDestino.equals(RepeticaoActivity.acaoZenbeza));
    }

    private static void onBackCancelled(DialogInterface dialog, int id)
    {
    }

    /**
     * The "Sim" answer discards every bet in the cart before closing.
     */
    private void onShowPreviewClicked(DialogInterface dialog, int id)
    {
        jalveDorView.clearCart();
        superFinish();
    }

    @Override
    public void onBackPressed()
    {
        // The confirmation appears only when the cart has bets; the dialog is not cancelable, so
        // the user must pick a button, and "Não" leaves the screen unchanged.
        if (jalveDorView.getCartItems().size() > 0)
        {
            android.support.v7.app.AlertDialog.Builder alertDialogBuilder =
                            new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);

            // set dialog message
            alertDialogBuilder.setTitle("Confirmação de operação");
            alertDialogBuilder.setMessage("Há apostas no carrinho, deseja voltar ?");
            alertDialogBuilder.setCancelable(false).setPositiveButton("Sim", (dialog, which) -> onShowPreviewClicked(dialog, which)).setNegativeButton("Não",
                            (dialog, which) -> onBackCancelled(dialog, which));

            // create alert dialog
            alertDialogBuilder.show();
        }
        else
        {
            superFinish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zenbeza);
        createNavigation();

        presenter = new ZenbezaPresenterImpl(this);

        cardContainer = (RelativeLayout) findViewById(R.id.zenbeza_card_container);
        cardContainerInside = (LinearLayout) findViewById(R.id.zenbeza_card_container_inside);
        keyContainer = (RelativeLayout) findViewById(R.id.zenbeza_key_container);
        numeroZenbezaView = (TextView) findViewById(R.id.zenbeza_numero_zenbeza);
        premioView = (TextView) findViewById(R.id.zenbeza_valor_acumulado);
        inicioView = (TextView) findViewById(R.id.zenbeza_inicio);
        fimView = (TextView) findViewById(R.id.zenbeza_fim);
        valorApostaView = (TextView) findViewById(R.id.zenbeza_valor_aposta);
        dezenasView = (TextView) findViewById(R.id.zenbeza_dezenas_selecionadas);
        numeroInput = (TextView) findViewById(R.id.jogo_numero_input_number);

        switchView = findViewById(R.id.zenbeza_switch);
        addRequested = false;
        switchView.setOnClickListener(v ->
        {
            // A checked switch means the keypad is shown; in portrait the card is hidden to make
            // room for it, while in landscape the card keeps its visibility and only the keypad
            // toggles.
            boolean keyboardShown = ((CompoundButton) v).isChecked();
            int orientation = getResources().getConfiguration().orientation;
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            {
                cardContainer.setVisibility(keyboardShown == true ? View.GONE : View.VISIBLE);
            }
            keyContainer.setVisibility(keyboardShown == true ? View.VISIBLE : View.GONE);
        });
        limparButton = (Button) findViewById(R.id.zenbeza_button_limpar);
        adicionarButton = (Button) findViewById(R.id.zenbeza_button_adicionar);
        loteButton = (Button) findViewById(R.id.zenbeza_button_lote);
        surpresaButton = (Button) findViewById(R.id.zenbeza_button_surpresa);

        keySurpresaButton = (Button) findViewById(R.id.zenbeza_key_bt_surpresa);
        keyClearButton = (Button) findViewById(R.id.zenbeza_key_bt_limpar);

        // The keypad draws its keys into the inner container; its key events are only wired later
        // in setupListeners.
        keyboard = new KeyboardView(this, (ViewGroup) findViewById(R.id.zenbeza_key_container_inside));

        // The ZenbezaView setters the presenter calls write to the fields above, so all views must
        // be looked up before this.
        presenter.initialize(this);
        this.setPuleLabelsVisibility(View.VISIBLE);

        // Shows the current pule number and total before the first onResume runs.
        this.setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
        updateTotal();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        // The key "selecionados" matches the one written in onSaveInstanceState; this needs card
        // to have been set already through addNumberPicker.
        ArrayList<String> selectedNumbers = savedInstanceState.getStringArrayList("selecionados");
        if (selectedNumbers != null)
            this.card.selectNumbers(selectedNumbers);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        updateTotal();

        // Listeners are registered again on every resume; setOnClickListener replaces the previous
        // listener rather than adding one.
        setupListeners();
        // callOnClick runs the listener without performClick, so the checked state is not toggled;
        // it only reapplies the panel visibility for the current orientation, for example after a
        // rotation.
        switchView.callOnClick();

        // In the smart-red variant, jalveDorView and the standard toolbar are hidden, and the
        // alternate toolbar is shown with its own back button and a fixed title.
        if (SportingApplication.getInstance().isSmartRed())
        {
            jalveDorView.setVisibility(View.GONE);
            findViewById(R.id.toolbarW).setVisibility(View.GONE);
            findViewById(R.id.toolbarMago).setVisibility(View.VISIBLE);

            findViewById(R.id.btn_more_mago).setVisibility(View.GONE);

            Button backButton = findViewById(R.id.back_mago);
            backButton.setOnClickListener(view ->
            {
                onBackButtonClicked(view);
            });

            TextView titleView = findViewById(R.id.textViewTitle_mago);
            titleView.setText("Bolão");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Saves the card's current selection so that onRestoreInstanceState can reselect it after
        // recreation.
        outState.putStringArrayList("selecionados", card.selectedNumbers);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onApostaSucceeded()
    {
        showToastMessage("Aposta adicionada ao carrinho");

        // In the smart-red variant, each successful add jumps straight to the mago preview,
        // because jalveDorView is hidden there.
        if (SportingApplication.getInstance().isSmartRed() && jalveDorView.getCartSize() > 0)
        {
            Intent i = new Intent(this, PreviewJogoMagoActivity.class);
            startActivity(i);
        }
    }

    private void setupListeners()
    {
        //
        // BTN_OPEN_PREVIEW
        //
        jalveDorView.setOnClickListener(this::openPreviewClicked);
        // Each cart add, removal or clear refreshes the total shown on screen.
        jalveDorView.setOnCartChangedListener(new CartChangeListener()
        {
            @Override
            public void onItemRemoved()
            {
                updateTotal();
            }

            @Override
            public void onCartCleared()
            {
                updateTotal();
            }

            @Override
            public void onItemAdded()
            {
                updateTotal();
            }
        });

        this.surpresaButton.setOnClickListener(this::onSurpresaClicked);
        this.keySurpresaButton.setOnClickListener(this::onKeySurpresaClicked);
        this.keyClearButton.setOnClickListener(this::onKeyLimparClicked);
        this.keyboard.setOnKeyPressedEventListener(this::onKeyPressed);
        this.limparButton.setOnClickListener(this::onLimparClicked);
        this.adicionarButton.setOnClickListener(this::onAdicionarClicked);
        this.loteButton.setOnClickListener(this::showLoteDialog);
    }

    private void openPreviewClicked(View v)
    {
        openPreview();
    }

    // DEPENDENDO DA APP, DEVE ABRIR A ACTIVITY DE PREVIEW MAGO
    private void openPreview()
    {
        SportingApplication application = SportingApplication.getInstance();
        // The preview class depends only on isSmartRed, so the keypad OK and the jalveDorView
        // click lead to the same screen.
        Intent intent = application.isSmartRed() ? new Intent(this, PreviewJogoMagoActivity.class) :
                        new Intent(this, PreviewJogoActivity.class);
        startActivity(intent);
    }

    private void onAdicionarClicked(View view)
    {
        confirmSelection();
    }

    private void onLimparClicked(View view)
    {
        this.presenter.clearSelection();
        this.addRequested = false;
    }

    private void onKeyPressed(CharSequence text)
    {
        try
        {
            // "." is ignored, and "OK" confirms like the add button; "-1" (delete) leaves
            // addRequested as it is, while every other key, a digit, clears it.
            if (text.toString().equals(".")) return;
            if (text.toString().equals("OK"))
            {
                confirmSelection();
                return;
            }
            else if (text.toString().equals("OK") || text.toString().equals("-1"))
            {
                // NAO FAZ NADA
            }
            else
            {
                this.addRequested = false;
            }

            String selected = numeroInput.getText().toString();
            // Pega o número que sendo selecionado
            int indexStart = selected.lastIndexOf("x") == -1 ? 0 : selected.lastIndexOf("x") + 1;
            String currentNumberString = selected.substring(indexStart);
            // Começa a selecionar
            if (Integer.parseInt(text.toString()) == -1) // apagando
            {
                // Não está selecionando nenhum número, mas o usuário
                // quer deletar o último selecionado
                if (currentNumberString.isEmpty())
                    return;

                // Vai ter que ser tirado um "x", pois os números têm 1 algarismo
                if (currentNumberString.length() < 2)
                {
                    // Removes the lone digit and the x before it: for "12x3" (length 4) the cut is
                    // at 2, leaving "12"; for a single "3" the cut is at 0, leaving an empty
                    // string.
                    int lastXIndex = selected.length() == 1 ? 0 : selected.length() - 2;
                    String newString = selected.substring(0, lastXIndex);
                    if (newString.length() != 0 && newString.charAt(newString.length() - 1) == 'x')
                    {
                        newString = newString.substring(0, newString.length() - 2);
                    }
                    numeroInput.setText(newString);
                }
                else // O número tem 2 algarismos, mas não tem "x", apenas
                // desmarca os dados antes e redesenha, e joga o
                // resto no text
                {
                    // A two-digit number has already been selected on the card, so the card is
                    // reset and refilled from its list minus the last entry; this removes one
                    // occurrence even when that number repeats earlier.
                    ArrayList<String> primeiraParte = new ArrayList<>(card.getSelectedNumbers());
                    primeiraParte.remove(primeiraParte.size() - 1);
                    card.reset();
                    for (String e : primeiraParte)
                    {
                        card.selectNumber(Integer.parseInt(e));
                    }
                }
            }
            else
            // É um número apertado
            {
                if (currentNumberString.isEmpty())
                {
                    // The whole text is replaced by this first digit of a new number.
                    numeroInput.setText(text);
                }
                else if (currentNumberString.length() < 2)
                {
                    // The second digit completes the number, so "1" followed by "7" gives 17; the
                    // repeat limit is taken from the card and forced up to at least 1.
                    int parseInt = Integer.parseInt(currentNumberString + text);
                    long maxRepeats = card.getMaxRepeatCount();
                    if (maxRepeats <= 0)
                        maxRepeats = 1;

                    // The number is refused once it occurs maxRepeats times. For example, with
                    // maxRepeats 3 and 17 already picked three times, the toast reads "Limite de 2
                    // repetições" and the input is rebuilt from the card, which drops the pending
                    // digit.
                    if (card.countOccurrences(parseInt) == maxRepeats)
                    {
                        showToastMessage(String.format(Locale.US, "Limite de %d repetições alcançado",
                                        maxRepeats - 1));

                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < card.getSelectedNumbers().size(); i++)
                        {
                            String element = card.getSelectedNumbers().get(i);
                            sb.append(element);
                            if (i + 1 != card.getSelectedNumbers().size())
                                sb.append("x");
                        }
                        numeroInput.setText(sb.toString());
                    }
                    else
                    {
                        card.selectNumber(parseInt);
                    }
                }
                else
                {
                    // The current number is complete, so this digit starts the next one after an
                    // "x" ("17" plus "4" gives "17x4"), unless the card already holds its limit.
                    if (card.getSelectedNumbers().size() == card.getLimit()) return;
                    numeroInput.setText(selected + "x" + text);
                }
            }

        }
        catch (Exception ex)
        {
            // Every failure in key handling, including a NumberFormatException from a non-numeric
            // key, is reported through showError2 instead of crashing.
            showError2(ex.getMessage());
        }
    }

    private void confirmSelection()
    {
        List<String> selectedNumbers = card.getSelectedNumbers();
        // With no numbers selected but bets in the cart, confirming opens the preview; otherwise
        // the presenter adds a bet with the current flag, and the flag is reset so that a later
        // confirm starts from false.
        if (selectedNumbers.size() == 0 && jalveDorView.getCartItems().size() > 0)
            openPreview(); // abre o preview SE tiver números adicionados
        else // ou seja, vai adicionar o número selecionado só ao clicar em
        // adicionar OU caso não tenha números no carrinho, mas
        // selecionou o número
        {
            presenter.addAposta(addRequested);
            addRequested = false;
        }
    }

    private void onSurpresaClicked(View view)
    {
        // The flag is set before the auto-fill, so the next confirmSelection passes true to
        // addAposta unless a digit key or a clear button resets it first.
        this.addRequested = true;
        this.presenter.autoFillNumbers();
    }

    private void onKeySurpresaClicked(View view)
    {
        this.addRequested = true;
        this.presenter.autoFillNumbers();
    }

    private void onKeyLimparClicked(View view)
    {
        this.presenter.clearSelection();
        this.addRequested = false;
    }

    private void showLoteDialog(View view)
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogLayout = inflater.inflate(R.layout.dialog_zenbeza_lote, null);
        dialogLayout.setBackgroundResource(R.drawable.style_dialog_lote);

        NumberPicker numberPicker = dialogLayout.findViewById(R.id.zenbeza_lote_numberpicker_quantidade);
        // The quantity of bets to generate ranges from 2 to 99, and the wheel wraps between those
        // ends.
        numberPicker.setMinValue(2);
        numberPicker.setMaxValue(99);
        numberPicker.setWrapSelectorWheel(true);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        dialogBuilder.setView(dialogLayout);
        dialogBuilder.setTitle("Lote");

        dialogBuilder.setCancelable(false).setPositiveButton("OK",
                        (dialog, which) -> onLoteConfirmed(numberPicker, dialog, which))
                        .setNegativeButton("CANCELAR",
                                        (dialog, which) -> onLoteCancelled(numberPicker, dialog, which));

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        // getButton returns the buttons only after the dialog has been shown, so the colours are
        // applied after show.
        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setTextColor(getResources().getColor(R.color.colorButtonConcursoSelecionado));

        Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancelButton.setTextColor(getResources().getColor(R.color.colorButtonConcursoSelecionado));
    }

    private void onBackButtonClicked(View v)
    {
        finish();
    }

    private static void onLoteCancelled(NumberPicker picker, DialogInterface dialog, int which)
    {
        picker.setValue(1);
        dialog.dismiss();
    }

    private void onLoteConfirmed(NumberPicker picker, DialogInterface dialog, int which)
    {
        int value = picker.getValue();
        // The chosen quantity is passed to the presenter before the picker is reset and the dialog
        // closed.
        presenter.generateApostas(value);
        picker.setValue(1);
        dialog.dismiss();
    }

    private void showNumbers(int digits, List<String> selectedNumbers)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedNumbers.size(); i++)
        {
            String number = selectedNumbers.get(i);
            sb.append(number);
            if (i + 1 != selectedNumbers.size())
                sb.append("x");
            if (i > 0)
            {
                // Counts the characters without newlines and breaks the line whenever that count
                // is a multiple of digits*3 (15 for 5). With two-character numbers,
                // "01x02x03x04x05x" reaches 15, so five numbers fit on each line.
                int numerosNaLinha = sb.toString().replace("\n", "").length() % (digits * 3);
                if (numerosNaLinha == 0)
                    sb.append("\n");
            }
        }

        numeroInput.setText(sb.toString());
    }
}
