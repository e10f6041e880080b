/*
 * Shows a grid of game types under the title "Modalidade" and opens the betting flow for the one
 * tapped. onCreate builds a RaffleResolver from the "showPre" and "acao" extras. showGameChoices
 * fills the grid with TipoJogo/Boolean pairs. In selectGame, the Boolean decides whether
 * InicioShowPremiosActivity or InicioRifaActivity opens. jalveDorView and the pule labels stay
 * hidden here, and dismiss, back and getBets finish the screen or expose jalveDorView's cart items
 * through the BetSelectionView interface.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.filtroTipoJogoRifa;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.adapters.GameTypeAdapter;
import app.drawer.BaseDrawerActivity;
import app.raffle3.BetSelectionView;
import rifafiltro.RafflePresenter;
import app.raffle3.RaffleResolver;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.inicio.InicioRifaActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.inicio.InicioShowPremiosActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.util.List;

public class filtroTipoJogoRifaActivity extends BaseDrawerActivity implements BetSelectionView {

    private RafflePresenter presenter;
    private GridView gridView;

    private void onPairItemClick(GameTypeAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        // Each adapter item pairs a TipoJogo with its pre-match flag, and both halves are cast
        // from the raw Pair.
        Pair item = adapter.getItem(position);
        selectGame((TipoJogo) item.first, (Boolean) item.second);
    }

    @Override
    public void selectGame(TipoJogo tipojogo, boolean preMatch) {
        Intent intent;
        if (preMatch) {
            intent = new Intent(this, InicioShowPremiosActivity.class);
        } else {
            intent = new Intent(this, InicioRifaActivity.class);
        }
        // Only the value from getSntTipoJogo is passed, not the TipoJogo object;
        // InicioRifaActivity reads it with getLong, defaulting to -1.
        intent.putExtra("tipojogo", tipojogo.getSntTipoJogo());
        int showPre = getIntent().getIntExtra("showPre", 0);
        intent.putExtra("showPre", showPre);
        startActivity(intent);
    }

    @Override
    public void showGameChoices(List<Pair<TipoJogo, Boolean>> tipojogos) {
        final GameTypeAdapter gameTypeAdapter = new GameTypeAdapter(this, tipojogos);
        gridView.setAdapter(gameTypeAdapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            onPairItemClick(gameTypeAdapter, parent, view, position, id);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtro_tipojogo_rifa);
        gridView = (GridView) findViewById(R.id.gridview);
        createNavigation();
        // Hide Cart and PuleNumber.
        jalveDorView.setVisibility(View.INVISIBLE);
        setPuleLabelsVisibility(View.INVISIBLE);
        setActionBarTitle("Modalidade");
        final int isPreMatch = getIntent().getIntExtra("showPre", 0);
        // Only the presence of an "acao" extra matters, not its value.
        final boolean hasAcao = getIntent().getStringExtra("acao") != null;
        presenter = new RaffleResolver(this, isPreMatch, hasAcao);
    }

    @Override
    public void onResume() {
        // Any exception on the resume path, including one from super.onResume, is shown in an
        // "Erro" dialog instead of propagating.
        try {
            super.onResume();
            if (jalveDorView != null) {
                jalveDorView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            showMessageDialog("Erro", e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super, so back closes this screen directly.
        this.finish();
    }

    @Override
    public List<Aposta> getBets() {
        return jalveDorView.getCartItems();
    }

}
