/*
 * Contract between a keypad-driven entry widget for a prize and a bet value and its host: the host
 * calls setUp, then forwards key presses, and the widget calls back through the listener to
 * validate and submit each bet.
 */
package app.prize2;

import android.view.View;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.util.List;

public interface PrizeInput {

    interface PrizeInputListener {
        boolean acceptBet(String prize, double value);
        boolean isValidValue(Double value);
        boolean isValidPrize(String prize);
        void onPrizeReset();
    }

    void onKeyPressed(CharSequence key, View v);

    void setUp(List<PremioValor> prizes, TipoJogo gameConfig, PrizeInputListener listener);

    void setSuffixAo(boolean suffixAo);
}
