package app.locality;

import android.content.Context;

/**
 * What LoginModel reports back while it logs in: a locality to load, messages, and an update to
 * start. LocalityConfigPresenter answers it.
 */
public interface LoginView {

    void loadConfig(int localityId);

    void showMessage(String message);

    Context getContext();

    void showWarning(String message);
}
