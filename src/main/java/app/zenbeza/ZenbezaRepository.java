/*
 * Data access for the bolão presenter: the current bolão by time and code, a game type and its
 * fixed prize by id, and the next pule number.
 */
package app.zenbeza;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;

public interface ZenbezaRepository {
    Zenbeza findZenbeza(String now, String zenbezaCode);

    TipoJogo findTipoJogo(long tipoJogoId);

    long nextPuleNumber();

    TipoJogoPremioFixo findTipoJogoPremioFixo(long tipoJogoId);
}
