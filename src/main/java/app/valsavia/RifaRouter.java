/*
 * Chooses which raffle betting screen handles a given bet.
 */
package app.valsavia;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

public interface RifaRouter {
    void route(ApostaRifa apostaRifa);
}
