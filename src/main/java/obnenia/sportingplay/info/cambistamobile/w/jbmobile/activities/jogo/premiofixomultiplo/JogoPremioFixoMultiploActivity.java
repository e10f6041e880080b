/*
 * Runs the multiple fixed-prize step of a bet. It lists the default prizes from a
 * LanreNiaCalculator and lets the user pick them through PremioMultiploAdapter, and on OK sends
 * the chosen prizes and jalveDorView's grand total to applyPrizes. The calculator reports back
 * through the BetFlowView callbacks: onBetValidated adds the bet to the cart, onBetSaved shows a
 * toast and onBetFlowEnded returns to the modality screen. The static aposta must be set before
 * launch, and onCreate resets its BitT. Both the prize list and the scroll position are saved and
 * restored across recreation.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.premiofixomultiplo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import app.adapters.PremioMultiploAdapter;
import app.cart.CartChangeListener;
import app.drawer.BaseDrawerActivity;
import app.prize.BetFlowView;
import app.prize.LanreNiaCalculator;
import app.prize.PrizeCalculator;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.modalidade.JogoModalidadeActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.jogo.PreviewJogoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.util.ArrayList;

public class JogoPremioFixoMultiploActivity extends BaseDrawerActivity implements BetFlowView {

    private TipoJogo tipoJogo;
    /**
     * Static, so it must be set before the activity starts; onCreate reads it immediately, and a
     * null fails there.
     */
    public static Aposta aposta;
    private PrizeCalculator presenter;
    private Button btnOk;
    private PremioMultiploAdapter adapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<PremioValor> premios;

    private String listStateKey = "list_state_key";
    private String listStateName = "list_state";
    private Parcelable listState;

    private void openPreview(View v) {
        startActivity(new Intent(this, PreviewJogoActivity.class));
    }

    /**
     * Calls the base behaviour first, then hides the cart when it is empty; otherwise it wires a
     * click to open the preview and makes cart changes refresh the total.
     */
    @Override
    public void updateCartVisibility() {
        super.updateCartVisibility();
        if(jalveDorView.getCartSize() == 0) {
            jalveDorView.setVisibility(View.GONE);
        } else {
            jalveDorView.setOnClickListener(v -> { openPreview(v); });

            jalveDorView.setOnCartChangedListener(new CartChangeListener() {
                @Override
                public void onItemRemoved() {
                    updateTotal();
                }

                @Override
                public void onCartCleared() {
                    updateTotal();
                }

                @Override
                public void onItemAdded() {
                    updateTotal();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jogo_premio_fixo_multiplo);
        tipoJogo = aposta.getTipoJogo();
        // Resets BitT to 0 on every creation, including recreation, before the calculator receives
        // the bet.
        aposta.setBitT(0l);

        createNavigation();
        // This activity is passed as the BetFlowView, so the calculator's results arrive through
        // the callbacks below.
        presenter = new LanreNiaCalculator(this, aposta);

        View v = this.getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        recyclerView = (RecyclerView) findViewById(R.id.jogo_premio_multiplo_list);
        btnOk = (Button) findViewById(R.id.jogo_premio_multiplo_btn_ok);

        premios = new ArrayList<PremioValor>();
        premios = presenter.getDefaultPrizes();

        // On recreation the list saved under listStateName replaces the defaults. This has to
        // happen before the adapter is built, because the adapter receives premios.
        if(savedInstanceState != null) {
            premios = (ArrayList<PremioValor>) savedInstanceState.getSerializable(listStateName);
        }

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PremioMultiploAdapter(premios, tipoJogo);
        recyclerView.setAdapter(adapter);

        // The scroll position saved under listStateKey is applied only after the adapter is
        // attached.
        if(savedInstanceState != null) {
            listState = savedInstanceState.getParcelable(listStateKey);
            layoutManager.onRestoreInstanceState(listState);
        }

        setActionBarTitle(tipoJogo.getVchNome());

        setPuleLabelsVisibility(View.VISIBLE);

        setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
        updateTotal();
        bindOkButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, such as after the preview, so the
        // cart view matches the cart's current size.
        updateCartVisibility();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Captures the scroll state and stores it beside the prize list; onCreate reads both back
        // with the same two keys.
        listState = layoutManager.onSaveInstanceState();
        outState.putParcelable(listStateKey, listState);
        outState.putSerializable(listStateName , premios);
    }

    @Override
    public void onBetFlowEnded() {
        Intent intent = new Intent(this, JogoModalidadeActivity.class);
        // With CLEAR_TOP, the activities above an existing JogoModalidadeActivity, this one
        // included, are finished instead of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void bindOkButton() {
        btnOk.setOnClickListener(v -> {
            placeBet(v);
        });
    }

    private void placeBet(View v) {
        // Passes the adapter's selected prizes and the current grand total; any resulting bet is
        // delivered later through onBetValidated.
        presenter.applyPrizes(adapter.getPremiosSelecionados(), jalveDorView.getGrandTotal());
    }

    @Override
    public void onBetValidated(Aposta jogo) {
        jalveDorView.addAposta(jogo);
    }

    public void updateTotal() {
        // Shows jalveDorView's grand total; it runs at creation and after each registered cart
        // change.
        setPuleValueOnUi(jalveDorView.getGrandTotal());
    }

    @Override
    public void onBetSaved() {
        // Only shows a confirmation toast; leaving the screen is left to onBetFlowEnded.
        showToastMessage("Aposta adicionada ao carrinho");
    }
}
