/*
 * Keeps one process-wide cart of Aposta bets inside a FrameLayout whose label shows the item
 * count. Bets enter through addAposta or replaceItems and leave through removeAt, removeAposta or
 * clearCart. Every one of these except replaceItems refreshes the label and notifies the optional
 * CartChangeListener. getGrandTotal rebuilds the total from the bets and scales it by the selected
 * extraction count, while the two removal methods subtract from the stored grandTotal field
 * instead. The pule number and security code are created on first read and reset by clearCart.
 */
package app.cart;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.betting3.ImpressoraHelper;
import app.betting3.ListFunctions;
import app.betting3.BetDescriber;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroCota;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * One shared cart of bets with a count label. It is built on the application Context of the first
 * Context given to getInstance, so no screen is kept for the rest of the process.
 */
public class CartView extends FrameLayout {

    /**
     * Live list handed out by getCartItems; clearCart swaps in a new list, so a reference taken
     * earlier keeps the old bets.
     */
    private List<Aposta> cartItems;
    /**
     * Last computed or adjusted total: getGrandTotal rebuilds it from the items, and the removal
     * methods subtract from it.
     */
    private double grandTotal;

    /**
     * When greater than zero, calculateTotal multiplies the whole cart total by this, unless
     * rateiaExtracao is true.
     */
    private int qtdExtracoesSelecionadas;
    private boolean rateiaExtracao;
    /**
     * Zero means not yet assigned; getNumeroPule then fills it.
     */
    private long numeroPule;
    /**
     * Empty means not yet generated; getStrodigoSeguranca then fills it.
     */
    private String strodigoSeguranca;

    private TextView cartQttLabel;

    private FrameLayout shoppingCartView;
    public CartChangeListener onCartChangedListener;
    public OnClickListener clickListener;

    private static CartView instance;

    private CartView(Context context) {
        super(context);

        // With this as root, inflate returns this layout itself, so the two ids below are found
        // among its inflated children.
        View view = inflate(context, R.layout.cart_view, this);

        shoppingCartView = (FrameLayout) view.findViewById(R.id.shopping_cart_jb);
        cartQttLabel = (TextView) view.findViewById(R.id.cart_qtt_label);

        cartItems = new ArrayList<>();
        grandTotal = 0.0;

        setQtdExtracoesSelecionadas(0);
        // updateLabel reads both cartItems and cartQttLabel, so it must run after both are set.
        updateLabel();
        strodigoSeguranca = "";
        rateiaExtracao = false;
    }

    /**
     * Sets bitApostaDigitada on the first remaining bet after a removal; an empty cart is left as
     * it is.
     */
    private void onCartCleared() {
        if (cartItems.size() > 0) {
            if (!cartItems.get(0).getBitApostaDigitada()) {
                cartItems.get(0).setBitApostaDigitada(true);
            }
        }
    }

    /**
     * The next pule number is one past BetDescriber.lastPuleTime().
     */
    private void assignNextPule() {
        long next = BetDescriber.lastPuleTime();
        setNumeroPule(next + 1);
    }

    /**
     * Later calls ignore their Context and return the first instance.
     */
    public static CartView getInstance(Context context) {
        if (instance == null) {
            instance = new CartView(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Fold step for calculateTotal: adds one NumeroCota's quantity to the running sum.
     */
    private static Integer sumCotas(NumeroCota x, Integer s) {
        return x.getQtdCota() + s;
    }

    /**
     * Sums valorPorAposta over each bet's prizes, multiplies that by the bet's summed cota
     * quantities, then multiplies the whole total by qtdExtracoesSelecionadas. Example: prizes 2.0
     * and 3.0 with cotas 2 and 1 give 5.0 × 3 = 15.0. With three extractions that becomes 45.0, or
     * stays 15.0 when rateiaExtracao is true.
     */
    private double calculateTotal(List<Aposta> bets) {
        double betsTotal = 0.0;

        for (Aposta aposta : bets) {

            double betTotal = 0.0;
            if (aposta.getLstPremioValor() != null) {
                for (PremioValor prizeValue : aposta.getLstPremioValor()) {
                    double valuePerBet = prizeValue.getValorPorAposta();
                    betTotal += valuePerBet;
                }
            }

            int cotas = 1;
            if ((aposta.getLstNumeroCota() != null) && (aposta.getLstNumeroCota().isEmpty() == false)) {
                int _cotas = ListFunctions.fold(aposta.getLstNumeroCota(),
                        (p, s) -> sumCotas(p, s),
                        0);

                // A cota list that sums to zero leaves the factor at 1, so the bet still counts
                // once.
                if (_cotas != 0) {
                    cotas = _cotas;
                }
                // multiplies only this bet's value
                betTotal *= cotas;
            }
            betsTotal += betTotal;
        }

        // Zero extractions, the value set by the constructor and by clearCart, leaves the total
        // unscaled.
        final int qtdExtracoes = qtdExtracoesSelecionadas;
        if (qtdExtracoes > 0) {
            betsTotal *= (rateiaExtracao) ? 1 : qtdExtracoes;
        }
        return betsTotal;
    }

    private void ensureSecurityCode() {
        // Generated once and kept until clearCart empties it, so repeated reads return the same
        // code.
        if (strodigoSeguranca.length() == 0) {
            strodigoSeguranca = ImpressoraHelper.gerarNumeroAleatorio();
        }
    }

    private void ensureNumeroPule() {
        if (numeroPule == 0) {
            assignNextPule();
        }
    }

    /**
     * Replace all items in the cart
     *
     * @param newBets the new list of bets
     */
    public void replaceItems(List<Aposta> newBets) {
        // Label, total and listener are not touched here; updateLabel and recalculateGrandTotal
        // bring them in line.
        cartItems.clear();
        cartItems.addAll(newBets);
    }

    /**
     * Clears the cart and all items
     */
    public void clearCart() {

        // Uses a new list rather than clear(), so any list obtained earlier from getCartItems
        // keeps its contents.
        cartItems = new ArrayList<>();
        grandTotal = 0.0;

        qtdExtracoesSelecionadas = 0;
        updateLabel();
        strodigoSeguranca = "";
        // Unlike the lazy path in getNumeroPule, this assigns the next pule right away, so the
        // next cart starts with a fresh number.
        assignNextPule();
        rateiaExtracao = false;

        if (onCartChangedListener != null) {
            onCartChangedListener.onCartCleared();
        }
    }

    /**
     * Returns real value of bets
     *
     * @return the total cost of the bet slip
     */
    public double getGrandTotal() {
        // Also rewrites the grandTotal field with the unrounded sum, replacing whatever the
        // removal methods had subtracted into it.
        grandTotal = 0.0;
        grandTotal = calculateTotal(cartItems);

        // Rounds half-up to cents starting from the exact binary value of the double; for example
        // 7.125 becomes 7.13.
        BigDecimal bd = new BigDecimal(grandTotal).setScale(2, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * @return the pule number
     */
    public long getNumeroPule() {
        ensureNumeroPule();
        return numeroPule;
    }

    public String getStrodigoSeguranca() {
        ensureSecurityCode();
        return strodigoSeguranca;
    }

    //region Handle Cart
    public void addAposta(Aposta aposta) {

        // The cart keeps the object returned by copyBetWithDescription, not the argument. A later
        // removeAposta with the original object therefore finds it through equals or Aposta_ID.
        final Aposta copy = BetDescriber.copyBetWithDescription(aposta);
        cartItems.add(copy);

        // getGrandTotal has already stored the raw total; this assignment replaces it with the
        // rounded figure.
        grandTotal = getGrandTotal();
        updateLabel();

        if (onCartChangedListener != null) {
            onCartChangedListener.onItemAdded();
        }
    }

    /**
     * Removes the bet at the supplied index
     *
     * @param index the index of the bet to be removed
     * @return the Aposta which was removed
     */
    public Aposta removeAt(int index) {
        // An out-of-range index throws here, before the total, label or listener change.
        final Aposta aposta = cartItems.remove(index);

        if (aposta.getLstPremioValor() != null) {
            for (PremioValor premioValor : aposta.getLstPremioValor()) {
                // A fixed-value prize is charged per number: valor 2.0 with three numbers
                // subtracts 6.0. Otherwise valor is subtracted once, and a bet with no prize list
                // subtracts numValor.
                if (premioValor.getValorFixo()) {
                    grandTotal = grandTotal - (premioValor.getValor() * aposta.getLstNumeros().size());
                } else {
                    grandTotal = grandTotal - premioValor.getValor();
                }
            }
        } else {
            grandTotal = grandTotal - aposta.getNumValor();
        }

        updateLabel();
        onCartCleared();

        if (onCartChangedListener != null) {
            onCartChangedListener.onItemRemoved();
        }
        return aposta;
    }

    public void removeAposta(Aposta aposta) {
        int index = -1;
        // First tries equals-based removal. Failing that, it matches on a non-null Aposta_ID and
        // keeps the last matching index, because the loop never stops early.
        if (cartItems.contains(aposta)) {
            cartItems.remove(aposta);
        } else {
            for (Aposta ap : cartItems) {
                if (ap.getAposta_ID() != null && ap.getAposta_ID().equals(aposta.getAposta_ID())) {
                    index = cartItems.indexOf(ap);
                }
            }
            if (index >= 0 && cartItems.size() >= index) {
                cartItems.remove(index);
            }
        }

        // Subtracts from grandTotal using the argument's prize values, with the same rules as
        // removeAt.
        if (aposta.getLstPremioValor() != null) {
            for (PremioValor premioValor : aposta.getLstPremioValor()) {
                if (premioValor.getValorFixo()) {
                    grandTotal = grandTotal - (premioValor.getValor() * aposta.getLstNumeros().size());
                } else {
                    grandTotal = grandTotal - premioValor.getValor();
                }
            }
        } else {
            grandTotal = grandTotal - aposta.getNumValor();
        }

        updateLabel();
        onCartCleared();

        if (onCartChangedListener != null) {
            onCartChangedListener.onItemRemoved();
        }
    }
    //endregion

    //region Getters and Setters
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        // Stored so onInterceptTouchEvent can tell whether the whole view should act as one
        // button.
        clickListener = onClickListener;
    }

    public int getCartSize() {
        return cartItems.size();
    }

    /**
     * Returns the live list; changes made through it skip the label, the total and the listener.
     */
    public List<Aposta> getCartItems() {
        return cartItems;
    }

    public int getQtdExtracoesSelecionadas() {
        return qtdExtracoesSelecionadas;
    }

    public boolean isRateiaExtracao() {
        return rateiaExtracao;
    }

    public void updateLabel() {
        try {
            cartQttLabel.setText(String.valueOf(cartItems.size()));
        } catch (Exception e) {
        }
    }

    /**
     * Stores the rounded total from getGrandTotal, replacing any value built up by removals.
     */
    public void recalculateGrandTotal() {
        grandTotal = getGrandTotal();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With a click listener set, every touch is taken from the children so the cart reacts as
        // one clickable area; without one, the children receive touches normally.
        if (clickListener != null) {
            return true;
        } else {
            return false;
        }
    }

    public void setNumeroPule(long numeroPule) {
        this.numeroPule = numeroPule;
    }

    public void setOnCartChangedListener(CartChangeListener onCartChangedListener) {
        this.onCartChangedListener = onCartChangedListener;
    }

    public void setQtdExtracoesSelecionadas(int qtdExtracoesSelecionadas) {
        this.qtdExtracoesSelecionadas = qtdExtracoesSelecionadas;
    }

    public void setRateiaExtracao(boolean rateiaExtracao) {
        this.rateiaExtracao = rateiaExtracao;
    }
    //endregion
}
