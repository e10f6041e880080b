package app.menu4;

import android.content.Intent;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;

public interface MenuPresenter {
    void openMenu(Menu menu);
    void loadMenus(Intent intent);

    /**
     * Syncs configuration off the UI thread, then opens the main screen.
     */
    void refreshConfigAsync();

    /**
     * Shows the configuration update prompt when the stored configuration asks for an update.
     */
    void handleConfigChanged(boolean isMagoBlocked);
}
