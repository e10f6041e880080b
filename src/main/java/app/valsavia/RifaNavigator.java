/*
 * Opens a screen, given as a class, for a raffle bet.
 */
package app.valsavia;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

public interface RifaNavigator {
    void navigateTo(ApostaRifa aposta, Class<?> cls);
}
