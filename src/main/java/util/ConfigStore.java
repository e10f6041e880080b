package util;

/**
 * Response codes of the SportingPlay API.
 */
public final class ConfigStore {
	/**
	 * codResposta values that mean the session is no longer accepted, so the screen goes back to
	 * the login.
	 */
	public static final String[] loginCodes = {"401"};

	private ConfigStore() {
	}
}
