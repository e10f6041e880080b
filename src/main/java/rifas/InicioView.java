package rifas;

import app.cart.CartView;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import java.util.List;

/**
 * The raffle grid of the Mago menu, fed by InicioPresenter.
 */
public interface InicioView {
    void showRifas(List<ApostaRifa> rifas);

    /**
     * Bets that are already complete (repeated ones) were attached to the chosen raffle.
     */
    void onBetsSaved(List<Aposta> apostas, ApostaRifa rifa);

    CartView getCartStore();

    void showError(String message);
}
