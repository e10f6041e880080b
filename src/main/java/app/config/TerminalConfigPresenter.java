/*
 * Drives the terminal configuration screen. load() fills the view from stored config and device
 * info. save() validates the NII and device id, builds a ConfiguracaoTerminalRequest and runs
 * SaveConfigTask to send it. The view is cast to Context throughout, so an implementation must
 * also be an Android Context. The request lives in a field that the task reads both in the
 * background and on completion, and a later save() replaces it. On success the task clears local
 * tables and stores a new MitsConfig, the print mode and a new ConfiguracaoGeral.
 */
package app.config;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import app.betting3.BackupFileStore;
import app.betting3.PrinterSettings;

import app.sync2.ConfigSync2;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.configuracao.Configuracao;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ModoImpressaoPadrao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.salvarconfiguracaoterminal.ConfiguracaoTerminalBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.salvarconfiguracaoterminal.ConfiguracaoTerminalRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.salvarconfiguracaoterminal.ConfiguracaoTerminalResponse;

import org.greenrobot.greendao.AbstractDao;

import app.bets.DeviceInfo;

public class TerminalConfigPresenter implements TerminalConfigContract {

    private ConfigDataSource configSource;
    /**
     * Set by save() and read by SaveConfigTask, which sends it and later takes its body and parsed
     * response.
     */
    private ConfiguracaoTerminalRequest request;
    private TerminalConfigView view;

    public TerminalConfigPresenter(TerminalConfigView view) {
        this.view = view;
        this.configSource = new TerminalConfigAccess();
    }

    @Override
    public void save(String niiStr, boolean concluir, boolean conferencia ,String deviceId, ModoImpressaoPadrao modoImpressao) {
        view.setLoading(true);
        // An empty NII string parses as 0. Text that is not an integer makes parseInt throw
        // NumberFormatException before any request is built.
        int nii = Integer.parseInt(niiStr.length() > 0 ? niiStr : "0");
        // The fourth argument becomes tnyContextoInicial: 1 while the configuration is not
        // concluded and 0 when concluir is set. The task stores this value, and load() enables
        // saving only for 0.
        ConfiguracaoTerminalBody body = new ConfiguracaoTerminalBody(nii,
                deviceId,
                DeviceInfo.getAppVersion(),
                !concluir ? (long) 1 : 0,
                DeviceInfo.getDeviceImei((Context) view),
                DeviceInfo.getAndroidId((Context) view),
                DeviceInfo.getWifiMacAddress((Context) view));
        request = new ConfiguracaoTerminalRequest(body);

        // The task is created up front but executed only on two paths: concluding with an empty
        // NII, or every check passing.
        final SaveConfigTask saveConfig = new SaveConfigTask(conferencia, modoImpressao);
        // Concluding with an empty NII clears all tables, sends NII 0 and finishes the screen at
        // once, without waiting for the task's result.
        if (concluir && niiStr.equals("")) {
            ConfigSync2.clearAllTables();
            saveConfig.execute();
            view.setLoading(false);
            view.finish();
        } else if (niiStr.equals("")) {
            view.showError("NII Necessário", false);
            view.setLoading(false);
        } else if (deviceId.length() == 0) {
            view.showError("ID Necessário", false);
            view.setLoading(false);
        } else if (deviceId.length() != 15) {
            view.showError("O ID do dispositivo deve conter 15 dítigos.", false);
            view.setLoading(false);
        } else {
            // Loading stays on here; onPostExecute or onCancelled turns it off.
            saveConfig.execute();
        }
    }

    @Override
    public void load() {

        // A locality id of -1 (no MitsConfig row) or 0 leaves the view's locality untouched.
        long localidadeId = configSource.getLocalidadeId();
        if (localidadeId > 0) {
            view.setLocalidadeId(localidadeId);
        }
        String deviceId = DeviceInfo.getPreferredDeviceId((Context) view);

        view.setDeviceId(deviceId);
        // A device id that is already known locks the NII field against edits.
        if (deviceId.length() > 0) {
            view.getNiiField().setEnabled(false);
        }

        String serialNumber = DeviceInfo.getSerialFromConfig();
        view.setDeviceName(serialNumber);

        // Any stored context other than 0 or 1 is written back as 1. For example, a stored 3
        // becomes 1, which then disables saving.
        int contextoInicial = configSource.getContextoInicial();
        if (contextoInicial != 1 && contextoInicial != 0) {
            configSource.setContextoInicial(1);
            contextoInicial = 1;
        }
        
        view.setConferencia(configSource.isConferencia());
        view.setSaveEnabled(contextoInicial == 0);
        // Removes the lower-cased word "versão" from the label and keeps the rest, including any
        // spaces around it.
        String version = ((Context) view).getResources().getString(R.string.mago_versao_label).toLowerCase().replace("versão", "");
        view.setVersionLabel(version);
    }


    /**
     * Runs the request off the UI thread and applies the outcome on it. It carries the conferencia
     * flag and print mode from save() so they are stored only once the server accepts the
     * configuration.
     */
    public class SaveConfigTask extends AsyncTask<String, Integer, ResponseBase> {
        String errorMessage;
        boolean hasError;
        private boolean conferencia;
        private ModoImpressaoPadrao modoImpressao;

        public SaveConfigTask( boolean conferencia, ModoImpressaoPadrao modoImpressao) {
            this.modoImpressao = modoImpressao;
            this.conferencia = conferencia;
        }

        @Override
        protected ResponseBase doInBackground(String... strings) {
            // Runs on a background thread. Its return value arrives as result in onPostExecute.
            ResponseBase response = request.transBuscarConfiguracao();

            if (response != null) {
                this.errorMessage = response.getStrErrorMessage();
                this.hasError = response.isError();
            }

            return response;
        }

        @Override
        protected void onPostExecute(ResponseBase result) {
            super.onPostExecute(result);

            ConfiguracaoTerminalBody body = request.getRequestBody();
            // When result is null, the outcome is read from the response stored on the request. A
            // non-null result is only checked for an error.
            if (result == null) {
                ConfiguracaoTerminalResponse response = request.getRequestResponse();
                if (!response.isError()) {
                    Toast.makeText(view.getApplicationContext(), "Configuração efetuada com sucesso!", Toast.LENGTH_SHORT).show();

                    // The tables are cleared before the new MitsConfig and ConfiguracaoGeral are
                    // saved, so the single fresh rows are what the unique() reads in
                    // TerminalConfigAccess find later.
                    ConfigSync2.clearAllTables();

                    MitsConfig mitsConfig = new MitsConfig();
                    mitsConfig.setConferencia(conferencia);
                    mitsConfig.setLocalidade_ID(request.getRequestBody().getClient_ID());
                    SportingApplication.getInstance().getDatabase().getMitsConfigDao().save(mitsConfig);
                    AbstractDao<Configuracao, Long> configDao = SportingApplication.getInstance().getDatabase().getConfiguracaoDao();
                    Configuracao configuracao = configDao.queryBuilder().unique();

                    // The print mode is applied only if a Configuracao row is present; otherwise
                    // it is not stored anywhere.
                    if (configuracao != null) {
                        configuracao.setModoImpressaoPadrao(modoImpressao);
                        configDao.update(configuracao);
                    }

                    // The new general config takes the serial from the response and the patrimonio
                    // and context from the sent body. The patrimonio is also written to a backup
                    // file.
                    ConfiguracaoGeral config = new ConfiguracaoGeral();
                    config.setVchSerial(response.getStrSerial());
                    new BackupFileStore().saveSerialBackup(body.getStrPatrimonio());
                    config.setStrPatrimonio(body.getStrPatrimonio());
                    config.setTnyContextoInicial((int) request.getRequestBody().getTnyContextoInicial());
                    PrinterSettings.saveGeneralConfig(config);

                    // Re-reads the serial through DeviceInfo after the save so the view shows the
                    // stored value.
                    view.setDeviceName(DeviceInfo.getSerialFromConfig());
                } else {
                    view.showError(response.getStrErrorMessage(), false);
                }
            } else if (result.isError()) {
                // Server errors are shown only for a save that is not concluding, that is, one
                // with context other than 0. A concluding save has already finished the screen.
                if (body != null && body.getTnyContextoInicial() != 0) {
                    view.showError(result.getStrErrorMessage(), false);
                }
            }

            // Reached on every onPostExecute path, so loading always ends, whether the save
            // succeeded or failed.
            view.setLoading(false);
        }

        @Override
        protected void onCancelled() {
            view.setLoading(false);
        }
    }
}
