/*
 * Reads menu rows and the locale flag that asks for a configuration update.
 */
package app.menu3;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;

import java.util.List;

public interface MenuDataSource {

    boolean isConfigUpdateRequired();

    List<Menu> getMenus();

    Menu getMenuByTag(String tag);

}
