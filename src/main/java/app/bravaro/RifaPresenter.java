/*
 * Contract for the presenter of the rifa bet screen: a view is attached, a bet is created, numbers
 * are added or removed, the finished game is transmitted, and detachView releases the view.
 */
package app.bravaro;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

public interface RifaPresenter {

    void addNumber(String number, boolean isSurpres, TipoJogo tipoJogo, boolean isBatidaDeValores, boolean isBatidaDeValoresAll);

    void createAposta();

    void addSurpresinha();

    void refreshNumbers();

    void transmitJogo(JogoBody jogo, boolean isCancelada);

    void attachView(RifaView view);

    void refresh();

    void detachView();

    ApostaRifa getRifa();
}
