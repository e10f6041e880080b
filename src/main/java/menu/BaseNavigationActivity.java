/*
 * Base activity that gives each screen a toolbar, an optional navigation drawer whose entries come
 * from menu rows in the local database, a "more" popup of actions, periodic location reporting and
 * logout. onCreate sets the shared layout, starts location tracking and runs a printer check.
 * Building the toolbar, drawer and popup button waits until createNavigation is called. Drawer
 * entries carry ready-made intents that onNavigationItemSelected starts, while popup entries all
 * route through menuActionListener by view id. The static cartView and locationService are shared
 * by every instance, and both startActivity overrides add a slide transition and turn launch
 * errors into a dialog.
 */
package menu;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.betting3.ImpressoraHelper;
import app.betting3.LocationTracker;
import app.betting3.OperatorPasswordDialog;
import app.betting3.PrinterSettings;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.login.LoginActivity;
import obnenia.sportingplay.info.cambistamobile.activity.prematcheventosfull.PrematchEventosFullActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.auth.LogoutResquest;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.coleta.activities.consulta_pule.ConsultaPuleActivity;
import obnenia.sportingplay.info.cambistamobile.w.coleta.activities.lancamento.LancamentoActivity;
import obnenia.sportingplay.info.cambistamobile.app.coleta.activities.lancamento_lote.LancamentoLoteActivity;
import obnenia.sportingplay.info.cambistamobile.app.coleta.activities.menu.MenuActivity;
import obnenia.sportingplay.info.cambistamobile.app.coleta.activities.saldo.SaldoActivity;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.coletor_localizacao.ColetorLocalizacaoBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.coletor_localizacao.ColetorLocalizacaoRequest;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.coletor_localizacao.ColetorLocalizacaoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.inicio.InicioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.relatorio.RelatorioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.logoff.LogOffBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.logoff.LogOffRequest;
import obnenia.sportingplay.info.cambistamobile.w.recarga.DashBoard;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;

import com.greendao.model.MenuDao;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;

import app.cart.CartView;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

public class BaseNavigationActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
    /**
     * One view shared across activities; updateConnectionStatusView moves it into whichever
     * activity is resuming.
     */
    public static CartView cartView;
    protected Toolbar toolbar;
    /**
     * Null whenever the popup is closed; the more button checks this field to decide between
     * opening and closing.
     */
    private PopupWindow moreMenuPopup = null;
    private NavigationView navigationView;
    /**
     * Single handler for every popup entry, dispatched on the clicked view's id. Entries with no
     * matching branch do nothing. Every branch ends by dismissing the popup and clearing the
     * field, so the popup closes once any entry is chosen.
     */
    protected View.OnClickListener menuActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int idRec = v.getId();
            if (idRec == R.id.action_loteria_esportiva) {

                Intent it = new Intent(BaseNavigationActivity.this, PrematchEventosFullActivity.class);
                startActivity(it);
                // The type id is set right after the start call and before finish, so this
                // activity leaves the back stack.
                SportingApplication.setDefaultTypeId(1);
                finish();
            } else if (idRec == R.id.action_atualizar_app) {
                Intent it = new Intent(BaseNavigationActivity.this, InicioActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, leaving InicioActivity as the
                // only activity; the AtualizarApp extra is set to true for it to read.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                it.putExtra("AtualizarApp", true);
                startActivity(it);
            } else if (idRec == R.id.action_me || idRec == R.id.action_w) {
                startActivity(new Intent(BaseNavigationActivity.this, InicioActivity.class));
            } else if (idRec == R.id.action_configurar_impressora) {
                ImpressoraHelper.criarDialogEscolhaImpressora(BaseNavigationActivity.this).show();
            } else {
                if (idRec == R.id.action_configuraracoes) {
                    PrinterSettings.buildConfigDialog(BaseNavigationActivity.this).show();
                } else if (idRec == R.id.action_sobre) {
                    ImpressoraHelper.criarDialogSobre(BaseNavigationActivity.this).show();
                } else if (idRec == R.id.action_sair) {
                    // Logout runs on a background thread; LogoutTask itself moves to the login
                    // screen when done.
                    new LogoutTask().execute();

                } else if (idRec == R.id.action_recarga) {
                    Intent it = new Intent(BaseNavigationActivity.this, DashBoard.class);
                    startActivity(it);
                } else if (idRec == R.id.action_atualizar_parametros) {
                    // Compares simple class names rather than using instanceof, so only an
                    // activity whose simple name equals MenuActivity's takes the confirmation
                    // path.
                    if (BaseNavigationActivity.this.getClass().getSimpleName().equals(MenuActivity.class.getSimpleName())) {
                        ((MenuActivity) BaseNavigationActivity.this).showConfirmAtualizacaoMenu(BaseNavigationActivity.this);
                    } else {

                        ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();
                        // unique() expects at most one localidade row. The flag is saved to the
                        // database before MenuActivity is opened, so the new screen reads the
                        // updated row.
                        ConfiguracaoLocalidade configLocalidade = daoSession.getConfiguracaoLocalidadeDao().queryBuilder().unique();
                        configLocalidade.setAtualizaConfiguracoes(true);
                        daoSession.getConfiguracaoLocalidadeDao().update(configLocalidade);
                        Intent it = new Intent(BaseNavigationActivity.this, MenuActivity.class);
                        startActivity(it);
                    }

                } else if (idRec == R.id.action_alterar_senha) {
                    OperatorPasswordDialog opDialog = new OperatorPasswordDialog(BaseNavigationActivity.this);
                    opDialog.showChangePasswordDialog();
                }
            }
            moreMenuPopup.dismiss();
            moreMenuPopup = null;
        }
    };
    /**
     * Static, so one tracker outlives individual activities; startLocationTracking creates it or
     * replaces it.
     */
    private static LocationTracker locationService;
    /**
     * Retrofit Call object handed to LocationTracker in startLocationTracking. Only execute does
     * any work: it reads the tracker's current location and sends it. The other methods return
     * fixed values or do nothing.
     */
    private retrofit2.Call<Void> locationCallback = new retrofit2.Call<Void>() {
        @Override
        public boolean isExecuted() {
            return false;
        }

        @Override
        public Response<Void> execute() {
            Location currentLocation = locationService.getLocation();
            // With no fix yet, nothing is sent, and execute still returns null.
            if (currentLocation != null) {
                sendLocation(currentLocation);
            }
            return null;
        }

        @Override
        public void enqueue(retrofit2.Callback<Void> callback) {

        }

        @Override
        public void cancel() {
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public okhttp3.Request request() {
            return null;
        }

        @Override
        public okio.Timeout timeout() {
            return okio.Timeout.NONE;
        }

        @Override
        public retrofit2.Call<Void> clone() {
            return null;
        }
    };
    /**
     * Wraps the location in a body and then a request; the server's reply is handled by
     * sendLocationCallback.
     */
    private void sendLocation(Location currentLocation) {
        ColetorLocalizacaoBody body = new ColetorLocalizacaoBody(currentLocation);
        ColetorLocalizacaoRequest request = new ColetorLocalizacaoRequest(body);
        request.transEnviaLocalizacao(sendLocationCallback);
    }

    /**
     * Handles the reply to a location send. A toast appears only when body() is non-null, code() is 200
     * and the body reports an error. A failure always shows the same fixed message. showError3
     * posts to the UI thread, so these calls may arrive on any thread.
     */
    private retrofit2.Callback<ColetorLocalizacaoResponse> sendLocationCallback = new retrofit2.Callback<ColetorLocalizacaoResponse>() {
        @Override
        public void onResponse(retrofit2.Call<ColetorLocalizacaoResponse> call, Response<ColetorLocalizacaoResponse> response) {

            // Every status code is logged before the body check, including error codes that
            // produce no toast.
            Log.d("RESPONSE", String.valueOf(response.code()));
            if (response.body() != null && response.code() == 200) {
                if (response.body().isError()) {
                    showError3(response.body().getStrErrorMessage());
                }
            }
        }

        @Override
        public void onFailure(retrofit2.Call<ColetorLocalizacaoResponse> call, Throwable t) {
            showError3("Falha ao enviar localização.");
        }
    };

    /**
     * Adds drawer items for child menu rows under their parents. Parents are all menu rows sorted
     * by display index. Children are rows with context 2 and a positive parent id, sorted the same
     * way. For each parent in order, every matching child with a mobile display flag of 0 or 2 and
     * a known tag becomes an item. The item's group and order are the parent's position, and its
     * id is the child's own id. Example: parents A (index 0) and B (index 1); a SAL child of B is
     * added with group 1 and order 1.
     */
    private void buildNavigationMenu() {
        // createNavigation sets navigationView only when the drawer and its view exist; without
        // them no items are built.
        if (navigationView == null) {
            return;
        }
        Menu menuLayout = navigationView.getMenu();

        //Procura menus visiveis
        AbstractDao<obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu, Long> configuracaoRepository = SportingApplication.getInstance().getDatabase().getMenuDao();
        List<obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu> allMenus = configuracaoRepository.loadAll();

        // Ascending by display index; Collections.sort is stable, so rows with equal indexes keep
        // load order.
        Collections.sort(allMenus, (m1, m2) -> compareMenusByIndex(m1, m2));

        // The two where conditions are combined with AND by the query builder.
        List<obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu> visibleMenus = configuracaoRepository.queryBuilder().where(MenuDao.Properties.tnyContexto.eq(2), MenuDao.Properties.menuTerminalPaiId.gt(0)).list();

        Collections.sort(visibleMenus, (m1, m2) -> compareVisibleMenusByIndex(m1, m2));

        // Incremented once per parent, including parents with no visible children, so group
        // numbers can have gaps.
        long menuIndex = 0;

        for (obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu m : allMenus) {
            for (obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu vm : visibleMenus) {
                if (vm.getMenuTerminalPai_ID() == m.getMenuTerminal_ID() && (vm.getTnyExibicaoMob() == 0 || vm.getTnyExibicaoMob() == 2)) {
                    // Tags are matched case-insensitively. Tags not listed fall to default and add
                    // no item.
                    switch (vm.getVchTAG().toString().toUpperCase()) {
                        case "RES":
                        case "RBS":
                            // RES and RBS open the report screen with bitFiltroPonto true; GMV
                            // below opens the same screen with it false.
                            Intent relatorioIntent = new Intent(getBaseContext(), RelatorioActivity.class);
                            relatorioIntent.putExtra("funcionalidade_id", vm.getMenuTerminal_ID().intValue());
                            relatorioIntent.putExtra("titulo", vm.getVchNomeLabel());
                            relatorioIntent.putExtra("bitFiltroPonto", true);
                            menuLayout.add((int) menuIndex, vm.getMenuTerminal_ID().intValue(), (int) menuIndex, vm.getVchNomeLabel()).setIntent(relatorioIntent);
                            break;
                        case "SAL":
                            Intent senha = new Intent(getBaseContext(), SaldoActivity.class);
                            menuLayout.add((int) menuIndex, vm.getMenuTerminal_ID().intValue(), (int) menuIndex, vm.getVchNomeLabel()).setIntent(senha);
                            break;
                        case "GMV":
                            Intent gmvIntent = new Intent(getBaseContext(), RelatorioActivity.class);
                            gmvIntent.putExtra("funcionalidade_id", vm.getMenuTerminal_ID().intValue());
                            gmvIntent.putExtra("titulo", vm.getVchNomeLabel());
                            gmvIntent.putExtra("bitFiltroPonto", false);
                            menuLayout.add((int) menuIndex, vm.getMenuTerminal_ID().intValue(), (int) menuIndex, vm.getVchNomeLabel()).setIntent(gmvIntent);
                            break;
                        case "LNC":
                            Intent lancamentoIntent = new Intent(getBaseContext(), LancamentoActivity.class);
                            menuLayout.add((int) menuIndex, vm.getMenuTerminal_ID().intValue(), (int) menuIndex, vm.getVchNomeLabel()).setIntent(lancamentoIntent);
                            break;
                        case "LLT":
                            Intent loteIntent = new Intent(getBaseContext(), LancamentoLoteActivity.class);
                            menuLayout.add((int) menuIndex, vm.getMenuTerminal_ID().intValue(), (int) menuIndex, vm.getVchNomeLabel()).setIntent(loteIntent);
                            break;
                        case "CPL":
                            Intent consultaIntent = new Intent(getBaseContext(), ConsultaPuleActivity.class);
                            menuLayout.add((int) menuIndex, vm.getMenuTerminal_ID().intValue(), (int) menuIndex, vm.getVchNomeLabel()).setIntent(consultaIntent);
                            break;
                        default:
                            break;
                    }
                }
            }
            menuIndex++;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before createNavigation looks up the toolbar, drawer and
        // more button.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_bar_jb_main);

        startLocationTracking();

        // The printer check runs as a separate task and does not block creation.
        new PrinterSettings.PrinterCheckTask(this).execute();
    }

    /**
     * Not cancelable, so only the OK button, through DismissDialogListener, closes it; must run on
     * the UI thread, which showMessageDialog ensures.
     */
    private void showAlertDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DismissDialogListener(this));
        builder.create().show();
    }

    private void startLocationTracking() {
        ObneniaDaoSession database = SportingApplication.getInstance().getDatabase();
        ConfiguracaoLocalidade configLocalidade = database.getConfiguracaoLocalidadeDao().queryBuilder().unique();
        // Tracking starts when either the send flag is 1 or the update interval is positive.
        if (configLocalidade.getBitEnviaLocalizacaoMobile() == 1 || configLocalidade.getIntTempoAtualizacaoLocalizacaoMobile() > 0) {
            // The static tracker is reused across activities. A new one is built only when none
            // exists or when ensureLocationEnabled returns false. Each new tracker gets the same
            // two setLocationUpdatesEnabled calls, in the same order.
            if(locationService == null){
                locationService = new LocationTracker(this);
                locationService.setLocationUpdatesEnabled(true, null);
                locationService.setLocationUpdatesEnabled(false, this.locationCallback);
            }else{
                if(!locationService.ensureLocationEnabled()){
                    locationService = new LocationTracker(this);
                    locationService.setLocationUpdatesEnabled(true, null);
                    locationService.setLocationUpdatesEnabled(false, this.locationCallback);
                }
            }
        }
    }

    /**
     * Called from onResume so the shared cart view follows the activity in front. A view can have
     * only one parent, so the view is removed from another activity's toolbar before being added
     * here. The view ends up hidden either way.
     */
    public void updateConnectionStatusView() {
        if (cartView == null) {
            cartView = CartView.getInstance(getBaseContext());
        }

        if (toolbar != null) {
            // Relies on toolbarControls, which createNavigation assigns right after toolbar.
            if (cartView.getParent() == null) {
                toolbarControls.addView(cartView);
            } else if (((ViewGroup) cartView.getParent()) != toolbarControls) {
                ((ViewGroup) cartView.getParent()).removeView(cartView);
                toolbarControls.addView(cartView);
            }
        }

        cartView.setVisibility(View.GONE);


    }

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish, so every finish of this screen, including the one after logout,
        // slides back.
        overridePendingTransition(R.anim.slide_back_out, R.anim.slide_back_in);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Items built from the database carry intents and are started directly. Items from the
        // static logout menu have none and are matched by id.
        if (item.getIntent() != null) {
            startActivity(item.getIntent());
        } else {
            if (itemId == R.id.action_nav_jb_sair) {
                new LogoutTask().execute();
            } else if (itemId == R.id.action_nav_sobre) {
                ImpressoraHelper.criarDialogSobre(BaseNavigationActivity.this).show();
            }
        }

        // Always true, so the tapped item is shown as selected even when no branch matched.
        return true;
    }

    /**
     * Sends the logout requests off the UI thread, then opens the login screen on the UI thread.
     * The result is always null, and failures are only printed, so the user reaches the login
     * screen even when the server calls fail.
     */
    public class LogoutTask extends AsyncTask<String, Integer, ErroOdin> {

        @Override
        protected void onCancelled() {
        }

        @Override
        protected ErroOdin doInBackground(String... strings) {
            try {
                ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();
                ConfiguracaoLocalidade configLoc = daoSession.getConfiguracaoLocalidadeDao().queryBuilder().unique();
                ConfiguracaoGeral configGeral = daoSession.getConfiguracaoGeralDao().queryBuilder().unique();

                // && binds tighter than ||: the first logout is sent when configLoc exists with
                // initial context 1 and sports lottery allowed, or whenever the initial context is
                // 0. It is skipped without a general config. The LogOff below is always attempted.
                try {
                    if (configGeral != null && (configLoc != null && configGeral.getTnyContextoInicial() == 1 && configLoc.getBitPermiteLoteriaEsportiva() == 1 || configGeral.getTnyContextoInicial() == 0)) {
                        LogoutResquest request = new LogoutResquest();
                        request.transLogout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogOffBody body = new LogOffBody();
                LogOffRequest logOffRequest = new LogOffRequest(body);
                logOffRequest.transLogOff();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ErroOdin erroOdin) {
            super.onPostExecute(erroOdin);
            // NEW_TASK with CLEAR_TASK drops every earlier screen, so back from login cannot
            // return to a logged-in screen.
            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Goes through this class's startActivity override, so the slide transition applies
            // and launch errors become a dialog.
            startActivity(intent);
            //Limpa Dados da Recarga
            HelperRecarga.limpaDadosRecarga();

            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not just the first, so the shared cart view is
        // reattached each time.
        updateConnectionStatusView();
    }

    protected void setCliqueMoreMenu() {
        // Requires btn_more in the current layout; createNavigation calls this as its last step.
        final Button btnMore = (Button) findViewById(R.id.btn_more);
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (moreMenuPopup != null) {
                    moreMenuPopup.dismiss();
                    moreMenuPopup = null;
                } else {
                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.menu_acoes, null);
                    // Fixed width of 180 converted by getPixDimension; the height wraps the
                    // content.
                    int width = SportingApplication.getPixDimension(180, BaseNavigationActivity.this);

                    // The final true makes the popup focusable, so outside taps and back dismiss
                    // it.
                    moreMenuPopup = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    moreMenuPopup.showAsDropDown(btnMore);
                    TextView me = (TextView) popupView.findViewById(R.id.action_me);
                    TextView sobre = (TextView) popupView.findViewById(R.id.action_sobre);
                    TextView recarga = (TextView) popupView.findViewById(R.id.action_recarga);
                    TextView w = (TextView) popupView.findViewById(R.id.action_w);
                    TextView loteriaEsportiva = (TextView) popupView.findViewById(R.id.action_loteria_esportiva);
                    TextView alterarSenha = (TextView) popupView.findViewById(R.id.action_alterar_senha);
                    TextView atualizarapp = (TextView) popupView.findViewById(R.id.action_atualizar_app);

                    final View verifyConnectionView = popupView.findViewById(R.id.view_verifyConnection);
                    // Refreshes the connection indicator colour every second while the popup is open
                    Timer timer = new Timer(true);
                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {

                            runOnUiThread(() -> {
                                // Read on the UI thread at each tick: green when
                                // SportingApplication.initialized is true, red otherwise.
                                final boolean isPinging = SportingApplication.initialized;
                                verifyConnectionView.setBackgroundResource(isPinging ?
                                        R.color.accent_green_fill :
                                        R.color.accent_red_fill);
                            });
                        }
                    }, 0, 1000);
                    // Cancelling on dismiss stops the timer however the popup closes, and the
                    // popup is forgotten so the next tap on more opens a fresh one.
                    moreMenuPopup.setOnDismissListener(() -> {
                        timer.cancel();
                        moreMenuPopup = null;
                    });
                    // Takes the first MitsConfig row, so at least one row must exist. The update
                    // entry is shown only when its download address is non-empty.
                    MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);
                    atualizarapp.setVisibility((mitsConfig.getVchIPDownload() != null && mitsConfig.getVchIPDownload().length() > 0) ? View.VISIBLE : View.GONE);
                    if (SportingApplication.getInstance().hasMitsLogin()) {
                        me.setVisibility(View.VISIBLE);
                        sobre.setVisibility(View.VISIBLE);
                    } else {
                        me.setVisibility(View.GONE);
                        sobre.setVisibility(View.GONE);
                    }

                    // Shown by default, and hidden below only when the initial context is 1 and
                    // the location does not allow sports lottery, the same pairing LogoutTask
                    // checks.
                    loteriaEsportiva.setVisibility(View.VISIBLE);

                    ConfiguracaoLocalidade localidade = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().unique();
                    ConfiguracaoGeral config = SportingApplication.getInstance().getDatabase().getConfiguracaoGeralDao().queryBuilder().unique();

                    // Anything other than exactly 1 hides the change password entry.
                    if (localidade.getBitPermitirMudarSenha() != 1) {
                        alterarSenha.setVisibility(View.GONE);
                    }

                    if (config.getTnyContextoInicial() == 1 && localidade.getBitPermiteLoteriaEsportiva() == 0) {
                        loteriaEsportiva.setVisibility(View.GONE);
                    }

                    if (!HelperRecarga.permiteRecarga()) {
                        recarga.setVisibility(View.GONE);
                    }

                    // Always hidden here, although setOnClickPopupViewMenuAcao still gives it a
                    // listener.
                    w.setVisibility(View.GONE);

                    // Listeners are attached after the visibility settings; hidden entries keep
                    // their listener but cannot be tapped.
                    setOnClickPopupViewMenuAcao(popupView);

                    // Touches that reach the popup's root rather than one of its entries close the
                    // popup. Returning false leaves the touch unconsumed.
                    popupView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            Log.d(SportingApplication.getLogTag(), "popupviewclick");
                            if (moreMenuPopup != null) {
                                moreMenuPopup.dismiss();
                                moreMenuPopup = null;
                            }
                            return false;
                        }
                    });
                }
            }
        });
    }

    /**
     * Points all eleven popup entries at menuActionListener, which tells them apart by id. Each id
     * must exist in the popup layout. This method is protected and can be overridden to rewire
     * entries.
     */
    protected void setOnClickPopupViewMenuAcao(View popupView) {
        ((TextView) popupView.findViewById(R.id.action_loteria_esportiva)).setOnClickListener(menuActionListener);
        ((TextView) popupView.findViewById(R.id.action_me)).setOnClickListener(menuActionListener);
        ((TextView) popupView.findViewById(R.id.action_w)).setOnClickListener(menuActionListener);
        ((TextView) popupView.findViewById(R.id.action_recarga)).setOnClickListener(menuActionListener);
        ((TextView) popupView.findViewById(R.id.action_sobre)).setOnClickListener(menuActionListener);
        ((TextView) popupView.findViewById(R.id.action_configurar_impressora)).setOnClickListener(menuActionListener);
        ((TextView) popupView.findViewById(R.id.action_alterar_senha)).setOnClickListener(menuActionListener);
        ((TextView) popupView.findViewById(R.id.action_sair)).setOnClickListener(menuActionListener);
        ((TextView) popupView.findViewById(R.id.action_atualizar_parametros)).setOnClickListener(menuActionListener);
        ((TextView) popupView.findViewById(R.id.action_configuraracoes)).setOnClickListener(menuActionListener);
        ((TextView) popupView.findViewById(R.id.action_atualizar_app)).setOnClickListener(menuActionListener);
    }


    /**
     * Action bar items share ids with the popup entries, but only some are handled here. Here
     * loteria esportiva neither sets the default type nor finishes this screen. Only loteria
     * esportiva and me return true at once; the others act and then fall through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_loteria_esportiva) {
            Intent it = new Intent(this, PrematchEventosFullActivity.class);
            startActivity(it);
            return true;
        } else if (id == R.id.action_me) {
            startActivity(new Intent(BaseNavigationActivity.this, InicioActivity.class));
            return true;
        } else if (id == R.id.action_configurar_impressora) {
            ImpressoraHelper.criarDialogEscolhaImpressora(this).show();
        } else if (id == R.id.action_sair) {
            new LogoutTask().execute();
        } else if (id == R.id.action_configuraracoes) {
            PrinterSettings.buildConfigDialog(this).show();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Every activity launch from this class or its inner classes passes through here. The slide
     * transition is applied right after the start, which is when overridePendingTransition takes
     * effect. A launch failure, such as no activity matching the intent, is shown in a dialog
     * rather than crashing.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
            applyDefaultTransition();
        } catch (Exception e) {
            showMessageDialog("Erro", e.getMessage());
        }
    }

    /**
     * Shared by both startActivity overrides.
     */
    protected void applyDefaultTransition() {
        try {
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } catch (Exception e) {
            showMessageDialog("Erro", e.getMessage());
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        try {
            super.startActivity(intent, options);
            applyDefaultTransition();
        } catch (Exception e) {
            showMessageDialog("Erro", e.getMessage());
        }
    }


    /**
     * Orders menu rows by display index, ascending.
     */
    private static int compareMenusByIndex(obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu m1, obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu m2) {
        return Long.compare(m1.getTnyIndiceExibicao(), m2.getTnyIndiceExibicao());
    }

    /**
     * Same order as compareMenusByIndex, used for the child rows.
     */
    private static int compareVisibleMenusByIndex(obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu vm1, obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu vm2) {
        return Long.compare(vm1.getTnyIndiceExibicao(), vm2.getTnyIndiceExibicao());
    }

    private void showShortToast(String message) {
        // Uses the base context and must run on the UI thread; showToastMessage posts it there.
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void showLongToast(String message) {
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Short toast, posted to the UI thread; showToastMessage is the long variant.
     */
    public void showError3(String message) {
        runOnUiThread(() -> showShortToast(message));
    }

    /**
     * Null until createNavigation runs; updateConnectionStatusView adds the cart view into it.
     */
    private LinearLayout toolbarControls;

    private TextView pulseNumberLabel;
    private TextView pulseValueLabel;
    /**
     * Everything runs on the UI thread, so any thread may call this. Any exception is printed and
     * swallowed, which can leave toolbarControls and the labels unset. With a drawer it wires the
     * toggle and builds the navigation menu; without one it shows the up arrow instead.
     */
    public void createNavigation() {
        runOnUiThread(() -> {
            try {
                toolbar = (Toolbar) findViewById(R.id.toolbar_jb_main);
                setSupportActionBar(toolbar);

                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_coleta);
                if (drawer != null) {
                    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                            this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                    drawer.addDrawerListener(toggle);
                    toggle.syncState();
                    NavigationView navigationView = (NavigationView) findViewById(R.id.nav_coleta);
                    // The field must be set before buildNavigationMenu, which returns early when
                    // it is null.
                    this.navigationView = navigationView;
                    if (navigationView != null) {
                        navigationView.setNavigationItemSelectedListener(BaseNavigationActivity.this);
                        buildNavigationMenu();
                        // Database items are added first, then the static logout menu is inflated
                        // into the same menu.
                        navigationView.inflateMenu(R.menu.menu_jb_sair);
                        MenuItem sincLog = navigationView.getMenu().findItem(R.id.action_nav_logerro);
                        // The menu_jb_sair menu must contain this item, or findItem returns null
                        // here.
                        sincLog.setVisible(false);
                    }
                } else {
                    // With no drawer, the up arrow leads back through onSupportNavigateUp.
                    enableBackButton(true);
                }
                toolbarControls = (LinearLayout) toolbar.findViewById(R.id.toolbarControls);
                pulseNumberLabel = (TextView) toolbarControls.findViewById(R.id.lblNumPule);
                pulseValueLabel = (TextView) toolbarControls.findViewById(R.id.lblValorPule);

                pulseNumberLabel.setVisibility(View.GONE);
                pulseValueLabel.setVisibility(View.GONE);
                // Hooked last, after the toolbar views are found.
                setCliqueMoreMenu();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void enableBackButton(Boolean enable) {
        // Needs setSupportActionBar to have run, as createNavigation does first; otherwise
        // getSupportActionBar returns null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(enable);
    }

    public Context getContext() {
        return this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_acoes, menu);
        // Returning true makes the inflated items appear in the action bar.
        return true;
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts exactly like the back key.
        onBackPressed();
        return true;
    }

    public void showMessageDialog(String title, String message) {
        // Posts to the UI thread, so the startActivity wrappers and background work can both
        // report errors through it.
        runOnUiThread(() -> showAlertDialog(title, message));
    }


    public void showToastMessage(String message) {
        runOnUiThread(() -> showLongToast(message));
    }


    public void setToolbarTitle(String title){
        // Like enableBackButton, this needs the support action bar set by createNavigation.
        getSupportActionBar().setTitle(title);
    }

}
