/*
 * Builds the Mago home as a vertical list of card buttons, one per menu entry the presenter
 * reports. onCreate sets up the layout, navigation, integration button and printer check, then
 * creates MenuPresenterImpl and passes it the launching intent. The presenter answers through the
 * MenuView callbacks: addMenuItem for each entry, plus the title and toolbar-flag methods. Each
 * button carries its Menu as the view tag, so a tap hands that exact entry back to
 * presenter.openMenu. onResume asks the presenter to check for configuration changes, and a
 * pending change is shown through showConfigUpdated.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.menu4.MenuPresenter;
import app.menu4.MenuPresenterImpl;
import app.menu4.MenuView;
import app.printing.MagoToolbarActivity;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;

/**
 * Mago home. Lists the menus under the MenuTerminalID extra (the top-level menus when there is
 * none); a submenu reopens this screen for its children, and every other entry is opened by the
 * presenter.
 */
public class MagoMainActivity extends MagoToolbarActivity implements MenuView {

    /**
     * Menu buttons are appended here in the order addMenuItem is called. It is looked up in
     * onCreate before the presenter exists, so it is set before any entry arrives.
     */
    private LinearLayout menuContainer;
    private MenuPresenter presenter;

    public static int dpToPx(int dp, Context context) {
        return SportingApplication.getPixDimension(dp, context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mago_activity_main);
        createNavigation();

        menuContainer = (LinearLayout) findViewById(R.id.mago_menu_container);

        setupIntegrationButton();
        checkPrinterSelected();

        // The presenter is created only after menuContainer and the toolbar are ready, because
        // loadMenus feeds the MenuView callbacks that use them.
        presenter = new MenuPresenterImpl(this);
        presenter.loadMenus(getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen returns to the front, including right after onCreate. A
        // configuration change that arrived while another screen was open is therefore still
        // offered here.
        presenter.handleConfigChanged(false);
    }

    private void addMenuButton(Button button) {
        menuContainer.addView(button);
    }

    @Override
    public void addMenuItem(Menu menuItem) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 8 dp is converted to pixels for the left, top and right margins. The bottom margin is 0,
        // so two stacked buttons are separated by one top margin only.
        int margin = dpToPx(8, this);
        params.setMargins(margin, margin, margin, 0);

        Button button = new Button(this);
        // The Menu rides on the button as its tag, and the click listener reads it back from the
        // clicked view instead of capturing menuItem.
        button.setTag(menuItem);
        // The label is uppercased with the device's default locale. A null label would throw here.
        button.setText(menuItem.getVchNomeLabel().toUpperCase());
        button.setTextColor(getResources().getColor(R.color.colorTextBlack));
        button.setBackgroundResource(R.drawable.style_card_button_mago);
        button.setMinimumHeight((int) getResources().getDimension(R.dimen.menu_button_height));
        button.setLayoutParams(params);
        button.setOnClickListener(v -> presenter.openMenu((Menu) v.getTag()));

        // The button is built on the calling thread but attached on the UI thread, so addMenuItem
        // may be called from a background thread.
        runOnUiThread(() -> addMenuButton(button));
    }

    /**
     * No MenuTerminalID means the top level: there is no menu above it to go back to.
     */
    @Override
    public void showMissingTerminal() {
        setTitleText("Menu");
        // Same flag set as onMenuReady without FLAG_BACK, combined with bitwise OR.
        updateButtonVisibility(FLAG_EXIT | FLAG_SETTINGS | FLAG_ABOUT | FLAG_UPDATE_PARAMS);
    }

    @Override
    public void setScreenTitle(String title) {
        setTitleText(title);
    }

    @Override
    public void onMenuReady() {
        updateButtonVisibility(FLAG_BACK | FLAG_EXIT | FLAG_SETTINGS | FLAG_ABOUT | FLAG_UPDATE_PARAMS);
    }

    /**
     * Confirmar refreshes the parameters and reopens the home; Cancelar is offered only when the
     * update does not block the app.
     */
    @Override
    public void showConfigUpdated(boolean isMagoBlocked) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Atualização necessária");
        builder.setMessage("Existem novas alterações de configuração.");
        // With cancelable off, neither back nor an outside tap closes the dialog. When
        // isMagoBlocked is true, Confirmar is the only way out.
        builder.setCancelable(false);
        // Confirmar only starts the asynchronous refresh; the dialog itself closes because
        // AlertDialog buttons dismiss it.
        builder.setPositiveButton("Confirmar", (dialog, which) -> presenter.refreshConfigAsync());
        if (!isMagoBlocked) {
            builder.setNegativeButton("Cancelar", (dialog, which) -> dialog.dismiss());
        }
        builder.show();
    }
}
