/*
 * Reads menus and the configuration-update flag through the application's database session. The
 * MenuDao is fetched once in the constructor, while the flag is read from the locale configuration
 * on each call.
 */
package app.menu3;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;

import com.greendao.model.MenuDao;

import java.util.List;

public class MenuDataSourceImpl implements MenuDataSource {

    private MenuDao menuDao;

    public MenuDataSourceImpl() {
        menuDao = SportingApplication.getInstance()
                .getDatabase().getMenuDao();
    }

    @Override
    public boolean isConfigUpdateRequired() {
        // Needs exactly one locale configuration row, since unique() yields null on an empty table
        // and the getter is called on the result.
        return SportingApplication.getInstance()
            .getDatabase().getConfiguracaoLocalidadeDao()
            .queryBuilder().unique()
            .getAtualizaConfiguracoes();
    }

    @Override
    public List<Menu> getMenus() {
        // Only menus with context 2, sorted by their display index.
        return menuDao.queryBuilder()
                .where(MenuDao.Properties.tnyContexto.eq(2))
                .orderAsc(MenuDao.Properties.tnyIndiceExibicao)
                .list();
    }

    @Override
    public Menu getMenuByTag(String tag) {
        // Matches the tag exactly, with its case unchanged; null when no menu has it.
        return menuDao.queryBuilder()
                .where(MenuDao.Properties.vchTag.eq(tag))
                .unique();
    }
}
