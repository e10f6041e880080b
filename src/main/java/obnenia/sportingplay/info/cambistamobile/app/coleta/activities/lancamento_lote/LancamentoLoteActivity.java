/*
 * Shows a batch-entry screen for collection entries with filter, keypad entry and running footer
 * totals. The presenter is created in onCreate, gets carregarSaldo on every onResume, and receives
 * the RecyclerView when Salvar is pressed. showLancamentos builds a fresh adapter, re-applies the
 * checked filter and recomputes the totals; the adapter also gets a Callable that runs
 * updateTotals. Keys arriving through keyListener are written into the focused EditText, and "OK"
 * moves focus row by row until it clicks Salvar after the last row. showLoader can be called from
 * any thread and blocks touches while active.
 */
package obnenia.sportingplay.info.cambistamobile.app.coleta.activities.lancamento_lote;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.coleta.ColetaPresenter;
import app.coleta.ColetaPresenterImpl;
import app.coleta.ColetaView;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.LancamentoColeta;
import app.coleta.ui.LancamentoLoteAdapter;

import obnenia.sportingplay.info.cambistamobile.mago.R;

import keyboard.KeyPressedListener;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.Callable;

public class LancamentoLoteActivity extends menu.BaseNavigationActivity implements ColetaView  {

    private RadioGroup filtroGroup;
    private RecyclerView lancamentoList;
    private TextView qtdPontos;
    private TextView saldoPontos;
    private TextView acertadoPontos;
    private LinearLayout footer;
    private TextView footerColeta;
    private TextView footerPagamento;
    private Button salvarButton;
    private ProgressBar progressBar;
    private LinearLayout progressBarContainer;

    /**
     * Locale currency format with the positive prefix (the currency symbol) removed and negatives
     * shown with a bare leading minus, so -12.5 prints as "-12.50" (separators follow the locale).
     */
    private DecimalFormat formatCurrency;

    /**
     * Created in onCreate but only attached to the list in showLancamentos.
     */
    private LinearLayoutManager layoutManager;

    private ColetaPresenter presenter;

    private LancamentoLoteAdapter adapter;

    @Override
    public void showLoader(boolean active) {
        // Posted to the UI thread because view visibility and window flags must change there.
        runOnUiThread(() -> setLoading(active));
    }

    /**
     * While loading is true the whole window ignores touches, so every true must be followed by a
     * false or the screen stays frozen.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            progressBarContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // Block UI interactions
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            );
        } else {
            progressBarContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // Unblock UI
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup ends in a dialog rather than a crash; views after the failing
        // step stay unassigned.
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.coleta_activity_lancamento_lote);
            createNavigation();
            enableBackButton(true);

            presenter = new ColetaPresenterImpl(this);

            formatCurrency = (DecimalFormat) DecimalFormat.getCurrencyInstance();
            formatCurrency.setPositivePrefix("");
            formatCurrency.setNegativePrefix("-");
            formatCurrency.setNegativeSuffix("");

            filtroGroup = findViewById(R.id.coleta_filtro);
            lancamentoList = findViewById(R.id.coleta_lancamento_lote_list);
            qtdPontos = findViewById(R.id.coleta_saldo_footer_qtd_pontos);
            saldoPontos = findViewById(R.id.coleta_saldo_footer_total_saldo);
            acertadoPontos = findViewById(R.id.coleta_saldo_footer_total_acertado);
            footer = findViewById(R.id.coleta_lancamento_lote_footer);
            footerColeta = findViewById(R.id.coleta_lancamento_lote_footer_coleta);
            footerPagamento = findViewById(R.id.coleta_lancamento_lote_footer_pagamento);
            salvarButton = findViewById(R.id.coleta_lancamento_lote_salvar);
            salvarButton.setOnClickListener(onSaveClick);
            progressBarContainer = findViewById(R.id.progressBar_container);
            progressBar = findViewById(R.id.progressBar);


            setToolbarTitle("Lançamento em lote");
            updateConnectionStatusView();

            // Keeps the system soft keyboard hidden when the window gains focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            layoutManager = new LinearLayoutManager(this);

            DividerItemDecoration divider = new DividerItemDecoration(lancamentoList.getContext(), DividerItemDecoration.VERTICAL);
            lancamentoList.addItemDecoration(divider);

            lancamentoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Hide keyboard when the scroll state changes and no field is being edited
                    View view = LancamentoLoteActivity.this.getCurrentFocus();

                    if(view == null || !(view instanceof EditText)) {
                        hideKeyboard();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

            // onFilterChanged does nothing until showLancamentos has created the adapter.
            filtroGroup.setOnCheckedChangeListener(this::onFilterChanged);
        }
        catch(Exception ex) {
            showMessageDialog("Erro", ex.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.carregarSaldo();
    }

    private void onSaveClick(View view) {
        presenter.enviarLancamentos(lancamentoList);
    }

    /**
     * Instance field initializers run at construction, so this listener already exists when
     * onCreate registers it.
     */
    private View.OnClickListener onSaveClick = this::onSaveClick;

    /**
     * Maps the checked radio id to a filter code: filtro_deve to "D", filtro_haver to "H", any
     * other id (including a cleared group) to "T". Totals are recomputed after filtering.
     */
    private void onFilterChanged(RadioGroup radioGroup, int radioId) {
        String filtro = "";

        switch(radioId) {
            case R.id.filtro_deve:
                filtro = "D";
                break;
            case R.id.filtro_haver:
                filtro = "H";
                break;
            default:
                filtro = "T";
        }

        if(adapter == null) {
            return;
        }

        adapter.getFilter().filter(filtro);
        updateTotals();
    }

    /**
     * Key input handler; each key is routed through handleKeyPress.
     */
    KeyPressedListener keyListener = this::handleKeyPress;

    /**
     * "-1" deletes the last character, "OK" advances, anything else is appended. If nothing
     * editable has focus, row 0's valorAcertado field takes focus first; if that row is not laid
     * out the key is dropped.
     */
    private void handleKeyPress(CharSequence key) {
        View currentFocus = getWindow().getCurrentFocus();

        if(currentFocus == null || !(currentFocus instanceof EditText)) {
            LancamentoLoteAdapter.LoteViewHolder holder = (LancamentoLoteAdapter.LoteViewHolder)lancamentoList.findViewHolderForLayoutPosition(0);

            if(holder == null) {
                return;
            }

            holder.valorAcertado.requestFocus();

            currentFocus = holder.valorAcertado;
        }

        if(currentFocus instanceof EditText) {
            EditText edit = (EditText)currentFocus;
            String texto = edit.getText().toString();

            if(key.equals("-1")) {
                if(texto.length() > 0) {
                    texto = texto.substring(0, texto.length() - 1);
                    edit.setText(texto);
                }
            }
            else if(key.equals("OK")) {
                // The field's tag is read as its row's adapter position; unboxing to int fails if
                // no tag is set.
                int tag = (int)edit.getTag();

                LancamentoLoteAdapter adapter = (LancamentoLoteAdapter)lancamentoList.getAdapter();

                // With 3 rows: tag 1 gives 2 > 1, so row 2 gets focus; tag 2 gives 2 > 2 false and
                // 2 == 2, so Salvar is clicked. If row tag+1 is off screen its holder is null and
                // focus stays put.
                if(adapter.getItemCount() - 1 > tag) {
                    LancamentoLoteAdapter.LoteViewHolder holder = (LancamentoLoteAdapter.LoteViewHolder)lancamentoList.findViewHolderForAdapterPosition(tag + 1);
                    if(holder != null) {
                        holder.valorAcertado.requestFocus();
                    }
                }
                else {
                    if(adapter.getItemCount() - 1 == tag) {
                        salvarButton.performClick();
                    }
                }
            }
            else {
                texto += key;
                edit.setText(texto);
            }

            // Keeps the cursor at the end after each change.
            edit.setSelection(edit.getText().length());
        }
    }

    /**
     * Re-applies the currently checked filter to a newly created adapter, using the same code
     * mapping as onFilterChanged. It does not update totals; showLancamentos does that next.
     */
    private void applyFilter() {

        if(adapter != null) {
            String filtro = "";

            switch(filtroGroup.getCheckedRadioButtonId()) {
                case R.id.filtro_deve:
                    filtro = "D";
                    break;
                case R.id.filtro_haver:
                    filtro = "H";
                    break;
                default:
                    filtro = "T";
            }

            adapter.getFilter().filter(filtro);
        }
    }

    private void hideKeyboard() {

        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // Without a focused view, use the window's decor view token
        if(focus == null) {
            focus = getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);

    }

    /**
     * Each call replaces the previous adapter, so earlier edits held by the old adapter are not
     * carried over.
     */
    @Override
    public void showLancamentos(List<LancamentoColeta> coleta) {

        lancamentoList.setLayoutManager(layoutManager);

        // Wraps updateTotals so the adapter can request a recompute.
        Callable<Void> updateTotals = new Callable<Void>() {
            @Override
            public Void call() { updateTotals(); return null; }
        };

        adapter = new LancamentoLoteAdapter(this, coleta, updateTotals);

        lancamentoList.setAdapter(adapter);

        applyFilter();

        updateTotals();
    }

    @Override
    public void updateConnectionStatusView() {
        // Only hides the shared cart view on this screen.
        cartView.setVisibility(View.GONE);
    }

    /**
     * Reads the adapter from the list, so it needs showLancamentos to have run first. Every entry
     * adds its saldo. Entries with valor > 0 count as settled and are split by the first letter of
     * the type: 'C' goes to coleta, anything else to pagamento. Example: 10 (C), 5 (P), null, 0
     * gives 2 settled, acertado 15, coleta 10, pgto 5.
     */
    public void updateTotals() {
        LancamentoLoteAdapter adapter = (LancamentoLoteAdapter)lancamentoList.getAdapter();

        int pontos = adapter.getItemCount();
        int acertado = 0;

        double valorArrecadado = 0.0;
        double valorPago = 0.0;
        double valorSaldo = 0.0;
        double valorAcertado = 0.0;

        for (LancamentoColeta coleta : adapter.getLancamentos()) {
            // A failure on one entry shows an error and moves to the next. Sums already added for
            // that entry stay.
            try {
                valorSaldo += coleta.getNumValorSaldo();

                if(coleta.getNumValor() != null) {
                    if(coleta.getNumValor() > 0) {
                        acertado += 1;
                        valorAcertado += coleta.getNumValor();

                        char tipo = coleta.getVchTipoLancamento().toUpperCase().charAt(0);

                        if(tipo == 'C') {
                            valorArrecadado += coleta.getNumValor();
                        }
                        else {
                            valorPago += coleta.getNumValor();
                        }
                    }
                }
            }
            catch (Exception ex) {
                showError3("Falha ao atualizar somatórios.");
            }
        }

        // Shows item count over settled count, e.g. "4/2".
        qtdPontos.setText(String.format("%s/%s", pontos, acertado));
        saldoPontos.setText(formatCurrency.format(valorSaldo));
        acertadoPontos.setText(formatCurrency.format(valorAcertado));
        footerColeta.setText(String.format("Coleta: %s", formatCurrency.format(valorArrecadado)));
        footerPagamento.setText(String.format("Pgto: %s", formatCurrency.format(valorPago)));
    }

}
