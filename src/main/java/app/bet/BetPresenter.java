/*
 * Declares the contract for entering numbers into one bet: a view is attached, start sets up the
 * game and bet, then inputs, deletions and quick picks change it until detach.
 */
package app.bet;

import android.content.Intent;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.util.List;

public interface BetPresenter {

    void attachView(BetView view);

    void start(TipoJogo game, boolean isRepeat, List<Aposta> apostas, Intent intent);

    void completeQuickPick();

    void deleteLast();

    void restoreBets(List<Aposta> apostas);

    void onNumberInput(String number, boolean isRepeat, TipoJogo game, boolean isRandom);

    Aposta getBet();

    void detach();

    void refresh();
}
