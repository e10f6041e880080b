/*
 * Binds a list of DadosPromocao into RecyclerView cards, showing the name, an available/total
 * count, an optional market and category, and a formatted validity. The card and its more-info
 * button both open DetalhePromocaoActivity with the promotion id under ID_PROMOCAO, then pass the
 * click on to the optional listener given to the constructor. setPromotions swaps the backing list
 * without notifying the adapter, so callers must trigger a refresh themselves.
 */
package app.promocoes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.TextFormatter;

import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.promocoes.DetalhePromocaoActivity;
import obnenia.sportingplay.info.cambistamobile.entities.promocoes.DadosPromocao;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.util.ArrayList;

public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.PromoViewHolder> {

    /**
     * Hold only the most recently created row view and holder; each onCreateViewHolder call
     * overwrites them.
     */
    private View inflatedView;
    private PromoViewHolder currentHolder = null;

    /**
     * Indexed directly by adapter position and sized by getItemCount, so it must not be null.
     */
    private ArrayList<DadosPromocao> promotions;
    private Context context;
    /**
     * May be null; openDetail checks before calling it.
     */
    private View.OnClickListener clickListener;

    public PromoAdapter(Context context, ArrayList<DadosPromocao> promocoes, View.OnClickListener onClickListener) {
        this.promotions = promocoes;
        this.context = context;
        this.clickListener = onClickListener;
    }

    /**
     * Finds every child view once per inflated row so that binding only sets values; as a
     * non-static inner class, each holder keeps a reference to the adapter.
     */
    public class PromoViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;

        private TextView titleMarket;
        private TextView titleName;
        private TextView titleCategory;

        private TextView marketText;
        private TextView categoryText;
        private TextView quantityText;
        private TextView validityText;

        private Button moreInfoButton;

        private LinearLayout infoLayout;

        public PromoViewHolder(View itemView) {
            super(itemView);
            titleMarket = (TextView) itemView.findViewById(R.id.tvTitleMercadoPromocoes);
            titleName = (TextView) itemView.findViewById(R.id.tvTitleListaPromocoes);
            titleCategory = (TextView) itemView.findViewById(R.id.tvTitleCategoriaPromocoes);
            moreInfoButton = (Button) itemView.findViewById(R.id.btMaisInfPromo);
            validityText = (TextView) itemView.findViewById(R.id.tvValidadePromocao);
            quantityText = (TextView) itemView.findViewById(R.id.tvQuantidadePromocoes);
            marketText = (TextView) itemView.findViewById(R.id.tvMercadoPromocoes);
            categoryText = (TextView) itemView.findViewById(R.id.tvCategoriaPromocao);
            // Container for the market and category rows; onBindViewHolder hides it entirely when
            // both are empty.
            infoLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout13);
            cardView = (CardView)itemView.findViewById(R.id.card_view_item_promocao);
        }
    }

    /**
     * Starts the detail screen first, then notifies the listener with the clicked view; the
     * listener never receives the promotion itself.
     */
    private void openDetail(View view, DadosPromocao dados) {
        Intent detailIntent = new Intent(context, DetalhePromocaoActivity.class);
        Bundle params = new Bundle();
        params.putString("ID_PROMOCAO", dados.getId());
        detailIntent.putExtras(params);
        context.startActivity(detailIntent);
        if(clickListener != null) {
            clickListener.onClick(view);
        }
    }

    @Override
    public void onBindViewHolder(PromoViewHolder holder, int position) {
    // Final so the click listeners below can capture this row's promotion; the listeners are
    // replaced on every bind, so a recycled holder opens the newly bound item.
    final DadosPromocao current = promotions.get(position);
        holder.titleName.setText(current.getNome());
        // For example, an available count of 3 and a total of 10 show as 3/10.
        holder.quantityText.setText(current.getAvailable() + "/" + current.getTotal());

        // A field counts as empty when it is null or has zero length; GONE is used only when both
        // are empty and also removes the block's space.
        if((current.getCategoria() == null || current.getCategoria().length() <= 0) &&
                (current.getMercado() == null || current.getMercado().length() <= 0)) {
            holder.infoLayout.setVisibility(View.GONE);
        } else {
            holder.infoLayout.setVisibility(View.VISIBLE);
            // Every branch sets visibility explicitly because holders are recycled: a holder that
            // hid the market for one promotion must show it again for the next.
            if(current.getMercado() != null && current.getMercado().length() > 0) {
                holder.marketText.setText(current.getMercado());
                holder.marketText.setVisibility(View.VISIBLE);
                holder.titleMarket.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE hides the field but keeps its space in the layout.
                holder.marketText.setVisibility(View.INVISIBLE);
                holder.titleMarket.setVisibility(View.INVISIBLE);
            }
            if(current.getCategoria() != null && current.getCategoria().length() > 0) {
                holder.categoryText.setText(current.getCategoria());
                holder.categoryText.setVisibility(View.VISIBLE);
                holder.titleCategory.setVisibility(View.VISIBLE);
            } else {
                holder.categoryText.setVisibility(View.INVISIBLE);
                holder.titleCategory.setVisibility(View.INVISIBLE);
            }
        }

        holder.validityText.setText(TextFormatter.formatDateTimeString(current.getValidade()));

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetail(view, current);
            }
        });

        holder.moreInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetail(view, current);
            }
        });
    }

    @Override
    public int getItemCount() {
        return promotions.size();
    }

    @Override
    public PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params apply while
        // RecyclerView adds the view itself.
        inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.conteudo_recycler_listar_promocoes, parent, false);
        currentHolder = new PromoViewHolder(inflatedView);

        return currentHolder;
    }

    /**
     * Replaces the list reference only; the caller must call a notify method for the RecyclerView
     * to redraw.
     */
    public void setPromotions(ArrayList<DadosPromocao> promocoes) {
        this.promotions = promocoes;
    }
}
