/*
 * Lets the user pick a date for a raffle already chosen on an earlier screen. The raffle arrives
 * in the launching intent and is kept in the static selectedRifa. Its list of dates feeds a
 * DateSelectAdapter, and each row reports clicks through clickListener. A click empties the cart,
 * writes the picked date into selectedRifa and hands the raffle to a RaffleRouterImpl built with
 * this activity as its RaffleView. openActivity then starts the next screen, passing the raffle
 * and the showPre flag along. Across recreation only the list's scroll position is saved and
 * restored.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.seleciona_data;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.adapters.DateSelectAdapter;
import app.drawer.BaseDrawerActivity;
import app.raffle.RaffleRouter;
import app.raffle.RaffleRouterImpl;
import app.raffle.RaffleView;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import java.util.ArrayList;

public class ShowPremiosSelecionaDataActivity extends BaseDrawerActivity implements RaffleView {

    private RaffleRouter presenter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private DateSelectAdapter adapter;
    private LinearLayout progressContainer;
    private ProgressBar progressBar;
    private LinearLayout contentContainer;
    /**
     * Static, so every instance and any other class share the one raffle. onCreate overwrites it
     * from the intent, and each date click mutates it in place.
     */
    public static ApostaRifa selectedRifa;
    private Parcelable savedListState;
    /**
     * Bundle key for the layout manager's saved scroll state; onSaveInstanceState writes it and
     * onCreate reads it back.
     */
    private String listStateKey = "list_state_key";
    /**
     * Mirrors whether the loader overlay is showing; only setLoaderVisible changes it.
     */
    private boolean loading = false;

    /**
     * Built once and given to the adapter, so every date row shares this handler.
     */
    private View.OnClickListener clickListener = this::onDataClicked;

    // The clicked view carries the selected date in its tag
    private void onDataClicked(View view) {
        // The cart is emptied before the raffle is routed, so the next screen starts with no
        // leftover bets.
        jalveDorView.clearCart();
        selectedRifa.setSdtDataRifa((String) view.getTag());
        presenter.openRaffle(selectedRifa);
    }

    /**
     * Swaps the content for the spinner, or back again. While the spinner is shown,
     * FLAG_NOT_TOUCHABLE makes the window ignore all touches, so no second date can be tapped
     * mid-request; hiding it clears that flag.
     */
    private void setLoaderVisible(boolean visible) {
        if(visible) {
            loading = true;
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            loading = false;
            progressContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Forwards the raffle plus showPre, which defaults to 0 when this screen got none. This screen
     * is not finished, so back returns to the date list.
     */
    @Override
    public void openActivity(ApostaRifa rifa, Class<?> activity) {
        Intent intent = new Intent(this, activity);
        intent.putExtra("rifa", rifa);
        intent.putExtra("showPre", getIntent().getIntExtra("showPre", 0));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rifa_seleciona_data);
        createNavigation();
        presenter = new RaffleRouterImpl(this);
        // Must be present in the intent: the adapter, the title and every click dereference
        // selectedRifa.
        selectedRifa = getIntent().getParcelableExtra("rifa");
        recyclerView = (RecyclerView) findViewById(R.id.rifa_seleciona_data_list);
        progressContainer = (LinearLayout) findViewById(R.id.rifa_seleciona_data_progressBar_container);
        progressBar = (ProgressBar) findViewById(R.id.rifa_seleciona_data_progressBarPreview);
        contentContainer = (LinearLayout) findViewById(R.id.rifa_seleciona_data_container);
        ArrayList<String> selectedDates;
        // On recreation the loader state and the selected dates come from the bundle; on a fresh
        // start the loader is hidden and nothing is selected.
        if(savedInstanceState != null) {
            boolean loading = savedInstanceState.getBoolean("trans_started");
            showLoader(loading);
            selectedDates = (ArrayList<String>) savedInstanceState.getSerializable("selected_premio");
        } else {
            showLoader(false);
            selectedDates = new ArrayList<>();
        }
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DateSelectAdapter(this, selectedRifa.getLstDatas(), selectedDates, clickListener);
        recyclerView.setAdapter(adapter);
        // Restored after the adapter is attached, so the saved scroll position applies to the date
        // rows at the next layout.
        if (savedInstanceState != null) {
            savedListState = savedInstanceState.getParcelable(listStateKey);
            layoutManager.onRestoreInstanceState(savedListState);
        }
        setActionBarTitle(selectedRifa.getTipoJogo().getVchNome());
        setPuleLabelsVisibility(View.VISIBLE);
        setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the scroll position is saved here.
        outState.putParcelable(listStateKey, layoutManager.onSaveInstanceState());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen clears the highlighted date, so a date picked before opening
        // the next screen no longer shows as picked.
        adapter.resetSelection();
    }

    @Override
    public void updateCartVisibility() {
        // The cart view stays hidden on this screen.
        jalveDorView.setVisibility(View.GONE);
    }

    public void showLoader(boolean visible) {
        // Posts to the UI thread, so the router may call this from a background thread.
        runOnUiThread(() -> setLoaderVisible(visible));
    }
}
