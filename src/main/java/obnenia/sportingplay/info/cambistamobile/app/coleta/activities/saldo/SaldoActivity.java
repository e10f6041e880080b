/*
 * Shows a balance list for one event type, keeps the footer totals matched to a radio-button
 * filter, and prints a receipt of the filtered data. onCreate binds the views and creates the
 * presenter. Every onResume asks the presenter to load balances for the intent's "tnyTipoGuia"
 * extra. Results arrive through the BalanceView callbacks: showBalances, the three total setters
 * and showLoader. The filter code ("H", "D" or "T") taken from the checked radio button goes both
 * to the adapter's filter and to the presenter, so list and totals follow the same selection.
 */
package obnenia.sportingplay.info.cambistamobile.app.coleta.activities.saldo;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.balance.BalancePresenter;
import app.balance.BalancePresenterImpl;
import app.balance.BalanceView;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.Saldo;
import app.coleta.ui.SaldoAdapter;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import menu.BaseNavigationActivity;

import java.util.List;

public class SaldoActivity extends BaseNavigationActivity implements BalanceView {
    /**
     * Created on the first showBalances and reused by later reloads.
     */
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Null until showBalances runs, and rebuilt on every reload, which is why the filter and print
     * paths check it before use.
     */
    private SaldoAdapter adapter;
    private TextView qtdPontosView;
    private TextView totalSaldoView;
    private TextView totalAcertadoView;
    private TextView totalFaltaView;
    private RadioGroup filterGroup;
    private LinearLayout progressContainer;
    private ProgressBar progressBar;
    private Button printButton;

    private BalancePresenter presenter;

    /**
     * Maps the newly checked button to a code: filtro_haver gives "H", filtro_deve gives "D", and
     * any other id, including -1 when the group is cleared, gives "T".
     */
    private void onFilterChanged(RadioGroup group, int checkedId) {
        String tipoSaldo;
        switch (checkedId) {
            case R.id.filtro_haver:
                tipoSaldo = "H";
                break;
            case R.id.filtro_deve:
                tipoSaldo = "D";
                break;
            default:
                tipoSaldo = "T";
                break;
        }
        // A change before the first load only moves the radio selection; showBalances applies it
        // later through applyFilter.
        if (adapter == null)
            return;
        adapter.getFilter().filter(tipoSaldo);
        // The presenter recomputes the footer totals with the same code that was passed to the
        // filter.
        presenter.updateTotals(adapter.getSaldos(), tipoSaldo);
    }

    /**
     * Reads the radio group's current selection instead of a listener argument, so a freshly built
     * adapter picks up whatever the user already chose.
     */
    private void applyFilter() {
        if (adapter != null) {
            String tipoSaldo;
            switch (filterGroup.getCheckedRadioButtonId()) {
                case R.id.filtro_haver:
                    tipoSaldo = "H";
                    break;
                case R.id.filtro_deve:
                    tipoSaldo = "D";
                    break;
                default:
                    tipoSaldo = "T";
                    break;
            }
            adapter.getFilter().filter(tipoSaldo);
            presenter.updateTotals(adapter.getSaldos(), tipoSaldo);
        }
    }

    @Override
    public void showBalances(List<Saldo> saldoList) {
        if (layoutManager == null)
            layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The same extra that onResume loads with; 0 when the intent does not carry it.
        int tipoEventoId = getIntent().getIntExtra("tnyTipoGuia", 0);
        adapter = new SaldoAdapter(this, saldoList, tipoEventoId);
        recyclerView.setAdapter(adapter);
        // Must run after setAdapter so that the new adapter gets the current filter and the totals
        // are refreshed from its data.
        applyFilter();
        showLoader(false);
    }

    /**
     * Printing uses the same code as the on-screen filter; for example, with filtro_deve checked
     * the presenter receives "D".
     */
    private void printSaldo() {
        String tipoSaldo;
        switch (filterGroup.getCheckedRadioButtonId()) {
            case R.id.filtro_haver:
                tipoSaldo = "H";
                break;
            case R.id.filtro_deve:
                tipoSaldo = "D";
                break;
            default:
                tipoSaldo = "T";
                break;
        }
        if (adapter == null)
            return;
        presenter.printReceipt(adapter.getSaldos(), tipoSaldo);
    }

    private void setLoading(boolean loading) {
        if (loading) {
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE blocks every touch on the window while loading, so each call with
            // true needs a later call with false to restore input.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            progressContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Chamado quando a Activity é criada
     *
     * @param savedInstanceState Snapshot do estado da Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is reported in an error dialog titled "Erro" with the
        // exception's message.
        try {
            super.onCreate(savedInstanceState);
            // Must come before the findViewById calls below, which look up ids in this layout.
            setContentView(R.layout.coleta_activity_saldo);

            // apresentador desta visão
            presenter = new BalancePresenterImpl(this);

            // configura a navegação
            createNavigation();
            enableBackButton(true);

            // nomeia a página
            setToolbarTitle("Saldo");

            // atualiza o status de conexão
            updateConnectionStatusView();

            // recupera o recyclerView
            recyclerView = findViewById(R.id.coleta_saldo_list);

            // inicializa variáveis com componentes da tela
            qtdPontosView = findViewById(R.id.coleta_saldo_footer_qtd_pontos);
            totalAcertadoView = findViewById(R.id.coleta_saldo_footer_total_acertado);
            totalSaldoView = findViewById(R.id.coleta_saldo_footer_total_saldo);
            totalFaltaView = findViewById(R.id.coleta_saldo_footer_total_falta);
            filterGroup = findViewById(R.id.coleta_filtro);
            progressContainer = findViewById(R.id.progressBar_container);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            printButton = findViewById(R.id.btn_coleta_saldo_print);

            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

            // The listener is set after filterGroup is bound; it fires only on later selection
            // changes.
            filterGroup.setOnCheckedChangeListener((group, checkedId) -> onFilterChanged(group, checkedId));
            printButton.setOnClickListener(v -> onPrintClick(v));
        } catch (Exception ex) {
            showMessageDialog("Erro", ex.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume, and not only on creation, refreshes the list whenever the
        // screen returns to the foreground.
        int tipoEventoId = getIntent().getIntExtra("tnyTipoGuia", 0);
        presenter.loadBalance(tipoEventoId);
    }

    private void onPrintClick(View v) {
        printSaldo();
    }

    /**
     * Oculta o indicador de status de conexão
     */
    @Override
    public void updateConnectionStatusView() {
        // cartView is a static shared by the base class. This screen hides it instead
        // of updating it.
        BaseNavigationActivity.cartView.setVisibility(View.GONE);
    }

    @Override
    public void setAdjustedTotal(String formattedTotal) {
        totalAcertadoView.setText(formattedTotal);
    }

    @Override
    public void setGuiaTotal(String formattedTotal) {
        totalSaldoView.setText(formattedTotal);
    }

    /**
     * The grand total is written to the "falta" footer view.
     */
    @Override
    public void setGrandTotal(String formattedTotal) {
        totalFaltaView.setText(formattedTotal);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // simula o onBackPressed()
        onBackPressed();
        // Returning true reports that up-navigation was handled by the back action above.
        return true;
    }

    @Override
    public void showLoader(boolean isLoading) {
        // View changes must run on the main thread, so runOnUiThread lets this be called from any
        // thread.
        runOnUiThread(() -> setLoading(isLoading));
    }
}
