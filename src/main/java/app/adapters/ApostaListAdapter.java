/*
 * Shows a list of bets as RecyclerView cards, each with a two-digit order number, game name,
 * numbers, prize text and a currency total. The adapter holds the caller's own list, so
 * clearApostas() and getApostas() work on that same object. Taps on a card's delete button are
 * passed to the adapter's deleteListener, and the button is tagged with the row position. Bets
 * flagged as recalculated show prize lines built by BetDescriber instead of the stored display
 * strings.
 */
package app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import app.betting3.BetDescriber;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.text.NumberFormat;
import java.util.List;

public class ApostaListAdapter extends RecyclerView.Adapter<ApostaListAdapter.ApostaViewHolder> {
    private Context context;
    private List<Aposta> apostas;
    public View.OnClickListener deleteListener;
    /**
     * Uses the device's default locale, so the currency symbol and separators follow the system
     * settings.
     */
    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();

    public ApostaListAdapter(Context context, List<Aposta> apostas, View.OnClickListener deleteListener) {
        this.context = context;
        this.apostas = apostas;
        this.deleteListener = deleteListener;
    }

    /**
     * Clears the shared list in place and tells the RecyclerView that every former row is gone; an
     * empty list sends no notification.
     */
    public void clearApostas() {
        int size = apostas.size();
        if (size > 0) {
            apostas.clear();
            notifyItemRangeRemoved(0, size);
        }
    }

    public class ApostaViewHolder extends RecyclerView.ViewHolder {
        public TextView ordem, title, numero, premio, total;
        public ImageButton deleteButton;

        public ApostaViewHolder(View view) {
            super(view);

            ordem = view.findViewById(R.id.card_jogo_label_ordem);
            title = view.findViewById(R.id.card_jogo_label_title);
            numero = view.findViewById(R.id.card_jogo_label_numero);
            total = view.findViewById(R.id.card_jogo_label_total);
            premio = view.findViewById(R.id.card_jogo_label_premio);

            deleteButton = view.findViewById(R.id.card_jogo_button_delete);
            // The listener field is read when the button is clicked, not when the holder is built,
            // so a listener assigned later still gets the clicks.
            deleteButton.setOnClickListener(view1 -> onDeleteClicked(view1));
        }

        private void onDeleteClicked(View view){
            if (ApostaListAdapter.this.deleteListener != null){
                ApostaListAdapter.this.deleteListener.onClick(view);
            }
        }
    }


    @Override
    public void onBindViewHolder(ApostaViewHolder holder, int position) {
        Aposta aposta = this.apostas.get(position);

        // Zero-padded and one-based: position 0 shows "01", position 11 shows "12", and position
        // 99 shows "100".
        holder.ordem.setText(String.format("%02d", (position+1)));
        holder.title.setText(aposta.getTipoJogo().getVchNome());
        if (aposta.isValorRecalculado()){
            // A recalculated bet puts the combined number and prize lines in the numero field, so
            // premio is cleared; otherwise a recycled card could keep an older prize.
            holder.numero.setText(BetDescriber.buildNumberPrizeLines(aposta));
            holder.premio.setText("");
        }else {
            holder.numero.setText(aposta.getVchNumeroExibicao());
            holder.premio.setText(aposta.getVchPremioExibicao());
        }
        holder.total.setText(currencyFormat.format(aposta.getTotalGeral()));

        // The delete listener only gets the View, so it reads this tag to find which bet to
        // remove.
        holder.deleteButton.setTag(position);
        // Visibility is set both ways on every bind because holders are reused across rows of
        // different categories.
        holder.deleteButton.setVisibility(aposta.getTipoJogo().getCategoriaExibicao_ID() == 2 ? View.GONE : View.VISIBLE);
    }


    @Override
    public ApostaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_preview_jogo_item, parent, false);
        return new ApostaViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return apostas.size();
    }


    /**
     * Returns the live list rather than a copy, so changes made by the caller are not reported to
     * the RecyclerView.
     */
    public List<Aposta> getApostas() {
        return apostas;
    }

}
