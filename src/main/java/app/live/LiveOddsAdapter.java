/*
 * Feeds a RecyclerView with live-event betting markets, one row per market, each row built on bind
 * from a title, optional category subtitles and one odds button per option. setItems copies the
 * given list into the working lists. filter rebuilds the visible list from the source list using a
 * text query and a search mode, and getItemCount and onBindViewHolder read only the visible list.
 * Tapping an odds button with a positive price adds its data to the shared cart and redraws every
 * row, so selection styling is taken from the cart on each bind. filter does nothing until
 * setItems has run, since the lists start null.
 */
package app.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.subEventosAoVivo.SubEventosAoVivoModalidades;
import obnenia.sportingplay.info.cambistamobile.entities.subEventosAoVivo.SubEventosCotacoesAoVIvo;
import obnenia.sportingplay.info.cambistamobile.entities.subEventosAoVivo.SubEventosCotacoesOpcoesAoVivo;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.util.ButtonCotacao;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import eventos.CotacaoCallback;

public class LiveOddsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view and layout fields below are overwritten on every bind and hold only the views of
     * the most recently built row.
     */
    private TextView titleView = null;
    private TextView subtitleView = null;
    private ButtonCotacao cotacaoButton = null;
    private TextView labelView = null;
    /**
     * Rows currently shown; filter clears and refills this list from sourceList.
     */
    private List<SubEventosAoVivoModalidades> filteredList = null;
    private List<SubEventosAoVivoModalidades> snapshotList = null;
    /**
     * Full list from setItems; filter reads it but never changes it.
     */
    private List<SubEventosAoVivoModalidades> sourceList = null;
    private Context context;
    private LayoutInflater inflater = null;
    private View rowView;
    private View containerView = null;
    private LinearLayout eventLayout = null;
    private View tituloRow = null;
    private View subtituloRow = null;
    private View cotacoesRow = null;
    private FlowLayout cotacoesLayout = null;
    private CotacaoCallback listener;
    private View buttonRow = null;
    private RecyclerView.ViewHolder holder;
    private LinearLayout.LayoutParams layoutParams = null;

    /**
     * Keeps the context for applying text styles to odds buttons, and an inflater for building row
     * contents.
     */
    public LiveOddsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Holds the row's container, which onBindViewHolder empties and refills each time the row is
     * bound.
     */
    public class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout container;

        public RowHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.container);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Only the text side is lowered here, so matching is case-insensitive only because filter()
     * lowers the query first; a null text never matches.
     */
    private boolean matchesText(String text, String filter) {
        return text != null && text.toLowerCase().contains(filter);
    }

    /**
     * Hides the button for a price of zero or less. Otherwise the price is held in hundredths, so
     * 185 is shown as 1.85, formatted with the default locale.
     */
    private void setPriceText(TextView button, String opcaoNome, int cotacao) {

        if (cotacao <= 0) {
            button.setVisibility(View.GONE);
            return;
        }


        // When the layout checks pass, only the price is shown; otherwise the option name comes
        // first, as in "X • 1.85".
        if ("smart_red".toLowerCase().contains("basic".toLowerCase()) || "smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isLayoutSmart()) {
            button.setText(String.format("%.2f", (float) cotacao / 100.0));
        } else {
            button.setText(opcaoNome + " • " + String.format("%.2f", (float) cotacao / 100.0));
        }
    }

    /**
     * Hides the label for non-positive prices, as setPriceText does for the button, so label and
     * price disappear together.
     */
    private void setLabelText(TextView button, SubEventosCotacoesOpcoesAoVivo subItem) {

        if (subItem.getCotacao() <= 0) {
            button.setVisibility(View.GONE);
            return;
        }

        // Options of markets whose sub-event name contains Handicap or Resultado Certo get their
        // title before the name, as "title • name"; others show the name alone.
        if (!subItem.getNomeSubEvento().contains("Handicap") && !subItem.getNomeSubEvento().contains("Resultado Certo")) {
            button.setText(subItem.getNome());
        } else {
            button.setText(subItem.getTitulo() + " • " + subItem.getNome());
        }
    }

    /**
     * Drops dots, commas and spaces before testing for digits only, so "1,85" and "2.10" count as
     * numeric while "." or a blank string do not.
     */
    private boolean isNumeric(String input) {
        if (input == null) return false;

        String cleaned = input.replace(".", "")
                .replace(",", "")
                .replace(" ", "")
                .trim();

        return !cleaned.isEmpty() && cleaned.matches("\\d+");
    }

    /**
     * Compares digits only: separators are removed from the filter, which is then searched for
     * inside the price in hundredths. So "1.85" becomes "185" and matches 185, and "8" matches
     * both 185 and 280.
     */
    private boolean matchesOdds(int cotacao, String filter) {

        if (filter == null) return false;

        String cleaned = filter.replace(".", "")
                .replace(",", "")
                .replace(" ", "")
                .trim();

        if (cleaned.isEmpty()) return false;

        String oddStr = String.valueOf(cotacao);

        return oddStr.contains(cleaned);
    }

    /**
     * Broadest match: the market title, any category title, any option's text and, for a numeric
     * filter, any option price. The first hit ends the search.
     */
    private boolean matchesModalidade(SubEventosAoVivoModalidades model, String filter) {

        if (matchesText(model.getTitulo(), filter)) return true;

        if (model.getCotacoes() != null) {
            for (SubEventosCotacoesAoVIvo cat : model.getCotacoes()) {

                if (matchesText(cat.getTitulo(), filter)) {
                    return true;
                }

                if (cat.getSubeventos() != null) {
                    for (SubEventosCotacoesOpcoesAoVivo item : cat.getSubeventos()) {
                        // A numeric filter such as "1.5" is tried both as a price and as text, so
                        // option names containing it still match.
                        if (isNumeric(filter) &&
                                matchesCotacaoOpcao(item, filter)) return true;
                        if (matchesOpcao(item, filter)) return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean matchesFilter(
            SubEventosAoVivoModalidades model,
            String filter,
            int mode
    ) {

        // Mode 1 and any unknown mode search everything, mode 2 only market and category titles,
        // and mode 3 only options.
        switch (mode) {

            case 1:
                return matchesModalidade(model, filter);

            case 2:

                if (matchesText(model.getTitulo(), filter)) {
                    return true;
                }

                if (model.getCotacoes() != null) {
                    for (SubEventosCotacoesAoVIvo cat : model.getCotacoes()) {

                        if (matchesText(cat.getTitulo(), filter)) {
                            return true;
                        }
                    }
                }
                return false;

            case 3:

                // In mode 3 a numeric filter matches prices only and never falls back to option
                // text.
                if(isNumeric(filter)) {
                    return matchesOddsValue(model, filter);
                }

                if (model.getCotacoes() != null) {

                    for (SubEventosCotacoesAoVIvo cat : model.getCotacoes()) {

                        if (cat.getSubeventos() != null) {

                            for (SubEventosCotacoesOpcoesAoVivo item : cat.getSubeventos()) {

                                if (matchesOpcao(item, filter)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
                return false;

            default:
                return matchesModalidade(model, filter);
        }
    }

    /**
     * True as soon as any option price under the market contains the filter's digits; null
     * category or option lists are skipped.
     */
    private boolean matchesOddsValue(SubEventosAoVivoModalidades model, String filter) {

        if (model.getCotacoes() == null) return false;

        for (SubEventosCotacoesAoVIvo cat : model.getCotacoes()) {

            if (cat.getSubeventos() != null) {

                for (SubEventosCotacoesOpcoesAoVivo item : cat.getSubeventos()) {

                    if (matchesOdds(item.getCotacao(), filter)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * An option matches on its name, label or title.
     */
    private boolean matchesOpcao(SubEventosCotacoesOpcoesAoVivo item, String filter) {
        return matchesText(item.getNome(), filter) || matchesText(item.getLabel(), filter) || matchesText(item.getTitulo(), filter);
    }

    /**
     * Rebuilds the visible rows from sourceList. A null, empty or blank query restores every row;
     * otherwise the trimmed, lower-cased query is tested against each market, keeping source
     * order. The whole list is then redrawn.
     */
    public void filter(String query, int mode) {
        if (sourceList == null) return;

        if (query == null || query.trim().isEmpty()) {
            filteredList.clear();
            filteredList.addAll(sourceList);
        } else {

            String filter = query.toLowerCase().trim();
            filteredList.clear();

            for (SubEventosAoVivoModalidades model : sourceList) {

                if (matchesFilter(model, filter, mode)) {
                    filteredList.add(model);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Price check for a single option, delegating to matchesOdds.
     */
    private boolean matchesCotacaoOpcao(SubEventosCotacoesOpcoesAoVivo item, String query) {

        return matchesOdds(item.getCotacao(), query);
    }

    /**
     * Makes three separate copies, so later changes to the caller's list do not reach the adapter.
     * The adapter is not notified here; filter, resetFilter or a notify call updates the display.
     */
    public void setItems(List<SubEventosAoVivoModalidades> items) {
        sourceList = new ArrayList<>(items);
        filteredList = new ArrayList<>(items);
        snapshotList = new ArrayList<>(items);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int _index) {
        RowHolder holder = (RowHolder) hold;

        containerView = inflater.inflate(R.layout.subevento_container_titulos, null, false);

        eventLayout = containerView.findViewById(R.id.subevento_container_titulos);

        final SubEventosAoVivoModalidades item = filteredList.get(_index);

        tituloRow = inflater.inflate(R.layout.titulo_evento, null, false);
        titleView = tituloRow.findViewById(R.id.titulo_evento);
        titleView.setText(item.getTitulo());

        // The smart layout gives titles full width and a small top margin.
        if ("smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isLayoutSmart()) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(4, 16, 0, 0);
            titleView.setLayoutParams(layoutParams);
        }

        eventLayout.addView(titleView);

        for (SubEventosCotacoesAoVIvo circle : item.getCotacoes()) {

            // Category subtitles appear only in the non-smart layout.
            if (!"smart_red".toLowerCase().contains("smart".toLowerCase()) && !SportingApplication.getInstance().isLayoutSmart()) {
                subtituloRow = inflater.inflate(R.layout.sub_titulo, null, false);
                subtitleView = subtituloRow.findViewById(R.id.sub_titulo);
                subtitleView.setText(circle.getTitulo());
                eventLayout.addView(subtitleView);
            }

            // In the non-smart layout, buttons collect in this flow layout, which is added after
            // the category's options; in the smart layout, buttons go straight into the column.
            cotacoesRow = inflater.inflate(R.layout.subevento_container_cotacoes, null, false);

            cotacoesLayout = cotacoesRow.findViewById(R.id.container_button);

            if (circle.getSubeventos() != null) {

                for (SubEventosCotacoesOpcoesAoVivo mug : circle.getSubeventos()) {

                    buttonRow = inflater.inflate(R.layout.subevento_btn_cotacao, null, false);
                    cotacaoButton = buttonRow.findViewById(R.id.cotacao_subevento);
                    labelView = buttonRow.findViewById(R.id.tvLabelButtonCotacao);

                    // The label text depends on the layout variant; setLabelText can replace the
                    // label or hide it for a non-positive price.
                    if ("smart_red".toLowerCase().contains("basic".toLowerCase())) {
                        labelView.setText(mug.getLabel());
                        setPriceText(cotacaoButton, mug.getLabel(), mug.getCotacao());
                    } else if ("smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isLayoutSmart()) {
                        labelView.setText(mug.getLabel());
                        setLabelText(labelView, mug);
                        setPriceText(cotacaoButton, mug.getLabel(), mug.getCotacao());
                    } else {
                        labelView.setVisibility(View.GONE);
                        setPriceText(cotacaoButton, mug.getLabel(), mug.getCotacao());
                    }

                    // Styling follows the cart: an option already in the cart gets the selected
                    // background and text style, so the redraw after a tap updates it.
                    if (SportingApplication.getCart().isCarrinho(mug.getId(), mug.getIdOpcao(), 0)) {
                        cotacaoButton.setBackgroundResource(R.drawable.style_cotacao_selecionado);
                        cotacaoButton.setTextAppearance(context, R.style.ButtonCotacaoStyleSelect);
                    } else {
                        cotacaoButton.setBackgroundResource(R.drawable.style_cotacao_default);
                        cotacaoButton.setTextAppearance(context, R.style.ButtonCotacaoStyle);
                    }


                    // Sets the bet description carried by the button: the option name, or for
                    // Handicap and Resultado Certo markets the title with the name in parentheses,
                    // as "title (name)".
                    if (!mug.getNomeSubEvento().contains("Handicap") && !mug.getNomeSubEvento().contains("Resultado Certo")) {

                        cotacaoButton.setCotacao(mug.getId(), mug.getIdOpcao(), mug.getCotacao(), 0, 0, mug.getNome(), mug.getNomeEvento(), mug.getNomeSubEvento(), mug.getIdEvento(), item.getMomentoEvento(), false, 0);

                    } else {
                        cotacaoButton.setCotacao(mug.getId(), mug.getIdOpcao(), mug.getCotacao(), 0, 0, mug.getTitulo() + " (" + mug.getNome() + ")", mug.getNomeEvento(), mug.getNomeSubEvento(), mug.getIdEvento(), item.getMomentoEvento(), false, 0);
                    }

                    cotacaoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final ButtonCotacao button = (ButtonCotacao) v;

                            // Non-positive prices are ignored. Otherwise the button's data goes to
                            // the shared cart and every row is redrawn, so selection styles match
                            // the cart.
                            if (button.getDados().getCotacao() > 0) {

                                SportingApplication.getCart().AdicionarItemCarrinho(button.getDados());
                                refresh();
                            }
                        }
                    });

                    if ("smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isLayoutSmart()) {
                        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(16, 0, 16, 0);

                        buttonRow.setLayoutParams(layoutParams);
                        eventLayout.addView(buttonRow);

                    } else {
                        cotacoesLayout.addView(buttonRow);
                    }
                }
            }

            // The container's bottom margin of 15 is set again for each category, and the last
            // assignment stands.
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 15);

            eventLayout.setLayoutParams(layoutParams);

            if (!"smart_red".toLowerCase().contains("smart".toLowerCase()) && !SportingApplication.getInstance().isLayoutSmart()) {
                eventLayout.addView(cotacoesLayout);
            }
        }

        // Clearing first stops a rebound row from keeping the views of the market it showed
        // before.
        holder.container.removeAllViewsInLayout();
        holder.container.addView(eventLayout);
    }

    @Override
    public int getItemCount() {
        return filteredList != null ? filteredList.size() : 0;
    }

    // Each row is bound with its own view type.
    @Override
    public int getItemViewType(int position) {
        // Distinct per-position types mean a holder built for one position is reused only for that
        // same position.
        return position;
    }

    /**
     * Mode 1 searches titles, option text and prices.
     */
    public void filterByText(String text) {
        filter(text, 1);
    }

    /**
     * An empty query restores the full source list.
     */
    public void resetFilter() {
        filterByText("");
    }

    public void setListener(CotacaoCallback listener) {
        this.listener = listener;
    }

    private void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Inflates the row shell against the parent to get matching layout params, without attaching
     * it; the row's content is added in onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {

        rowView = LayoutInflater.from(group.getContext()).inflate(R.layout.subevento_linha_recycler, group, false);
        holder = new RowHolder(rowView);
        return holder;
    }
}
