/*
 * Lists open prizes with their value and a delete button, working on the caller's list directly.
 * Each bind stores the prize in the button tag; a tap reads it back, removes that prize and
 * redraws all rows, so the count shrinks by one.
 */
package app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.text.DecimalFormat;
import java.util.List;

public class PremioAbertoAdapter extends RecyclerView.Adapter<PremioAbertoAdapter.PremioAbertoViewHolder> {
    private List<PremioValor> premios;
    private Context context;

    public PremioAbertoAdapter(Context context, List<PremioValor> premios) {
        this.context = context;
        this.premios = premios;
    }

    @Override
    public void onBindViewHolder(PremioAbertoViewHolder holder, int position) {
        PremioValor premio = premios.get(position);
        holder.lblPremio.setText(premio.getPremioVisualizacao());
        // Shown in the device locale's currency format.
        holder.lblValor.setText(DecimalFormat.getCurrencyInstance().format(premio.getValor()));
        // The tag, not the position, names the prize, so a delete follows the prize even after
        // earlier deletes have shifted positions.
        holder.btnExcluir.setTag(premio);
        holder.btnExcluir.setOnClickListener((view) -> removePremio(view));
    }

    @Override
    public PremioAbertoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.premio_aberto_list_item, parent, false);
        return new PremioAbertoViewHolder(v);
    }

    private void removePremio(View view) {
        PremioValor premio = (PremioValor) view.getTag();
        // remove(Object) drops the first element equal to the tagged prize, and the caller's list
        // shrinks with it.
        premios.remove(premio);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return premios.size();
    }

    //
    // PremioAberto view holder
    //
    public class PremioAbertoViewHolder extends RecyclerView.ViewHolder {
        public TextView lblPremio;
        public TextView lblValor;
        public Button btnExcluir;

        public PremioAbertoViewHolder(View view) {
            super(view);
            lblPremio = (TextView)view.findViewById(R.id.premio_aberto_lbl_premio);
            lblValor = (TextView)view.findViewById(R.id.premio_aberto_lbl_valor);
            btnExcluir = (Button)view.findViewById(R.id.premio_aberto_btn_excluir);
        }
    }
}
