/*
 * Shows bingo rooms as cards in a RecyclerView and keeps at most one card selected. Each room is
 * shown through its first round only: the name and time, the card price, the total shown prize and
 * the first jackpot's shown value. A tap goes through toggleSelection, which selects the card or,
 * on a second tap, clears the selection, tells the optional listener and redraws every row so the
 * highlight moves. getSelectedSalaRodada later reads the chosen room and its first round from the
 * same index.
 */
package app.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.JackpotsBingo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.RodadaBingo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.SalaBingo;

import java.text.NumberFormat;
import java.util.List;

public class BingoSalaAdapter extends RecyclerView.Adapter<BingoSalaAdapter.SalaViewHolder> {
    private List<SalaBingo> salas;
    /**
     * Index into salas of the highlighted card, or NO_POSITION when none; addSalas and clearSalas
     * leave it unchanged.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private AdapterView.OnItemSelectedListener itemSelectedListener;

    public BingoSalaAdapter(List<SalaBingo> salas) {
        this.salas = salas;
    }

    @Override
    public void onBindViewHolder(SalaViewHolder holder, int position) {
        SalaBingo sala = salas.get(position);

        // The click handler captures the bind-time position, which toggleSelection compares with
        // selectedPosition to choose between selecting and clearing.
        holder.rootCard.setOnClickListener((view) -> toggleSelection(position, view));

        // Each room must hold at least one round; only the first is shown here and returned later
        // by getSelectedSalaRodada.
        RodadaBingo rodada = sala.rodadas.get(0);
        // Named rounds get a primary-colour banner with white text, others a white banner with
        // black text; both branches set both colours because a recycled holder keeps the last
        // row's colours.
        if(rodada.exibeNomeRodada()) {
            holder.salaText.setText(
                    String.format("%s %s",
                            rodada.vchNome != null && !rodada.vchNome.isEmpty() ? rodada.vchNome : sala.vchNome,
                            rodada.getStrHoraRodada()
                    )
            );
            holder.salaText.setBackgroundColor(holder.colorPrimary);
            holder.salaText.setTextColor(holder.colorWhite);
        } else {
            holder.salaText.setText(
                    String.format("%s %s", sala.vchNome, rodada.getStrHoraRodada())
            );
            holder.salaText.setBackgroundColor(holder.colorWhite);
            holder.salaText.setTextColor(holder.colorBlack);
        }

        holder.cartelaText.setText(String.format("Cartela %s",
                NumberFormat.getCurrencyInstance().format(rodada.numValorCartela)));

        // The shown total is the sum of the three display values, e.g. 50 + 100 + 500 shows 650 in
        // currency format.
        holder.freeText.setText(String.format("Mais de %s em prêmios",
                NumberFormat.getCurrencyInstance().format(rodada.numValorExibicaoQuadra+rodada.numValorExibicaoLinha+rodada.numValorExibicaoBingo)));

        // With no jackpot list, or an empty one, the line shows zero; otherwise only the first
        // jackpot counts.
        if(sala.modeloJackpots != null && sala.modeloJackpots.size() > 0) {
            JackpotsBingo jackpot = sala.modeloJackpots.get(0);
            holder.acumuladoText.setText(String.format("Acumulado %s",
                NumberFormat.getCurrencyInstance().format(jackpot.numValorPremioExibicao)
            ));
        } else {
            holder.acumuladoText.setText(String.format("Acumulado %s", NumberFormat.getCurrencyInstance().format(0)));
        }

        // Both branches set a background so a recycled card does not keep an earlier highlight.
        if(position == selectedPosition)
            holder.rootCard.setBackgroundResource(R.drawable.rounded_coners_sala_bingo_selected);
        else
            holder.rootCard.setBackgroundResource(R.drawable.rounded_coners_sala_bingo);
    }

    @Override
    public SalaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_bingo_sala_item, parent, false);
        return new SalaViewHolder(v);
    }

    /**
     * A tap on another card selects it and reports onItemSelected with null parent and view and
     * the position as both position and id; a tap on the selected card clears it and reports
     * onNothingSelected.
     */
    private void toggleSelection(int position, View view) {
        if (selectedPosition != position) {
            selectedPosition = position;
            if(itemSelectedListener != null)
                itemSelectedListener.onItemSelected(null, null, position, position);
        } else {
            selectedPosition = RecyclerView.NO_POSITION;
            if(itemSelectedListener != null)
                itemSelectedListener.onNothingSelected(null);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return salas.size();
    }

    public void addSalas(List<SalaBingo> salas) {
        this.salas.addAll(salas);
        notifyDataSetChanged();
    }

    /**
     * Moves the highlight without calling the listener, unlike a tap.
     */
    public void setSelectedPosition(int adapterPosition) {
        selectedPosition = adapterPosition;
        notifyDataSetChanged();
    }

    /**
     * Returns null when nothing is selected.
     */
    public Pair<SalaBingo, RodadaBingo> getSelectedSalaRodada() {
        if (selectedPosition != RecyclerView.NO_POSITION) {
            SalaBingo sala = salas.get(selectedPosition);
            return Pair.<SalaBingo, RodadaBingo>create(sala, sala.rodadas.get(0));
        }
        return null;
    }

    /**
     * Colours are resolved once per holder, so binding only reads stored ints.
     */
    protected static class SalaViewHolder extends RecyclerView.ViewHolder {
        public TextView salaText;
        public TextView cartelaText;
        public TextView freeText;
        public TextView acumuladoText;
        public CardView rootCard;
        int colorWhite;
        int colorPrimary;
        int colorBlack;

        public SalaViewHolder(View itemView) {
            super(itemView);
            salaText = itemView.findViewById(R.id.txtSala);
            cartelaText = itemView.findViewById(R.id.txtCartela);
            freeText = itemView.findViewById(R.id.txtTextoLivre);
            acumuladoText = itemView.findViewById(R.id.txtAcomulado);
            rootCard = itemView.findViewById(R.id.layout_root);

            colorWhite = itemView.getResources().getColor(R.color.white);
            colorPrimary = itemView.getResources().getColor(R.color.colorPrimary);
            colorBlack = itemView.getResources().getColor(R.color.black);
        }
    }

    /**
     * Empties the list without notifying the RecyclerView.
     */
    public void clearSalas() {
        salas.clear();
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.itemSelectedListener = onItemSelectedListener;
    }
}
