/*
 * Feeds a list-style widget with bingo room and round entries to pick from. The constructor puts a
 * placeholder entry at index 0 whose room name is the prompt text and whose id is -1, so every
 * real entry sits one position later than in the caller's list. getView shows only the prompt for
 * position 0 and, for the rest, a line with a name, the round time and the card price. getItemId
 * returns each entry's own id rather than its position.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.RodadaBingo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.SalaBingo;
import org.apache.commons.lang3.time.DateFormatUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public final class BingoRoundAdapter extends BaseAdapter {
    private final List<RoundItem> items;
    private int selectedPosition = -1;

    public BingoRoundAdapter(List<RoundItem> items) {
        // A null list is replaced by an empty one, so the adapter always holds at least the
        // placeholder. A list passed in is itself changed by the insertion below.
        if (items == null) items = new ArrayList<RoundItem>();
        this.items = items;
        this.items.add(0, createDefaultItem());
    }

    private RoundItem createDefaultItem() {
        SalaBingo sala = new SalaBingo();
        sala.vchNome = "-- Selecione --";
        RodadaBingo rodada = new RodadaBingo();
        rodada.bitRodadaManual = false;
        return new RoundItem(-1, sala, rodada);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(parent.getContext());
            v = vi.inflate(R.layout.list_bingo_sala_rodada_item, parent, false);
        }

        LinearLayout layoutRoot = v.findViewById(R.id.layout_root);

        TextView salaRodadaText = (TextView)v.findViewById(R.id.txtSalaRodada);
        SalaBingo sala = getItem(position).sala;
        RodadaBingo rodada = getItem(position).rodada;

        // Position 0 is always the placeholder, whose round has no time or price set, so only its
        // name is shown.
        if(position == 0) {
            salaRodadaText.setText(sala.vchNome);
        } else {
            // The round's own name wins only when exibeNomeRodada is true and the name is
            // non-empty, else the room name is used; the time is shown as day/month hour:minute
            // and the card value in the device's currency format.
            if(rodada.exibeNomeRodada()) {
                salaRodadaText.setText(String.format("%s %s Cartela %s", rodada.vchNome != null && !rodada.vchNome.isEmpty() ? rodada.vchNome : sala.vchNome, DateFormatUtils.format(rodada.getSdtHoraRodada(), "dd/MM HH:mm"), NumberFormat.getCurrencyInstance().format(rodada.numValorCartela)));
            } else {
                salaRodadaText.setText(String.format("%s %s Cartela %s", sala.vchNome, DateFormatUtils.format(rodada.getSdtHoraRodada(), "dd/MM HH:mm"), NumberFormat.getCurrencyInstance().format(rodada.numValorCartela)));
            }
        }

        return v;
    }

    @Override
    public RoundItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return getItem(i).id;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Pairs a room with one of its rounds under an id; the fields are package-visible and read
     * directly by getView and getItemId.
     */
    public static class RoundItem {
        RodadaBingo rodada;
        SalaBingo sala;
        int id;

        public RoundItem(int id, SalaBingo sala, RodadaBingo rodada) {
            this.id = id;
            this.sala = sala;
            this.rodada = rodada;
        }
    }
}
