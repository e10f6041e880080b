package fechamento;

/**
 * Closes the operator's day at the gateway and describes the day's situation.
 */
public interface FechamentoPresenter {
    String getStatusText();

    void closeDay();
}
