/*
 * Screen operations the presenter drives: the loader, toast and dialog messages, the refresh
 * switch, and appending menu items in the order given; getContext serves cache clearing.
 */
package app.menu;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;

public interface MenuView {


    void showLoader(boolean show);

    void showMessageDialog(String titulo, String message);

    void showToastMessage(String message);

    void setRefreshEnabled(boolean isConfigAtualizaConfiguracoes);

    void addMenuItem(Menu menu);

    Context getContext();

}
