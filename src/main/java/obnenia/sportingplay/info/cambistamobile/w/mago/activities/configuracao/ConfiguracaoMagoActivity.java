/*
 * Shows the locality configuration dialog of LocalityConfigPresenter as soon as the screen opens,
 * and again from its button. When the dialog calls saveTerminalConfig, the method builds a
 * registration request from the entered values and this device's identifiers and keeps it in the
 * configRequest field. ConfigTask then sends that same request off the main thread and reads the
 * answer back from it, so the field must be set before the task runs. A successful answer is
 * stored through LoginActivity and the dialog is shown again.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.configuracao;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import app.bets.DeviceInfo;
import app.format.ApkDownloader;
import app.locality.LocalityConfigPresenter;
import app.locality.LoginView2;
import app.printing.MagoToolbarActivity;

import obnenia.sportingplay.info.cambistamobile.activity.login.LoginActivity;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.salvarconfiguracaoterminal.ConfiguracaoTerminalBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.salvarconfiguracaoterminal.ConfiguracaoTerminalRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.salvarconfiguracaoterminal.ConfiguracaoTerminalResponse;

/**
 * The SmartRed terminal configuration, opened from the login screen once the security key is
 * given. It shows the configuration of LocalityConfigPresenter and registers the terminal with
 * the configuration hub. Back logs off and returns to the login screen.
 */
public class ConfiguracaoMagoActivity extends MagoToolbarActivity implements LoginView2 {

    private LocalityConfigPresenter presenter;
    private ConfiguracaoTerminalRequest configRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracao_mago);
        createNavigation();
        setTitleText(getString(R.string.menu_configuracoes));
        updateButtonVisibility(FLAG_BACK);
        presenter = new LocalityConfigPresenter(this);
        findViewById(R.id.btn_configuracao_localidade).setOnClickListener(v -> showConfigDialog());
        showConfigDialog();
    }

    private void showConfigDialog() {
        presenter.createDialog(this).show();
    }

    @Override
    public void saveTerminalConfig(Integer modality, String deviceId, String operator, String locality) {
        // An empty device id becomes 0, so "" gives id 0 and "12" gives 12; text that is not a
        // number makes Integer.parseInt throw NumberFormatException.
        int id = Integer.parseInt(deviceId.length() > 0 ? deviceId : "0");
        // The body combines the values typed in the dialog with the app version and the IMEI,
        // Android id and Wi-Fi MAC address taken from DeviceInfo.
        configRequest = new ConfiguracaoTerminalRequest(new ConfiguracaoTerminalBody(id, operator, DeviceInfo.getAppVersion(),
                modality, DeviceInfo.getDeviceImei(this), DeviceInfo.getAndroidId(this),
                DeviceInfo.getWifiMacAddress(this), locality));
        // The loader stays visible until ConfigTask.onPostExecute hides it, whatever the outcome.
        showLoader(true);
        new ConfigTask().execute();
    }

    @Override
    public void configureInputs(Integer modality) {
    }

    @Override
    public void showMessage(String message) {
        // The toast is posted to the UI thread, so this method can be called from any thread.
        runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_LONG).show());
    }

    @Override
    public void openDeviceSettings() {
        // Opens the system screen with the device information.
        startActivityForResult(new Intent(android.provider.Settings.ACTION_DEVICE_INFO_SETTINGS), 0);
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void downloadUpdate(String updateUrl) {
        new ApkDownloader(getApplicationContext(), updateUrl).startDownload();
    }

    @Override
    public void showErrorDialog(String error) {
        showMessageDialog(getString(R.string.menu_configuracoes), error);
    }

    /**
     * Registers the terminal off the main thread and, as the login screen does, stores the answer
     * and shows the configuration again; LE takes no hub configuration, so its refusal is not shown.
     */
    private class ConfigTask extends AsyncTask<Void, Void, ResponseBase> {

        @Override
        protected ResponseBase doInBackground(Void... params) {
            return configRequest.transBuscarConfiguracao();
        }

        @Override
        protected void onPostExecute(ResponseBase error) {
            // The loader is hidden before any branch runs, so it also closes in the case where
            // nothing is reported.
            showLoader(false);
            ConfiguracaoTerminalResponse response = configRequest.getRequestResponse();
            // Success needs both a null error from transBuscarConfiguracao and a stored response
            // that is not flagged as an error.
            if (error == null && response != null && !response.isError()) {
                showMessage("Configuração efetuada com sucesso!");
                LoginActivity.storeTerminalConfig(configRequest);
                showConfigDialog();
            } else if (error == null) {
                showMessage("Falha ao receber resposta de configuração. Tenta novamente.");
            } else if (configRequest.getRequestBody().getTnyContextoInicial() != 0) {
                showErrorDialog(error.getStrErrorMessage());
            }
        }
    }
}
