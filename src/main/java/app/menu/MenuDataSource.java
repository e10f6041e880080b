/*
 * Read-side contract for the menu screen: lookups of stored menus, game types, extractions,
 * contests and zenbeza entries, plus tag-presence checks for BOL, RIF, RIFP and SHW that decide
 * which entries the presenter adds. MenuDataSourceImpl answers each call from the database
 * session, and saveMenu is its only write.
 */
package app.menu;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ExtracaoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import java.util.List;

public interface MenuDataSource  {


    boolean isConfigUpdateEnabled();

    List<ExtracaoData> getExtracoesByDate(String date);

    boolean isMenuEmpty();

    TipoJogo findTipoJogoByTag(String tag);

    /**
     * The implementation returns a blank-labelled Menu instead of null when the tag is unknown.
     */
    Menu findMenuByTag(String tag);

    TipoJogo findTipoJogoById(long id);

    boolean isAvailable(long tny_extracao);

    List<Menu> getVisibleMenus();

    List<Zenbeza> getBoloesBetween(String today, String timeNow);

    List<ConcursoData> getConcursos(String date, int clock);

    boolean hasPendingData();

    boolean hasZenbeza();

    boolean hasRifa();

    boolean hasShowMenu();

    boolean hasOpenExtracao();

    List<ApostaRifa> getApostasRifaPendentes() throws Exception;

    long getIndiceExibicao(Menu menu);

    /**
     * Matches menus by sntTipoJogo, not by display index; null when none match.
     */
    Menu findMenuByIndice(long tnySntTipoJogo);

    boolean hasRifaPromo();

    List<ApostaRifa> getApostasRifaAtivas() throws Exception;

    void saveMenu(Menu menu);
}
