package app.locality;

import android.content.Context;

/**
 * The login screen as LocalityConfigPresenter and its configuration dialog see it.
 */
public interface LoginView2 {

    void showMessage(String message);

    void openDeviceSettings();

    Context context();

    void downloadUpdate(String updateUrl);

    void showErrorDialog(String error);

    void saveTerminalConfig(Integer modality, String deviceId, String operator, String locality);

    void configureInputs(Integer modality);
}
