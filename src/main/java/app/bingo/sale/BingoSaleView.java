/*
 * The screen callbacks the presenter drives: quantity, total, prices, jackpot, button state,
 * loader and errors, plus running work on the UI thread or with the printer. The presenter casts
 * implementations to Context and Activity.
 */
package app.bingo.sale;

public interface BingoSaleView {

    void setQuantityText(String qt);

    void setTotalValue(double total);

    void setCartelaPrice(String price);

    void setQuadraValue(String quadra);

    void setBingoValue(String bingoExibicao);

    void setLinhaValue(String linhaExibicao);

    /**
     * Follows the quantity and minimum-total rule, while setSaleEnabled is toggled around a sale
     * in progress.
     */
    void setSellEnabled(boolean enabled);

    void setSaleEnabled(boolean enabled);

    void setJackpotValue(String formattedJackpotValue);

    void setJackpotBalls(String quantidadeBolas);

    void setPrizeVisibility(int horizontalPrizeWrapperVisibility);

    void setRoomTitle(String bingoSaleFormattedRoundTitle);

    void showLoader(boolean show);

    void showError(String message);

    void runOnUi(Runnable runnable);

    void runWithPrinter(Runnable runnable);
}
