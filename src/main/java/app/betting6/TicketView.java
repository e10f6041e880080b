/*
 * Lists what a bet screen provides to its presenter: sending game requests, messages, dialogs and
 * a loader, showing and sharing receipts, and access to its current bets, extraction data, total
 * value and Android Context.
 */
package app.betting6;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PreEticket;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.List;

/**
 * Abstract view interface that handles interaction and events
 * of activity code
 */
public interface TicketView {
    void sendGameRequest(String url, JogoBody request);
    void showToastMessage(String msg);
    void showMessageDialog(String title, String msg);
    void showError2(String msg);
    void showStatus(String msg);
    void showLoader(boolean val);

    void refreshScreen();

    Context getContext();
    void displayReceipt(Comprovante comprovante);
    /**
     * Both callbacks are Runnables, cancel first and confirm second, so swapping them still
     * compiles.
     */
    void showConfirmDialog(String title, String msg, boolean show, Runnable onCancelRunnable,
                           Runnable onConfirmRunnable);
    void compartilhaComprovante(String msg);

    PreEticket.ExtracaoData[] getExtractionData();

    List<Aposta> getBets();

    void clearBets();

    double getTotalValue();
}
