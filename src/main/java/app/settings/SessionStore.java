package app.settings;

/**
 * Session credentials and login state; only the access token can be read back.
 */
public interface SessionStore {
    void setAccessToken(String token);
    void setRememberMe(boolean remember);
    void setRefreshToken(String refreshToken);
    String getAccessToken();
    void setUserName(String name);
    void setLoggedIn(boolean state);
    void setExpiresAt(long expiresAt);
}
