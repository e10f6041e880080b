/*
 * Lists the draws from whichever date group matches a chosen day and tracks which draws the user
 * has selected. filterByDate makes visible the first group on the same calendar day, or an empty
 * list if none matches. The selection is a separate list of draw objects, so it survives
 * refiltering, while positions passed to select, deselect and isSelected index the currently
 * visible list. Selected rows are painted light grey.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.betting3.ListFunctions;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

public class ExtracaoAdapter extends BaseAdapter {

    private List<Extracao> visibleExtracoes;
    /**
     * Holds draw objects, not positions, and matches them with equals through contains and remove.
     * select does not check for duplicates, so selecting twice stores two entries and deselect
     * removes one.
     */
    private List<Extracao> selectedExtracoes;
    private Context context;
    private List<Pair<List<Extracao>, Date>> groups;

    public ExtracaoAdapter(Context context, List<Pair<List<Extracao>, Date>> groups, Date initialDate) {
        selectedExtracoes = new ArrayList<>();
        this.context = context;
        this.groups = groups;
        // groups must be assigned before this call, since filterByDate searches it.
        filterByDate(initialDate);
    }

    public void filterByDate(final Date date) {
        // The first group whose date is the same day as date, per DateUtils.isSameDay, becomes
        // visible.
        final Pair<List<Extracao>, Date> first = ListFunctions.findFirst(groups, listDatePair -> matchesDate(date, listDatePair));

        if (first == null) {
            visibleExtracoes = new ArrayList<>();
            notifyDataSetChanged();
            return;
        }

        // The group's own list is shown directly, without a copy.
        visibleExtracoes = first.first;
        notifyDataSetChanged();
    }

    public void select(int position) {
        selectedExtracoes.add(visibleExtracoes.get(position));
        notifyDataSetChanged();
    }

    public void deselect(int position) {
        selectedExtracoes.remove(visibleExtracoes.get(position));
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedExtracoes.clear();
        notifyDataSetChanged();
    }

    /**
     * Compares only year, month and day, ignoring the time of day; DateUtils throws if either date
     * is null.
     */
    private static boolean matchesDate(Date date, Pair<List<Extracao>, Date> listDatePair) {
        return DateUtils.isSameDay(listDatePair.second, date);
    }

    public int getSelectedCount() {
        return selectedExtracoes.size();
    }

    public boolean isSelected(int position) {
        return selectedExtracoes.contains(visibleExtracoes.get(position));
    }

    public List<Extracao> getSelected() {
        // Returns the live selection list itself, so it reflects later select and deselect calls.
        return selectedExtracoes;
    }

    @Override
    public int getCount() {
        return visibleExtracoes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleExtracoes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Extracao extracao = visibleExtracoes.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mago_item_extracao, null);

            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.txtNomeExt_mago);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The background is set on every bind because a recycled row may still carry another row's
        // color.
        convertView.setBackgroundColor(selectedExtracoes.contains(extracao) ? Color.LTGRAY : Color.TRANSPARENT);

        StringBuilder text = new StringBuilder();
        // Draws flagged to show their date get a "dd/MM" prefix, so a draw on day 5 of month 3
        // reads "05/03 " before its description.
        if (extracao.isShowDate()) {
            text.append(DateFormatUtils.format(extracao.getDataExtracao(), "dd/MM"));
            text.append(" ");
        }
        text.append(extracao.vchDescricao);


        holder.text.setText(text.toString());
        return convertView;
    }

    static class ViewHolder {
        TextView text;
    }
}
