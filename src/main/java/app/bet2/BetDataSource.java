/*
 * Declares the data operations the betting screen needs, mostly reads. It covers whether the day
 * is open, the draws and quoted numbers for a set of bets, game types, payment methods, game
 * messages, pools and the configuration rows. The only write is recording the last pule id. Draws
 * and pools are looked up by their numeric keys.
 */
package app.bet2;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroCotacao;

import java.util.Date;
import java.util.List;

public interface BetDataSource {

    boolean isDayOpen();

    /**
     * Draws are chosen for the given date from the bets' game type; the returned list may be
     * empty.
     */
    List<Extracao> getDraws(Date date, List<Aposta> bets);

    List<NumeroCotacao> getQuotations(TipoJogo tipoJogo, List<Extracao> lstExtracoes);

    void setLastPuleId(long id);

    List<String> getGameNames();

    boolean hasMultipleCopies();

    TipoJogo getGameType();

    Extracao getDrawById(long tnyExtracao);

    Zenbeza getPoolById(long intNumeroZenbeza);

    MitsConfig getConfig();

    ConfiguracaoLocalidade getLocaleConfig();

    List<MeioPagamento> getPaymentMethods();

    /**
     * Copies beyond the first one configured for a pule.
     */
    long getExtraCopies();

    List<MensagemTipoJogo> getGameMessages(List<Long> ids);

}
