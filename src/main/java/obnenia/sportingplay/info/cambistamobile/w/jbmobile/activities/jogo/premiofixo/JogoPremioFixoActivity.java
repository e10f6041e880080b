/*
 * Shows the prizes that the presenter offers as a selectable list, and on OK sends the chosen
 * prizes and jalveDorView's grand total to the presenter's calculatePrizes. The presenter answers
 * through the PrizeView callbacks: saveBet puts the bet in the cart, navigateToHome shows a toast
 * and resetScreen returns to the modality screen. The static aposta must be set before the
 * activity starts, because onCreate reads it right away. The selected prizes survive recreation
 * through the saved Bundle.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.premiofixo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import app.adapters.PremioFixoAdapter;
import app.cart.CartChangeListener;
import app.drawer.BaseDrawerActivity;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.modalidade.JogoModalidadeActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.jogo.PreviewJogoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import prize.PrizeCalculator;
import prize.PrizePresenter;
import prize.PrizeView;

import java.util.ArrayList;

public class JogoPremioFixoActivity extends BaseDrawerActivity implements PrizeView {



    /**
     * Static, so the caller sets it before starting this activity; onCreate dereferences it for
     * the presenter and the title, so a null here fails at startup.
     */
    public static Aposta aposta;
    private PrizeCalculator presenter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView premiosList;
    private Button btnOk;
    private PremioFixoAdapter adapter;
    private ArrayList<PremioValor> premios;

    private String listStateKey = "list_state_key";
    private String listStateName = "list_state";
    private Parcelable listState;

    private void openPreview(View v) {
        startActivity(new Intent(this, PreviewJogoActivity.class));
    }

    @Override
    public void updateCartVisibility() {
        // An empty cart hides the view; otherwise a click opens the preview and each add, remove
        // or clear refreshes the total shown.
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

        setContentView(R.layout.activity_jogo_premio_fixo);

        createNavigation();

        // Created before the list because getAvailablePrizes comes from it; this activity is
        // passed as the PrizeView that receives the results.
        presenter = new PrizePresenter(this, aposta);

        // Hides the soft keyboard when a view still holds focus.
        View v = this.getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        premiosList = (RecyclerView) findViewById(R.id.jogo_premio_list);
        btnOk = (Button) findViewById(R.id.jogo_premio_btn_ok);

        premios = presenter.getAvailablePrizes();

        layoutManager = new LinearLayoutManager(this);
        premiosList.setLayoutManager(layoutManager);

        ArrayList<PremioValor> selectedPremios;
        // On recreation the selection is read back from the "selected_premio" key that
        // onSaveInstanceState writes; on first launch it starts empty.
        if(savedInstanceState != null) {
            listState = savedInstanceState.getParcelable(listStateKey);
            selectedPremios = (ArrayList<PremioValor>) savedInstanceState.getSerializable("selected_premio");
            layoutManager.onRestoreInstanceState(listState);
        } else {
            selectedPremios = new ArrayList<PremioValor>();
        }

        // The adapter gets the full prize list and, separately, the selection to mark and update.
        adapter = new PremioFixoAdapter(
                this,
                premios, selectedPremios);

        premiosList.setAdapter(adapter);

        setActionBarTitle(aposta.getTipoJogo().getVchNome());
        setPuleLabelsVisibility(View.VISIBLE);

        setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
        updateTotal();
        bindOkButton();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Runs after onCreate has built the adapter, so the current selection can be stored here
        // for onCreate to restore.
        savedInstanceState.putSerializable("selected_premio", adapter.getSelectedPremios());
    }


    @Override
    public void resetScreen() {
        Intent intent = new Intent(this, JogoModalidadeActivity.class);
        // With CLEAR_TOP, if JogoModalidadeActivity is already in the back stack, the activities
        // above it, this one included, are finished instead of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void bindOkButton() {
        btnOk.setOnClickListener(v -> {
            placeBet(v);
        });
    }

    private void placeBet(View v) {
        // Uses the selection and the grand total as they are at the moment of the click; the
        // outcome comes back through the PrizeView callbacks, not as a return value.
        presenter.calculatePrizes(
            adapter.getSelectedPremios(),
            jalveDorView.getGrandTotal()
        );
    }

    @Override
    public void saveBet(Aposta jogo) {
        // Called by the presenter with the built bet, which is then added to the cart through
        // jalveDorView.
        jalveDorView.addAposta(jogo);
    }

    public void updateTotal() {
        // Runs at creation and again after every cart change that is registered in
        // updateCartVisibility.
        setPuleValueOnUi(jalveDorView.getGrandTotal());
    }

    @Override
    public void navigateToHome() {
        // Despite the name, this only shows a toast and starts no navigation.
        showToastMessage("Aposta adicionada ao carrinho");
    }
}
