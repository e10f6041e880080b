/*
 * Login screen that requests runtime permissions, validates a usuario/senha pair and runs the
 * credential check on a background AsyncTask through the LocalityConfigPresenter. On success it
 * starts a periodic connectivity ping, location updates and scheduled messages. A second task then
 * fetches app update info, circulars and the sports list, and picks the next screen from them. A
 * third task sends the terminal configuration and saves the reply into the local database and the
 * general config. Field modes follow the presenter's modality, and SmartRed builds route the
 * locality button through a date-derived security key dialog.
 */
package obnenia.sportingplay.info.cambistamobile.activity.login;

import android.Manifest;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.betting3.BackupFileStore;
import app.betting3.DateTimeHelper;
import app.betting3.LocationTracker;
import app.betting3.PrinterSettings;
import app.betting3.ScheduledMessages;

import app.bets.DeviceInfo;
import app.dao.ObneniaDaoSession;
import app.format.ApkDownloader;
import app.locality.LocalityConfigPresenter;
import app.locality.LoginView2;
import app.menu2.MainMenuActivity;

import api.JogoApi;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.circular.CircularActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.ListarEsportesRequest;
import obnenia.sportingplay.info.cambistamobile.entities.atualizacao.AtualizarAppRequest;
import obnenia.sportingplay.info.cambistamobile.entities.atualizacao.AtualizarAppResponse;
import obnenia.sportingplay.info.cambistamobile.entities.operacional.CircularRequest;
import obnenia.sportingplay.info.cambistamobile.entities.operacional.CircularResponse;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.TestePing.TestePingBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.salvarconfiguracaoterminal.ConfiguracaoTerminalBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.salvarconfiguracaoterminal.ConfiguracaoTerminalRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.salvarconfiguracaoterminal.ConfiguracaoTerminalResponse;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.configuracao.ConfiguracaoMagoActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A login screen that offers login via usuario/senha.
 */
public class LoginActivity extends MainMenuActivity implements LoginView2, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Built by saveTerminalConfig and read later by ConfigTask on both its threads, so it must be
     * assigned before that task is executed.
     */
    private ConfiguracaoTerminalRequest configRequest;
    private LocalityConfigPresenter presenter;
    private AlertDialog dialog;
    private TextView usuarioField;
    private EditText senhaField;
    /**
     * Non-null only while a credential check runs, so attemptLogin returns early and a second
     * concurrent login cannot start. It is cleared in LoginTask's onPostExecute and onCancelled,
     * and also in UpdateCheckTask.onCancelled.
     */
    private LoginTask loginTask = null;
    private View progressBar;
    private View loginForm;
    /**
     * Requested with request code 1, and attemptLogin refuses to log in until every entry is
     * granted.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * In numeric modality these cap input through LengthFilter. maxUsuarioLength also triggers the
     * focus jump, and maxSenhaLength is the minimum length isValidSenha accepts.
     */
    private final int maxUsuarioLength = 8;
    private final int maxSenhaLength = 4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Runs before the presenter and fields exist, so the device id is set early when all
        // permissions are already granted.
        checkPermissions();
        presenter = new LocalityConfigPresenter(this);
        // Set up the login form.
        usuarioField = (TextView) findViewById(R.id.usuario);
        // Prefills the usuario with the stored phone number when one exists.
        if(SportingApplication.getPhoneNumber()!=null){
            usuarioField.setText(SportingApplication.getPhoneNumber());
        }

        senhaField = (EditText) findViewById(R.id.senha);
        senhaField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Fires on IME_NULL, which a hardware Enter key sends, or when the action id
                // equals the usuario view id.
                if (id == R.id.usuario || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
        // Must run after both fields are looked up, since it changes their input types and
        // filters.
        configureInputs(presenter.getModality());
        Button loginBtn = (Button) findViewById(R.id.btn_do_login);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }

        });

        loginForm = findViewById(R.id.login_form);
        progressBar = findViewById(R.id.generic_progress_bar);
        final View configBtn = findViewById(R.id.btn_configuracao_localidade);

        // SmartRed builds put the locality button behind the security key dialog, while other
        // builds open the presenter's config dialog directly.
        if(SportingApplication.getInstance().isSmartRed()){
            configBtn.setOnClickListener(v -> showSecurityKeyDialog());
        }else {
            configBtn.setOnClickListener(v -> onLocalidadeConfigClick(configBtn,v));
        }

        findViewById(R.id.btn_configuracao_impressora).setOnClickListener(v -> onImpressoraConfigClick(v));

        // The banner is only set when this flag is on. The SmartRed branch also makes the view
        // visible, while the other branches only change its text.
        if(SportingApplication.getInstance().boolFirst){

            if(SportingApplication.getInstance().isSmartRed()){
                TextView textView = (TextView) findViewById(R.id.textView7);
                if(textView!=null){
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("-- Homologação -- ");
                }
            }else  if(SportingApplication.getInstance().isRestrictedBrand()){
                TextView textView = (TextView) findViewById(R.id.textView7);
                if(textView!=null){
                    textView.setText("---- Versão de Teste --- \n"+getString(R.string.versao_alternariva));
                }
            }else {
                TextView textView = (TextView) findViewById((R.id.textView7));
                if(textView!=null){
                    textView.setText("---- Versão de Teste --- \n"+SportingApplication.getAppVersion());
                }
            }
        }
        if (SportingApplication.getInstance().isSmartRed()) {
            // SmartRed builds lock this screen to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void onImpressoraConfigClick(View v) {
        // The printer dialog is not offered on SmartRed builds, where the click does nothing.
        if (!SportingApplication.getInstance().isSmartRed()) {
            PrinterSettings.buildConfigDialog(LoginActivity.this).show();
        }
    }

    private void onLocalidadeConfigClick(View configBtn, View v) {
        // Disables the button while the dialog is built so another tap cannot start a second one.
        // show() does not block, so the button is enabled again right after.
        configBtn.setEnabled(false);
        showConfigDialog();
        configBtn.setEnabled(true);
    }

    private void onSecurityKeyConfirmed(EditText input, String securityKey, DialogInterface dialog, int which) {
        // On a match the configuration activity replaces this screen, which is finished. A
        // mismatch only shows an error and leaves the login screen as it is.
        if(input.getText().toString().equals(securityKey))
        {
            Intent configIntent = new Intent(LoginActivity.this,ConfiguracaoMagoActivity.class);
            startActivity(configIntent);
            finish();
        }else{
            showErrorDialog("Chave inválida!");
        }
    }

    private void showToast(String message){
        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
    }


    /**
     * Called from the button or the keyboard action on the UI thread. If a field has an error it
     * focuses that field; otherwise it shows progress and starts LoginTask.
     */
    private void attemptLogin() {
        if (loginTask != null) {
            return;
        }
        // Missing permissions block the login, and the dialog's button requests them again with
        // request code 1.
        if(!hasPermissions(LoginActivity.this,permissions)){
            showMessageDialog("Alerta", "Conceder permissões",
                    (dialog, which) -> onRequestPermissionsClick(dialog, which));
            return;
        }

        // Reset errors.
        usuarioField.setError(null);
        senhaField.setError(null);

        // Store values at the time of the login attempt.
        String usuario = usuarioField.getText().toString();
        String senha = senhaField.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // An empty or too short senha is rejected.
        if (TextUtils.isEmpty(senha) || isValidSenha(senha)) {
            senhaField.setError("Senha inválida");
            focusView = senhaField;
            cancel = true;
        }

        // The usuario is required.
        if (TextUtils.isEmpty(usuario)) {
            usuarioField.setError("Campo obrigatório");
            focusView = usuarioField;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            SportingApplication.toggleAdVisibility(true,progressBar,loginForm,LoginActivity.this);
            // The values go both to the constructor and to execute, and doInBackground reads them
            // from params.
            loginTask = new LoginTask(usuario,senha);
            loginTask.execute(usuario, senha);
        }
    }

    private void onRequestPermissionsClick(DialogInterface dialog, int which) {
            ActivityCompat.requestPermissions(LoginActivity.this,permissions,1);
    }


    // Returns true when the senha is too short to be accepted.
    private boolean isValidSenha(String password) {
        // For example, on SmartRed "12" has length 2, which is below 4 but above 1, so the result
        // is false and the senha is accepted; "7" is still rejected. Off SmartRed, any length
        // below 4 is rejected.
        return password.length() < maxSenhaLength &&
                (!SportingApplication.getInstance().isSmartRed() || password.length() <= 1);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries the data rows of the device owner's profile contact, keeps only the email
        // mimetype and sorts primary rows first.
        return new CursorLoader(this,
                // Retrieve data rows for the device user's 'profile' contact.
                Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI,
                        ContactsContract.Contacts.Data.CONTENT_DIRECTORY), ContactsQuery.PROJECTION,

               "mimetype = ?",
               new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE},

                // Show primary email addresses first.
                ContactsContract.Contacts.Data.IS_PRIMARY + " DESC");

    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Column 0 is Email.ADDRESS according to ContactsQuery.PROJECTION, so the list collects
        // addresses in the loader's order.
        List<String> emails = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            emails.add(cursor.getString(0));
            cursor.moveToNext();
        }
        setupUsuarioAdapter(emails);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    private boolean hasPermissions(Context context, String... permissions) {
        // A null context or a null array skips the loop, so the method returns true. A single
        // denied permission is enough to return false.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only the first result is checked, which belongs to READ_PHONE_STATE in the
                // permissions array. When it is granted the device id is refreshed; otherwise the
                // superclass handles the result.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SportingApplication.setDeviceId(DeviceInfo.getBestDeviceId(this));
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
        }
    }

    /**
     * Called from LoginTask on the UI thread once credentials pass. Any exception during setup is
     * logged and the progress view is hidden, which leaves the user on the login form.
     */
    public void onLoginSuccess() {

            long minuto = 0;
        try{
            // The ping period comes from the first MitsConfig row. With no rows it stays 0 and no
            // timer is started.
            if(SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().list().size()>0){
                minuto = SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().limit(1).unique().getIntTestePingPeriod();
            }
            if (minuto > 0){
                // The timer is shared through SportingApplication, so an earlier one is cancelled
                // to keep a single ping loop.
                if(SportingApplication.timer!=null){
                    SportingApplication.timer.cancel();
                }
                // A daemon timer, so it does not keep the JVM alive by itself.
                SportingApplication.timer = new Timer("VerificardorConexao", true);
                // Starts at once and repeats every minuto units, which Timer reads as
                // milliseconds.
                SportingApplication.timer.scheduleAtFixedRate(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        retrofit2.Retrofit tokenClient = SportingApplication.getGatewayClient();
                        // Without a gateway client the tick is skipped and initialized keeps its
                        // last value.
                        if(tokenClient==null){
                            return;
                        }
                        try {
                            retrofit2.Response<ResponseBase> response = tokenClient.create(JogoApi.class)
                                    .testePing(new TestePingBody()).execute();
                            // The connection counts as up only when the body carries a return code
                            // other than "0". A code of "0", a null body or any exception all set
                            // it to false.
                            SportingApplication.initialized = response != null && response.body() != null && response.body().getIntCodigoRetorno() != null && !response.body().getIntCodigoRetorno().equals("0");
                        }catch (Exception e){
                            e.printStackTrace();
                            SportingApplication.initialized = false;
                        }
                    }
                }, 0, minuto);
            }

        // Passes the application instance rather than this activity.
        LocationTracker.startLocationUpdates(SportingApplication.getInstance());

        // Logo loading only runs when Addon2 exists and asks for geolocation to be sent.
        if(SportingApplication.getInstance().getAddon2()!=null&&SportingApplication.getInstance().getAddon2().getEnviarLocalizacaoGeo()){
            SportingApplication.initLogoLoader();
        }

        ScheduledMessages.scheduleAllMessages();
        // The progress view stays up, and UpdateCheckTask hides it when it finishes.
        new UpdateCheckTask().execute();}
        catch (Exception e){
            Log.d("-------SUCCESSLOGIN",e.getMessage());
            SportingApplication.toggleAdVisibility(false,progressBar,loginForm,LoginActivity.this);
        }
    }

    public void handleLoginError(ErroOdin odin) {
        if(odin!=null){
            // Code 102 opens the location-disabled dialog and 103 opens a warning. Otherwise, a
            // message containing the invalid date/time text opens the date/time dialog, and
            // anything else opens a plain error dialog.
            if(odin.getCodResposta().equals("102")){
                LocationTracker locationTracker = new LocationTracker(this);
                locationTracker.showLocationDisabledDialog(odin.getMensagem());
            }
            else if(odin.getCodResposta().equals("103")){
                showWarningDialog(odin.getMensagem());
            }
            else if(odin.getMensagem().contains("data/hora inválida")){
                DateTimeHelper dateTimeHelper = new DateTimeHelper(this);
                dateTimeHelper.showDateTimeDialog(odin.getMensagem());
            }
            else{
                showErrorDialog(odin.getMensagem());
            }
        }
    }

    @Override
    public void showMessage(String message) {
        // Presenter callbacks may arrive off the UI thread, so the toast is posted to it.
        runOnUiThread(() -> showToast(message));
    }

    @Override
    public void openDeviceSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_DEVICE_INFO_SETTINGS);
        // Uses request code 0, and this activity does not handle the result.
        startActivityForResult(intent, 0);
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void downloadUpdate(String updateUrl) {
         ApkDownloader downloader = new ApkDownloader(getApplicationContext(), updateUrl);
         downloader.startDownload();
    }

    @Override
    public void showErrorDialog(String error) {
        // Posted to the UI thread so background callers can use it. The shared dialog field is
        // replaced by each new dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context());
                builder.setTitle("Login");
                builder.setMessage(error);

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                dialog = builder.create();
                dialog.show();
            }
        });
    }

    public void showWarningDialog(String warning) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context());
                builder.setTitle("Aviso");
                builder.setMessage(warning);
                // Not cancelable and without buttons, so once shown it cannot be dismissed from
                // the dialog itself.
                builder.setCancelable(false);

                dialog = builder.create();
                dialog.show();
            }
        });
    }

    @Override
    public void saveTerminalConfig(Integer modality, String deviceId, String operator, String locality) {
        // Shows progress first, and ConfigTask hides it again in onPostExecute or onCancelled.
        SportingApplication.toggleAdVisibility(true,progressBar,loginForm,LoginActivity.this);
        // An empty deviceId becomes 0. A non-numeric one makes parseInt throw
        // NumberFormatException before any request is built.
        int id = Integer.parseInt(deviceId.length()>0?deviceId:"0");
        ConfiguracaoTerminalBody requestBody = new ConfiguracaoTerminalBody(id, operator, DeviceInfo.getAppVersion(),
                modality ,DeviceInfo.getDeviceImei(context()),DeviceInfo.getAndroidId(context()),
                DeviceInfo.getWifiMacAddress(context()),locality);

        // Kept in the field because ConfigTask reads both the request and its response from there.
        configRequest = new ConfiguracaoTerminalRequest(requestBody);
        new ConfigTask().execute();
        // The fields switch to the new modality at once, without waiting for the server reply.
        configureInputs(modality);
    }

    public void showSecurityKeyDialog() {
        LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
        View view = inflater.inflate(R.layout.frame_pass, null);
        EditText input = (EditText) view.findViewById(R.id.input);
        // The expected key is computed from the current date when the dialog opens and compared
        // when Ok is pressed.
        String operatorKey = generateSecurityKey();
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle("Chave segurança:");
        builder.setView(view);

        builder.setPositiveButton("Ok", (dialog, which) -> onSecurityKeyConfirmed(input, operatorKey, dialog, which));
        final AlertDialog securityDialog = builder.create();
        // Forces the soft keyboard open so the key can be typed immediately.
        securityDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        securityDialog.show();
    }

    @Override
    public void configureInputs(Integer modality) {
        // modality is unboxed here, so it must not be null. Modality 0 allows free text with no
        // length limit and detaches the usuario watcher. Any other value switches both fields to
        // digits, capped at 8 and 4 characters.
        if(modality==0){
            usuarioField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            usuarioField.removeTextChangedListener(usuarioWatcher);
            usuarioField.setFilters(new InputFilter[0]);

            senhaField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            senhaField.setFilters(new InputFilter[0]);
        }else{
            usuarioField.setInputType(InputType.TYPE_CLASS_NUMBER);
            usuarioField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxUsuarioLength) });
            usuarioField.addTextChangedListener(usuarioWatcher);

            senhaField.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            senhaField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxSenhaLength) });
        }
    }

    private TextWatcher usuarioWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence c, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence c, int i, int i1, int i2) {
            // Once the usuario reaches 8 characters, focus moves to the senha field. The watcher
            // is only attached in numeric modality.
            if (c.length() == maxUsuarioLength) senhaField.requestFocus();
        }

        @Override
        public void afterTextChanged(Editable c) {
        }
    };



    private void setupUsuarioAdapter(List<String> usuarios) {
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(LoginActivity.this,
                        android.R.layout.simple_dropdown_item_1line, usuarios);
    }



    /**
     * Column order matters, because onLoadFinished reads column 0 as the email address.
     */
    private interface ContactsQuery {
        String[] PROJECTION = {
                ContactsContract.CommonDataKinds.Email.ADDRESS,
                ContactsContract.Contacts.Data.IS_PRIMARY,
        };
    }

    /**
     * Derived only from the current day, month and year, so the key changes daily and is identical
     * on every device for a given day.
     */
    public static String generateSecurityKey(){
        final Calendar cal = Calendar.getInstance();
        int dia = cal.get(Calendar.DAY_OF_MONTH);
        int mes = cal.get(Calendar.MONTH)+1;
        int ano = cal.get(Calendar.YEAR);
        // ano / dia is an integer division
        double value = ano / dia * Math.pow(mes, 2) * 3.14 + Math.pow(dia, 5);
        int finalValue = (int) value;
        return String.valueOf(finalValue);
    }
    //------------ class Login Task
    public class LoginTask extends AsyncTask<String, Integer, ErroOdin> {

        /**
         * Kept so onPostExecute can cache the usuario as the phone number; doInBackground
         * overwrites it with params[0].
         */
        private String usuario;
        private String senha;

        LoginTask(String usuario,String senha){
            this.usuario = usuario;
            this.senha = senha;
        }

        @Override
        protected ErroOdin doInBackground(String... params){
            int paramsLength = params.length;
            // Unless exactly two params are given the task is marked cancelled, so AsyncTask
            // delivers onCancelled instead of onPostExecute.
            if(paramsLength < 2 || paramsLength>=3){
                cancel(true);
            }

            String usuario = params[0];
            String senha = params[1];
            this.usuario = usuario;

            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String operator = manager.getNetworkOperatorName();

            long start = System.currentTimeMillis();
            // The presenter call blocks this worker thread, and a null result means the
            // credentials were accepted.
            ErroOdin result = presenter.validateCredentials(usuario,senha);
            Log.d("Timer", String.format("Tempo passado Total Login %d",System.currentTimeMillis() - start));
            return result;
        }

        @Override
        protected void onPostExecute(ErroOdin erroOdin) {
            super.onPostExecute(erroOdin);
            // Cleared first so a new attempt is possible whatever the outcome.
            loginTask = null;
            // The usuario is cached even when login fails.
            SportingApplication.setCachedPhone(usuario);
            // A null result and code 999 both count as success. Code 999 also shows the
            // integration error message as a toast.
            if (erroOdin == null || erroOdin.getCodResposta().equals("999")) {
                if (erroOdin != null && erroOdin.getCodResposta().equals("999")) {
                    Toast.makeText(context(), "Erro Integração: " + erroOdin.getMensagem(), Toast.LENGTH_LONG).show();
                }
                SportingApplication.setDefaultTypeId(1);
                onLoginSuccess();
            } else {
                // Only failures hide progress here. On success it stays visible until
                // UpdateCheckTask finishes or onLoginSuccess throws.
                SportingApplication.toggleAdVisibility(false, progressBar, loginForm, LoginActivity.this);
                handleLoginError(erroOdin);
            }
        }

        @Override
        protected void onCancelled() {
            loginTask = null;
            SportingApplication.toggleAdVisibility(false,progressBar,loginForm,LoginActivity.this);
        }

    }

    public class ConfigTask extends AsyncTask<String, Integer, ResponseBase> {

        String errorMessage;
        boolean hasError;

        @Override
        protected ResponseBase doInBackground(String... params){
            // Runs the configuration request synchronously on the worker thread, and the response
            // is read afterwards through configRequest.
            ResponseBase result = configRequest.transBuscarConfiguracao();
            if(result !=null) {
                errorMessage = result.getStrErrorMessage();
                hasError = result.isError();
            }
            return result;
        }

        @Override
        protected void onPostExecute(ResponseBase erroOdin) {
            super.onPostExecute(erroOdin);
            ConfiguracaoTerminalBody body = configRequest.getRequestBody();
            // A null result leads to inspecting the response. A good response is stored, a
            // response with an error shows its message, and a missing response asks the user to
            // retry.
            if(erroOdin == null) {
                ConfiguracaoTerminalResponse response = configRequest.getRequestResponse();
                if(response != null && !response.isError()) {
                    Toast.makeText(getApplicationContext(), "Configuração efetuada com sucesso!", Toast.LENGTH_SHORT).show();
                    storeTerminalConfig(configRequest);

                    // On SmartRed the locality dialog opens again after a successful save.
                    if(SportingApplication.getInstance().isSmartRed()){
                            showConfigDialog();
                    }

                }else if(response!=null){
                    showErrorDialog(response.getStrErrorMessage());
                }else{
                    showMessage("Falha ao receber resposta de configuração. Tenta novamente.");
                }
            }else if(erroOdin.isError() && body!=null&& body.getTnyContextoInicial()!=0){
                showErrorDialog(erroOdin.getStrErrorMessage());
            }
            // Progress is hidden on every path, matching the show in saveTerminalConfig.
            SportingApplication.toggleAdVisibility(false,progressBar,loginForm,LoginActivity.this);
        }

        @Override
        protected void onCancelled() {
            SportingApplication.toggleAdVisibility(false,progressBar,loginForm,LoginActivity.this);
        }

    }

    /**
     * Stores what the configuration hub answered for a registered terminal: the locality (or the
     * one asked for), the configuration token, the serial and the initial context.
     */
    public static void storeTerminalConfig(ConfiguracaoTerminalRequest configRequest) {
        // ConfigTask only calls this after checking that the response is non-null and not an
        // error.
        ConfiguracaoTerminalResponse response = configRequest.getRequestResponse();
        MitsConfig config = new MitsConfig();
        ObneniaDaoSession session = SportingApplication.getInstance().getDatabase();
        // A zero client id in the reply falls back to the one sent; for example, a reply of 0 and
        // a request of 15 stores 15.
        config.setLocalidade_ID(response.getClient_ID() != 0 ? response.getClient_ID()
                : configRequest.getRequestBody().getClient_ID());
        config.setTokenConfiguracao(configRequest.getRequestBody().getStrTokenConfiguracao());
        // Inserts a new row on each call, and onLoginSuccess reads the first row for the ping
        // period.
        session.getMitsConfigDao().insert(config);

        ConfiguracaoGeral configuracaoGeral = PrinterSettings.getGeneralConfig();
        configuracaoGeral.setVchSerial(response.getStrSerial());
        configuracaoGeral.setTnyContextoInicial((int) configRequest.getRequestBody().getTnyContextoInicial());
        BackupFileStore backupFileStore = new BackupFileStore();
        // The serial is written both to a backup file and to the general config.
        backupFileStore.saveSerialBackup(response.getStrSerial());
        PrinterSettings.saveGeneralConfig(configuracaoGeral);
    }

    private void showConfigDialog() {
        presenter.createDialog(context()).show();
    }

    public  void checkPermissions(){
        // Runtime permissions exist only from Android M on. Older versions grant them at install,
        // so the device id is set straight away.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!hasPermissions(LoginActivity.this,permissions)){
                ActivityCompat.requestPermissions(this,
                        permissions,
                        1);
            }else{
                SportingApplication.setDeviceId(DeviceInfo.getBestDeviceId(this));

            }
        } else {
            SportingApplication.setDeviceId(DeviceInfo.getBestDeviceId(this));

        }
    }
    public class UpdateCheckTask extends AsyncTask<String, Integer, ErroOdin> {
        AtualizarAppRequest atualizarAppRequest;
        CircularRequest circularRequest;
        ListarEsportesRequest listarEsportesRequest;
        @Override
        protected ErroOdin doInBackground(String... params) {
             // The three requests run one after another on the worker thread, and only the sports
             // list call produces the returned result.
             atualizarAppRequest = new AtualizarAppRequest();
            atualizarAppRequest.transAtualizarApp(true);

             circularRequest = new CircularRequest();
            circularRequest.transGetCircular();

             listarEsportesRequest = new ListarEsportesRequest();
            return listarEsportesRequest.transGetListaEsportes();

        }

        @Override
        protected void onPostExecute(ErroOdin erroOdin) {
            super.onPostExecute(erroOdin);
            AtualizarAppResponse atualizarAppResponse = null;
            CircularResponse circularResponse = null;
            // Responses are only read when the sports list call succeeded. Otherwise both stay
            // null and the start screen opens.
            if(erroOdin == null) {
                atualizarAppResponse = atualizarAppRequest.getRequestResponse();
                circularResponse = circularRequest.getRequestResponse();
                SportingApplication.setSportsResponse(listarEsportesRequest.getRequestResponse());
            }
            // An available update takes priority: the download starts and the start screen opens.
            // Otherwise, non-empty circulars open CircularActivity instead.
            if(atualizarAppResponse!=null&&atualizarAppResponse.getAtualizar()){
                ApkDownloader dowlonader = new ApkDownloader(getApplicationContext(),atualizarAppResponse.getUrl());
                dowlonader.startDownload();
                openStartScreen();
            }else if(circularResponse!=null&&circularResponse.getCirculares()!=null && circularResponse.getCirculares().size()>0){
                Intent intent = new Intent(context(),CircularActivity.class);
                intent.putParcelableArrayListExtra("CIRCULARES",circularResponse.getCirculares());
                startActivity(intent);
            }
            else{
                openStartScreen();
            }
            SportingApplication.toggleAdVisibility(false,progressBar,loginForm,LoginActivity.this);
        }

        @Override
        protected void onCancelled() {
            // Clears loginTask and hides progress, as LoginTask does when cancelled.
            loginTask = null;
            SportingApplication.toggleAdVisibility(false,progressBar,loginForm,LoginActivity.this);
        }

    }
}
