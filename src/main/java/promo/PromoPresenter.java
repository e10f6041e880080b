/*
 * Presenter contract for the promo banner screen: banners, links, day status.
 */
package promo;

import android.content.Context;

public interface PromoPresenter {
    void openLink(String url);
    String getDayStatusMessage();
    void loadBanners(Context context);
}
