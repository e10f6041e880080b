/*
 * Popup menu contract: show, dismiss, visibility check and access to its list.
 */
package app.menu5;

import android.widget.ListView;

public interface MenuPopup {
  boolean isShowing();

  void show();

  void dismiss();

  ListView getListView();
}
