/*
 * Runs the bet-entry screen for one game type, read from the launching intent or from saved state.
 * The screen builds one tab per group name, and each tab reports the tapped item back through
 * onItemSelected, which stores it as the current choice. The value field is rewritten on each edit
 * into the default currency format, and the suggestion buttons add fixed amounts to it. Each
 * change to the value or the choice recomputes the possible return. Confirm parses the value,
 * validates it through the presenter and adds the resulting bet to jalveDorView while that holds
 * fewer than 150 bets.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogocategoria;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.betting3.GameTypeLoader;
import app.betting3.GameTypes;

import app.cart.CartChangeListener;
import app.drawer.BaseDrawerActivity;
import app.adapters.FragmentTabAdapter;

import aposta.ApostaJogoContract;
import aposta.ApostaJogoPresenter;
import aposta.ToastHost;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.inicio.InicioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concursogame.PreviewConcursoGameActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concursogame.PreviewConcursoGameMagoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaJogoCategoriaItem;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.List;

/**
 * Bet-entry screen for one game type: one tab per group name, a value field kept in currency
 * format, and a confirm button that adds the chosen item as a bet to the cart (jalveDorView).
 */
public class JogoCategoriaActivity extends BaseDrawerActivity implements ToastHost {

    /**
     * Pages of the tab layout, one JogoCategoriaFragment per group name; its current title is used
     * in the "select an option" error.
     */
    private ViewPager pager;
    private EditText valueField;
    private Button confirmButton;
    private Button suggestion1Button;
    private Button suggestion2Button;
    private Button suggestion3Button;
    private ImageButton clearButton;

    private TextView possibleReturnView;
    /**
     * Last item reported by a tab fragment; it is restored from state and is null until something
     * is chosen.
     */
    private ApostaJogoCategoriaItem selectedItem;
    private FragmentTabAdapter pagerAdapter;
    /**
     * Presenter built from gameTypeId; it supplies the game type, the suggested values, the payout
     * multiplier, validation and bet creation.
     */
    private ApostaJogoContract betService;
    private long gameTypeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jogo_categoria);
        createNavigation();
        // Read before the presenter is created, because the presenter takes this id.
        gameTypeId = readGameTypeId(savedInstanceState);
        selectedItem = readSelectedItem(savedInstanceState);
        // Must exist before setupPager, which asks it for the game type's category id.
        betService = new ApostaJogoPresenter(this, gameTypeId);

        pager = (ViewPager)findViewById(R.id.jogoCategoriaContainer);
        valueField = (EditText)findViewById(R.id.jogoCategoria_valor_aposta);
        confirmButton = (Button)findViewById(R.id.bt_jogoCategoria_confirma);
        possibleReturnView = (TextView)findViewById(R.id.jogocategoria_label_possivel_retorno);
        suggestion1Button = (Button)findViewById(R.id.bt_jogoCategoria_sugestao1);
        suggestion2Button = (Button)findViewById(R.id.bt_jogoCategoria_sugestao2);
        suggestion3Button = (Button)findViewById(R.id.bt_jogoCategoria_sugestao3);
        clearButton = (ImageButton)findViewById(R.id.bt_jogoCategoria_limpar);

        setupPager(pager);
        TabLayout tabLayout = (TabLayout)findViewById(R.id.tabJogoCategoria);
        tabLayout.setupWithViewPager(pager);
        // Attached before the initial setText below, so the starting "0,00" or the restored text
        // is already reformatted by the watcher (e.g. "0,00" gives digits "000", which becomes
        // zero in currency form).
        valueField.addTextChangedListener(new CurrencyTextWatcher(valueField));

        setActionBarTitle("Apostas");
        setPuleLabelsVisibility(View.VISIBLE);
        setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
        refreshCartTotal();

        setupSuggestionButtons();
        updatePossibleReturn();

        if (null != savedInstanceState) {
            valueField.setText(savedInstanceState.getString("valorText"));
        }
        else {
            valueField.setText("0,00");
        }

        // Clearing resets the field to zero; the watcher reformats it and the return label is then
        // recomputed.
        clearButton.setOnClickListener(clearButtonClickEvent -> {
            valueField.setText("0,00");
            updatePossibleReturn();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart click, cart-change and confirm listeners are bound here, so they are set again
        // on every resume.
        bindCartListeners();
        jalveDorView.setVisibility(View.VISIBLE);
        refreshCartTotal();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The keys match those read back by readGameTypeId, readSelectedItem and onCreate
        // ("valorText").
        try{
            outState.putLong("tipoJogo", gameTypeId);
            outState.putSerializable("jogoItem", selectedItem);
            outState.putString("valorText", valueField.getText().toString());
        }
        catch (Exception ex) {
            // nao faco nada
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // When the intent carries an "acao" extra, up goes straight to InicioActivity; otherwise
        // it follows onBackPressed, which asks for confirmation when the cart is not empty.
        String acao = getIntent().getStringExtra("acao");
        if (null != acao) {
            Intent inicioActivityIntent = new Intent(this, InicioActivity.class);
            startActivity(inicioActivityIntent);
        }
        else {
            onBackPressed();
        }
        return true;
    }

    private ApostaJogoCategoriaItem readSelectedItem(Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            return null;
        }

        Serializable item = savedInstanceState.getSerializable("jogoItem");
        // The cast yields null when the key is missing.
        return (ApostaJogoCategoriaItem)item;
    }

    /**
     * Adds a suggested amount to the current value. Text is parsed by removing "R$" and thousands
     * dots, turning the decimal comma into a point and trimming leading spaces or no-break spaces;
     * "R$ 1.234,56" becomes 1234.56. Text that will not parse counts as 0, so the suggestion then
     * replaces the value.
     */
    private void addAmount(Double valor) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(2);

        double valorAtual = 0;
        try {
            valorAtual = Double.parseDouble(valueField.getText().toString().replace("R$","")
                    .replace(".","")
                    .replace(",",".")
                    // remove leading spaces
                    .replaceAll("^[\\s\\u00A0]*", ""));
        }
        catch (NumberFormatException nfEx) {
        }
        valorAtual += valor;
        // Written with the plain number format; the watcher then reformats it, e.g. 5.00 + 10
        // gives "15,00" in a comma-decimal locale, digits "1500", shown as 15.00 in currency.
        valueField.setText(nf.format(valorAtual));
        updatePossibleReturn();
    }

    /**
     * Each suggestion handler takes its fixed index into the list that setupSuggestionButtons has
     * already checked holds exactly three values.
     */
    private void onSuggestion1Click(List<Double> valores, View v) {
        addAmount(valores.get(0));
    }

    private void onSuggestion2Click(List<Double> valores, View v) {
        addAmount(valores.get(1));
    }

    private void onSuggestion3Click(List<Double> valores, View v) {
        addAmount(valores.get(2));
    }

    private void onItemSelected(ApostaJogoCategoriaItem item) {
        selectedItem = item;
        updatePossibleReturn();
    }

    /**
     * A failed parse shows an error and stops. A valid amount is stored on the item, the item's
     * game type is loaded, and the bet is added only if the presenter accepts the value. If
     * validarValor rejects it, this method shows nothing itself.
     */
    private void onConfirmClick(View v) {
        if (null != selectedItem) {
            // leio o campo de valor
            try {
                String valorText = valueField.getText().toString().replace("R$","")
                        .replace(".","")
                        .replace(",",".")
                        // remove leading spaces
                        .replaceAll("^[\\s\\u00A0]*", "");

                double valorAposta = Double.parseDouble(valorText);
                selectedItem.setValor(valorAposta);
            }
            catch (NumberFormatException e) {
                showError2("Valor da aposta inválido.");
                return;
            }

            // The game type is resolved from the item's sntTipoJogo just before validation, so the
            // presenter sees the current type.
            selectedItem.setTipoJogo(GameTypeLoader.loadGameType(selectedItem.getSntTipoJogo()));

            if (betService.validarValor(selectedItem)) {
                Aposta aposta = betService.criarAposta(selectedItem);
                boolean added = tryAddBet(aposta);
                if (added) {
                    notifyBetAdded();
                }
                else {
                    showError2("Atingido o máximo de apostas! Finalize sua pule.");
                }
            }
        }
        else {
            // With nothing chosen, the error names the current tab's title in lowercase.
            showError2("Selecione uma opção de " + pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString().toLowerCase());
        }
    }

    private void setupPager(ViewPager pager) {
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        // One fragment and one tab are created for each group name of the game type's category, in
        // list order.
        List<String> tipoJogoCategoriaAgrupamentos = GameTypes.listGroupNames(betService.getTipoJogo().getTipoJogoCategoria_ID());
        for (String agrupamento : tipoJogoCategoriaAgrupamentos) {
            JogoCategoriaFragment fragment = new JogoCategoriaFragment();
            // All fragments share a static listener, so the last value set here is the one every
            // tab calls.
            fragment.setListener(this::onItemSelected);
            fragment.groupName = agrupamento;
            pagerAdapter.addFragment(fragment, agrupamento);
        }
        pager.setAdapter(pagerAdapter);
    }

    /**
     * Possible return = presenter payout multiplier for the item's sntTipoJogo × bet amount, shown
     * in currency. For example, a multiplier of 10 and "R$ 2,50" give 2.5 × 10 = 25. If the text
     * does not parse, or the field is empty, the label is left unchanged; with no item, or
     * sntTipoJogo 0, it shows "0,00".
     */
    public void updatePossibleReturn() {
        float valorApostado;
        try {
            valorApostado = !TextUtils.isEmpty(valueField.getText().toString())? Float.parseFloat(valueField.getText().toString().replace("R$","")
                    .replace(".","")
                    .replace(",",".")
                    // remove leading spaces
                    .replaceAll("^[\\s\\u00A0]*", "")): 0;
        }
        catch (NumberFormatException e) {
            return;
        }

        if (TextUtils.isEmpty(valueField.getText().toString()))
            return;

        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        if (null != selectedItem && 0 != selectedItem.getSntTipoJogo()) {
            double valorPago = betService.getValorPago(selectedItem.getSntTipoJogo());
            double possivelRetorno = valorPago * valorApostado;
            possibleReturnView.setText(formatter.format(possivelRetorno));
        }
        else {
            possibleReturnView.setText("0,00");
        }

    }

    private void bindCartListeners() {
        // Tapping the cart opens the preview, and every add, remove or clear refreshes the total
        // shown.
        jalveDorView.setOnClickListener(this::openPreview);
        jalveDorView.setOnCartChangedListener(new CartChangeListener() {
            @Override
            public void onItemAdded() {
                refreshCartTotal();
            }

            @Override
            public void onItemRemoved() {
                refreshCartTotal();
            }

            @Override
            public void onCartCleared() {
                refreshCartTotal();
            }
        });

        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void openPreview(View v) {
        Intent previewActivityIntent;
        // The preview activity is chosen by the application's isSmartRed flag.
        if (SportingApplication.getInstance().isSmartRed()) {
            previewActivityIntent = new Intent(this, PreviewConcursoGameMagoActivity.class);
        }
        else {
            previewActivityIntent = new Intent(this, PreviewConcursoGameActivity.class);
        }
        // Uses the same "sntTipoJogo" key that readGameTypeId reads, so the preview gets this
        // screen's game type.
        previewActivityIntent.putExtra("sntTipoJogo", gameTypeId);
        startActivity(previewActivityIntent);
    }

    /**
     * On a fresh start the id comes from the "sntTipoJogo" extra, which Bundle.getLong returns as
     * 0 when the key is absent; a missing extras bundle throws instead. After recreation the id
     * comes from the saved "tipoJogo" key.
     */
    private long readGameTypeId(Bundle savedInstanceState) {
        long tipoJogo;
        if (null == savedInstanceState) {
            Bundle extras = getIntent().getExtras();
            if (null == extras) {
                throw new IllegalArgumentException("Tipo de Jogo não encontrado. Verifique as configurações.");
            }
            tipoJogo = extras.getLong("sntTipoJogo");
        }
        else{
            tipoJogo = savedInstanceState.getLong("tipoJogo");
        }
        return tipoJogo;
    }

    /**
     * Refuses the bet and returns false when the cart already holds exactly 150 entries; otherwise
     * it adds the bet and returns true.
     */
    public boolean tryAddBet(Aposta aposta) {
        int total = jalveDorView.getCartSize();
        if (total == 150) {
            return false;
        }
        jalveDorView.addAposta(aposta);
        return true;
    }

    private void showShortToast(String mensagem) {
        Toast.makeText(getBaseContext(), mensagem, Toast.LENGTH_SHORT).show();
    }

    private void setupSuggestionButtons() {
            List<Double> valores = betService.getValoresSugeridos();

            // The three buttons are used only when exactly three values come back; any other count
            // hides all three.
            if (valores.size() == 3){
                    NumberFormat nf = NumberFormat.getNumberInstance();
                    nf.setMinimumFractionDigits(2);
                    // Labels read "+" plus the amount with at least two decimals, e.g. 5.0 gives
                    // "+5,00" in a comma-decimal locale.
                    suggestion1Button.setText("+"+nf.format(valores.get(0)));
                    suggestion1Button.setTag(valores.get(0));
                    suggestion1Button.setOnClickListener((v) -> {
                        onSuggestion1Click(valores, v);
                    });
                    suggestion2Button.setText("+"+nf.format(valores.get(1)));
                    suggestion2Button.setTag(valores.get(1));
                    suggestion2Button.setOnClickListener((v) -> {
                        onSuggestion2Click(valores, v);
                    });
                    suggestion3Button.setText("+"+nf.format(valores.get(2)));
                    suggestion3Button.setTag(valores.get(2));
                    suggestion3Button.setOnClickListener((v) -> {
                        onSuggestion3Click(valores, v);
                    });
            }
            else {
                    suggestion1Button.setVisibility(View.GONE);
                    suggestion2Button.setVisibility(View.GONE);
                    suggestion3Button.setVisibility(View.GONE);
            }
    }

    @Override
    public void onBackPressed() {
        // When the cart is not empty, back goes through confirmAndGoHome instead of closing the
        // screen.
        if (jalveDorView.getCartSize() > 0) {
            confirmAndGoHome();
        }
        else {
            super.onBackPressed();
        }
    }

    public void refreshCartTotal() {
        setPuleValueOnUi(jalveDorView.getGrandTotal());
    }

    @Override
    public void showToastMessage(String msg) {
        // Posted to the UI thread so the presenter can use this ToastHost from any thread.
        runOnUiThread(() -> {
            showShortToast(msg);
        });
    }

    public void notifyBetAdded() {
        showToastMessage("Aposta adicionada ao carrinho");
    }

    /**
     * Keeps the field as a currency amount whose digits are read as cents: "R$ 0,001" after typing
     * 1 gives digits "0001", which is 1 / 100 = 0.01, shown in the default currency format with
     * the cursor moved to the end.
     */
    public class CurrencyTextWatcher implements TextWatcher {

        private final EditText editText;
        private final NumberFormat currencyFormat;
        /**
         * Guards against the watcher's own setText, which calls onTextChanged again; that nested
         * call only clears the flag and returns.
         */
        private boolean running = false;

        public CurrencyTextWatcher(EditText editText) {
            currencyFormat = NumberFormat.getCurrencyInstance();
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (running) {
                running = false;
                return;
            }
            running= true;
            // Every non-digit character is dropped, including the symbol, separators and spaces.
            String digits = s.toString().replaceAll("[^\\d]", "");
            try {
                double amount = Double.parseDouble(digits);
                String formattedValue = currencyFormat.format(amount / 100);
                editText.setText(formattedValue);
                editText.setSelection(editText.getText().length());
                updatePossibleReturn();
            } catch (NumberFormatException e) {
                // When the text has no digits (e.g. it was cleared), the parse fails; the flag is
                // reset here so the next edit is handled again.
                running = false;
                // don't care it, just ignore
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
