package rifas;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

/**
 * What the raffle grid asks of its presenter.
 */
public interface InicioContract {
    void onRifaSelected(ApostaRifa rifa);

    /**
     * The store the sale reads its configuration from.
     */
    Object getModel();

    /**
     * Loads the raffles again and shows them.
     */
    void refresh();

    /**
     * The operator's password that a high-value sale asks for.
     */
    boolean validatePassword(String password);
}
