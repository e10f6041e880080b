/*
 * Loads menu buttons, handles clicks and triggers configuration updates or refreshes.
 */
package app.menu3;

import android.content.Context;
import android.view.View;

public interface MenuPresenter {

    void loadMenus(Context context);

    void checkUpdate();

    void onMenuClick(Context context, View view);

    void refresh();
}
