/*
 * Lists each point's balance with three amounts: the guia value, the settled amount, and what
 * remains (their sum), each shown in red when negative. The guia button opens RelatorioActivity
 * for that point. Tapping the row hands the point to LancamentoActivity through its static ponto
 * field before starting it. getFilter narrows the list by the sign of the remaining amount.
 */
package app.coleta.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.coleta.activities.lancamento.LancamentoActivity;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.Ponto;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.Saldo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.relatorio.RelatorioActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class SaldoAdapter extends RecyclerView.Adapter<SaldoAdapter.SaldoViewHolder> implements Filterable {

    private Context context;
    private List<Saldo> saldos;
    /**
     * Holds the list passed to the constructor and is never reassigned, so every filter starts
     * from the full list, while saldos holds the one currently shown.
     */
    private List<Saldo> saldosFiltrados;
    private int tipoGuia;
    /**
     * Default-locale currency format, made symbol-free with a bare leading minus by the
     * constructor.
     */
    DecimalFormat currencyFormat = (DecimalFormat) NumberFormat.getCurrencyInstance();

    public SaldoAdapter(Context context, List<Saldo> saldos, int tipoGuia) {
        this.context = context;
        this.saldos = saldos;
        this.saldosFiltrados = saldos;
        this.tipoGuia = tipoGuia;

        currencyFormat.setNegativePrefix("-");
        currencyFormat.setNegativeSuffix("");
        currencyFormat.setPositivePrefix("");
    }

    @Override
    public void onBindViewHolder(SaldoViewHolder holder, int position) {
        Saldo saldo = saldos.get(position);
        holder.codigoPonto.setText(saldo.getChrCodigoPonto().trim());
        holder.nomePonto.setText(saldo.getVchNomePonto());
        holder.valor.setText(currencyFormat.format(saldo.getNumValorGuia()));
        holder.acertado.setText(currencyFormat.format(saldo.getNumValorAcertado()));
        // The remaining amount adds the two values, so a negative settled amount offsets the guia:
        // guia 200 with acertado -150 leaves 50.
        double falta = saldo.getNumValorGuia() + saldo.getNumValorAcertado();
        holder.falta.setText(currencyFormat.format(falta));

        if (saldo.getNumValorGuia() >= 0) {
            holder.valor.setTextColor(ContextCompat.getColor(context, R.color.darkText));
        } else {
            holder.valor.setTextColor(ContextCompat.getColor(context, R.color.red));
        }

        if (saldo.getNumValorAcertado() >= 0) {
            holder.acertado.setTextColor(ContextCompat.getColor(context, R.color.darkText));
        } else {
            holder.acertado.setTextColor(ContextCompat.getColor(context, R.color.red));
        }

        if (falta >= 0) {
            holder.falta.setTextColor(ContextCompat.getColor(context, R.color.darkText));
        } else {
            holder.falta.setTextColor(ContextCompat.getColor(context, R.color.red));
        }

        // Set at every bind because the lambda captures this row's Saldo, so a recycled holder
        // gets the listener for its new row.
        holder.guiaButton.setOnClickListener(v -> this.openRelatorio(saldo, v));
    }

    /**
     * Passes the trimmed point code, the date of the last guia and the adapter's tipoGuia as
     * intent extras.
     */
    private void openRelatorio(Saldo saldo, View view) {
        Intent intent = new Intent(context, RelatorioActivity.class);
        intent.putExtra("chrCodigoPonto", saldo.getChrCodigoPonto().trim());
        intent.putExtra("sdtData", saldo.getSdtUltimaGuia());
        intent.putExtra("tnyTipoGuia", tipoGuia);

        context.startActivity(intent);
    }

    @Override
    public SaldoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.coleta_saldo_list_item, parent, false);
        return this.new SaldoViewHolder(itemView);
    }

    /**
     * Returns the full constructor list, not the filtered list shown in the RecyclerView.
     */
    public List<Saldo> getSaldos() {
        return saldosFiltrados;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Only D and H build a new list. A remaining amount of zero appears only under an
                // empty constraint or T, and any other letter shows nothing; the falta of 50 from
                // guia 200 and acertado -150 is kept by D.
                List<Saldo> filteredList;

                // "T" keeps all, "D" positive remaining amounts, "H" negative remaining amounts
                if (constraint.length() == 0) {
                    filteredList = saldosFiltrados;
                } else if (constraint.toString().toUpperCase().equals("T")) {
                    filteredList = saldosFiltrados;
                } else {
                    filteredList = new ArrayList<>();

                    for (Saldo saldo : saldosFiltrados) {
                        double falta = saldo.getNumValorGuia() + saldo.getNumValorAcertado();
                        if ((constraint.toString().toUpperCase().equals("D") && falta > 0) ||
                                (constraint.toString().toUpperCase().equals("H") && falta < 0)) {
                            filteredList.add(saldo);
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
                // Swaps the shown list and rebinds every row, while saldosFiltrados stays the full
                // list.
                saldos = (List<Saldo>) results.values;
                SaldoAdapter.this.notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return saldos.size();
    }

    /**
     * The holder is its own click listener for the whole row, set once at creation.
     */
    public class SaldoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView codigoPonto;
        public TextView nomePonto;
        public TextView valor;
        public TextView acertado;
        public TextView falta;
        public ImageButton guiaButton;

        public SaldoViewHolder(View view) {
            super(view);
            codigoPonto = view.findViewById(R.id.coleta_saldo_codigo_ponto);
            nomePonto = view.findViewById(R.id.coleta_saldo_nome_ponto);
            valor = view.findViewById(R.id.coleta_saldo_valor);
            acertado = view.findViewById(R.id.coleta_saldo_acertado);
            falta = view.findViewById(R.id.coleta_saldo_falta);
            guiaButton = view.findViewById(R.id.coleta_saldo_guia);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position is read at click time, so the row reached is the one shown now
            // in the currently filtered list.
            Saldo saldo = saldos.get(getLayoutPosition());
            Ponto ponto = new Ponto();
            ponto.setChrCodigoPonto(saldo.getChrCodigoPonto().trim());
            ponto.setVchNomePonto(saldo.getVchNomePonto());
            // The static field must be set before startActivity, since the intent carries only the
            // activity class. It holds a fresh Ponto with the trimmed code and the name.
            LancamentoActivity.ponto = ponto;

            Intent intent = new Intent(context, LancamentoActivity.class);
            context.startActivity(intent);
        }
    }

}
