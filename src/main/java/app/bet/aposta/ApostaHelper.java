package app.bet.aposta;

/**
 * Database access held by ApostaPresenterImpl for its bet.
 */
public interface ApostaHelper {
}
