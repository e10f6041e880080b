/*
 * Builds a prize list for a game type with a fixed value: the common prizes for that type are each
 * set to that value and marked as fixed. The user picks prizes in the adapter, and OK passes them
 * with the cart's grand total to PrizePresenter. The presenter then calls back saveBet,
 * navigateToHome and resetScreen. The static aposta must be set before start, since onCreate reads
 * it at once.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.valorfixo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import app.adapters.PremioFixoAdapter;
import app.betting3.PrizeCalculator;
import app.drawer.BaseDrawerActivity;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.modalidade.JogoModalidadeActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import prize.PrizePresenter;
import prize.PrizeView;

import java.util.ArrayList;

/**
 * Prize choice for a game type with a fixed value and no fixed-prize list: the common prizes are
 * offered at the fixed value and the chosen ones go into the bet.
 */
public class JogoValorFixoActivity extends BaseDrawerActivity implements PrizeView {

    /**
     * Must be assigned before this activity starts.
     */
    public static Aposta aposta;
    private PrizePresenter presenter;
    private PremioFixoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jogo_premio_fixo);
        createNavigation();
        // The presenter is bound to the static aposta as it is when the screen opens.
        presenter = new PrizePresenter(this, aposta);

        // The common prizes are copied into a new list, so overwriting each prize's value below
        // only touches this copy of the list.
        ArrayList<PremioValor> premios = new ArrayList<>(PrizeCalculator.buildCommonPremios(aposta.getTipoJogo()));
        for (PremioValor premio : premios) {
            // Every prize gets the same amount, taken from the game type's numValorFixo.
            premio.setValor(aposta.getTipoJogo().getNumValorFixo());
            premio.setValorFixo(true);
        }

        RecyclerView premiosList = (RecyclerView) findViewById(R.id.jogo_premio_list);
        premiosList.setLayoutManager(new LinearLayoutManager(this));
        // No prizes start selected.
        adapter = new PremioFixoAdapter(this, premios, new ArrayList<>());
        premiosList.setAdapter(adapter);

        Button btnOk = (Button) findViewById(R.id.jogo_premio_btn_ok);
        // The grand total is read at click time, so it includes bets added since the screen
        // opened.
        btnOk.setOnClickListener(v -> presenter.calculatePrizes(adapter.getSelectedPremios(), jalveDorView.getGrandTotal()));

        setActionBarTitle(aposta.getTipoJogo().getVchNome());
        setPuleLabelsVisibility(View.VISIBLE);
        // Shows the cart's current pule number and total in the drawer header.
        setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
        setPuleValueOnUi(jalveDorView.getGrandTotal());
    }

    @Override
    public void saveBet(Aposta jogo) {
        // Adds the finished bet to the shared cart held by the base drawer activity.
        jalveDorView.addAposta(jogo);
    }

    @Override
    public void navigateToHome() {
        showToastMessage("Aposta adicionada ao carrinho");
    }

    @Override
    public void resetScreen() {
        Intent intent = new Intent(this, JogoModalidadeActivity.class);
        // CLEAR_TOP returns to an existing game-type screen, if one is on the stack, and drops the
        // screens above it, this one included.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
