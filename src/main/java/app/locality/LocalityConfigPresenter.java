/*
 * Builds and drives the locality configuration dialog, plus the login and remote-config steps, for
 * a LoginView2. createDialog inflates the layout, preselects the modality from the stored
 * ConfiguracaoGeral and wires the radio, token/locality, reset, QR and close handlers. It then
 * gives the widgets to DialogShowListener, which adds validation when the dialog is shown.
 * loadConfig fetches client settings with a blocking network call, rewrites the local MitsConfig
 * and service tables, and replaces the application's gateway and API clients. The static enabled
 * flag is shared by every instance and changes which locality and token containers are shown.
 */
package app.locality;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.betting3.ImpressoraHelper;
import app.betting3.PrinterSettings;

import app.bets.DeviceInfo;

import app.sync2.ConfigSync2;

import api.ApiClient;
import api.ConfigApi;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfigServico;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.mitsconfig.MitsConfigBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.mitsconfig.MitsConfigReponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.mitsconfig.MitsConfigServiceModel;

import com.google.gson.Gson;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.net.URI;

public class LocalityConfigPresenter implements LoginView {

    /**
     * Static and mutable, so a change affects every dialog built afterwards. updateModalityViews
     * reads it at click time, so it also affects listeners already installed. When it is false,
     * radio changes only clear the error styling and leave container visibility alone.
     */
    public static boolean enabled = true;
    LoginView2 view;
    private LoginRepository repository;
    /**
     * Generated once per presenter by the background thread in createDialog and reused by later
     * dialogs from this presenter.
     */
    private Bitmap qrBitmap = null;

    public LocalityConfigPresenter(LoginView2 view) {
        this.view = view;
        // LoginModel is given this presenter; the LoginView methods at the end of the class
        // forward to the view.
        repository = new LoginModel(this);
    }

    /**
     * Called by the radio group listener. It queries the group again rather than using i, and
     * first clears the red backgrounds and errors set by ConfirmClickListener. For W, an existing
     * token or locality choice is kept and only the button to switch to the other one appears; if
     * neither container is visible, as after LE, the locality container opens with the
     * switch-to-token button. REC forces locality-only entry with no switch buttons, and LE hides
     * everything.
     */
    private static void updateModalityViews(final RadioButton leRadio, final RadioButton wRadio, final RadioButton recRadio, final LinearLayout localidadeContainer, final LinearLayout tokenContainer, final Button buttonUsarLocalidade, final Button buttonUsarToken, final RadioGroup radioGroup, int i) {
        if (radioGroup.getCheckedRadioButtonId() != -1) {

            leRadio.setBackgroundResource(R.drawable.rbtn_selector);
            wRadio.setBackgroundResource(R.drawable.rbtn_selector);
            recRadio.setBackgroundResource(R.drawable.rbtn_selector);
            leRadio.setError(null);
            wRadio.setError(null);
            recRadio.setError(null);

            if (enabled) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.modalidade_padrao_le:
                        tokenContainer.setVisibility(View.GONE);
                        localidadeContainer.setVisibility(View.GONE);
                        buttonUsarToken.setVisibility(View.GONE);
                        buttonUsarLocalidade.setVisibility(View.GONE);
                        break;
                    case R.id.modalidade_padrao_w:
                        if (tokenContainer.getVisibility() == View.VISIBLE) {
                            buttonUsarLocalidade.setVisibility(View.VISIBLE);
                            break;
                        } else if (localidadeContainer.getVisibility() == View.VISIBLE) {
                            buttonUsarToken.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            localidadeContainer.setVisibility(View.VISIBLE);
                            buttonUsarToken.setVisibility(View.VISIBLE);
                            break;

                        }
                    case R.id.modalidade_padrao_rec:
                        tokenContainer.setVisibility(View.GONE);
                        localidadeContainer.setVisibility(View.VISIBLE);
                        buttonUsarToken.setVisibility(View.GONE);
                        buttonUsarLocalidade.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    /**
     * Switches to token entry. Locality and password are cleared only while the locality field is
     * enabled, so a stored locality loaded by createDialog, which disables that field, survives
     * the toggle.
     */
    private static void showTokenMode(LinearLayout localidadeContainer, LinearLayout tokenContainer, Button buttonUsarLocalidade, Button buttonUsarToken, EditText localidadeText, EditText textPassword, View v) {
        localidadeContainer.setVisibility(View.GONE);
        tokenContainer.setVisibility(View.VISIBLE);
        buttonUsarLocalidade.setVisibility(View.VISIBLE);
        buttonUsarToken.setVisibility(View.GONE);

        if (localidadeText.isEnabled()) {
            localidadeText.setText("");
            textPassword.setText("");
        }
    }

    /**
     * Switches to locality entry. The token is cleared only while its field is editable, so a
     * stored token that createDialog locked is kept.
     */
    private static void showLocalityMode(LinearLayout localidadeContainer, LinearLayout tokenContainer, Button buttonUsarToken, Button buttonUsarLocalidade, EditText textToken, View v) {
        localidadeContainer.setVisibility(View.VISIBLE);
        tokenContainer.setVisibility(View.GONE);
        buttonUsarToken.setVisibility(View.VISIBLE);
        buttonUsarLocalidade.setVisibility(View.GONE);

        if (textToken.isEnabled()) {
            textToken.setText("");
        }
    }

    /**
     * Empties and re-enables the locality and token fields and returns the form to LE. If LE is
     * not already checked, checking it fires updateModalityViews, which hides the containers. If
     * LE is already checked, no change event fires, so the containers and switch buttons are
     * hidden here directly. ConfigSync2.clearAllTables runs last in both cases.
     */
    private static void resetFields(EditText localidadeField, EditText tokenField, EditText senhaField, RadioButton leRadio, LinearLayout localidadeContainer, LinearLayout tokenContainer, Button localidadeButton, Button tokenButton, View view) {
        localidadeField.setText("");
        localidadeField.setEnabled(true);
        tokenField.setText("");
        tokenField.setEnabled(true);
        senhaField.setText("");

        if (!leRadio.isChecked()) {
            leRadio.setChecked(true);
        } else {
            localidadeContainer.setVisibility(View.GONE);
            tokenContainer.setVisibility(View.GONE);
            localidadeButton.setVisibility(View.GONE);
            tokenButton.setVisibility(View.GONE);
        }

        ConfigSync2.clearAllTables();
    }

    public static void onResetClicked(EditText localidadeField, EditText tokenField, EditText senhaField, RadioButton leRadio, LinearLayout localidadeContainer, LinearLayout tokenContainer, Button localidadeButton, Button tokenButton, View view) {
        resetFields(localidadeField, tokenField, senhaField, leRadio, localidadeContainer, tokenContainer, localidadeButton, tokenButton, view);
    }

    /**
     * With a stored device id, the main form is swapped for the QR panel. Without one, the QR
     * thread in createDialog never ran, so the view's openDeviceSettings is called instead.
     */
    private void toggleQrCode(String imeiDevice, LinearLayout configContainer, LinearLayout configQrCodeContainer, View view) {
        if (imeiDevice.length() > 0) {
            configContainer.setVisibility(View.GONE);
            configQrCodeContainer.setVisibility(View.VISIBLE);
        } else {
            this.view.openDeviceSettings();
        }
    }

    private static void showMainContainer(LinearLayout configContainer, LinearLayout configQrCodeContainer, View view) {
        configContainer.setVisibility(View.VISIBLE);
        configQrCodeContainer.setVisibility(View.GONE);
    }

    /**
     * Closes the dialog through cancel. A null dialog is ignored.
     */
    private static void onCloseClicked(AlertDialog dialog, View view) {
        dismissDialog(dialog);
    }

    private static void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * Exceptions from ImpressoraHelper.sincronizarConfiguracoes are printed and swallowed, so the
     * login that follows in validateCredentials still runs after a failed sync.
     */
    private void reloadData() {
        try {
            ImpressoraHelper.sincronizarConfiguracoes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * execute() performs the HTTP call synchronously, so this method blocks and must run off the
     * main thread. A null body, which Retrofit returns for unsuccessful responses, ends the method
     * without any message. A response flagged as an error shows the server's message instead.
     */
    @Override
    public void loadConfig(int localityId) {
        try {
            MitsConfigBody requestBody = new MitsConfigBody(this.view.context(), localityId, 0);
            Call<MitsConfigReponse> response = ApiClient.create(ConfigApi.class).getConfiguracoesCliente(requestBody);
            MitsConfigReponse resBody = response.execute().body();

            if (resBody == null) {
                return;
            }

            if (resBody.isError()) {
                this.view.showErrorDialog(resBody.getStrErrorMessage());
                return;
            }

            // Read before any writes so that its serial, modality and patrimonio fields can be
            // updated and saved once the MitsConfig row is stored.
            ConfiguracaoGeral configGeral = PrinterSettings.getGeneralConfig();
            Gson gson = new Gson();

            // A missing or empty settings list deletes only the stored service entries; MitsConfig
            // and ConfiguracaoGeral are left as they were.
            if (resBody.getArrSettings() == null || resBody.getArrSettings().size() <= 0) {
                SportingApplication.getInstance().getDatabase().getMitsConfigServicoDao().deleteAll();
                this.view.showErrorDialog("Lista de serviços vazia.");

            } else {
                // Only the first settings element becomes the MitsConfig. It is serialised with
                // Gson and parsed back as MitsConfig, which copies the fields whose JSON names
                // match and ignores the rest.
                String json = gson.toJson(resBody.getArrSettings().get(0));
                MitsConfig mitsConfig = gson.fromJson(json, MitsConfig.class);
                if (mitsConfig == null) return;

                // Failures while persisting are reported to the user; request failures are only logged
                try {
                    // Every write below comes after this clear, so an exception partway through
                    // leaves only the rows written before it; the catch reports the failure but
                    // does not restore anything.
                    ConfigSync2.clearAllTables();

                    // The locality id comes from the request body rather than the response, while
                    // the download address and port come from the response.
                    mitsConfig.setLocalidade_ID(requestBody.getClient_ID());
                    mitsConfig.setVchIPDownload(resBody.getVchIPDownload());
                    mitsConfig.setIntPortaDownload(resBody.getIntPortaDownload());

                    SportingApplication.getInstance().getDatabase().getMitsConfigDao().save(mitsConfig);

                    configGeral.setVchSerial(DeviceInfo.getStoredDeviceId(this.view.context()));
                    configGeral.setTnyContextoInicial(requestBody.getTnyContextoInicial());
                    configGeral.setStrPatrimonio(PrinterSettings.getDeviceId(this.view.context()));
                    PrinterSettings.saveGeneralConfig(configGeral);

                    // Every element, including the first one already used for MitsConfig, is
                    // inserted as a MitsConfigServico holding its type and URL. Type 1 replaces
                    // the gateway client and type 9 replaces the API Retrofit client; other types
                    // are only stored. If several elements share type 1 or 9, the last one wins.
                    for (MitsConfigServiceModel settings : resBody.getArrSettings()) {

                        MitsConfigServico mitsConfigServico = new MitsConfigServico(settings.getSntTipo(), settings.getVchURL());
                        SportingApplication.getInstance().getDatabase().getMitsConfigServicoDao().insert(mitsConfigServico);

                        if (mitsConfigServico.getSntTipo() == 1) {
                            SportingApplication.setGatewayClient(SportingApplication.getRootFactory().createGatewayClient(mitsConfigServico.getVchURL()));

                        } else if (mitsConfigServico.getSntTipo() == 9) {
                            URI endpointUri = new URI(mitsConfigServico.getVchURL());
                            URI baseUri = new URI(endpointUri.getScheme(), endpointUri.getAuthority(), endpointUri.getPath(), null, endpointUri.getFragment());

                            // Built with a new OkHttpClient that has default settings.
                            Retrofit newClient = new Retrofit.Builder()
                                    .baseUrl(ApiClient.serverUrl(baseUri.toString()))
                                    .addConverterFactory(GsonConverterFactory.create())
                                    .client(new OkHttpClient())
                                    .build();
                            SportingApplication.setApiClient(newClient);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.view.showErrorDialog("Falha ao persisti dados de configuração.");
                }
            }

        } catch (IOException e) {
            // Only an IOException from execute() reaches this catch, and it is only printed, so a
            // network failure shows the user nothing.
            e.printStackTrace();
        }
    }

    /**
     * Returns the dialog without showing it. The caller must show it for DialogShowListener to
     * apply the button styling and install validation on the positive button. The dialog is not
     * cancelable, so only its buttons and the toolbar close icon close it.
     */
    public AlertDialog createDialog(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View promptsView = inflater.inflate(R.layout.dialog_configuracao_localidade, null, false);

        AlertDialog.Builder dialogBuilder;

        // FullScreenDialogStyle is the default theme; a restricted brand replaces it with
        // MyAlertDialogStyle.
        dialogBuilder = new AlertDialog.Builder(context, R.style.FullScreenDialogStyle);

        if (SportingApplication.getInstance().isRestrictedBrand()) {
            dialogBuilder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        }

        dialogBuilder.setView(promptsView);

        final EditText localidadeText = (EditText) promptsView.findViewById(R.id.localidade_id);
        final EditText textPassword = (EditText) promptsView.findViewById(R.id.senha_tecnica);
        final EditText textToken = (EditText) promptsView.findViewById(R.id.config_token);
        final EditText textVersao = (EditText) promptsView.findViewById(R.id.textViewVersao);
        textVersao.setText(ApiClient.appVersion);
        // The version and IMEI widgets are EditTexts that are made read-only by turning off focus
        // and clicks.
        textVersao.setFocusable(false);
        textVersao.setClickable(false);
        final EditText textViewImei = (EditText) promptsView.findViewById(R.id.textViewImei);

        String imeiDevice = DeviceInfo.getStoredDeviceId(context);
        textViewImei.setText(imeiDevice);

        // The IMEI is editable only when no device id is stored, so that ConfirmClickListener's
        // required IMEI check can still be met by typing one.
        if (imeiDevice.length() == 0) {
            textViewImei.setFocusable(true);
            textViewImei.setClickable(true);
        } else {
            textViewImei.setFocusable(false);
            textViewImei.setClickable(false);
        }

        ConfiguracaoGeral configuracaoGeral = this.repository.getConfiguracaoGeral();
        final MitsConfig config = this.repository.getMitsConfig();

        final LinearLayout localidadeContainer = (LinearLayout) promptsView.findViewById(R.id.config_localidade_container);
        final LinearLayout tokenContainer = (LinearLayout) promptsView.findViewById(R.id.config_token_container);

        final Button buttonLimpar = (Button) promptsView.findViewById(R.id.config_bt_limpar);
        final Button buttonUsarToken = (Button) promptsView.findViewById(R.id.config_bt_usarToken);
        final Button buttonUsarLocalidade = (Button) promptsView.findViewById(R.id.config_bt_usarLocalidade);

        final RadioButton leRadio = (RadioButton) promptsView.findViewById(R.id.modalidade_padrao_le);
        final RadioButton wRadio = (RadioButton) promptsView.findViewById(R.id.modalidade_padrao_w);
        final RadioButton recRadio = (RadioButton) promptsView.findViewById(R.id.modalidade_padrao_rec);
        final RadioGroup radioGroup = (RadioGroup) promptsView.findViewById(R.id.modalidade_padrao_group);

        final EditText imeiField = textViewImei;
        LinearLayout dialog_config_localidade_ambiente_LE_container = (LinearLayout) promptsView.findViewById(R.id.dialog_config_localidade_ambiente_LE_container);
        final SwitchCompat ambienteRadio = (SwitchCompat) promptsView.findViewById(R.id.dialog_config_localidade_ambiente_LE_switch);
        // Always starts unchecked. It is read only by the modality 0 save in ConfirmClickListener
        // and by the restricted-brand reset below.
        ambienteRadio.setChecked(false);

        // Preselects from the stored tnyContextoInicial: 1 checks W, 2 checks REC, and any other
        // value, or no config, checks LE.
        if (configuracaoGeral != null) {
            if (configuracaoGeral.getTnyContextoInicial() == 1) {
                wRadio.setChecked(true);
            } else if (configuracaoGeral.getTnyContextoInicial() == 2) {
                recRadio.setChecked(true);
            } else {
                leRadio.setChecked(true);
            }
        } else {
            leRadio.setChecked(true);
        }

        // Attached after the preselection, so the initial check does not run updateModalityViews;
        // the visibility block below sets the starting layout instead.
        radioGroup.setOnCheckedChangeListener((RadioGroup radioGroup1, int pos) -> updateModalityViews(leRadio, wRadio, recRadio, localidadeContainer, tokenContainer, buttonUsarLocalidade, buttonUsarToken, radioGroup1, pos));

        buttonUsarToken.setOnClickListener((View view) -> showTokenMode(localidadeContainer, tokenContainer, buttonUsarLocalidade, buttonUsarToken, localidadeText, textPassword, view));

        buttonUsarLocalidade.setOnClickListener((View view) -> showLocalityMode(localidadeContainer, tokenContainer, buttonUsarToken, buttonUsarLocalidade, textToken, view));

        // A stored non-zero locality is shown and locked, and the clear button is shown only in
        // this case. A stored token is also locked and opens token mode; otherwise, when enabled
        // is true, locality mode opens. With no stored locality, enabled hides everything to match
        // LE, and a false enabled shows the locality container.
        if (config != null && config.getLocalidade_ID() != 0) {
            localidadeText.setText(String.valueOf(config.getLocalidade_ID()));
            localidadeText.setEnabled(false);

            if (config.getTokenConfiguracao() != null && config.getTokenConfiguracao().length() > 0) {
                textToken.setText(config.getTokenConfiguracao());
                textToken.setEnabled(false);
                localidadeContainer.setVisibility(View.GONE);
                tokenContainer.setVisibility(View.VISIBLE);
                buttonUsarLocalidade.setVisibility(View.VISIBLE);
                buttonUsarToken.setVisibility(View.GONE);

            } else if (enabled) {
                localidadeContainer.setVisibility(View.VISIBLE);
                tokenContainer.setVisibility(View.GONE);
                buttonUsarToken.setVisibility(View.VISIBLE);
                buttonUsarLocalidade.setVisibility(View.GONE);
            }

            buttonLimpar.setVisibility(View.VISIBLE);

        } else if (enabled) {
            localidadeContainer.setVisibility(View.GONE);
            tokenContainer.setVisibility(View.GONE);
            buttonUsarToken.setVisibility(View.GONE);
            buttonUsarLocalidade.setVisibility(View.GONE);

        } else {
            localidadeContainer.setVisibility(View.VISIBLE);
        }

        ResetClickListener resetListener = new ResetClickListener(textToken, localidadeText, textPassword, leRadio, localidadeContainer, tokenContainer, buttonUsarLocalidade, buttonUsarToken);

        buttonLimpar.setOnClickListener(resetListener);

        // For a restricted brand, the negative button becomes a reset with no dialog title; other
        // brands get a cancel button titled "Configuraçoes".
        String btnText = SportingApplication.getInstance().isRestrictedBrand() ? "Resetar" : "Cancelar";

        String tittle = SportingApplication.getInstance().isRestrictedBrand() ? "" : "Configuraçoes";

        AlertDialog dialog = null;

        dialogBuilder
                .setTitle(tittle)
                .setCancelable(false)
                .setPositiveButton("Salvar", null)
                .setNegativeButton(btnText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Repeats resetFields' clearing inline, but first saves a modality 0
                        // general config from the IMEI and the switch, and then calls
                        // clearAllTables. AlertDialog still dismisses the dialog after a
                        // builder-set button listener returns, so the reset also closes it.
                        if (SportingApplication.getInstance().isRestrictedBrand()) {
                            textToken.setText("");
                            textToken.setEnabled(true);
                            localidadeText.setText("");
                            localidadeText.setEnabled(true);
                            textPassword.setText("");

                            if (!leRadio.isChecked()) {
                                leRadio.setChecked(true);
                            } else {
                                localidadeContainer.setVisibility(View.GONE);
                                tokenContainer.setVisibility(View.GONE);
                                buttonUsarLocalidade.setVisibility(View.GONE);
                                buttonUsarToken.setVisibility(View.GONE);
                            }

                            ConfigSync2.saveGeneralConfig(imeiField.getText().toString(), imeiField.getText().toString(), 0, ambienteRadio.isChecked());
                            ConfigSync2.clearAllTables();
                        } else {
                            dialog.cancel();
                        }
                    }
                });

        // Created before the DialogShowListener because that listener keeps this dialog to look up
        // its buttons in onShow.
        dialog = dialogBuilder.create();

        DialogShowListener showListener = new DialogShowListener(this, dialog, context, radioGroup, leRadio, wRadio, recRadio, localidadeText, textToken, textPassword, localidadeContainer, tokenContainer, imeiField, ambienteRadio);

        dialog.setOnShowListener(showListener);

        final ImageButton configQrCodeButton = (ImageButton) promptsView.findViewById(R.id.config_bt_show_qrcode);
        final Button buttonVoltarQrCode = (Button) promptsView.findViewById(R.id.config_bt_voltar_qrCode);
        final LinearLayout configContainer = (LinearLayout) promptsView.findViewById(R.id.configContainer);
        final LinearLayout configQrCodeContainer = (LinearLayout) promptsView.findViewById(R.id.configQrCodeContainer);
        final ImageView configQrCodeImageView = (ImageView) promptsView.findViewById(R.id.config_qrcode);

        // The QR code encodes the device id read when the dialog was created, not the IMEI field's
        // current text.
        final String qrCodeTxt = imeiDevice;

        configQrCodeButton.setOnClickListener((View view) -> toggleQrCode(qrCodeTxt, configContainer, configQrCodeContainer, view));

        buttonVoltarQrCode.setOnClickListener((View view) -> showMainContainer(configContainer, configQrCodeContainer, view));

        final AlertDialog finalDialog = dialog;

        // Generated off the main thread at half the screen width in pixels, so a 1080-pixel-wide
        // display gives a 540×540 code. The bitmap is then posted to the main looper, because
        // views may only be changed on the UI thread. If encoding throws a WriterException,
        // qrBitmap stays null and the image view is set to null.
        if (qrCodeTxt.length() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display display = manager.getDefaultDisplay();
                    android.graphics.Point point = new android.graphics.Point();
                    display.getSize(point);
                    int dimen = point.x / 2;
                    try {
                        if (qrBitmap == null) {
                            qrBitmap = ImpressoraHelper.gerarQrCode(qrCodeTxt, BarcodeFormat.QR_CODE, dimen, dimen);
                        }
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    final Bitmap bitmap = qrBitmap;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            configQrCodeImageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }).start();
        }

        Toolbar mToolbar = (Toolbar) promptsView.findViewById(R.id.toolbar_config_localidade);
        mToolbar.setNavigationIcon(R.drawable.ic_close_24px);
        // The close icon cancels the dialog through onCloseClicked; the toolbar title is set here
        // regardless of the builder title.
        mToolbar.setNavigationOnClickListener((View view) -> onCloseClicked(finalDialog, view));
        mToolbar.setTitle("Configurações");

        return dialog;
    }

    public ErroOdin validateCredentials(String login, String senha) {
        // With modality 0 and a login that is not all digits, the login goes straight to the
        // repository; every other case syncs settings first. For example, "abc" with modality 0
        // skips the sync, while "1234" runs it. TextUtils.isDigitsOnly returns true for an empty
        // string, so an empty login also triggers the sync.
        int modality = getModality();
        if (modality == 0 && !TextUtils.isDigitsOnly(login)) {
            return repository.login(login, senha);
        } else {
            reloadData();
            return repository.login(login, senha);
        }
    }

    @Override
    public void showMessage(String message) {
        this.view.showMessage(message);
    }

    @Override
    public Context getContext() {
        return this.view.context();
    }

    @Override
    public void showWarning(String message) {
        // A warning is routed to the view's downloadUpdate, not to a plain message display.
        this.view.downloadUpdate(message);
    }

    public int getModality() {
        // Reads the stored modality from the repository on each call, not the radio currently
        // selected in the dialog.
        return repository.getContextoInicial();
    }
}
