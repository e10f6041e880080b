/*
 * Shows the bets of a raffle (rifa) as RecyclerView cards. Each card's title is the raffle's prize
 * and its total is the bet's full value. It reuses the game-preview card layout and view ids.
 * Delete taps are forwarded to deleteListener with the row position stored as the button's tag.
 * clearApostas() empties the caller's own list and reports the removal.
 */
package app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Rifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.text.NumberFormat;
import java.util.List;

public class RifaPreviewAdapter extends RecyclerView.Adapter<RifaPreviewAdapter.RifaViewHolder> {
    private Context context;
    private List<Aposta> apostas;
    public View.OnClickListener deleteListener;
    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();

    public RifaPreviewAdapter(Context context, List<Aposta> apostas, View.OnClickListener deleteListener) {
        this.context = context;
        this.apostas = apostas;
        this.deleteListener = deleteListener;
    }

    /**
     * Clears the shared list in place and notifies removal of every former row. Nothing is sent
     * when the list was already empty.
     */
    public void clearApostas() {
        int size = apostas.size();
        if (size > 0) {
            apostas.clear();
            notifyItemRangeRemoved(0, size);
        }
    }

    public class RifaViewHolder extends RecyclerView.ViewHolder {
        public TextView ordem, title, numero, premio, total;
        public ImageButton deleteButton;

        public RifaViewHolder(View view) {
            super(view);

            ordem = view.findViewById(R.id.card_jogo_label_ordem);
            title = view.findViewById(R.id.card_jogo_label_title);
            numero = view.findViewById(R.id.card_jogo_label_numero);
            total = view.findViewById(R.id.card_jogo_label_total);
            premio = view.findViewById(R.id.card_jogo_label_premio);

            deleteButton = view.findViewById(R.id.card_jogo_button_delete);
            // The listener is read at click time, so a listener set after the holder was built
            // still gets clicks.
            deleteButton.setOnClickListener(view1 -> onDeleteClicked(view1));
        }

        private void onDeleteClicked(View view){
            if (RifaPreviewAdapter.this.deleteListener != null){
                RifaPreviewAdapter.this.deleteListener.onClick(view);
            }
        }
    }


    @Override
    public void onBindViewHolder(RifaViewHolder holder, int position) {
        Aposta aposta = this.apostas.get(position);
        // Every bet in this list must carry a raffle, because the raffle's prize becomes the card
        // title.
        Rifa rifa = aposta.getApostaRifa().getRifa();
        // Order labels are one-based and two digits wide, so position 4 shows as "05".
        holder.ordem.setText(String.format("%02d", (position+1)));
        holder.title.setText(rifa.getVchPremio());
        holder.numero.setText(aposta.getVchNumeroExibicao());
        holder.premio.setText(aposta.getVchPremioExibicao());
        // Uses getNumValorTotal, not the total used in the general bet list.
        holder.total.setText(currencyFormat.format(aposta.getNumValorTotal()));

        // The listener gets only the button, so it recovers the row index from this tag.
        holder.deleteButton.setTag(position);
    }


    @Override
    public RifaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_preview_jogo_item, parent, false);
        return new RifaViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return apostas.size();
    }


}
