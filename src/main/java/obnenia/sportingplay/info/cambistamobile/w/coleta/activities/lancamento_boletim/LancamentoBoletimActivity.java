/*
 * Screen that records collection (Coleta) and payment (Pagamento) entries for a point. The user
 * either types a point code or arrives with one already in the static currentPonto. The presenter
 * is then asked for the point's balance and the day's entries, and it answers through the
 * ColetaView methods, which fill the summary, the form and the list. The list is then changed in
 * place: setEntries puts a new entry at the top and showEntryId removes one. Two overlays, loader
 * and listLoader, block touch on the whole window while shown. The entry list and its scroll
 * position are carried across recreation in the saved-state bundle.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.activities.lancamento_boletim;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.coleta.presenter2.ColetaPresenter;
import app.coleta.presenter2.ColetaView;
import app.coleta.ui.LancamentoDiaAdapter;
import app.money.CurrencyTextWatcher;
import app.receipt2.ColetaReceipt;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.coleta.activities.lancamento.ReciboActivity;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.LancamentoColeta;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.Ponto;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.relatorio.RelatorioActivity;

import menu.BaseNavigationActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LancamentoBoletimActivity extends BaseNavigationActivity implements ColetaView {

    private TextView resumoLabel;
    private LinearLayout loader;
    /**
     * Static, so it is shared by every instance and outlives recreation. When it is non-null at
     * onCreate, the screen starts locked to that point; onBackPressed clears it.
     */
    public static Ponto currentPonto;
    private LinearLayout resumoLayout;
    private LinearLayout containerMovimento;
    private ArrayList<LancamentoColeta> coletas;
    /**
     * Bundle keys: the first holds the serialized entry list, the second holds the layout
     * manager's scroll state.
     */
    private String datasetStateKey = "dataset_state";
    private String listStateKey = "list_state_key";
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Parcelable listState;

    private EditText pontoInput;
    private EditText valorInput;
    private EditText descricaoInput;
    private TextView saldoAnterior;
    private TextView acertado;
    private TextView saldoAtual;
    private Button resumoButton;
    private Button guiaButton;
    private Button lancarButton;
    ColetaPresenter presenter;
    private RelativeLayout listLoader;
    private ScrollView scrollView;
    private RadioGroup tipoLancamento;

    private DecimalFormat currencyFormat;
    private LancamentoDiaAdapter adapter;

    /**
     * Format in which entry timestamps are stored; showColetaDetails parses them with it before
     * reformatting for display.
     */
    private SimpleDateFormat storedDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    SimpleDateFormat displayDateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    /**
     * Holds the "yyyy-MM-dd" date last received in showLocation.
     */
    private String selectedDate = "";



    /**
     * Does nothing when no view has focus, since the keyboard must be hidden through a focused
     * view's window token.
     */
    private void hideKeyboard(){
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sends the checked radio id (-1 from RadioGroup if none is checked) and the raw text to the
     * presenter. It clears both fields right after the call, whatever the outcome of the insert.
     */
    private void registerLancamento(View v) {

        hideKeyboard();
        final int selectedTipo = tipoLancamento.getCheckedRadioButtonId();

        String valor = valorInput.getText().toString();
        String obs = descricaoInput.getText().toString();

        presenter.insertEntry(currentPonto, selectedTipo, valor, obs);

        valorInput.setText("");
        descricaoInput.setText("");
    }

    /**
     * The button's label holds its mode. "OK" loads the balance and entries for the typed code,
     * then switches the label to "LIMPAR". Any other label, including an error text put there by
     * showError, resets the point, hides the summary and empties the list.
     */
    private View.OnClickListener resumoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Button b = (Button) v;
            if (b.getText().toString().equals("OK")) {
                String pontoCodigo = pontoInput.getText().toString();

                presenter.loadBoletimBalance(pontoCodigo);
                presenter.loadDailyEntries(pontoCodigo);

                b.setText("LIMPAR");

            } else {
                pontoInput.setText("");
                currentPonto = null;
                resumoLayout.setVisibility(View.GONE);
                guiaButton.setVisibility(View.GONE);
                // The list object is cleared rather than replaced, because the adapter holds this
                // same list and notifyDataSetChanged then shows it empty.
                coletas.clear();
                LancamentoDiaAdapter adapter = ((LancamentoDiaAdapter) recyclerView.getAdapter());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                b.setText("OK");
            }
        }
    };

    private View.OnClickListener registerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            registerLancamento(v);
        }
    };

    /**
     * Needs a point to be chosen first. It forwards the caller's funcionalidade_id (0 if absent),
     * the trimmed point code and an isBoletim flag to the report screen.
     */
    private View.OnClickListener reportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (currentPonto == null) {
                showError3("Informe o código do ponto");
            } else {
                Intent intent = new Intent(LancamentoBoletimActivity.this, RelatorioActivity.class);
                intent.putExtra("funcionalidade_id", getIntent().getIntExtra("funcionalidade_id", 0));
                intent.putExtra("chrCodigoPonto", currentPonto.getChrCodigoPonto().trim());
                intent.putExtra("isBoletim", true);
                startActivity(intent);
            }
        }
    };

    /**
     * Runs on every edit of the point field. An empty source (deletion) or a non-empty replaced
     * range (dstart < dend) means the code was changed, so the button goes back to "OK" and the
     * next click reloads. Returning source unchanged accepts the edit as typed.
     */
    private InputFilter valueFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (end == 0 || dstart < dend) {
                resumoButton.setText("OK");
            }
            return source;
        }
    };

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            confirmDelete(v);
        }
    };

    /**
     * The row view is passed along because its tag carries the LancamentoColeta that
     * ConfirmDeleteClickListener deletes.
     */
    private void confirmDelete(final View v) {
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle("Confirmação")
                .setMessage("Confirma a exclusão do item selecionado?")
                .setPositiveButton("Sim", new ConfirmDeleteClickListener(this, v))
                .setNegativeButton("Não", new DismissClickListener(this))
                .show();
    }

    /**
     * Public so the list adapter can attach it to rows; each row's tag must hold a
     * LancamentoColeta.
     */
    public View.OnClickListener detailsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDetails(v);
        }
    };

    private void showDetails(View v) {
        LancamentoColeta coleta = (LancamentoColeta) v.getTag();
        showColetaDetails(coleta);
    }

    /**
     * While enabled, FLAG_NOT_TOUCHABLE makes the whole window ignore touches, not just the list.
     * Enabled and disabled calls must pair, or input stays blocked.
     */
    private void applyListLoader(boolean enabled) {
        if (enabled) {
            listLoader.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            listLoader.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Same touch blocking as applyListLoader, but with the main loader overlay. Both share one
     * window flag, so disabling either one re-enables touch even if the other is still shown.
     */
    private void applyLoader(boolean enabled) {
        if (enabled) {
            loader.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            loader.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

    }

    /**
     * Warns when the chosen type goes against the sign of the current balance. A negative balance
     * with Coleta, or a positive one with Pagamento, prompts. "Sim" keeps the choice; "Não" checks
     * the other button. With a zero balance or any parse failure, no prompt is shown.
     */
    private void confirmTipoLancamento(RadioButton radioButton) {
        try {

            // The saldoAtual label is stripped by the pattern and the rest is read as cents. For
            // example, if "-1500" remains, the balance is -15.0.
            double saldo = Double.parseDouble(saldoAtual.getText().toString().replaceAll("[^[-+]?[0-9]*]", "")) / 100;

            String message = "";
            if (saldo < 0 && radioButton.getId() == R.id.tipo_lancamento_boletim_coleta) {
                message = "O saldo indica que deveria ser feito um Pagamento. Confirma o lançamento de uma Coleta?";
            } else if (saldo > 0 && radioButton.getId() == R.id.tipo_lancamento_boletim_pagamento) {
                message = "O saldo indica que deveria ser feito uma Coleta. Confirma o lançamento de um Pagamento?";
            }

            if (message != "") {
                new AlertDialog.Builder(LancamentoBoletimActivity.this, R.style.MyAlertDialogStyle)
                        .setTitle("Confirmação")
                        .setMessage(message)

                        .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (radioButton.getId() == R.id.tipo_lancamento_boletim_coleta) {
                                    tipoLancamento.check(R.id.tipo_lancamento_boletim_pagamento);
                                } else {
                                    tipoLancamento.check(R.id.tipo_lancamento_boletim_coleta);
                                }
                            }
                        })
                        .show();
            }


        } catch (Exception e) {
            //ignore exception
        }

    }

    /**
     * Both date fields come from the same launch timestamp; the first shows only the date, the
     * second the date and time. If parsing fails, the later fields keep their layout defaults, but
     * the dialog is still shown.
     */
    private void showColetaDetails(LancamentoColeta coleta) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_coleta_observacao, null);


        try {
            TextView tipo = (TextView) dialogView.findViewById(R.id.dialog_coleta_tipo);
            tipo.setText(coleta.getVchTipoLancamento());

            TextView valor = (TextView) dialogView.findViewById(R.id.dialog_coleta_valor);
            valor.setText(currencyFormat.format(coleta.getNumValor()));

            TextView dataLancamento = (TextView) dialogView.findViewById(R.id.dialog_coleta_data);
            Date dataLancamentoDate = storedDateTimeFormat.parse(coleta.getSdtDataHoraLancamento());
            dataLancamento.setText(displayDateFormat.format(dataLancamentoDate));


            TextView dataRealizacao = (TextView) dialogView.findViewById(R.id.dialog_coleta_datarealizacao);
            Date dataRealizacaoDate = storedDateTimeFormat.parse(coleta.getSdtDataHoraLancamento());
            dataRealizacao.setText(displayDateTimeFormat.format(dataRealizacaoDate));


            TextView obs = (TextView) dialogView.findViewById(R.id.dialog_coleta_observacao);
            obs.setText("");
            if (coleta.getVchObservacao() != null)
                obs.setText(coleta.getVchObservacao());
        } catch (ParseException ex) {

        }

        dialogBuilder.setView(dialogView);
        dialogBuilder.show();
    }

    @Override
    public void showLoading() {
        resumoLabel.setText("Resumo do Ponto");
        resumoLayout.setVisibility(View.VISIBLE);
        guiaButton.setVisibility(View.VISIBLE);
        loader.setVisibility(LinearLayout.GONE);

    }

    @Override
    public void showEntries(ArrayList<LancamentoColeta> coletas) {
        this.coletas = coletas;
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
        }

        adapter = new LancamentoDiaAdapter(this, this.coletas, deleteClickListener, detailsClickListener);
        recyclerView.setAdapter(adapter);
        setButtonsEnabled(false);

    }

    @Override
    public void clearForm() {
        resumoLayout.setVisibility(View.GONE);
        guiaButton.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        currentPonto = null;
    }

    /**
     * A preset currentPonto locks the point field and hides the OK button. If the bundle then
     * holds a saved list, the list and its scroll position are rebuilt without a reload. Otherwise
     * the balance and entries are requested, with the list loader shown until entries arrive. Any
     * exception during setup is shown in a dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.coleta_activity_lancamento_boletim);
            createNavigation();

            enableBackButton(true);

            resumoLabel = (TextView) findViewById(R.id.coleta_lancamento_boletim_label_resumo);
            pontoInput = (EditText) findViewById(R.id.coleta_lancamento_boletim_ponto);
            valorInput = (EditText) findViewById(R.id.coleta_lancamento_boletim_valor);
            saldoAnterior = (TextView) findViewById(R.id.coleta_lancamento_boletim_saldo_anterior);
            acertado = (TextView) findViewById(R.id.coleta_lancamento_boletim_acertado);
            saldoAtual = (TextView) findViewById(R.id.coleta_lancamento_boletim_saldo_atual);
            loader = (LinearLayout) findViewById(R.id.coleta_lancamento_boletim_loader);
            resumoLayout = (LinearLayout) findViewById(R.id.coleta_lancamento_boletim_resumo_ponto);
            recyclerView = (RecyclerView) findViewById(R.id.coleta_lancamento_boletim_dia_list);
            tipoLancamento = (RadioGroup) findViewById(R.id.coleta_tipo_lancamento_boletim);
            listLoader = (RelativeLayout) findViewById(R.id.coleta_lancamento_boletim_list_loader);
            scrollView = (ScrollView) findViewById(R.id.coleta_lancamento_boletim_scroll);
            containerMovimento = (LinearLayout) findViewById(R.id.coleta_lancamento_boletim_container_movimento);
            descricaoInput = (EditText) findViewById(R.id.coleta_lancamento_boletim_descricao);
            resumoButton = (Button) findViewById(R.id.coleta_lancamento_boletim_btn_resumo);
            guiaButton = (Button) findViewById(R.id.coleta_lancamento_boletim_btn_guia);
            lancarButton = (Button) findViewById(R.id.coleta_lancamento_boletim_btn_lancar);

            resumoButton.setOnClickListener(resumoClickListener);
            lancarButton.setOnClickListener(registerClickListener);
            guiaButton.setOnClickListener(reportClickListener);
            valorInput.addTextChangedListener(new CurrencyTextWatcher(valorInput));

            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

            // The first and second radio children both end up in confirmTipoLancamento; the second
            // goes through onTipoRadioClick, which casts first.
            tipoLancamento.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmTipoLancamento((RadioButton) v);
                }
            });

            tipoLancamento.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTipoRadioClick(v);
                }
            });

            // Limits the code to six characters and runs valueFilter on each edit.
            pontoInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), valueFilter});

            // Locale currency format. Positive amounts lose their currency prefix, and negatives
            // get only a leading "-" with no suffix.
            currencyFormat = (DecimalFormat) NumberFormat.getCurrencyInstance();
            currencyFormat.setNegativePrefix("-");
            currencyFormat.setNegativeSuffix("");
            currencyFormat.setPositivePrefix("");

            coletas = new ArrayList<>();

            presenter = new ColetaPresenter(this);

            if (currentPonto != null) {
                pontoInput.setEnabled(false);
                resumoButton.setVisibility(View.GONE);

                if (savedInstanceState != null && savedInstanceState.getSerializable(datasetStateKey) != null) {
                    showLoading();
                    setButtonsEnabled(false);
                    coletas = (ArrayList<LancamentoColeta>) savedInstanceState.getSerializable(datasetStateKey);

                    layoutManager = new LinearLayoutManager(this);
                    recyclerView.setLayoutManager(layoutManager);
                    adapter = new LancamentoDiaAdapter(this, coletas, deleteClickListener, detailsClickListener);
                    recyclerView.setAdapter(adapter);

                    listState = savedInstanceState.getParcelable(listStateKey);
                    layoutManager.onRestoreInstanceState(listState);
                } else {

                    presenter.loadBoletimBalance(currentPonto.getChrCodigoPonto());
                    setButtonsEnabled(true);
                    presenter.loadDailyEntries(currentPonto.getChrCodigoPonto());
                }
            } else {
                pontoInput.setEnabled(true);
                resumoButton.setVisibility(View.VISIBLE);
                setButtonsEnabled(false);
            }

            setToolbarTitle("Lançamento");
            updateConnectionStatusView();

        } catch (Exception ex) {
            showMessageDialog("Erro", ex.getMessage());
        }
    }

    @Override
    protected  void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        if (layoutManager != null) {
            listState = layoutManager.onSaveInstanceState();
            outState.putParcelable(listStateKey, listState);
            outState.putSerializable(datasetStateKey, this.coletas);
        }
    }

    @Override
    public void setEntries(ArrayList<LancamentoColeta> coletas) {
        this.coletas.add(0, coletas.get(0));
        LancamentoDiaAdapter adapter = ((LancamentoDiaAdapter) recyclerView.getAdapter());
        adapter.notifyItemInserted(0);
        recyclerView.smoothScrollToPosition(0);
        setButtonsEnabled(false);

    }

    @Override
    public void showPonto(Ponto ponto) {
        this.currentPonto = ponto;
        pontoInput.setText(String.format("%s - %s", ponto.getChrCodigoPonto(), ponto.getVchNomePonto()));
    }

    @Override
    public void setPresenter(ColetaReceipt comprovante) {
        ReciboActivity.comprovante = comprovante;
        ReciboActivity.showRecibo = true;
        startActivity(new Intent(this, ReciboActivity.class));
    }

    @Override
    public void showEntryId(long ID) {
        int pos = -1;
        for (LancamentoColeta coleta : this.coletas) {
            if (coleta.getMovimentacao_ID() == ID) {
                pos = this.coletas.indexOf(coleta);
                break;
            }
        }
        if (pos > -1) {
            this.coletas.remove(pos);

            ((LancamentoDiaAdapter) recyclerView.getAdapter()).notifyItemRemoved(pos);

        }
        setButtonsEnabled(false);
    }

    @Override
    public void showLocation(String data, double saldoAnt, double Acerto, double saldoAt) {
        try {
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
            Date date = parser.parse(data);
            selectedDate = data;
            String formatedData = new SimpleDateFormat("dd/MM/yyyy").format(date);
            saldoAnterior.setText(String.format("Data %s", formatedData));
            acertado.setText(String.format("Acertado no dia: %s", currencyFormat.format(Acerto)));
            saldoAtual.setText(String.format("Saldo atual: %s", currencyFormat.format(saldoAt)));
            valorInput.setText(currencyFormat.format(Math.abs(saldoAt)));

            if (saldoAt > 0) {
                tipoLancamento.check(R.id.tipo_lancamento_boletim_coleta);
            } else {
                tipoLancamento.check(R.id.tipo_lancamento_boletim_pagamento);
            }

            valorInput.requestFocus();
            // Posted so the scroll runs after layout, when containerMovimento's top position is
            // known.
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.scrollTo(0, containerMovimento.getTop());
                }
            });

        } catch (Exception ex) {
            showError3("Falha ao preencher dados do ponto.");
        }

    }

    private void onTipoRadioClick(View v) {
        RadioButton b = (RadioButton) v;
        confirmTipoLancamento(b);
    }

    @Override
    public void updateConnectionStatusView() {
        // Hides the cart view shared through BaseNavigationActivity's static field.
        BaseNavigationActivity.cartView.setVisibility(View.GONE);

    }

    @Override
    public void setButtonsEnabled(boolean enabled) {
        runOnUiThread(() -> applyListLoader(enabled));
    }

    @Override
    public void showError(String message) {
        resumoButton.setText(message);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        runOnUiThread(() -> applyLoader(enabled));
    }

    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

}
