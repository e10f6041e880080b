/*
 * Shows the raffle bets held in the shared cart and lets the operator remove them or send them to
 * print. onResume fills the poule, total and extraction fields and rebuilds the list from the
 * cart. Each row is removed by swiping it left, and the screen closes when the cart empties.
 * Printing goes through ReceiptPrinter, then the RifaCheckoutPresenter, which reports back through
 * the RifaCheckoutView callbacks: finishCheckout, refreshCart, resetView and showRetryDialog. A
 * loader is shown from the print click until the user cancels the print-mode choice or an activity
 * result arrives.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.carrinho;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.printing.MagoToolbarActivity;
import app.repository.config.RifaCartCallback;
import app.repository.config.RifaCheckoutPresenter;
import app.repository.config.RifaCheckoutView;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.main.MagoMainActivity;

import java.text.NumberFormat;
import java.util.List;

public class CarrinhoActivity extends MagoToolbarActivity implements RifaCheckoutView {

    /**
     * Created in onCreate, so every click handler and onActivityResult assume onCreate has already
     * run.
     */
    private RifaCartCallback presenter;
    private EditText cupomField, cupomValorField, extracaoField;
    private Button voltarButton, valeButton, cancelarButton;
    private Button imprimirButton;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter<CartItemHolder> adapter;
    /**
     * Set once the divider and the ItemTouchHelper are attached, so repeated setupRecyclerView
     * calls from onResume don't stack extra dividers or swipe handlers on the same RecyclerView.
     */
    private boolean listDecorated;

    /**
     * Runs the given action before dismissing, so the action still runs while the dialog is
     * showing.
     */
    private static void runAndDismiss(Runnable action, DialogInterface dialog, int which) {
        action.run();
        dialog.dismiss();
    }

    private static void runAndDismissOnResend(Runnable onResend, DialogInterface dialog, int which) {
        onResend.run();
        dialog.dismiss();
    }

    /**
     * Not cancelable, so the user must choose: Reenviar runs onResend and Invalidar runs
     * onInvalidate, and the dialog closes after either one.
     */
    private void showConfirmDialog(String message, Runnable onResend, Runnable onInvalidate) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Reenviar", (dialog, which) -> runAndDismissOnResend(onResend, dialog, which))
                .setNegativeButton("Invalidar", (dialog, which) -> runAndDismiss(onInvalidate, dialog, which));
        builder.create().show();
    }

    /**
     * Builds a new adapter on every call, because onResume calls this each time the cart has
     * items; decorations are added only on the first call.
     */
    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.mago_recyclerViewJogos);
        adapter = new RecyclerView.Adapter<CartItemHolder>() {
            @Override
            public CartItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(CarrinhoActivity.this).inflate(
                        R.layout.mago_item_aposta, parent, false);
                CartItemHolder h = new CartItemHolder(v);
                v.setTag(this);
                return h;
            }

            @Override
            public void onBindViewHolder(CartItemHolder holder, int position) {
                // Rows are read straight from the cart by position, so the cart list and
                // getItemCount must describe the same items.
                Aposta aposta = cart.getCartItems().get(position);
                holder.setTipoJogo(aposta.getApostaRifa().getTipoJogo().getVchNome());
                holder.setPremiacao(aposta.getVchPremioExibicao());
                holder.setNumeros(aposta.getVchNumero());
            }

            @Override
            public int getItemCount() {
                return cart.getCartSize();
            }
        };
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The 1 is DividerItemDecoration's vertical orientation, matching the vertical
        // LinearLayoutManager.
        if (!listDecorated) recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setAdapter(adapter);
        // No drag flags and ItemTouchHelper.LEFT (4) as the only swipe flag, so rows can be swiped
        // left but never dragged.
        android.support.v7.widget.helper.ItemTouchHelper.SimpleCallback callback = new android.support.v7.widget.helper.ItemTouchHelper.SimpleCallback(0, 4) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Never reached, because the drag flags are 0 and no drag can start.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int adapterPosition = viewHolder.getAdapterPosition();
                // The cart changes first, so the adapter's count already matches the cart when
                // notifyItemRemoved is sent.
                cart.removeAt(adapterPosition);
                adapter.notifyItemRemoved(adapterPosition);

                // Removing the last bet closes the screen, since there is nothing left to print.
                if (cart.getCartSize() == 0) finish();
            }

            @Override
            public int convertToAbsoluteDirection(int recyclerView, int viewType) {
                return super.convertToAbsoluteDirection(recyclerView, viewType);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Only the row's foreground layout is translated, so the rest of the row stays in
                // place behind it while the row is swiped.
                RelativeLayout foregroundLayout = ((CartItemHolder) viewHolder).foregroundLayout;
                android.support.v7.widget.helper.ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, foregroundLayout, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                RelativeLayout foregroundLayout = ((CartItemHolder) viewHolder).foregroundLayout;
                android.support.v7.widget.helper.ItemTouchHelper.Callback.getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundLayout, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // ItemTouchHelper passes null here when a swipe or drag ends, so null must be
                // skipped.
                if (viewHolder != null) {
                    RelativeLayout foregroundLayout = ((CartItemHolder) viewHolder).foregroundLayout;
                    android.support.v7.widget.helper.ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(foregroundLayout);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                RelativeLayout foregroundLayout = ((CartItemHolder) viewHolder).foregroundLayout;
                android.support.v7.widget.helper.ItemTouchHelper.Callback.getDefaultUIUtil().clearView(foregroundLayout);
            }
        };

        if (!listDecorated) {
            new android.support.v7.widget.helper.ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
            listDecorated = true;
        }
    }

    /**
     * The loader stays visible until the print is confirmed and the presenter finishes, or until
     * the cancel callback hides it.
     */
    private void onPrintClick(View view) {
        showLoader(true);

        ReceiptPrinter.selectPrintMode(this,
                this::onPrintConfirmed,
                this::hideLoader
        );
    }

    @Override
    public void finishCheckout() {
        // The sold bets leave the cart (which takes the next pule number). onResume is then re-run
        // to repaint the value field and rebuild the list.
        cart.clearCart();
        adapter.notifyDataSetChanged();
        onResume();
    }

    /**
     * Re-runs onResume so the total and extraction fields match the cart after the list is
     * notified.
     */
    @Override
    public void refreshCart() {
        adapter.notifyDataSetChanged();
        onResume();
    }

    @Override
    public void resetView() {
        // Finishing this activity and using CLEAR_TOP returns to an existing main screen instead
        // of stacking a new one on top of this task.
        finish();

        Intent intent = new Intent(this, MagoMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * super is not called; the loader is hidden and the result goes only to the presenter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        showLoader(false);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mago_activity_carrinho);
        setTitleText(getString(R.string.mago_titulo_impressao));

        extracaoField = findViewById(R.id.mago_edtExtracaoFinal);
        cupomField = findViewById(R.id.mago_edtCupomFinal);
        cupomValorField = findViewById(R.id.mago_edtCupomValorFinal);

        voltarButton = findViewById(R.id.mago_btnVoltar);
        valeButton = findViewById(R.id.mago_btnVale);
        cancelarButton = findViewById(R.id.mago_btnCancelar);

        imprimirButton = findViewById(R.id.mago_btnImprimir);

        // The vale button is always hidden on this screen.
        valeButton.setVisibility(View.GONE);

        presenter = new RifaCheckoutPresenter(this);
        // The presenter is given the cart before any click handler can use it.
        presenter.prepareResultActivity(cart);

        // Cancel empties the whole cart before leaving, unlike back, which leaves the cart to the
        // presenter.
        cancelarButton.setOnClickListener(view -> {
            cart.clearCart();
            this.finish();
        });

        voltarButton.setOnClickListener(this::onVoltarClick);

        imprimirButton.setOnClickListener(this::onPrintClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // The poule number is shown even when the cart is empty.
        cupomField.setText(String.format("Poule: %d", cart.getNumeroPule()));

        // With an empty cart, the total and extraction are blanked and the list is not rebuilt.
        if (cart.getCartSize() > 0) {
            cupomValorField.setText(NumberFormat.getCurrencyInstance().format(cart.getGrandTotal()));
            // The extraction shown is taken from the first bet only, so every bet in the cart is
            // expected to share it.
            Extracao extracao = cart.getCartItems().get(0).getApostaRifa().getExtracao();
            extracaoField.setText(extracao.getVchDescricao());
            setupRecyclerView();
        }
        else {
            cupomValorField.setText("");
            extracaoField.setText("");
        }
    }

    /**
     * Uses notifyDataSetChanged because the removed bet's position is not known here.
     */
    @Override
    public void removeAposta(Aposta aposta) {
        cart.removeAposta(aposta);
        adapter.notifyDataSetChanged();
    }

    private void onVoltarClick(View view) {
        presenter.openResultActivity(cart);
    }

    private void onPrintConfirmed() {
        presenter.confirmCart(cart);
    }

    private void hideLoader() {
        showLoader(false);
    }

    @Override
    public void clearCart() {
        cart.clearCart();
    }

    @Override
    public double getValorTotal() {
        return cart.getGrandTotal();
    }

    @Override
    public List<Aposta> getCartItems() {
        return cart.getCartItems();
    }

    @Override
    public void showRetryDialog(String message, Runnable onResend, Runnable onInvalidate) {
        // The dialog is built on the UI thread whichever thread the presenter calls from.
        runOnUiThread(() -> showConfirmDialog(message, onResend, onInvalidate));
    }

    private class CartItemHolder extends RecyclerView.ViewHolder {

        /**
         * Public so the swipe callback can move just this layout.
         */
        public final RelativeLayout foregroundLayout;
        private final TextView tipoTextView;
        private final TextView numerosTextView;
        private final TextView premiacaoTextView;

        public CartItemHolder(View itemView) {
            super(itemView);

            foregroundLayout = itemView.findViewById(R.id.mago_view_foreground);
            tipoTextView = itemView.findViewById(R.id.mago_txtTipoFinal);
            numerosTextView = itemView.findViewById(R.id.mago_txtNumerosFinal);
            premiacaoTextView = itemView.findViewById(R.id.mago_txtPremiacaoFinal);
        }

        public void setPremiacao(String premiacao) {
            premiacaoTextView.setText(premiacao);
        }

        public void setTipoJogo(String tipoJogo) {
            tipoTextView.setText(tipoJogo);
        }

        public void setNumeros(String numeros) {
            numerosTextView.setText(numeros);
        }
    }
}
