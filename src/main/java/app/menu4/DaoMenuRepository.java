/*
 * Reads and updates menu and game-type records through the greenDAO session taken from
 * SportingApplication when the repository is built. findMenusByParent lists a parent's children in
 * display order and keeps only those whose subtree holds a menu with tnyContexto 3, checked with
 * one recursive SQL query per child. It then skips down through any level that leaves a single
 * child with FuncionalidadeTerminal_ID -1. The game-type lookups return the first match or null.
 */
package app.menu4;

import android.database.Cursor;

import app.betting3.ListFunctions;
import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;

import com.greendao.model.MenuDao;
import com.greendao.model.TipoJogoDao;

import java.util.List;

public class DaoMenuRepository implements MenuRepository {

    /**
     * Set in a field initializer, so the application instance and its database must exist before a
     * repository is constructed.
     */
    private ObneniaDaoSession daoSessionHolder = SportingApplication.getInstance().getDatabase();


    /**
     * Seeds the recursive table with the menu's own id and its parent id, then walks down through
     * its children. Returns whether the single count is above zero; moveToNext always finds that
     * row because count(*) returns exactly one.
     */
    private boolean hasMenuWithTag(String query, Menu menuPai) {
        try (Cursor cursor = daoSessionHolder.getDatabase().rawQuery(query,
                new String[]{String.valueOf(menuPai.getMenuTerminal_ID()), String.valueOf(menuPai.getMenuTerminalPai_ID())})) {
            cursor.moveToNext();
            final long value = cursor.getLong(0);
            return value > 0;
        }
    }

    @Override
    public boolean shouldUpdateConfig() {
        // Reads the flag from the single local configuration row.
        return daoSessionHolder.getConfiguracaoLocalidadeDao().queryBuilder().unique().getAtualizaConfiguracoes();
    }

    @Override
    public List<Menu> findMenusByParent(long parentId) {

        final List<Menu> menus = daoSessionHolder.getMenuDao().queryBuilder()
                .where(MenuDao.Properties.menuTerminalPaiId.eq(parentId))
                .orderAsc(MenuDao.Properties.tnyIndiceExibicao)
                .list();

        final String menuMenuTerminal_ID = MenuDao.Properties.menuTerminalId.columnName;
        final String source_and_target = MenuDao.Properties.menuTerminalPaiId.columnName;
        // Holds the seed row plus every menu whose parent column matches an id already collected.
        // For menu 10 with child 11 and grandchild 12, the table holds 10, 11 and 12.
        final String recursive_table = "WITH cteTable (" + menuMenuTerminal_ID +", " + source_and_target + ") AS (" +
                "    SELECT ?, ?" +
                "    UNION ALL" +
                "    SELECT m." + menuMenuTerminal_ID + ", m." + source_and_target + "" +
                "        FROM MENU m INNER JOIN cteTable c on c." + menuMenuTerminal_ID + " = m." + source_and_target + "" +
                " )";

        String MENU_TYPE_PROD = "3";
        // Counts menus in that subtree, the seed menu included, whose tnyContexto is 3, the same
        // value findMainMenus selects.
        String menuHasProducts = recursive_table
                + "SELECT count(*) AS count FROM MENU menu"
                + " WHERE menu." + menuMenuTerminal_ID +" in (SELECT " + menuMenuTerminal_ID + " FROM cteTable)"
                + "   AND menu." + MenuDao.Properties.tnyContexto.columnName + " = " + MENU_TYPE_PROD;

        List<Menu> filtered = ListFunctions.filter(menus, (m) -> hasMenuWithTag(menuHasProducts, m));
        // A lone survivor with FuncionalidadeTerminal_ID -1 is replaced by its own filtered
        // children. This repeats until a level has zero results, several results, or a lone child
        // with another id.
        if (filtered.size() == 1) {
            if (filtered.get(0).getFuncionalidadeTerminal_ID() == -1) {
                return findMenusByParent(filtered.get(0).getMenuTerminal_ID());
            }
        }
        return filtered;
    }

    @Override
    public boolean isMenuEmpty() {
        List<Menu> menu = daoSessionHolder.getMenuDao().queryBuilder().where(MenuDao.Properties.sntTipoJogo.gt(0)).list();
        // True when no menu has a positive sntTipoJogo; the presenter's applyTipoJogoDetails uses
        // this to decide whether to fill those values.
        return (menu==null)||(menu.size() == 0);
    }

    @Override
    public TipoJogo findTipoJogoByTag(String tag) {
        List<TipoJogo> list = daoSessionHolder.getTipoJogoDao().queryBuilder()
                .where(TipoJogoDao.Properties.VchSigla.eq(tag))
                .list();
        if (list!=null && list.size() > 0) return list.get(0);
        return null;
    }

    @Override
    public TipoJogo findTipoJogoById(long id) {
        List<TipoJogo> list = daoSessionHolder.getTipoJogoDao().queryBuilder()
                .where(TipoJogoDao.Properties.SntTipoJogo.eq(id))
                .list();
        if (list!=null && list.size() > 0) return list.get(0);
        return null;
    }

    @Override
    public Menu findMenuById(long menuId) {
        // Null when no menu has that id.
        Menu menu = daoSessionHolder.getMenuDao().queryBuilder()
                .where(MenuDao.Properties.menuTerminalId.eq(menuId))
                .limit(1)
                .unique();
        return menu;
    }

    @Override
    public void saveMenu(Menu menu) {
        // Updates an existing row by its key; it does not insert.
        daoSessionHolder.getMenuDao().update(menu);
    }

    @Override
    public List<Menu> findMainMenus() {
        return daoSessionHolder.getMenuDao().queryBuilder()
                .where(MenuDao.Properties.tnyContexto.eq(3))
                .orderAsc(MenuDao.Properties.tnyIndiceExibicao)
                .list();
    }
}
