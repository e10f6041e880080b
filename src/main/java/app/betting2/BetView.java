/*
 * Declares the operations a bet-entry screen offers to the code that drives it: resetting and
 * clearing selections, validating fields, toggling a loading state, refreshing totals, sending a
 * game or submitting a bet, confirming and showing a receipt, and removing a bet by its local id.
 * setReceiptListener ties it to a ReceiptView, the receipt-side interface declared alongside.
 */
package app.betting2;

import android.content.Intent;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

public interface BetView {

    void reset();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void sendGame(JogoBody jogoBody, boolean appendBetList);

    boolean validateField(String message);

    void setLoading(Boolean value);

    int getSelectedCount();

    void clearSelection();

    void refreshTotals();

    ApostaRifa getValsavia();

    void submitBet(ApostaEnvioModel envioModel);

    void setReceiptListener(ReceiptView receiptPresenter);

    void showGameSelection(String value, boolean df_mode, TipoJogo tipoJogo, boolean enableFav);

    Aposta getAposta(int i);

    void confirmBet();

    void showReceipt();

    Boolean getConfirmation();

    void removeBet(long localId);

}
