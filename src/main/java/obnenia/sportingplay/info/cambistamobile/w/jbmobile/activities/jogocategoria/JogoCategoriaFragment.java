/*
 * Shows the items of one group name as expandable groups in a RecyclerView, keeping at most one
 * checked child. Tapping a child records its group index, child index and item, then sends a new
 * ApostaJogoCategoriaItem carrying that item and its sntTipoJogo to the static listener shared by
 * every instance. Expanding or collapsing a group clears the record and sends an empty item. The
 * record and groupName are saved with the fragment's state, and a restored selection is checked
 * again and re-sent to the listener when the view is created.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogocategoria;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.adapters.GameCategoryAdapter;
import app.betting3.GameTypes;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoItem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaJogoCategoriaItem;

import java.io.Serializable;

import checkable.TipoJogoGroup;
import listeners.GroupListener;
import models.GroupEvent;

public class JogoCategoriaFragment extends Fragment {

    public String groupName;
    private static OnApostaSelectedListener listener;
    /**
     * -1 in both indexes means no child is checked; they are set together with
     * SelectedTipoJogoItem.
     */
    private int ChildSelectedIndex = -1;
    private int GroupSelectedIndex = -1;
    private TipoJogoItem SelectedTipoJogoItem;
    private GameCategoryAdapter adapter;

    private void onItemClick(View view, boolean isCheck, TipoJogoGroup group, int position) {

        TipoJogoItem item = (TipoJogoItem) group.getItems().get(position);

        ApostaJogoCategoriaItem apostaItem = new ApostaJogoCategoriaItem();
        apostaItem.setTipoJogoItem(item);
        apostaItem.setSntTipoJogo(item.getSntTipoJogo());

        ChildSelectedIndex = position;
        // The group index is looked up in the adapter's list, so it can be reapplied to a rebuilt
        // adapter on restore.
        GroupSelectedIndex = adapter.getGroups().indexOf(group);
        SelectedTipoJogoItem = item;

        listener.onApostaSelected(apostaItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jogo_categoria, container, false);

        if (null != savedInstanceState) {
            // Restored before the adapter is built, because the groups come from groupName.
            groupName = savedInstanceState.getString("NomeAgrupamento");
            SelectedTipoJogoItem = (TipoJogoItem) savedInstanceState.getSerializable("SelectedTipoJogoItem");
            GroupSelectedIndex = savedInstanceState.getInt("GroupSelectedIndex");
            ChildSelectedIndex = savedInstanceState.getInt("ChildSelectedIndex");
        }

        adapter = new GameCategoryAdapter(GameTypes.buildItemGroups(groupName));

        // A saved group index of 0 or more was stored together with a non-null item, so the
        // selection is re-checked and re-sent to the activity.
        if (GroupSelectedIndex >= 0) {
            adapter.setChildChecked(true, GroupSelectedIndex, ChildSelectedIndex);
            ApostaJogoCategoriaItem apostaItem = new ApostaJogoCategoriaItem();
            apostaItem.setTipoJogoItem(SelectedTipoJogoItem);
            apostaItem.setSntTipoJogo(SelectedTipoJogoItem.getSntTipoJogo());
            listener.onApostaSelected(apostaItem);
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.jogocategoria_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);

        // A lone group is opened at once; this happens before the group listener is registered, so
        // that listener does not see this expansion.
        if (adapter.getGroups().size() == 1){
            adapter.expandGroup(0);
        }
        // register select group listener callback
        adapter.setGroupListener(new GroupListener() {
            @Override
            public void onGroupExpanded(GroupEvent group) {
                // Opening or closing any group drops the current check and sends an empty item, so
                // the activity no longer holds the previous choice.
                GroupSelectedIndex = ChildSelectedIndex = -1;
                SelectedTipoJogoItem = null;
                adapter.notifyCheckStateChanged();
                listener.onApostaSelected(new ApostaJogoCategoriaItem());
            }

            @Override
            public void onGroupCollapsed(GroupEvent group) {
                GroupSelectedIndex = ChildSelectedIndex = -1;
                SelectedTipoJogoItem = null;
                adapter.notifyCheckStateChanged();
                listener.onApostaSelected(new ApostaJogoCategoriaItem());
            }
        });
        // register select item listener callback
        adapter.setChildClickListener((view1, isCheck, group, position) -> onItemClick(view1, isCheck, group, position));
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        try {
            outState.putString("NomeAgrupamento", groupName);
            outState.putSerializable("SelectedTipoJogoItem", SelectedTipoJogoItem);
            outState.putInt("ChildSelectedIndex", ChildSelectedIndex);
            outState.putInt("GroupSelectedIndex", GroupSelectedIndex);
        }
        catch (Exception ex) {
        }

    }

    public void setListener(OnApostaSelectedListener listener){
        // Stored in a static field, so it is shared by every instance and survives fragment
        // recreation without being set again.
        JogoCategoriaFragment.listener = listener;
    }

    public interface OnApostaSelectedListener extends Serializable {
        void onApostaSelected(ApostaJogoCategoriaItem item);
    }

}
