/*
 * Displays the bet cart before transmission, lets the operator swipe bets away, and drives
 * submission through a JalveDorContract presenter, which is a BetSubmitPresenter. The cart is the
 * static cart inherited from MagoToolbarActivity and shared with this package's listener classes.
 * updateSummary recomputes the coupon, extraction and total fields from it after changes. The
 * presenter calls back through the JalveDorView methods. Those that show dialogs hop onto the UI
 * thread, and the dialog buttons are handled by the small listener classes beside this one.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.carrinho;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.betting3.BetDescriber;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.jogo.modalidade.MagoModalidadeActivity;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.main.MagoMainActivity;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;

import app.printing.MagoToolbarActivity;

import app.betting5.BetSubmitPresenter;
import app.betting5.BetSwipeCallback;
import app.betting5.OnItemActionListener;
import app.betting5.JalveDorView;
import app.betting5.JalveDorContract;
import app.ui.adapter.BetAdapter;
import app.ui.click.SafeClickListener;
import app.cart.CartChangeListener;

import java.text.NumberFormat;
import java.util.List;

public class MagoCarrinhoActivity extends MagoToolbarActivity implements JalveDorView, OnItemActionListener
{
    RecyclerView cartRecycler;
    private BetAdapter adapter;
    EditText cupomField, extracaoField, cupomValorField;
    Button printButton, backButton, cancelButton, valeButton;
    LinearLayout containerLayout;
    /**
     * Package-visible so the dialog listener classes can call sendGame and removeBets on it.
     */
    JalveDorContract presenter;
    private View progressBar;

    /**
     * Both helpers dismiss the dialog first and then run the action that was chosen for that
     * button.
     */
    private static void runAfterDismissNo(Runnable runnable, DialogInterface dialog, int id)
    {
        dialog.dismiss();
        runnable.run();
    }

    private static void runAfterDismissYes(Runnable runnable, DialogInterface dialog, int id)
    {
        dialog.dismiss();
        runnable.run();
    }

    /**
     * onNo is wired to the "Não" button and onYes to "Sim"; the dialog can be cancelled without
     * running either.
     */
    private void showBrindeDialog(Runnable onNo, Runnable onYes)
    {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Alerta");
        builder.setMessage("Deseja Milhar brinde ?")
                .setNegativeButton("Não", ((dialog, id) -> runAfterDismissNo(onNo, dialog, id)))
                .setPositiveButton("Sim", ((dialog, id) -> runAfterDismissYes(onYes, dialog, id)));
        builder.create().show();
    }

    private void showPrintConfirmDialog()
    {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        // Not cancelable, so the dialog closes only through SIM, handled by PrintConfirmListener,
        // or NÃO, handled by PrintRequestListener.
        builder.setMessage("Imprimir Aposta para Conferêcia ?")
                .setCancelable(false)
                .setPositiveButton("SIM", new PrintConfirmListener(this))
                .setNegativeButton("NÃO", new PrintRequestListener(this));
        builder.create().show();
    }

    private void showAlert(String text)
    {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        // Its single button goes to ExitCartListener, which clears the cart and returns to the
        // main screen.
        builder.setMessage(text).setCancelable(false)
                .setPositiveButton("OK", new ExitCartListener(this));
        builder.create().show();
    }

    private void showResendDialog(String text, JogoBody body)
    {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        // Both buttons hand the same body to sendGame: Reenviar passes the flag false, Invalidar
        // passes it true.
        builder.setMessage(text).setCancelable(false)
                .setPositiveButton("Reenviar", new ResendBetListener(this, body))
                .setNegativeButton("Invalidar", new InvalidateBetListener(this, body));
        builder.create().show();
    }

    private void checkPasswordAndRun(EditText input, Runnable action, DialogInterface d, int w)
    {
        // The input is trimmed and compared case-insensitively. The stored password that applies
        // depends on the initial context: vchPassword when it is 1, vchPasswordLE when it is 0.
        // Any other context value rejects every input.
        String password = input.getText().toString().trim();
        SportingApplication app = SportingApplication.getInstance();
        // Only the first MitsConfig row is read, so at least one row must exist or get(0) throws.
        MitsConfig result = app.getDatabase().getMitsConfigDao().loadAll().get(0);
        if (result.getVchPassword().equalsIgnoreCase(password) && HelperRecarga.getContextoInicial() == 1
                || result.getVchPasswordLE().equalsIgnoreCase(password) && HelperRecarga.getContextoInicial() == 0)
        {
            action.run();
        }
        else
        {
            // On a mismatch the action is skipped and only the error is shown; nothing here
            // reopens the password dialog.
            showError("Senha incorreta.");
        }
    }

    private void requestOperatorPassword(Runnable action)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Informe a Senha do Operador.");
        final EditText input = new EditText(this);
        // Numeric keypad with masked input.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        builder.setView(input);
        builder.setPositiveButton("Ok", (d, w) -> checkPasswordAndRun(input, action, d, w));
        builder.show();
    }

    private void setupRecycler()
    {
        cartRecycler = (RecyclerView) findViewById(R.id.mago_recyclerViewJogos);
        adapter = new BetAdapter(this, cart.getCartItems());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        cartRecycler.setLayoutManager(mLayoutManager);
        cartRecycler.setItemAnimator(new DefaultItemAnimator());
        cartRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        cartRecycler.setAdapter(adapter);
        // no drag directions, swipe to the left only
        BetSwipeCallback swipeHandler = new BetSwipeCallback(0, 4, this);
        // This activity is passed to the callback as its OnItemActionListener, and attaching the
        // helper hooks row swipes to the recycler.
        android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper = new android.support.v7.widget.helper.ItemTouchHelper(swipeHandler);
        itemTouchHelper.attachToRecyclerView(cartRecycler);
    }

    private void updateSummary()
    {
        StringBuilder result = new StringBuilder();
        // Joins the extraction descriptions with ", ". At least one extraction must be selected,
        // because the last two characters are always cut. Worked example: A and B give "A, B, ",
        // which becomes "A, B".
        for (Extracao extracao : MagoModalidadeActivity.extracoes)
        {
            result.append(extracao.getVchDescricao());
            result.append(", ");
        }
        String resultado = result.toString();
        resultado = resultado.substring(0, resultado.length() - 2);
        cupomField.setText("Poule: " + cart.getNumeroPule());
        extracaoField.setText("Extração: " + resultado);
        // The total is formatted with the default locale's currency format.
        cupomValorField.setText(NumberFormat.getCurrencyInstance().format(cart.getGrandTotal()));
    }

    private void initViews()
    {
        progressBar = findViewById(R.id.generic_progress_bar);
        containerLayout = (LinearLayout) findViewById(R.id.mago_container_layout);
        cupomField = (EditText) findViewById(R.id.mago_edtCupomFinal);
        extracaoField = (EditText) findViewById(R.id.mago_edtExtracaoFinal);
        cupomValorField = (EditText) findViewById(R.id.mago_edtCupomValorFinal);
        // The summary fields are filled before the recycler is attached; later removals keep them
        // current through the cart listener below.
        updateSummary();
        setupRecycler();
        backButton = (Button) findViewById(R.id.mago_btnVoltar);
        backButton.setClickable(true);
        printButton = (Button) findViewById(R.id.mago_btnImprimir);
        printButton.setClickable(true);
        printButton.setText("TRANSMITIR");
        cancelButton = (Button) findViewById(R.id.mago_btnCancelar);
        cancelButton.setClickable(true);
        valeButton = (Button) findViewById(R.id.mago_btnVale);
        valeButton.setClickable(true);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Going back to bet selection is allowed only when areBetsValid returns false for
                // the cart; otherwise the brinde removal message is shown and the screen stays.
                if (!presenter.areBetsValid(cart.getCartItems()))
                {
                    Intent intent = new Intent(MagoCarrinhoActivity.this, MagoModalidadeActivity.class);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    showError("Remova a aposta brinde para voltar ao fluxo de jogo.");
                }
            }
        });
        valeButton.setOnClickListener(new SafeClickListener()
        {
            @Override
            public void onSafeClick(View v)
            {
                // Goes to the same screen as back, but adds the isVale extra and skips the
                // areBetsValid check.
                Intent intent = new Intent(MagoCarrinhoActivity.this, MagoModalidadeActivity.class);
                intent.putExtra("isVale", true);
                startActivity(intent);
                finish();
            }
        });
        Aposta lastRegularBet = BetDescriber.getLastValidBet(cart.getCartItems());
        boolean hasVale = presenter.hasUnpaidBets(cart.getCartItems());
        boolean hasExceededLimit = presenter.hasBetsAboveLimit(cart.getCartItems());
        // Vale is shown only when a last valid bet exists and hasUnpaidBets is false. Back is
        // hidden whenever hasBetsAboveLimit is true.
        valeButton.setVisibility(lastRegularBet != null && !hasVale ? View.VISIBLE : View.GONE);
        backButton.setVisibility(hasExceededLimit ? View.GONE : View.VISIBLE);
        printButton.setOnClickListener(new SafeClickListener()
        {
            @Override
            public void onSafeClick(View v)
            {
                // TRANSMITIR only asks the presenter to display the payout for the whole cart.
                presenter.displayPayout(cart, true);
            }
        });
        cancelButton.setOnClickListener(new SafeClickListener()
        {
            @Override
            public void onSafeClick(View v)
            {
                // The shared cart is emptied before the main screen starts.
                cart.clearCart();
                Intent intent = new Intent(MagoCarrinhoActivity.this, MagoMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        // Only item removals refresh the summary; clearing or adding items does nothing in this
        // listener.
        cart.setOnCartChangedListener(new CartChangeListener()
        {
            @Override
            public void onItemRemoved()
            {
                updateSummary();
            }

            @Override
            public void onCartCleared()
            {
            }

            @Override
            public void onItemAdded()
            {
            }
        });
    }

    @Override
    public void resetSlip()
    {
        // Returns to the main screen with CLEAR_TOP and NEW_TASK. setResult runs before finish so
        // any caller receives RESULT_OK. The cart is not cleared here.
        Intent intent = new Intent(this, MagoMainActivity.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        setResult(RESULT_OK);
        startActivity(intent);
        finish();
    }

    @Override
    public void hideKeyboard()
    {
        // The extraction count is stored before recalculateGrandTotal, so the recalculation runs
        // with the current selection.
        cart.setQtdExtracoesSelecionadas(MagoModalidadeActivity.extracoes.size());
        cart.recalculateGrandTotal();
        updateSummary();
    }

    @Override
    public void dismissDialogs()
    {
        // Redraws every row and then refreshes the summary fields from the cart.
        adapter.notifyDataSetChanged();
        updateSummary();
    }

    public void goToMainClearingCart()
    {
        Intent intent = new Intent(this, MagoMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The cart is emptied before the main screen starts; this method does not finish the
        // activity.
        cart.clearCart();
        startActivity(intent);
    }

    @Override
    public void onItemAction(RecyclerView.ViewHolder viewHolder, int direction, int position)
    {
        if (viewHolder instanceof BetAdapter.BetViewHolder)
        {
            // The item and its index are captured before removal so that RESTAURAR can put the bet
            // back at the same position.
            final Aposta deletedItem = cart.getCartItems().get(viewHolder.getAdapterPosition());
            final int deletedIndex = viewHolder.getAdapterPosition();
            // With a single bet in the cart nothing is removed from the adapter; the slip is reset
            // instead.
            if (cart.getCartItems().size() > 1)
            {
                adapter.removeAt(deletedIndex);
                cart.recalculateGrandTotal();
                updateSummary();
                // After the removal, when checkMinimumValue holds for the remaining items and
                // total, the index returned by countValidBets is also removed if it is not
                // negative. A cart left empty by this resets the slip.
                if (presenter.checkMinimumValue(cart.getCartItems(), cart.getGrandTotal()))
                {
                    int lastIndex = presenter.countValidBets(cart.getCartItems());
                    if (lastIndex >= 0)
                    {
                        adapter.removeAt(lastIndex);
                    }
                    if (cart.getCartItems().size() == 0)
                    {
                        resetSlip();
                    }
                }
            }
            else
            {
                resetSlip();
            }
            String name = "Restaurar aposta excluída?";
            Snackbar snackbar = Snackbar.make(containerLayout, name, Snackbar.LENGTH_LONG);
            snackbar.setAction("RESTAURAR", new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Reinserts the bet at its old index and recomputes the totals;
                    // checkMinimumValue is not run again.
                    adapter.insertAt(deletedItem, deletedIndex);
                    cart.recalculateGrandTotal();
                    updateSummary();
                }
            });
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    @Override
    public void refresh()
    {
        Intent intent = new Intent(this, MagoMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A request code equal to the presenter's bet count ends the flow: the loader is turned
        // off, the cart is cleared and the main screen opens. Any other code goes to the
        // presenter.
        if (requestCode == presenter.getBetCount())
        {
            showLoader(false);
            goToMainClearingCart();
        }
        else
        {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mago_activity_carrinho);
        createNavigation();
        // The presenter must exist before initViews, which queries it for the button visibility
        // and uses it in click handlers.
        presenter = new BetSubmitPresenter(this);
        // initCart runs before initViews, which reads the cart for the summary and the recycler.
        super.initCart();
        initViews();
        hideKeyboardIfFocused();
        setTitleText("Impressão");
        updateButtonVisibility(FLAG_CANCEL);
    }

    @Override
    public void hideLoader()
    {
        // Turns the loader on, then gives print mode selection transmitBet and hideLoader2 as its
        // two callbacks.
        showLoader(true);
        ReceiptPrinter.selectPrintMode(this, () -> transmitBet(), () -> hideLoader2());
    }

    @Override
    public void showLoader(boolean loading)
    {
        LinearLayout rootView = (LinearLayout) findViewById(R.id.container_apostas_mago);
        // The loading flag is forwarded unchanged, together with the progress bar and the bet
        // container.
        SportingApplication.toggleAdVisibility(loading, progressBar, rootView, this);
    }

    @Override
    public void addBet(Aposta item)
    {
        // Adds the bet to the cart and redraws all rows; the summary fields are not updated here.
        cart.addAposta(item);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void removeBet(Aposta aposta)
    {
        // Removes the bet from the cart and redraws all rows, again without touching the summary.
        cart.removeAposta(aposta);
        adapter.notifyDataSetChanged();
    }

    private void transmitBet()
    {
        // Sends the pule number, grand total, cart items, the extractions held statically by
        // MagoModalidadeActivity and the cart's security code.
        presenter.placeBet(cart.getNumeroPule(), cart.getGrandTotal(), cart.getCartItems(), MagoModalidadeActivity.extracoes, cart.getStrodigoSeguranca());
    }

    private void hideLoader2()
    {
        showLoader(false);
    }

    @Override
    public void confirmAction(Runnable onConfirm, Runnable onCancel)
    {
        // Dialogs must be built on the UI thread, and runOnUiThread runs at once when already on
        // it or posts otherwise. showBrindeDialog takes the No action first, which is why onCancel
        // comes before onConfirm.
        runOnUiThread(() -> showBrindeDialog(onCancel, onConfirm));
    }

    @Override
    public void showSuccess()
    {
        // Opens the print-for-conference question on the UI thread.
        runOnUiThread(() -> showPrintConfirmDialog());
    }

    @Override
    public void showConfirm(String message, Runnable onConfirm)
    {
        // The message argument is not shown; onConfirm runs only after the operator password
        // matches.
        runOnUiThread(() -> requestOperatorPassword(onConfirm));
    }

    @Override
    public void clear()
    {
        cart.clearCart();
    }

    @Override
    public void submitGame(String errorMessage, JogoBody game)
    {
        // errorMessage becomes the dialog text, and game is kept for whichever button the operator
        // chooses.
        runOnUiThread(() -> showResendDialog(errorMessage, game));
    }

    @Override
    public double getTotalValue()
    {
        return cart.getGrandTotal();
    }

    @Override
    public void showWarning(String minimumValue)
    {
        // The text passed in is shown as the alert message, and its OK button then empties the
        // cart.
        runOnUiThread(() -> showAlert(minimumValue));
    }

    @Override
    public List<Aposta> getBets()
    {
        return cart.getCartItems();
    }
}
