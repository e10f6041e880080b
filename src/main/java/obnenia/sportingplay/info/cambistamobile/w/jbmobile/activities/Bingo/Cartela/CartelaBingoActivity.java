/*
 * Lets the seller pick how many bingo cards to buy and confirm the purchase, acting as the view
 * for a BingoSalePresenter created at the end of onCreate. Input flows one way: the quantity field
 * and the +1, -1 and step buttons call presenter.setQuantity or presenter.add. The presenter calls
 * back through the BingoSaleView methods to refresh the quantity, prices, prizes, loader and
 * button states. Most callbacks post their work with runOnUiThread, so the presenter may call them
 * from other threads. Confirming opens a dialog whose positive button asks the presenter to print
 * the tickets, and any activity result that comes back closes this screen and opens the lobby.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.Bingo.Cartela;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.betting3.PrizeCalculator;
import app.bingo.sale.BingoSaleControls;
import app.bingo.sale.BingoSalePresenter;
import app.bingo.sale.BingoSaleView;
import app.drawer.BaseDrawerActivity;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.Lobby.LobbyActivity;

import java.text.NumberFormat;
import java.util.Locale;

public class CartelaBingoActivity extends BaseDrawerActivity implements BingoSaleView {

    private EditText quantityInput;
    private TextView roomNameView;
    private Button confirmButton;
    private LinearLayout progressContainer;
    private ProgressBar progressBar;

    // Values of the step buttons, selected by index
    private static final int[][] stepValues = {
            {5, 10, 15, 20},
            {10, 20, 50, 100}
    };

    private TextView totalValueView;
    private TextView valueView;
    private TextView quadraView;
    private TextView linhaView;
    private TextView bingoView;
    private TextView accumulatedView;
    private TextView ballView;
    private BingoSaleControls presenter;

    /**
     * Set when the confirm dialog opens and cleared only by the delayed resetPurchaseFlag, not by
     * closing the dialog.
     */
    private boolean purchaseInProgress = false;

    /**
     * Pushes each edit of the quantity field to the presenter; text that Integer.parseInt rejects,
     * such as an empty field or "12a", is sent as 0.
     */
    private TextWatcher quantityWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                presenter.setQuantity(Integer.parseInt(String.valueOf(quantityInput.getText())));
            } catch (Exception e) {
                presenter.setQuantity(0);
            }
        }
    };

    /**
     * Dialog-button adapter for showTransactionFailure: it ignores the dialog and button index and
     * just runs the given action.
     */
    private static void runAfterRetry(Runnable retry, DialogInterface d, int which) {
        retry.run();
    }

    /**
     * Dialog-button adapter for showAuthDialog: it ignores the dialog and button index and runs
     * the given action.
     */
    private static void runConfirmed(Runnable retry, DialogInterface d, int which) {
        retry.run();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bingo_cartela);
        createNavigation();

        // The toolbar controls, jalveDorView, pule labels and more button come from the drawer
        // base layout and are hidden on this screen.
        this.toolbarControls.setVisibility(View.GONE);
        this.jalveDorView.setVisibility(View.GONE);
        setPuleLabelsVisibility(View.GONE);
        setTitle("Cartelas");
        moreButton.setVisibility(View.GONE);

        totalValueView = (TextView) findViewById(R.id.txtTotalValor);
        valueView = (TextView) findViewById(R.id.txtValor);
        quadraView = (TextView) findViewById(R.id.txtQuadra);
        linhaView = (TextView) findViewById(R.id.txtLinha);
        bingoView = (TextView) findViewById(R.id.txtBingo);
        accumulatedView = (TextView) findViewById(R.id.txtAcomulado);
        ballView = (TextView) findViewById(R.id.txtBola);
        quantityInput = (EditText) findViewById(R.id.txtQtd);
        quantityInput.addTextChangedListener(quantityWatcher);
        roomNameView = (TextView) findViewById(R.id.txtNomeSala);
        progressContainer = (LinearLayout) findViewById(R.id.progressBar_container);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        confirmButton = (Button) findViewById(R.id.btnConfirmar);
        confirmButton.setOnClickListener(v -> confirmPurchase(v));

        Button incrementOneButton = (Button) findViewById(R.id.QtdInc);
        incrementOneButton.setOnClickListener(v -> onIncrementClick(v));

        Button decrementOneButton = (Button) findViewById(R.id.QtdDec);
        decrementOneButton.setOnClickListener(v -> onDecrementClick(v));

        // Only Button children that carry a tag become step buttons; the tag, parsed as an int, is
        // the amount passed to presenter.add, and updateStepButtons later rewrites it.
        LinearLayout incGroup = (LinearLayout) findViewById(R.id.incLine);
        for (int i = 0; i < incGroup.getChildCount(); i++) {
            View child = incGroup.getChildAt(i);
            if (child instanceof Button && child.getTag() != null) {
                Button btn = (Button) child;
                btn.setOnClickListener(v -> onIncrementStepClick(btn, v));
            }
        }

        LinearLayout decGroup = (LinearLayout) findViewById(R.id.decLine);
        for (int i = 0; i < decGroup.getChildCount(); i++) {
            View child = decGroup.getChildAt(i);
            if (child instanceof Button && child.getTag() != null) {
                Button btn = (Button) child;
                btn.setOnClickListener(v -> onDecrementStepClick(btn, v));
            }
        }

        // Created after every view field is set, so any callback the presenter makes into this
        // activity finds its views in place.
        presenter = new BingoSalePresenter(this, getIntent());
    }

    /**
     * Any returned result, whatever its request or result code, ends this screen and opens the
     * lobby.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        finish();
        LobbyActivity.launchLobby(this);
    }

    private void setBackEnabled(boolean enabled) {
        super.enableBackButton(enabled);
    }

    private void confirmPurchase(View view) {
        // Prevent double purchase on rapid taps
        if (purchaseInProgress) return;
        // The flag stays set for the delay below even if the dialog is cancelled, so further taps
        // during that window are ignored.
        purchaseInProgress = true;

        android.support.v7.app.AlertDialog.Builder confirmDialog =
                new android.support.v7.app.AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle);
        confirmDialog.setTitle("Atenção");
        // The message shows quantity, room name, round time and the total, formatted as currency
        // in the device's default locale.
        confirmDialog.setMessage(String.format(Locale.FRANCE,
                "Confirma a compra de %d cartelas para %s as %s no valor de %s",
                presenter.getQuantity(),
                presenter.getSalaName(),
                presenter.getRoundTime(),
                NumberFormat.getCurrencyInstance().format(presenter.getTotal())));
        confirmDialog.setPositiveButton("Confirmar", (dialog, which) -> {
            onPurchaseConfirmed(dialog, which);
        });
        confirmDialog.setNegativeButton("Cancelar", null);
        confirmDialog.create().show();

        // Release the guard after a delay
        PrizeCalculator.runDelayed(PrizeCalculator.maxPrizeLimit, () -> resetPurchaseFlag());
    }

    /**
     * Printing starts only from the dialog's positive button; Cancelar just closes the dialog.
     */
    private void onPurchaseConfirmed(DialogInterface d, int which) {
        presenter.printTickets();
    }

    private void resetPurchaseFlag() {
        purchaseInProgress = false;
    }

    private void onIncrementClick(View view) {
        presenter.add(1);
    }

    private void onDecrementClick(View view) {
        presenter.add(-1);
    }

    @Override
    public void setQuantityText(String value) {
        // Does nothing if called before onCreate has found the field.
        if (quantityInput == null) return;
        // The watcher is detached while the text is set, so the presenter's own update is not
        // parsed and sent back to it; the cursor is then moved to the end.
        quantityInput.removeTextChangedListener(quantityWatcher);
        quantityInput.setText(value);
        quantityInput.addTextChangedListener(quantityWatcher);
        quantityInput.setSelection(quantityInput.getText().length());
    }

    /**
     * A tag such as "+20" parses to 20, because Integer.parseInt accepts a leading plus sign.
     */
    private void onIncrementStepClick(Button btn, View view) {
        presenter.add(Integer.parseInt(String.valueOf(btn.getTag())));
    }

    /**
     * Parses the tag the same way as the increment buttons; a tag like "-50" yields -50, so
     * presenter.add lowers the quantity.
     */
    private void onDecrementStepClick(Button btn, View view) {
        presenter.add(Integer.parseInt(String.valueOf(btn.getTag())));
    }

    @Override
    public void runOnUi(Runnable action) {
        // Shows the authentication prompt on the UI thread; the action runs only when its
        // Confirmar button is pressed.
        CartelaBingoActivity.this.runOnUiThread(() -> showAuthDialog(action));
    }

    @Override
    public void runWithPrinter(Runnable action) {
        // Shows the failed-transaction message on the UI thread; pressing Confirmar runs the
        // action.
        CartelaBingoActivity.this.runOnUiThread(() -> showTransactionFailure(action));
    }

    @Override
    public void setBingoValue(String value) {
        CartelaBingoActivity.this.runOnUiThread(() -> setBingoText(value));
    }

    @Override
    public void showLoader(boolean show) {
        CartelaBingoActivity.this.runOnUiThread(() -> setLoaderVisible(show));
    }

    @Override
    public void setJackpotValue(String value) {
        CartelaBingoActivity.this.runOnUiThread(() -> setAccumulated(value));
    }

    @Override
    public void setJackpotBalls(String value) {
        CartelaBingoActivity.this.runOnUiThread(() -> setBall(value));
    }

    @Override
    public void setSellEnabled(boolean value) {
        // Unlike the other callbacks, this one changes the button directly, so it has to be called
        // on the UI thread.
        confirmButton.setEnabled(value);
    }

    @Override
    public void setPrizeVisibility(int quantity) {
        // The quantity argument selects a row of stepValues, so it must be 0 or 1.
        CartelaBingoActivity.this.runOnUiThread(() -> updateStepButtons(quantity));
    }

    @Override
    public void setSaleEnabled(boolean value) {
        // Enables or disables the drawer's back button through the base activity.
        CartelaBingoActivity.this.runOnUiThread(() -> setBackEnabled(value));
    }

    @Override
    public void setLinhaValue(String value) {
        CartelaBingoActivity.this.runOnUiThread(() -> setLine(value));
    }

    @Override
    public void setTotalValue(double value) {
        CartelaBingoActivity.this.runOnUiThread(() -> showTotal(value));
    }

    @Override
    public void setQuadraValue(String value) {
        CartelaBingoActivity.this.runOnUiThread(() -> setQuadra(value));
    }

    @Override
    public void setCartelaPrice(String value) {
        CartelaBingoActivity.this.runOnUiThread(() -> setValue(value));
    }

    @Override
    public void setRoomTitle(String value) {
        CartelaBingoActivity.this.runOnUiThread(() -> setRoomName(value));
    }

    @Override
    public void showError(String value) {
        CartelaBingoActivity.this.runOnUiThread(() -> showLongToast(value));
    }

    private void setRoomName(String value) {
        roomNameView.setText(value);
    }

    private void showTotal(double value) {
        // Formats with the device's default currency; for example, 12.5 becomes "R$ 12,50" in a
        // Brazilian locale.
        totalValueView.setText(NumberFormat.getCurrencyInstance().format(value));
    }

    private void setAccumulated(String value) {
        accumulatedView.setText(value);
    }

    private void setBall(String value) {
        ballView.setText(value);
    }

    private void setLine(String value) {
        linhaView.setText(value);
    }

    private void setQuadra(String value) {
        quadraView.setText(value);
    }

    private void setValue(String value) {
        valueView.setText(value);
    }

    private void setBingoText(String value) {
        bingoView.setText(value);
    }

    private void setLoaderVisible(boolean visible) {
        // The bar and its container share one visibility, and GONE also frees their layout space.
        int visibility = visible ? View.VISIBLE : View.GONE;
        progressBar.setVisibility(visibility);
        progressContainer.setVisibility(visibility);
    }

    private void showAuthDialog(Runnable retry) {
        android.support.v7.app.AlertDialog.Builder dialog =
                new android.support.v7.app.AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle);
        dialog.setTitle("Atenção");
        dialog.setMessage("Favor efetue autenticação");
        dialog.setPositiveButton("Confirmar", (d, which) -> runConfirmed(retry, d, which));
        dialog.create().show();
    }

    private void showTransactionFailure(Runnable retry) {
        android.support.v7.app.AlertDialog.Builder dialog =
                new android.support.v7.app.AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle);
        dialog.setTitle("Atenção");
        dialog.setMessage("Houve uma falha ao fazer a transação, bilhete cancelado, por favor refaça");
        dialog.setPositiveButton("Confirmar", (d, which) -> runAfterRetry(retry, d, which));
        dialog.create().show();
    }

    private void showLongToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void updateStepButtons(int index) {
        // An index other than 0 or 1 throws ArrayIndexOutOfBoundsException. Each tagged button
        // takes the value at its own child position i, so each group's children must line up with
        // the four values; for example, with index 0 the child at position 1 is labelled and
        // tagged "+10".
        int[] values = stepValues[index];

        LinearLayout incGroup = (LinearLayout) findViewById(R.id.incLine);
        for (int i = 0; i < incGroup.getChildCount(); i++) {
            View child = incGroup.getChildAt(i);
            if (child instanceof Button && child.getTag() != null) {
                Button btn = (Button) child;
                String label = String.format(Locale.US, "+%d", values[i]);
                btn.setText(label);
                // The tag is rewritten with its sign so the click handlers parse the new amount.
                btn.setTag(label);
            }
        }

        LinearLayout decGroup = (LinearLayout) findViewById(R.id.decLine);
        for (int i = 0; i < decGroup.getChildCount(); i++) {
            View child = decGroup.getChildAt(i);
            if (child instanceof Button && child.getTag() != null) {
                Button btn = (Button) child;
                String label = String.format(Locale.US, "-%d", values[i]);
                btn.setText(label);
                btn.setTag(label);
            }
        }
    }
}
