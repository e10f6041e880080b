/*
 * Declares the data a betting flow reads from local storage. This covers the day and blocking
 * state, the configuration records, payment methods, bet messages, game types and the rounds still
 * open for a date and hour. It also records the time of the last pule.
 */
package app.lottery;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;

import java.util.List;

public interface BetDataSource {
    boolean isBettingBlocked();

    boolean isDayOpen();

    MitsConfig getMitsConfig();

    ConfiguracaoLocalidade getLocalityConfig();

    List<MeioPagamento> getPaymentMethods();

    List<MensagemTipoJogo> getBetMessages(List<Long> gameTypeIds);

    void setLastPuleTime(long timestamp);

    TipoJogo getGameTypeById(long gameTypeId);

    boolean hasMultipleCopies();

    long getExtraCopies();

    List<ConcursoData> findRounds(String date, int hour, long gameTypeId);
}
