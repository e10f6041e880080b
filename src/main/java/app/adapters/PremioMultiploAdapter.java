/*
 * Lets the user enter values for several prizes, each row a FixedPrizeView built over the row
 * container. Binding links each prize to the view now showing it. getPremiosSelecionados reads the
 * entered value and multiplier from those views, writes them into the prize objects and returns
 * the prizes with a positive value.
 */
package app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.valor.FixedPrizeLayout;
import app.ui.valor.FixedPrizeView;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PremioMultiploAdapter extends RecyclerView.Adapter<PremioMultiploAdapter.MultiploViewHolder> {
    private TipoJogo tipoJogo;
    private List<PremioValor> premios;
    /**
     * Maps each prize to the row view currently bound to it. Only prizes whose row is currently
     * bound can be returned.
     */
    private HashMap<PremioValor, FixedPrizeView> selections = new HashMap<>();

    public PremioMultiploAdapter(List<PremioValor> premios, TipoJogo tipoJogo) {
        this.premios = premios;
        this.tipoJogo = tipoJogo;
    }

    public List<PremioValor> getPremiosSelecionados() {
        List<PremioValor> selecionados = new ArrayList<>();

        // Results follow HashMap order, not display order.
        for(Map.Entry<PremioValor, FixedPrizeView> selected : selections.entrySet()) {
            FixedPrizeView view = selected.getValue();
            double selectedValue = view.getValorSelecionado();
            // Zero or negative entries are left out and their prizes are not changed.
            if(selectedValue <= 0) continue;

            PremioValor premio = selected.getKey();
            // With per-count multiplying the entry is per bet and the total scales by the prize
            // count, e.g. 2.0 with 3 prizes gives valor 6.0 and valorPorAposta 2.0; otherwise both
            // take the entry.
            if(tipoJogo.getBitMultQtdPremios() == 1) {
                premio.setValorPorAposta(selectedValue);
                premio.setValor(selectedValue * premio.getListaPremios().size());
            } else {
                premio.setValor(selectedValue);
                premio.setValorPorAposta(selectedValue);
            }
            // The multiplier is truncated to a whole number.
            premio.setSntQtdMultiploValorFixo((long)view.getMultiplicador());
            selecionados.add(premio);
        }
        return selecionados;
    }

    @Override
    public void onBindViewHolder(MultiploViewHolder holder, int position) {
        FixedPrizeView prizeRow = holder.valorRow;
        PremioValor premio = premios.get(position);
        prizeRow.bindPrize(premio.getValor(), premio.getPremioVisualizacao(), 10, 5);
        // A recycled view may still be linked to its previous prize; dropping that link keeps each
        // view tied to one prize.
        selections.values().remove(prizeRow);
        selections.put(premio, prizeRow);
    }

    @Override
    public MultiploViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.input_premiofixo_multiplo_item, parent, false);
        return new MultiploViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return premios.size();
    }

    public static class MultiploViewHolder extends RecyclerView.ViewHolder {
        public FixedPrizeView valorRow;
        public LinearLayout container;

        public MultiploViewHolder(View row) {
            super(row);
            container = row.findViewById(R.id.input_premiofixo_multiplo_container);
            valorRow = new FixedPrizeLayout(row.getContext(), container);
        }
    }
}
