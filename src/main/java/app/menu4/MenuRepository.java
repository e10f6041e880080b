/*
 * Lists the menu and game-type queries the menu presenter needs, plus the configuration-update
 * flag and saving an edited menu.
 */
package app.menu4;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;

import java.util.List;

public interface MenuRepository {
    boolean shouldUpdateConfig();

    Menu findMenuById(long menuId);

    List<Menu> findMainMenus();

    List<Menu> findMenusByParent(long parentId);

    boolean isMenuEmpty();

    TipoJogo findTipoJogoByTag(String tag);

    TipoJogo findTipoJogoById(long id);

    void saveMenu(Menu menu);
}
