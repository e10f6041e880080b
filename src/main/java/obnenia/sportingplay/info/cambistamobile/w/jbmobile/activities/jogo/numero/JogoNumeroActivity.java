/*
 * Number-entry screen for one TipoJogo. Callers pass the game and the quick-pick mode through the
 * static fields tipoJogo and surpresinhaActive, which must be set before onCreate runs. Keys from
 * the custom KeyboardView build a separator-formatted string in inputNumber, and the unformatted
 * text goes to the BetPresenter. The presenter answers through BetView callbacks that update the
 * display or open follow-up screens, passing the Aposta through those screens' static fields. The
 * presenter is kept across configuration changes and reattached instead of restarted, and key,
 * delete and quick-pick input are ignored while the progress bar shows.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.numero;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import app.betting3.BetDescriber;

import app.bet.BetPresenter;
import app.bet.BetPresenterImpl;
import app.bet.BetView;
import app.cart.CartChangeListener;
import app.drawer.BaseDrawerActivity;
import keyboard.KeyboardView;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.modalidade.JogoModalidadeActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.premio.JogoPremioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.premiofixo.JogoPremioFixoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.premiofixomultiplo.JogoPremioFixoMultiploActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.valorfixo.JogoValorFixoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.jogo.PreviewJogoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.util.ArrayList;
import java.util.List;

public class JogoNumeroActivity extends BaseDrawerActivity implements BetView{

    /**
     * onCreate reads it right away for labels and key setup, so it must be non-null before launch.
     */
    public static TipoJogo tipoJogo;
    /**
     * Set by the caller before launch and overwritten by setLoadedState when the presenter reports
     * the loaded mode.
     */
    public static boolean surpresinhaActive;

    private BetPresenter presenter;

    private TextView tipoJogoLabel;
    private TextView numerosLabel;
    private TextView exibicaoAposta;
    private EditText inputNumber;
    private LinearLayout keyboardContainer;

    private KeyboardView keyboard;

    private ImageButton surpresinhaButton;
    private ImageButton deleteButton;
    private ScrollView numeroScroll;
    private LinearLayout progressContainer;
    private ProgressBar progressBar;

    private void setupListeners() {
        // Stops the system soft keyboard from opening, so only the on-screen KeyboardView enters
        // digits.
        inputNumber.setShowSoftInputOnFocus(false);
        keyboard.setOnKeyPressedEventListener(this::onKeyPressed);
        deleteButton.setOnClickListener(this::onDeleteClick);
        surpresinhaButton.setOnClickListener(this::onSurpresinhaClick);
    }

    private void onKeyPressed(CharSequence text) {
        // Input is dropped while loading, so the presenter never gets keys in the middle of a
        // load.
        if (progressBar.getVisibility() != View.GONE) return;

        boolean isSurpresinha = surpresinhaActive;
        // In quick-pick mode, any key other than OK marks the bet as typed by hand.
        if (isSurpresinha && !text.equals("OK")) {
            presenter.getBet().setBitApostaDigitada(true);
        }
        String fullText = inputNumber.getText().toString();
        String unmasked = BetDescriber.removeSeparadorNumero(fullText, tipoJogo);
        boolean acceptAndTruncate = true;
        // A second "." is ignored, so an entry holds at most one.
        if (fullText.contains(".") && text.equals(".")) {
            return;
        }

        // "-1" is the backspace key
        if (text.equals("-1")) {
            // Backspace clears the whole entry if the unmasked text ends in "."; otherwise it
            // drops one character and applies the separator again, for example "1234" becomes
            // "123". With an empty field it asks the presenter to remove the last stored number
            // instead.
            if (unmasked.length() > 0) {
                if (unmasked.endsWith(".")) {
                    fullText = "";
                    unmasked = "";
                } else {
                    unmasked = unmasked.substring(0,unmasked.length() - 1);
                    fullText = unmasked.length() > 0 ? BetDescriber.applySeparator(unmasked, tipoJogo) : "";
                }
                inputNumber.setText(fullText);
            } else {
                presenter.deleteLast();
            }
            acceptAndTruncate = false;
        } else if (text.equals("OK")) {

            // OK with no stored numbers and an empty field restores the cart's bets into the
            // presenter and skips truncation.
            if (presenter.getBet().getLstNumeros().size() == 0 && inputNumber.getText().toString().length() == 0) {
                presenter.restoreBets(jalveDorView.getCartItems());
                acceptAndTruncate = false;
            }
        } else {
            // Games flagged as quick-pick only ignore digit keys entirely.
            if (tipoJogo.getBitApenasSurpresinha() == 1) {
                return;
            }
            unmasked += text;
            fullText = BetDescriber.applySeparator(unmasked, tipoJogo);
            inputNumber.setText(fullText);
            acceptAndTruncate = false;
        }
        // acceptAndTruncate reaches the presenter as true only for OK when something was typed or
        // stored; backspace and digits send false.
        presenter.onNumberInput(unmasked, false, tipoJogo, acceptAndTruncate);
        inputNumber.setSelection(inputNumber.getText().length());
    }

    private void onDeleteClick(View view) {
        if (progressBar.getVisibility() != View.GONE) return;
        if (surpresinhaActive) {
            //NAO DEVE ALTERAR A LISTA DE APOSTADAS
        } else {
            presenter.deleteLast();
        }
    }

    private void onSurpresinhaClick(View view) {
        if (progressBar.getVisibility() != View.GONE) return;
        // The quick pick is completed first, and only then is the bet flagged as typed.
        presenter.completeQuickPick();
        presenter.getBet().setBitApostaDigitada(true);
    }

    @Override
    public void setLoadedState(boolean surpresinha) {
        // Stores the mode in the static field and marks the bet as typed exactly when it is not
        // quick-pick.
        surpresinhaActive = surpresinha;
        presenter.getBet().setBitApostaDigitada(!surpresinha);
    }

    private void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE :View.GONE);
        progressContainer.setVisibility(show ? View.VISIBLE :View.GONE);
    }

    @Override
    public void updateCartVisibility() {
        super.updateCartVisibility();
        // The fluxoBrinde extra, false when absent, hides the pule labels; the cart widget is then
        // shown or hidden as on the modality screen.
        boolean isFluxoBrinde = getIntent().getBooleanExtra("fluxoBrinde", false);
        if (isFluxoBrinde) {
            setPuleLabelsVisibility(View.GONE);
        }
        if (jalveDorView.getCartSize() == 0) {
            jalveDorView.setVisibility(View.GONE);
        } else {
            jalveDorView.setVisibility(View.VISIBLE);
            jalveDorView.setOnClickListener(this::onPreviewClick);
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
        }
    }

    @Override
    public void showFixedPrizeMultiple(Aposta aposta) {
        // The bet is passed through a static field that must be set before the activity starts.
        JogoPremioFixoMultiploActivity.aposta = aposta;
        startActivity(new Intent(this,JogoPremioFixoMultiploActivity.class));
    }

    public void updateSurpresinhaState(boolean ativa, boolean apenasSurpresinha) {
        // When quick pick is off, only the button is hidden, and the input and keyboard keep their
        // current enabled state.
        if (ativa) {
            surpresinhaButton.setVisibility(View.VISIBLE);
            if (apenasSurpresinha) {
                inputNumber.setEnabled(false);
                inputNumber.setHint("Apenas Surpresa");
                keyboard.setEnabled(false);
            } else {
                inputNumber.setEnabled(true);
                inputNumber.setHint(" ");
                keyboard.setEnabled(true);
            }
        } else {
            surpresinhaButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBetAdded() {
        // extracoes is forwarded only when non-empty and data only when non-null; both boolean
        // flags are always sent and default to false.
        ArrayList extracoes = getIntent().getParcelableArrayListExtra("extracoes");
        CharSequence data = getIntent().getCharSequenceExtra("data");
        Intent intent = new Intent(this, PreviewJogoActivity.class);
        if (extracoes != null && extracoes.size() > 0) {
            intent.putExtra("extracoes", extracoes);
        }
        if (data != null) {
            intent.putExtra("data", data);
        }
        intent.putExtra("rateioExtracao", getIntent().getBooleanExtra("rateioExtracao",false));
        intent.putExtra("fluxoBrinde", getIntent().getBooleanExtra("fluxoBrinde",false));
        startActivity(intent);
    }

    @Override
    public void showFixedPrize(Aposta aposta) {
        JogoValorFixoActivity.aposta = aposta;
        startActivity(new Intent(this, JogoValorFixoActivity.class));
    }

    @Override
    public void showPrizeChoice(Aposta aposta) {
        // bitT is reset to 0 before handing off to the prize-choice screen.
        aposta.setBitT(0L);
        JogoPremioFixoActivity.aposta = aposta;
        startActivity(new Intent(this, JogoPremioFixoActivity.class));
    }

    @Override
    public void showDirectBet(Aposta aposta) {
        JogoPremioActivity.aposta = aposta;
        Intent intent = new Intent(this, JogoPremioActivity.class);
        startActivity(intent);
    }

    @Override
    public void showMultipleHint() {

    }

    @Override
    public void showBetSummary(Aposta aposta) {
        // contains compares with equals, so the same bet is not added to the cart twice.
        if (!jalveDorView.getCartItems().contains(aposta)) {
            jalveDorView.addAposta(aposta);
        }
    }

    @Override
    public void showInvalidBet() {
        Intent intent = new Intent(this,JogoModalidadeActivity.class);
        // CLEAR_TOP brings back an existing modality screen and closes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void showNumbers(String title, int digits) {
        exibicaoAposta.setText(title);
        // For example, digits 4 gives the label "NÚMEROS (4)".
        numerosLabel.setText("NÚMEROS (" + digits + ")");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jogo_numero);
        createNavigation();
        tipoJogoLabel = findViewById(R.id.jogo_numero_label_tipo_jogo);
        numerosLabel = findViewById(R.id.jogo_numero_label);
        exibicaoAposta = findViewById(R.id.jogo_numero_exibicao_aposta);
        inputNumber = findViewById(R.id.jogo_numero_input_number);
        keyboardContainer = findViewById(R.id.jogo_numero_keyboard_container);
        surpresinhaButton = findViewById(R.id.btApostaNumeroSurpresinha);
        deleteButton = findViewById(R.id.btApostaDeleteNumero);
        numeroScroll = findViewById(R.id.jogo_numero_container_numero);
        progressContainer = findViewById(R.id.progressBar_container);
        progressBar = findViewById(R.id.progressBar);

        tipoJogoLabel.setText(tipoJogo.getVchNome());
        keyboard = new KeyboardView(this, keyboardContainer);

        // The "." key is enabled only for games that allow sequences.
        if (tipoJogo.getBitPermiteSequencia() == 0) {
            keyboard.disableKey(".");
        } else {
            keyboard.enableKey(".");
        }

        setActionBarTitle(tipoJogo.getVchNome());
        setPuleLabelsVisibility(View.VISIBLE);
        setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
        updateTotal();

        setupListeners();
        // Runs before the presenter exists; it only changes views, so the order is safe.
        updateSurpresinhaState(tipoJogo.getBitSurpresinha() == 1, tipoJogo.getBitApenasSurpresinha() == 1);

        // After a configuration change the retained presenter is reattached and refreshed instead
        // of started, so the bet in progress survives.
        presenter = (BetPresenter)getLastCustomNonConfigurationInstance();
        if (presenter == null) {
            presenter = new BetPresenterImpl();
            presenter.attachView(this);
            presenter.start(tipoJogo, surpresinhaActive, jalveDorView.getCartItems(), getIntent());
        } else {
            presenter.attachView(this);
            presenter.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching first stops the presenter from calling back into a destroyed view.
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCartVisibility();
    }

    @Override
    public void showDisplayText(String formatted) {
        inputNumber.setText(formatted);
        inputNumber.setSelection(inputNumber.getText().length());
        // Posted so the scroll runs after the new text has been laid out.
        numeroScroll.post(this::scrollToBottom);
    }

    private void scrollToBottom() {
        numeroScroll.fullScroll(View.FOCUS_DOWN);
    }

    private void onPreviewClick(View view) {
        showBetAdded();
    }

    @Override
    public double getTotalValue() {
        return jalveDorView.getGrandTotal();
    }

    @Override
    public List<Aposta> getBets() {
        return jalveDorView.getCartItems();
    }

    public void updateTotal() {
        setPuleValueOnUi(jalveDorView.getGrandTotal());
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // The object returned here is what getLastCustomNonConfigurationInstance hands back in the
        // next onCreate.
        return presenter;
    }

    @Override
    public int getBetCount() {
        // Counts the numbers already stored in the current bet, not the digits in the field.
        return presenter.getBet().getLstNumeros().size();
    }

    @Override
    public void showLoader(boolean show) {
        // May be called off the UI thread, so the view changes are moved onto it.
        runOnUiThread(() -> showProgress(show));
    }
}
