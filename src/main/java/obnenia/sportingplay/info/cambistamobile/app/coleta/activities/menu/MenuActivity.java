/*
 * Shows the main menu, whose buttons are built at runtime through the MenuView callback
 * addMenuItem. Each button goes to the collection container when ordem is 1, or to the report
 * container otherwise. A click hands the button back to presenter.onMenuClick; the button's id
 * carries the type and its tag carries the param. The update dialogs show the loader, then hand
 * CallbackTask three callbacks that refresh through the presenter, start a new menu and hide the
 * loader. While loading, both containers are replaced by a progress bar and touches are blocked.
 */
package obnenia.sportingplay.info.cambistamobile.app.coleta.activities.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.menu3.MenuPresenter;
import app.menu3.MenuPresenterImpl;
import app.menu3.MenuView;
import app.navigation.BottomBarHelper;

import obnenia.sportingplay.info.cambistamobile.mago.R;

import menu.BaseNavigationActivity;

import app.drawer.BaseDrawerActivity.CallbackTask;

public class MenuActivity extends menu.BaseNavigationActivity implements MenuView {

    private LinearLayout coletaContainer;
    private LinearLayout relatorioContainer;
    private LinearLayout progressMenuColetaContainer;
    private ProgressBar progressBarMenuColeta;
    private TextView progressBarMenuColetaText;

    private MenuPresenter presenter;

    @Override
    public void showLoader(boolean active) {
        runOnUiThread(() -> setLoading(active));
    }

    /**
     * Hides both button containers so no menu is visible while loading. The window flag blocks
     * touches until loading is false.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            progressMenuColetaContainer.setVisibility(View.VISIBLE);
            progressBarMenuColeta.setVisibility(View.VISIBLE);
            coletaContainer.setVisibility(View.GONE);
            relatorioContainer.setVisibility(View.GONE);
            // Block UI interactions
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            );
        } else {
            progressMenuColetaContainer.setVisibility(View.GONE);
            progressBarMenuColeta.setVisibility(View.GONE);
            coletaContainer.setVisibility(View.VISIBLE);
            relatorioContainer.setVisibility(View.VISIBLE);
            // Unblock UI
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.coleta_activity_menu);
            // Constructed only for its effect on this activity; the instance is not kept.
            new BottomBarHelper(this);
            coletaContainer = findViewById(R.id.coletaButtonContainer);
            relatorioContainer = findViewById(R.id.coletaButtonRelatorioContainer);
            progressMenuColetaContainer = findViewById(R.id.progressBarMenuColeta_container);
            progressBarMenuColeta = findViewById(R.id.progressBarMenuColeta);
            progressBarMenuColetaText = findViewById(R.id.progressBarMenuColetaText);
            progressBarMenuColetaText.setText("Atualizando parâmetros...");

            presenter = new MenuPresenterImpl(this);
            presenter.loadMenus(this);

            createNavigation();

            presenter.checkUpdate();
        }
        catch(Exception ex) {
            showMessageDialog("Erro", ex.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Block back button for this Activity
    }

    @Override
    public void onResume() {
        try {
            super.onResume();

            // cartView is static on the base class and may not exist yet, hence the
            // null check.
            if(BaseNavigationActivity.cartView != null) {
                BaseNavigationActivity.cartView.setVisibility(View.GONE);
                // Every return to the menu hides and empties the shared cart.
                BaseNavigationActivity.cartView.clearCart();
            }
        }
        catch(Exception ex) {
            showMessageDialog("Erro", ex.getMessage());
        }
    }

    @Override
    public void addMenuItem(int type, String text, Object param, int ordem) {

        try {
            // Margins are in pixels: 10 on the left, top and right, 0 below.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 10, 10, 0);

            int buttonHeight = (int)getResources().getDimension(R.dimen.menu_button_height);

            Button button = new Button(this);
            button.setText(text);

            // Buttons with the same type get the same view id.
            button.setId(type);
            button.setTag(param);

            button.setTextColor(getResources().getColor(R.color.colorTextWhite));
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            button.setMinHeight(buttonHeight);

            // ordem 1 takes the collection style; every other value takes the report style,
            // matching the container chosen in addButtonToContainer.
            if(ordem == 1) {
                button.setBackgroundResource(R.drawable.style_menu_button);
            }
            else {
                button.setBackgroundResource(R.drawable.style_menu_button_relatorio);
            }

            button.setLayoutParams(layoutParams);
            button.setOnClickListener(new View.OnClickListener()  {
                @Override
                public void onClick(View view) {
                    presenter.onMenuClick(MenuActivity.this, view);
                }
            });

            // The button is built on the calling thread, but adding it to the container is posted
            // to the UI thread.
            runOnUiThread(() -> addButtonToContainer(ordem, button));
        }
        catch(Exception ex) {
            showMessageDialog("Erro", ex.getMessage());
        }

    }

    private void addButtonToContainer(int ordem, Button button) {
        if(ordem == 1) {
            coletaContainer.addView(button);
        }
        else {
            relatorioContainer.addView(button);
        }
    }

    /**
     * Starts a new menu instance; the current one is not finished here.
     */
    public void reloadActivity() {
        Intent intent = new Intent(this, MenuActivity.class);
        startActivity(intent);
    }

    @Override
    public void showConfirmAtualizacao() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Atualização necessária");
        builder.setMessage("Existem novas alterações de configuração.");
        // Non-cancelable with only a Confirmar button, so the user cannot dismiss the update.
        builder.setCancelable(false);
        builder.setPositiveButton("Confirmar", (dialog, which) -> {
            onConfirmUpdate(dialog, which);
        });
        builder.show();
    }

    /**
     * The loader is shown before the task starts, so touches are blocked while the refresh runs.
     */
    private void onConfirmUpdate(DialogInterface dialog, int which) {
        showLoader(true);
        new CallbackTask(
                () -> { presenter.refresh(); return null; },
                () -> { reloadActivity(); return null; },
                () -> { showLoader(false); return null; }
        ).execute();
   }

    /**
     * Same refresh flow as onConfirmUpdate, but built on the given context and dismissible through
     * Cancelar.
     */
    public void showConfirmAtualizacaoMenu(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Atualização");
        builder.setMessage("Atualizar o aplicativo");

        builder.setPositiveButton("Confirmar", (dialog, which) -> {
            showLoader(true);
            new CallbackTask(
                    () -> { presenter.refresh(); return null; },
                    () -> { reloadActivity(); return null; },
                    () -> { showLoader(false); return null; }
            ).execute();
        });

        builder.setNegativeButton("Cancelar", MenuActivity::onCancelClick);

        builder.show();
    }

    /**
     * No-op; the AlertDialog closes itself when a button is pressed.
     */
    private static void onCancelClick(DialogInterface dialog, int which) {
    }
}
