package fechamento;

/**
 * Screen of the manual day close.
 */
public interface FechamentoView {
    void updateStatusText();

    void showLoader(boolean show);

    void showError2(String message);
}
