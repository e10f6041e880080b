/*
 * Shows the draws (sorteios) of a contest game as checkable rows and keeps the chosen set in a
 * parallel list of SorteioSelection flags. A click toggles a row and asks the callback for a limit
 * value. It then accepts the selection (clearing the others in single mode) or reverts it and
 * shows a message, and reports the new selected count. Rows can be appended with addSorteios or
 * all removed with clearSorteios. clearSorteios also empties the caller's pre-selection list,
 * which the adapter holds by reference.
 */
package app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;

import app.betting3.ListFunctions;
import app.ui.selection.SelectableAdapter;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concursogame.PreviewConcursoGameActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoSorteio;

import org.apache.commons.lang3.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SorteioListAdapter extends SelectableAdapter<SorteioListAdapter.SorteioViewHolder> {

    private ArrayList<ConcursoSorteio> sorteios = new ArrayList<>();

    private Context context;
    private boolean multiple;

    /**
     * Checkboxes currently shown as checked, used by single-selection mode to restyle the ones
     * that must be cleared.
     */
    private List<CheckedTextView> checkedViews = new ArrayList<>();
    /**
     * One entry per draw in display order; RecyclerView positions index into this list.
     */
    private List<SorteioSelection> selections = new ArrayList<>();

    private List<ConcursoSorteio> selectedSorteios;
    PreviewConcursoGameActivity.SelectionCallback listener;


    public static class SorteioSelection {
        public ConcursoSorteio sorteio;
        public boolean selected;

        public SorteioSelection(ConcursoSorteio sorteio, boolean selected) {
            this.sorteio = sorteio;
            this.selected = selected;
        }
    }

    /**
     * A draw starts selected when selectedSorteios contains it. The listener must
     * be non-null whenever selectedSorteios is non-empty.
     */
    public SorteioListAdapter(Context context, List<ConcursoSorteio> sorteios, boolean multiple, List<ConcursoSorteio> selectedSorteios, PreviewConcursoGameActivity.SelectionCallback listener)
    {

        for (ConcursoSorteio sorteio: sorteios)
            this.selections.add(new SorteioSelection(sorteio, selectedSorteios != null && selectedSorteios.contains(sorteio)));


        this.context = context;
        this.multiple = multiple;
        this.selectedSorteios = selectedSorteios;
        this.listener = listener;

        if (selectedSorteios != null && selectedSorteios.size() > 0) {
            listener.onSelectionChanged(getSelectedSorteios().size());
        }
    }

    private void onItemClick(final SorteioViewHolder holder, SorteioSelection selection, View view) {

        applyCheckedStyle(context, holder.checkbox);
        // The branch reads the checked state only after applyCheckedStyle has run on the clicked
        // checkbox.
        if (holder.checkbox.isChecked()) {
            double max = listener.getTotal();
            // zero means the selection is allowed; otherwise undo the toggle and show the limit
            if (max == 0) {
                selection.selected = true;

                // Single mode clears every other flag, restyles the remembered checkboxes and
                // rebinds all rows, then remembers only the clicked checkbox.
                if (!multiple) {
                    List<SorteioSelection> filteredSelections = ListFunctions.filter(selections, it -> it != selection);
                    for (SorteioSelection it: filteredSelections)
                        it.selected = false;

                    for (Checkable view1 : checkedViews)
                        applyCheckedStyle(context, (CheckedTextView) view1);

                    checkedViews.clear();
                    notifyDataSetChanged();
                }
                checkedViews.add(holder.checkbox);

            } else {
                applyCheckedStyle(context, holder.checkbox);
                listener.showMessage("Atenção", "Valor máximo de pule é " + DecimalFormat.getCurrencyInstance().format(max) + ".");
            }
        } else {
            // Replaces the list with a copy that leaves out the unchecked checkbox.
            checkedViews = ListFunctions.filter(checkedViews, it -> it != holder.checkbox);
            selection.selected = false;
        }

        listener.onSelectionChanged(getSelectedSorteios().size());
    }

    /**
     * New draws start unselected and go at the end. For example, with 3 rows, adding 2 inserts
     * positions 3 and 4, reported as start 3 and count 2.
     */
    public void addSorteios(List<ConcursoSorteio> sorteios) {
        int start = selections.size();
        for (ConcursoSorteio concursoSorteio : sorteios) {
            selections.add(new SorteioSelection(concursoSorteio, false));
        }
        notifyItemRangeInserted(start, sorteios.size());
    }

    /**
     * Clears the rows, the draw list and the caller's pre-selection list, then reports the removal
     * of every previous row. An empty adapter is left untouched.
     */
    public void clearSorteios() {
        int size = selections.size();
        if (size > 0) {
            selections.clear();
            sorteios.clear();
            if (selectedSorteios != null) {
                selectedSorteios.clear();
            }
            notifyItemRangeRemoved(0, size);
        }
    }

    @Override
    public int getItemCount() {
        return selections.size();
    }

    /**
     * Builds a new list of the selected draws in row order on each call.
     */
    public ArrayList<ConcursoSorteio> getSelectedSorteios()
    {
        ArrayList<ConcursoSorteio> result = new ArrayList<>();
        result.clear();
        result.addAll(ListFunctions.filterMap(selections, it -> it.selected, it->it.sorteio));
        return result;
    }

    @Override
    public void onBindViewHolder(final SorteioViewHolder holder, int position) {
        SorteioSelection selection = this.selections.get(position);
        // Writes the current row position into the draw object on every bind.
        selection.sorteio.setPosition(position);
        holder.checkbox.setTag(selection);

        // Matches a recycled checkbox's style to this row's flag before the checked state is set
        // at the end.
        if (selection.selected != holder.checkbox.isChecked())
            applyCheckedStyle(context, holder.checkbox);

        holder.checkbox.setOnClickListener(view -> SorteioListAdapter.this.onItemClick(holder, selection, view));

        // Falls back to the round time when the description is null, empty or whitespace only.
        String text = StringUtils.isBlank(selection.sorteio.getVchDescricaoRodada()) ? selection.sorteio.getStrHorarioRodada() : selection.sorteio.getVchDescricaoRodada();
        holder.checkbox.setText(text);


        holder.checkbox.setChecked(selection.selected);

    }

    @Override
    public SorteioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_jogo_premio_fixo_item, parent, false);
        return new SorteioViewHolder(view);
    }

    /**
     * Sets every flag, reports the count, and rebinds every row so the checkboxes follow. In
     * single mode this can leave several rows selected.
     */
    public void selectAll(boolean select) {
        for (SorteioSelection selection : selections)
            selection.selected = select;

        listener.onSelectionChanged(getSelectedSorteios().size());
        notifyDataSetChanged();
    }

    public class SorteioViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView checkbox;

        public SorteioViewHolder(View holder) {
            super(holder);

            checkbox = holder.findViewById(R.id.jogo_premio_fixo_checkbox);
        }
    }
}
