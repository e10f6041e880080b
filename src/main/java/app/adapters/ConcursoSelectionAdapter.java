/*
 * Shows contests (concursos) as checkable rows, each labelled with its formatted date and weekday,
 * and keeps the chosen set in a parallel list of ConcursoSelection flags. Selection state lives in
 * those flags rather than in the views. A click toggles a row, asks the listener for a limit
 * value, then either accepts the selection (clearing the others in single mode) or reverts it and
 * shows a message. Every change reports the new selected count through
 * listener.onSelectionChanged. selectAll() overrides every flag at once and rebinds all rows.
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

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concurso.PreviewActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConcursoSelectionAdapter extends SelectableAdapter<ConcursoSelectionAdapter.ConcursoViewHolder> {

    private ArrayList<ConcursoData> concursos = new ArrayList<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private Context context;
    private boolean multiple;

    /**
     * Checkboxes currently shown as checked, kept so single-selection mode can restyle them when
     * another row is chosen.
     */
    private List<CheckedTextView> checkedViews = new ArrayList<>();
    /**
     * One entry per contest, in the order given to the constructor; positions in the RecyclerView
     * index into this list.
     */
    private List<ConcursoSelection> selections = new ArrayList<>();

    private List<ConcursoData> selectedConcursos;
    PreviewActivity.SelectionListener listener;


    public static class ConcursoSelection {
        public ConcursoData concurso;
        public boolean selected;

        public ConcursoSelection(ConcursoData concurso, boolean selected) {
            this.concurso = concurso;
            this.selected = selected;
        }
    }

    /**
     * A concurso starts selected when selectedConcursos contains it. The listener
     * must be non-null whenever selectedConcursos is non-empty, and the count it gets comes from
     * selections.
     */
    public ConcursoSelectionAdapter(Context context, List<ConcursoData> concursos, boolean multiple, List<ConcursoData> selectedConcursos, PreviewActivity.SelectionListener listener)
    {

        // Matching uses the contests' equals through List.contains, so pre-selection depends on
        // how ConcursoData defines equality.
        for (ConcursoData concurso: concursos)
            this.selections.add(new ConcursoSelection(concurso, selectedConcursos != null && selectedConcursos.contains(concurso)));


        this.context = context;
        this.multiple = multiple;
        this.selectedConcursos = selectedConcursos;
        this.listener = listener;

        if (selectedConcursos != null && selectedConcursos.size() > 0) {
            listener.onSelectionChanged(getSelectedConcursos().size());
        }
    }

    private void onItemClick(final ConcursoViewHolder holder, ConcursoSelection selection, View view) {

        applyCheckedStyle(context, holder.checkbox);
        // The checked state is read after applyCheckedStyle has run, so this branch follows the
        // state that call leaves on the checkbox.
        if (holder.checkbox.isChecked()) {
            double max = listener.getValue();
            // zero means the selection is allowed; otherwise undo the toggle and show the limit
            if (max == 0) {
                selection.selected = true;

                // In single mode every other flag is cleared, the remembered checkboxes are
                // restyled, and a full rebind brings off-screen rows in line. After that, this
                // checkbox is the only one remembered.
                if (!multiple) {
                    List<ConcursoSelection> filteredSelections = ListFunctions.filter(selections, it -> it != selection);
                    for (ConcursoSelection it: filteredSelections)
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
            // Builds a new list without this checkbox rather than removing it in place.
            checkedViews = ListFunctions.filter(checkedViews, it -> it != holder.checkbox);
            selection.selected = false;
        }

        listener.onSelectionChanged(getSelectedConcursos().size());
    }


    @Override
    public int getItemCount() {
        return selections.size();
    }

    /**
     * Returns a fresh list on each call with the selected contests in row order, so callers can
     * change it without affecting the adapter.
     */
    public ArrayList<ConcursoData> getSelectedConcursos()
    {
        ArrayList<ConcursoData> result = new ArrayList<>();
        result.clear();
        result.addAll(ListFunctions.filterMap(selections, it -> it.selected, it->it.concurso));
        return result;
    }

    @Override
    public void onBindViewHolder(final ConcursoViewHolder holder, int position) {
        ConcursoSelection selection = this.selections.get(position);
        // Stores the current row position on the contest object itself on every bind.
        selection.concurso.setPosition(position);
        holder.checkbox.setTag(selection);

        // Brings the recycled checkbox's style in line with this row's flag before its checked
        // state is set at the end of the method.
        if (selection.selected != holder.checkbox.isChecked())
            applyCheckedStyle(context, holder.checkbox);

        holder.checkbox.setOnClickListener(view -> ConcursoSelectionAdapter.this.onItemClick(holder, selection, view));

        try {
            // The same formatter is switched to display patterns further down, so the parse
            // pattern is set again on every bind before parsing.
            dateFormat.applyPattern("yyyy-MM-dd HH:mm");
            Date date = dateFormat.parse(selection.concurso.getSdtData());

            String weekday, display;
            if (SportingApplication.getInstance().isCompactMode())
                dateFormat.applyLocalizedPattern("EEE");
            else
                dateFormat.applyLocalizedPattern("EEEE");

            weekday = dateFormat.format(date);
            // Upper-cases only the first letter of the locale's weekday name, so a lower-case name
            // such as "monday" becomes "Monday".
            weekday = weekday.substring(0, 1).toUpperCase() + weekday.substring(1);

            // Compact mode gives "dd/MM/yy [Weekday]" with the short weekday. The normal mode
            // gives "dd/MM/yyyy · Weekday" with the full weekday.
            if (SportingApplication.getInstance().isCompactMode()) {
                dateFormat.applyLocalizedPattern("dd/MM/yy");
                display = dateFormat.format(date) + " [" + weekday + "]";
            } else {
                dateFormat.applyLocalizedPattern("dd/MM/yyyy");
                display = dateFormat.format(date) + " · " + weekday;
            }

            holder.checkbox.setText(display);
        } catch (ParseException e) {
            // When the date text cannot be parsed, the raw string is shown instead of a blank row.
            holder.checkbox.setText(selection.concurso.getSdtData());
        }


        holder.checkbox.setChecked(selection.selected);

    }

    @Override
    public ConcursoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_jogo_premio_fixo_item, parent, false);
        return new ConcursoViewHolder(view);
    }

    /**
     * Replaces every flag, reports the new count, and rebinds all rows so the checkboxes match. In
     * single mode this can leave more than one row selected.
     */
    public void selectAll(boolean select) {
        for (ConcursoSelection selection : selections)
            selection.selected = select;

        listener.onSelectionChanged(getSelectedConcursos().size());
        notifyDataSetChanged();
    }

    public class ConcursoViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView checkbox;

        public ConcursoViewHolder(View holder) {
            super(holder);

            checkbox = holder.findViewById(R.id.jogo_premio_fixo_checkbox);
        }
    }
}
