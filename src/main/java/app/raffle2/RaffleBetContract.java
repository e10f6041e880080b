/*
 * Declares the calls the raffle bet screen makes into RaffleBetPresenter. setView attaches the
 * RaffleBetView the presenter drives and detachView releases it; the number input, multiplier,
 * validation and submission calls build the bet and send it.
 */
package app.raffle2;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.text.ParseException;
import java.util.List;

/**
 * What the raffle bet screen asks of RaffleBetPresenter.
 */
public interface RaffleBetContract {
    void setView(RaffleBetView view);

    void setValidationFlag(Boolean b);

    int getContextState();

    void refreshDisplay();

    void detachView();

    ApostaRifa getRaffleBet();

    Aposta getBet();

    void transmitGame(JogoBody body, boolean isRePrintCopy);

    boolean checkPassword(String text);

    void onNumberInput(String inputString, boolean surpresinha, TipoJogo tipoJogo, boolean isMostraSurpresinha);

    Aposta applyMultiplier(int multiplier);

    void refreshNumbers();

    void removeLastNumber();

    void startBet(long pule);

    void sendValidateNumbers();

    /**
     * submitBet is the only method here that declares a checked exception, ParseException, which
     * each caller must catch or pass on.
     */
    void submitBet(long pule, double total, List<Aposta> lstBets, String securityCode) throws ParseException;
}
