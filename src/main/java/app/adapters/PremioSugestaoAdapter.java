/*
 * Lists suggested prizes sorted by code, each with a currency field for its value. The constructor
 * sorts the caller's list in place with comparePremios. Binding shows the prize label and value;
 * when the game type has a fixed value above zero, that value is written into the prize and the
 * field is locked. Row 0, and any prize flagged for new focus, asks for focus when bound.
 */
package app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.text.CurrencyTextWatcher;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

public class PremioSugestaoAdapter extends RecyclerView.Adapter<PremioSugestaoAdapter.SugestaoViewHolder> {
    private List<PremioValor> premios;
    private Context context;
    private TipoJogo tipoJogo;

    public PremioSugestaoAdapter(Context context, List<PremioValor> premios, TipoJogo tipoJogo) {
        this.context = context;
        // Sorting reorders the caller's list too; Collections.sort is stable, so codes the
        // comparator treats as equal keep their order.
        Collections.sort(
            premios,
            ((v1, v2) -> comparePremios(v1, v2))
        );
        this.premios = premios;
        this.tipoJogo = tipoJogo;
    }

    /**
     * Orders codes like "3.4" by the number before the dot, then by the number after it, so "1.5"
     * < "2.1" < "3.1" < "3.4". A code with no part after the dot comes before any code that has the
     * same first part and a part after the dot. A null code or an unparsable part makes the pair equal.
     */
    private static int comparePremios(PremioValor v1, PremioValor v2) {
        try {
            String[] arr1 = v1.getPremio().split("\\.");
            String[] arr2 = v2.getPremio().split("\\.");
            if(Integer.parseInt(arr1[0]) == Integer.parseInt(arr2[0])) {
                if(arr1.length > 1 && arr2.length > 1)
                    return Integer.parseInt(arr1[1]) - Integer.parseInt(arr2[1]);
                else
                    return (arr1.length > 1 ? 1 : 0) - (arr2.length > 1 ? 1 : 0);
            } else {
                return Integer.parseInt(arr1[0]) - Integer.parseInt(arr2[0]);
            }
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(SugestaoViewHolder holder, int position) {
        PremioValor premio = premios.get(position);
        // The fixed value overwrites the prize's own, so the text set below shows the same figure.
        if(tipoJogo.getNumValorFixo() > 0) {
            holder.valorEdit.setText(DecimalFormat.getCurrencyInstance().format(tipoJogo.getNumValorFixo()));
            holder.valorEdit.setEnabled(false);
            premio.setValor(tipoJogo.getNumValorFixo());
        }
        else {
            // Re-enabled explicitly since a recycled holder may come from a fixed-value bind.
            holder.valorEdit.setEnabled(true);
        }
        holder.sugestaoText.setText(premio.getPremioVisualizacao());
        // A zero value clears the field.
        if(premio.getValor() > 0) {
            holder.valorEdit.setText(DecimalFormat.getCurrencyInstance().format(premio.getValor()));
        } else {
            holder.valorEdit.setText("");
        }

        // Row 0 asks for focus every time it is bound, as does any prize with getNovoFoco set;
        // whichever is bound last holds it.
        if(position == 0 || premio.getNovoFoco()) {
            holder.valorEdit.clearFocus();
            holder.valorEdit.requestFocus();
        }
    }

    @Override
    public SugestaoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.list_jogo_premio_item, parent, false);

        EditText amountEdit = (EditText) v.findViewById(R.id.aposta_premio_valor);
        // Watcher and input type are set once when the view is created, so rebinding never stacks
        // extra watchers on the field.
        amountEdit.addTextChangedListener(new CurrencyTextWatcher(amountEdit));
        amountEdit.setInputType(InputType.TYPE_NULL);

        return new SugestaoViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return premios.size();
    }

    //
    // Sugestão view holder
    //
    public class SugestaoViewHolder extends RecyclerView.ViewHolder {
        public TextView sugestaoText;
        public EditText valorEdit;

        public SugestaoViewHolder(View view) {
            super(view);
            sugestaoText  = view.findViewById(R.id.aposta_premio_sugestao);
            valorEdit = view.findViewById(R.id.aposta_premio_valor);
        }
    }
}
