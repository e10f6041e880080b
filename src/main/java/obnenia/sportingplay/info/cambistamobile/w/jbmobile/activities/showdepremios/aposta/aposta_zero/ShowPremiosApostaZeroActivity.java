/*
 * Screen for typing numbers for one raffle game type and turning them into bets in the shared cart
 * held in BaseDrawerActivity.jalveDorView. Each keyboard press is formatted with the game's
 * separators and passed to the presenter through abrirJogo. The presenter answers through the
 * ComprovanteView methods to show numbers, errors, alerts, a draw choice or a resend prompt.
 * Choosing a draw rebuilds the cart for that draw, validates it, and hands control to
 * ReceiptPrinter, whose send action submits on a new thread; that is why loader and dialog
 * callbacks post their work with runOnUiThread. The presenter survives configuration changes as
 * the retained non-configuration instance, and the loader state survives through the saved bundle.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_zero;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import app.bet.submit.ApostaView;
import app.bet.submit.BetPresenter;
import app.bet.submit.ComprovanteView;
import app.betting3.BetDescriber;
import app.betting3.FixedPrizeDialog;
import app.betting3.RaffleBets;
import app.drawer.BaseDrawerActivity;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.premio.ShowPremiosPremioActivity;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import keyboard.KeyboardView;

import java.util.ArrayList;
import java.util.List;

public class ShowPremiosApostaZeroActivity extends BaseDrawerActivity implements ComprovanteView{

    /**
     * Package-visible so the dialog listeners and cart callbacks in this package can call it
     * directly.
     */
    ApostaView presenter;
    private final int defaultMode = 1;
    private TextView lbNomeJogo;
    private TextView lbNumeros;
    private TextView lbExibicaoAposta;
    private EditText etApostaNumero;
    private LinearLayout llNumero;
    private KeyboardView keyboardView;
    private ImageButton btApostaSurpresinha;
    private ImageButton btApostaDeleteNumero;
    private ScrollView llContainerNumero;
    /**
     * Tracks whether the loader is showing; it is saved as trans_started so a recreated screen
     * restores it.
     */
    private boolean carregando = false;
    private LinearLayout progressBar_container;
    private ProgressBar progressBar;
    private LinearLayout llContainer;
    /**
     * Taken from the presenter in onCreate rather than from the intent, so a retained presenter's
     * raffle is the one used.
     */
    private ApostaRifa apostaRifa;


    public ShowPremiosApostaZeroActivity() {
        super();
    }


    /**
     * The dialog cannot be cancelled, so the user must pick resend or invalidate; both listeners
     * get the same jogoBody.
     */
    private void mostraPopUpReenviarJogo(String msg, final JogoBody jogoBody){

        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        builder.setMessage(msg);

        builder.setCancelable(false);
        builder.setPositiveButton("Reenviar", new ResendClickListener(this, jogoBody));

        builder.setNegativeButton("Invalidar", new InvalidateClickListener(this, jogoBody));

        final android.support.v7.app.AlertDialog dialog = builder.create();

        dialog.show();
    }

    @Override
    public void mostrarAlerta(final String msg) {
        // The alert is posted to the UI thread, so the presenter can call this from a worker
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showClosingAlert(msg);
            }
        });
    }

    @Override
    public void reenviarJogo(final String msg, final JogoBody jogoBody) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mostraPopUpReenviarJogo(msg, jogoBody);
            }
        });
    }




    /**
     * The title is whatever message askPassword received. When the presenter's quantity is nonzero
     * the field takes masked digits only; at zero it takes masked text.
     */
    private void mostrarPopUpPedirSenha(String title) {

        final AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(title);

        final EditText input = new EditText(this);

        if (presenter.getQuantidade() != 0) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        alert.setView(input);


        // Only a positive button is set, and the listener reads the field when it is pressed.
        alert.setPositiveButton("Ok", new PasswordDialogListener(this, input));

        alert.show();

    }

    @Override
    public void limparComprovante(){
        // Refreshes the displayed pule value from the cart's current grand total; it runs after
        // every bet added through imprimirAposta.
        this.setPuleValueOnUi(BaseDrawerActivity.jalveDorView.getGrandTotal());
    }


    /**
     * Replays each repeated number with the last flag false, then sends an empty number with the
     * flag true, the same flag OK sets in keyPressed. A null list sends nothing.
     */
    private void enviarNumerosRepetidos() {
        if (apostaRifa.getLstNumerosRepeticao() != null) {

            for (String bit : apostaRifa.getLstNumerosRepeticao()) {
                presenter.abrirJogo(bit, false, apostaRifa.getTipoJogo(), false);
            }
            presenter.abrirJogo("", false, apostaRifa.getTipoJogo(), true);
        }
    }


    /**
     * Package-visible for PasswordDialogListener. A plain new thread keeps submitBets off the UI
     * thread.
     */
    final void sendBetsInBackground(final List<Aposta> listaAposta) {
        new Thread(() -> submitBets(listaAposta)).start();
    }


    /**
     * c is the key label: "-1" deletes the last digit, "OK" confirms, and any other label is
     * appended. When the game allows only surprise bets, every key except OK is ignored.
     */
    private void keyPressed(CharSequence c) {

        if (apostaRifa.getTipoJogo().getBitApenasSurpresinha() == 1) {
            if (!c.equals("OK")) {
                return;
            }
        }

        // Separators are removed before editing and applied again for display. Example: digits 123
        // plus key 4 give jogo 1234, shown with separators; pressing -1 gives back 123. Deleting
        // the only digit leaves an empty field instead of formatting an empty string.
        final String etNumero = BetDescriber.removeSeparadorNumero(etApostaNumero.getText().toString(), apostaRifa.getTipoJogo());
        boolean bJogo = true;
        String jogo = etNumero;

        if (c.equals("-1")) { // Apaga ultimo digito

            if (etNumero.length() > 0) {
                jogo = etNumero.substring(0, etNumero.length() - 1);
                final String vchNumero = jogo.length() > 0
                        ? BetDescriber.applySeparator(jogo, apostaRifa.getTipoJogo())
                        : "";
                etApostaNumero.setText(vchNumero);

            }
            bJogo = false;
        } else if (!c.equals("OK")) {

            jogo = etNumero + c;
            final String vchNumero = BetDescriber.applySeparator(jogo, apostaRifa.getTipoJogo());
            etApostaNumero.setText(vchNumero);
            bJogo = false;
        }

        // The presenter is told of every key, but only OK passes bJogo true.
        presenter.abrirJogo(jogo, false, apostaRifa.getTipoJogo(), bJogo);

        // Keeps the cursor at the end after the text is replaced.
        etApostaNumero.setSelection(etApostaNumero.getText().length());

    }

    private void setupListeners() {

        keyboardView.setOnKeyPressedEventListener(c -> keyPressed(c));

        btApostaDeleteNumero.setOnClickListener(v ->  deleteClicked(v));

        btApostaSurpresinha.setOnClickListener(v -> surpriseClicked(v));

    }


    @Override
    public void dismiss() {
        this.close();
    }

    @Override
    public void voltar() {
        // Empties the cart held in the static view, which other screens also read.
        BaseDrawerActivity.jalveDorView.clearCart();
    }

    /**
     * Replaces any equal bet already in the cart (contains uses Aposta.equals), marks the bet with
     * this raffle and as typed, adds it, then refreshes the total.
     */
    @Override
    public void imprimirAposta(Aposta aposta){

        if(BaseDrawerActivity.jalveDorView.getCartItems().contains(aposta)){
            BaseDrawerActivity.jalveDorView.removeAposta(aposta);
        }

        aposta.setApostaRifa(apostaRifa);
        aposta.setBitApostaDigitada(true);
        BaseDrawerActivity.jalveDorView.addAposta(aposta);
        this.limparComprovante();

    }


    @Override
    public void compartilharAposta(Aposta aposta){
        // The bet and raffle are handed over through static fields of the prize screen; only
        // showPre travels as an extra, defaulting to 0.
        ShowPremiosPremioActivity.selectedAposta = aposta;
        ShowPremiosPremioActivity.selectedRifa  = apostaRifa;
        Intent showPremioIntent = new Intent(ShowPremiosApostaZeroActivity.this, ShowPremiosPremioActivity.class);
        showPremioIntent.putExtra("showPre", getIntent().getIntExtra("showPre", 0));
        startActivity(showPremioIntent);
    }


    @Override
    public void showError(String msg, int pwValidator) {
        // pwValidator appears as the count in the numbers label; for example, 3 gives "NÚMEROS
        // (3)".
        lbExibicaoAposta.setText(msg);
        lbNumeros.setText("N\u00daMEROS ("+ pwValidator + ")");
    }


    @Override
    public void exibirNumero(String numero) {
        etApostaNumero.setText(numero);
        etApostaNumero.setSelection(etApostaNumero.getText().length());
        // Rola ate o fim para manter o numero digitado visivel
        llContainerNumero.post(() -> llContainerNumero.fullScroll(View.FOCUS_DOWN));
    }


    @Override
    public void selecionarSorteio(Aposta aposta) {
        // The draw dialog is opened on the UI thread; its callback passes the chosen draw id to
        // printCart.
        runOnUiThread(() -> abrirSelecaoSorteio(aposta));
    }


    private void abrirSelecaoSorteio(Aposta aposta) {
        FixedPrizeDialog.showFixedPrizeDialog(this, aposta, selectedDrawId -> printCart(selectedDrawId));
    }


    @Override
    public void showLoader(boolean show){
        // Can be called from the submit thread; the view changes are always posted to the UI
        // thread.
        runOnUiThread(() -> applyLoaderState(show));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The loader is hidden first, then every result is forwarded to the presenter unchanged.
        showLoader(false);

        presenter.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rifa_aposta_zero);
        createNavigation();

        lbNomeJogo = (TextView) findViewById(R.id.apostarifazero_numero_label_tipo_jogo);
        lbNumeros = (TextView) findViewById(R.id.apostarifazero_numero_label);
        lbExibicaoAposta = (TextView) findViewById(R.id.apostarifazero_numero_exibicao_aposta);
        etApostaNumero = (EditText) findViewById(R.id.apostarifazero_numero_input_number);
        llNumero = (LinearLayout) findViewById(R.id.apostarifazero_numero_keyboard_container);
        btApostaSurpresinha = (ImageButton) findViewById(R.id.apostarifazero_btApostaNumeroSurpresinha);
        btApostaDeleteNumero = (ImageButton) findViewById(R.id.apostarifazero_btApostaDeleteNumero);
        llContainerNumero = (ScrollView) findViewById(R.id.apostarifazero_numero_container_numero);
        progressBar_container = (LinearLayout) findViewById(R.id.apostarifazero_progressBar_container);
        progressBar = (ProgressBar) findViewById(R.id.apostarifazero_progressBarPreview);
        llContainer = (LinearLayout) findViewById(R.id.apostarifazero_container);

        // Restores the loader as it was before recreation, using the flag written in
        // onSaveInstanceState.
        if(savedInstanceState != null) {
            showLoader(savedInstanceState.getBoolean("trans_started"));
        } else {
            showLoader(false);
        }

        final Intent i = getIntent();
        final ApostaRifa rifa = i.getParcelableExtra("rifa");

        // A presenter kept across a configuration change is reused and reset; otherwise a new one
        // is built from the intent's raffle and its fields are cleared. Either way it is bound to
        // this new view.
        final ApostaView hold = (ApostaView) getLastCustomNonConfigurationInstance();

        if (hold == null) {
            presenter = new BetPresenter(rifa);
            presenter.setComprovanteView(this);
            presenter.limparCampos();
        } else {
            presenter = hold;
            presenter.setComprovanteView(this);
            presenter.reset();
        }

        apostaRifa = presenter.getApostaRifa();

        //Definindo o nome do jogo baseado no tipo do jogo.
        lbNomeJogo.setText(apostaRifa.getTipoJogo().getVchNome());

        //Configura o teclado numerico
        keyboardView = new KeyboardView(this, llNumero);
        // The "." key is enabled only when the game type's sequence flag is nonzero.
        if (apostaRifa.getTipoJogo().getBitPermiteSequencia() == 0) {
            keyboardView.disableKey(".");
        } else {
            keyboardView.enableKey(".");
        }

        //Muda o titulo da action bar com o nome do jogo atual
        setActionBarTitle(apostaRifa.getTipoJogo().getVchNome());

        setPuleLabelsVisibility(View.VISIBLE);
        setPuleNumberOnUi(String.valueOf(BaseDrawerActivity.jalveDorView.getNumeroPule()));

        // Repeated numbers are replayed last, after the total is shown and the listeners are
        // attached.
        limparComprovante();
        setupListeners();
        enviarNumerosRepetidos();


    }


    @Override
    protected void onDestroy() {
        presenter.finish();
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        updateCartVisibility();
    }

    @Override
    public void updateCartVisibility() {
        // The base class updates first and the cart view is hidden afterward, so the base cannot
        // show it again; onResume repeats this each time the screen returns.
        super.updateCartVisibility();
        // O carrinho fica oculto nesta tela
        BaseDrawerActivity.jalveDorView.setVisibility(View.GONE);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // This object comes back through getLastCustomNonConfigurationInstance in the next
        // onCreate.
        return presenter;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // carregando is what gets saved, so it has to match the last applyLoaderState call.
        outState.putBoolean("trans_started", carregando);
    }

    /**
     * msg becomes the prompt's title; the cart callbacks call this when they get a warning.
     */
    public void askPassword(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mostrarPopUpPedirSenha(msg);
            }
        });

    }



    /* RUNNING ON UI THREAD */
    private void applyLoaderState(boolean showLoader) {

        // While loading, the form is hidden and the window ignores touches; clearing the flag
        // restores input. This must run on the UI thread, which showLoader arranges.
        if (showLoader) {
            carregando = true;
            progressBar_container.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.GONE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        } else {
            carregando = false;
            progressBar_container.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            llContainer.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }
    }

    private void hideLoader() {

        showLoader(false);

    }

    /**
     * Runs on the thread started by sendBetsInBackground. The send model is built from the given
     * items and the cart's grand total, pule number and security code. Any exception is printed,
     * shown as a fixed message, and the loader is hidden; on success the loader is left as it is
     * here.
     */
    private void submitBets(List jalveDorItems) {
        try {
            ApostaEnvioModel envioModel = new ApostaEnvioModel(BaseDrawerActivity.jalveDorView.getGrandTotal(), jalveDorItems);
            envioModel.setIntNumeroPule(BaseDrawerActivity.jalveDorView.getNumeroPule());
            envioModel.setStrCodigoSeguranca(BaseDrawerActivity.jalveDorView.getStrodigoSeguranca());

            presenter.enviarAposta(envioModel);

        } catch (Exception ex) {
            ex.printStackTrace();
            showError2("Falha ao enviar aposta.");
            showLoader(false); // Deactivate loader
        }
    }

    /**
     * Print-mode action for printCart; it goes through the same background submit as the password
     * path.
     */
    private void sendCartBets(List jalveDorItems) {

        sendBetsInBackground(jalveDorItems);



    }

    /**
     * An alert with one button that cannot be cancelled; OK clears the cart and finishes the
     * screen through AlertOkListener.
     */
    private void showClosingAlert(String msg) {

        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        builder.setMessage(msg);

        builder.setCancelable(false);
        builder.setPositiveButton("OK", new AlertOkListener(this));


        final android.support.v7.app.AlertDialog dialog = builder.create();

        dialog.show();


    }

    public void close() {
        finish();
    }

    /** Refaz os itens do carrinho para o sorteio selecionado e segue para a impressao. */
    private Void printCart(Integer selectedDrawId) {
        // The loader is shown before the cart is rebuilt and stays up until the print step or an
        // error hides it.
        showLoader(true);
        List jalveDorItems = jalveDorView.getCartItems();


        // The loop runs over a copy, so removing from the cart does not disturb it. Each pass
        // removes one existing bet and adds, through imprimirAposta, the bet the presenter returns
        // for the chosen draw.
        for(Aposta bet : new ArrayList<>((List<Aposta>) jalveDorItems)){

            jalveDorView.removeAposta(bet);

            imprimirAposta(presenter.getAposta(selectedDrawId));
        }


        try {
            // Validation uses the list fetched before the loop. If validation or print-mode
            // selection throws, the loader is hidden and any non-empty message is shown.
            RaffleBets.validateCart(jalveDorItems,BaseDrawerActivity.jalveDorView.getGrandTotal(), new PrintCallback(this));
            ReceiptPrinter.selectPrintMode(this,() -> sendCartBets(jalveDorItems),
                    () -> hideLoader());

        } catch (Exception ex) {
            showLoader(false); // Deactivate loader

            if (ex.getMessage() != null && ex.getMessage().length() > 0) {
                showError2(ex.getMessage());
            }
        }


        return null;
    }

    private void deleteClicked(View view) {
        // This button confirms the bet through the presenter; deleting digits is done with the
        // keyboard's -1 key.
        presenter.confirmarAposta();
    }


    private void surpriseClicked(View view) {
        // This button only asks the presenter to update its state; what that produces is decided
        // in the presenter.
        presenter.atualizarEstado();
    }
}
