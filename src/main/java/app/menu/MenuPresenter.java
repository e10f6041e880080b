/*
 * Actions the menu screen triggers on its presenter, which loads menus and zenbeza entries into
 * the view and opens a chosen menu.
 */
package app.menu;

import android.content.Context;
import android.view.View;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;

public interface MenuPresenter {

    void hideLoader();

    void loadMenus(Context context);

    void setRefreshing(boolean isConfigAtualizaConfiguracoes);

    void onMenuClick(View itemView);

    void loadBoloes(Context context);

    void openMenu(Menu menu);

    boolean isDataPending();

}
