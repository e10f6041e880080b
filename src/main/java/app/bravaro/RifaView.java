/*
 * Screen operations the rifa presenter drives: the number input and list, prize and bet screens,
 * the loader, errors and dialogs, and the delivery outcomes of closing, WhatsApp sending and
 * transmit failure.
 */
package app.bravaro;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

public interface RifaView {

    void setSurpresinhaOptions(boolean hasSurpresinha, boolean hasApenasSurpresinha);

    void clearBoard();

    void showSingleBet(Aposta aposta);

    void showEmptyBet(Aposta aposta);

    void showPremios();

    /**
     * Receives the separator-formatted display string and the count of stored numbers.
     */
    void updateNumbers(String vchNumero, int size);

    void setNumberText(String text);

    void showError(String message);

    /**
     * The presenter passes null for the negative action.
     */
    void showDialog(String message, String description, boolean cancelButton, Runnable positive, Runnable negative);

    void showLoader(boolean status);

    void showPremiosDialog(Aposta aposta);

    void closeScreen();

    void sendWhatsApp(String message, int position);

    void showTransmitError(String message, JogoBody jogo);

    void showAposta(Aposta aposta);

    void showEmptyBetAlert();
}
