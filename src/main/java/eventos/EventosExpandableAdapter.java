package eventos;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.entities.eventosPrematch.ListDadosCampeonato;
import obnenia.sportingplay.info.cambistamobile.entities.eventosPrematch.ListDadosGrupoCampeonato;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.util.List;

/**
 * Countries as groups and their competitions as children; a selected competition is shown in the
 * active colour.
 */
public class EventosExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<ListDadosGrupoCampeonato> grupos;

    public EventosExpandableAdapter(Context context, List<ListDadosGrupoCampeonato> grupos) {
        this.context = context;
        this.grupos = grupos;
    }

    @Override
    public int getGroupCount() {
        return grupos != null ? grupos.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return grupos.get(groupPosition).getCampeonatos().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return grupos.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return grupos.get(groupPosition).getCampeonatos().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group_esporte, parent, false);
        }
        TextView listTitleTextView = convertView.findViewById(R.id.listTitle);
        listTitleTextView.setText(grupos.get(groupPosition).getNome());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ListDadosCampeonato campeonato = (ListDadosCampeonato) getChild(groupPosition, childPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_esporte, parent, false);
        }
        TextView expandedListTextView = convertView.findViewById(R.id.expandedListItem);
        expandedListTextView.setText(campeonato.getNome());
        expandedListTextView.setTextColor(ContextCompat.getColor(context,
                Boolean.TRUE.equals(campeonato.getSelecionado()) ? R.color.colorTextActive : R.color.colorTextDefault));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
