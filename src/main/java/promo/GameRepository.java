/*
 * Declares the data access the promo presenter needs: day and locality state, extraction
 * schedules, banner images, menus and their game types, pools and contests. GameRepositoryImpl
 * answers each call from the local database.
 */
package promo;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ExtracaoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ImagemPropaganda;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;

import java.util.Date;
import java.util.List;

public interface GameRepository {
    boolean isDayClosed();
    boolean hasExtracaoOn(long extractionCode, Date date);
    List<ImagemPropaganda> getBanners();
    List<ExtracaoData> getExtracoesByDate(String dateString);
    boolean isMenuEmpty();
    TipoJogo findTipoJogoByTag(String tag);
    TipoJogo findTipoJogoByCode(long code);
    Menu findMenuByUrl(String url);
    boolean hasZenbezaExtracao(long extractionCode);
    void saveMenu(Menu menu);
    List<Menu> getActiveMenus();
    /**
     * Both arguments are date-time strings; the implementation keeps pools whose sale start is at
     * or before the first and whose sale end is after the second.
     */
    List<Zenbeza> findBoloes(String dateLargerThan, String dateSmallerThan);
    List<ConcursoData> getConcursos(String tomorrow, int minutes);
}
