/*
 * Starts the given screen class for a raffle bet.
 */
package app.raffle;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

public interface RaffleView {
    void openActivity(ApostaRifa aposta, Class<?> targetClass);
}
