/*
 * Callbacks the presenter uses to drive the bet screen: error messages, option toggles, prize and
 * gift updates, and the current bets used for quotation checks.
 */
package app.bet.aposta;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.util.List;

public interface ApostaView {
    void setSurpresinhaOptions(boolean checked, boolean readonly);

    void onPremioAtualizado(Aposta aposta);

    void onApostaAdicionada();

    void showError(String message);

    void setSequenciaVisible(boolean visible);

    void onBrindeAdicionado();

    List<Aposta> getApostas();

}
