/*
 * Screen callbacks the promo presenter drives: opening contest and other screens, showing banners
 * and errors. PromoPresenterImpl also casts the view to Context.
 */
package promo;

import android.content.Intent;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ImagemPropaganda;

import java.util.List;

public interface PromoView {
    void openConcursoInput(long tnyTipojogo);
    void openConcurso(long tnyTipojogo);
    void startIntent(Intent intent);
    void startScreen(Class screen);
    void showError2(String message);
    void showBanners(List<ImagemPropaganda> imagemPropagandas);
}
