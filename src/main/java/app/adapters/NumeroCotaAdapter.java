/*
 * Lists numbers with their quota counts, each row drawn by a CotaRow, and tracks how many quotas
 * the user picked per number. Picks live in a map keyed by the number string, start at 1 and
 * change through the row's listener. getCotasSelecionadas turns the map back into a list in
 * display order, so rows read and write the map, never the NumeroCota objects.
 */
package app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroCota;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cota.CotaRow;
import cota.CotaRowImpl;

public class NumeroCotaAdapter extends RecyclerView.Adapter<NumeroCotaAdapter.CotaViewHolder> {
    private List<NumeroCota> cotas;
    private TipoJogo tipoJogo;
    /**
     * Number string to picked quantity; a missing key counts as 1 and is written back on read.
     * Repeated numbers in cotas share one entry.
     */
    private Map<String, Integer> quantities = new HashMap<>();

    public NumeroCotaAdapter(List<NumeroCota> cotas, TipoJogo tipoJogo) {
        this.cotas = cotas;
        this.tipoJogo = tipoJogo;

        for(NumeroCota cota : cotas) {
            quantities.put(cota.getNumero(), 1);
        }
    }

    /**
     * Builds new NumeroCota objects with the picked quantity, e.g. number "1234" changed to 3
     * yields ("1234", 3) and an untouched number yields 1; the listed objects keep their own
     * counts.
     */
    public List<NumeroCota> getCotasSelecionadas() {
        List<NumeroCota> selecionadas = new ArrayList<>();
        for(NumeroCota cota :  cotas) {
            Integer qtdCotaSelecionada = quantities.get(cota.getNumero());
            if(qtdCotaSelecionada == null) {
                qtdCotaSelecionada = 1;
                quantities.put(cota.getNumero(), qtdCotaSelecionada);
            }
            selecionadas.add(new NumeroCota(cota.getNumero(), qtdCotaSelecionada));
        }
        return selecionadas;
    }

    @Override
    public void onBindViewHolder(CotaViewHolder holder, int position) {
        NumeroCota cota = cotas.get(position);
        CotaRow numerosRow = holder.cotaRow;
        // The row shows the number's own quota count first, then the picked quantity separately
        // below.
        numerosRow.bindCota(cota.getNumero(), cota.getQtdCota());

        Integer qtdCotaSelecionada = quantities.get(cota.getNumero());
        if(qtdCotaSelecionada == null) {
            qtdCotaSelecionada = 1;
            quantities.put(cota.getNumero(), qtdCotaSelecionada);
        }
        numerosRow.setQtdCotaSelecionada(qtdCotaSelecionada);
        // The listener is set on every bind, so a recycled row writes under whichever number it
        // now shows; its first argument is that number key.
        numerosRow.setOnQtdCotaChangeListener(((quantity, quantidade) -> putQuantity(quantity, quantidade)));
    }

    @Override
    public CotaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.input_premiofixo_multiplo_item, parent, false);
        return new CotaViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return cotas.size();
    }

    /**
     * Only drops stored picks; the numbers stay listed and the next read puts each one back at 1.
     */
    public void removeCotas(List<NumeroCota> cotaList) {
        for(NumeroCota cota : cotaList) {
            quantities.remove(cota.getNumero());
        }
    }

    //
    // View Holder
    //
    public static class CotaViewHolder extends RecyclerView.ViewHolder {
        public CotaRow cotaRow;
        public LinearLayout container;

        public CotaViewHolder(View row) {
            super(row);
            container = row.findViewById(R.id.input_premiofixo_multiplo_container);
            // One CotaRow wraps the row container per holder and is reused across binds.
            cotaRow = new CotaRowImpl(row.getContext(), container);
        }
    }

    private void putQuantity(String key, int quantidade) {
        quantities.put(key, quantidade);
    }

    @Override
    public void onViewRecycled(CotaViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
