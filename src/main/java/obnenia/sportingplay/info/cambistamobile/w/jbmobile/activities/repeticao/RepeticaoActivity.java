/*
 * A screen for repeating a bet: the user types, scans or fills in a serial and a number, and
 * submitReppeticao passes them to the presenter through saveRecord. The presenter answers through
 * the BetView methods: displayBets fills the cart (jalveDorView, inherited from
 * BaseDrawerActivity), showLoader toggles a blocking progress state, and getMessage gives back the
 * serial joined to the zero-padded number. resetView then stores the cart bets and picks the next
 * screen from the game-type flags on those bets. onCreate must bind numero and serial before
 * configureKeyboard, because configureKeyboard attaches listeners to both fields.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.repeticao;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.bets2.BetStore;
import app.bets2.BetView;
import app.bets2.RepeticaoPresenter;
import app.bets.DeviceInfo;
import app.drawer.BaseDrawerActivity;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.configuracao.Configuracao;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.BarcodeCaptureActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.inicio.InicioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concurso.PreviewActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concursogame.PreviewConcursoGameActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.jogo.PreviewJogoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.filtroTipoJogoRifa.filtroTipoJogoRifaActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

public class RepeticaoActivity extends BaseDrawerActivity implements BetView {


    /**
     * Declared as BetStore but always built in onCreate as a RepeticaoPresenter that receives this
     * activity as its view.
     */
    private BetStore presenter;

    private EditText numero;
    private EditText serial;
    private CheckBox chkSerialLocal;
    private LinearLayout progressContainer;
    private ProgressBar progressBar;
    private View container;


    /**
     * Starts true; configureKeyboard clears it when the stored keyboard type is 0 or 1, which
     * stops both focus and click from forcing the soft keyboard open.
     */
    private boolean softInputEnabled = true;

    private void configureKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Reads the one Configuracao row; if there is none, the default of true stays in place.
        Configuracao configuracao = SportingApplication.getInstance().getDatabase().getConfiguracaoDao().queryBuilder().unique();
        if (configuracao != null) {
            // Example: tipoTeclado 2 gives true, while 0 or 1 gives false.
            softInputEnabled = !(configuracao.getTipoTeclado() == 0 || configuracao.getTipoTeclado() == 1);
        }

        bindKeyboardListeners(numero);
        bindKeyboardListeners(serial);
    }

    private void bindKeyboardListeners(EditText editText) {
        editText.setOnClickListener(v -> showKeyboardOnClick(editText, v));
        editText.setOnFocusChangeListener((v, hasFocus) -> showKeyboardOnFocus(editText, v, hasFocus));
    }

    /**
     * Empties the cart before calling saveRecord, so bets from an earlier attempt are not left in
     * it; extra is an empty string for typed input and the raw scanned text for a scanned URL.
     */
    private void submitRepeticao(int numero, String serial, String extra) {
        jalveDorView.clearCart();
        presenter.saveRecord(numero, serial, extra);
    }

    /**
     * Returns sntTipoJogo of the first cart bet whose zenbeza flag is 1, or 0 when no bet has it;
     * resetView reads 0 as "not present".
     */
    private long getZenbezaTipoJogoId() {
        for (Aposta aposta : jalveDorView.getCartItems()) {
            if (aposta.getTipoJogo().getBitZenbeza() == 1) {
                return aposta.getTipoJogo().getSntTipoJogo();
            }
        }
        return 0;
    }

    /**
     * Same scan as getZenbezaTipoJogoId, but on the concurso flag.
     */
    private long getConcursoTipoJogoId() {
        for (Aposta aposta : jalveDorView.getCartItems()) {
            if (aposta.getTipoJogo().getBitConcurso() == 1) {
                return aposta.getTipoJogo().getSntTipoJogo();
            }
        }
        return 0;
    }

    /**
     * Same scan as getZenbezaTipoJogoId, but on the rifa flag.
     */
    private long getRifaTipoJogoId() {
        for (Aposta aposta : jalveDorView.getCartItems()) {
            if (aposta.getTipoJogo().getBitRifa() == 1) {
                return aposta.getTipoJogo().getSntTipoJogo();
            }
        }
        return 0;
    }

    private void showKeyboardOnClick(EditText editText, View v) {
        if (softInputEnabled) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    private void showKeyboardOnFocus(EditText editText, View v, boolean hasFocus) {
        if (hasFocus && softInputEnabled) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * validateFields only checks that both fields are non-empty before the number text goes to
     * Integer.parseInt.
     */
    private void onEnviarClick(View v) {
        if (validateFields()) {
            submitRepeticao(Integer.parseInt(numero.getText().toString()), serial.getText().toString(), "");
        }
    }

    /**
     * When checked, the serial field is filled with the device id and locked; when unchecked, it
     * is cleared and can be edited again.
     */
    private void onSerialLocalChecked(CompoundButton button, boolean isChecked) {
        if (button.isChecked()) {
            serial.setText(DeviceInfo.getBestDeviceId(this));
            serial.setEnabled(false);
            return;
        }
        serial.setText("");
        serial.setEnabled(true);
    }

    /**
     * While loading, the form is hidden and FLAG_NOT_TOUCHABLE keeps the whole window from taking
     * touches; the other branch undoes every one of those changes.
     */
    private void setLoadingState(boolean loading) {
        if (loading) {
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            return;
        }
        progressContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void parseScannedCode(String data) {

        // Pipes become slashes only for the URL check; the unchanged data is what gets passed on
        // as extra.
        final String normalized = data.replace("|", "/");
        // A URL is submitted at once with number 0 and an empty serial, skipping validateFields;
        // other codes only fill the fields.
        if (Patterns.WEB_URL.matcher(normalized).matches()) {
            submitRepeticao(0, "", data);
            return;
        }

        // The six-digit number sits right before the last four characters; the serial precedes it
        int codeLength = 10;
        // Example: a 20-character code gives paddedSerial 10 and numero 16, so the serial is
        // data[startAt..10), the number is data[10..16) and the last four characters are dropped.
        // Codes shorter than 10 characters, or 14 when the first four are skipped, are
        // rejected.
        int paddedSerial = data.length() - codeLength;
        int numero = paddedSerial + 6;
        // The first four characters are skipped only while presenter.isLoading() returns true.
        int startAt = presenter.isLoading() ? 4 : 0;
        // A rejected code leaves both fields as they were and shows no message.
        if (paddedSerial < startAt) {
            return;
        }
        // Filling the fields does not submit anything; the user still has to press the send
        // button.
        serial.setText(data.substring(startAt, paddedSerial));
        this.numero.setText(data.substring(paddedSerial, numero));
    }

    /**
     * Both fields are checked, so both can show the error at once; numero is checked second, so it
     * gets focus when both are empty.
     */
    private boolean validateFields() {

        View focusView = null;
        boolean cancel = false;

        if (this.serial.getText().length() <= 0) {
            this.serial.setError("Campo obrigatório");
            focusView = this.serial;
            cancel = true;
        }

        if (this.numero.getText().length() <= 0) {
            this.numero.setError("Campo obrigatório");
            focusView = this.numero;
            cancel = true;
        }


        if (cancel) {
            if (focusView != null) {
                focusView.requestFocus();
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * After the base handling runs, an empty cart is hidden along with the pule labels.
     */
    @Override
    public void updateCartVisibility() {
        super.updateCartVisibility();
        if(jalveDorView.getCartSize() == 0) {
            jalveDorView.setVisibility(View.GONE);
            setPuleLabelsVisibility(View.GONE);
        }
    }

    /**
     * Replaces the whole cart with the bets returned by the presenter.
     */
    @Override
    public void displayBets(List<Aposta> bets) {
        jalveDorView.clearCart();
        for (Aposta bet : bets) {
            jalveDorView.addAposta(bet);
        }
    }

    /**
     * The cart is read for the three type ids before insertBets runs; an insert result of 1 or 2
     * marks a single pule or a pule-time case.
     */
    @Override
    public void resetView() { //TODO separar view logic
        Intent intent;
        boolean isPuleTime = false, singlePule = false;


        long zenbezaId = getZenbezaTipoJogoId();
        long rifaId = getRifaTipoJogoId();
        long concursoId = getConcursoTipoJogoId();

        long insertResult = presenter.insertBets(jalveDorView.getCartItems());
        if (insertResult == 1) {
            singlePule = true;
        }

        if (insertResult == 2) {
            isPuleTime = true;
        }

        // Concurso takes priority over zenbeza, which takes priority over rifa; anything else goes
        // to the plain game preview.
        if (concursoId != 0) {

            // A paid concurso bet opens the concurso game preview; otherwise the generic preview
            // opens.
            if (presenter.isApostaPaid(concursoId)) {
                intent = new Intent(this, PreviewConcursoGameActivity.class);
            } else {
                intent = new Intent(this, PreviewActivity.class);
            }
            intent.putExtra("sntTipoJogo", concursoId);
            // The action is the category variant only when the first cart bet has a category item.
            if (jalveDorView.getCartItems().size() > 0 && jalveDorView.getCartItems().get(0).getApostaJogoCategoriaItem() != null)
                intent.putExtra("acao", acaoCategoria);
            else
                intent.putExtra("acao", "repeticao");

        } else if (zenbezaId != 0) {

            // More than one stored bet goes back to InicioActivity; exactly one goes straight to
            // the game preview.
            if (presenter.countBets() > 1) {
                intent = new Intent(this, InicioActivity.class);
                intent.putExtra("acao", acaoZenbeza);
            } else {
                intent = new Intent(this, PreviewJogoActivity.class);
                intent.putExtra("acao", acaoZenbeza);
            }

        } else if (rifaId != 0) {

            // A rifa repeat only goes on when insertBets returned 1 or 2; any other result shows
            // an error and keeps this screen open.
            if (singlePule) {
                intent = new Intent(this, filtroTipoJogoRifaActivity.class);
                intent.putExtra("acao", acaoRifa);
                intent.putExtra("showPre", 0);
            } else if (isPuleTime) {
                intent = new Intent(this, filtroTipoJogoRifaActivity.class);
                intent.putExtra("acao", acaoShow);
                intent.putExtra("showPre", 1);
            } else {
                showError2("Falha ao repetir rifa. Verifique tipo jogo ou extração");
                return;
            }

        } else {
            intent = new Intent(this, PreviewJogoActivity.class);
            intent.putExtra("acao", "repeticao");
        }

        // The activity finishes before the next one starts, so it is not left on the back stack.
        finish();
        startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the scanner launch in onCreate; resultCode is not checked, and an
        // empty result is ignored.
        if (requestCode == 1 && data != null) {
            String resultData = data.getStringExtra("data");
            if (resultData.length() > 0) {
                parseScannedCode(resultData);
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeticao);

        presenter = new RepeticaoPresenter(this);
        // The bitME extra defaults to false and is passed to the presenter as its submitting flag.
        boolean isPuleTime = getIntent().getBooleanExtra("bitME", false);
        presenter.setSubmitting(isPuleTime);

        numero = findViewById(R.id.txtApostaRepeticao_Numero);
        serial = findViewById(R.id.txtApostaRepeticao_Serial);

        progressContainer = findViewById(R.id.repeticao_progressbar_container);
        progressBar = findViewById(R.id.repeticao_progressbar);
        container = findViewById(R.id.repeticao_container);


        // Has to run after numero and serial are assigned, because it attaches listeners to both.
        configureKeyboard();
        createNavigation();

        // The cart stays hidden until bets arrive.
        if (jalveDorView != null) {
            jalveDorView.setVisibility(View.GONE);
        }

        ((Button) findViewById(R.id.btnApostaRepeticao_LerCodigo)).setOnClickListener(v -> {
            // Any failure to launch the scanner is shown as a long toast with the exception
            // message.
            try {
                startActivityForResult(new Intent(RepeticaoActivity.this, BarcodeCaptureActivity.class), 1);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getBaseContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                Toast.makeText(getBaseContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        ((Button) findViewById(R.id.btnApostaRepeticao_Enviar)).setOnClickListener(this::onEnviarClick);
        chkSerialLocal = findViewById(R.id.chkApostaRepeticao_SerialLocal);
        chkSerialLocal.setOnCheckedChangeListener(this::onSerialLocalChecked);
    }

    @Override
    public void onResume() {
        super.onResume();

        updateCartVisibility();
    }

    @Override
    public String getMessage() {

        // Returns an empty string unless both fields hold text.
        if ((numero.getText().toString().length() == 0) || (serial.getText().toString().length() == 0)) {
            return "";
        }

        // Parsing and padding give a 6-digit number: serial "AB12" with number "0042" becomes
        // "AB12000042"; leftPad leaves numbers longer than 6 digits unchanged.
        String strNumero = String.valueOf(Integer.parseInt(numero.getText().toString()));
        strNumero = StringUtils.leftPad(strNumero, 6, '0');
        strNumero = serial.getText().toString() + strNumero;


        return strNumero;
    }

    @Override
    public void showLoader(boolean messageVisibility) {
        // The presenter may call this off the main thread, so the view changes are posted to the
        // UI thread.
        runOnUiThread(() -> setLoadingState(messageVisibility));
    }

    /**
     * These values go into the "acao" extra that resetView sets for the next screen.
     */
    public static String acaoCategoria = "repeticaocategoria";
    public static String acaoZenbeza = "repeticaobolao";
    public static String acaoRifa = "repeticaorifa";
    public static String acaoShow = "repeticaoshow";
}
