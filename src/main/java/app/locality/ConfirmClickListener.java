/*
 * Checks the configuration dialog's inputs when its positive button is pressed, then saves the
 * chosen terminal setup and closes the dialog. It reads every widget through the
 * DialogShowListener that created it, so it only works once that listener has run and the dialog's
 * views exist. When a check fails, the affected fields get error marks, focus moves to the last
 * field flagged and the dialog stays open. On success, modality 1 or 2 calls
 * ConfigSync2.clearAllTables and stores a locality id, while modality 0 saves a general config.
 * Both paths then pass the values to the view's saveTerminalConfig.
 */
package app.locality;

import android.content.DialogInterface;
import android.view.View;

import app.betting3.BackupFileStore;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;

import api.ApiClient;

import app.sync2.ConfigSync2;

class ConfirmClickListener implements View.OnClickListener {
    final DialogShowListener showListener;
    final DialogInterface dialog;

    @Override
    public void onClick(View view) {
        // Loaded first because the technical password check below compares against this stored
        // config's password when one exists. It is null when no row is stored, and the check then
        // falls back to ApiClient.techPassword.
        ConfiguracaoLocalidade config = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().unique();
        boolean hasError = false;
        // -1 means no radio is checked. contextoInicial then stays 0, and the background reset
        // below is skipped, so red highlighting from an earlier attempt stays visible.
        int selectedId = this.showListener.modalityGroup.getCheckedRadioButtonId();
        // 0 = LE, 1 = W, 2 = REC
        int contextoInicial = 0;
        if (selectedId != -1) {
            this.showListener.leRadio.setBackgroundResource(R.drawable.rbtn_selector);
            this.showListener.wRadio.setBackgroundResource(R.drawable.rbtn_selector);
            this.showListener.recRadio.setBackgroundResource(R.drawable.rbtn_selector);
            if (this.showListener.recRadio.isChecked()) {
                contextoInicial = 2;
            } else if (this.showListener.wRadio.isChecked()) {
                contextoInicial = 1;
            }
        }
        View invalidField = null;

        // Modality 0 must carry neither a locality nor a token. If either field has text, all
        // three radios turn red, and the error text goes on the W and REC buttons only.
        if (contextoInicial == 0) {
            if (this.showListener.localidadeField.getText().length() > 0 || this.showListener.tokenField.getText().toString().length() > 0) {
                this.showListener.leRadio.setBackgroundResource(R.drawable.rbtn_red_selector);
                this.showListener.wRadio.setBackgroundResource(R.drawable.rbtn_red_selector);
                this.showListener.recRadio.setBackgroundResource(R.drawable.rbtn_red_selector);
                invalidField = this.showListener.modalityGroup;
                hasError = true;
                this.showListener.wRadio.setError("Modalidade obrigatória");
                this.showListener.recRadio.setError("Modalidade obrigatória");
            }
        }

        if (contextoInicial != 0) {
            // For modality 1 or 2, a locality or a token is required. When both are empty, only
            // the fields whose containers are visible get an error. The method then returns at
            // once, so the IMEI check and the focus step never run.
            if (this.showListener.localidadeField.getText().length() == 0 && this.showListener.tokenField.getText().toString().length() == 0) {
                if (this.showListener.tokenContainer.getVisibility() == View.VISIBLE) {
                    this.showListener.tokenField.setError("Token obrigatório");
                }
                if (this.showListener.localidadeContainer.getVisibility() == View.VISIBLE) {
                    this.showListener.localidadeField.setError("Localidade obrigatória");
                }
                return;
            } else if (this.showListener.localidadeField.getText().length() > 0 && this.showListener.tokenField.getText().length() == 0) {
                if (this.showListener.senhaField.getText().length() <= 0) {
                    this.showListener.senhaField.setError("Campo obrigatório");
                    invalidField = this.showListener.senhaField;
                    hasError = true;
                } else if (config != null) {
                    // Only the stored password is trimmed, so typed leading or trailing spaces
                    // make the comparison fail.
                    if (!this.showListener.senhaField.getText().toString().equals(config.getChrSenhaTec().trim())) {
                        this.showListener.senhaField.setError("Senha técnica incorreta");
                        invalidField = this.showListener.senhaField;
                        hasError = true;
                    }
                } else {
                    if (!this.showListener.senhaField.getText().toString().equals(ApiClient.techPassword)) {
                        this.showListener.senhaField.setError("Senha técnica incorreta");
                        invalidField = this.showListener.senhaField;
                        hasError = true;
                    }
                }
            }
        }

        // The IMEI is required for every modality. When boolSecond is set, its length must be
        // exactly 15 characters: for example, 14 characters fails with "Obrigatório 15 dígitos".
        if (this.showListener.imeiField.getText().length() == 0) {
            this.showListener.imeiField.setError("Campo obrigatório");
            invalidField = this.showListener.imeiField;
            hasError = true;
        } else if (SportingApplication.getInstance().boolSecond && this.showListener.imeiField.getText().length() != 15) {
            this.showListener.imeiField.setError("Obrigatório 15 dígitos");
            invalidField = this.showListener.imeiField;
            hasError = true;
        }

        // Runs only after all checks, so several fields can show errors at once. Focus goes to the
        // last invalidField assigned, which means an IMEI error wins over a password or modality
        // error.
        if (hasError) {
            if (invalidField != null) {
                invalidField.requestFocus();
            }
            return;
        }

        // Stays empty for modality 0 and is passed that way to saveTerminalConfig.
        String localityId = "";
        if (contextoInicial != 0) {
            ConfigSync2.clearAllTables();
            // A token takes precedence: when one is present, the stored locality id is "0" even if
            // a locality was also typed.
            if (this.showListener.tokenField.getText().toString().length() > 0) {
                localityId = "0";
            } else {
                localityId = this.showListener.localidadeField.getText().toString();
            }
            BackupFileStore.saveIdToTempDir(localityId);
        } else if (contextoInicial == 0) {
            // The IMEI text is passed as both of the first two arguments. configureInputs(0) then
            // follows the saved modality 0.
            ConfigSync2.saveGeneralConfig(this.showListener.imeiField.getText().toString(), this.showListener.imeiField.getText().toString(), 0, this.showListener.ambienteSwitch.isChecked());
            this.showListener.presenter.view.configureInputs(0);
        }

        // Runs for every modality after the branch-specific steps. The dialog is dismissed only
        // after this call returns.
        this.showListener.presenter.view.saveTerminalConfig(contextoInicial, localityId, this.showListener.imeiField.getText().toString(), this.showListener.tokenField.getText().toString());
        this.dialog.dismiss();
    }

    ConfirmClickListener(DialogShowListener value, DialogInterface dialog) {
        super();
        this.showListener = value;
        this.dialog = dialog;
    }
}
