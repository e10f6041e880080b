/*
 * Lets the user pick a date for a raffle bet. The ApostaRifa arrives as the "rifa" intent extra,
 * and its date list fills a RecyclerView through DateSelectAdapter. A tap stores the chosen date
 * on the bet and hands the bet to a RifaRouterImpl. navigateTo opens a given screen with that bet
 * and the forwarded "showPre" flag. showLoader switches between a progress view and the list, and
 * the list's scroll position is saved and restored with the instance state.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.aposta.seleciona_data;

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
import app.valsavia.RifaNavigator;
import app.valsavia.RifaRouter;
import app.valsavia.RifaRouterImpl;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import java.util.ArrayList;

public class RifaSelecionaDataActivity extends BaseDrawerActivity implements RifaNavigator {

    /**
     * Static, so it holds the bet read by the most recently created instance; onCreate writes it
     * and the click listener reads it.
     */
    public static ApostaRifa rifa;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private Parcelable listState;
    private DateSelectAdapter adapter;
    private String listStateKey = "list_state_key";
    private boolean loading = false;
    private LinearLayout progressContainer;
    private LinearLayout contentContainer;
    private ProgressBar progressBar;
    private RifaRouter presenter;

    /**
     * Expects each item view's tag to be the date String. jalveDorView's cart is cleared before
     * the date is written to the shared rifa and the bet is routed.
     */
    private View.OnClickListener itemClickListener = v -> {
        jalveDorView.clearCart();
        final String date = (String) v.getTag();
        rifa.setSdtDataRifa(date);
        presenter.route(rifa);
    };

    private void setLoadingState(boolean running) {

        if (running) {
            loading = true;
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            // FLAG_NOT_TOUCHABLE makes the window ignore touches until the else branch clears it,
            // so no date can be tapped while loading.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            loading = false;
            progressContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void updateCartVisibility() {
        // Keeps jalveDorView hidden on this screen without calling the base implementation.
        jalveDorView.setVisibility(View.GONE);
    }

    @Override
    public void navigateTo(ApostaRifa rifa, Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        // showPre defaults to 0 when absent and is passed on unchanged.
        int isPreMatchGame = getIntent().getIntExtra("showPre", 0);
        intent.putExtra("showPre", isPreMatchGame);
        intent.putExtra("rifa", rifa);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rifa_seleciona_data);
        createNavigation();
        this.presenter = new RifaRouterImpl(this);

        // Requires a "rifa" extra, because rifa is dereferenced below for the date list and the
        // title.
        rifa = getIntent().getParcelableExtra("rifa");
        recyclerView = (RecyclerView) findViewById(R.id.rifa_seleciona_data_list);
        progressContainer = (LinearLayout) findViewById(R.id.rifa_seleciona_data_progressBar_container);
        progressBar = (ProgressBar) findViewById(R.id.rifa_seleciona_data_progressBarPreview);
        contentContainer = (LinearLayout) findViewById(R.id.rifa_seleciona_data_container);
        // Starts empty and is replaced only when a saved state exists.
        ArrayList selectedPremios = new ArrayList<>();

        if (savedInstanceState != null) {
            final boolean transStarted = savedInstanceState.getBoolean("trans_started");
            showLoader(transStarted);
            selectedPremios = (ArrayList) savedInstanceState.getSerializable("selected_premio");
        } else {
            showLoader(false);
        }

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DateSelectAdapter(this, rifa.getLstDatas(), selectedPremios, itemClickListener);
        recyclerView.setAdapter(adapter);
        // Restores the scroll position stored under listStateKey by onSaveInstanceState.
        if (null != savedInstanceState) {
            listState = savedInstanceState.getParcelable(listStateKey);
            layoutManager.onRestoreInstanceState(listState);
        }
        setActionBarTitle(rifa.getTipoJogo().getVchNome());
        setPuleLabelsVisibility(View.VISIBLE);
        setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(listStateKey, layoutManager.onSaveInstanceState());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls resetSelection each time the screen comes back to the foreground.
        adapter.resetSelection();
    }

    public void showLoader(final boolean running) {
        // Posts to the UI thread, so callers on any thread may toggle the loader.
        runOnUiThread(() -> setLoadingState(running));
    }

}
