/*
 * Adapts a list of TipoJogo values, each paired with a flag, for an AdapterView. Each row shows
 * the type's name and a background chosen by the flag. Views are reused, so every field set here
 * is written on each call.
 */
package app.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;

import java.util.List;

/**
 * Adapter para exibir tipos de jogo.
 */
public class GameTypeAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Holds the caller's list, not a copy, so changes to it show only after notifyDataSetChanged.
     */
    private List<Pair<TipoJogo, Boolean>> pairs;

    public GameTypeAdapter(Context context, List<Pair<TipoJogo, Boolean>> pairs) {
        this.context = context;
        this.pairs = pairs;
    }

    @Override
    public Pair<TipoJogo, Boolean> getItem(int position) {
        return pairs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the type's sntTipoJogo value.
        return pairs.get(position).first.getSntTipoJogo();
    }

    @Override
    public int getCount() {
        return pairs.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Pair<TipoJogo, Boolean> jogo = pairs.get(position);
        if(convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with no parent, so the root's layout parameters from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.content_rifa_aposta, null);
        }
        FrameLayout card = (CardView) convertView.findViewById(R.id.preview_card_view);
        TextView valor = (TextView) convertView.findViewById(R.id.textview_premio_valor);
        TextView extracao = (TextView) convertView.findViewById(R.id.textview_extracao);
        TextView data = (TextView) convertView.findViewById(R.id.textview_data);
        extracao.setText(jogo.first.getVchNome());
        data.setText("");
        // Flagged types get the drawable background; others get the primary color.
        if (jogo.second) {
            card.setBackgroundResource(R.drawable.style_menu_button_relatorio);
        } else {
            card.setBackgroundResource(R.color.colorPrimary);
        }
        return convertView;
    }
}
