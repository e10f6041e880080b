/*
 * Collects the prize entries of a bet and sends the finished bet to the cart screen. The static
 * aposta must be set before launch, because onCreate hands it to a BetFormImpl presenter that
 * validates ranges, stores each prize and reports whether the bet is ready. onCreate then wires
 * the views in init, fills any fixed fields in restorePremioFields and builds the suggestion grid,
 * in that order. A prize is entered either by typing a start number, an end number and a value, or
 * by checking suggested prizes; savePremios turns either input into PremioValor objects through
 * buildPremio. The value field can also be stepped by buttons that repeat while held, driven by
 * one shared Handler and one repeating flag.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.jogo.premio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.selection.SelectableAdapter;
import app.printing.MagoToolbarActivity;
import app.betting7.BetContext;
import app.betting7.BetForm;
import app.betting7.BetFormImpl;
import app.ui.click.SafeClickListener;
import app.betting3.ListFunctions;
import app.betting3.PrizeCalculator;
import selector.ItemSelectedListener;
import app.text.CurrencyTextWatcher;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.carrinho.MagoCarrinhoActivity;

import com.roughike.swipeselector.SwipeItem;
import com.roughike.swipeselector.SwipeSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the BetContext for its presenter: getBitFlag reports the calculation type picked in the
 * swipe selector.
 */
public class MagoPremioActivity extends MagoToolbarActivity implements BetContext
{
    private Button add010Button;
    private CheckBox premioSwitch;
    private LinearLayout manualContainer;
    private ScrollView suggestionScroll;
    private LinearLayout valueButtonsContainer;
    private Button minus010Button, add1Button;
    private Button transmitButton, addButton;
    private EditText premiacaoLabel, valorEdit, doEdit, aoEdit;
    private SwipeSelector calcTypeSelector;
    private RecyclerView suggestionList;

    private BetForm presenter;
    /**
     * Shared by both range watchers. It is set when the start or end field reaches the presenter's
     * digit limit and read in afterTextChanged, where only the start field's watcher moves focus
     * to the end field.
     */
    boolean focusNextPending = false;

    /**
     * Bet being edited, read by onCreate and setupCalcTypeItems; it has to be assigned before this
     * activity starts.
     */
    public static Aposta aposta;
    /**
     * Created with the activity on the main thread. It runs the hold-to-repeat steps of both 0,10
     * buttons, and onDestroy drops whatever it still has queued.
     */
    private Handler handler = new Handler();
    /**
     * True between ACTION_DOWN and ACTION_UP/CANCEL on either 0,10 button; a queued repeater
     * reposts itself only while this stays true.
     */
    private boolean repeating = false;

    /**
     * Adds the prizes on screen to the bet, shows the first error message and stops there. Checked
     * suggestions take precedence over the manual fields: each one is rebuilt from the first and
     * last number in its prize list. With no suggestion checked, the typed start and end are used.
     */
    private void savePremios()
    {
        // The value is required in both modes; buildPremio parses it, so an empty field has to be
        // stopped here.
        if(valorEdit.getText().length() <= 0)
        {
            showError("Valor não informado");
            return;
        }

        PremioAdapter adapter = (PremioAdapter) suggestionList.getAdapter();
        String temp = "";
        // getPremioValues returns only checked items, so an adapter with nothing checked falls
        // through to the manual branch.
        if (adapter != null && adapter.getPremioValues().size() > 0)
        {
            // The first pass sends each checked suggestion with isSuggestion true and stops at the
            // first non-empty message. For example, with three checked and the second rejected,
            // the third is never sent and the message is shown below.
            for (PremioValor premio : adapter.getPremioValues())
            {
                temp = buildPremio(premio.getListaPremios().get(0), premio.getListaPremios().get(premio.getListaPremios().size() - 1), true);
                if(temp.length() > 0)
                    break;
            }

            // Only when every suggestion came back empty does a second pass resend each one with
            // isSuggestion false. Its results are not read, so temp stays empty and the save
            // continues.
            if(temp.length() == 0)
            {
                for (PremioValor premio : adapter.getPremioValues())
                {
                    buildPremio(premio.getListaPremios().get(0), premio.getListaPremios().get(premio.getListaPremios().size() - 1), false);
                }
            }
        }
        else
        {
            if (!(doEdit.getText().length() > 0 && aoEdit.getText().length() > 0))
            {
                showError("Premiação não informada");
                return;
            }

            // Text equal to "0" in either field is refused before parsing; a blank field was
            // already refused above.
            if (doEdit.getText().toString().equals("0") || aoEdit.getText().toString().equals("0"))
            {
                showError("Premiação não pode ter valor zero");
                return;
            }

            // The numbers reach buildPremio as typed; its own check rejects an end below the
            // start.
            int doPremio = Integer.parseInt(doEdit.getText().toString());
            int aoPremio = Integer.parseInt(aoEdit.getText().toString());

            temp = buildPremio(doPremio, aoPremio, false);
        }

        // Any non-empty string from buildPremio is an error text for the user, and nothing below
        // it runs.
        if(temp.length() > 0)
        {
            showError(temp);
            return;
        }

        // A game with exactly one fixed prize needs no more entries, so the bet goes to the cart;
        // otherwise the form is cleared for the next prize number.
        if(presenter.isFixedPrizeGame() && presenter.getFixedPrizes().size() == 1) {
            goToCart();
        } else {
            resetPremiacao();
        }
    }

    /**
     * Handles Enter/Done on the value field. With all three fields empty and at least one prize
     * already on the bet, it skips saving and goes to the cart; otherwise it saves what is on
     * screen.
     */
    private void confirmPremio()
    {
        if (valorEdit.getText().length() == 0
                && aoEdit.getText().toString().length() == 0
                && doEdit.getText().toString().length() == 0
                && presenter.getBet().getLstPremioValor().size() > 0)
        {
            goToCart();
            return;
        }
        savePremios();
        // The calculation type is locked only once the bet holds at least one prize.
        if (presenter.getBet().getLstPremioValor().size() > 0)
            calcTypeSelector.setEnabled(false);
    }

    /**
     * Two-column grid of suggested prizes. Each row wraps a PremioValor with its own checked flag,
     * and getPremioValues returns only the checked ones.
     */
    private class PremioAdapter extends SelectableAdapter<PremioAdapter.PremioViewHolder>
    {
        private List<PremioItem> items;
        /**
         * Filled on every bind, in bind order; selectAllSuggestions walks this list.
         */
        private List<CheckedTextView> checkViews;

        public PremioAdapter(List<PremioValor> premios)
        {
            items = ListFunctions.map(premios, this::toItem);
            this.checkViews = new ArrayList<>();
        }

        /**
         * Sets each collected view checked and then fires its click listener, so the view holder's
         * style and item.checked update through the same path as a tap.
         */
        public void selectAllSuggestions()
        {
            for (CheckedTextView check : checkViews)
            {
                check.setChecked(true);
                check.performClick();
            }
        }

        @Override
        public void onBindViewHolder(PremioAdapter.PremioViewHolder viewholder, int index)
        {
            viewholder.bind(items.get(index));
            checkViews.add(viewholder.checkText);
        }

        @Override
        public PremioAdapter.PremioViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            PremioAdapter.PremioViewHolder newView =
                    new PremioAdapter.PremioViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.mago_premio_row, parent, false));
            return newView;
        }

        private PremioItem toItem(PremioValor premio) {
            return new PremioItem(premio);
        }

        public List<PremioValor> getPremioValues()
        {
            // Keeps the items whose checked flag is set and maps them back to their PremioValor,
            // preserving list order.
            return ListFunctions.filterMap(items, PremioItem::isChecked, PremioItem::getPremioValor);
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        private class PremioItem
        {
            /**
             * Starts false and is changed only by the view holder's click listener.
             */
            private boolean checked = false;
            private PremioValor premioValor;

            public PremioItem(PremioValor premioValor)
            {
                this.premioValor = premioValor;
            }

            public PremioValor getPremioValor() {
                return premioValor;
            }

            public boolean isChecked() {
                return checked;
            }
        }

        public class PremioViewHolder extends RecyclerView.ViewHolder
        {
            private final CheckedTextView checkText;
            private MagoPremioActivity.PremioAdapter.PremioItem item;

            public PremioViewHolder(View itemView)
            {
                super(itemView);
                checkText = (CheckedTextView) itemView.findViewById(R.id.mago_premio_check);
                // Clicks before bind have no item to update and are ignored. After
                // applyCheckedStyle runs, the view's checked state is copied into the item, and an
                // unchecked view gets the rbtn_selector background back.
                checkText.setOnClickListener(view -> {
                    if (this.item == null) return;
                    applyCheckedStyle(itemView.getContext(), (CheckedTextView) view);
                    item.checked = ((CheckedTextView) view).isChecked();
                    if(!item.checked)
                        ((CheckedTextView) view).setBackgroundResource(R.drawable.rbtn_selector);
                });
            }

            public void bind(MagoPremioActivity.PremioAdapter.PremioItem item)
            {
                this.item = item;
                // Shows the prize's display text; the check state of the reused view is not set
                // here.
                checkText.setText(item.premioValor.getPremioVisualizacao());
            }
        }
    }

    /**
     * Adds delta to the value field and writes it back with two decimals and a comma. Parsing
     * strips the currency mark, thousands dots and leading blanks: "R$ 1.234,50" becomes
     * "1234.50", so +0.10 gives "1234,60". Text that does not parse counts as 0, and results below
     * zero are clamped, so "0,05" minus 0.10 shows "0,00".
     */
    private void adjustValue(double delta)
    {
        String currentValueStr = valorEdit.getText().toString()
                .replace("R$", "") // Remove "R$"
                .replace(".", "") // Remove pontos como separadores de milhares
                .replace(",", ".") // Substitui a vírgula por ponto para parsing
                .replaceAll("^[\\s\\u00A0]*", ""); // Remove espaços iniciais em branco
        double currentValue = 0;

        try
        {
            currentValue = !currentValueStr.isEmpty() ? Double.parseDouble(currentValueStr) : 0.0;
        }
        catch (NumberFormatException e)
        {
            currentValue = 0.0;
        }

        currentValue += delta;
        currentValue = currentValue < 0 ? 0 : currentValue;

        // Formatar o novo valor de volta para o EditText
        String formattedValue = String.format(Locale.getDefault(), "%.2f", currentValue).replace('.', ',');
        // setText runs the text watchers attached in init, including the CurrencyTextWatcher,
        // before the cursor is moved.
        valorEdit.setText(formattedValue);

        // Definir o cursor para o final do texto
        valorEdit.setSelection(valorEdit.getText().length());
    }

    // Oculta os botões de ajuste de valor e ativa o EditText para entrada de texto
    private void hideValueButtons(boolean enableInput)
    {
        valueButtonsContainer.setVisibility(View.GONE); // Oculta os botões de ajuste de valor
        valorEdit.setFocusable(true); // Habilita o foco do EditText
        valorEdit.setFocusableInTouchMode(true); // Permite edição do EditText
        valorEdit.setClickable(true); // Permite cliques no EditText
    }

    /**
     * Fills the calculation type selector. Item values are "0" for multiplication and "1" for
     * division, which getBitFlag parses back. Division-only games get one item. In rateio mode 1
     * with no fixed value, both are offered, defaulting to division when the game's default type
     * is nonzero. A zero default or any fixed value gives only multiplication, and everything else
     * gives only division; for example, rateio mode 0 with default 1 and no fixed value shows
     * division alone.
     */
    private void setupCalcTypeItems()
    {
        TipoJogo jogo = aposta.getTipoJogo();
        if(jogo.getBitPermiteApenasT() == 1L)
        {
            calcTypeSelector.setItems(new SwipeItem("1", "Divisão", "Tipo de cálculo divisão"));
        } else if(presenter.getRateioMode() == 1 && jogo.getNumValorFixo() == 0) {
            calcTypeSelector.setItems(
                    new SwipeItem("0", "Multiplicação", "Tipo de cálculo multiplicação"),
                    new SwipeItem("1", "Divisão", "Tipo de cálculo divisão")
            );
            if(jogo.getTnyTipoRateioPadrao() != 0)
                calcTypeSelector.selectItemAt(1);
        } else if(jogo.getTnyTipoRateioPadrao() == 0 || jogo.getNumValorFixo() > 0) {
            calcTypeSelector.setItems(
                new SwipeItem("0", "Multiplicação", "Tipo de cálculo multiplicação")
            );
        } else {
            calcTypeSelector.setItems(
                    new SwipeItem("1", "Divisão", "Tipo de cálculo divisão")
            );
        }
    }

    /**
     * Exibir ou ocultar o modo manual (EditTexts + botões) e o modo sugestão (lista)
     */
    private void setManualMode(boolean isManual, boolean forced)
    {
        // forced means the mode is imposed by the game, so the switch is hidden and cannot undo
        // it.
        premioSwitch.setVisibility(forced ? View.GONE : View.VISIBLE);
        if (isManual)
        {
            manualContainer.setVisibility(View.VISIBLE);
            suggestionScroll.setVisibility(View.GONE);
            // Runs the adapter's check pass before manual entry takes over; when no adapter is set
            // yet, as during restorePremioFields, this does nothing.
            clearSuggestionChecks();
            doEdit.requestFocus();
        }
        else
        {
            // clearFields runs while the manual container may still be visible and can focus
            // doEdit, so the clearFocus calls below must come after it.
            clearFields();

            doEdit.clearFocus();
            aoEdit.clearFocus();
            valorEdit.clearFocus();
            manualContainer.setVisibility(View.GONE);

            suggestionScroll.setVisibility(View.VISIBLE);
            // Habilita o RecyclerView para scroll e foco
            suggestionList.requestFocus();
            suggestionList.setFocusable(true);
            suggestionList.setFocusableInTouchMode(true);

            // Oculta o teclado
            forceHideKeyboard();
        }
    }

    private void goToCart()
    {
        // Does nothing unless the presenter reports the bet ready. Otherwise the bet is added to
        // the inherited cart, the cart screen opens and this activity finishes.
        if (presenter.isBetReady())
        {
            cart.addAposta(presenter.getBet());
            startActivityForResult(new Intent(MagoPremioActivity.this, MagoCarrinhoActivity.class), 0);
            finish();
        }
    }

    /**
     * Prefills the form from the game's rules. A game with exactly one fixed prize fills start and
     * end from the first and last numbers of that prize, locks both fields and forces manual mode.
     * Otherwise, with no suggestions available, the start field gets focus and the keyboard is
     * requested 50 ms later by a posted runnable, which runs after onCreate has returned.
     */
    private void restorePremioFields()
    {
        // The keyboard is opened only when the presenter offers no suggested prizes.
        boolean canOpenKeyboard = presenter.getAvailablePrizes().size() == 0;

        if(presenter.isFixedPrizeGame()) {
            if(presenter.getFixedPrizes().size() == 1) {
                PremioValor fixedPrize = presenter.getFixedPrizes().get(0);
                doEdit.setText(String.valueOf(fixedPrize.getListaPremios().get(0)));
                doEdit.setEnabled(false);
                aoEdit.setText(String.valueOf(fixedPrize.getListaPremios().get(fixedPrize.getListaPremios().size() - 1)));
                aoEdit.setEnabled(false);
                setManualMode(true, true);
            } else if(canOpenKeyboard) {
                doEdit.setFocusable(true);
                doEdit.setFocusableInTouchMode(true);
                doEdit.requestFocus();
                
                // Solicita a abertura do teclado
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard();
                    }
                }, 50);
            }
        } else if(canOpenKeyboard) {
            doEdit.setFocusable(true);
            doEdit.setFocusableInTouchMode(true);
            doEdit.requestFocus();
            
            // Solicita a abertura do teclado
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard();
                }
            }, 50);
        }

        // A fixed value is shown and locked, and clearFields keeps it when the form is reset.
        if(presenter.hasFixedValue()) {
            valorEdit.setText(presenter.getFixedValueText());
            valorEdit.setEnabled(false);
        }
    }

    /**
     * Builds the grid adapter from the available prizes and installs it in a two-column grid. No
     * suggestions, or a fixed value, forces manual mode with the switch hidden. This runs after
     * restorePremioFields, so any setManualMode call made there found no adapter yet.
     */
    private void setupSuggestionList()
    {
        List<PremioValor> premios = presenter.getAvailablePrizes();
        PremioAdapter adapter = new PremioAdapter(premios);
        if(premios.size() <= 0 || presenter.hasFixedValue())
            setManualMode(true, true);

        suggestionList.setLayoutManager(new GridLayoutManager(MagoPremioActivity.this, 2));
        suggestionList.setAdapter(adapter);
        // After this call the step buttons are gone and the value field accepts typing.
        hideValueButtons(premios.size() > 0);
    }

    /**
     * Builds one PremioValor covering every prize number from doPremio to aoPremio and passes it
     * to the presenter, returning its message; callers treat an empty string as success. For 2 and
     * 5, the display text is "2.5", the list is [2, 3, 4, 5] and the count is 4. An end below the
     * start returns an error before anything is built.
     */
    private String buildPremio(int doPremio, int aoPremio, boolean isSuggestion)
    {
        if (aoPremio < doPremio)
            return "Premio inicial deve ser menor que o final";
        String viewPremio = String.format("%s.%s", doPremio, aoPremio);
        PremioValor premioValor = new PremioValor();
        premioValor.setPremio(viewPremio);

        List<Integer> listaPremios = new ArrayList<>();
        int p = doPremio;

        while (p <= aoPremio)
        {
            listaPremios.add(p);
            p++;
        }
        premioValor.setListaPremios(listaPremios);
        premioValor.setQtdPremios(listaPremios.size());

        // Same cleanup as adjustValue, but with no fallback: text that does not parse throws
        // NumberFormatException.
        Double valor = Double.parseDouble(valorEdit.getText().toString()
                .replace("R$", "") // Remove "R$"
                .replace(".", "") // Remove pontos como separadores de milhares
                .replace(",", ".") // Substitui a vírgula por ponto para parsing
                .replaceAll("^[\\s\\u00A0]*", "")); // Remove espaços iniciais em branco

        premioValor.setValor(valor);

        // isT is true when the selector stands on the division item (value 1); the presenter also
        // receives the cart's current grand total.
        boolean isT = this.getBitFlag() == 1L;
        return presenter.addPrize(premioValor, isT, MagoPremioActivity.cart.getGrandTotal(), isSuggestion);
    }

    /**
     * Empties start and end, keeps the value when the game fixes it, refocuses the start field
     * only in manual mode, and runs the suggestion check pass.
     */
    private void clearFields() {
        doEdit.setText("");
        aoEdit.setText("");
        if(!presenter.hasFixedValue())
            valorEdit.setText("");

        if(manualContainer.getVisibility() == View.VISIBLE)
            doEdit.requestFocus();
        clearSuggestionChecks();
    }

    private void clearSuggestionChecks()
    {
        // The adapter is null until setupSuggestionList runs, which is after restorePremioFields
        // may already have switched modes.
        if(suggestionList.getAdapter() != null)
            ((PremioAdapter) suggestionList.getAdapter()).selectAllSuggestions();
    }

    private void resetPremiacao() {
        clearFields();
        // The label shows the presenter's next prize id, the same text init writes on first setup.
        premiacaoLabel.setText("Premiação " + presenter.getNextPrizeId());
    }

    private void init()
    {
        suggestionList = (RecyclerView) findViewById(R.id.lstSugestaoPremios);
        premiacaoLabel = (EditText) findViewById(R.id.mago_edtPremiacao);
        valorEdit = (EditText) findViewById(R.id.mago_edtValorPremio);
        doEdit = (EditText) findViewById(R.id.mago_edtDoPremio);
        aoEdit = (EditText) findViewById(R.id.mago_edtAoPremio);
        transmitButton = (Button) findViewById(R.id.mago_btnTransmitir);
        addButton = (Button) findViewById(R.id.mago_btnAdd);
        premioSwitch = (CheckBox) findViewById(R.id.mago_switch_premio);
        manualContainer = (LinearLayout) findViewById(R.id.mago_container_premio_manual);
        suggestionScroll = (ScrollView) findViewById(R.id.mago_container_premio_sugestao);
        valueButtonsContainer = (LinearLayout) findViewById(R.id.mago_container_botoes_valor);

        calcTypeSelector = (SwipeSelector) findViewById(R.id.mago_swipeSelector);
        // Once the bet holds a prize, any swipe is pushed back to the index given by the bet's
        // bitT, so the calculation type cannot change mid-bet even before confirmPremio disables
        // the selector. With no prizes, the swipe stands.
        calcTypeSelector.setOnItemSelectedListener(new ItemSelectedListener() {
            @Override
            public void onItemSelected(SwipeItem item) {
                if(presenter.getBet().getLstPremioValor().size() > 0)
                    calcTypeSelector.selectItemAt((int) presenter.getBet().getBitT());
            }
        });
        // The presenter is already built by onCreate, which matters because setupCalcTypeItems
        // reads its rateio mode.
        setupCalcTypeItems();

        valorEdit.addTextChangedListener(new CurrencyTextWatcher(valorEdit));

        premiacaoLabel.setText("Premiação " + presenter.getNextPrizeId());
        // Add saves and stays on this screen unless the single-fixed-prize case sends it to the
        // cart; transmit goes to the cart with whatever the bet already holds.
        addButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                savePremios();
            }
        });
        transmitButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                goToCart();
            }
        });

        // isChangingOrEditing marks the change caused by this watcher's own setText(""), so that
        // pass returns early instead of validating the emptied text.
        doEdit.addTextChangedListener(new TextWatcher() {
            boolean isChangingOrEditing;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(isChangingOrEditing) {
                    isChangingOrEditing = false;
                    return;
                }

                // The presenter judges the typed start against the current end; a rejected entry
                // empties the field and cancels any pending focus jump. When the start reaches the
                // presenter's digit limit, the jump is armed: with a limit of 2, typing "1" then
                // "7" arms it on the second digit, and afterTextChanged moves focus to the end
                // field.
                if(!presenter.isPrizeRangeValid(s.toString(), aoEdit.getText().toString())) {
                    isChangingOrEditing = true;
                    doEdit.setText("");
                    doEdit.setSelection(doEdit.getText().length());
                    focusNextPending = false;
                }
                else if(doEdit.getText().length() == presenter.getMaxPrizeDigits() && !doEdit.getText().equals("")) {
                    aoEdit.setSelection(0);
                    focusNextPending = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && !s.equals("")) {
                    if (focusNextPending) {
                        focusNextPending = false;
                        aoEdit.requestFocus();
                    }
                }
            }
        });

        // Mirrors the start field's watcher, checking the start against the typed end, but its
        // afterTextChanged only disarms the pending jump and moves focus nowhere.
        aoEdit.addTextChangedListener(new TextWatcher() {
            boolean isChangingOrEditing;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(isChangingOrEditing) {
                    isChangingOrEditing = false;
                    return;
                }

                if(!presenter.isPrizeRangeValid(doEdit.getText().toString(), s.toString())) {
                    isChangingOrEditing = true;
                    aoEdit.setText("");
                    aoEdit.setSelection(aoEdit.getText().length());
                    focusNextPending = false;
                }
                else if(aoEdit.getText().length() == presenter.getMaxPrizeDigits() && !aoEdit.getText().equals("")) {
                    aoEdit.setSelection(0);
                    focusNextPending = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && !s.equals("")) {
                    if (focusNextPending) {
                        focusNextPending = false;
                    }
                }
            }
        });

        // Enter from a hardware key or the Done action confirms the prize. isHandled ignores
        // further events until PrizeCalculator.runDelayed, given maxPrizeLimit, calls
        // resetHandled, so repeated events in that window confirm only once.
        valorEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean isDefaultBtn = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                if ((isDefaultBtn) || actionId == EditorInfo.IME_ACTION_DONE)
                {
                    if (!isHandled) {
                        isHandled = true;
                        confirmPremio();
                        PrizeCalculator.runDelayed(PrizeCalculator.maxPrizeLimit, () -> resetHandled());
                    }
                }
                // Returning false leaves the action unconsumed, so the default handling of the
                // editor action still runs.
                return false;
            }

            private boolean isHandled = false;
            private void resetHandled() {
                isHandled = false;
            }
        });

        // The switch chooses manual mode (checked) or suggestion mode, and never in forced mode.
        premioSwitch.setOnCheckedChangeListener((v, b) -> onSwitchChanged(v, b));
        minus010Button = (Button) findViewById(R.id.mago_btnminus010);
        add1Button = (Button) findViewById(R.id.mago_btnadd1);
        add010Button = (Button) findViewById(R.id.mago_btnAdd010);

        // Configura os listeners dos botões de ajuste de valor
        minus010Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                adjustValue(-0.10); // Decrementar o valor em -0,10
            }
        });

        // Configurar o botão "-0,10" para decrementar ao manter pressionado
        minus010Button.setOnTouchListener(new View.OnTouchListener() {
            // Posted first 500 ms after the press, then every 100 ms while repeating stays true.
            private Runnable repeater = new Runnable() {
                @Override
                public void run() {
                    if (repeating) {
                        adjustValue(-0.10);
                        handler.postDelayed(this, 100); // Intervalo para repetição
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every event keeps the view's own click handling out. performClick on
                // release fires the click listener exactly once, so a tap moves the value by one
                // step and a hold adds the repeats plus that final step.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        repeating = true;
                        handler.postDelayed(repeater, 500); // Atraso inicial de 500ms
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        repeating = false;
                        // Removing the queued repeater as well as clearing the flag stops a repeat
                        // that is already waiting.
                        handler.removeCallbacks(repeater);
                        v.performClick();
                        break;
                }
                return true;
            }
        });

        // The +1 button has no touch listener, so it steps once per click with no hold repeat.
        add1Button.setOnClickListener(this::addOne);
        add010Button.setOnClickListener(this::addTenth);

        // Configurar o botão "+0,10" para incrementar ao manter pressionado
        add010Button.setOnTouchListener(new View.OnTouchListener() {
            private Runnable repeater = new Runnable() {
                @Override
                public void run() {
                    if (repeating) {
                        adjustValue(0.10);
                        handler.postDelayed(this, 100); // Intervalo para repetição
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Holding +0,10 for about 750 ms gives repeats near 500, 600 and 700 ms, and the
                // release adds one more step: 0,40 in all.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        repeating = true;
                        handler.postDelayed(repeater, 500); // Atraso inicial de 500ms
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        repeating = false;
                        handler.removeCallbacks(repeater);
                        v.performClick();
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mago_activity_premio);
        createNavigation();

        presenter = new BetFormImpl(this, aposta);

        initCart();
        init();
        restorePremioFields();
        setupSuggestionList();

        setTitleText("Premiação");
        updateButtonVisibility(
            (FLAG_EXIT | FLAG_CANCEL | FLAG_BACK)
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Remove todos os callbacks pendentes do handler
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void addOne(View v)
    {
        adjustValue(1);
    }

    private void addTenth(View v) {
        adjustValue(0.1);
    }

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        setManualMode(isChecked, false);
    }

    @Override
    public void initCart() {
        super.initCart();
    }

    @Override
    public long getBitFlag() {
        // Reads the selected item's value set in setupCalcTypeItems, so it returns 0 for
        // multiplication and 1 for division; buildPremio compares it with 1.
        return Long.parseLong(
                calcTypeSelector.getSelectedItem().getValue()
        );
    }
}
