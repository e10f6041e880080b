/*
 * Supplies what the presenter reads: game types by display number or by code, a type's resolved
 * details, fixed-size payout rows, the config record and the last pule number.
 */
package eticket;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;

import java.util.List;

public interface GameTypeRepository {
    List<TipoJogoTamanhoFixo> findFixedSizes(long sntTipoJogo);
    TipoJogo resolveGameType(TipoJogo tipoJogo);
    TipoJogo findByNumber(int number);
    TipoJogo findByCode(int code);
    MitsConfig getMitsConfig();
    long getLastPule();
}
