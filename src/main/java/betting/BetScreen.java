/*
 * Operations the host can call on the bet screen: validating and processing numbers, managing the
 * selection and pending bets, submitting or resending games, and toggling the sending state.
 * setView has to come first, since that is where the callbacks come from.
 */
package betting;

import android.content.Intent;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

/**
 * Screen-side contract for placing bets. It reaches its host through the BetCallbacks passed to
 * setView.
 */
public interface BetScreen {
    void setView(BetCallbacks callbacks);
    boolean isValidNumber(String numero);
    void setEnviando(Boolean enabled);
    int getSelectedCount();
    void clearSelection();
    void showLoader();
    void submeterAposta(ApostaEnvioModel aposta);
    /**
     * isRifa and somar are passed on as given, together with the game type for the number.
     */
    void processarNumero(String numero, boolean isRifa, TipoJogo tipoJogo, boolean somar);
    void resetBets();
    Aposta getAposta(int id);
    void gerarNumeros();
    void atualizarNumeros();
    boolean hasPendingBets();
    /**
     * Takes the same request code, result code and Intent that an Android activity receives.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);
    void reenviarJogo(JogoBody jogo, boolean multiple);
    ApostaRifa getRennevex();
}
