/*
 * Implements the screen that repeats an earlier bet from its position and poule number, which are
 * typed in, taken from the device id, or read from a scanned code. On confirm it clears the
 * inherited cart, stamps it with the presenter's pule number, and hands both values to a
 * RepeatBetPresenter. The presenter talks back through the RepetirView methods to fill the cart,
 * toggle the loader, show prizes or move on. navigateNext chooses between a contest preview and
 * the cart from the cart's contents, and resets the extraction list kept as a static field on
 * MagoModalidadeActivity.
 */
package obnenia.sportingplay.info.cambistamobile.bets.mago.activities.jogo.repetir;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.BarcodeCaptureActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concurso.PreviewMagoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concursogame.PreviewConcursoGameMagoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.carrinho.MagoCarrinhoActivity;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.jogo.modalidade.MagoModalidadeActivity;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.inicio.InicioShowPremiosActivity;

import app.printing.MagoToolbarActivity;

import org.apache.commons.lang3.StringUtils;

import app.bets.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class MagoRepetirActivity extends MagoToolbarActivity implements RepetirView {

    private EditText posicaoInput;
    private EditText pouleInput;
    private LinearLayout progressContainer;
    private ProgressBar progressBar;
    private LinearLayout formContainer;
    /**
     * Request code for the scanner activity; onActivityResult only parses results that carry this
     * code and some data.
     */
    private int barcodeRequestCode = 2;
    private RepetirPresenter presenter;


    /**
     * While loading, the form is hidden and FLAG_NOT_TOUCHABLE makes the window ignore touches, so
     * the bet cannot be sent twice; hiding the loader clears that flag again.
     */
    private void setLoadingVisible(boolean visible) {
        if (visible) {
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            formContainer.setVisibility(View.GONE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            progressContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            formContainer.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Both fields are always checked, so both get their error marks. When both are empty, focus
     * ends on the poule field because it is assigned last.
     */
    private boolean validateFields() {
        View focusView = null;
        boolean circuitoFlag = false;
        if (posicaoInput.getText().length() <= 0) {
            posicaoInput.setError("Campo obrigatório");
            focusView = posicaoInput;
            circuitoFlag = true;
        }
        if (pouleInput.getText().length() <= 0) {
            pouleInput.setError("Campo obrigatório");
            focusView = pouleInput;
            circuitoFlag = true;
        }
        if (circuitoFlag) {
            if (focusView != null) {
                focusView.requestFocus();
            }
            return false;
        }
        return true;
    }

    /**
     * Returns the game type of the first cart item whose game type has bitConcurso equal to 1. It
     * returns 0 when there is none, and navigateNext takes 0 to mean the plain cart.
     */
    private long getConcursoTipoJogo() {
        for (Aposta aposta : cart.getCartItems()) {
            if (aposta.getTipoJogo().getBitConcurso() == 1) {
                return aposta.getTipoJogo().getSntTipoJogo();
            }
        }
        return 0;
    }

    /**
     * Only fills the position when the switch is on; switching it off leaves the text as it was.
     */
    private void fillSerialLocal(Switch serialLocal, View view) {
        if (serialLocal.isChecked()) {
            posicaoInput.setText(DeviceInfo.getBestDeviceId(this));
        }
    }

    /**
     * The cart is cleared and given the pule number before registrarAposta runs, so the repeated
     * bets go into an empty cart. The poule text must parse as an int.
     */
    private void onConfirmClick(View view) {
        if (validateFields()) {
            cart.clearCart();
            cart.setNumeroPule(presenter.getNumeroPule());
            presenter.registrarAposta(
                    Integer.parseInt(pouleInput.getText().toString()),
                    posicaoInput.getText().toString());
        }
    }

    private void onCancelClick(View view) {
        finish();
    }

    private void onQrCodeClick(View v) {
        Intent intent = new Intent(getBaseContext(), BarcodeCaptureActivity.class);
        startActivityForResult(intent, barcodeRequestCode);
    }

    @Override
    public void addApostas(List<Aposta> apostas) {
        // Reads the size of the static extraction list shared with MagoModalidadeActivity, so that
        // list must already exist here.
        cart.setQtdExtracoesSelecionadas(MagoModalidadeActivity.extracoes.size());
        for (Aposta aposta : apostas) {
            cart.addAposta(aposta);
        }
    }

    @Override
    public void navigateNext() {
        Intent intent;
        long sntTipoJogo = getConcursoTipoJogo();
        // A contest game was found, so the shared extraction list is reset to one entry: the
        // extraction for the first cart item's game type.
        if (sntTipoJogo != 0) {
            if (MagoModalidadeActivity.extracoes == null) {
                MagoModalidadeActivity.extracoes = new ArrayList<>();
            } else {
                MagoModalidadeActivity.extracoes.clear();
            }
            MagoModalidadeActivity.extracoes.add(presenter.getExtracao(
                    cart.getCartItems().get(0).getTipoJogo().getSntTipoJogo()));
            if (presenter.isConcurso(sntTipoJogo)) {
                intent = new Intent(this, PreviewConcursoGameMagoActivity.class);
            } else {
                intent = new Intent(this, PreviewMagoActivity.class);
            }
            // previnirMaisJogos set to true is passed to the preview screen along with the contest
            // game type.
            intent.putExtra("sntTipoJogo", sntTipoJogo);
            intent.putExtra("previnirMaisJogos", true);
        } else {
            intent = new Intent(this, MagoCarrinhoActivity.class);
        }
        startActivity(intent);
        // This screen finishes on every branch, so Back from the next screen does not return here.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == barcodeRequestCode && data != null) {
            String result = data.getStringExtra("data");
            // With multi-banca on, the code also carries a 4-character prefix, which raises the
            // minimum length from 10 to 14. Shorter or missing results are ignored.
            int minLength = presenter.hasPremioMultiBanca() ? 14 : 10;
            if (result == null || result.length() < minLength) {
                return;
            }

            // Scanned code: [4-char prefix when multi-banca] + posição + 6-digit poule + 4 trailing chars
            result = result.substring(0, result.length() - 4);

            String posicao;

            // Example without multi-banca: "45001234ABCD" loses its last 4 characters to become
            // "45001234", the last six give poule "001234", and "45" is left as the position.
            String poule = result.substring(result.length() - 6);

            result = result.substring(0, result.length() - 6);

            // The prefix is cut off here so that only the position remains.
            if (presenter.hasPremioMultiBanca()) {
                String premioMultiBanca = result.substring(0, 4);
                result = result.substring(4);
            }

            posicao = result;

            posicaoInput.setText(posicao);
            pouleInput.setText(poule);

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mago_activity_repetir);
        presenter = new RepeatBetPresenter(this);
        updateButtonVisibility(FLAG_BACK | FLAG_CANCEL | FLAG_EXIT);
        createNavigation();
        setTitleText(getString(R.string.mago_titulo_repetir));

        // The presenter is built first because the intent extras bitME and TAG_ORIGEM are passed
        // straight into it.
        boolean bitME = getIntent().getBooleanExtra("bitME", false);
        presenter.setBitME(bitME);
        String TAG_ORIGEM = getIntent().getStringExtra("TAG_ORIGEM");
        presenter.setTagOrigem(TAG_ORIGEM);
        pouleInput = findViewById(R.id.edtNumPouleRep);
        posicaoInput = findViewById(R.id.edtNumPosRep);

        final Switch serialLocal = findViewById(R.id.switchApostaRepeticao_SerialLocal);
        serialLocal.setOnClickListener(view -> fillSerialLocal(serialLocal, view));

        // Enter or the Done action runs the same steps as the confirm button. Returning false in
        // both branches lets the keyboard's default handling go on.
        posicaoInput.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if ((keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode())
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                if (validateFields()) {
                    cart.clearCart();
                    cart.setNumeroPule(presenter.getNumeroPule());
                    presenter.registrarAposta(
                            Integer.parseInt(pouleInput.getText().toString()),
                            posicaoInput.getText().toString());
                }
                return false;
            }
            return false;
        });
        Button btnConfirma = findViewById(R.id.btnConfirmaRepetida);
        btnConfirma.setOnClickListener(view -> onConfirmClick(view));

        Button btnCancelar = findViewById(R.id.btnCancelarRepetida);
        btnCancelar.setOnClickListener(view -> onCancelClick(view));

        // These three views are what setLoadingVisible toggles, so they must be found before any
        // showLoader call runs.
        progressContainer = findViewById(R.id.repeticao_progressbar_container);
        progressBar = findViewById(R.id.repeticao_progressbar);
        formContainer = findViewById(R.id.repeticao_container);

        Button buttonQRCode = findViewById(R.id.btnQrCode);
        buttonQRCode.setOnClickListener(view -> onQrCodeClick(view));
    }

    @Override
    public String getNumeroCompleto() {
        // Parsing and then padding drops any leading zeros and pads back to six digits: poule
        // "123" with position "45" gives "45000123".
        String poule = StringUtils.leftPad(String.valueOf("" + Integer.parseInt(pouleInput.getText().toString())), 6, '0');
        return posicaoInput.getText().toString() + poule;
    }

    @Override
    public void showPremios(List<Aposta> apostas) {
        Intent intent = new Intent(this, InicioShowPremiosActivity.class);
        // The list is copied into an ArrayList, which is Serializable, so it can go into the
        // intent extra.
        intent.putExtra("aposta", new ArrayList(apostas));
        finish();
        startActivity(intent);
    }

    @Override
    public void showLoader(boolean visible) {
        // Posted to the UI thread, so the presenter may call this from a background thread.
        runOnUiThread(() -> setLoadingVisible(visible));
    }
}
