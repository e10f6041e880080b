/*
 * Routes a raffle bet to the screen that shows its prizes.
 */
package app.raffle;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

public interface RaffleRouter {
    void openRaffle(ApostaRifa aposta);
}
