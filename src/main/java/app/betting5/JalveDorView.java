/*
 * Screen-side operations the bet slip presenter calls back on: refreshing the slip and its bet
 * list, showing loaders, warnings, errors and dialogs, submitting a game and opening a chat to a
 * phone number for a bet id.
 */
package app.betting5;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.List;

public interface JalveDorView {
    void refresh();

    void hideKeyboard();

    void clear();

    void submitGame(String title, JogoBody jogoBody);

    void resetSlip();

    void addBet(Aposta aposta);

    void removeBet(Aposta aposta);

    double getTotalValue();

    void showLoader(boolean show);

    void hideLoader();

    void showWarning(String msg);

    void showSuccess();

    Context getContext();

    List<Aposta> getBets();

    void showError(String error);

    /**
     * The two Runnables run for the positive and the negative choice respectively.
     */
    void showDialog(String title, String msg, boolean cancelable, Runnable onPositive, Runnable onNegative);

    void confirmAction(Runnable onSim, Runnable onNao);

    void dismissDialogs();

    void showMessageDialog(String title, String s);

    void showConfirm(String s, Runnable runMostrarListaTodas);

    void sendWhatsApp(String numeroWhatsApp, int apostaID);
}
