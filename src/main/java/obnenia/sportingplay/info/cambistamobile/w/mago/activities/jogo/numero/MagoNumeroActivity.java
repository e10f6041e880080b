/*
 * Collects the numbers for the bet held in the static apostaAtual, which must be set before this
 * screen starts, delegating validation and storage to an ApostaPresenter built over that bet. Each
 * text change is tried with addNumero, last argument false; when that succeeds and checkNumero
 * agrees, the number is passed again with true, the display refreshed and the field cleared. With
 * the range box ticked, the first accepted number is kept in textIntervalo as "Na" and the next
 * typed number closes it as "N.M". OK, or Enter on an empty field, opens the prize screen once
 * isQuantidadeValida passes. The presenter reports back through the ApostaView methods at the end.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.jogo.numero;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.carrinho.MagoCarrinhoActivity;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.jogo.premio.MagoPremioActivity;

import app.printing.MagoToolbarActivity;

import java.util.List;

import app.bet.aposta.ApostaPresenter;
import app.bet.aposta.ApostaPresenterImpl;
import app.bet.aposta.ApostaView;

public class MagoNumeroActivity extends MagoToolbarActivity implements ApostaView {

    private TextView textQuant;
    private TextView textTodosNumeros;
    private TextView textTipoNum;
    private TextView textIntervalo;
    private EditText edtNumeros;
    private CheckBox checkIntervalo;
    private TextView textCupom;
    private ImageButton btApostaSurpresinha;

    private ApostaPresenter apostaController;

    /**
     * onCreate reads its type for the field length, the name and the sequence flag, so a null here
     * fails at startup.
     */
    public static Aposta apostaAtual;

    /**
     * Set while atualizarExibicao writes into the field, so the TextWatcher doesn't re-add the
     * number just put back.
     */
    private boolean suprimirWatcher = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mago_activity_numero);

        createNavigation();

        apostaController = new ApostaPresenterImpl(this, apostaAtual);

        init();

        setOkClickListener(v -> abrirPremio());

        setTitleText("Números");
        updateButtonVisibility(FLAG_EXIT | FLAG_CANCEL | FLAG_BACK | FLAG_CHECK_OK);
    }

    @Override
    public void onResume() {
        super.onResume();
        apostaController.updateOptions();
    }

    private void onSurpresinhaClick(View v) {
        // Random numbers are refused while range mode is ticked; after one is added the bet counts
        // as typed.
        if (checkIntervalo.isChecked()) {
            return;
        }

        apostaController.addSurpresinha();
        apostaController.getAposta().setBitApostaDigitada(true);
    }

    private void setIntervaloVisible(boolean visible) {
        if (visible) {
            checkIntervalo.setVisibility(View.VISIBLE);
        } else {
            checkIntervalo.setVisibility(View.GONE);
        }
    }

    /**
     * When only random picks are allowed, manual input is turned off; otherwise it is re-enabled
     * only for typed bets. setEntradaHabilitada still forces input off for untyped bets.
     */
    private void aplicarVisibilidade(boolean permitirSurpresinha, boolean apenasSurpresinha) {
        if (permitirSurpresinha) {
            btApostaSurpresinha.setVisibility(View.VISIBLE);

            if (apenasSurpresinha) {
                setEntradaHabilitada(false);
                textTodosNumeros.setHint("Apenas sorteio");
            } else {
                if (apostaAtual.getBitApostaDigitada()) {
                    setEntradaHabilitada(true);
                }
            }

        } else {
            btApostaSurpresinha.setVisibility(View.GONE);
            setEntradaHabilitada(true);
        }
    }

    private void init() {
        btApostaSurpresinha = (ImageButton) findViewById(R.id.btApostaNumeroSurpresinha);
        btApostaSurpresinha.setOnClickListener(v -> onSurpresinhaClick(v));

        edtNumeros = (EditText) findViewById(R.id.mago_edtNumeros);
        // Caps typing at the type's tnyTamanhoMax characters, narrowed to int.
        edtNumeros.setFilters(new InputFilter[]{new InputFilter.LengthFilter((int) apostaAtual.getTipoJogo().getTnyTamanhoMax())});

        textCupom =  (TextView) findViewById(R.id.mago_edtCupom);
        textQuant =  (TextView) findViewById(R.id.mago_txtQuant);

        textCupom.setText("POULE: " + cart.getNumeroPule());

        textTodosNumeros = (TextView) findViewById(R.id.mago_txtTodosNumeros);
        textTodosNumeros.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the numbers display takes the last entry back into the field; returning
                // false lets the touch go on.
                atualizarExibicao();
                return false;
            }
        });

        textTipoNum =  (TextView) findViewById(R.id.mago_edtTipoNum);
        textTipoNum.setText("Tipo: "+ apostaAtual.getTipoJogo().getVchNome());

        checkIntervalo = (CheckBox) findViewById(R.id.mago_checkIntervalo);
        checkIntervalo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking discards a half-entered range start.
                if (!isChecked) {
                    textIntervalo.setText("");
                }
            }
        });
        // Ranges are allowed only when bitPermiteSequencia is exactly 1.
        if (apostaAtual.getTipoJogo().getBitPermiteSequencia() != 1) {
            checkIntervalo.setEnabled(false);
        } else {
            checkIntervalo.setEnabled(true);
        }

        textIntervalo =  (TextView) findViewById(R.id.mago_txtIntervalo);

        // Untyped bets (created in vale mode) get every input locked, and the cart's bets are
        // validated at once and shown.
        if (!apostaAtual.getBitApostaDigitada()) {
            checkIntervalo.setEnabled(false);
            edtNumeros.setEnabled(false);
            textTodosNumeros.setEnabled(false);
            btApostaSurpresinha.setEnabled(false);

            apostaController.validarApostas(cart.getCartItems());
            onApostaAdicionada();
        }

        edtNumeros.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (suprimirWatcher) return;

                boolean adicionado;

                String numero;

                // With a range started, the typed number closes it ("inicio.fim")
                if (checkIntervalo.isChecked() &&
                        (textIntervalo.getText().length() > 0) &&
                        (s.toString().length() > 0)) {
                    // The "a" marker from onApostaAdicionada becomes "."; e.g. start "12a" plus
                    // typed "34" gives "12.34".
                    String numeros = textIntervalo.getText().toString().replace("a", ".") + s.toString();
                    adicionado = apostaController.addNumero(numeros, false, checkIntervalo.isChecked(), false);
                    numero = numeros;
                } else {
                    numero = s.toString();
                    adicionado = apostaController.addNumero(numero, false, checkIntervalo.isChecked(), false);
                }

                // The second call, with true, runs only after the first attempt succeeds and
                // checkNumero confirms the number.
                if (adicionado && apostaController.checkNumero(numero)) {
                    adicionado = apostaController.addNumero(numero, false, checkIntervalo.isChecked(), true);
                    onApostaAdicionada();
                    // Cleared only after onApostaAdicionada, which reads the field to build a
                    // range start.
                    edtNumeros.setText("");
                    edtNumeros.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtNumeros.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter or IME done. An empty field opens the prize screen; otherwise any range
                // start is joined with the field, whether or not the box is ticked.
                if ((event != null && (KeyEvent.KEYCODE_ENTER == event.getKeyCode())) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    if (edtNumeros.getText().toString().isEmpty()) {
                        abrirPremio();
                    } else {
                        String numero = edtNumeros.getText().toString();
                        String intervalo = "";

                        if (textIntervalo.getText().toString().length() > 0) {
                            intervalo = textIntervalo.getText().toString().replace("a", ".");
                            intervalo += edtNumeros.getText().toString();
                        } else {
                            intervalo = numero;
                        }
                        if (apostaController.addNumero(intervalo, false, checkIntervalo.isChecked(), true)) {
                            onApostaAdicionada();
                            edtNumeros.setText("");
                            edtNumeros.requestFocus();
                        } else {
                            showError("Números não informados corretamente!");
                        }
                    }
                }
                // Returning false leaves the editor's default action in place.
                return false;
            }
        });
    }

    private void abrirPremio() {
        hideKeyboard(this);

        // An invalid quantity leaves the user on this screen; on success the bet goes through
        // MagoPremioActivity's static and this screen finishes.
        if (apostaController.isQuantidadeValida()) {
            MagoPremioActivity.aposta = apostaController.getAposta();

            Intent i = new Intent(this, MagoPremioActivity.class);
            startActivityForResult(i, 0);

            finish();
        }
    }

    private void atualizarExibicao() {
        suprimirWatcher = true;
        String entrada = apostaController.removeLastNumero();

        // A range entry, containing ".", is not written back into the field; counts and display
        // are refreshed in both cases.
        if (!entrada.contains(".")) {
            edtNumeros.setText(entrada);
            edtNumeros.setSelection(entrada.length());
        }

        textQuant.setText(String.valueOf(apostaController.getAposta().getQtdNumeros()));
        textTodosNumeros.setText(apostaController.getAposta().getVchNumeroExibicao());

        suprimirWatcher = false;
    }

    private void setEntradaHabilitada(boolean enabled) {
        // An untyped bet overrides the argument and also disables the random button.
        if (!apostaAtual.getBitApostaDigitada()) {
            enabled =  false;
            btApostaSurpresinha.setEnabled(false);
        }

        checkIntervalo.setEnabled(enabled);
        edtNumeros.setEnabled(enabled);
        textTodosNumeros.setEnabled(enabled);

        // Enabling focuses the field and toggles the keyboard; disabling moves focus to the main
        // layout and hides the keyboard.
        if (enabled) {
            edtNumeros.requestFocus();
            toggleKeyboard();
        } else {
            findViewById(R.id.mainLayout).requestFocus();
            hideKeyboard(this);
        }
    }

    @Override
    public void onApostaAdicionada() {
        // In range mode the first accepted number becomes the start, e.g. "12" becomes "12a", and
        // the counts are not yet refreshed; the second refreshes them and clears the start.
        if (checkIntervalo.isChecked()) {
            if (textIntervalo.getText().toString().length() == 0) {
                textIntervalo.setText(edtNumeros.getText().toString()+"a");
            } else {
                textQuant.setText(String.valueOf(apostaController.getAposta().getQtdNumeros()));
                textTodosNumeros.setText(apostaController.getAposta().getVchNumeroExibicao());
                textIntervalo.setText("");
            }
        } else {
            textQuant.setText(String.valueOf(apostaController.getAposta().getQtdNumeros()));
            textTodosNumeros.setText(apostaController.getAposta().getVchNumeroExibicao());
        }
    }

    @Override
    public void onBrindeAdicionado() {
        Intent i = new Intent(this, MagoCarrinhoActivity.class);
        startActivityForResult(i, 0);

        finish();
    }

    @Override
    public void onPremioAtualizado(Aposta novaAposta) {
        // The updated bet is added to the cart.
        cart.addAposta(novaAposta);
    }

    @Override
    public void setSurpresinhaOptions(boolean isSurpresinhaPermitida, boolean isSomenteSurpresinha) {
        // View changes go through runOnUiThread, which runs them at once on the UI thread and
        // posts them otherwise.
        runOnUiThread(() -> aplicarVisibilidade(isSurpresinhaPermitida, isSomenteSurpresinha));
    }

    @Override
    public List<Aposta> getApostas() {
        return cart.getCartItems();
    }

    @Override
    public void setSequenciaVisible(boolean isPermitido) {
        runOnUiThread(() -> setIntervaloVisible(isPermitido));
    }
}
