/*
 * Declares what a bet-entry presenter offers: checking, adding and removing numbers, validating
 * the count, copying numbers from earlier bets, random picks and screen option updates.
 */
package app.bet.aposta;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.util.List;

public interface ApostaPresenter {

    boolean checkNumero(String numero);

    String removeLastNumero();

    boolean isQuantidadeValida();

    boolean addNumero(String numero, boolean surpresinha, boolean sequencia, boolean notificar);

    void updateOptions();

    Aposta getAposta();

    void validarApostas(List<Aposta> apostas);

    void addSurpresinha();

}
