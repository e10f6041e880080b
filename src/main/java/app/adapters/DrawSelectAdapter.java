/*
 * Lists Extracao entries as checkable rows, each wrapped with a selected flag, and enforces which
 * ones may be selected together. A tap goes through onItemToggled, which runs validateSelection;
 * that method refuses by throwing a RuntimeException, whose message is shown through the
 * callback's showWarning. In single-choice mode a successful selection clears every other item.
 * After each change the selected count goes to the callback, and getSelectedExtracoes returns the
 * selection ordered by the position that binding stores on each Extracao.
 */
package app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import app.betting3.FederalExtracaoHelper;
import app.betting3.ListFunctions;

import app.ui.selection.SelectableAdapter;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.jogo.PreviewJogoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;

import android.support.v4.graphics.ColorUtils;

import org.apache.commons.lang3.time.DateFormatUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DrawSelectAdapter extends SelectableAdapter<DrawSelectAdapter.CheckableViewHolder> {

    public static class CheckableViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView checkbox;

        public CheckableViewHolder(View itemView) {
            super(itemView);
            this.checkbox = (CheckedTextView) itemView.findViewById(R.id.jogo_premio_fixo_checkbox);
        }
    }

    public static class SelectableExtracao {
        public boolean selected;
        public Extracao extracao;
    }

    private final Context context;
    private final boolean multipleChoice;
    private final PreviewJogoActivity.CartCallbacks callback;
    /**
     * Checkbox views checked by a tap, kept so single-choice mode can restyle them when another
     * item takes the selection.
     */
    private List<CheckedTextView> checkedViews = new ArrayList<>();
    private final List<SelectableExtracao> items = new ArrayList<>();

    public DrawSelectAdapter(Context context, List<Extracao> items, boolean multipleChoice,
                             List<Extracao> selectedExtracoes, PreviewJogoActivity.CartCallbacks callback) {
        this.context = context;
        this.multipleChoice = multipleChoice;
        this.callback = callback;
        for (Extracao item : items) {
            // The instance initializer validates each preselected Extracao against the items
            // already added before it. One that fails stays unselected and its exception is
            // dropped.
            SelectableExtracao selectableItem = new SelectableExtracao() {
                {
                    extracao = item;
                    if (selectedExtracoes.contains(item)) {
                        try {
                            validateSelection(this);
                            selected = selectedExtracoes.contains(item);
                        } catch (RuntimeException ignored) {
                        }
                    }
                }
            };
            this.items.add(selectableItem);
        }
        // The count is reported whenever a preselection was passed, even if validation rejected
        // all of it.
        if (selectedExtracoes != null && selectedExtracoes.size() > 0) {
            callback.onSelectedCountChanged(getSelectedExtracoes().size());
        }
    }

    /**
     * Entries for which FederalExtracaoHelper.isFederalPending holds get the whole label in the
     * keyboard_yellow color at full opacity; others keep the plain text.
     */
    private CharSequence formatLabel(Extracao extracao, String extractionName) {
        if (!FederalExtracaoHelper.isFederalPending(extracao)) {
            return extractionName;
        }
        int extraInfoColor = ColorUtils.setAlphaComponent(
            context.getResources().getColor(R.color.keyboard_yellow), 255);
        SpannableString spannableString = new SpannableString(extractionName);
        spannableString.setSpan(new ForegroundColorSpan(extraInfoColor), 0,
            spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void onItemToggled(CheckableViewHolder holder, SelectableExtracao item, View v) {
        applyCheckedStyle(context, holder.checkbox);
        // The branch follows the checkbox state after applyCheckedStyle has run on it.
        if (!holder.checkbox.isChecked()) {
            // isOtherView compares by identity, so it is this exact checkbox view that is dropped
            // from the tracked list.
            checkedViews = ListFunctions.filter(checkedViews, (checkedView) -> isOtherView(holder, checkedView));
            item.selected = false;
        } else {
            try {
                // Validation runs while item.selected is still false, so the item is not counted
                // in the current selection.
                validateSelection(item);
                item.selected = true;
                // Single choice clears every other item, restyles all tracked views, rebinds the
                // rows so that one selected without a tap is restyled too, and leaves only this
                // checkbox tracked.
                if (!multipleChoice) {
                    List<SelectableExtracao> others = ListFunctions.filter(items,
                        (checkedItem) -> isOtherItem(item, checkedItem));
                    for (SelectableExtracao other : others) {
                        other.selected = false;
                    }
                    for (CheckedTextView checkable : checkedViews) {
                        applyCheckedStyle(context, checkable);
                    }
                    checkedViews.clear();
                    notifyDataSetChanged();
                }
                checkedViews.add(holder.checkbox);
            } catch (RuntimeException ex) {
                // Desmarca o último modificado.
                applyCheckedStyle(context, holder.checkbox);
                // On refusal item.selected stays false and the exception message becomes the
                // warning text.
                callback.showWarning("Atenção", ex.getMessage());
            }
        }
        callback.onSelectedCountChanged(getSelectedExtracoes().size());
        // Valida o carrinho.
        callback.onCartValidated(!holder.checkbox.isChecked());
    }

    /**
     * Checks run in order and the first failure throws. Example: with one ordinary entry selected,
     * adding a federal-pending one throws, and so does adding any entry while a federal-pending
     * one is selected; with nothing selected, this first check passes.
     */
    private void validateSelection(SelectableExtracao item) {
        List<Extracao> selected = getSelectedExtracoes();
        if (selected.size() > 0 && (FederalExtracaoHelper.isFederalPending(item.extracao)
                || ListFunctions.filter(selected, FederalExtracaoHelper::isFederalPending).size() > 0)) {
            throw new RuntimeException("Extração de outra data deve ser vendida sozinha. " +
                    "Desmarque as demais extrações para continuar.");
        }
        double maximumPule = callback.getTotalValue();
        if (maximumPule != 0) {
            throw new RuntimeException(String.format("Valor máximo de pule é %s.",
                DecimalFormat.getCurrencyInstance().format(maximumPule)));
        }
        // Verifica se há limitação para a extração.
        ArrayList premios = callback.getNumerosForExtracao(item.extracao.getTnyExtracao());
        // A non-empty list from getNumerosForExtracao refuses the entry. The message reads its
        // first three elements, so such a list must hold at least three.
        if (premios.size() != 0) {
            throw new RuntimeException(String.format("A extração %s só permite apostas de %s do prêmio %s ao %s.",
                item.extracao.getVchDescricao(), premios.get(0), premios.get(1), premios.get(2)));
        }
        // These callbacks must return non-null strings. Any non-empty one refuses the entry with
        // that text.
        String report = callback.getApostasDescription(item.extracao.getTnyExtracao());
        if (report.length() != 0) {
            throw new RuntimeException(report);
        }
        String summary = callback.getApostasSummary();
        if (summary.length() != 0) {
            throw new RuntimeException(summary);
        }
        // A non-empty label only shows a warning; it does not refuse the entry.
        String extracaoText = callback.getExtracaoLabel(item.extracao);
        if (extracaoText.length() != 0) {
            callback.showWarning("Atenção", extracaoText);
        }
    }

    public void addExtracoes(List<Extracao> extracoes) {
        // New entries are appended unselected. Example: with 3 items, adding 2 notifies an
        // insertion of 2 rows at position 3.
        int start = items.size();
        for (Extracao item : extracoes) {
            SelectableExtracao selectableItem = new SelectableExtracao() {
                {
                    extracao = item;
                    selected = false;
                }
            };
            items.add(selectableItem);
        }
        notifyItemRangeInserted(start, items.size() - start);
    }

    public void clearItems() {
        int removed = items.size();
        // Nothing is notified when the list is already empty.
        if (removed > 0) {
            items.clear();
            notifyItemRangeRemoved(0, removed);
        }
    }

    /**
     * Both helpers compare by reference, not equals, so an equal but distinct object counts as
     * other.
     */
    private static boolean isOtherView(CheckableViewHolder holder, CheckedTextView checkable) {
        return checkable != holder.checkbox;
    }

    private static boolean isOtherItem(SelectableExtracao t, SelectableExtracao other) {
        return other != t;
    }

    /**
     * Builds a new list on each call from the items whose flag is set, sorted by ascending
     * position.
     */
    public ArrayList<Extracao> getSelectedExtracoes() {
        ArrayList<Extracao> selection = new ArrayList<>();
        selection.clear();
        selection.addAll(ListFunctions.filterMap(items,
            DrawSelectAdapter::isSelected,
            DrawSelectAdapter::getExtracao));

        Collections.sort(selection, (Extracao a, Extracao b) -> comparePosition(a, b));

        return selection;
    }

    private static boolean isSelected(SelectableExtracao item) {
        return item.selected;
    }

    private static Extracao getExtracao(SelectableExtracao item) {
        return item.extracao;
    }

    /**
     * Positions are adapter indices written in onBindViewHolder, so an entry that was never bound
     * keeps whatever position its Extracao already had.
     */
    private static int comparePosition(Extracao t, Extracao other) {
        return t.getPosition() - other.getPosition();
    }

    @Override
    public CheckableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).
            inflate(R.layout.list_jogo_premio_fixo_item, viewGroup, false);
        return new DrawSelectAdapter.CheckableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CheckableViewHolder holder, int position) {
        SelectableExtracao item = items.get(position);
        // Stores the adapter index on the Extracao, which getSelectedExtracoes sorts by.
        item.extracao.setPosition(position);
        holder.checkbox.setTag(item);
        if (item.selected != holder.checkbox.isChecked()) {
            // Update UI for changes that took place when this view was not attached.
            applyCheckedStyle(context, holder.checkbox);
        }
        // Replaced on every bind, since the holder may be recycled for another item.
        holder.checkbox.setOnClickListener((v) -> onItemToggled(holder, item, v));
        StringBuilder extracaoNomeBuilder = new StringBuilder();
        // Example: with the date shown, an entry dated 25 December reads as 25/12, a space, and
        // then its description.
        if (item.extracao.isShowDate() && item.extracao.getDataExtracao() != null) {
            String dateLabel = DateFormatUtils.format(item.extracao.getDataExtracao(), "dd/MM");
            extracaoNomeBuilder.append(dateLabel);
            extracaoNomeBuilder.append(" ");
        }
        extracaoNomeBuilder.append(item.extracao.getVchDescricao());
        holder.checkbox.setText(formatLabel(item.extracao, extracaoNomeBuilder.toString()));
        // The checked state is set last, from the item's flag.
        holder.checkbox.setChecked(item.selected);
    }

    /**
     * Marca ou desmarca todas as extrações, exceto as que têm restrições.
     */
    public void selectAll(boolean select) {
        for (SelectableExtracao extracao : items) {
            // When selecting, federal-pending entries are forced off, as validateSelection allows
            // them only alone.
            if (select && FederalExtracaoHelper.isFederalPending(extracao.extracao)) {
                extracao.selected = false;
                continue;
            }
            ArrayList premios = callback.getNumerosForExtracao(extracao.extracao.getTnyExtracao());
            // When selecting, entries with a non-empty getNumerosForExtracao list are skipped with
            // one warning each and keep their previous flag. Deselecting clears every item. This
            // path does not run validateSelection.
            if (select && premios.size() > 0) {
                // Não altera extrações com limitação de prêmios.
                callback.showWarning("Atenção",
                    String.format("A extração %s só permite apostas de %s do prêmio %s ao %s.",
                        extracao.extracao.getVchDescricao(),
                        premios.get(0), premios.get(1), premios.get(2)));
                continue;
            }
            extracao.selected = select;
        }
        // Reports the count and rebinds all rows, so onBindViewHolder restyles any row whose flag
        // changed.
        callback.onSelectedCountChanged(getSelectedExtracoes().size());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
