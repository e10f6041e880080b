/*
 * Lists bets in a preview screen, choosing between two row layouts and two binding styles.
 * onBindViewHolder picks the displayed total, then calls bindConcursoItem when the application
 * reports a restricted brand and bindCategoriaItem otherwise. Inside each of these, a bet that has
 * a category item is shown by its selected number and description, and a bet without one is shown
 * by its position and game name. The delete button is hidden when no delete listener was given;
 * when shown, its clicks are forwarded with the row position stored as its tag.
 */
package app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.text.NumberFormat;
import java.util.List;

public class ApostaPreviewAdapter extends RecyclerView.Adapter<ApostaPreviewAdapter.ApostaPreviewViewHolder> {
    private Context context;
    private List<Aposta> apostas;
    public View.OnClickListener deleteListener;
    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();

    public ApostaPreviewAdapter(Context context, List<Aposta> apostas, View.OnClickListener deleteListener) {
        this.context = context;
        this.apostas = apostas;
        this.deleteListener = deleteListener;
    }

    public void clearApostas() {
        int size = apostas.size();
        if (size > 0) {
            apostas.clear();
            notifyItemRangeRemoved(0, size);
        }
    }

    public class ApostaPreviewViewHolder extends RecyclerView.ViewHolder {
        public TextView ordem, title, subtitle, total, premio;
        public ImageButton deleteButton;

        public ApostaPreviewViewHolder(View view) {
            super(view);

            ordem = view.findViewById(R.id.card_label_ordem);
            title = view.findViewById(R.id.card_label_title);
            subtitle = view.findViewById(R.id.card_label_subtitle);

            deleteButton = view.findViewById(R.id.card_button_delete);

            total = view.findViewById(R.id.card_label_total);
            premio = view.findViewById(R.id.card_label_premio);

            // Checked once per holder at creation, so assigning deleteListener later does not
            // reveal buttons on holders that already exist.
            if (deleteListener == null) deleteButton.setVisibility(View.GONE);
            deleteButton.setOnClickListener(view1 -> onDeleteClicked(view1));
        }

        private void onDeleteClicked(View view) {
            if (deleteListener != null)
                deleteListener.onClick(view);
        }
    }

    /**
     * Keeps subtitle visibility in step with the branch taken, because a holder recycled from the
     * other kind of row may have it hidden.
     */
    private void bindConcursoItem(ApostaPreviewViewHolder holder, Aposta aposta, int position, double total) {
        if (aposta.getApostaJogoCategoriaItem() == null) {
            holder.ordem.setText(String.format("%02d", (position + 1)));
            holder.title.setText(aposta.getTipoJogo().getVchNome());
            int qtdSelecionado = 1;
            String numero = aposta.getVchNumeroExibicao();
            if (aposta.getTipoJogo().getChrSeparador() != null) {
                // Turns the game's separator into spaces so the whitespace split can count the
                // chosen numbers. For example, "01-02-03" with separator "-" becomes "01 02 03",
                // which gives 3 and the prize text "3 Dezenas". With no separator the count stays
                // 1.
                numero = aposta.getVchNumeroExibicao().replace(aposta.getTipoJogo().getChrSeparador(), " ");
                String[] apostaSplit = numero.trim().split("\\s+");
                qtdSelecionado = apostaSplit.length;
            }
            holder.subtitle.setText(numero);
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.total.setText(currencyFormat.format(total));
            // Clearing the text for a single number matters because holders are recycled.
            if (qtdSelecionado > 1)
                holder.premio.setText(qtdSelecionado + " Dezenas");
            else
                holder.premio.setText("");
        } else {
            // With a category item, the order label shows the selected number instead of the list
            // position. For example, a selected number of 7 shows as "07".
            int numeroSelecionado = Integer.valueOf(aposta.getApostaJogoCategoriaItem().getNumeroSelecionado());
            holder.ordem.setText(String.format("%02d", (numeroSelecionado)));
            holder.title.setText(aposta.getApostaJogoCategoriaItem().getDescricaoSelecionada());
            holder.subtitle.setVisibility(View.GONE);
            holder.total.setText(currencyFormat.format(total));
            holder.premio.setText("");
        }
    }

    /**
     * Builds a one-line title from the game name, the prize and the formatted total. Category
     * items instead put the total in the subtitle.
     */
    private void bindCategoriaItem(ApostaPreviewViewHolder holder, Aposta aposta, int position, double total) {
        if (aposta.getApostaJogoCategoriaItem() == null) {
            holder.ordem.setText(String.format("%02d", (position + 1)));
            holder.title.setText(aposta.getTipoJogo().getVchNome() + " · " + aposta.getVchPremio() + " a " + currencyFormat.format(total));
            holder.subtitle.setText(aposta.getVchNumeroExibicao());
        } else {
            int numeroSelecionado = Integer.valueOf(aposta.getApostaJogoCategoriaItem().getNumeroSelecionado());
            holder.ordem.setText(String.format("%02d", (numeroSelecionado)));
            holder.title.setText(aposta.getApostaJogoCategoriaItem().getDescricaoSelecionada());
            holder.subtitle.setText(currencyFormat.format(total));
        }
    }

    @Override
    public void onBindViewHolder(ApostaPreviewViewHolder holder, int position) {
        Aposta aposta = this.apostas.get(position);

        double valor = aposta.getNumValor();
        // Mega-bola bets show their original total value. All other bets show their plain value.
        double total = aposta.isBitMegaBola() ? aposta.getNumValorTotalOriginal() : valor;
        if (SportingApplication.getInstance().isRestrictedBrand()) {
            bindConcursoItem(holder, aposta, position, total);
        } else {
            bindCategoriaItem(holder, aposta, position, total);
        }

        holder.deleteButton.setTag(position);
    }


    @Override
    public ApostaPreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen from the first bet only and viewType is ignored, so every row uses
        // one layout. This assumes the list holds one kind of bet and is not empty when rows are
        // created.
        View view = apostas.get(0).getApostaJogoCategoriaItem() == null ? LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_preview_concurso_item, parent, false) :
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_preview_categoria_item, parent, false);
        return new ApostaPreviewViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return apostas.size();
    }


}
