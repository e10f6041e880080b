package app.menu3;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;

import com.greendao.model.MenuDao;

import java.util.List;

public class MenuDataSourceImpl implements MenuDataSource {

    private MenuDao menuDao;

    /**
     * Takes the menu DAO once from the application database, which must already be open.
     */
    public MenuDataSourceImpl() {
        menuDao = SportingApplication.getInstance()
                .getDatabase().getMenuDao();
    }

    @Override
    public boolean isConfigUpdateRequired() {
        return SportingApplication.getInstance()
            .getDatabase().getConfiguracaoLocalidadeDao()
            .N().w()
            .getAtualizaConfiguracoes();
    }

    @Override
    public List<Menu> getMenus() {
        // Filters on tnyContexto with the value 2 and uses tnyIndiceExibicao; loadMenus keeps this
        // list's order.
        return menuDao.N()
                .y(MenuDao.Properties.tnyContexto.a(2))
                .t(MenuDao.Properties.tnyIndiceExibicao)
                .q();
    }

    @Override
    public Menu getMenuByTag(String tag) {
        // Matches vchTag exactly as passed; onMenuClick passes the view's tag as it is, without
        // upper-casing it.
        return menuDao.N()
                .y(MenuDao.Properties.vchTag.a(tag))
                .w();
    }
}
