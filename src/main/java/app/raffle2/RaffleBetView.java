/*
 * Lists what RaffleBetPresenter asks of the raffle bet screen: showing numbers and prizes, keeping
 * the cart, the confirmation, password and error dialogs, the loader, and sending content over
 * WhatsApp with a request code.
 */
package app.raffle2;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.List;

/**
 * The raffle bet screen RaffleBetPresenter drives. It is an Activity, so finish and getContext
 * come from it.
 */
public interface RaffleBetView {
    void showNumbers(String number, int length);

    void showSuggestionDialog(List<String> removedNumbers, List<String> numbers);

    void clearBets();

    void addBetToCart(Aposta aposta);

    void showConfirmDialog();

    void showPrize(Aposta aposta);

    void setSurpriseMode(boolean hasRaffle, boolean raffleActive);

    void setInputText(String value);

    void updateCartView();

    void clearCart();

    void returnToMain();

    void showResendOption(String message, JogoBody jogoBody);

    void requestPassword(String message);

    void showError(String message);

    void showLoader(boolean show);

    /**
     * The two Runnables let the presenter hand the screen the work to run for each choice in the
     * dialog.
     */
    void showDialog(String title, String message, boolean hasCancelAction, Runnable continueAction, Runnable cancelAction);

    void sendWhatsApp(String content, int requestCode);

    /**
     * finish and getContext have the same signatures as Activity's own methods, so an implementing
     * Activity satisfies them without extra code.
     */
    void finish();

    Context getContext();
}
