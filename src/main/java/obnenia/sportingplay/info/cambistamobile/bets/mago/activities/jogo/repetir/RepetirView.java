/*
 * Declares the callbacks the presenter uses on the screen: filling the cart, navigation, errors,
 * the loader, prizes and the full bet number.
 */
package obnenia.sportingplay.info.cambistamobile.bets.mago.activities.jogo.repetir;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.util.List;

interface RepetirView {
    void addApostas(List<Aposta> apostas);

    void navigateNext();

    void showError(String message);

    String getNumeroCompleto();

    void showLoader(boolean show);

    void showPremios(List<Aposta> apostas);
}
