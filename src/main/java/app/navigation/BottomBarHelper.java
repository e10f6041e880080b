/*
 * Sets up an activity's bottom navigation bar. It finds the four buttons, highlights the selected
 * tab, gives each button a screen to open and hides buttons whose feature is off. All of this
 * happens in the constructor, which relies on findViewById and so must run after the activity's
 * layout is set. If the layout has no LinearLayout with id bottom_bar, every field stays null and
 * nothing else is done.
 */
package app.navigation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.drawer.BaseDrawerActivity;
import android.support.v4.content.ContextCompat;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.prematcheventosfull.PrematchEventosFullActivity;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.Lobby.LobbyActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.inicio.InicioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.recarga.DashBoard;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;

import java.util.List;

public class BottomBarHelper {
    /**
     * Used to start the target screens and to resolve colors and drawables.
     */
    private final Activity activity;
    private final LinearLayout bottomBar;

    private final Button homeButton;
    private final Button jbButton;
    private final Button leButton;
    private final Button rechargeButton;

    /**
     * Leaves every tab in its unselected look.
     */
    public BottomBarHelper(Activity activity) {
        this(activity, BottomTab.None);
    }

    public BottomBarHelper(Activity activity, BottomTab selectedTab) {
        this.activity = activity;

        View bottomBarView = activity.findViewById(R.id.bottom_bar);
        // A missing view and a view of another type both take this early exit.
        if (!(bottomBarView instanceof LinearLayout)) {
            bottomBar = null;
            homeButton = null;
            jbButton = null;
            leButton = null;
            rechargeButton = null;
            return;
        }

        homeButton = activity.findViewById(R.id.bottomBar_btnInicio);
        jbButton = activity.findViewById(R.id.bottomBar_btnJB);
        leButton = activity.findViewById(R.id.bottomBar_btnLE);
        rechargeButton = activity.findViewById(R.id.bottomBar_btnRecarga);
        bottomBar = (LinearLayout) bottomBarView;
        // The whole bar is shown only when the config enables the lobby. The buttons are still set
        // up while it is hidden.
        bottomBar.setVisibility(isLobbyTabVisible() ? View.VISIBLE : View.GONE);

        applySelectedTab(selectedTab);

        // The home button opens the lobby, and the JB button opens InicioActivity.
        homeButton.setOnClickListener(this::openLobby);
        jbButton.setOnClickListener(this::openHome);
        jbButton.setVisibility(isJbEnabled() ? View.VISIBLE : View.GONE);
        leButton.setOnClickListener(this::openPrematch);
        leButton.setVisibility(isLeEnabled() ? View.VISIBLE : View.GONE);
        rechargeButton.setOnClickListener(this::openDashBoard);
        rechargeButton.setVisibility(isRechargeAllowed() ? View.VISIBLE : View.GONE);
    }

    private void openLobby(View view) {
        LobbyActivity.launchLobby(activity);
    }

    private void openHome(View view) {
        Intent intent = new Intent(activity, InicioActivity.class);
        activity.startActivity(intent);
    }

    private void openPrematch(View view) {
        Intent intent = new Intent(activity, PrematchEventosFullActivity.class);
        activity.startActivity(intent);
    }

    private void openDashBoard(View view) {
        Intent intent = new Intent(activity, DashBoard.class);
        activity.startActivity(intent);
    }

    /**
     * Resets all four buttons first, so at most one tab ends up highlighted. The highlighted tab
     * gets its primary-tinted icon and the selected color: colorPrimary for a restricted brand,
     * colorPrimaryDark otherwise.
     */
    private void applySelectedTab(BottomTab selectedTab) {
        resetTabColors();

        int selectedColorRes;
        if (SportingApplication.getInstance().isRestrictedBrand()) {
            selectedColorRes = R.color.colorPrimary;
        } else {
            selectedColorRes = R.color.colorPrimaryDark;
        }

        switch (selectedTab) {
            case Home:
                homeButton.setTextColor(ContextCompat.getColor(activity, selectedColorRes));
                homeButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(activity, R.drawable.home_filled_primary), null, null);
                break;
            case LE:
                leButton.setTextColor(ContextCompat.getColor(activity, selectedColorRes));
                leButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(activity, R.drawable.le_icon_primary), null, null);
                break;
            case JB:
                jbButton.setTextColor(ContextCompat.getColor(activity, selectedColorRes));
                jbButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(activity, R.drawable.ic_lucky_clover_24px_primary), null, null);
                break;
            case Recarga:
                rechargeButton.setTextColor(ContextCompat.getColor(activity, selectedColorRes));
                rechargeButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(activity, R.drawable.recarga_icon_primary), null, null);
                break;
            // None keeps the reset look on all four buttons.
            case None:
            default:
                break;
        }
    }

    /**
     * Black labels are set first and then replaced with gray for a restricted brand, so that brand
     * never shows black labels.
     */
    private void resetTabColors() {
        homeButton.setTextColor(Color.BLACK);
        homeButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(activity, R.drawable.home_filled), null, null);

        leButton.setTextColor(Color.BLACK);
        leButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(activity, R.drawable.le_icon), null, null);

        jbButton.setTextColor(Color.BLACK);
        jbButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(activity, R.drawable.ic_lucky_clover_bottombar_24px), null, null);

        rechargeButton.setTextColor(Color.BLACK);
        rechargeButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(activity, R.drawable.recarga_icon), null, null);

        if (SportingApplication.getInstance().isRestrictedBrand()) {
            rechargeButton.setTextColor(ContextCompat.getColor(activity, R.color.gray_bottombar_icon));
            jbButton.setTextColor(ContextCompat.getColor(activity, R.color.gray_bottombar_icon));
            leButton.setTextColor(ContextCompat.getColor(activity, R.color.gray_bottombar_icon));
            homeButton.setTextColor(ContextCompat.getColor(activity, R.color.gray_bottombar_icon));
        }
    }

    /**
     * Hidden when no config row exists or its lobby flag is 0; any nonzero value shows it.
     */
    private static boolean isLobbyTabVisible() {
        MitsConfig mitsConfig = getMitsConfig();
        if (mitsConfig == null) {
            return false;
        }
        return getMitsConfig().getBitLobbyTelaInicialMobile() != 0;
    }

    /**
     * Loads every MitsConfig row and uses the first in load order. An empty table gives null.
     */
    private static MitsConfig getMitsConfig() {
        List<MitsConfig> mitsConfigList = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll();
        if (mitsConfigList.size() > 0) {
            return mitsConfigList.get(0);
        }
        return null;
    }

    private boolean isRechargeAllowed() {
        return HelperRecarga.permiteRecarga();
    }

    /**
     * JB needs a MITS login and isSmartRed false. It is public static, so it can be checked
     * without building the bar.
     */
    public static boolean isJbEnabled() {
        return SportingApplication.getInstance().hasMitsLogin() && !SportingApplication.getInstance().isSmartRed();
    }

    public static boolean isLeEnabled() {
        return BaseDrawerActivity.hasLoteriaEsportiva();
    }

    /**
     * None highlights no tab and is what the one-argument constructor passes.
     */
    public enum BottomTab {
        Home,
        JB,
        LE,
        Recarga,
        None
    }
}
