/*
 * Screen for recording a collection or payment against one point and managing that day's entries.
 * A point code is looked up through ColetaPresenter, which asks for the summary and the day's
 * entries in one go. Results come back through the ColetaView callbacks: showLoading, setPonto,
 * showResumo and onResumoLoaded fill the summary; showLancamentos, onLancamentosInseridos and
 * onLancamentoExcluido keep the list current; showReceipt opens the receipt screen. Two pieces of
 * state are shared: the static ponto, used by other screens and by the post button, and the
 * lancamentos list, which the adapter reads directly.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.activities.lancamento;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.coleta.presenter.ColetaPresenter;
import app.coleta.presenter.ColetaView;
import app.coleta.ui.LancamentoDiaAdapter;
import app.money.CurrencyTextWatcher;
import app.receipt2.ColetaReceipt;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.LancamentoColeta;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.Ponto;

import menu.BaseNavigationActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Single coleta entry for one point: the point's summary, a Coleta or Pagamento entry with its
 * receipt, and the day's entries, which can be deleted.
 */
public class LancamentoActivity extends BaseNavigationActivity implements ColetaView {

    /**
     * Static, so the balance list can hand a point over before starting this screen. When set,
     * the code field is locked and the point loads at once. Cleared on back.
     */
    public static Ponto ponto;

    /**
     * Created in onCreate before any lookup, because carregarPonto and the post button both call
     * into it.
     */
    ColetaPresenter presenter;

    private EditText pontoInput;
    private Button resumoButton;
    private LinearLayout loader;
    private LinearLayout resumoLayout;
    private TextView dataGuia;
    private TextView saldoDia;
    private TextView acertadoDia;
    private TextView saldoAtual;
    private RadioGroup tipoLancamento;
    private EditText valorInput;
    private EditText observacaoInput;
    private Button lancarButton;
    private LinearLayout listLoader;
    private RecyclerView recyclerView;

    /**
     * The adapter is given this same list instance, so it is only ever changed in place. Assigning
     * a new list would leave the adapter showing the old one.
     */
    private ArrayList<LancamentoColeta> lancamentos = new ArrayList<>();
    /**
     * Set up in onCreate. Balances are shown with a plain minus sign and no leading currency
     * symbol.
     */
    private DecimalFormat currencyFormat;

    /**
     * "OK" looks up the typed code; any other label clears the point so another can be typed.
     */
    private View.OnClickListener resumoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button label doubles as the screen's state. showLoading changes it to "LIMPAR"
            // and setStatusText can set any other text, so only the exact text "OK" starts a
            // lookup.
            if (resumoButton.getText().toString().equals("OK")) {
                carregarPonto(pontoInput.getText().toString());
            } else {
                // Clearing the static point also stops a later post from going to the previous
                // point.
                ponto = null;
                pontoInput.setText("");
                resumoLayout.setVisibility(View.GONE);
                lancamentos.clear();
                // Kept defensive, since the list is cleared here without going through the
                // presenter.
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                resumoButton.setText("OK");
            }
        }
    };

    private View.OnClickListener lancarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends the static point, which setPonto fills after a lookup, together with the
            // checked radio id and the raw text of the value and note fields.
            presenter.inserirLancamento(ponto, tipoLancamento.getCheckedRadioButtonId(),
                    valorInput.getText().toString(), observacaoInput.getText().toString());
        }
    };

    private View.OnClickListener excluirClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(LancamentoActivity.this, R.style.MyAlertDialogStyle)
                    .setTitle("Confirmação")
                    .setMessage("Confirma a exclusão do item selecionado?")
                    .setPositiveButton("Sim", new ConfirmClickListener(LancamentoActivity.this, v))
                    .setNegativeButton("Não", new DismissClickListener(LancamentoActivity.this))
                    .show();
        }
    };

    /**
     * The summary and the day's entries are asked for together.
     */
    private void carregarPonto(String codigo) {
        // Both requests use the same code, so the summary and the list always refer to the same
        // point.
        presenter.consultarResumoPonto(codigo);
        presenter.consultarLancamentosDia(codigo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure while building the screen, such as a missing view, ends in an error dialog
        // showing the exception message instead of a crash.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.coleta_activity_lancamento);
            createNavigation();
            enableBackButton(true);

            pontoInput = (EditText) findViewById(R.id.coleta_lancamento_ponto);
            resumoButton = (Button) findViewById(R.id.coleta_lancamento_btn_resumo);
            loader = (LinearLayout) findViewById(R.id.coleta_lancamento_loader);
            resumoLayout = (LinearLayout) findViewById(R.id.coleta_lancamento_resumo_ponto);
            dataGuia = (TextView) findViewById(R.id.coleta_lancamento_data_guia);
            saldoDia = (TextView) findViewById(R.id.coleta_lancamento_saldo_dia);
            acertadoDia = (TextView) findViewById(R.id.coleta_lancamento_acertado);
            saldoAtual = (TextView) findViewById(R.id.coleta_lancamento_saldo_atual);
            tipoLancamento = (RadioGroup) findViewById(R.id.coleta_tipo_lancamento_ponto);
            valorInput = (EditText) findViewById(R.id.coleta_lancamento_valor);
            observacaoInput = (EditText) findViewById(R.id.coleta_lancamento_descricao);
            lancarButton = (Button) findViewById(R.id.coleta_lancamento_btn_lancar);
            listLoader = (LinearLayout) findViewById(R.id.coleta_lancamento_list_loader);
            recyclerView = (RecyclerView) findViewById(R.id.coleta_lancamento_dia_list);

            resumoButton.setOnClickListener(resumoClickListener);
            lancarButton.setOnClickListener(lancarClickListener);
            // Keeps the value field formatted as money while the user types.
            valorInput.addTextChangedListener(new CurrencyTextWatcher(valorInput));

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
            // The adapter gets the delete listener so each row can ask for confirmation before an
            // entry is removed.
            recyclerView.setAdapter(new LancamentoDiaAdapter(this, lancamentos, excluirClickListener, null));

            // The cast relies on the default currency NumberFormat being a DecimalFormat.
            currencyFormat = (DecimalFormat) NumberFormat.getCurrencyInstance();
            // With these prefixes, -5 formats as "-5" followed by the locale's decimals, and 5
            // formats with no leading symbol at all.
            currencyFormat.setNegativePrefix("-");
            currencyFormat.setNegativeSuffix("");
            currencyFormat.setPositivePrefix("");

            // Must exist before the preset-point block below, which calls carregarPonto.
            presenter = new ColetaPresenter(this);

            // When the point was preset, the code field is locked and the button hidden, so the
            // point cannot be swapped on this screen.
            if (ponto != null) {
                pontoInput.setText(ponto.getChrCodigoPonto());
                pontoInput.setEnabled(false);
                resumoButton.setVisibility(View.GONE);
                carregarPonto(ponto.getChrCodigoPonto());
            }

            setToolbarTitle("Lançamento");
            updateConnectionStatusView();
        } catch (Exception ex) {
            showMessageDialog("Erro", ex.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // The static point is cleared after the screen finishes, so the next visit does not
        // inherit it.
        super.onBackPressed();
        ponto = null;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void updateConnectionStatusView() {
        // This screen has no cart, so the shared cart view from the base activity is hidden.
        BaseNavigationActivity.cartView.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        showError3(message);
    }

    /**
     * Shows the list loader and blocks touches while an entry is sent, listed or deleted.
     */
    @Override
    public void showProgress(boolean show) {
        // Posted to the UI thread so it can be called from any thread.
        runOnUiThread(() -> {
            listLoader.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                // While the flag is set, the whole window ignores touches, which blocks a second
                // post or delete until showProgress(false).
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });
    }

    @Override
    public void setPontoLoading(boolean loading) {
        runOnUiThread(() -> loader.setVisibility(loading ? View.VISIBLE : View.GONE));
    }

    @Override
    public void setStatusText(String text) {
        // The click listener reads this label, so any text other than "OK" turns the button into a
        // clear action.
        resumoButton.setText(text);
    }

    /**
     * A lookup hides the last summary and shows the point loader until the answer arrives.
     */
    @Override
    public void showLoading() {
        resumoLayout.setVisibility(View.GONE);
        setPontoLoading(true);
        resumoButton.setText("LIMPAR");
    }

    @Override
    public void setPonto(Ponto ponto) {
        LancamentoActivity.ponto = ponto;
        pontoInput.setText(String.format("%s - %s", ponto.getChrCodigoPonto(), ponto.getVchNomePonto()));
    }

    /**
     * The type follows the sign of the current balance and the value its amount, as on the
     * bulletin screen.
     */
    @Override
    public void showResumo(String sdtDataUltimaGuia, double numSaldoDia, double numAcertadoDia, double numSaldoAtual) {
        try {
            // Converts yyyy-MM-dd into dd/MM/yyyy. A null or unparsable value leaves the line
            // blank instead of failing the whole summary.
            dataGuia.setText(String.format("Última guia: %s", new SimpleDateFormat("dd/MM/yyyy")
                    .format(new SimpleDateFormat("yyyy-MM-dd").parse(sdtDataUltimaGuia))));
        } catch (Exception ex) {
            dataGuia.setText("");
        }
        saldoDia.setText(String.format("Saldo do dia: %s", currencyFormat.format(numSaldoDia)));
        acertadoDia.setText(String.format("Acertado no dia: %s", currencyFormat.format(numAcertadoDia)));
        saldoAtual.setText(String.format("Saldo atual: %s", currencyFormat.format(numSaldoAtual)));
        // The amount is filled in without its sign. For example, a balance of -30 fills in 30 and
        // selects Pagamento, and 30 fills in 30 and selects Coleta. A zero balance selects
        // Pagamento.
        valorInput.setText(currencyFormat.format(Math.abs(numSaldoAtual)));
        observacaoInput.setText("");
        tipoLancamento.check(numSaldoAtual > 0 ? R.id.tipo_lancamento_coleta : R.id.tipo_lancamento_pagamento);
    }

    @Override
    public void onResumoLoaded() {
        setPontoLoading(false);
        resumoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLancamentos(ArrayList<LancamentoColeta> lancamentos) {
        // The list is refilled in place, so the adapter, which holds this list, sees the new rows.
        this.lancamentos.clear();
        this.lancamentos.addAll(lancamentos);
        recyclerView.getAdapter().notifyDataSetChanged();
        showProgress(false);
    }

    @Override
    public void onLancamentosInseridos(ArrayList<LancamentoColeta> lancamentos) {
        // New entries go at the top, in the order they arrive. The range notification covers
        // exactly those rows, and scrolling to 0 brings them into view.
        this.lancamentos.addAll(0, lancamentos);
        recyclerView.getAdapter().notifyItemRangeInserted(0, lancamentos.size());
        recyclerView.scrollToPosition(0);
        showProgress(false);
    }

    @Override
    public void onLancamentoExcluido(long movimentacaoId) {
        // Linear search that removes only the first entry with the id. If no entry matches, the
        // list is unchanged but the progress overlay is still hidden.
        for (int i = 0; i < lancamentos.size(); i++) {
            if (lancamentos.get(i).getMovimentacao_ID() == movimentacaoId) {
                lancamentos.remove(i);
                recyclerView.getAdapter().notifyItemRemoved(i);
                break;
            }
        }
        showProgress(false);
    }

    @Override
    public void showReceipt(ColetaReceipt receipt) {
        // The receipt is passed through static fields, which must be set before the activity
        // starts.
        ReciboActivity.comprovante = receipt;
        ReciboActivity.showRecibo = true;
        startActivity(new Intent(this, ReciboActivity.class));
    }
}
