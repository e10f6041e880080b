package app.menu3;

/**
 * Screen operations the menu logic calls: toasts, items, confirmation and the loader.
 */
public interface MenuView {

    void showToastMessage(String msg);

    void addMenuItem(int sntTipoJogo, String nomeLabel, Object tag, int tnyExibicaoMob);

    void showConfirmAtualizacao();

    void showLoader(boolean show);
}
