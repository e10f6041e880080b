/*
 * Collects prize ranges and values for the presenter's bet, checks each one, and hands it to the
 * presenter. The bet then goes into the static MagoToolbarActivity.cart, which other screens
 * share. From there the screen either opens the cart screen or runs confirmation, print-mode
 * selection and background submission through BetSubmitter. BetSubmitter reports back through the
 * BetView methods. Transmit errors open a dialog whose buttons are ResendListener and
 * InvalidateListener. Warnings open a password prompt handled by PasswordListener, which sets
 * passwordConfirmed and reopens the confirmation dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.premio;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.main.MagoMainActivity;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.carrinho.CarrinhoActivity;

import com.roughike.swipeselector.SwipeItem;
import com.roughike.swipeselector.SwipeSelector;

import app.bet5.BetPresenter;
import app.bet5.BetPresenterImpl;
import app.bet5.BetState;
import app.printing.MagoToolbarActivity;
import selector.ItemSelectedListener;
import app.submit.BetSubmitter;
import app.text.CurrencyTextWatcher;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.List;

public class PremioShowPremiosActivity extends MagoToolbarActivity implements BetState, BetSubmitter.BetView {

  /**
   * Package-private so PasswordListener can call checkPassword. It is assigned near the end of
   * onCreate.
   */
  BetPresenter presenter;

  private EditText prizeLabel;

  private EditText valueField;

  private EditText fromField;

  private EditText toField;
  private Button transmitButton;
  private Button addButton;
  private SwipeSelector swipeSelector;
  /**
   * PasswordListener sets this after a correct password. printCart passes it to every later
   * submission, and nothing here resets it.
   */
  boolean passwordConfirmed = false;

  /**
   * The checks run in order, and each failing check overwrites errorMessage, so only the last
   * failure is shown. For example, an empty value with "0" in the from field shows "Premiação não
   * pode ter valor zero".
   */
  private void addPrize() {
    String errorMessage = "";

    if (valueField.getText().length() <= 0) {
      errorMessage = "Valor não informado";
    }

    if (this.fromField.getText().length() <= 0
        || this.toField.getText().length() <= 0) {
      errorMessage = "Premiação não informada";
    }

    if (this.fromField
        .getText()
        .toString()
        .equals("0")
        || this.toField.getText().toString().equals("0")) {
      errorMessage = "Premiação não pode ter valor zero";
    }

    if (errorMessage.length() > 0) {
      this.showError(errorMessage);
    } else {
      // Both range fields are known to be non-empty here, since an empty one would have set an
      // error above.
      int fromNumber = Integer.parseInt(this.fromField.getText().toString());
      int toNumber = Integer.parseInt(this.toField.getText().toString());

      if (toNumber < fromNumber) {
        showError("Premio inicial deve ser menor que o final");
        return;
      }

      // getPrizeValue parses the text again for PremioValor below. It is safe to call because the
      // value field was checked to be non-empty.
      if (getPrizeValue() == 0.0) {
        this.showError("Valor não pode ser zero");
        return;
      }

      PremioValor valor = new PremioValor(fromNumber, toNumber, getPrizeValue());
      // The selected swipe item carries "1" for division and "0" for multiplication.
      boolean divide = getBitFlag() == 1;

      // The presenter returns an empty string on success. Any other text is shown as the error and
      // the form keeps its input for correction.
      String result = this.presenter.addPrizeValue(valor, divide, MagoToolbarActivity.cart.getGrandTotal());

      if (result.length() == 0) {
        resetPrizeForm();
      } else {
        showError(result);
      }
    }
  }

  /**
   * Offers both options only when the presenter allows a rateio change (value 1) and the game has
   * no fixed value; in that case a nonzero default preselects division at index 1. Otherwise only
   * one item is shown: division when the default is nonzero and there is no positive fixed value,
   * multiplication in every other case.
   */
  private void setupCalculationTypes() {
    TipoJogo tipoJogo = presenter.getBet().getTipoJogo();

    if (presenter.getAllowRateioChange() == 1 && tipoJogo.getNumValorFixo() == 0) {
      this.swipeSelector.setItems(
          new SwipeItem("0", "Multiplicação", "Tipo de cálculo multiplicação"),
          new SwipeItem("1", "Divisão", "Tipo de cálculo divisão"));

      if (tipoJogo.getTnyTipoRateioPadrao() != 0) {
        this.swipeSelector.selectItemAt(1);
      }
    } else {
      if (tipoJogo.getTnyTipoRateioPadrao() != 0 && !(tipoJogo.getNumValorFixo() > 0)) {
        this.swipeSelector.setItems(new SwipeItem("1", "Divisão", "Tipo de cálculo divisão"));
      } else {
        this.swipeSelector.setItems(
            new SwipeItem("0", "Multiplicação", "Tipo de cálculo multiplicação"));
      }
    }
  }

  /**
   * Copies the calculation type from the first cart item so new prizes use the same type. onCreate
   * calls this only for a non-empty cart, which makes get(0) safe.
   */
  private void setupCalculationTypeFromCart() {
    List<Aposta> items = MagoToolbarActivity.cart.getCartItems();

    Aposta item = items.get(0);

    if (item.getBitT() == 0) {
      this.swipeSelector.setItems(
          new SwipeItem("0", "Multiplicação", "Tipo de cálculo multiplicação"));
    } else {
      this.swipeSelector.setItems(new SwipeItem("1", "Divisão", "Tipo de cálculo divisão"));
    }
  }

  private void printCart(List<Aposta> items) {
    // The cast throws ClassCastException unless the presenter's model implements ConfigProvider.
    BetSubmitter.ConfigProvider configProvider = (BetSubmitter.ConfigProvider) presenter.getModel();
    BetSubmitter.submitInBackground(items, MagoToolbarActivity.cart, this, passwordConfirmed,
        configProvider);
  }

  private void onPrintModeSelected(DialogInterface dialog, int which) {
    // The cart list is read when Confirmar is pressed, and the print callback submits that list.
    // The other callback does nothing.
    List cart = MagoToolbarActivity.cart.getCartItems();

    ReceiptPrinter.selectPrintMode(this, () -> printCart(cart), () -> doNothing());
  }

  private static void doNothing() {
  }

  /**
   * The dialog cannot be cancelled, so the user must choose Reenviar or Invalidar. Both buttons
   * call sendOrCancel with the same body.
   */
  private void showResendDialog(String message, JogoBody body) {
    android.support.v7.app.AlertDialog.Builder builder =
        new android.support.v7.app.AlertDialog.Builder(this,
            R.style.MyAlertDialogStyle);
    builder.setTitle("Alerta");
    builder
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton("Reenviar", new ResendListener(this, body))
        .setNegativeButton("Invalidar", new InvalidateListener(this, body));

    builder.create().show();
  }

  /**
   * Package-private so PasswordListener can reopen it. The total is formatted with the default
   * locale's currency format.
   */
  final void showConfirmDialog() {
    NumberFormat currencyInstance = NumberFormat.getCurrencyInstance();

    android.support.v7.app.AlertDialog.Builder builder =
        new android.support.v7.app.AlertDialog.Builder(this,
            R.style.MyAlertDialogStyle);
    builder.setTitle("Confirmar Aposta");
    builder.setMessage(String.format("Valor Total: %s\nDeseja enviar essa aposta?",
        currencyInstance.format(MagoToolbarActivity.cart.getGrandTotal())));
    builder
        .setCancelable(false)
        .setPositiveButton("Confirmar", this::onPrintModeSelected)
        .setNegativeButton("Cancelar", PremioShowPremiosActivity::dismissDialog);

    // runOnUiThread runs the show at once when already on the UI thread, and posts it otherwise.
    runOnUiThread(builder::show);
  }

  private static void dismissDialog(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  /**
   * A nonzero initial context gives a numeric password keyboard and zero gives a text one. The
   * only button is Ok, handled by PasswordListener.
   */
  private void showInputDialog(String title) {
    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
    builder.setTitle(title);

    final EditText input = new EditText(this);

    if (presenter.getInitialContext() != 0) {
      input.setInputType(
          InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    } else {
      input.setInputType(
          InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    builder.setView(input);

    PasswordListener listener = new PasswordListener(this, input);

    builder.setPositiveButton("Ok", listener);

    builder.show();
  }

  private void clearFields() {
    fromField.setText("");
    toField.setText("");
    valueField.setText("");
    fromField.requestFocus();
  }

  private void resetPrizeForm() {
    clearFields();
    this.prizeLabel.setText(MessageFormat.format("Premiação {0}", presenter.getNextPrizeNumber()));
  }

  /**
   * The raffle type comes from the raffle's own TipoRifa_ID when a raffle is set, otherwise from
   * the presenter. For type 0, the cart screen opens only if the bet has at least one prize; with
   * none, the bet stays in the cart and nothing else happens. Other types go straight to the
   * confirmation dialog.
   */
  private void submitBet() {
    ApostaRifa rifa = presenter.getRaffleBet();
    int type =
        rifa.getRifa() != null ? (int) rifa.getRifa().getTipoRifa_ID() :
            presenter.getRaffleType();

    // The bet is removed before being added back, so resubmitting does not put it in the cart
    // twice.
    if (MagoToolbarActivity.cart.getCartItems().contains(presenter.getBet())) {
      MagoToolbarActivity.cart.removeAposta(presenter.getBet());
    }

    presenter.getBet().setApostaRifa(rifa);
    presenter.getBet().setBitApostaDigitada(true);
    MagoToolbarActivity.cart.addAposta(presenter.getBet());

    if (type == 0) {
      if (!presenter.getBet().getLstPremioValor().isEmpty()) {
        Intent intent = new Intent(this, CarrinhoActivity.class);

        finish();
        startActivity(intent);
      }
    } else {
      showConfirmDialog();
    }
  }

  private void onTransmitClicked(View view) {
    submitBet();
  }

  /**
   * Undoes the currency formatting. For example, "R$ 1.234,56" loses "R$" to give " 1.234,56",
   * loses the dot to give " 1234,56", and turns the comma into a point to give " 1234.56". Leading
   * spaces and no-break spaces are then stripped, leaving 1234.56. An empty field throws
   * NumberFormatException.
   */
  public double getPrizeValue() {
    String valorPremio = valueField.getText().toString();
    valorPremio = valorPremio.replace("R$", "");
    valorPremio = valorPremio.replace(".", "");
    valorPremio = valorPremio.replace(",", ".");
    valorPremio = valorPremio.replaceAll("^[\\s\\u00A0]*", "");

    return Double.parseDouble(valorPremio);
  }

  @Override
  public void closeScreen() {
    Intent intent = new Intent(this, MagoMainActivity.class);
    // CLEAR_TOP removes the activities above MagoMainActivity when it is already in the task.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    startActivity(intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Any result for BetSubmitter's request code, whatever the resultCode, empties the cart and
    // returns to the main screen.
    if (requestCode == BetSubmitter.requestCode) {
      clearBets();
      closeScreen();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.mago_activity_premio_showdepremio);
    createNavigation();
    setTitleText("Premiação");
    updateButtonVisibility(FLAG_EXIT | FLAG_CANCEL | FLAG_BACK);

    this.prizeLabel = findViewById(R.id.mago_edtPremiacao);
    this.valueField = findViewById(R.id.mago_edtValorPremio);
    this.fromField = findViewById(R.id.mago_edtDoPremio);
    this.toField = findViewById(R.id.mago_edtAoPremio);
    this.transmitButton = findViewById(R.id.mago_btnTransmitir);
    this.addButton = findViewById(R.id.mago_btnAdd);
    this.swipeSelector = findViewById(R.id.mago_swipeSelector);

    // CurrencyTextWatcher formats the typed value, and getPrizeValue strips that formatting again.
    valueField.addTextChangedListener(new CurrencyTextWatcher(valueField));
    fromField.addTextChangedListener(new TextWatcher() {
      // setText("") inside onTextChanged fires this watcher again, and skipChange makes that
      // nested call return at once. fieldFull carries "max digits reached" over to
      // afterTextChanged, which moves focus to the to field.
      boolean skipChange;
      boolean fieldFull;

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Ignore the change caused by clearing the field below
        if (skipChange) {
          skipChange = false;
          return;
        }

        // A range the presenter rejects clears this field instead of keeping the typed digit.
        if (!presenter.isPrizeRangeValid(s.toString(), toField.getText().toString())) {
          skipChange = true;
          fromField.setText("");
          fromField.setSelection(fromField.getText().length());
          fieldFull = false;
        } else if (fromField.getText().length() == presenter.getMaxPrizeDigits()
            && !fromField.getText().equals("")) {
          toField.setSelection(0);
          fieldFull = true;
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (s.length() > 0 && !s.equals("") && fieldFull) {
          fieldFull = false;
          toField.requestFocus();
        }
      }
    });

    toField.addTextChangedListener(new TextWatcher() {
      boolean skipChange;
      boolean fieldFull;

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Ignore the change caused by clearing the field below
        if (skipChange) {
          skipChange = false;
          return;
        }

        // This mirrors the from-field watcher, except that a full field moves focus to the value
        // field.
        if (!presenter.isPrizeRangeValid(fromField.getText().toString(), s.toString())) {
          skipChange = true;
          toField.setText("");
          toField.setSelection(toField.getText().length());
          fieldFull = false;
        } else if (toField.getText().length() == presenter.getMaxPrizeDigits()
            && !toField.getText().equals("")) {
          toField.setSelection(0);
          fieldFull = true;
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (s.length() > 0 && !s.equals("") && fieldFull) {
          fieldFull = false;
          valueField.requestFocus();
        }
      }
    });

    this.valueField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both Enter and Done count. With all three fields empty and at least one prize already on
        // the bet, the bet is submitted; otherwise the typed prize is added. Returning false
        // leaves the event unconsumed.
        if ((event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())
            || actionId == EditorInfo.IME_ACTION_DONE) {
          if (valueField.getText().length() == 0
              && toField.getText().toString().length() == 0
              && fromField.getText().toString().length() == 0
              && presenter.getBet().getLstPremioValor().size() > 0) {
            submitBet();
          } else {
            addPrize();
            // The calculation type is locked after any Enter-triggered add, even one that failed
            // validation.
            swipeSelector.setEnabled(false);
          }

          return false;
        }
        return false;
      }
    });

    this.swipeSelector.setOnItemSelectedListener(new ItemSelectedListener() {
      @Override
      public void onItemSelected(SwipeItem item) {
        // Once the bet has a prize, any swipe snaps back to the index equal to the bet's bitT, so
        // the type cannot change.
        if (presenter.getBet().getLstPremioValor().size() > 0) {
          swipeSelector.selectItemAt((int) presenter.getBet().getBitT());
        }
      }
    });

    addButton.setOnClickListener((view -> addPrize()));
    transmitButton.setOnClickListener(this::onTransmitClicked);

    // The presenter is created after the listeners are registered. The listeners only read it when
    // they fire.
    presenter = new BetPresenterImpl(this);
    prizeLabel.setText(MessageFormat.format("Premiação {0}", presenter.getNextPrizeNumber()));

    // An empty cart takes the type from the game settings; otherwise it copies the type from the
    // cart's first item.
    if (MagoToolbarActivity.cart.getCartItems().isEmpty()) {
      setupCalculationTypes();
    } else {
      setupCalculationTypeFromCart();
    }
  }

  @Override
  public long getBitFlag() {
    return Long.parseLong(swipeSelector.getSelectedItem().getValue());
  }

  @Override
  public void clearBets() {
    MagoToolbarActivity.cart.clearCart();
  }

  @Override
  public void removeBet(Aposta aposta) {
    MagoToolbarActivity.cart.removeAposta(aposta);
  }

  @Override
  public void refreshCart() {
    MagoToolbarActivity.cart.updateLabel();
  }

  @Override
  public void showTransmitError(String message, JogoBody body) {
    // The resend dialog is built on the UI thread, so this works when it is called from another
    // thread.
    runOnUiThread(() -> {
      showResendDialog(message, body);
    });
  }

  @Override
  public List<Aposta> getBets() {
    return MagoToolbarActivity.cart.getCartItems();
  }

  @Override
  public void showLoader(boolean b) {

  }

  @Override
  public void showWarning(String message) {
    // The warning text becomes the title of the password dialog.
    runOnUiThread(() -> {
      showInputDialog(message);
    });
  }
}
