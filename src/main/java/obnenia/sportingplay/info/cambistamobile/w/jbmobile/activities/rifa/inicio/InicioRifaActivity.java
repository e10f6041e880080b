/*
 * Entry screen for raffle betting. It sets up a ConfigSyncPresenter for the game type passed as
 * "tipojogo" and shows the raffles in a grid, where a tap goes to presenter.selectBet. The BetView
 * methods show the results. showBets fills the grid or, when there are no raffles, offers a dialog
 * that goes home. openBetDetail opens a given screen with the chosen ApostaRifa.
 * showConfirmAtualizacao offers a configuration update that runs through a CallbackTask and then
 * opens the game type filter screen. The loader and message dialogs are posted to the UI thread.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.inicio;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.adapters.RifaApostaAdapter;
import app.drawer.BaseDrawerActivity;
import app.rennevex.BetPresenter;
import app.rennevex.BetView;
import app.rennevex.ConfigSyncPresenter;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.inicio.InicioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.filtroTipoJogoRifa.filtroTipoJogoRifaActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import java.util.List;

public class InicioRifaActivity extends BaseDrawerActivity implements BetView {

    private GridView gridView;
    private LinearLayout progressContainer;
    private ProgressBar progressBar;
    private BetPresenter presenter;
    private LinearLayout apostaLabel;

    /**
     * Used by the no-raffle dialog; it opens InicioActivity without finishing this screen.
     */
    private void goToHome(DialogInterface dialog, int which) {
        dialog.dismiss();
        startActivity(new Intent(this, InicioActivity.class));
    }

    private void onRifaSelected(RifaApostaAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        final ApostaRifa rifa = adapter.getItem(position);
        presenter.selectBet(rifa);
        // Refreshes every grid cell after the presenter has handled the tapped ApostaRifa.
        adapter.notifyDataSetChanged();
    }

    private void runUpdateTask(DialogInterface dialog, int which) {
        showLoader(true);
        // CallbackTask receives three callbacks: fetchData calls presenter.confirmUpdate,
        // reloadFlow opens filtroTipoJogoRifaActivity, and hideLoader clears the loader. Each
        // returns null, and CallbackTask decides when each one runs.
        new CallbackTask(this::fetchData, this::reloadFlow, this::hideLoader).execute();
    }

    private void setLoadingState(boolean show) {
        if (show) {
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // Blocks all touches while loading until the else branch restores them; unlike the
            // date screen, the grid itself stays visible.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            progressContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    private void showAlertDialog(String title, String message) {
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        // Not cancelable, so the dialog closes only through OK, whose DismissListener just
        // dismisses it.
        alertDialog.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DismissListener(this));
        alertDialog.create().show();
    }

    @Override
    public void openBetDetail(ApostaRifa rifa, Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("rifa", rifa);
        int preMatchGame = getIntent().getIntExtra("showPre", 0);
        intent.putExtra("showPre", preMatchGame);
        startActivity(intent);
    }

    @Override
    public void updateCartVisibility() {
        // Runs the base cart logic first, then forces jalveDorView hidden.
        super.updateCartVisibility();
        jalveDorView.setVisibility(View.GONE);
    }

    @Override
    public void showBets(List<ApostaRifa> bets) {
        // A null list is handled like an empty one.
        if (bets != null && bets.size() > 0) {
            final RifaApostaAdapter rifaApostaAdapter = new RifaApostaAdapter(this, bets);
            gridView.setAdapter(rifaApostaAdapter);
            gridView.setOnItemClickListener((parent, view, position, id) -> {
                onRifaSelected(rifaApostaAdapter, parent, view, position, id);
            });
        } else {
            final android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
            alertDialog.setTitle("Rifa");
            alertDialog.setMessage("Não há rifa disponível.");
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("Confirmar", this::goToHome);
            // Only the dialog is posted to the UI thread; the non-empty branch sets up the grid
            // directly.
            runOnUiThread(alertDialog::show);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rifa_inicio);
        gridView = (GridView) findViewById(R.id.gridview);
        apostaLabel = (LinearLayout) findViewById(R.id.apostarifainicio_label);
        progressContainer = (LinearLayout) findViewById(R.id.progressBarInicioRifa_container);
        progressBar = (ProgressBar) findViewById(R.id.progressBarInicioRifa);
        createNavigation();
        presenter = new ConfigSyncPresenter(this);
        // Stays -1 when the intent has no extras or no "tipojogo" key.
        long tipojogo = -1;
        if (getIntent().getExtras() != null) {
            tipojogo = getIntent().getExtras().getLong("tipojogo", -1);
        }
        int isPreMatchGame = getIntent().getIntExtra("showPre", 0);
        // onCreate runs before onResume empties the cart, so the cart's first item is still
        // readable here. If that item has getBitRepeticao() == 1, its numbers are sent again for
        // this game type and apostaLabel is shown; otherwise saveBet is called. refresh follows in
        // both cases.
        if (jalveDorView != null && jalveDorView.getCartItems().size() > 0 &&
                jalveDorView.getCartItems().get(0).getBitRepeticao() == 1) {
            presenter.sendBets(this, jalveDorView.getCartItems().get(0).getLstNumeros(),
                    tipojogo, isPreMatchGame);
            apostaLabel.setVisibility(View.VISIBLE);
        } else {
            presenter.saveBet(this, tipojogo, isPreMatchGame);
        }
        presenter.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh numero pule on resume
        if (jalveDorView.getCartSize() > 0) {
            jalveDorView.clearCart();
        }
        jalveDorView.setNumeroPule(presenter.getTimestamp());
        setPuleLabelsVisibility(View.VISIBLE);
        setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
        updateCartVisibility();
    }

    @Override
    public void showConfirmAtualizacao() {
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialog.setTitle("Atualização necessária");
        alertDialog.setMessage("Existem novas alterações de configuração. Deseja atualizar o aplicativo ?");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Confirmar", this::runUpdateTask);
        alertDialog.show();
    }

    private Object fetchData() {
        presenter.confirmUpdate();
        return null;
    }

    private Object reloadFlow() {
        reloadActivity();
        return null;
    }

    private Object hideLoader() {
        showLoader(false);
        return null;
    }

    private void reloadActivity() {
        // Does not finish this activity, so the filter screen opens on top of it.
        startActivity(new Intent(this, filtroTipoJogoRifaActivity.class));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation only finishes this screen; returning true marks the event as handled.
        this.finish();
        return true;
    }

    @Override
    public void showLoader(final boolean show) {
        // Posted to the UI thread, so background work can toggle the loader.
        runOnUiThread(() -> setLoadingState(show));
    }

    @Override
    public void showMessageDialog(final String title, final String message) {
        // Posted to the UI thread, so the dialog can be requested from any thread.
        runOnUiThread(() -> showAlertDialog(title, message));
    }

}
