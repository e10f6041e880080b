/*
 * Screen that builds a raffle bet with a chosen quota count and sends it. onCreate binds the
 * views, reuses or creates a BetPresenter, then reads the current raffle from it. Tagged buttons
 * adjust a quota counter. The draw button checks that counter before asking the presenter for the
 * game, while the send button asks without the check; both run on a worker thread. Bets returned
 * to showBetDetails go into the jalveDorView cart. The print and password paths each validate the
 * cart with RaffleBets, let ReceiptPrinter choose a print mode, and send an ApostaEnvioModel on a
 * new thread.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_um;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.betting3.FixedPrizeDialog;
import app.betting3.ImpressoraHelper;
import app.betting3.RaffleBets;

import app.bravaro.presenter.BetPresenter;
import app.bravaro.presenter.BetView;
import app.bravaro.presenter.RifaBetPresenter;

import app.drawer.BaseDrawerActivity;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.premio.RifaPremioActivity;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BetView so the presenter drives the loader, the cart, errors, sharing and printing
 * through the overridden methods.
 */
public class ShowPremiosApostaTresActivity extends BaseDrawerActivity implements BetView {

    private LinearLayout progressContainer;
    private ProgressBar progressBar;
    private Button sendButton;
    private Button drawButton;
    private TextView quantityText;
    private TextView amountText;
    private TextView quotaText;
    private LinearLayout buttonGroup;
    private TextView gameTypeLabel;

    /**
     * Running total from the quota buttons, starting at 0 and clamped so it is never negative.
     * validateAndSubmit reads the displayed quotaText, not this field.
     */
    private int quotaCount = 0;
    /**
     * Raffle taken from the presenter in onCreate. It is attached to every bet in showBetDetails
     * and handed to RifaPremioActivity when sharing.
     */
    private ApostaRifa rifaBet;

    /**
     * Package-private so the callback adapters can call isConfirmed on it.
     */
    BetPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rifa_aposta_tres);
        this.createNavigation();
        initUI();
        // Order matters: the presenter must exist before getCurrentRifa, and rifaBet must be set
        // before the game type label is filled.
        initPresenter();
        rifaBet = presenter.getCurrentRifa();
        setupListeners();
        gameTypeLabel.setText(rifaBet.getTipoJogo().getVchNome());
    }

    @Override
    public void shareBet(Aposta aposta) {
        // The bet and raffle reach RifaPremioActivity through static fields, not the intent; only
        // showPre is forwarded as an extra, defaulting to 0.
        RifaPremioActivity.currentAposta = aposta;
        RifaPremioActivity.currentApostaRifa = rifaBet;
        Intent it = new Intent(this, RifaPremioActivity.class);
        it.putExtra("showPre", getIntent().getIntExtra("showPre", 0));
        this.startActivity(it);
    }

    @Override
    public void setSendVisibility(int count) {
        // A count of 0 or less hides the send button with GONE, which also frees its layout space.
        boolean hasItems = count > 0;
        this.sendButton.setVisibility(hasItems ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideKeyboard() {
        this.closeScreen();
    }

    public void closeScreen() {
        this.finish();
    }

    @Override
    public void finishScreen() {
        jalveDorView.clearCart();
    }


    @Override
    public void showWarning(String message) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request results are handled entirely by the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showGameDetails(String message, JogoBody jogoErro) {
        // Posted to the UI thread because showGame is started from worker threads here.
        runOnUiThread(() -> showResendDialog(message, jogoErro));
    }

    @Override
    public void clearFields() {
        setPuleValueOnUi(this.jalveDorView.getGrandTotal());
    }

    public void requestPassword(String message) {
        // Posting to the UI thread lets the adapters' showWarning call this from any thread.
        runOnUiThread(() -> showPasswordDialog(message));
    }

    private void showPasswordDialog(String code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(code);
        final EditText pass = new EditText(this);
        // A non-zero presenter count gives a numeric password keypad; zero gives a text password
        // field. The warning text becomes the dialog title.
        if (presenter.getCount() !=0) {
            pass.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD
                    |InputType.TYPE_CLASS_NUMBER);
        } else {
            pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        builder.setView(pass);
        builder.setPositiveButton("Ok", (dialog, which) -> {
            checkPasswordAndSend(pass, dialog, which);
        });
        builder.show();
    }

    private  void checkPasswordAndSend(EditText passwordInput, DialogInterface dialog, int which) {
        String code = passwordInput.getText().toString().trim();
        // A wrong code shows an error and stops here, so nothing is validated or sent.
        if (!presenter.validateInput(code)) {
            showError2("Senha incorreta.");
            return;
        }
        // Confirmation is set before the cart is validated, because the SendCallbackAdapter's
        // isValidationEnabled asks the presenter for it.
        presenter.setConfirmed(true);
        try {
            List<Aposta> bets = jalveDorView.getCartItems();
            RaffleBets.validateCart(bets, jalveDorView.getGrandTotal(),new SendCallbackAdapter(this));
            // The list captured here is the one sent. Choosing a print mode starts the send
            // thread, and cancelling hides the loader again.
            ReceiptPrinter.selectPrintMode(this, () -> sendAfterPassword(bets), () -> onPasswordCancelled());
            // Called directly rather than through showLoader, because this code runs inside a
            // dialog click on the UI thread.
            setLoaderVisible(true);
        } catch (Exception exception) {
            setLoaderVisible(false);
            // A null or empty message hides the loader with no error shown.
            if (exception.getMessage() != null && exception.getMessage().length() > 0) {
                showError2(exception.getMessage());
            }
        }
    }

    private void initUI() {
        this.progressContainer = findViewById(R.id.apostarifaum_progressBar_container);
        this.progressBar = findViewById(R.id.apostarifaum_progressBarPreview);
        this.sendButton = findViewById(R.id.apostarifaum_enviar);
        this.drawButton = findViewById(R.id.apostarifaum_sortear);
        this.quantityText = findViewById(R.id.txtQtdApostas);
        this.amountText = findViewById(R.id.txtNumValor);
        this.quotaText = findViewById(R.id.txtQtd);
        this.buttonGroup = findViewById(R.id.BtnGroup);
        this.gameTypeLabel = findViewById(R.id.apostarifaum_numero_label_tipo_jogo);
    }

    private void setupListeners() {
        this.drawButton.setOnClickListener(this::onDrawClick);
        this.sendButton.setOnClickListener(this::onSendClick);
        // Every Button in buttonGroup that has a tag becomes a quota step button. The tag text is
        // the amount to add.
        List<View> buttons = ImpressoraHelper.encontrarViews(buttonGroup, ShowPremiosApostaTresActivity::isTaggedButton);
        for (View btn: buttons) {
            btn.setOnClickListener(this::onQuotaButtonClick);
        }
        // Shows the starting count of 0.
        this.quotaText.setText(String.valueOf(quotaCount));
    }

    private static boolean isTaggedButton(View v) {
        // Untagged buttons and non-Button views are skipped, so they never change the quota.
        return v instanceof Button && v.getTag() != null;
    }

    private void onSendClick(View v) {
        new Thread(this::submitWithoutQuota).start();
    }

    private void submitWithoutQuota() {
        // Unlike validateAndSubmit, this skips the quota checks and does not call setQtdCotas, so
        // the raffle keeps whatever quota count it already had.
        presenter.showGame("", false, rifaBet.getTipoJogo(), true);
    }

    private void onDrawClick(View v) {
        new Thread(this::validateAndSubmit).start();
    }

    /**
     * Runs on a worker thread. Each failed rule throws, so a single catch shows the message and
     * hides the loader.
     */
    private void validateAndSubmit() {
        try {
            if (quotaText.getText().length() == 0) {
                throw new Exception("Selecionar pelo menos uma cota!");
            }
            int quotas = Integer.parseInt(quotaText.getText().toString());
            if (quotas == 0) {
                throw new Exception("Selecionar pelo menos uma cota!");
            }
            if (quotas > 3000) {
                throw new Exception("Permitido apenas 3000 cotas por pule!");
            }
            int minQuotas = (int) rifaBet.getRifa().getIntNumeroMinimoCota();
            // The minimum applies only when positive. With a minimum of 10, a value of 5 fails;
            // with a minimum of 0, any count from 1 to 3000 passes.
            if (minQuotas > 0 && quotas < minQuotas) {
                throw new Exception(String.format("Quantidade mínima de cotas: %s", minQuotas));
            }
            // Only a count that passed every rule is stored on the raffle before the game is
            // requested.
            rifaBet.getRifa().setQtdCotas(quotas);
            presenter.showGame("", false, rifaBet.getTipoJogo(), true);
        } catch (Exception exception) {
            this.showError2(exception.getMessage());
            this.showLoader(false);
        }
    }

    /**
     * The tag is parsed as a signed int, so a negative tag subtracts, and a non-numeric tag adds
     * 0. A total of 5 with a tag of -10 clamps to 0, not -5.
     */
    private void onQuotaButtonClick(View v) {
        int increment = 0;
        try {
            increment = Integer.parseInt(v.getTag().toString());
        } catch (Exception ignore) { }

        quotaCount = quotaCount + increment;
        if (quotaCount < 0) {
            quotaCount = 0;
        }
        quotaText.setText(String.valueOf(quotaCount));
    }

    @Override
    public void showLoader(boolean show) {
        // Posts to the UI thread so worker threads can toggle the loader.
        runOnUiThread(() -> setLoaderVisible(show));
    }

    private void setLoaderVisible(boolean visible) {
        this.progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Block touches on the window while loading
        if (visible) {
            // FLAG_NOT_TOUCHABLE makes the whole window ignore touches until clearFlags runs. Any
            // path that shows the loader must hide it later, or the screen stays frozen.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            );
        } else {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            );
        }
    }


    @Override
    public void showError(String error) {
        // Posted to the UI thread, since the presenter may report errors from a worker thread.
        runOnUiThread(() -> showClosingAlert(error));
    }

    private void showClosingAlert(String message){
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this,
                R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        // The alert is not cancelable, so OK is the only way out; DismissClickListener then clears
        // the cart and finishes the activity.
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DismissClickListener(this));

        android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();
    }


    private void resendBet(JogoBody jogoErro, DialogInterface dialog, int id){
        // Resubmits the failed game with false; invalidateBet sends the same game with true.
        presenter.submitGame(jogoErro, false);
        dialog.dismiss();
    }

    private void invalidateBet(JogoBody jogoErro, DialogInterface dialog, int id){
        presenter.submitGame(jogoErro, true);
        dialog.dismiss();
    }

    private void showResendDialog(String message, JogoBody jogoErro){
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        // The dialog is not cancelable, so the user must pick Reenviar or Invalidar for the failed
        // JogoBody.
        builder.setMessage(message).setCancelable(false).
                setPositiveButton("Reenviar", (dialog, id) -> resendBet(jogoErro, dialog, id))
                .setNegativeButton("Invalidar", (dialog, id) -> invalidateBet(jogoErro, dialog, id));

        android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void printBet(Aposta aposta) {
        runOnUiThread(() -> promptQuotaForBet(aposta));
    }

    private void promptQuotaForBet(Aposta aposta) {
        // FixedPrizeDialog calls sendCartBets with the chosen quota count.
        FixedPrizeDialog.showFixedPrizeDialog(this, aposta, this::sendCartBets);
    }
    
    private Void sendCartBets(Integer cotas){
        showLoader(true);

        // The cart is copied because the loop changes it. Each old bet is removed, and one
        // presenter.getBet(cotas) result is added through showBetDetails; a cart of 2 bets makes 2
        // getBet calls.
        List<Aposta> oldBets = new ArrayList<>(jalveDorView.getCartItems());
        for (Aposta dt_rifa : oldBets) {
            jalveDorView.removeAposta(dt_rifa);
            Aposta bet_with_quota = presenter.getBet(cotas);
            showBetDetails(bet_with_quota);
        }
        // The cart is read again so the rebuilt bets are the ones validated and sent.
        List<Aposta> bets = jalveDorView.getCartItems();
        try {
            // Warnings from the PrintCallbackAdapter open the password dialog, which runs its own
            // validate and send.
            RaffleBets.validateCart(bets, jalveDorView.getGrandTotal(),new PrintCallbackAdapter(this));
            ReceiptPrinter.selectPrintMode(this, () -> sendAfterPrint(bets), () -> onPrintCancelled());
        } catch (Exception e) {
            showLoader(false);
            if (e.getMessage() != null && e.getMessage().length() > 0) {
                showError2(e.getMessage());
            }
        }
        
        // Returns null only to meet the Void return type of the dialog callback.
        return null;
    }

    private void sendAfterPrint(List<Aposta> bets) {
        startSendThread(bets);
    }

    private void onPrintCancelled() {
        this.showLoader(false);
    }
    private void sendAfterPassword(List<Aposta> bets) {
        startSendThread(bets);
    }

    private void onPasswordCancelled() {
        this.showLoader(false);
    }


    private void startSendThread(List<Aposta> bets) {
        // Both the print and password paths send through here, keeping the network call off the UI
        // thread.
        new Thread(() -> sendBetEnvio(bets)).start();
    }


    private void initPresenter() {
        // The raffle comes from the intent extra "rifa", and its type ID is set to 3 before a new
        // presenter uses it.
        ApostaRifa rifa = getIntent().getParcelableExtra("rifa");
        rifa.getRifa().setTipoRifa_ID(3L);

        // A presenter kept from before recreation is reattached and reset. Only a new one is given
        // the current pule number.
        this.presenter = (BetPresenter) getLastCustomNonConfigurationInstance();
        if(this.presenter == null) {
            this.presenter = new RifaBetPresenter(rifa);
            this.presenter.attachView(this);
            this.presenter.setPule(this.jalveDorView.getNumeroPule());
        } else {
            presenter.attachView(this);
            presenter.reset();
        }
    }


    private void sendBetEnvio(List<Aposta> apostas) {
        try {
            // The envelope holds the cart grand total, the given bets, and the pule number and
            // security code read from jalveDorView.
            ApostaEnvioModel promoEnvio = new ApostaEnvioModel(jalveDorView.getGrandTotal(), apostas);
            promoEnvio.setIntNumeroPule(jalveDorView.getNumeroPule());
            promoEnvio.setStrCodigoSeguranca(jalveDorView.getStrodigoSeguranca());
            presenter.sendBet(promoEnvio);
        } catch (Exception e) {
            // Failures here are printed, the loader is hidden and the message is shown.
            e.printStackTrace();
            // Posts to the UI thread because this method runs on the send thread.
            showLoader(false);
            if (e.getMessage() != null && e.getMessage().length() > 0) {
                showError2(e.getMessage());
            }
        }
    }

    @Override
    public void showBetDetails(Aposta aposta) {
        // Removing first keeps a bet that is shown again from being added twice.
        if (this.jalveDorView.getCartItems().contains(aposta)) {
            jalveDorView.removeAposta(aposta);
        }
        // Each added bet is linked to this raffle and marked as typed, then the on-screen total is
        // refreshed.
        aposta.setApostaRifa(this.rifaBet);
        aposta.setBitApostaDigitada(true);
        jalveDorView.addAposta(aposta);
        clearFields();
    }

    @Override
    public void showErrorAt(String errorMessage, int index) {
        // errorMessage is not used. The index goes into the quantity field, and the max bet is
        // formatted to two decimals with the default locale, so 12.5 gives R$ 12.50 under an
        // English locale.
        this.quantityText.setText(String.valueOf(index));
        this.amountText.setText(String.format("R$ %.2f", presenter.getMaxBet()));
    }
}
