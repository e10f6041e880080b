/*
 * Adapts a list of game types for an AdapterView, with each row showing the type's display code
 * and its name. Rows are recycled through a holder kept in the view tag, so the view lookups run
 * only when a row is first inflated.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;

import java.util.List;

public class TipoJogoAdapter extends BaseAdapter {
    Context context;
    /**
     * Read directly on every call, without a copy, so getCount and getItem follow the caller's
     * current list.
     */
    List<TipoJogo> tipos;

    public TipoJogoAdapter(Context context, List<TipoJogo> tipos) {
        this.context = context;
        this.tipos = tipos;
    }

    @Override
    public int getCount() {
        return tipos.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TipoJogoViewHolder holder;
        TipoJogo tipoJogo = tipos.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mago_item_tipo, null);

            holder = new TipoJogoViewHolder();
            holder.codigoText = (TextView) convertView.findViewById(R.id.txtCodigoTipoListMago);
            holder.descricaoText = (TextView) convertView.findViewById(R.id.txtDescricaoMago);
            convertView.setTag(holder);
        } else {
            holder = (TipoJogoViewHolder) convertView.getTag();
        }

        context.getResources();
        holder.codigoText.setText(String.valueOf(tipoJogo.getSntTipoJogoExibicao()));
        holder.descricaoText.setText(tipoJogo.getVchNome());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so an id no longer names the same type after the list changes.
        return position;
    }

    /**
     * Narrows BaseAdapter's Object return so callers get a TipoJogo without casting.
     */
    @Override
    public TipoJogo getItem(int position) {
        return tipos.get(position);
    }

    static class TipoJogoViewHolder {
        TextView codigoText, descricaoText;
    }

}
