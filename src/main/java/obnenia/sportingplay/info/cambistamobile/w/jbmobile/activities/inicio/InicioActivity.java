/*
 * Home screen that lists game and report menu buttons, and from which app updates, configuration
 * refreshes and direct game opening start. onCreate creates a MenuPresenterImpl with this activity
 * as its MenuView and calls loadBoloes or loadMenus depending on whether the intent came from the
 * repetition screen; addMenuItem turns each Menu into a button and posts it to one of two
 * containers. Intent extras steer the rest: AtualizarApp prompts for an APK download, vchTagJogo
 * opens a game directly, and showCancel is passed to the presenter. showLoader and
 * showMessageDialog post to the UI thread, and the back button does nothing.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.inicio;

import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.betting3.ImpressoraHelper;
import app.betting3.PrinterSettings;

import app.drawer.BaseDrawerActivity;

import app.format.ApkDownloader;

import app.menu.MenuPresenter;
import app.menu.MenuPresenterImpl;
import app.menu.MenuView;

import app.navigation.BottomBarHelper;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.propaganda.PropagandaActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.repeticao.RepeticaoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

/**
 * Tela inicial do aplicativo
 */
public class InicioActivity extends BaseDrawerActivity implements MenuView {

    /**
     * Holds menus whose tnyExibicaoMob is 1; every other value goes to relatorioContainer.
     */
    private LinearLayout buttonContainer;
    private LinearLayout relatorioContainer;

    private LinearLayout progressContainer;
    private ProgressBar progressBar;
    private TextView progressText;
    private FloatingActionButton propagandaButton;
    private FrameLayout propagandaFrame;

    private MenuPresenter presenter;

    private void addMenuButton(Menu menu, Button button) {
        if (menu.getTnyExibicaoMob() == 1) {
            buttonContainer.addView(button);
        } else {
            relatorioContainer.addView(button);
        }
    }

    /**
     * Confirm handler of the app-update prompt. It reads the first MitsConfig row, so the table
     * must hold at least one row or get(0) throws. With a non-empty download address the printer
     * config is synced and the APK download starts, and onDownloadDone hides the loader; a null or
     * empty address hides it at once.
     */
    private void onUpdateConfirm(DialogInterface dialog, int which) {
        showLoader(true);

        MitsConfig currentConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);
        if (currentConfig.getVchIPDownload() != null && currentConfig.getVchIPDownload().length() > 0) {
            PrinterSettings.syncPrinterConfig();
            ApkDownloader downloader = new ApkDownloader(getApplicationContext(), currentConfig.getVchIPDownload());
            downloader.startDownloadWith(this::onDownloadDone);
        } else {
            showLoader(false);
        }
    }

    /**
     * true shows the progress views, hides both button containers and makes the window ignore
     * touches; false reverses all of it.
     */
    private void applyLoadingState(boolean fromResume) {
        if (fromResume) {
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.GONE);
            relatorioContainer.setVisibility(View.GONE);
            getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);
        } else {
            progressContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            buttonContainer.setVisibility(View.VISIBLE);
            relatorioContainer.setVisibility(View.VISIBLE);
            getWindow().clearFlags(FLAG_NOT_TOUCHABLE);
        }
    }

    private void showDialogNow(String title, String message) {
        // Must run on the UI thread, which is why showMessageDialog posts it there. The dialog is
        // non-cancelable, so only OK, through DismissListener, closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DismissListener(this));

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void addMenuItem(Menu item) {
        try {
            // Only the addView step is posted to the UI thread. Margins are plain pixels: 10 on
            // the left, top and right, 0 at the bottom.
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            final int marginLeft = 10;
            final int marginRight = 10;
            final int marginTop = 10;
            final int marginBottom = 0;
            buttonLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);

            // Text size in dip: 24 normally, 18 with the alternative layout, which also switches
            // the text to bold black.
            float buttonTextSize = 24;

            if (SportingApplication.getInstance().isAlternativeLayout()) {
                buttonTextSize = 18;
            }

            int menuButtonHeight = (int) getResources().getDimension(R.dimen.menu_button_height);

            Button btnItem = new Button(this);
            // The id is the game type cast to int and the tag is the Menu itself, both carried on
            // the View that presenter.onMenuClick receives.
            btnItem.setId((int) item.getSntTipoJogo());
            btnItem.setTag(item);
            btnItem.setTextColor(getResources().getColor(R.color.colorTextWhite));

            if (SportingApplication.getInstance().isAlternativeLayout()) {
                btnItem.setTextColor(getResources().getColor(R.color.colorTextBlack));
                btnItem.setTypeface(btnItem.getTypeface(), Typeface.BOLD);
            }

            btnItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, buttonTextSize);
            btnItem.setMinimumHeight(menuButtonHeight);

            // A value of 2 selects the report background and any other value the standard one; the
            // label is upper-cased in both cases, so a null label throws and is caught below.
            if (item.getTnyExibicaoMob() == 2) {
                btnItem.setBackgroundResource(R.drawable.style_menu_button_relatorio);
                btnItem.setText(item.getVchNomeLabel().toUpperCase());
            } else {
                btnItem.setBackgroundResource(R.drawable.style_menu_button);
                btnItem.setText(item.getVchNomeLabel().toUpperCase());
            }

            btnItem.setLayoutParams(buttonLayoutParams);
            btnItem.setOnClickListener(presenter::onMenuClick);

            runOnUiThread(() -> addMenuButton(item, btnItem));
        } catch (Exception e) {
            // A failure while building a button is shown in a dialog instead of propagating, and
            // that menu item is not added.
            showMessageDialog("Erro", e.getMessage());
        }
    }

    public boolean isFromRepeticao() {
        // True only when the acao extra equals RepeticaoActivity.acaoZenbeza; a missing extra
        // gives false.
        String stringExtra = getIntent().getStringExtra("acao");
        return stringExtra != null && stringExtra.equals(RepeticaoActivity.acaoZenbeza);
    }

    @Override
    public void setRefreshEnabled(boolean cancelable) {
        // Set before the dialog so the loader shown on confirm reads this text. The dialog is
        // non-cancelable; cancelable only adds a Cancel button that dismisses it.
        progressText.setText("Atualizando parâmetros...");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Atualização necessária");
        alertDialog.setMessage("Existem novas alterações de configuração.");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Confirmar", (dialog, which) -> {
            showLoader(true);
            // CallbackTask gets three callables: one calls presenter.hideLoader, one reloads this
            // screen and one hides the loader.
            new CallbackTask(
                    () -> {
                        presenter.hideLoader();
                        return null;
                    },
                    () -> {
                        reloadActivity();
                        return null;
                    },
                    () -> {
                        showLoader(false);
                        return null;
                    }).execute();
        });
        if (cancelable) {
            alertDialog.setNegativeButton("Cancelar", InicioActivity::onDismissClick);
        }
        alertDialog.show();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // All setup up to the presenter sits in one try block: a failure shows an error dialog and
        // skips the rest of the block, but the extra removal, the ads check, the update prompt and
        // the tag handling below still run.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_inicio);
            new BottomBarHelper(this, BottomBarHelper.BottomTab.JB);
            checkPrinterSelected();
            buttonContainer = (LinearLayout) findViewById(R.id.buttonContainer);
            relatorioContainer = (LinearLayout) findViewById(R.id.buttonRelatorioContainer);
            progressContainer = (LinearLayout) findViewById(R.id.progressBarInicio_container);
            progressBar = (ProgressBar) findViewById(R.id.progressBarInicio);
            progressText = (TextView) findViewById(R.id.progressBarText);
            propagandaButton = (FloatingActionButton) findViewById(R.id.inicio_btn_propaganda);
            propagandaFrame = (FrameLayout) findViewById(R.id.inicio_frame_promaganda);

            propagandaButton.setOnClickListener(v -> startActivity(new Intent(this, PropagandaActivity.class)));

            createNavigation();
            presenter = new MenuPresenterImpl(this);
            // The same check is used in onResume to keep the cart.
            if (isFromRepeticao()) {
                presenter.loadBoloes(this);
            } else {
                presenter.loadMenus(this);
            }
            presenter.setRefreshing(getIntent().getBooleanExtra("showCancel", false));
            // The ad frame stays visible only while the presenter reports pending data.
            if (!presenter.isDataPending()) {
                propagandaFrame.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            showMessageDialog("Erro", e.getMessage());
        }
        // Removing login from this activity's intent means later reads of getIntent() no longer
        // find it.
        getIntent().removeExtra("login");

        ImpressoraHelper.verificarPropagandas(this);

        // Verifica se é necessário baixar o novo app
        Boolean appUpdate = getIntent().getBooleanExtra("AtualizarApp", false);
        if (appUpdate) {
            promptAppUpdate();
        }

        // Abre diretamente o jogo indicado pela tag recebida
        if (getIntent().hasExtra("vchTagJogo")) {
            String vchTagJogo = getIntent().getStringExtra("vchTagJogo");
            // Only the tag is set on this Menu before presenter.openMenu receives it.
            Menu menuItem = new Menu();
            menuItem.setVchTAG(vchTagJogo);
            presenter.openMenu(menuItem);
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // The cart is hidden on every resume and also emptied, except when the screen was
            // opened from the repetition screen, so those bets are kept.
            if (jalveDorView != null) {
                jalveDorView.setVisibility(View.GONE);
                if (!isFromRepeticao()) {
                    jalveDorView.clearCart();
                }
            }
        } catch (Exception e) {
            showMessageDialog("Erro", e.getMessage());
        }
    }

    public void promptAppUpdate() {
        // Set first so the loader shown after confirming reads this text; Cancel does nothing, and
        // the dialog closes on its own when a button is pressed.
        progressText.setText("Atualizando App...");
        AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(this);
        confirmBuilder.setTitle("Atualização do app");
        confirmBuilder.setMessage("Deseja atualizar o App ?");
        confirmBuilder.setNegativeButton("Cancelar", InicioActivity::onIgnoreClick);
        confirmBuilder.setPositiveButton("Confirmar", this::onUpdateConfirm);
        confirmBuilder.show();
    }

    private static void onIgnoreClick(DialogInterface dialog, int which) {
        // NO-OP
    }

    private void onDownloadDone() {
        showLoader(false);
    }

    private static void onDismissClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Não permite que seja pressionado o botão voltar
    }

    public void reloadActivity() {
        // Starts a new InicioActivity on top of this one, whose onCreate loads the menus again;
        // this instance is not finished.
        Intent i = new Intent(this, InicioActivity.class);
        startActivity(i);
    }

    @Override
    public void showLoader(boolean fromResume) {
        // Posted to the UI thread so presenter and download callbacks can call it from any thread.
        runOnUiThread(() -> applyLoadingState(fromResume));
    }

    @Override
    public void showMessageDialog(String title, String message) {
        runOnUiThread(() -> showDialogNow(title, message));
    }
}
