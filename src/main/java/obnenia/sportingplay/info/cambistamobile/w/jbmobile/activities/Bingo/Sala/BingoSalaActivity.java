/*
 * Shows bingo rooms and their rounds, with a spinner of upcoming rounds and a scrolling list of
 * rooms, and opens a card for whichever round the user confirms. A BingoRoomsPresenter drives the
 * screen: it is refreshed on resume and paused on pause, and it pushes data, loading state and
 * errors back through the BingoRoomsView callbacks. Most of those callbacks hand their work to the
 * UI thread. One shared selection listener keeps the spinner and the list from both holding a
 * choice, and the confirm button reads both to pick what to open.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.Bingo.Sala;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.adapters.BingoRoundAdapter;
import app.adapters.BingoSalaAdapter;
import app.betting3.ListFunctions;
import app.bingo.BingoRoomsActions;
import app.bingo.BingoRoomsPresenter;
import app.bingo.BingoRoomsView;
import app.cart.CartView;
import app.drawer.BaseDrawerActivity;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.RodadaBingo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.SalaBingo;

import java.util.ArrayList;
import java.util.List;

public class BingoSalaActivity extends BaseDrawerActivity implements BingoRoomsView {
    private BingoRoomsActions presenter;
    private RecyclerView salaRecycler;
    private BingoRoundAdapter salaAdapter;
    private BingoSalaAdapter rodadaAdapter;
    private Button confirmButton;
    private Spinner salasSpinner;
    /**
     * Room/round pairs flattened from the upcoming rooms; the confirm handler indexes this list
     * with the spinner's selected item id. It stays null until showSalas gets a non-empty list.
     */
    private List<Pair<SalaBingo, RodadaBingo>> salaRodadaPairs;
    private AdapterView.OnItemSelectedListener spinnerListener;
    private LinearLayout progressContainer;
    private ProgressBar progressBar;
    private TextView proxSalasLabel;
    private TextView debugLoc;
    private TextView secaoText;
    private LinearLayout debugData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bingo_sala);

        this.createNavigation();
        this.setPuleLabelsVisibility(View.GONE);
        this.setTitle("Salas / Rodada");

        // The cart view is a static shared across drawer activities, so it is created only once
        // and hidden on this screen; onResume hides it again.
        if (BaseDrawerActivity.jalveDorView == null) {
            BaseDrawerActivity.jalveDorView = CartView.getInstance(this.getBaseContext());
        }
        BaseDrawerActivity.jalveDorView.setVisibility(View.GONE);

        this.salaRecycler = this.findViewById(R.id.sala_content);
        this.progressContainer = this.findViewById(R.id.progressBar_container);
        this.progressBar = this.findViewById(R.id.progressBar);
        this.confirmButton = this.findViewById(R.id.btnConfirmar);
        this.salasSpinner = this.findViewById(R.id.lstProxSalas);
        this.proxSalasLabel = this.findViewById(R.id.txtProxSalas);

        this.debugData = this.findViewById(R.id.debugData);
        this.debugLoc = this.findViewById(R.id.debugLoc);
        this.secaoText = this.findViewById(R.id.debugSecao);

        this.salaRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The list starts empty and is filled only by showRooms through addSalas.
        this.rodadaAdapter = new BingoSalaAdapter(new ArrayList<>());
        this.salaRecycler.setAdapter(this.rodadaAdapter);
        this.salasSpinner.setBackgroundResource(R.drawable.rounded_coners_sala_bingo);

        // Shared by the spinner and the room list: a call with a null parent resets the spinner
        this.spinnerListener = new AdapterView.OnItemSelectedListener() {
            // Set when the spinner is reset from code, so that the selection callback caused by
            // setSelection(0) is swallowed instead of clearing the list choice that caused the
            // reset.
            private boolean ignoreNextSelection = false;

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent == null) {
                    // The flag is set only when the position actually changes, because only then
                    // is a later callback expected; otherwise the next real user choice would be
                    // ignored.
                    if (BingoSalaActivity.this.salasSpinner.getSelectedItemPosition() != 0)
                        this.ignoreNextSelection = true;
                    BingoSalaActivity.this.salasSpinner.setSelection(0);
                    BingoSalaActivity.this.salasSpinner.setBackgroundResource(R.drawable.rounded_coners_sala_bingo);
                    return;
                }

                if (this.ignoreNextSelection) {
                    this.ignoreNextSelection = false;
                    return;
                }
                // Position 0 is the neutral entry; any other choice gets the highlighted
                // background. In both cases the list selection is cleared, so only the spinner
                // holds a choice.
                if (BingoSalaActivity.this.salasSpinner.getSelectedItemPosition() != 0)
                    BingoSalaActivity.this.salasSpinner.setBackgroundResource(R.drawable.rounded_coners_sala_bingo_selected);
                BingoSalaActivity.this.rodadaAdapter.setSelectedPosition(-1);
            }
        };

        this.salasSpinner.setOnItemSelectedListener(this.spinnerListener);
        this.rodadaAdapter.setOnItemSelectedListener(this.spinnerListener);

        this.confirmButton.setOnClickListener(view -> {
            Pair<SalaBingo, RodadaBingo> sel = BingoSalaActivity.this.rodadaAdapter.getSelectedSalaRodada();
            // AdapterView.INVALID_ROW_ID is negative, so the check skips the lookup when the
            // spinner has no selection.
            long selPos = BingoSalaActivity.this.salasSpinner.getSelectedItemId();
            if (selPos >= 0 && Long.MAX_VALUE != selPos) {
                Pair<SalaBingo, RodadaBingo> selProxRodada = BingoSalaActivity.this.salaRodadaPairs.get((int) selPos);
                BingoSalaActivity.this.presenter.openCard(selProxRodada);
            }
            // When both a spinner item and a list item are selected, openCard runs twice, with the
            // spinner pair first.
            if (sel != null)
                BingoSalaActivity.this.presenter.openCard(sel);
        });

        // The presenter is built after every view and listener is ready, because onResume, which
        // follows onCreate, calls refresh on it at once.
        this.presenter = new BingoRoomsPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.refresh();

        if (BaseDrawerActivity.jalveDorView != null)
            BaseDrawerActivity.jalveDorView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.presenter.pause();
    }

    @Override
    public void showProgrammedRooms(List<SalaBingo> salaBingos) {
        // Presenter callbacks may arrive off the main thread, so view updates are posted with
        // runOnUiThread.
        this.runOnUiThread(() -> BingoSalaActivity.this.showSalas(salaBingos));
    }

    private void showSalas(List<SalaBingo> salaBingos) {
        // An empty list hides the label and the spinner but keeps the earlier pairs and adapter.
        if (salaBingos.size() == 0) {
            this.proxSalasLabel.setVisibility(View.GONE);
            this.salasSpinner.setVisibility(View.GONE);
        } else {
            // Rooms A with rounds r1 and r2, and B with r3, become (A,r1), (A,r2), (B,r3);
            // mapIndexed then numbers them 0, 1 and 2 for the spinner items.
            List<Pair<SalaBingo, RodadaBingo>> pairs = ListFunctions.flatMap(salaBingos, s -> ListFunctions.map(s.rodadas, r -> new Pair<>(s, r)));
            this.salaRodadaPairs = pairs;
            this.proxSalasLabel.setVisibility(View.VISIBLE);
            this.salasSpinner.setVisibility(View.VISIBLE);
            List<BingoRoundAdapter.RoundItem> items = ListFunctions.mapIndexed(pairs, (pair, index) -> new BingoRoundAdapter.RoundItem(index, pair.first, pair.second));
            this.salaAdapter = new BingoRoundAdapter(items);
            this.salasSpinner.setAdapter(this.salaAdapter);
        }
    }

    @Override
    public void showRooms(List<SalaBingo> salaBingos) {
        this.runOnUiThread(() -> BingoSalaActivity.this.showRodadas(salaBingos));
    }

    private void showRodadas(List<SalaBingo> salaBingos) {
        // addSalas appends to what the list already holds; clear() empties it through clearSalas.
        this.rodadaAdapter.addSalas(salaBingos);
    }

    @Override
    public void showError(Exception error) {
        this.runOnUiThread(() -> BingoSalaActivity.this.showErrorDialog(error));
    }

    private void showErrorDialog(Exception error) {
        // The dialog can't be cancelled, so the only way out is OK, which closes the activity.
        new AlertDialog.Builder(this)
                .setMessage(String.format("Erro:\n%s", error.getMessage()))
                .setPositiveButton("OK", (dialog, which) -> BingoSalaActivity.this.onErrorOk(dialog, which))
                .setCancelable(false)
                .create().show();
    }

    private void onErrorOk(DialogInterface dialog, int which) {
        this.finish();
    }

    @Override
    public void clear() {
        this.rodadaAdapter.clearSalas();
    }

    @Override
    public void showLoader(boolean loading) {
        this.runOnUiThread(() -> BingoSalaActivity.this.setLoading(loading));
    }

    private void setLoading(boolean loading) {
        // The bar and its container are toggled together so that no empty container is left on
        // screen.
        this.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        this.progressContainer.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLocation(String loc, String secao) {
        // Fills the debug labels directly on the calling thread, unlike the other view callbacks.
        this.debugLoc.setText("Localidade: " + loc);
        this.secaoText.setText("Secao: " + secao);
    }
}
