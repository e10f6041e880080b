/*
 * Declares the callbacks the presenter uses to show numbers, prize screens, errors and the loader,
 * and the queries it makes for the view's bet list, bet count and total value.
 */
package app.bet;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.util.List;

public interface BetView {

    void showBetSummary(Aposta aposta);
    void showPrizeChoice(Aposta aposta);
    void showFixedPrizeMultiple(Aposta aposta);
    void showDirectBet(Aposta aposta);
    void showFixedPrize(Aposta aposta);
    void showBetAdded();
    void showNumbers(String numeros, int total);

    int getBetCount();

    List<Aposta> getBets();

    double getTotalValue();
    void showInvalidBet();
    void showLoader(boolean b);
    void showError2(String message);
    void showDisplayText(String s);

    void setLoadedState(boolean b);

    void showMultipleHint();
}
