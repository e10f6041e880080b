/*
 * Shows a batch of entries, one row per point, where the user types the settled amount and picks
 * Coleta or Pagamento. Edits go straight into the LancamentoColeta objects of the current list.
 * CurrencyTextWatcher reformats typed digits as money and stores the value at the row's tagged
 * position. The radio buttons go through confirmTipoChange, which asks before accepting a type
 * that goes against the balance. After accepted changes the onDataChanged callback is called.
 * getFilter narrows the shown list by the sign of the balance, always starting from the
 * constructor's list.
 */
package app.coleta.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.LancamentoColeta;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LancamentoLoteAdapter extends RecyclerView.Adapter<LancamentoLoteAdapter.LoteViewHolder> implements Filterable {

    private Context context;
    private List<LancamentoColeta> lancamentos;
    /**
     * The full list given to the constructor. Filtering always reads from it, while lancamentos
     * points at whichever list the last filter published.
     */
    private List<LancamentoColeta> lancamentosOriginais;

    private Callable onDataChanged;
    /**
     * Assigned in the LoteViewHolder constructor, so it exists only once a holder has been
     * created; onBindViewHolder relies on RecyclerView creating a holder before binding one.
     */
    private DecimalFormat currencyFormat;

    public LancamentoLoteAdapter(Context context, List<LancamentoColeta> lancamentos, Callable onDataChanged) {
        this.context = context;
        this.lancamentos = lancamentos;
        this.lancamentosOriginais = lancamentos;

        this.onDataChanged = onDataChanged;
    }

    @Override
    public void onBindViewHolder(LoteViewHolder holder, final int position) {
        LancamentoColeta lancamento = lancamentos.get(position);
        holder.codigoPonto.setText(lancamento.getChrCodigoPonto());
        holder.nomePonto.setText(lancamento.getVchNomePonto());
        holder.valorSaldo.setText(currencyFormat.format(lancamento.getNumValorSaldo()));
        // The position tag is set before the setText below because that setText fires
        // CurrencyTextWatcher, which reads the tag to pick the entry to update.
        holder.valorAcertado.setTag(position);

        // A null value shows an empty field; the watcher then finds no digits and leaves numValor
        // as it was.
        String valorAcertado = lancamento.getNumValor() == null ? "" : currencyFormat.format(lancamento.getNumValor());

        holder.valorAcertado.setText(valorAcertado);

        if (lancamento.getNumValorSaldo() >= 0) {
            holder.valorSaldo.setTextColor(ContextCompat.getColor(context, R.color.darkText));
        } else {
            holder.valorSaldo.setTextColor(ContextCompat.getColor(context, R.color.red));
        }

        // The first letter of the type picks the radio: C checks the first child and anything else
        // the second, so the layout's child order has to match the coleta and pagamento ids.
        if (lancamento.getVchTipoLancamento().toUpperCase().charAt(0) == 'C') {
            RadioButton coletaButton = (RadioButton)holder.tipoGroup.getChildAt(0);
            coletaButton.setChecked(true);
        } else {
            RadioButton pagamentoButton = (RadioButton)holder.tipoGroup.getChildAt(1);
            pagamentoButton.setChecked(true);
        }

        // Bind runs again for each recycled holder, so listeners are added only once. They capture
        // the holder, and confirmTipoChange reads its adapter position at click time, so they
        // reach the row the holder currently shows.
        if (!holder.tipoGroup.getChildAt(0).hasOnClickListeners()) {
            holder.tipoGroup.getChildAt(0).setOnClickListener(v -> this.onColetaChecked(holder, v));
            holder.tipoGroup.getChildAt(1).setOnClickListener(v -> this.onPagamentoChecked(holder, v));
        }
    }

    @Override
    public LoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.coleta_lancamento_lote_list_item, parent, false);
        return this.new LoteViewHolder(itemView);
    }

    private void onColetaChecked(LoteViewHolder holder, View v) {
        confirmTipoChange((RadioButton)v, holder);
    }

    private void onPagamentoChecked(LoteViewHolder holder, View v) {
        confirmTipoChange((RadioButton)v, holder);
    }

    /**
     * Zero counts as a Pagamento balance: a balance of 0 or -30 with Coleta clicked asks first.
     * Without a message, the type is written at once and onDataChanged is called. Any exception,
     * such as one from looking up a row no longer in the list, is caught and ends the method.
     */
    private void confirmTipoChange(RadioButton v, LoteViewHolder holder) {
        try {
            int position = holder.getAdapterPosition();
            LancamentoColeta lancamento = lancamentos.get(position);
            String msg = "";

            // Asks for confirmation when the chosen type goes against the balance
            if (lancamento.getNumValorSaldo() <= 0 && v.getId() == R.id.tipo_lancamento_coleta) {
                msg = "O saldo indica que deveria ser feito um Pagamento. Confirma o lançamento de uma Coleta?";
            } else if (lancamento.getNumValorSaldo() > 0 && v.getId() == R.id.tipo_lancamento_pagamento) {
                msg = "O saldo indica que deveria ser feito uma Coleta. Confirma o lançamento de um Pagamento?";
            }

            if (msg != "") {
                new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                        .setTitle("Confirmação")
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming writes the type the clicked button stands for and
                                // then calls onDataChanged. Its exceptions are caught here because
                                // this runs later, outside the outer try.
                                if (v.getId() == R.id.tipo_lancamento_coleta) {
                                    lancamentos.get(position).setVchTipoLancamento("Coleta");
                                } else {
                                    lancamentos.get(position).setVchTipoLancamento("Pagamento");
                                }

                                dialog.dismiss();

                                try {
                                    if (onDataChanged != null) {
                                        onDataChanged.call();
                                    }
                                } catch (Exception e) {

                                }
                            }
                        })
                        .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining checks the opposite button again and leaves the
                                // entry's type at its earlier value.
                                if (v.getId() == R.id.tipo_lancamento_coleta) {
                                    holder.tipoGroup.check(R.id.tipo_lancamento_pagamento);
                                } else {
                                    holder.tipoGroup.check(R.id.tipo_lancamento_coleta);
                                }
                            }
                        })
                        .show();
            } else {
                lancamento.setVchTipoLancamento(v.getId() == R.id.tipo_lancamento_coleta ? "Coleta" : "Pagamento");
            }

            // When a dialog was shown, the callback runs from its confirm button instead.
            if (this.onDataChanged != null && msg == "") {
                onDataChanged.call();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the list currently shown. After filtering it holds the same objects as the original
     * list, so edits made through it reach both.
     */
    public List<LancamentoColeta> getLancamentos() {
        return lancamentos;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Only D and H build a new list. A zero balance appears only under an empty
                // constraint or T, and any other letter gives an empty list.
                List<LancamentoColeta> filteredList;

                // "T" keeps all, "D" positive balances, "H" negative balances
                if (constraint.length() == 0) {
                    filteredList = lancamentosOriginais;
                } else if (constraint.toString().toUpperCase().equals("T")) {
                    filteredList = lancamentosOriginais;
                } else {
                    filteredList = new ArrayList<>();

                    for (LancamentoColeta lancamento : lancamentosOriginais) {
                        if ((constraint.toString().toUpperCase().equals("D") && lancamento.getNumValorSaldo() > 0) ||
                                (constraint.toString().toUpperCase().equals("H") && lancamento.getNumValorSaldo() < 0)) {
                            filteredList.add(lancamento);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the shown list without touching lancamentosOriginais. Positions tagged
                // at bind refer to this list, so every row is rebound.
                lancamentos = (List<LancamentoColeta>) results.values;
                LancamentoLoteAdapter.this.notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return lancamentos.size();
    }

    public class LoteViewHolder extends RecyclerView.ViewHolder {
        public TextView codigoPonto;
        public TextView nomePonto;
        public TextView valorSaldo;
        public EditText valorAcertado;
        public RadioGroup tipoGroup;

        public LoteViewHolder(View view) {
            super(view);

            codigoPonto = view.findViewById(R.id.coleta_lancamento_lote_codigo_ponto);
            nomePonto = view.findViewById(R.id.coleta_lancamento_lote_nome_ponto);
            valorSaldo = view.findViewById(R.id.coleta_lancamento_lote_valor);
            valorAcertado = view.findViewById(R.id.coleta_lancamento_lote_acertado);
            tipoGroup = view.findViewById(R.id.coleta_tipo_lancamento);

            // Each holder gets its own watcher bound to its EditText. The watcher finds its row
            // through the tag set at bind rather than through a stored position.
            valorAcertado.addTextChangedListener(new CurrencyTextWatcher(valorAcertado, onDataChanged));
            valorSaldo.setOnClickListener(v -> copyValorToAcertado(v));
            valorAcertado.setOnFocusChangeListener((v, hasFocus) -> onAcertadoFocusChange(v, hasFocus));

            // Each new holder replaces the adapter's shared currencyFormat with one of the same
            // settings: no currency symbol and a bare leading minus.
            currencyFormat = (DecimalFormat) NumberFormat.getCurrencyInstance();
            currencyFormat.setNegativePrefix("-");
            currencyFormat.setNegativeSuffix("");
            currencyFormat.setPositivePrefix("");
        }

        /**
         * Tapping the balance copies its shown text without the minus into the settled field. The
         * watcher then reformats and stores it, so -150.00 becomes 150.00 and numValor becomes
         * 150.
         */
        private void copyValorToAcertado(View view) {
            try {
                TextView t = ((TextView) view);
                EditText e = valorAcertado;
                e.setText(t.getText().toString().replace("-", ""));
                if (onDataChanged != null) {
                    onDataChanged.call();
                }
            } catch (Exception e) {

            }
        }

        /**
         * Shows the soft keyboard when the field gains focus and hides it when focus leaves.
         */
        private void onAcertadoFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            } else {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, 0);
            }
        }
    }

    /**
     * Turns whatever is typed into a currency amount with two implied decimals and stores it in
     * the tagged entry.
     */
    private class CurrencyTextWatcher implements TextWatcher {
        private final DecimalFormat format = (DecimalFormat) NumberFormat.getCurrencyInstance();
        private final EditText editText;
        // Skips the change caused by our own setText
        private boolean ignoreChange;
        private Callable onChanged = null;

        public CurrencyTextWatcher(final EditText editText, Callable onChanged) {
            this(editText);
            this.onChanged = onChanged;
        }

        public CurrencyTextWatcher(final EditText editText) {
            super();
            format.setPositivePrefix("");
            format.setNegativePrefix("-");
            format.setNegativeSuffix("");
            ignoreChange = false;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            if (ignoreChange) {
                ignoreChange = false;
                return;
            }

            // Typed 1234 keeps the digits 1234 and becomes 12.34. The setText below re-enters this
            // method, and the flag turns that call into a no-op.
            ignoreChange = true;
            String cleanString = s.toString().replaceAll("[^\\d]", "");

            // A leading minus survives the digit strip. A lone minus or an empty field fails to
            // parse, and the flag is reset so the next edit is handled.
            if (s.toString().length() > 0 && s.toString().charAt(0) == '-') {
                cleanString = "-" + cleanString;
            }

            try {
                final String formatted = format.format(Double.parseDouble(cleanString) / 100);
                editText.setText(formatted);
                editText.setSelection(editText.getText().length());
            } catch (final NumberFormatException e) {
                ignoreChange = false;
            }

        }

        /**
         * Runs for the user's edit and again for the reformatting setText.
         */
        @Override
        public void afterTextChanged(final Editable s) {
            try {
                if (this.onChanged != null) {
                    onChanged.call();
                }

                int position = (int)editText.getTag();
                // All non-digits, the minus included, are stripped, so the stored value is never
                // negative: -5.00 is saved as 5.0. An empty field leaves numValor unchanged.
                String cleanString = editText.getText().toString().replaceAll("[^\\d]", "");
                double valor = 0;
                if (cleanString.length() > 0) {
                    valor = Double.parseDouble(cleanString) / 100;

                    lancamentos.get(position).setNumValor(valor);
                }

            } catch (Exception e) {

            }
        }
    }
}
