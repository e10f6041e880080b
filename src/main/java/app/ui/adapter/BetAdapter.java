/*
 * Binds a list of bets to RecyclerView rows, each showing the game type's code and name, the
 * numbers and the prize text. Recalculated bets get a per-number prize description from
 * BetDescriber and hide the prize line. Other bets show their display numbers wrapped every
 * fifteen entries, with prize text chosen by whether the game type is a contest. removeAt and
 * insertAt change the list in place and notify the view.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.betting3.BetDescriber;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.util.List;

public class BetAdapter extends RecyclerView.Adapter<BetAdapter.BetViewHolder> {

    /**
     * Held by reference, so removeAt and insertAt also change the caller's list; getItemCount
     * treats null as empty.
     */
    private List<Aposta> apostas;
    private Context context;

    public BetAdapter(Context context, List<Aposta> apostas) {
        this.context = context;
        this.apostas = apostas;
    }

    @Override
    public BetViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        final View rowView = LayoutInflater.from(context).inflate(R.layout.mago_item_aposta, parent, false);

        BetViewHolder holder = new BetViewHolder(rowView);
        rowView.setTag(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(BetViewHolder holder, final int position) {

        final Aposta aposta = apostas.get(position);
        holder.tipoText.setText(aposta.getTipoJogo().getVchSigla() + " " + aposta.getTipoJogo().getVchNome());

        if (aposta.isValorRecalculado()) {
            holder.numerosText.setText(BetDescriber.buildNumberPrizeLines(aposta));
            holder.premiacaoText.setText("");
            holder.premiacaoText.setVisibility(View.GONE);
        } else {
            String numeros = aposta.getVchNumeroExibicao();
            int numerosPorLinha = 15;
            // Example: for "01-02-...-16", the entry at index 14 ("15") gets a trailing newline.
            // After rejoining with "-", the text breaks after the fifteenth number and the second
            // line reads "-16".
            String[] split = numeros.split("-");
            for (int i = numerosPorLinha - 1; split.length > i; i += numerosPorLinha)
                split[i] = split[i].replace("-", "") + "\n";


            StringBuilder builder = new StringBuilder();
            for (final String algo : split)
                builder.append(algo).append("-");

            // Drops the separator appended after the last entry. An empty numbers string still
            // splits into one empty entry, so the builder holds at least "-" here.
            numeros = builder.substring(0, builder.length() - 1);

            holder.numerosText.setText(numeros);
            holder.premiacaoText.setVisibility(View.VISIBLE);
            String premio;
            holder.premiacaoText.setSingleLine(false);
            // Contest game types (bitConcurso 1) show the raw prize text with each "." replaced by
            // " ao ", so "1.5" becomes "1 ao 5"; other types use the prepared display text.
            if (aposta.getTipoJogo().getBitConcurso() == 1L) {
                premio = (aposta.getVchPremio().replace(".", " ao "));
                holder.premiacaoText.setText(premio);
            } else {
                premio = aposta.getVchPremioExibicao();
                holder.premiacaoText.setText(premio);
            }

        }

    }

    /**
     * Our view holder, containing a reference of both the fore and back ground view
     */
    public class BetViewHolder extends RecyclerView.ViewHolder {
        public TextView tipoText, numerosText, premiacaoText;
        public RelativeLayout viewBackground;
        public RelativeLayout viewForeground;

        @SuppressLint("CutPasteId")
        public BetViewHolder(View v) {
            super(v);

            tipoText = (TextView) itemView.findViewById(R.id.mago_txtTipoFinal);
            numerosText = (TextView) itemView.findViewById(R.id.mago_txtNumerosFinal);
            premiacaoText = (TextView) itemView.findViewById(R.id.mago_txtPremiacaoFinal);
            viewBackground = (RelativeLayout) itemView.findViewById(R.id.mago_view_background);
            viewForeground = (RelativeLayout) itemView.findViewById(R.id.mago_view_foreground);

        }

    }


    @Override
    public int getItemCount() {
        if (apostas != null)
            return apostas.size();
        return 0;
    }

    /**
     * Removes an item from the list
     *
     * @param pos The position of the item to be removed
     */
    public void removeAt(int pos) {
        apostas.remove(pos);
        notifyItemRemoved(pos);
        // Rows after pos have moved up one place, so they are rebound from pos onward to refresh
        // their positions.
        notifyItemRangeChanged(pos, apostas.size());
    }

    /**
     * Inserts an item into the main list
     *
     * @param pos  The position to insert the item
     * @param item An item which needs to inserted
     */
    public void insertAt(Aposta item, int pos) {
        apostas.add(pos, item);
        // Only the inserted row is announced; the rows after it are not rebound.
        notifyItemInserted(pos);
    }
}
