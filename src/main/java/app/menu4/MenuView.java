/*
 * Screen callbacks the menu presenter drives: menu items, title, loader, toasts, and
 * missing-terminal and config-update notices.
 */
package app.menu4;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;

public interface MenuView {
    void addMenuItem(Menu menuItem);
    void showMissingTerminal();
    void setScreenTitle(String title);
    void showConfigUpdated(boolean isMagoBlocked);
    void showLoader(boolean show);
    void showToastMessage(String message);
    void onMenuReady();
}
