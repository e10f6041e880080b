/*
 * Runs the number-entry screen of a bet: a custom on-screen keyboard feeds digits, separators,
 * backspace and OK into processarTecla, which formats the text field and forwards the raw numbers
 * to a BetPresenter. The presenter calls back through the BetView methods here to rebuild the list
 * of NumeroCota rows, set the display text, toggle the loader and open the next prize screen. The
 * static tipoJogo must be set before the activity starts, because onCreate reads it at once. The
 * presenter is kept across configuration changes and reattached, and the cart view jalveDorView
 * supplies the running total and saved bets.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.numero.cota;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.adapters.NumeroCotaAdapter;
import app.bet.BetPresenter;
import app.bet.BetPresenterImpl;
import app.bet.BetView;
import app.betting3.ListFunctions;
import app.betting3.PrizeCalculator;
import app.betting3.BetDescriber;
import app.cart.CartChangeListener;
import app.drawer.BaseDrawerActivity;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.modalidade.JogoModalidadeActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.premio.JogoPremioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.premiofixo.JogoPremioFixoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.premiofixomultiplo.JogoPremioFixoMultiploActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.valorfixo.JogoValorFixoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.jogo.PreviewJogoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroCota;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroInput;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import keyboard.KeyboardView;

public class JogoNumeroCotaActivity extends BaseDrawerActivity implements BetView {

    /**
     * Game type shared through a static field. A null value makes onCreate throw. It drives
     * separator formatting, the dot key, the quick-pick options and the NumeroCota adapter.
     */
    public static TipoJogo tipoJogo;
    /**
     * Passed to presenter.start and overwritten by setLoadedState. While true, non-OK keys mark
     * the bet as typed and the clear button does nothing.
     */
    public static boolean apostaDigitada;
    private TextView labelTipoJogo;
    private TextView labelNumeros;
    private EditText inputNumero;
    private LinearLayout keyboardContainer;
    private KeyboardView teclado;

    private RecyclerView recyclerApostas;
    private RecyclerView.LayoutManager layoutManager;
    private NumeroCotaAdapter adapter;

    private ImageButton btSurpresinha;
    private ImageButton btDelete;
    private ArrayList<NumeroCota> numeroCotas;
    private LinearLayout progressContainer;
    private ProgressBar progressBar;
    /**
     * Passed as the second argument to every NumeroCota created in showNumbers.
     */
    private final int quantidadeMaxima = 20;
    /**
     * Set by the first OK press and cleared by liberarClique after a delay, so repeated OK presses
     * in that window are dropped.
     */
    private boolean confirmando = false;
    private BetPresenter presenter;

    private void configurarListeners() {
        // Keeps the system soft keyboard hidden, so text enters only through KeyboardView.
        inputNumero.setShowSoftInputOnFocus(false);

        teclado.setOnKeyPressedEventListener(sequence -> processarTecla(sequence));

        btDelete.setOnClickListener(view -> onClearClick(view));
        btSurpresinha.setOnClickListener(view -> onSurpresinhaClick(view));
    }

    private void processarTecla(CharSequence sequence) {
        // Keys are ignored while the loader is showing.
        if (progressBar.getVisibility() != View.GONE) return;

        if (apostaDigitada && !sequence.equals("OK")) {
            presenter.getBet().setBitApostaDigitada(true);
        }

        String text = inputNumero.getText().toString();
        // The raw numbers are rebuilt from the field on every key, so the separators are always
        // reapplied from scratch.
        String numbersOnly = BetDescriber.removeSeparadorNumero(text, tipoJogo);
        boolean shouldCallPresenter = true;

        // Only one dot is allowed. A second dot returns before the field or presenter is touched.
        if (text.contains(".") && sequence.equals(".")) {
            return;
        }

        // "-1" is the keyboard's backspace key
        if (sequence.equals("-1")) {
            if (numbersOnly.length() > 0) {
                String formatted = "";
                // A trailing dot clears the whole entry. For example, raw "12." becomes an empty
                // field instead of "12".
                if (numbersOnly.endsWith(".")) {
                    numbersOnly = "";
                } else {
                    // For example, raw "123" becomes "12" and is reformatted. Removing the last
                    // character leaves an empty field.
                    numbersOnly = numbersOnly.substring(0, numbersOnly.length() - 1);
                    formatted = numbersOnly.length() > 0
                            ? BetDescriber.applySeparator(numbersOnly, tipoJogo)
                            : "";
                }
                inputNumero.setText(formatted);
                shouldCallPresenter = false;
            } else {
                // When the field is already empty, backspace removes the last number already
                // committed to the bet.
                presenter.deleteLast();
                shouldCallPresenter = false;
            }
        } else if (sequence.equals("OK")) {
            // Ignores repeated confirmations until the pending one is released
            if (!confirmando) {
                confirmando = true;
                // OK with no numbers and an empty field restores the bets from the cart instead of
                // submitting.
                if (presenter.getBet().getLstNumeros().size() == 0
                        && inputNumero.getText().toString().length() == 0) {
                    presenter.restoreBets(jalveDorView.getCartItems());
                    shouldCallPresenter = false;
                }
                // Releases the OK guard after PrizeCalculator.maxPrizeLimit has passed.
                PrizeCalculator.runDelayed(PrizeCalculator.maxPrizeLimit, () -> liberarClique());
            } else {
                shouldCallPresenter = false;
            }
        } else {
            // Game types that allow only quick pick ignore digit keys.
            if (tipoJogo.getBitApenasSurpresinha() == 1) return;

            // For example, raw "12" plus key "3" gives "123", which is then shown with the game
            // type's separator.
            numbersOnly = numbersOnly + sequence;
            String formatted = BetDescriber.applySeparator(numbersOnly, tipoJogo);
            inputNumero.setText(formatted);
            shouldCallPresenter = false;
        }

        // Reached on every path except the early returns. The last argument is true only for the
        // first OK press when numbers or text exist. Backspace, digits, repeated OK and the cart
        // restore pass false.
        presenter.onNumberInput(numbersOnly, false, tipoJogo, shouldCallPresenter);
        // Moves the caret to the end after reformatting.
        inputNumero.setSelection(inputNumero.getText().length());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jogo_numero_cota);
        createNavigation();

        labelTipoJogo = (TextView) findViewById(R.id.jogo_numero_label_tipo_jogo);
        labelNumeros = (TextView) findViewById(R.id.jogo_numero_label);
        inputNumero = (EditText) findViewById(R.id.jogo_numero_input_number);
        keyboardContainer = (LinearLayout) findViewById(R.id.jogo_numero_keyboard_container);
        btSurpresinha = (ImageButton) findViewById(R.id.btApostaNumeroSurpresinha);
        btDelete = (ImageButton) findViewById(R.id.btApostaDeleteNumero);
        progressContainer = (LinearLayout) findViewById(R.id.progressBar_container);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerApostas = (RecyclerView) findViewById(R.id.jogo_numero_recycler_apostas);

        numeroCotas = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        recyclerApostas.setLayoutManager(layoutManager);
        // The adapter gets the same numeroCotas list that showNumbers changes before it calls
        // notifyDataSetChanged.
        adapter = new NumeroCotaAdapter(numeroCotas, tipoJogo);
        recyclerApostas.setAdapter(adapter);

        labelTipoJogo.setText(tipoJogo.getVchNome());

        teclado = new KeyboardView(this, keyboardContainer);
        // The dot key is enabled only when the game type permits sequences.
        if (tipoJogo.getBitPermiteSequencia() == 0) {
            teclado.disableKey(".");
        } else {
            teclado.enableKey(".");
        }

        setActionBarTitle(tipoJogo.getVchNome());
        setPuleLabelsVisibility(View.VISIBLE);
        setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
        atualizarTotal();

        configurarListeners();
        configurarSurpresinha(tipoJogo.getBitSurpresinha() == 1, tipoJogo.getBitApenasSurpresinha() == 1);

        // After a configuration change the retained presenter is reattached and refreshed instead
        // of started again, so the bet in progress survives.
        presenter = (BetPresenter) getLastCustomNonConfigurationInstance();
        if (presenter == null) {
            presenter = new BetPresenterImpl();
            presenter.attachView(this);
            presenter.start(tipoJogo, apostaDigitada,
                    jalveDorView.getCartItems(), getIntent());
        } else {
            presenter.attachView(this);
            presenter.refresh();
        }
    }
    @Override
    protected void onDestroy() {
        // Pairs with attachView in onCreate for the presenter that outlives this activity.
        presenter.detach();
        super.onDestroy();
    }

    private void onClearClick(View view) {
        if (progressBar.getVisibility() != View.GONE) return;

        // Clearing is ignored for typed bets and while loading.
        if (!apostaDigitada) {
            presenter.deleteLast();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCartVisibility();
    }

    /**
     * Matches a cota's number against the plain strings split out in showNumbers.
     */
    private static boolean naoEstaNaLista(List list, NumeroCota cota) {
        return !list.contains(cota.getNumero());
    }

    private static boolean numeroIgual(String numero, NumeroCota cota) {
        return cota.getNumero().equals(numero);
    }

    private void onCarrinhoClick(View view) {
        showBetAdded();
    }

    private void onSurpresinhaClick(View view) {
        if (progressBar.getVisibility() != View.GONE) return;

        presenter.completeQuickPick();
        // A quick pick marks the bet as typed, just as the keys do.
        presenter.getBet().setBitApostaDigitada(true);
    }

    private void mostrarCarregando(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        progressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs from the delayed callback set up on OK.
     */
    private void liberarClique() {
        confirmando = false;
    }

    @Override
    public double getTotalValue() {
        return jalveDorView.getGrandTotal();
    }

    @Override
    public List<Aposta> getBets() {
        return jalveDorView.getCartItems();
    }

    public void atualizarTotal() {
        setPuleValueOnUi(jalveDorView.getGrandTotal());
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return presenter;
    }

    /**
     * Counts the rows selected in the adapter, not every listed number.
     */
    @Override
    public int getBetCount() {
        return adapter.getCotasSelecionadas().size();
    }

    @Override
    public void updateCartVisibility() {
        super.updateCartVisibility();
        // Runs after the base class has updated visibility, so gift-flow screens keep the pule
        // labels hidden.
        if (getIntent().getBooleanExtra("fluxoBrinde", false)) {
            setPuleLabelsVisibility(View.GONE);
        }
        if (jalveDorView.getCartSize() == 0) {
            jalveDorView.setVisibility(View.GONE);
        } else {
            jalveDorView.setVisibility(View.VISIBLE);
            jalveDorView.setOnClickListener(view -> onCarrinhoClick(view));
            // Installed again each time the cart is non-empty. Any add, remove or clear recomputes
            // the total shown.
            jalveDorView.setOnCartChangedListener(new CartChangeListener() {
                @Override
                public void onItemRemoved() {
                    atualizarTotal();
                }

                @Override
                public void onCartCleared() {
                    atualizarTotal();
                }

                @Override
                public void onItemAdded() {
                    atualizarTotal();
                }
            });
        }
    }

    /**
     * bitApenasSurpresinha is read only when quick pick is enabled. Quick-pick-only types lock
     * both the text field and the keyboard.
     */
    public void configurarSurpresinha(boolean bitSurpresinha, boolean bitApenasSurpresinha) {
        if (bitSurpresinha) {
            btSurpresinha.setVisibility(View.VISIBLE);
            if (bitApenasSurpresinha) {
                inputNumero.setEnabled(false);
                inputNumero.setHint("Apenas Surpresa");
                teclado.setEnabled(false);
            } else {
                inputNumero.setEnabled(true);
                inputNumero.setHint(" ");
                teclado.setEnabled(true);
            }
        } else {
            btSurpresinha.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBetSummary(Aposta aposta) {
        // Skips bets already in the cart, going by Aposta equality in contains.
        if (!jalveDorView.getCartItems().contains(aposta)) {
            jalveDorView.addAposta(aposta);
        }
    }

    @Override
    public void showMultipleHint() {
        // Brings the bet in line with the adapter selection. For example, with numbers 11, 22 and
        // 33 and only 11 and 33 selected, lstNumeros keeps 11 and 33 and the input for 22 is
        // removed. With nothing selected the bet is left as it is.
        if (adapter.getCotasSelecionadas().size() > 0) {
            presenter.getBet().setLstNumeroCota(adapter.getCotasSelecionadas());

            List<NumeroCota> cotas = adapter.getCotasSelecionadas();
            List<String> remaining = new ArrayList<>();
            for (NumeroCota cota : cotas) {
                remaining.add(cota.getNumero());
            }
            presenter.getBet().getLstNumeros().retainAll(remaining);
            // Removes items through the iterator so the list is not changed under a for-each loop.
            Iterator<NumeroInput> input = presenter.getBet().getLstNumeroInput().iterator();
            while (input.hasNext()){
                if(!remaining.contains(input.next().getNumero())){
                    input.remove();
                }
            }
        }
    }

    @Override
    public void showNumbers(String numeros, int quantidadeNumeros) {
        if (numeros == null) return;

        // An empty string splits into one empty chunk, so every row is dropped and none is added.
        // Only a string made only of spaces gives an empty list.
        List<String> listaChunked = Arrays.asList(numeros.split(" "));

        if (listaChunked.isEmpty()) {
            numeroCotas.clear();
            return;
        }

        // Rows whose numbers are no longer present are removed from the backing list and from the
        // adapter's selection.
        List<NumeroCota> toRemove = ListFunctions.filter(numeroCotas, cota -> naoEstaNaLista(listaChunked, cota));
        numeroCotas.removeAll(toRemove);
        adapter.removeCotas(toRemove);

        for (String numero : listaChunked) {
            NumeroCota existente = ListFunctions.findFirst(numeroCotas, cota -> numeroIgual(numero, cota));
            // Existing numbers keep their row. Only new chunks made purely of digits get a new
            // row.
            if (existente == null && StringUtils.isNumeric(numero)) {
                numeroCotas.add(new NumeroCota(numero, quantidadeMaxima));
            }
        }
        adapter.notifyDataSetChanged();
        // The count comes from the presenter, not from the size of the list.
        labelNumeros.setText("NÚMEROS (" + quantidadeNumeros + ")");
    }

    @Override
    public void showDirectBet(Aposta aposta) {
        // Hands the bet to the next screen through its static field before starting it; the other
        // show methods below do the same.
        JogoPremioActivity.aposta = aposta;
        startActivity(new Intent(this, JogoPremioActivity.class));
    }

    @Override
    public void showFixedPrize(Aposta aposta) {
        JogoValorFixoActivity.aposta = aposta;
        startActivity(new Intent(this, JogoValorFixoActivity.class));
    }

    @Override
    public void showFixedPrizeMultiple(Aposta aposta) {
        JogoPremioFixoMultiploActivity.aposta = aposta;
        startActivity(new Intent(this, JogoPremioFixoMultiploActivity.class));
    }

    @Override
    public void showPrizeChoice(Aposta aposta) {
        JogoPremioFixoActivity.aposta = aposta;
        startActivity(new Intent(this, JogoPremioFixoActivity.class));
    }

    @Override
    public void showBetAdded() {
        // Passes the intent's draws on only when the list is non-empty, and the date only when
        // present. Both flags default to false.
        ArrayList extracoes = getIntent().getParcelableArrayListExtra("extracoes");
        CharSequence date = getIntent().getCharSequenceExtra("data");
        Intent intent = new Intent(this, PreviewJogoActivity.class);
        if (extracoes != null && extracoes.size() > 0) {
            intent.putExtra("extracoes", extracoes);
        }
        if (date != null) {
            intent.putExtra("data", date);
        }
        intent.putExtra("rateioExtracao", getIntent().getBooleanExtra("rateioExtracao", false));
        intent.putExtra("fluxoBrinde", getIntent().getBooleanExtra("fluxoBrinde", false));
        startActivity(intent);
    }

    @Override
    public void showDisplayText(String displayText) {
        inputNumero.setText(displayText);
        inputNumero.setSelection(inputNumero.getText().length());
    }

    @Override
    public void setLoadedState(boolean isLoaded) {
        // The two flags are set opposite to each other: the static field takes isLoaded and the
        // bet gets its negation.
        apostaDigitada = isLoaded;
        presenter.getBet().setBitApostaDigitada(!isLoaded);
    }

    @Override
    public void showLoader(boolean active) {
        // Posted to the UI thread, since the presenter may call from another thread.
        runOnUiThread(() -> mostrarCarregando(active));
    }

    @Override
    public void showInvalidBet() {
        Intent intent = new Intent(this, JogoModalidadeActivity.class);
        // CLEAR_TOP goes back to an existing modalidade screen and finishes the activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
