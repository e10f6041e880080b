package betting;

import android.content.Intent;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

/**
 * Screen-side contract for placing bets. It reaches its host through the BetCallbacks passed to
 * setCallbacks.
 */
public interface BetScreen {
    void setCallbacks(BetCallbacks callbacks);
    boolean isValidNumber(String numero);
    void setButtonsEnabled(Boolean enabled);
    int getSelectedCount();
    void clearSelection();
    void showLoader();
    void sendAposta(ApostaEnvioModel aposta);
    void addBet(String numero, boolean isRifa, TipoJogo tipoJogo, boolean somar);
    void resetBets();
    Aposta getAposta(int id);
    void finishBets();
    void refreshBets();
    boolean hasPendingBets();
    /**
     * The host must forward its activity results here for this screen to see them.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);
    void submitJogo(JogoBody jogo, boolean multiple);
    ApostaRifa getRennevex();
}
