/*
 * Opens the raffle flow by asking a ConfigSyncPresenter for raffles and showing them in a grid.
 * onCreate picks the request: if the first cart item is a repeated bet, its numbers go to
 * shareRaffle and a label is shown; otherwise openRaffle runs with the betting type and showPre
 * from the intent. Then presenter.onStart runs. The presenter reports back through RaffleView
 * methods. Those are showRaffles for the grid or a no-raffle dialog, showLoader,
 * showMessageDialog, showConfirmAtualizacao, and openActivity, which moves on and closes this
 * screen. Confirming an update clears the presenter's data on an AsyncTask and restarts this
 * activity with the same extras.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.inicio;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.adapters.RifaApostaAdapter;
import app.cart.CartView;
import app.drawer.BaseDrawerActivity;
import app.sync.ConfigSyncPresenter;
import app.sync.RaffleContract;
import app.sync.RaffleView;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.inicio.InicioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import java.util.List;

public class InicioShowPremiosActivity extends BaseDrawerActivity implements RaffleView {

    private GridView rifaGrid;
    private RaffleContract presenter;
    private LinearLayout labelContainer;
    private LinearLayout loaderContainer;
    private ProgressBar loader;

    /**
     * Unlike the date screen, this finishes itself, so back from the next screen does not land
     * here.
     */
    @Override
    public void openActivity(ApostaRifa rifa, Class<?> activity) {
        Intent intent = new Intent(this, activity);
        intent.putExtra("rifa", rifa);
        intent.putExtra("showPre", getIntent().getIntExtra("showPre", 0));
        startActivity(intent);
        finish();
    }

    @Override
    public void updateCartVisibility() {
        super.updateCartVisibility();
        jalveDorView.setVisibility(View.GONE);
    }

    @Override
    public void showRaffles(List<ApostaRifa> raffles) {
        // A null or empty list shows a dialog that cannot be cancelled, so the only way out is the
        // button back to InicioActivity.
        if (raffles != null && raffles.size() > 0) {
            // Adapter and click handler are installed on the UI thread, because the presenter may
            // deliver raffles from another thread. The handler captures this adapter to look up
            // clicked items.
            runOnUiThread(() -> {
                final RifaApostaAdapter stringAdapter = new RifaApostaAdapter(this, raffles);
                rifaGrid.setAdapter(stringAdapter);
                rifaGrid.setOnItemClickListener(
                        (parent, convertView, position, id) -> onRifaItemClick(stringAdapter, parent, convertView, position, id));
            });
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Rifa");
            builder.setMessage("Não há rifa disponível.");
            builder.setCancelable(false);
            builder.setPositiveButton("Confirmar", this::goBackToInicio);
            runOnUiThread(builder::show);
        }
    }

    /**
     * Starts InicioActivity without finishing this activity.
     */
    private void goBackToInicio(DialogInterface dialog, int which) {
        dialog.dismiss();
        startActivity(new Intent(this, InicioActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_rifa_inicio);
        rifaGrid = (GridView) findViewById(R.id.gridview);
        labelContainer = (LinearLayout) findViewById(R.id.apostarifainicio_label);
        loaderContainer = (LinearLayout) findViewById(R.id.progressBarInicioRifa_container);
        loader = (ProgressBar) findViewById(R.id.progressBarInicioRifa);
        createNavigation();
        // Falls back to -1 both when the intent has no extras and when it lacks "tipojogo".
        long bettingTypeId = getIntent().getExtras() != null ? getIntent().getExtras().getLong("tipojogo", -1) : -1;
        int showPre = getIntent().getIntExtra("showPre", 0);
        presenter = new ConfigSyncPresenter(this);
        CartView cartView = jalveDorView;
        // A repeated bet in the cart restricts the raffles to its numbers
        if (cartView != null && cartView.getCartItems().size() > 0 &&
                jalveDorView.getCartItems().get(0).getBitRepeticao() == 1) {
            // Only the first cart item's numbers are passed, and the label container becomes
            // visible only on this path.
            presenter.shareRaffle(this, cartView.getCartItems().get(0).getLstNumeros(), bettingTypeId, showPre);
            labelContainer.setVisibility(View.VISIBLE);
        } else {
            presenter.openRaffle(this, bettingTypeId, showPre);
        }
        // Called after shareRaffle or openRaffle has set the request mode.
        presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreate, so the repeated-bet check above still sees the cart before
        // it is emptied here.
        if (jalveDorView.getCartSize() > 0) {
            jalveDorView.clearCart();
        }
        // The pule number shown is whatever the presenter reports as its last update.
        jalveDorView.setNumeroPule(presenter.getLastUpdate());
        setPuleLabelsVisibility(View.VISIBLE);
        setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
        updateCartVisibility();
    }

    /**
     * Shows the dialog directly, without runOnUiThread, so it must be called on the UI thread.
     */
    @Override
    public void showConfirmAtualizacao() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Atualização necessária");
        builder.setMessage("Existem novas alterações de configuração. Deseja atualizar o aplicativo ?");
        builder.setCancelable(false);
        builder.setPositiveButton("Confirmar", this::confirmUpdate);
        builder.setNegativeButton("Cancelar", InicioShowPremiosActivity::dismissDialog);
        builder.show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The loader blocks touches while UpdateTask clears the presenter's data off the main thread.
     */
    private void confirmUpdate(DialogInterface dialog, int which) {
        showLoader(true);
        new UpdateTask().execute();
    }

    /**
     * doInBackground runs clearAll off the main thread. onPostExecute then reloads on the main
     * thread, and onCancelled only hides the loader.
     */
    public class UpdateTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... response) {
            presenter.clearAll();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            reloadActivity();
        }

        @Override
        protected void onCancelled() {
            showLoader(false);
        }
    }

    /**
     * Copies every extra of the current intent, including "tipojogo" and "showPre", into a fresh
     * instance, then finishes this one. onCreate therefore repeats the raffle request with clean
     * data.
     */
    private void reloadActivity() {
        Intent intent = new Intent(this, InicioShowPremiosActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }

    /**
     * Back behaves like up: the activity just finishes.
     */
    @Override
    public void onBackPressed() {
        onSupportNavigateUp();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void showLoader(boolean visible) {
        runOnUiThread(() -> setLoaderVisible(visible));
    }

    /**
     * Unlike the other screens, this leaves the grid visible and keeps no loading flag; only the
     * spinner and the touch block change.
     */
    private void setLoaderVisible(boolean visible) {
        if(visible) {
            loaderContainer.setVisibility(View.VISIBLE);
            loader.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            loaderContainer.setVisibility(View.GONE);
            loader.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void showMessageDialog(String title, String message) {
        // Posts to the UI thread so the presenter can report messages from any thread.
        runOnUiThread(() -> showMessage(title, message));
    }

    private void showMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DismissListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Looks up the raffle by grid position and passes it to presenter.deleteRaffle. Then it tells
     * the adapter its data changed so the grid redraws.
     */
    private void onRifaItemClick(RifaApostaAdapter stringAdapter, AdapterView parent, View convertView, int position, long id) {
        ApostaRifa rifaClicked = stringAdapter.getItem(position);
        presenter.deleteRaffle(rifaClicked);
        stringAdapter.notifyDataSetChanged();
    }
}
