/*
 * Contract a bet screen uses to add prize values to the selected bet, validate typed prize ranges
 * and passwords, and read raffle, bet and configuration data. BetPresenterImpl's addPrizeValue
 * returns an empty string on success.
 */
package app.bet5;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

public interface BetPresenter {
	int getRaffleType();
	int getMaxPrizeDigits();

	String addPrizeValue(PremioValor value, boolean defaultPremio, double totalBlocked);

	boolean isPrizeRangeValid(String conteudoInicial, String conteudoFinal);

	boolean checkPassword(String password);

	String getNextPrizeNumber();

	long getAllowRateioChange();

	int getInitialContext();

	ApostaRifa getRaffleBet();

	Aposta getBet();

	ConfigSource getModel();
}
