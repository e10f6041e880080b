/*
 * Base activity for screens that share a custom toolbar with a back button, an OK button and a
 * more-menu popup. What is visible comes from a long bit mask stored by updateButtonVisibility and
 * read again each time the popup is built. Dialog, toast and loader helpers wrap their work in
 * runOnUiThread so worker threads can call them. A static cart, shared by all subclasses, decides
 * where back and cancel navigate. When isStoneDevice() is true the soft keyboard is kept hidden,
 * and receipts are shared as a PDF or image file through FileProvider and a share chooser.
 */
package app.printing;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.betting3.DateTimeHelper;
import app.betting3.PrinterSettings;
import app.betting3.ReceiptPdfExporter;

import app.cart.CartView;

import app.drawer.BaseDrawerActivity;

import app.printer.PrinterManager;

import app.sync2.ConfigSync;

import org.apache.commons.lang3.StringUtils;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.login.LoginActivity;
import obnenia.sportingplay.info.cambistamobile.activity.prematcheventosfull.PrematchEventosFullActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.configuracao.Configuracao;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.logoff.LogOffBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.logoff.LogOffRequest;
import obnenia.sportingplay.info.cambistamobile.mago.activities.Sobre.MagoSobreActivity;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.carrinho.MagoCarrinhoActivity;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.configuracao.ConfiguracaoMagoActivity;
import obnenia.sportingplay.info.cambistamobile.terminal.mago.activities.impressora.ImpressoraActivity;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.main.MagoMainActivity;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;

import java.io.File;

public class MagoToolbarActivity extends AppCompatActivity {

    /**
     * Static, so one instance is shared by every screen built on this class and outlives each of
     * them. It stays null until the first initCart, which onResume calls, and onBackClicked and
     * onCancelClicked call methods on it with no null check.
     */
    public static CartView cart;
    /**
     * Null means closed: toggleMoreMenu uses this to choose between opening and closing, and the
     * dismiss listener it installs resets the field on any dismissal, including taps outside the
     * popup.
     */
    private PopupWindow moreMenuPopup = null;
    // Bit flags for the toolbar buttons (low bits) and the more-menu entries (from bit 32 on)
    public static final long FLAG_MORE_MENU = (long) Math.pow(2, 0);
    public static final long FLAG_BACK = (long) Math.pow(2, 1);
    public static final long FLAG_CHECK_OK = (long) Math.pow(2, 2);
    /**
     * Same value as FLAG_EXIT, the lowest menu bit; any non-negative mask at or above it holds at
     * least one bit from 32 up.
     */
    private final static long FLAG_EXTENDED_THRESHOLD = (long) Math.pow(2, 32);
    public static final long FLAG_EXIT = (long) Math.pow(2, 32);
    public static final long FLAG_SETTINGS = (long) Math.pow(2, 33);
    public static final long FLAG_CANCEL = (long) Math.pow(2, 34);
    public static final long FLAG_ABOUT = (long) Math.pow(2, 35);
    public static final long FLAG_UPDATE_PARAMS = (long) Math.pow(2, 36);
    /**
     * Last mask passed to updateButtonVisibility. It starts at 0, so if that is never called every
     * more-menu entry is hidden when the popup opens.
     */
    private long buttonFlags = 0;
    private boolean needsPrinterCheck = false;

    @Override
    public void onBackPressed() {
        // The back key only works while the action bar shows the home-as-up option; with no
        // support action bar, isHomeUpEnabled is false and the key press is swallowed.
        if (isHomeUpEnabled()) {
            super.onBackPressed();
        }
    }

    /**
     * onCreate does not call setupToolbar, so the back and more buttons get no click listeners
     * until this is called; posting to the UI thread lets it be called from any thread.
     */
    protected void createNavigation() {
        runOnUiThread(this::setupToolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mago_app_toolbar);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // isStoneDevice() looks up the selected printer on every call, so the input mode set here
        // follows whichever printer is selected when the screen is created.
        if (isStoneDevice()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        if (this.needsPrinterCheck) {
            PrinterSettings.PrinterCheckTask task = new PrinterSettings.PrinterCheckTask(this);
            task.execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        initCart();

        if (isStoneDevice()) {
            try {
                // Takes the first child of the content frame, the layout root from setContentView,
                // and walks its tree; any failure, such as a failed cast, is swallowed and leaves
                // the fields as they were.
                final ViewGroup rootViewGroup = (ViewGroup) ((ViewGroup) (findViewById(android.R.id.content))).getChildAt(0);
                desabilitaTecladoVirtualTodosEditText(rootViewGroup);

            } catch (Exception ex) {
            }
        }
    }

    public void sendWhatsApp(String content, int REQUEST_CODE_WHATSAPP) {
        // The single Configuracao row, if there is one, picks the share format; with no row the
        // PDF path is used.
        Configuracao configuracao = SportingApplication.getInstance().getDatabase().getConfiguracaoDao().queryBuilder().unique();
        if (configuracao == null) {
            printPdf(content, REQUEST_CODE_WHATSAPP);
            return;
        }

        // PDF goes through printPdf and IMG through shareReceiptAsImage; any other mode value
        // matches no case and nothing is shared.
        switch (configuracao.getModoImpressao()) {
            case PDF:
                printPdf(content, REQUEST_CODE_WHATSAPP);
                break;
            case IMG:
                shareReceiptAsImage(content, REQUEST_CODE_WHATSAPP);
                break;
        }
    }

    public void printPdf(final String poule, int REQUEST_CODE_WHATSAPP) {
        // new Handler() binds to the calling thread's looper, so printPdf must be called from a
        // thread that has one; PdfGenerationRunnable posts the real work back to that thread.
        final Handler handler = new Handler();
        Runnable task = new PdfGenerationRunnable(
                this,
                handler,
                poule,
                REQUEST_CODE_WHATSAPP
        );

        new Thread(task).start();
    }

    public static boolean isStoneDevice() {
        return isStonePrinter();
    }

    private void finishActivity() {
        finish();
    }

    /**
     * True only when printed receipts are enabled and the upper-cased model of the selected
     * printer contains the marker tested below. A null printer or model throws inside the try and
     * yields false, as does any other exception.
     */
    private static boolean isStonePrinter() {
        boolean isStone = false;
        try {
            if (ReceiptPdfExporter.isPrintedReceiptEnabled()) {
                PrinterManager printerManager = new PrinterManager();
                isStone = printerManager.findSelectedPrinter().getVchModelo().toUpperCase().contains("STONE");
            }
        } catch (Exception ignore) {

        }
        return isStone;
    }

    private void showToast6(String message) {
        Toast.makeText(this.getBaseContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the menu from buttonFlags as it stands when the popup opens: each entry is VISIBLE
     * only if its bit is set, else GONE. Click listeners are attached whether or not the entry is
     * shown. Example: FLAG_EXIT | FLAG_ABOUT shows only the exit and about entries.
     */
    private void bindMenuItems(View menuView) {
        View buttonAbout = menuView.findViewById(R.id.action_sobre);
        buttonAbout.setVisibility((buttonFlags & FLAG_ABOUT) != 0 ? View.VISIBLE : View.GONE);
        buttonAbout.setOnClickListener(this::onAboutClicked);
        View buttonSettings = menuView.findViewById(R.id.action_configuraracoes);

// Verifica se a FLAG_SETTINGS está definida
        if ((buttonFlags & FLAG_SETTINGS) == 0) {
            // Se a FLAG_SETTINGS não estiver definida, define a visibilidade do botão como GONE
            buttonSettings.setVisibility(View.GONE);
        } else {
            // Se a FLAG_SETTINGS estiver definida, torna o botão visível
            buttonSettings.setVisibility(View.VISIBLE);
        }
        buttonSettings.setOnClickListener(this::onSettingsClicked);
        View buttonExit = menuView.findViewById(R.id.action_sair);

// Verifica se a FLAG_EXIT está definida
        if ((buttonFlags & FLAG_EXIT) == 0) {
            // Se a FLAG_EXIT não estiver definida, define a visibilidade do botão como GONE
            buttonExit.setVisibility(View.GONE);
        } else {
            // Se a FLAG_EXIT estiver definida, torna o botão visível
            buttonExit.setVisibility(View.VISIBLE);
        }
        buttonExit.setOnClickListener(this::onExitClicked);

        View buttonUpdateParams = menuView.findViewById(R.id.action_atualizar_parametros);
        if ((buttonFlags & FLAG_UPDATE_PARAMS) == 0) {
            buttonUpdateParams.setVisibility(View.GONE);
        } else {
            buttonUpdateParams.setVisibility(View.VISIBLE);
        }
        buttonUpdateParams.setOnClickListener(this::onUpdateParamsClicked);

        View buttonCancel = menuView.findViewById(R.id.action_cancelar);

// Verifica se a FLAG_CANCEL está definida
        if ((buttonFlags & FLAG_CANCEL) == 0) {
            // Se a FLAG_CANCEL não estiver definida, define a visibilidade do botão como GONE
            buttonCancel.setVisibility(View.GONE);
        } else {
            // Se a FLAG_CANCEL estiver definida, torna o botão visível
            buttonCancel.setVisibility(View.VISIBLE);
        }
        buttonCancel.setOnClickListener(this::onCancelClicked);


    }

    /**
     * Attaches listeners only; button visibility is left to updateButtonVisibility.
     */
    private void setupToolbar() {
        Button btnBack = findViewById(R.id.back_mago);
        btnBack.setOnClickListener(this::onBackClicked);

        setCliqueMoreMenu();
    }

    private void setCliqueMoreMenu(){
        final Button btnMoreMenu = findViewById(R.id.btn_more_mago);
        btnMoreMenu.setOnClickListener((view) -> {
            toggleMoreMenu(btnMoreMenu, view);
        });
    }

    private void goToMainMenu() {
        Intent intent = new Intent(this, MagoMainActivity.class);
        // The copy carries no flags, so the main screen is pushed on top of this one and this
        // activity stays on the back stack.
        startActivity(new Intent(intent));
    }

    /**
     * Runs on the worker thread started by onUpdateParamsClicked, so the loader, toast and
     * navigation all go through runOnUiThread. On success the navigation is posted before the
     * loader is hidden. The loader is hidden on both success and failure.
     */
    private void updateParamsAndGoMain() {
        this.showLoader(true);
        try {
            ConfigSync.reconfigure();
            this.runOnUiThread(this::goToMainMenu);
        } catch (Exception ex) {
            this.showToastMessage(ex.getMessage());
        } finally {
            this.showLoader(false);
        }
    }

    private void onBackClicked(View ignored) {
        // Three routes: the configuration screen logs off and returns to login; with an empty cart
        // (null list or size 0) the screen closes, with the printer screen first checking its
        // printer; with items in the cart, the cart screen opens instead.
        if (this instanceof ConfiguracaoMagoActivity) {
            logOffAndOpenLogin();
        } else if (cart.getCartItems() == null || cart.getCartItems().size() == 0) {
            if (this instanceof ImpressoraActivity) {
                // Example: printerReady false, onlyWhatsApp true, hasWhatsApp false gives false,
                // so the dialog appears; its OK finishes the screen and its Cancel only dismisses.
                if (PrinterSettings.printerReady || (PrinterSettings.onlyWhatsApp && PrinterSettings.hasWhatsApp)) {
                    finish();
                } else {
                    postOkCancelDialog(
                            "Alerta",
                            "Selecione uma impressora e clique no botão 'Configurara Impressora' antes de sair para realizar uma impressão de teste.",
                            this::finishActivity, null
                    );
                }
            } else {
                finish();
            }
        } else {
            Intent intent = new Intent(this, MagoCarrinhoActivity.class);
            // CLEAR_TOP returns to an existing cart screen in this task and closes the screens
            // above it, instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private void onUpdateParamsClicked(View ignored) {
        // No null check: this entry lives inside the popup, so the popup is open when it is
        // clicked.
        this.moreMenuPopup.dismiss();
        this.moreMenuPopup = null;
        new Thread(this::updateParamsAndGoMain).start();
    }

    private void onCancelClicked(View ignored) {
        if (moreMenuPopup != null) {
            moreMenuPopup.dismiss();
            moreMenuPopup = null;
        }
        if (this instanceof MagoCarrinhoActivity) {
            cart.clearCart();
            Intent intent = new Intent(MagoToolbarActivity.this, MagoMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Cart state picks the destination: a null or empty list goes to the main screen,
        // otherwise to the cart screen, both with CLEAR_TOP.
        if (cart.getCartItems() == null || cart.getCartItems().size() == 0) {
            Intent intent = new Intent(MagoToolbarActivity.this, MagoMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Intent intent = new Intent(MagoToolbarActivity.this, MagoCarrinhoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private void onAboutClicked(View view) {
        Intent intent = new Intent(this, MagoSobreActivity.class);
        startActivity(intent);
    }

    private void onSettingsClicked(View view) {
        if (moreMenuPopup != null) {
            moreMenuPopup.dismiss();
            moreMenuPopup = null;
        }
        openPrinterSettings(view);
    }

    private void onExitClicked(View view) {
        if (moreMenuPopup != null) {
            moreMenuPopup.dismiss();
            moreMenuPopup = null;
        }
        BaseDrawerActivity.LogoutTask logoutTask = new BaseDrawerActivity.LogoutTask(this);
        logoutTask.execute();
    }

    private boolean onPopupTouched(View view, MotionEvent event) {
        Log.d(SportingApplication.getLogTag(), "popupviewclick");
        if (moreMenuPopup != null) {
            moreMenuPopup.dismiss();
            moreMenuPopup = null;
        }
        // Returning false leaves the touch unconsumed even though the popup was dismissed.
        return false;
    }

    private void toggleMoreMenu(Button screenToolbarRight, View view) {
        // One button both opens and closes: a non-null field means the popup is showing, so the
        // tap dismisses it.
        if (moreMenuPopup != null) {
            moreMenuPopup.dismiss();
            moreMenuPopup = null;
        } else {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.menu_acoes_mago, null);

            // create the popup window
            int width = SportingApplication.getPixDimension(180, this);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            boolean focusable = true; // lets taps outside the popup also dismiss it
            moreMenuPopup = new PopupWindow(popupView, width, height, focusable);
            // Clears the field on any dismissal, including outside taps, so the next tap reopens
            // the popup instead of dismissing one that is already closed.
            moreMenuPopup.setOnDismissListener(() -> moreMenuPopup = null);

            // show the popup window below the more-menu button
            moreMenuPopup.showAsDropDown(screenToolbarRight);

            // Entries are bound after showing, using buttonFlags at this moment; later flag
            // changes take effect only when the popup is reopened.
            this.bindMenuItems(popupView);

            // dismiss the popup window when touched
            popupView.setOnTouchListener(this::onPopupTouched);
        }
    }

    private void setProgressVisible(boolean receivedVisible) {
        SportingApplication.toggleAdVisibility(receivedVisible, findViewById(R.id.generic_progress_bar), (ScrollView) findViewById(R.id.conteiner_list_menu), this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void showAlertDialog(String mensageErro) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alerta");
        builder.setMessage(mensageErro)
                .setCancelable(false)
                .setPositiveButton("OK", new AlertOkListener(this));
        AlertDialog alerta = builder.create();
        alerta.show();
    }

    private void showConfirmDialog(String title, String message, Runnable okAction, boolean hasCancelAction, Runnable cancelAction) {
        // Only this dialog uses MyAlertDialogStyle. The cancel button exists only when
        // hasCancelAction is true, and a null okAction or cancelAction makes its button just
        // dismiss.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Confirmar", new ConfirmOkListener(this, okAction));

        if (hasCancelAction) {
            builder.setNegativeButton("Cancelar", new ConfirmCancelListener(this, cancelAction));
        }

        AlertDialog alerta = builder.create();
        alerta.show();
    }

    protected void logOffAndOpenLogin() {
        LogOffTask logOffTask = new LogOffTask(this);
        logOffTask.execute();
    }

    private void showInfoDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new InfoOkListener(this));
        AlertDialog alerta = builder.create();
        alerta.show();
    }

    private void showOkCancelDialog(String title, String message, Runnable cancelAction, Runnable okAction) {
        // Arguments come in cancel-then-OK order, the reverse of postOkCancelDialog, which swaps
        // them back when it calls this. The listeners post the actions to the main looper.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setNegativeButton("Cancelar", new PostRunnableCancelListener(this, cancelAction))
                .setPositiveButton("OK", new PostRunnableOkListener(this, okAction));
        AlertDialog alerta = builder.create();
        alerta.show();
    }

    private void openPrematchEvents(View view) {
        Intent intent = new Intent(this, PrematchEventosFullActivity.class);
        startActivity(intent);
        SportingApplication.setDefaultTypeId(1);
        finish();
    }

    /**
     * Depth-first over the view tree: every ViewGroup is descended into, and each EditText found
     * is changed only while disableVirtualKeyboard is true; other leaf views are untouched.
     */
    public static void desabilitaTecladoVirtualTodosEditText(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {

                View child = vg.getChildAt(i);
                desabilitaTecladoVirtualTodosEditText(child);
            }
        } else if ((v instanceof EditText) && disableVirtualKeyboard) {
            setNoSoftKeyboard((EditText) v);
        }
    }

    public static void setNoSoftKeyboard(EditText edittext) {
        edittext.setRawInputType(InputType.TYPE_CLASS_TEXT);
        edittext.setTextIsSelectable(true);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView == null) {
            // A detached View has no window token, so with nothing focused the hide call gets a
            // null token instead of failing on a null view.
            currentFocusedView = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(),
                0);
    }

    /**
     * The flag is static, so the last game type passed decides for every later screen. A separator
     * that is not empty after trimming turns keyboard suppression on. A null
     * separator throws.
     */
    public static void setSeparatorFromGameType(TipoJogo bt) {
        disableVirtualKeyboard = StringUtils.isNotEmpty(bt.getChrSeparador().trim());
    }

    /**
     * Starts true, so until setSeparatorFromGameType runs, every EditText reached by the walk is
     * passed to setNoSoftKeyboard; static, so all screens share it.
     */
    private static boolean disableVirtualKeyboard = true;


    private void openPrinterSettings(View view) {
        Intent intent = new Intent(this, ImpressoraActivity.class);
        startActivity(intent);
    }

    public Boolean isHomeUpEnabled() {
        // getDisplayOptions is a bit set, and only DISPLAY_HOME_AS_UP is tested.
        if (this.getSupportActionBar() != null) {
            return (this.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
        } else {
            return false;
        }
    }

    public void hideKeyboardIfFocused() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void toggleKeyboard() {
        // Does nothing when isStoneDevice() is true.
        if (MagoToolbarActivity.isStoneDevice()) {
            return;
        }

        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the current state, so calling this while the keyboard is open
            // hides it; a focused view is required.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    public void forceHideKeyboard() {
        // Three passes: the static helper hides for the focused view or a null token; then the
        // focused view and the decor root are each asked to hide; a last attempt runs 100 ms
        // later.
        MagoToolbarActivity.hideKeyboard(this);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View currentFocusedView = getCurrentFocus();
            if (currentFocusedView != null) {
                imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            View decorView = getWindow().getDecorView().getRootView();
            if (decorView != null) {
                imm.hideSoftInputFromWindow(decorView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        // Posted on the calling thread's looper, and skipped when the input method reports no
        // active connection.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm2 != null && imm2.isActive()) {
                    View decorView2 = getWindow().getDecorView().getRootView();
                    if (decorView2 != null) {
                        imm2.hideSoftInputFromWindow(decorView2.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        }, 100);
    }

    public void showKeyboard() {
        View currentFocused = getCurrentFocus();
        if (currentFocused != null && currentFocused instanceof EditText) {
            EditText editText = (EditText) currentFocused;
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        }

        // On isStoneDevice() devices toggleKeyboard returns at once, but the show requests below
        // still run.
        toggleKeyboard();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && currentFocused != null) {
            imm.showSoftInput(currentFocused, InputMethodManager.SHOW_IMPLICIT);
            // If the view still has no active input connection after showSoftInput, a forced
            // toggle is tried.
            if (!imm.isActive(currentFocused)) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
            }
        }

        // Two delayed retries, at 150 ms and 300 ms, read the focused view again at that time; the
        // second toggles only when that view still has no active connection.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocused2 = getCurrentFocus();
                if (imm2 != null && currentFocused2 != null) {
                    imm2.showSoftInput(currentFocused2, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 150);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocused3 = getCurrentFocus();
                if (imm3 != null && currentFocused3 != null && !imm3.isActive(currentFocused3)) {
                    imm3.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        }, 300);
    }

    /**
     * Only the first call creates the cart, using the application context. Later screens reuse
     * it.
     */
    public void initCart() {
        if (cart == null) {
            cart = CartView.getInstance(this.getBaseContext());
        }
    }

    public long getButtonFlags() {
        return buttonFlags;
    }

    public Context getContext() {
        return this;
    }

    protected void setTitleText(String value) {
        TextView screenToolbarText = findViewById(R.id.textViewTitle_mago);
        screenToolbarText.setText(value);
    }

    protected void setOkClickListener(final View.OnClickListener listener) {
        Button btnOk = findViewById(R.id.back_check_OK);
        btnOk.setOnClickListener(listener);
    }

    /**
     * Shows each toolbar button by its bit and stores the final mask for the more menu. Example:
     * FLAG_BACK | FLAG_SETTINGS = 2 + 8589934592 = 8589934594, which is above the threshold, so
     * FLAG_MORE_MENU is added to give 8589934595. Back and more are shown, OK is hidden, and only
     * settings appears in the popup.
     */
    protected void updateButtonVisibility(long visibilityFlag) {
        // any more-menu entry also shows the more-menu button
        if (visibilityFlag >= FLAG_EXTENDED_THRESHOLD) {
            visibilityFlag = visibilityFlag | FLAG_MORE_MENU;
        }
        Button btnBack = findViewById(R.id.back_mago);
        Button btnMore = findViewById(R.id.btn_more_mago);
        Button btnOk = findViewById(R.id.back_check_OK);

        if ((visibilityFlag & FLAG_BACK) == 0) {
            btnBack.setVisibility(View.GONE);
        } else {
            btnBack.setVisibility(View.VISIBLE);
        }

        if ((visibilityFlag & FLAG_MORE_MENU) == 0) {
            btnMore.setVisibility(View.GONE);
        } else {
            btnMore.setVisibility(View.VISIBLE);
        }

        if ((visibilityFlag & FLAG_CHECK_OK) == 0) {
            btnOk.setVisibility(View.GONE);
        } else {
            btnOk.setVisibility(View.VISIBLE);
        }
        buttonFlags = visibilityFlag;
    }

    public void showDialog(String title, String message, boolean hasCancelAction, Runnable continueAction, Runnable cancelAction) {
        // continueAction becomes showConfirmDialog's okAction, and hasCancelAction moves ahead of
        // cancelAction.
        runOnUiThread(() -> showConfirmDialog(title, message, continueAction, hasCancelAction, cancelAction));
    }

    public void showError(String errorMessage) {
        // errorMessage must not be null. A message containing the literal checked here goes to
        // DateTimeHelper on the calling thread, not through runOnUiThread; any other message shows
        // the alert on the UI thread.
        if (errorMessage.contains("data/hora inválida")) {
            DateTimeHelper helper = new DateTimeHelper(this);
            helper.showDateTimeDialog(errorMessage);
        } else {
            runOnUiThread(() -> showAlertDialog(errorMessage));
        }
    }

    public void showMessageDialog(String title, String message) {
        runOnUiThread(() -> showInfoDialog(title, message));
    }

    public void postOkCancelDialog(String title, String message, Runnable continueAction, Runnable cancelAction) {
        runOnUiThread(() -> showOkCancelDialog(title, message, cancelAction, continueAction));
    }

    public void showLoader(boolean showLoader) {
        runOnUiThread(() -> setProgressVisible(showLoader));
    }

    public void showToastMessage(String toastMessage) {
        runOnUiThread(() -> showToast6(toastMessage));
    }

    protected void setupIntegrationButton() {
        try {
            Button integracaoButton = (Button) findViewById(R.id.le_integracao);
            ConfiguracaoLocalidade confLocalidade = SportingApplication
                    .getInstance().getDatabase().getConfiguracaoLocalidadeDao().loadAll().get(0);
            ConfiguracaoGeral confGeral = SportingApplication.getInstance().getDatabase().getConfiguracaoGeralDao().queryBuilder().unique();
            // The button is hidden only when all three conditions hold; example:
            // tnyContextoInicial 1 with bitPermiteLoteriaEsportiva 1 leaves it visible and
            // clickable.
            if (confLocalidade != null && confGeral.getTnyContextoInicial() == 1 &&
                    confLocalidade.getBitPermiteLoteriaEsportiva() == 0) {
                integracaoButton.setVisibility(View.GONE);
            } else {
                integracaoButton.setVisibility(View.VISIBLE);
                integracaoButton.setOnClickListener(this::openPrematchEvents);
            }
        } catch (Exception err) {
            showToastMessage("Erro ao verificar integração com Loteria Esportiva");
        }
    }

    protected void checkPrinterSelected() {
        try {
            // Checked only when printed receipts are enabled. A null selected printer is turned
            // into an exception, so it and any exception from the lookup reach the same alert.
            if (ReceiptPdfExporter.isPrintedReceiptEnabled()) {
                PrinterManager printerManager = new PrinterManager();
                if (printerManager.findSelectedPrinter() == null) {
                    throw new Exception();
                }
            }
        } catch (Exception ignore) {
            String errorAlert = getResources().getString(R.string.bt_erro_impressora_nao_selecionada);
            PrinterSettings.showAlert(this, "Alerta", errorAlert, false);
        }
    }

    private void shareReceiptAsImage(String content, int REQUEST_CODE_WHATSAPP) {
        try {
            // The numeric argument goes to saveReceiptImage as is. The returned Uri's path is
            // turned back into a File so shareFile can build a FileProvider Uri for it.
            Uri uri = ReceiptPdfExporter.saveReceiptImage("poule",
                    this,
                    content, 100);
            shareFile(new File(uri.getPath()), "image/*", REQUEST_CODE_WHATSAPP);
        } catch (Exception e) {
            // Failures only print a stack trace; the user sees no toast or dialog.
            e.printStackTrace();
        }
    }

    public void shareFile(File file, String mimeType, int REQUEST_CODE_WHATSAPP) {
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        final Uri uri = FileProvider.getUriForFile(this, ".w.mago", file);
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType(mimeType);
        // Grants the chosen app temporary read access to the content Uri; without it the receiver
        // could not open the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(intent, "Compartilhar"), REQUEST_CODE_WHATSAPP);
    }

    /**
     * doInBackground swallows every failure and returns null, so onPostExecute always does the
     * same thing. If the task is cancelled, onPostExecute is skipped and the user stays on this
     * screen.
     */
    public static class LogOffTask extends AsyncTask<String, Integer, ErroOdin> {

        private Activity activity;

        public LogOffTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected ErroOdin doInBackground(String... params) {
            try {
                LogOffBody logOffBody = new LogOffBody();
                LogOffRequest report = new LogOffRequest(logOffBody);
                report.transLogOff();


            } catch (Exception ex) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(final ErroOdin resultado) {

            // Goes to login whatever happened on the network. NEW_TASK with CLEAR_TASK empties the
            // task's back stack first, then HelperRecarga.limpaDadosRecarga runs and the calling
            // activity is finished.
            super.onPostExecute(resultado);
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);

            HelperRecarga.limpaDadosRecarga();
            activity.finish();
        }
    }
}
