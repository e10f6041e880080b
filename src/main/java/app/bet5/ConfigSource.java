/*
 * Read access to locality and Mits configuration that BetPresenterImpl uses for limits, passwords,
 * raffle type and the rateio-change flag.
 */
package app.bet5;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

public interface ConfigSource {
	long getAllowRateioChange();

	double getBlockedValue();

	MitsConfig getMitsConfig2();

	double getMaxBetValue();

	ConfiguracaoLocalidade getLocalityConfig();
}
