/*
 * Gives the presenter stored data: the device config, the location config, game types looked up by
 * id, a game type's fixed prize, and its fixed-size payout entries. The presenter skips a null
 * game type in its concurso check, and uses the payout entries to match a bet's total length.
 */
package app.ticket;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;

import java.util.List;

public interface GameConfigRepository {

    MitsConfig getConfig();

    ConfiguracaoLocalidade getConfigLocalidade();

    TipoJogoPremioFixo getPremioFixo(long sntTipoJogo);

    List<TipoJogoTamanhoFixo> getTamanhosFixos(long sntTipoJogo);

    /**
     * Takes an int, so callers cast their long parent game type ids down before the lookup.
     */
    TipoJogo getTipoJogo(int tnyTipoJogo);

}
