/*
 * UI callbacks for the raffle screen: listing raffles, toggling a loader, showing dialogs and
 * opening an activity for a raffle.
 */
package app.sync;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import java.util.List;

/**
 * View da tela de rifas.
 */

public interface RaffleView {
    void openActivity(ApostaRifa raffle, Class<?> activity);
    void showRaffles(List<ApostaRifa> raffles);
    void showConfirmAtualizacao();
    void showLoader(boolean show);
    void showMessageDialog(String title, String message);
}
