/*
 * Adapts a list of sports for an ExpandableListView as one group titled Esportes, whose children
 * are the sports in list order. Group and child ids are simply their positions. One child index
 * can be marked as selected and is drawn in the active text color, while the other children use
 * the default color.
 */
package expandable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.entities.Esportes;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import android.support.v4.content.ContextCompat;

import java.util.List;

public class SportsExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<Esportes> sports;
    /**
     * -1 matches no child position, so nothing is highlighted until setSelectedChild is called.
     */
    private int selectedChild = -1;

    public SportsExpandableAdapter(Context context, List<Esportes> sports) {
        this.context = context;
        this.sports = sports;
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list gives zero children rather than failing.
        return this.sports != null ? sports.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return "Esportes";
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.sports.get(childPosition);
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
        // The ids are positions, so they shift whenever the list changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates only when no recycled view is supplied; with a null root, the layout's own
            // layout params are not applied.
            convertView = inflater.inflate(R.layout.list_group_esporte, null);
        }

        TextView listTitleTextView = convertView.findViewById(R.id.listTitle);
        listTitleTextView.setText("Esportes");

        // Expands the group whenever it is drawn collapsed, so the single group always shows its
        // sports; parent must be an ExpandableListView.
        if(!isExpanded) {
            ExpandableListView mExpandableListView = (ExpandableListView) parent;
            mExpandableListView.expandGroup(groupPosition);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Esportes sport = (Esportes) getChild(groupPosition,childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_esporte, null);
        }

        TextView expandedListTextView = convertView.findViewById(R.id.expandedListItem);

        // Both branches set a color because a recycled row may still carry the other one.
        if(childPosition == selectedChild) {
            expandedListTextView.setTextColor(ContextCompat.getColor(context, R.color.colorTextActive));
        }
        else {
            expandedListTextView.setTextColor(ContextCompat.getColor(context, R.color.colorTextDefault));
        }

        expandedListTextView.setText(sport.getNome());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setSelectedChild(int selectedChild) {
        // Only stores the index; rows show the new color when they are next bound.
        this.selectedChild = selectedChild;
    }

}
