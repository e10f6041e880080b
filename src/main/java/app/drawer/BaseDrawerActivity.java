/*
 * Builds the shared screen frame for the app's activities: the toolbar with its bet-slip labels
 * and cart view, a side drawer filled from stored menu rows, an overflow "more" popup, and the
 * share flow that turns receipt text into a PDF or image and hands it to a share chooser.
 * Subclasses call setContentView through onCreate and then createNavigation, which wires the
 * drawer, finds the toolbar controls and attaches the popup button. The static jalveDorView cart
 * is one view shared by every activity: onResume moves it into the current toolbar. Drawer and
 * popup choices either open screens or start AsyncTasks or threads that reprint, fetch bingo sales
 * or log out. The dialog and toast helpers post to the UI thread, so the background tasks can call
 * them.
 */
package app.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.betting3.DateTimeHelper;
import app.betting3.DisplayScaling;
import app.betting3.ErrorLogger;
import app.betting3.ImpressoraHelper;
import app.betting3.OperatorPasswordDialog;
import app.betting3.PrinterSettings;
import app.betting3.ReceiptPdfExporter;
import app.betting3.ReimpressaoPuleHelper;
import app.bets.DeviceInfo;
import app.cart.CartView;
import org.greenrobot.greendao.AbstractDao;
import app.dao.ObneniaDaoSession;
import app.printer.PrinterManager;
import app.printing.MagoToolbarActivity;
import org.apache.commons.lang3.StringUtils;
import api.BingoApi;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.login.LoginActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos.SaqueActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos.SaquePinNewActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos.VendaPinActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos.VendaPinNewActivity;
import obnenia.sportingplay.info.cambistamobile.activity.prematcheventosfull.PrematchEventosFullActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.auth.LogoutResquest;
import obnenia.sportingplay.info.cambistamobile.entities.configuracao.Configuracao;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.app.coleta.activities.menu.MenuActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.fechamentodiamanual.FechamentoDiaManualActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.inicio.InicioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.logerro.LogErroActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.relatorio.RelatorioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.repeticao.RepeticaoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.ultimastransacoes.UltimasTransacoesActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ReimpressaoPule;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.BingoReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ComprovanteBingo;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ComprovanteBingoModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.GetUltimaVenda.GetUltimaVendaResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.GetUltimaVenda.ParamGetUltimaVenda;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.logoff.LogOffBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.logoff.LogOffRequest;
import obnenia.sportingplay.info.cambistamobile.w.recarga.DashBoard;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;

import com.greendao.model.MenuDao;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

/**
 * Drawer selections arrive through onNavigationItemSelected because createNavigation registers
 * this activity as the NavigationView listener.
 */
public class BaseDrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Stays null until createNavigation's UI runnable runs; updateCartVisibility checks it before
     * attaching the cart.
     */
    protected Toolbar toolbar;
    /**
     * Read once in onCreate; a subclass that sets it false in its field initializer or constructor
     * keeps the screen free to rotate.
     */
    protected boolean lockPortrait = true;
    /**
     * Container inside the toolbar that holds the bet-slip number and value labels and, after
     * updateCartVisibility, the shared cart view.
     */
    public ViewGroup toolbarControls;
    /**
     * Set in createNavigation; setPuleNumber and setPuleLabelsVisibility throw if they are called
     * before that runnable has run.
     */
    private TextView puleNumberView;
    private TextView puleValueView;
    protected NavigationView navigationView;
    /**
     * Uses the device's default locale, so the symbol and separators shown in the value label
     * follow the phone's settings.
     */
    private NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
    /**
     * Static, so one cart view and its contents survive across activities; it can have only one
     * parent at a time and is moved between toolbars.
     */
    public static CartView jalveDorView;
    /**
     * Null means the popup is closed: the more button opens it when null and dismisses it
     * otherwise, and item clicks and dismissal reset it to null.
     */
    public PopupWindow moreMenuPopup = null;
    public Button moreButton;
    /**
     * When true, onCreate starts a PrinterSettings.PrinterCheckTask for this activity.
     */
    private boolean checkUpdateOnStart = false;
    /**
     * When true, onResume leaves the soft keyboard enabled on this screen's text fields.
     */
    protected boolean skipKeyboardHide = false;
    /**
     * Set by screens opened for a result (DadosApostadorActivity), which navigate back.
     */
    protected boolean backNavigation = false;

    /**
     * Called by both startActivity overrides only after the start succeeded, so the slide-in
     * animation applies to the new screen.
     */
    protected void applyTransitionAnimation() {
        try { overridePendingTransition(R.anim.slide_in, R.anim.slide_out); }
        catch (Exception e) { showMessageDialog("Erro", e.getMessage()); }
    }

    /**
     * Hides or shows the number and value labels together, with a View visibility constant such as
     * View.GONE.
     */
    protected void setPuleLabelsVisibility(int visibility) {
        puleNumberView.setVisibility(visibility);
        puleValueView.setVisibility(visibility);
    }

    /**
     * The dialog cannot be dismissed by tapping outside, so the user must choose: "Sim" clears the
     * cart and runs continueAction, "Não" only closes the dialog and keeps the bets.
     */
    public void confirmLeaveWithBets(final Runnable continueAction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Confirmação de operação");
        builder.setMessage("Há apostas no carrinho, deseja voltar ?");
        builder.setCancelable(false);
        builder.setPositiveButton("Sim", (dialog, which) -> runAfterConfirm(continueAction, dialog, which));
        builder.setNegativeButton("Não", (dialog, which) -> ignoreDialogClick(dialog, which));
        builder.show();
    }

    /**
     * No-op click handler for the "Não" button, which only needs the dialog to close.
     */
    private static void ignoreDialogClick(DialogInterface dialog, int which) {
    }

    /**
     * No-op callback handed to the bingo receipt printer for the RPBNG drawer entry.
     */
    private static void doNothing() {
    }

    /**
     * The cart is cleared before continuing, so the next screen starts with an empty slip.
     * jalveDorView must already exist.
     */
    private static void runAfterConfirm(Runnable continueAction, DialogInterface dialog, int which) {
        jalveDorView.clearCart();
        continueAction.run();
    }

    /**
     * Shows the "no printer selected" alert when printed receipts are enabled and no printer is
     * chosen; the thrown Exception jumps to the same alert that any failure of the lookup also
     * reaches.
     */
    protected void checkPrinterSelected()
    {
        try {
            // The printer lookup runs only when printed receipts are enabled, because && stops at
            // the first false operand.
            if (ReceiptPdfExporter.isPrintedReceiptEnabled() && new PrinterManager().findSelectedPrinter() == null) {
                throw new Exception();
            }
        }
        catch (Exception e)
        {
            PrinterSettings.showAlert(this, "Alerta",getResources().getString(R.string.bt_erro_impressora_nao_selecionada), false);
        }
    }

    /**
     * Wraps the whole setup in runOnUiThread: on the UI thread it runs at once, from another
     * thread it is queued, so the toolbar fields may still be null when the call returns.
     */
    public void createNavigation() {
        runOnUiThread(() -> {
            toolbar = (Toolbar) findViewById(R.id.toolbar_jb_main);
            setSupportActionBar(toolbar);
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_jb);

            // Layouts with the drawer get the hamburger toggle; layouts without it get the toolbar
            // back arrow instead.
            if (drawer != null) {
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
                );
                drawer.addDrawerListener(toggle);
                // syncState makes the toolbar icon match the drawer's current open or closed
                // state.
                toggle.syncState();
                navigationView = (NavigationView) findViewById(R.id.nav_jb);
                if (navigationView != null) {
                    // Static items are inflated first, then populateNavigationMenu adds the stored
                    // entries, and the exit menu is inflated last so its items are added after
                    // them.
                    navigationView.inflateMenu(R.menu.menu_jb_itens);
                    populateNavigationMenu();
                    navigationView.inflateMenu(R.menu.menu_jb_sair);
                    navigationView.setNavigationItemSelectedListener(this);
                } else {
                    // Fallback for the collection layout's drawer: it gets only the exit menu, and
                    // no selection listener is attached here.
                    navigationView = (NavigationView) findViewById(R.id.nav_coleta);
                    if (navigationView != null) {
                        navigationView.inflateMenu(R.menu.menu_jb_sair);
                    }
                }
            } else {
                // Without a drawer the up arrow is shown, which also lets onBackPressed and
                // onKeyDown honour the back key.
                enableBackButton(true);
            }

            // Assumes the toolbar found above contains the toolbarControls view and both labels; a
            // layout without them throws here.
            toolbarControls = (ViewGroup) toolbar.findViewById(R.id.toolbarControls);

            puleNumberView = (TextView) toolbarControls.findViewById(R.id.lblNumPule);
            puleValueView = (TextView) toolbarControls.findViewById(R.id.lblValorPule);
            // The title is hidden because the toolbar shows its own controls in place of it.
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            // Attaches the more-button handler only after the toolbar has been set up, since that
            // handler looks up the button in the layout.
            setCliqueMoreMenu();

            // The PIN group stays visible only when the sports lottery is allowed and at least one
            // stored menu row has the PIN tag.
            if (navigationView != null && navigationView.getMenu().findItem(R.id.nav_grupo_pin) != null) {
                if (!hasLoteriaEsportiva() || !hasPinMenuItems()) {
                    navigationView.getMenu().findItem(R.id.nav_grupo_pin).setVisible(false);
                }
            }
        });
    }

    /**
     * Queries the local database for Menu rows tagged "PIN"; true when at least one exists, false
     * for an empty result.
     */
    public static boolean hasPinMenuItems() {

        SportingApplication s = SportingApplication.getInstance();
        ObneniaDaoSession db = s.getDatabase();

        List<Menu> menuList = db.getMenuDao().queryBuilder().where((MenuDao.Properties.vchTag.eq("PIN"))).list();

        if (menuList != null && menuList.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Returns false only when a locality config exists, the general config's initial context is 1
     * and the locality's sports-lottery flag is 0; context 1 with flag 0 gives false, context 2 or
     * no locality row gives true.
     */
    public static boolean hasLoteriaEsportiva() {

        SportingApplication s = SportingApplication.getInstance();
        ObneniaDaoSession db = s.getDatabase();
        // limit(1) before unique() takes the first row, so extra rows do not make unique() throw.
        ConfiguracaoGeral config = db.getConfiguracaoGeralDao().queryBuilder().limit(1).unique();
        ConfiguracaoLocalidade configLocal = db.getConfiguracaoLocalidadeDao().queryBuilder().limit(1).unique();

        if (configLocal == null || config.getTnyContextoInicial() != 1 || configLocal.getBitPermiteLoteriaEsportiva() != 0)
            return true;

        return false;
    }

    /**
     * Reads the up-arrow bit from the action bar's display options; no action bar counts as not
     * enabled.
     */
    public Boolean isHomeAsUpEnabled()
    {
        if (getSupportActionBar() != null)
            return (getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
        return false;
    }

    /**
     * Reverses the slide animation so closing a screen slides back the way it came in.
     */
    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.slide_back_out, R.anim.slide_back_in);
    }

    /**
     * Creates the shared cart on first use and moves it into this activity's toolbar, since a view
     * may belong to one parent only and addView on a view that has one throws.
     */
    public void updateCartVisibility() {
        if (jalveDorView == null) {
            jalveDorView = CartView.getInstance(getBaseContext());
        }

        if (toolbar != null) {
            if (jalveDorView.getParent() == null)
                toolbarControls.addView(jalveDorView);
            else {
                // Moves the cart only if it sits in another toolbar; when it is already here
                // nothing is removed or added again.
                if ((ViewGroup) jalveDorView.getParent() != toolbarControls) {
                    ((ViewGroup) jalveDorView.getParent()).removeView(jalveDorView);
                    toolbarControls.addView(jalveDorView);
                }
            }
        }

        // On isSmartRed installs the cart is kept in the toolbar but hidden.
        if (SportingApplication.getInstance().isSmartRed()) {
            jalveDorView.setVisibility(View.GONE);
        }
        else {
            jalveDorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the activity itself, so callers get an Activity-scoped context for intents and
     * dialogs.
     */
    public Context getContext() {
        return this;
    }

    /**
     * Turns the up arrow on or off; onBackPressed and onKeyDown read the same flag to decide
     * whether back is allowed.
     */
    public void enableBackButton(Boolean flag) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(flag);
    }

    /**
     * jalveDorView is created in updateCartVisibility, which onResume calls. Before that this
     * throws.
     */
    public double getTotalValue() {
        return jalveDorView.getGrandTotal();
    }

    /**
     * Safe to call from background threads because the dialog is built on the UI thread; note
     * showConfirmDialogNow takes showCancel after action, a different order from this method.
     */
    public void showConfirmDialog(String title, String message,
                                  boolean showCancel, Runnable action, Runnable cancelAction) {
        runOnUiThread(() -> showConfirmDialogNow(title, message, action, showCancel, cancelAction));
    }

    /**
     * The dialog cannot be cancelled by tapping outside; the positive listener posts action
     * through a Handler, and without showCancel only "Confirmar" is offered.
     */
    private void showConfirmDialogNow(String title, String message,
                                      Runnable action, boolean showCancel, Runnable cancelAction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("Confirmar", new ConfirmPositiveListener(this, action));
        // The cancel button and its cancelAction are added only when showCancel is true;
        // cancelAction may be null.
        if (showCancel) {
            builder.setNegativeButton("Cancelar", new ConfirmNegativeListener(this, cancelAction));
        }
        builder.create().show();
    }

    /**
     * Builds a non-cancelable "Alerta" dialog with a single OK button; must run on the UI thread,
     * which showError2 ensures.
     */
    private void showAlertDialog(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alerta");
        builder.setMessage(text).setCancelable(false)
                .setPositiveButton("OK", new AlertDismissListener(this));
        builder.create().show();
    }

    /**
     * Same as showAlertDialog but with a caller-chosen title; showMessageDialog posts it to the UI
     * thread.
     */
    private void showTitledDialog(String title, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(text).setCancelable(false)
                .setPositiveButton("OK", new TitledDismissListener(this));
        builder.create().show();
    }

    /**
     * errorMessage must not be null: contains is called on it before anything else.
     */
    public void showError2(final String errorMessage) {

        // Messages about an invalid date or time go to DateTimeHelper instead of an alert; this
        // branch runs on the caller's thread, not through runOnUiThread.
        if (errorMessage.contains("data/hora inválida")) {
            DateTimeHelper helper = new DateTimeHelper(this);
            helper.showDateTimeDialog(errorMessage);
            return;
        }

        runOnUiThread(() -> showAlertDialog(errorMessage));
    }

    /**
     * Posts a long toast to the UI thread so background tasks can report failures, as sharePdfFile
     * does.
     */
    public void showToastMessage(final String message) {
        runOnUiThread(() -> showLongToast(message));
    }

    public void showMessageDialog(String title, String message)
    {
        runOnUiThread(() -> showTitledDialog(title, message));
    }

    /**
     * Uses the base context, so the toast is not tied to this activity's window.
     */
    private void showLongToast(String text) {
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(getBaseContext(), text, duration);
        toast.show();
    }

    /**
     * Thread-safe entry point for the bet-slip number label; the text is padded on the UI thread.
     */
    protected void setPuleNumberOnUi(String number) {
        runOnUiThread(() -> setPuleNumber(number));
    }

    /**
     * Pads to at least six characters with leading zeros: "42" becomes "000042", while "1234567"
     * stays unchanged because leftPad never truncates.
     */
    private void setPuleNumber(String number) {
        number = StringUtils.leftPad(number, 6, '0');
        puleNumberView.setText(number);
    }

    /**
     * Thread-safe entry point for the bet-slip value label.
     */
    protected void setPuleValueOnUi(Double value) {
        runOnUiThread(() -> setPuleValue(value));
    }

    /**
     * Prefixes a middle dot to the currency text; in a US locale 12.5 would show as "· $12.50".
     */
    private void setPuleValue(Double value) {
        puleValueView.setText("· " + currencyFormat.format(value));
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
    }

    /**
     * Sets the shared toolbar layout; subclasses call createNavigation afterwards, once the views
     * exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_jb_main);
        // Portrait is requested unless a subclass turned lockPortrait off before this runs.
        if (lockPortrait)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (checkUpdateOnStart)
            new PrinterSettings.PrinterCheckTask(this).execute();

        // Applies the application's stored screen density to this activity's display metrics.
        DisplayScaling.setActivityDensity(this, SportingApplication.screenDensity);
    }

    /**
     * Target of confirmAndGoHome, run only after the user confirms and the cart has been cleared.
     */
    private void goToInicio() {
        startActivity(new Intent(this, InicioActivity.class));
    }

    /**
     * Always asks first: "Sim" clears the cart and opens InicioActivity, "Não" stays on this
     * screen.
     */
    public void confirmAndGoHome() {
        confirmLeaveWithBets(this::goToInicio);
    }

    /**
     * Shares the receipt as a PDF or image per the stored print mode; a null or empty buffer makes
     * printPuleReceipt rebuild it from the current bet slip.
     */
    public void compartilhaComprovante(String buffer)
    {
        printPuleReceipt(buffer, false);
    }

    /**
     * Inflates the action menu; returning true makes the menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.menu_acoes, menu);
        return true;
    }

    /**
     * With the up arrow hidden, the back key skips the superclass and is reported as not handled,
     * so it does not close the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (!isHomeAsUpEnabled())
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * One handler for every item in the more popup; it ends by dismissing the popup and clearing
     * moreMenuPopup, so it expects the popup to be open.
     */
    protected View.OnClickListener menuItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int viewId = v.getId();

            // Sets default type id 1 after starting the events screen, then finishes the current
            // screen so it is not left behind it.
            if (viewId == R.id.action_loteria_esportiva) {
                startActivity(new Intent(BaseDrawerActivity.this, PrematchEventosFullActivity.class));
                SportingApplication.setDefaultTypeId(1);
                BaseDrawerActivity.this.finish();

            } else if (viewId == R.id.action_atualizar_app) {
                // Compares simple class names: on InicioActivity the update prompt is shown in
                // place and the return skips the popup dismissal below.
                if (BaseDrawerActivity.this.getClass().getSimpleName().equals(InicioActivity.class.getSimpleName())) {
                    ((InicioActivity) BaseDrawerActivity.this).promptAppUpdate();
                    return;
                }
                else {
                    Intent inicio = new Intent(BaseDrawerActivity.this, InicioActivity.class);
                    // NEW_TASK with CLEAR_TASK clears the current task so InicioActivity starts
                    // alone, with the "AtualizarApp" extra set.
                    inicio.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    inicio.putExtra("AtualizarApp", true);
                    BaseDrawerActivity.this.startActivity(inicio);
                }
            } else if (viewId == R.id.action_me || viewId == R.id.action_w) {
                // Both action_me and action_w open InicioActivity.
                startActivity(new Intent(BaseDrawerActivity.this, InicioActivity.class));
            } else if (viewId == R.id.action_coleta) {
                startActivity(new Intent(BaseDrawerActivity.this, MenuActivity.class));
            } else if (viewId == R.id.action_configurar_impressora) {
                ImpressoraHelper.criarDialogEscolhaImpressora(BaseDrawerActivity.this).show();
            } else if (viewId == R.id.action_configuraracoes) {
                PrinterSettings.buildConfigDialog(BaseDrawerActivity.this).show();
            } else if (viewId == R.id.action_sobre) {
                ImpressoraHelper.criarDialogSobre(BaseDrawerActivity.this).show();
            } else if (viewId == R.id.action_sair) {
                // LogoutTask's constructor already opens the login screen; execute then runs the
                // logout calls in the background.
                new LogoutTask(BaseDrawerActivity.this).execute();
            } else if (viewId == R.id.action_recarga) {
                startActivity(new Intent(BaseDrawerActivity.this, DashBoard.class));
            } else if (viewId == R.id.action_atualizar_parametros) {
                // On InicioActivity the refresh is triggered in place; on other screens the flag
                // is stored and InicioActivity is opened.
                if (BaseDrawerActivity.this.getClass().getSimpleName().equals(InicioActivity.class.getSimpleName())) {
                    ((InicioActivity) BaseDrawerActivity.this).setRefreshEnabled(true);
                } else {
                    SportingApplication s = SportingApplication.getInstance();
                    ObneniaDaoSession db = s.getDatabase();

                    // greenDAO's unique() returns null when there is no row and throws when there
                    // is more than one, so exactly one locality config row is expected.
                    ConfiguracaoLocalidade config = db.getConfiguracaoLocalidadeDao().queryBuilder().unique();
                    config.setAtualizaConfiguracoes(true);
                    db.getConfiguracaoLocalidadeDao().update(config);
                    Intent inicio = new Intent(BaseDrawerActivity.this, InicioActivity.class);
                    // The "showCancel" extra is passed to InicioActivity together with the stored
                    // refresh flag.
                    inicio.putExtra("showCancel", true);
                    BaseDrawerActivity.this.startActivity(inicio);
                }
            } else if (viewId == R.id.action_alterar_senha) {
                new OperatorPasswordDialog(BaseDrawerActivity.this).showChangePasswordDialog();
            }

            // Runs after every branch except the in-place update prompt, which returns early.
            moreMenuPopup.dismiss();
            moreMenuPopup = null;
        }
    };

    /**
     * Sets a toggle on the more button: a tap opens the popup, and a tap while it is open
     * dismisses it.
     */
    protected void setCliqueMoreMenu() {
        moreButton = (Button) findViewById(R.id.btn_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Second tap closes the open popup instead of stacking a new one.
                if (moreMenuPopup != null) {
                    moreMenuPopup.dismiss();
                    moreMenuPopup = null;
                    return;
                }

                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.menu_acoes, null);

                // Converts 180 into a pixel width for this activity's density, so the popup is the
                // same physical size on all screens.
                int pixels = SportingApplication.getPixDimension(180, BaseDrawerActivity.this);

                // The final true makes the popup focusable, so touches outside it and the back key
                // dismiss it.
                moreMenuPopup = new PopupWindow(popupView, pixels,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                moreMenuPopup.showAsDropDown(moreButton);

                final View verifyConnection = popupView.findViewById(R.id.view_verifyConnection);
                TextView txtMenus = (TextView) popupView.findViewById(R.id.action_me);
                TextView txtSobre = (TextView) popupView.findViewById(R.id.action_sobre);
                TextView txtRecarga = (TextView) popupView.findViewById(R.id.action_recarga);
                TextView txtAtivos = (TextView) popupView.findViewById(R.id.action_w);
                TextView txtLoteriaEsportiva = (TextView) popupView.findViewById(R.id.action_loteria_esportiva);
                TextView txtColeta = (TextView) popupView.findViewById(R.id.action_coleta);
                TextView txtAtualizarParametros = (TextView) popupView.findViewById(R.id.action_atualizar_parametros);
                TextView txtAlterarSenha = (TextView) popupView.findViewById(R.id.action_alterar_senha);
                TextView txtAtualizarApp = (TextView) popupView.findViewById(R.id.action_atualizar_app);

                //Atualizar status conexão
                Timer timer = new Timer(true);
                // Refreshes the connection dot at once and then every second from
                // SportingApplication.initialized. The daemon timer does not keep the process
                // alive. It is cancelled on dismiss, otherwise it would keep posting to the UI
                // thread, and the popup is forgotten so the next tap on more opens a fresh one.
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(() -> {
                            verifyConnection.setBackgroundResource(SportingApplication.initialized ? R.color.accent_green_fill : R.color.accent_red_fill);
                        });
                    }
                }, 0, 1000);
                moreMenuPopup.setOnDismissListener(() -> {
                    timer.cancel();
                    moreMenuPopup = null;
                });


                // Configs are read each time the popup opens, so visibility follows the latest
                // stored settings.
                ConfiguracaoGeral configGeral = SportingApplication.getInstance().getDatabase().getConfiguracaoGeralDao().queryBuilder().unique();
                ConfiguracaoLocalidade configLocal = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().unique();
                // get(0) needs at least one MitsConfig row; an empty table throws here.
                MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);

                // The app-update entry appears only when a non-empty download address is stored.
                if (mitsConfig.getVchIPDownload() == null || mitsConfig.getVchIPDownload().length() <= 0) {
                    txtAtualizarApp.setVisibility(View.GONE);
                } else {
                    txtAtualizarApp.setVisibility(View.VISIBLE);
                }

                // The change-password entry is hidden unless the locality flag is 1; without a
                // locality config the layout's default visibility stays.
                if (configLocal != null) {
                    if (configLocal.getBitPermitirMudarSenha() != 1) {
                        txtAlterarSenha.setVisibility(View.GONE);
                    }
                }

                // Menu and about entries depend on the MITS login; the collection entry also needs
                // operator profile type 1.
                if (SportingApplication.getInstance().hasMitsLogin()) {
                    txtMenus.setVisibility(View.VISIBLE);
                    txtSobre.setVisibility(View.VISIBLE);

                    if (configLocal != null && configLocal.tnyTipoPerfilOperador == 1L) {
                        txtColeta.setVisibility(View.VISIBLE);
                    }
                    else {
                        txtColeta.setVisibility(View.GONE);
                    }
                } else {
                    txtMenus.setVisibility(View.GONE);
                    txtSobre.setVisibility(View.GONE);
                    txtColeta.setVisibility(View.GONE);
                }

                // Shown by default and hidden by the same rule as hasLoteriaEsportiva (context 1
                // with flag 0); the general config is read only when a locality config exists.
                txtLoteriaEsportiva.setVisibility(View.VISIBLE);
                if (configLocal != null) {
                    if (configGeral.getTnyContextoInicial() == 1 && configLocal.getBitPermiteLoteriaEsportiva() == 0) {
                        txtLoteriaEsportiva.setVisibility(View.GONE);
                    }
                }

                // The recharge entry is hidden when HelperRecarga.permiteRecarga() returns false.
                if (!HelperRecarga.permiteRecarga()) {
                    txtRecarga.setVisibility(View.GONE);
                }

                // The action_w entry is always hidden here, even though it still gets the shared
                // click listener.
                txtAtivos.setVisibility(View.GONE);
                // Listeners are attached after the visibility checks; hidden entries get them too
                // but cannot be tapped.
                setOnClickPopupViewMenuAcao(popupView);

                // A touch that reaches the popup's root view closes the popup; returning false
                // leaves the event unconsumed.
                popupView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        Log.d(SportingApplication.getLogTag(), "popupviewclick");
                        if (moreMenuPopup != null) {
                            moreMenuPopup.dismiss();
                            moreMenuPopup = null;
                        }
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Back works only while the up arrow is shown; otherwise the press is ignored.
     */
    @Override
    public void onBackPressed() {
        if (isHomeAsUpEnabled()) {
            super.onBackPressed();
        }
    }

    /**
     * The toolbar up arrow follows the same rule as the back key and always reports the event as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Attaches the same menuItemClickListener to all twelve popup entries; it tells them apart by
     * view id.
     */
    protected void setOnClickPopupViewMenuAcao(View popupView) {
        ((TextView) popupView.findViewById(R.id.action_loteria_esportiva)).setOnClickListener(menuItemClickListener);
        ((TextView) popupView.findViewById(R.id.action_me)).setOnClickListener(menuItemClickListener);
        ((TextView) popupView.findViewById(R.id.action_w)).setOnClickListener(menuItemClickListener);
        ((TextView) popupView.findViewById(R.id.action_recarga)).setOnClickListener(menuItemClickListener);
        ((TextView) popupView.findViewById(R.id.action_coleta)).setOnClickListener(menuItemClickListener);
        ((TextView) popupView.findViewById(R.id.action_sobre)).setOnClickListener(menuItemClickListener);
        ((TextView) popupView.findViewById(R.id.action_configurar_impressora)).setOnClickListener(menuItemClickListener);
        ((TextView) popupView.findViewById(R.id.action_alterar_senha)).setOnClickListener(menuItemClickListener);
        ((TextView) popupView.findViewById(R.id.action_sair)).setOnClickListener(menuItemClickListener);
        ((TextView) popupView.findViewById(R.id.action_atualizar_parametros)).setOnClickListener(menuItemClickListener);
        ((TextView) popupView.findViewById(R.id.action_configuraracoes)).setOnClickListener(menuItemClickListener);
        ((TextView) popupView.findViewById(R.id.action_atualizar_app)).setOnClickListener(menuItemClickListener);
    }

    /**
     * The sports-lottery entry returns true at once; the other handled entries run their action
     * and then fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        if (itemId == R.id.action_loteria_esportiva) {
            startActivity(new Intent(this, PrematchEventosFullActivity.class));
            return true;
        }

        if (itemId == R.id.action_configurar_impressora) {
            ImpressoraHelper.criarDialogEscolhaImpressora(this).show();
        } else if (itemId == R.id.action_sair) {
            new LogoutTask(this).execute();
        } else if (itemId == R.id.action_configuraracoes) {
            PrinterSettings.buildConfigDialog(this).show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the drawer first. Items without an intent are the inflated static entries, matched by
     * id; items with an intent were added by populateNavigationMenu and are dispatched by their
     * "vchTag" extra.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_jb);

        if (drawer != null)
            drawer.closeDrawer(GravityCompat.START);

        if (item.getIntent() == null) {
            if (id == R.id.action_nav_jb_sair) {
                new LogoutTask(this).execute();
            } else if (id == R.id.action_nav_sobre) {
                ImpressoraHelper.criarDialogSobre(this).show();
            } else if (id == R.id.action_nav_logerro) {
                startActivity(new Intent(this, LogErroActivity.class));
            } else if (id == R.id.action_nav_ultimastransacoes) {
                startActivity(new Intent(this, UltimasTransacoesActivity.class));
            } else if (id == R.id.nav_vend_pin) {
                startActivity(new Intent(getContext(), VendaPinActivity.class));
            } else if (id == R.id.nav_vend_pin_new) {
                startActivity(new Intent(getContext(), VendaPinNewActivity.class));
            } else if (id == R.id.nav_saque_pin) {
                // nav_saque_pin and nav_pix_avulso open the same SaqueActivity screen.
                startActivity(new Intent(getContext(), SaqueActivity.class));
            } else if (id == R.id.nav_pix_avulso) {
                startActivity(new Intent(getContext(), SaqueActivity.class));
            } else if (id == R.id.nav_saque_pin_new) {
                startActivity(new Intent(getContext(), SaquePinNewActivity.class));
            }

        } else {
            // Every item populateNavigationMenu adds carries a "vchTag" extra; an intent without
            // it would make tag null and the equals calls below would throw.
            String tag = item.getIntent().getStringExtra("vchTag");

            // These four report tags are case-sensitive and all go to ReportReprintTask, which
            // turns the tag into its print flags.
            if (tag.equals("RPA") || tag.equals("RPS") || tag.equals("RPAME") || tag.equals("RPSME")) {
                new ReportReprintTask().execute(tag);
            }
            else if (tag.equals("RPULE")) {
                Intent intent = new Intent(this, RepeticaoActivity.class);
                intent.putExtra("bitME", false);
                startActivity(intent);
            } else if (tag.equals("RPUME")) {
                Intent intent = new Intent(this, RepeticaoActivity.class);
                intent.putExtra("bitME", true);
                startActivity(intent);
            } else if (tag.equals("RPBNG")) {
                // Bingo reprint without a model; the no-op callback means nothing runs after
                // printing.
                BingoReceiptPrinter.printReceiptWithoutModel(true, this, BaseDrawerActivity::doNothing);
            } else if (tag.equals("RECB")) {
                // The last bingo sale is fetched over the network, so it runs in an AsyncTask
                // rather than on the UI thread.
                new BingoReceiptTask().execute();
            } else if (tag.toUpperCase().equals("RPDF")) {
                // Validation and file building run off the UI thread; any alert is posted back
                // through showMessageDialog.
                new Thread(this::sharePdfReceipt).start();
            } else if (tag.toUpperCase().equals("RAPDF")) {
                new Thread(this::shareImageReceipt).start();
            } else {
                // Any other tag starts the stored intent as is, usually RelatorioActivity with its
                // report id and title.
                startActivity(item.getIntent());
            }
        }

        return true;
    }

    /**
     * validarReimpressaoPule returns an empty string when the reprint is allowed; any other text
     * is shown as an alert and nothing is shared.
     */
    private void sharePdfReceipt() {
        String resposta = ReimpressaoPuleHelper.validarReimpressaoPule(false);

        if (resposta.length() > 0) {
            if (resposta.length() > 0) {
                showMessageDialog("Alerta", resposta);
            }
        } else {
            compartilhaComprovante(null);
        }
    }

    /**
     * Same validation as sharePdfReceipt, but printPuleReceipt is called with pdfOrImage set to
     * true.
     */
    private void shareImageReceipt() {
        String resposta = ReimpressaoPuleHelper.validarReimpressaoPule(false);

        if (resposta.length() > 0) {
            if (resposta.length() > 0) {
                showMessageDialog("Alerta", resposta);
            }
        } else {
            printPuleReceipt(null, true);
        }
    }

    /**
     * Groups are all stored Menu rows sorted by display index; children are rows with context 1
     * and a parent id above 0, sorted the same way. Each child is added under the group whose id
     * matches its parent, using that group's position as both group id and order: a child of the
     * second sorted row gets 1.
     */
    protected void populateNavigationMenu() {
        if (navigationView == null)
            return;

        android.view.Menu rootMenu = navigationView.getMenu();
        AbstractDao<Menu, Long> configProvider = SportingApplication.getInstance().getDatabase().getMenuDao();

        List<Menu> itemAgrupadores = configProvider.loadAll();
        Collections.sort(itemAgrupadores,
                (s1, s2) -> Long.compare(s1.getTnyIndiceExibicao(), s2.getTnyIndiceExibicao()));

        List<Menu> items = configProvider.queryBuilder().where(
                MenuDao.Properties.tnyContexto.eq(1),
                MenuDao.Properties.menuTerminalPaiId.gt(0)
        ).list();

        Collections.sort(items,
                (s1, s2) -> Long.compare(s1.getTnyIndiceExibicao(), s2.getTnyIndiceExibicao()));

        int orderInGroup = 0;

        for (Menu groupItem : itemAgrupadores) {
            for (Menu item : items) {
                // Skips children of other groups and children whose mobile display value is
                // neither 0 nor 2.
                if (item.getMenuTerminalPai_ID() != groupItem.getMenuTerminal_ID().longValue()
                        || (item.getTnyExibicaoMob() != 0 && item.getTnyExibicaoMob() != 2))
                    continue;

                // Default target is the report screen, with the item's id and label as extras.
                Intent intent = new Intent(getBaseContext(), RelatorioActivity.class);
                intent.putExtra("funcionalidade_id", item.getMenuTerminal_ID().intValue());
                intent.putExtra("titulo", item.getVchNomeLabel());

                // FOL and MGM turn off the point filter and set guide types 2 and 1; all other
                // tags keep the filter on. These checks are case-sensitive.
                if (item.getVchTAG().equals("FOL")) {
                    intent.putExtra("bitFiltroPonto", false);
                    intent.putExtra("tnyTipoGuia", 2);
                } else if (item.getVchTAG().equals("MGM")) {
                    intent.putExtra("tnyTipoGuia", 1);
                    intent.putExtra("bitFiltroPonto", false);
                } else {
                    intent.putExtra("bitFiltroPonto", true);
                }

                // RPULE and FDM (compared in upper case) use their own screens in place of the
                // report intent; the report extras set above are not passed to them.
                if (item.getVchTAG().toUpperCase().equals("RPULE")) {
                    Intent intentRpp = new Intent(this, RepeticaoActivity.class);
                    intentRpp.putExtra("vchTag", item.getVchTAG());
                    rootMenu.add(orderInGroup, item.getMenuTerminal_ID().intValue(), orderInGroup,
                            item.getVchNomeLabel()).setIntent(intentRpp);
                } else if (item.getVchTAG().toUpperCase().equals("FDM")) {
                    Intent intentFdm = new Intent(this, FechamentoDiaManualActivity.class);
                    intentFdm.putExtra("vchTag", item.getVchTAG());
                    rootMenu.add(orderInGroup, item.getMenuTerminal_ID().intValue(), orderInGroup,
                            item.getVchNomeLabel()).setIntent(intentFdm);
                } else {
                    // PIN rows never become drawer entries here; they are reached through the
                    // static PIN group.
                    if (isNotPinMenu(item)) {
                        intent.putExtra("vchTag", item.getVchTAG());
                        rootMenu.add(orderInGroup, item.getMenuTerminal_ID().intValue(), orderInGroup, item.getVchNomeLabel()).setIntent(intent);
                    }
                }
            }
            // Advances for every stored row, whether or not it had children, so group numbers
            // follow each row's position in the full sorted list.
            ++orderInGroup;
        }
    }

    /**
     * Case-sensitive match: only the exact tag "PIN" counts as a PIN menu.
     */
    public static boolean isNotPinMenu(Menu item) {
        return !item.getVchTAG().equals("PIN");
    }

    /**
     * A failed start, for example when no activity matches the intent, shows an "Erro" dialog
     * instead of crashing, and the animation is skipped.
     */
    @Override
    public void startActivity(Intent intent) {
        try { super.startActivity(intent); applyTransitionAnimation(); }
        catch (Exception e) { showMessageDialog("Erro", e.getMessage()); }
    }

    /**
     * Same handling as the single-argument overload, for starts with an options bundle.
     */
    @Override
    public void startActivity(Intent intent, Bundle options) {
        try { super.startActivity(intent, options); applyTransitionAnimation(); }
        catch (Exception e) { showMessageDialog("Erro", e.getMessage()); }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The cart is re-attached on every resume because the static view may have been moved into
     * another activity's toolbar.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateCartVisibility();
        // Unless skipKeyboardHide is set, the soft keyboard is disabled on every text field under
        // the content root when MagoToolbarActivity's device check is true; failures are ignored.
        if (!skipKeyboardHide && MagoToolbarActivity.isStoneDevice()) {
            try {
                MagoToolbarActivity.desabilitaTecladoVirtualTodosEditText(((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0)));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs backgroundAction off the UI thread, then successAction on it; cancelAction runs only if
     * the task is cancelled. A failure in any of them, including a null action, is printed and
     * swallowed, and successAction still runs after a failed backgroundAction.
     */
    public static class CallbackTask extends AsyncTask<String, Integer, Void> {
        Callable backgroundAction;
        Callable successAction;
        Callable cancelAction;

        public CallbackTask(Callable backgroundAction, Callable successAction, Callable cancelAction) {
            this.backgroundAction = backgroundAction;
            this.successAction = successAction;
            this.cancelAction = cancelAction;
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                backgroundAction.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            try {
                successAction.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            try {
                cancelAction.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the last bingo sale for this device from the gateway and reprints it; any failure is
     * printed and the task returns null.
     */
    public static class BingoReceiptTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                BingoApi bingoApi = SportingApplication.getGatewayClient().create(BingoApi.class);
                final MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);

                final ConfiguracaoLocalidade configLoc = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().unique();

                // With the ME flag set and an integration id present, that id is the bank id;
                // otherwise the locality id from MitsConfig is used.
                final Long idBanca = configLoc.getBitVendeBingoME() == 1 && configLoc.getBanca_ID_Integracao() != null
                        ? configLoc.getBanca_ID_Integracao() : Long.valueOf(mitsConfig.getLocalidade_ID());

                // Section and point codes come from the ME fields only when the flag is 1 and the
                // field is non-empty; otherwise MitsConfig's codes are used.
                final String codSecao = configLoc.getBitVendeBingoME() == 1 && !isBlank(configLoc.getChrCodigoSecaoME())
                        ? configLoc.getChrCodigoSecaoME() : mitsConfig.getChrCodigoSecao();

                final String codPonto = configLoc.getBitVendeBingoME() == 1 && !isBlank(configLoc.getChrCodigoPontoME())
                        ? configLoc.getChrCodigoPontoME() : mitsConfig.getChrCodigoPonto();

                // With the ME flag the locality id is appended, padded to at least four digits:
                // serial "ABC" with locality 7 gives "ABC0007", and locality 12345 gives
                // "ABC12345".
                final String serialVenda = configLoc.getBitVendeBingoME() == 1
                        ? String.format(Locale.US, "%s%04d", DeviceInfo.getSerialFromConfig(), Long.valueOf(mitsConfig.getLocalidade_ID()))
                        : DeviceInfo.getSerialFromConfig();

                // A non-zero bingo image id takes priority; zero or null falls back to the
                // locality's general image id.
                final Long idImagem = configLoc.getImagemBingo_ID() != null && configLoc.getImagemBingo_ID().longValue() != 0
                        ? configLoc.getImagemBingo_ID().longValue() : configLoc.getImagem_ID();

                // Synchronous Retrofit execute(), so this works only off the UI thread; the
                // double-brace block fills the request's fields.
                GetUltimaVendaResponse vendaBingo = bingoApi.getUltimaVenda(new ParamGetUltimaVenda() {
                    {
                        bancaId = idBanca;
                        chrCodigoPonto = codPonto;
                        chrCodigoSecao = codSecao;
                        chrSerial = serialVenda;
                    }
                }).execute().body();

                final GetUltimaVendaResponse.dados item = vendaBingo.item;
                // Links the returned cards to the sale so the receipt can print them from the sale
                // object.
                item.venda.cartelasVendaDto = item.cartelas;

                // The room's limit decides whether cards are printed in full; a null limit becomes
                // Integer.MAX_VALUE, so every card count is below it.
                Integer qtdlimiteCartelasImpressoresImprimeCompleto = item.sala.tnyQtdCartelasVendaImprimeSomenteCodigo;

                if (qtdlimiteCartelasImpressoresImprimeCompleto == null) {
                    qtdlimiteCartelasImpressoresImprimeCompleto = Integer.MAX_VALUE;
                }

                // Strictly less than: with a limit of 10, 9 cards print in full and 10 do not.
                final boolean printCards = item.cartelas.size() < qtdlimiteCartelasImpressoresImprimeCompleto;

                ComprovanteBingo comprovanteBingo = new ComprovanteBingo(new ComprovanteBingoModel()
                {{
                    salaBingo = item.sala;
                    rodadaBingo = item.rodada;
                    BancaId = mitsConfig.getLocalidade_ID();
                    qtdCartelas = item.venda.intQtdCartelas;
                    numValorPago = item.venda.numTotalVenda;
                    resposta = item.venda;
                    vchNomePonto = mitsConfig.getVchNomePonto();
                    vchNomeOpe = mitsConfig.getVchNomeOperador();
                    strMensagemImpressaoPule = configLoc.getVchMensagem();
                    vchNomeBanca = configLoc.getVchNomeBanca();
                    sdtDataJogo = new Date();
                    strSerial = DeviceInfo.getBestDeviceId(SportingApplication.getAppContext());
                    ImagemID = idImagem;
                    imprimirCartelas = printCards;
                    // Marks the receipt as a reprint; the game date is the current time, not the
                    // original sale's date.
                    bitReimpressao = true;
                }});

                comprovanteBingo.imprimirComprovante();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Only null and "" count as blank; a string of spaces is used as a code.
         */
        private boolean isBlank(String value) {
            return value == null || value.equals("");
        }
    }

    /**
     * Inner class, so it can show alerts through its enclosing activity.
     */
    public class ReportReprintTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... args) {
            String tag = args[0];
            boolean flag = true;
            boolean bitME = false;
            // RPA gives (true, false), RPAME (true, true), RPS (false, false), RPSME (false,
            // true); any other tag keeps the defaults (true, false).
            switch (tag) {
                case "RPAME":
                    bitME = true;
                    break;
                case "RPA":
                    break;
                case "RPSME":
                    flag = false;
                    bitME = true;
                    break;
                case "RPS":
                    flag = false;
                    break;
            }
            String resposta = ReimpressaoPuleHelper.imprimirUltimaPule(flag, bitME);
            // A non-empty reply is an error text; showMessageDialog posts it to the UI thread from
            // this background method.
            if (resposta.length() > 0) {
                BaseDrawerActivity.this.showMessageDialog("Alerta", resposta);
            }

            return "";
        }
    }

    /**
     * Logout runs in two phases: the constructor immediately opens LoginActivity in a cleared
     * task, and the background step then sends the server logout calls.
     */
    public static class LogoutTask
            extends AsyncTask<String, Integer, ErroOdin> {
        private Activity activity;

        public LogoutTask(Activity activity) {
            this.activity = activity;
            Intent intent = new Intent(activity, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK removes the existing screens, so back from the login screen
            // cannot return into the session.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }

        @Override
        protected void onCancelled() {

        }

        @Override
        protected ErroOdin doInBackground(String... params) {
            try {
                // unique() returns null when a table is empty; the condition below checks both
                // configs for null before using them.
                ConfiguracaoLocalidade configLocal = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().unique();
                ConfiguracaoGeral configGeral = SportingApplication.getInstance().getDatabase().getConfiguracaoGeralDao().queryBuilder().unique();

                // && binds tighter than ||, so this reads as (locality present, context 1 and flag
                // 1) or context 0. It is skipped without a general config. LogOff is always sent.
                try {
                    if (configGeral != null && (configLocal != null && configGeral.getTnyContextoInicial() == 1 && configLocal.getBitPermiteLoteriaEsportiva() == 1 || configGeral.getTnyContextoInicial() == 0)) {
                        new LogoutResquest().transLogout();
                    }
                } catch (Exception e) {
                    ErrorLogger.logMessage("Falha no logout: ", e.toString());
                }

                LogOffRequest logOffRequest = new LogOffRequest(new LogOffBody());
                logOffRequest.transLogOff();
            } catch (Exception e) {
                ErrorLogger.logMessage("Falha no logoff: ", e.toString());
            }

            return null;
        }

        /**
         * Runs on the UI thread after both logout calls: clears the stored recharge data, then
         * finishes the activity that started the task.
         */
        @Override
        protected void onPostExecute(ErroOdin result) {
            super.onPostExecute(result);

            HelperRecarga.limpaDadosRecarga();
            this.activity.finish();
        }
    }

    /**
     * Shares a receipt with the delivery type set to message sending during the build and reset to
     * eImpresso after sharing. An empty buffer is rebuilt from the current bet slip, with the
     * barcode included only when the locality flag is 1.
     */
    public void printPuleReceipt(String buffer, boolean pdfOrImage) {
        SportingApplication inst = SportingApplication.getInstance();
        ObneniaDaoSession db = inst.getDatabase();
        Configuracao config = db.getConfiguracaoDao().queryBuilder().unique();
        ConfiguracaoLocalidade localidadeConfig = PrinterSettings.getLocalityConfig();
        // Fetched on every call, but used only when the buffer has to be rebuilt.
        ReimpressaoPule pule = ReimpressaoPuleHelper.findPuleAtual();
        ReceiptPrinter.tipoEntrega = ReceiptPrinter.DeliveryType.eEnvioWhatsApp;

        boolean printQR = false;

        if (buffer == null || buffer.length() == 0) {
            printQR = localidadeConfig.getBitCodBarraReimpressao() == 1;
            buffer = ReimpressaoPuleHelper.formatComprovanteReimpressao(pule.getStrTextoReimpressaoImagem(), pdfOrImage, printQR);
        }

        // Without a stored print config the receipt is shared as a PDF.
        if (config == null) {
            sharePdfFile(buffer, null);
            ReceiptPrinter.tipoEntrega = ReceiptPrinter.DeliveryType.eImpresso;
            return;
        }

        // Only the PDF and IMG modes share anything; other modes skip sharing and just reset the
        // delivery type.
        switch (config.getModoImpressao()) {
            case PDF:
                sharePdfFile(buffer, null);
                break;
            case IMG:
                shareImageFile(buffer);
                break;
        }

        ReceiptPrinter.tipoEntrega = ReceiptPrinter.DeliveryType.eImpresso;
    }

    private void shareImageFile(String bufferImpressao) {
        try {
            Uri path = ReceiptPdfExporter.saveReceiptImage(ReceiptPdfExporter.temporaryFileName, this, bufferImpressao, 100);
            shareFile(new File(path.getPath()), "image/*");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "comprovante.pdf" from the buffer and optional metadata; a failure shows a toast and
     * logs the error text.
     */
    private void sharePdfFile(String buffer, Map<String, String> meta) {

        try {
            File pdfFile = ReceiptPdfExporter.createReceiptPdf("comprovante.pdf", buffer, meta, this);

            shareFile(pdfFile, "application/pdf");
        }
        catch (Exception e)
        {
            showToastMessage("Falha ao gerar comprovante");
            ErrorLogger.logMessage("Falha ao gerar comprovante: ", e.toString());
        }
    }

    /**
     * The authority string must match a FileProvider declared in the manifest; the read grant lets
     * the receiving app open the file, and the chooser uses request code 1.
     */
    public void shareFile(File file, String mimeType) {
        Uri path = FileProvider.getUriForFile(this, ".w.jbmobile", file);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_STREAM, path);
        sendIntent.setType(mimeType);
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(sendIntent, "Compartilhar"), 1);
    }

    /**
     * Same mode choice as printPuleReceipt, but for a receipt already built, with its metadata
     * passed into the PDF.
     */
    public void showReceipt(ReceiptPrinter receipt) {
        SportingApplication s = SportingApplication.getInstance();
        ObneniaDaoSession db = s.getDatabase();
        Configuracao config = db.getConfiguracaoDao().queryBuilder().unique();

        if (config == null) {
            sharePdfFile(receipt.getBufferImpressao(), receipt.meta);
            return;
        }

        switch (config.getModoImpressao()) {
            case PDF:
                sharePdfFile(receipt.getBufferImpressao(), receipt.meta);
                break;
            case IMG:
                // When the installed-app check fails, the image mode falls back to a PDF share.
                if (!ReceiptPdfExporter.isWhatsAppInstalled(this)) {
                    sharePdfFile(receipt.getBufferImpressao(), receipt.meta);
                }
                else {
                    Uri path = ReceiptPdfExporter.saveReceiptImage(ReceiptPdfExporter.temporaryFileName, this, receipt.getBufferImpressao(), 100);
                    Uri shareUri = FileProvider.getUriForFile(this,
                            SportingApplication.getInstance().isSmartRed() ? ".w.mago": ".w.jbmobile", new File(path.getPath()));

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);

                    // An optional comment from the receipt metadata travels as EXTRA_TEXT; setType
                    // is called again below, so the final type is image/jpeg.
                    if (receipt.meta.containsKey(ReceiptPrinter.MetaKeys.WHATSAPP_COMMENT)) {
                        sendIntent.putExtra(Intent.EXTRA_TEXT, receipt.meta.get(ReceiptPrinter.MetaKeys.WHATSAPP_COMMENT));
                        sendIntent.setType("text/plain");
                    }

                    sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    sendIntent.setType("image/jpeg");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(Intent.createChooser(sendIntent, "Compartilhar"), 1);
                }
                break;
        }
    }
}
