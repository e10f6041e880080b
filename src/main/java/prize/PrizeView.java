/*
 * Prize screen callbacks; on success PrizePresenter calls saveBet, navigateToHome and then
 * resetScreen.
 */
package prize;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

/**
 * View da tela de prêmios.
 */

public interface PrizeView {

    void saveBet(Aposta aposta);

    void showMessageDialog(String title, String message);

    void navigateToHome();

    void resetScreen();
}
