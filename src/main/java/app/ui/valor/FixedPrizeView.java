/*
 * Contract for a prize picker: bind the values, then read the multiplier and the amount.
 */
package app.ui.valor;

public interface FixedPrizeView {
        void bindPrize(double valorBase, String premio, int maxQtd, int qtdIncremento);
        double getMultiplicador();
        double getValorSelecionado();
    }
