/*
 * Binds a mixed List<Object> to a RecyclerView. getItemViewType classifies each entry,
 * onCreateViewHolder inflates a title or zenbeza layout for that type, and onBindViewHolder casts
 * the same entry and fills the holder. setItems must run before the RecyclerView queries the
 * adapter, because getItemCount and every lookup read the list directly. One brand condition,
 * repeated in the holder constructor, in creation and in binding, selects the column layout with a
 * type label, header titles, dividers and a show button. Tapping a row, or its button, starts
 * ZenbezaEventoListarActivity for that entry.
 */
package zenbeza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.bolaoevento.ZenbezaEventoListarActivity;
import obnenia.sportingplay.info.cambistamobile.entities.zenbeza.BoloesResponse;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import app.format.TextFormatter;

import java.util.Calendar;
import java.util.List;

/**
 * Shows a mixed list. String entries become title rows (view type 0) and ZenbezaItem entries become
 * zenbeza rows (view type 1).
 */
public class ZenbezaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the reference given to setItems, not a copy, so the caller's later changes show on the
     * next bind.
     */
    private List<Object> items;

    /**
     * Written only by getItemViewType; it holds the entry last classified.
     */
    private Object selectedItem;

    /**
     * Used by openZenbeza to build and start the Intent.
     */
    private Context context;

    /**
     * Overwritten on every onCreateViewHolder call. RecyclerView creates several holders, so this
     * and currentHolder refer only to the most recently created one.
     */
    private View currentView;

    private RecyclerView.ViewHolder currentHolder = null;

    /**
     * Set in onAttachedToRecyclerView.
     */
    private RecyclerView recyclerView;

    public ZenbezaListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Base fields are looked up for both layouts. The fields from tipo onward are looked up only
     * under the brand condition and otherwise stay null, so binding code must touch them under
     * that same condition.
     */
    public class ZenbezaViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout itemLayout;
        private TextView dataInicio;
        private TextView dataFim;
        private TextView nome;
        private TextView cota;
        private TextView tipo;

        TextView nomeTitle;
        TextView tipoTitle;
        TextView dataInicioTitle;
        TextView dataFimTitle;
        TextView cotaTitle;

        TextView optionsTitle;
        View divider1;
        View divider3;
        View divider4;
        View divider5;
        View divider6;
        View divider7;

        Button showButton;

        public ZenbezaViewHolder(View itemView) {
            super(itemView);
            dataInicio = (TextView) itemView.findViewById(R.id.tvZenbezaListarDataInicio);
            dataFim = (TextView) itemView.findViewById(R.id.tvZenbezaListarDataFim);
            nome = (TextView) itemView.findViewById(R.id.tvZenbezaListarNome);
            cota = (TextView) itemView.findViewById(R.id.tvZenbezaListarCota);
            // Receives the row click listener in onBindViewHolder.
            itemLayout = (ConstraintLayout) itemView.findViewById(R.id.clItemListaZenbeza);

            // Must match the condition in onCreateViewHolder, which picks list_zenbeza_content under
            // it.
            if ("smart_red".toLowerCase().contains("smart") || SportingApplication.getInstance().isRestrictedBrand()) {
                tipo = (TextView) itemView.findViewById(R.id.zenbeza_tipo);

                nomeTitle = (TextView) itemView.findViewById(R.id.nome_zenbeza_title);
                tipoTitle = (TextView) itemView.findViewById(R.id.zenbeza_tipo_title);
                dataInicioTitle = (TextView) itemView.findViewById(R.id.data_inicio_zenbeza_title);
                dataFimTitle = (TextView) itemView.findViewById(R.id.data_fim_zenbeza_title);
                cotaTitle = (TextView) itemView.findViewById(R.id.cota_zenbeza_title);
                optionsTitle = (TextView) itemView.findViewById(R.id.zenbeza_options_title);

                divider1 = (View) itemView.findViewById(R.id.divider_column1);
                divider3 = (View) itemView.findViewById(R.id.divider_column3);
                divider4 = (View) itemView.findViewById(R.id.divider_column4);
                divider5 = (View) itemView.findViewById(R.id.divider_column5);
                divider6 = (View) itemView.findViewById(R.id.divider_column6);
                divider7 = (View) itemView.findViewById(R.id.divider_column7);

                showButton = (Button) itemView.findViewById(R.id.btn_show_zenbeza);
            }
        }
    }

    /**
     * Holder for type 0 entries; onBindViewHolder sets its text to the entry cast to String.
     */
    public class TituloViewHolder extends RecyclerView.ViewHolder {
        private TextView titulo;

        public TituloViewHolder(View itemView) {
            super(itemView);
            titulo = (TextView) itemView.findViewById(R.id.titulo_zenbeza_listar);
        }
    }


    /**
     * Only stores the reference and does not notify the adapter, so a caller that replaces the
     * list after attaching must call a notify method itself.
     */
    public void setItems(List<Object> items) {
        this.items = items;
    }

    /**
     * Shows or hides the header titles and column dividers together. These fields exist only in
     * the brand layout, so calling this for the other layout would throw NullPointerException.
     */
    private void setViewsVisibility(ZenbezaViewHolder zenbezaViewHolder, int visibilityState) {
        zenbezaViewHolder.nomeTitle.setVisibility(visibilityState);
        zenbezaViewHolder.tipoTitle.setVisibility(visibilityState);
        zenbezaViewHolder.dataInicioTitle.setVisibility(visibilityState);
        zenbezaViewHolder.dataFimTitle.setVisibility(visibilityState);
        zenbezaViewHolder.cotaTitle.setVisibility(visibilityState);
        zenbezaViewHolder.optionsTitle.setVisibility(visibilityState);

        zenbezaViewHolder.divider1.setVisibility(visibilityState);
        zenbezaViewHolder.divider3.setVisibility(visibilityState);
        zenbezaViewHolder.divider4.setVisibility(visibilityState);
        zenbezaViewHolder.divider5.setVisibility(visibilityState);
        zenbezaViewHolder.divider6.setVisibility(visibilityState);
        zenbezaViewHolder.divider7.setVisibility(visibilityState);
    }

    /**
     * Assumes the entry at position is a ZenbezaItem. id and tipo are unboxed, so null values throw.
     */
    private void openZenbeza(int position){
        ZenbezaItem item = (ZenbezaItem) items.get(position);

        // The id and tipo travel as int extras in a Bundle attached to the Intent.
        Intent intent = new Intent(context, ZenbezaEventoListarActivity.class);
        Bundle b = new Bundle();
        b.putInt("idZenbeza", item.getId());
        b.putInt("tipoZenbeza", item.getTipo());
        intent.putExtras(b);
        context.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent's context so the inflated rows pick up its theme. attachToRoot is false
        // because RecyclerView adds the child itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // Same condition as in ZenbezaViewHolder, so both must change together.
        if ("smart_red".toLowerCase().contains("smart") || SportingApplication.getInstance().isRestrictedBrand()) {
            // viewType comes from getItemViewType: 0 for a title, any other value for a zenbeza
            // row.
            if (viewType == 0) {
                view = inflater.inflate(R.layout.titulo_zenbeza_listar, parent, false);
                currentHolder = new TituloViewHolder(view);
            } else {
                view = inflater.inflate(R.layout.list_zenbeza_content, parent, false);
                currentHolder = new ZenbezaViewHolder(view);
            }
        } else {
            // Plain layout: the ZenbezaViewHolder finds only the base views, leaving tipo, the
            // titles, the dividers and showButton null.
            if (viewType == 0) {
                view = inflater.inflate(R.layout.titulo_zenbeza_listar, parent, false);
                currentHolder = new TituloViewHolder(view);
            } else {
                view = inflater.inflate(R.layout.conteudo_zenbeza_listar, parent, false);
                currentHolder = new ZenbezaViewHolder(view);
            }
        }
        currentView = view;
        return currentHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder's type is the one it was created with, which RecyclerView matches to
        // getItemViewType for this position.
        int itemViewType = holder.getItemViewType();
        switch (itemViewType) {

            case 0:
                TituloViewHolder tituloViewHolder = (TituloViewHolder) holder;
                // Any entry that is not a ZenbezaItem arrives here and is cast to String, so other
                // types throw.
                String titulo = (String) items.get(position);
                tituloViewHolder.titulo.setText(titulo);
                break;

            case 1:
                // Type 1 is returned only for ZenbezaItem instances, so this cast holds.
                final ZenbezaItem item = (ZenbezaItem) items.get(position);

                ZenbezaViewHolder zenbezaViewHolder = (ZenbezaViewHolder) holder;
                // Visibility is set in both directions because holders are recycled, and one that
                // showed headers at position 0 may later be rebound elsewhere. If entry 0 is a
                // title string, no zenbeza row shows headers.
                if ("smart_red".toLowerCase().contains("smart") || SportingApplication.getInstance().isRestrictedBrand()) {
                    // only the first row shows the column headers
                    if(position != 0){
                        setViewsVisibility(zenbezaViewHolder, View.GONE);
                    }else{
                        setViewsVisibility(zenbezaViewHolder, View.VISIBLE);
                    }
                }

                // Dates are parsed again on every bind. The brand layout shows a full date, while
                // the plain layout shows day and month only.
                Calendar dataInicio = TextFormatter.parseDateTime(item.getDataInicio());
                Calendar dataFim = TextFormatter.parseDateTime(item.getDataFim());

                if ("smart_red".toLowerCase().contains("smart") || SportingApplication.getInstance().isRestrictedBrand()) {
                    zenbezaViewHolder.dataInicio.setText(TextFormatter.formatDate(dataInicio));
                    zenbezaViewHolder.dataFim.setText(TextFormatter.formatDate(dataFim));
                } else {
                    zenbezaViewHolder.dataInicio.setText(TextFormatter.formatDayMonth(dataInicio));
                    zenbezaViewHolder.dataFim.setText(TextFormatter.formatDayMonth(dataFim));
                }

                zenbezaViewHolder.nome.setText(item.getNome());

                // cota is unboxed, so null throws, and it is divided by 100F. For example, cota
                // 1250 gives 12.5F, which is passed to formatDouble and prefixed with "R$ ".
                String cotaLabelot = "R$ " + TextFormatter.formatDouble(item.getCota()/100F);

                zenbezaViewHolder.cota.setText(cotaLabelot);

                // The listener captures the position given to this bind, so a tap opens whatever
                // entry sits at that index when it is tapped. A later rebind replaces the
                // listener.
                zenbezaViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openZenbeza(position);
                    }
                });

                if ("smart_red".toLowerCase().contains("smart") || SportingApplication.getInstance().isRestrictedBrand()) {
                    String tipo = "";
                    // Any tipo other than TIPO_ZENBEZA_COLUNA is labelled Placar.
                    if (item.getTipo() == BoloesResponse.TIPO_ZENBEZA_COLUNA) {
                        tipo = "Coluna";
                    } else {
                        tipo = "Placar";
                    }

                    zenbezaViewHolder.tipo.setText(tipo);

                    // Does the same as tapping the row.
                    zenbezaViewHolder.showButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openZenbeza(position);
                        }
                    });
                }
                break;
            // getItemViewType returns only 0 or 1, so nothing reaches this branch.
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only a ZenbezaItem counts as a zenbeza row. Everything else, including null, is treated as a
        // title.
        selectedItem = items.get(position);
        // Storing the entry has no effect on the returned type.
        if (selectedItem instanceof ZenbezaItem) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set makes this throw NullPointerException.
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);

        // The attached RecyclerView is stored here.
        recyclerView = rv;
    }
}
