/*
 * Renders each cart item as a bet-slip row with a title, date and time, home and away names with
 * crest images, and odds, and reports clicks back by adapter position through an
 * OnItemClickListener. The item list comes from setItems and is kept by reference, so the caller
 * owns it and must notify through this adapter after changing it. Binding splits the event name
 * into two teams and looks up crest URLs by date and team names. When both the old and new odds
 * are positive, the old value is shown struck through in red beside the new one.
 */
package app.ticket.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.venda.DadosItemCarrinho;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import app.format.TextFormatter;
import app.logo.LogoImageLoader;
import app.logo.LogosManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class TicketCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View inflatedView;
    /**
     * Held by reference from setItems and read directly by getItemCount, so it must be set before
     * the adapter is attached to a RecyclerView.
     */
    private ArrayList<DadosItemCarrinho> items;
    private Context context;
    private OnItemClickListener listener;
    private Boolean hideRemoveButton;

    /**
     * Overwritten by every onCreateViewHolder call, so it refers to the most recently created
     * holder, not the one bound last.
     */
    private RecyclerView.ViewHolder currentHolder = null;

    public TicketCartAdapter(Context context) {
        this.context = context;
        this.hideRemoveButton = false;
    }

    /**
     * Odds are stored as hundredths: 250 formats as 2.50 using the default locale's decimal
     * separator, while null, zero or negative values show as three dashes.
     */
    private String formatOdd(Integer odd) {
        if (odd != null && odd > 0) {
            return String.format("%.2f", (float) odd.intValue() / 100.0);
        }
        return "---";
    }

    private CharSequence buildStruckOdds(Integer anterior, Integer nova) {
        String textoAntigo = formatOdd(anterior);
        String textoCompleto = textoAntigo + " " + formatOdd(nova);
        SpannableString span = new SpannableString(textoCompleto);

        // The span boundary is the old text's length; for 180 and 210 the text is "1.80 2.10", and
        // the strikethrough and red spans cover characters 0 to 4, leaving the new odds plain.
        int fimSegmentoAntigo = textoAntigo.length();

        // Aplica o traço apenas na cotação antiga
        span.setSpan(new StrikethroughSpan(), 0,
                fimSegmentoAntigo,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Aplica a cor vermelha na cotação antiga
        span.setSpan(new ForegroundColorSpan(Color.RED),
                0,
                fimSegmentoAntigo,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    //Carrega os escudos dos times baseado na data e nomes dos times do item do carrinho.
    private void bindTeamCrests(@NonNull TicketViewHolder holder, String timeCasa, String timeFora, String momento) {
        // Without a loader nothing is touched, so the crest views keep whatever visibility and
        // image they already had.
        LogoImageLoader logoLoader = LogoImageLoader.getInstance();
        if (logoLoader == null) {
            return;
        }

        String homeUrl = null;
        String awayUrl = null;

        LogosManager logosManager = LogosManager.getInstance();
        if (logosManager != null && logosManager.isLoaded()) {
            String formattedDate;
            // Logos are keyed by the event's day as yyyy-MM-dd in US locale; an item without a
            // moment falls back to today's date.
            if (momento != null && !momento.isEmpty()) {
                Calendar calendar = TextFormatter.parseDateTime(momento);
                formattedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
            } else {
                formattedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
            }

            String[] logos = logosManager.getLogos(formattedDate, timeCasa, timeFora);
            if (logos != null) {
                // Index 0 is the home URL and index 1 the away URL; a missing, null or empty entry
                // leaves that URL null.
                if (logos.length > 0 && logos[0] != null && !logos[0].isEmpty()) {
                    homeUrl = logos[0];
                }
                if (logos.length > 1 && logos[1] != null && !logos[1].isEmpty()) {
                    awayUrl = logos[1];
                }
            }
        }

        // Both crests are made visible and handed to the loader even when no URL was found or the
        // logos manager is not loaded yet.
        if (holder.homeCrest != null) {
            holder.homeCrest.setVisibility(View.VISIBLE);
            logoLoader.loadLogo(homeUrl, holder.homeCrest, true);
        }

        if (holder.awayCrest != null) {
            holder.awayCrest.setVisibility(View.VISIBLE);
            logoLoader.loadLogo(awayUrl, holder.awayCrest, true);
        }
    }

    public void setItems(ArrayList<DadosItemCarrinho> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int p) {
        TicketViewHolder viewHolder;
        TextFormatter textFormatter = new TextFormatter();
        String horario, data;

        DadosItemCarrinho evento = items.get(p);

        viewHolder = (TicketViewHolder) holder;

        // This only ever hides the button; nothing here makes it visible again.
        if (hideRemoveButton) {
            //Ocultando o botão de remover item
            viewHolder.removeButton.setVisibility(View.GONE);
        }

        String[] teams = new String[2];

        // Seleciona os times do evento para enviar na requisição de escudos
        String[] times = evento.getNomeEvento().split(" x ");
        if(times.length < 2) {
            teams[0] = times[0];//Casa
            teams[1] = "";//Fora
        } else {
            teams[0] = times[0];
            teams[1] = times[1];
        }

        // Verifica qual marca está sendo usada no aplicativo
        String branded = "smart_red";

        // Nas marcas smart o título usa outro separador
        if (branded.toLowerCase().contains("smart") || SportingApplication.getInstance().isRestrictedBrand()) {
            // The title joins the subevent name and the chosen result with a middle dot.
            viewHolder.title.setText(evento.getNomeSubevento() + " \u00b7 " + evento.getResultado());
        } else {
            viewHolder.title.setText(evento.getNomeSubevento() + " / " + evento.getResultado());
        }

        // A missing or empty moment shows fixed placeholders instead of being parsed.
        if (evento.getMomento() != null && evento.getMomento().length() > 0) {
            Calendar momentoEvento = TextFormatter.parseDateTime(evento.getMomento());
            data = TextFormatter.formatDayMonth(momentoEvento);
            horario = TextFormatter.formatTime(momentoEvento);
        } else {
            data = "00/00";
            horario = "00h00";
        }

        viewHolder.date.setText(data);
        viewHolder.time.setText(horario);
        viewHolder.homeTeam.setText(teams[0]);
        viewHolder.awayTeam.setText(teams[1]);
        bindTeamCrests(viewHolder, teams[0], teams[1], evento.getMomento());

        Integer cotacaoAnterior = evento.getCotacaoAnterior();
        Integer cotacaoAtual = evento.getCotacao();
        // The change is shown only when both odds are positive, and the same spanned text goes to
        // both the button and the text view.
        if (cotacaoAnterior != null && cotacaoAnterior > 0
                && cotacaoAtual != null && cotacaoAtual > 0) {
            CharSequence textoAlterado = buildStruckOdds(cotacaoAnterior, cotacaoAtual);
            viewHolder.oddsButton.setText(textoAlterado);
            viewHolder.oddsText.setText(textoAlterado);
        } else {
            // Plain odds go through String.valueOf rather than formatOdd, so 250 shows as 2.5 and
            // a null current odds as 0.0.
            String textoNormal = String.valueOf((float) (cotacaoAtual == null ? 0 : cotacaoAtual) / 100.0);
            viewHolder.oddsButton.setText(textoNormal);
            viewHolder.oddsText.setText(textoNormal);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.conteudo_bilhetes, parent, false);
        currentHolder = new TicketViewHolder(inflatedView);
        return currentHolder;
    }

    public TicketCartAdapter(Context context, Boolean hideRemoveButton) {
        this.context = context;
        this.hideRemoveButton = hideRemoveButton;
    }

    /**
     * Only notifies; the caller must already have removed the entry from the list passed to
     * setItems, or the item counts disagree.
     */
    public void removeItemAt(int position) {
        notifyItemRemoved(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat findViewById,
     * and also serves as the click listener for the row's buttons.
     */
    public class TicketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private TextView date;
        private TextView time;
        private TextView homeTeam;
        private TextView awayTeam;
        private ImageView homeCrest;
        private ImageView awayCrest;
        private Button oddsButton;
        private TextView oddsText;
        private Button removeButton;

        public TicketViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.titulo_evento_bilhete);
            date = itemView.findViewById(R.id.data_evento_bilhete);
            time = itemView.findViewById(R.id.horario_evento_bilhete);
            homeTeam = itemView.findViewById(R.id.time_casa_bilhete);
            awayTeam = itemView.findViewById(R.id.time_fora_bilhete);
            homeCrest = itemView.findViewById(R.id.img_escudo_casa_bilhete);
            awayCrest = itemView.findViewById(R.id.img_escudo_fora_bilhete);
            oddsButton = itemView.findViewById(R.id.btn_cotacao_bitlhete);
            oddsText = itemView.findViewById(R.id.tv_cotacao_bitlhete);
            removeButton = itemView.findViewById(R.id.btn_remove_item);

            // Verifica qual marca está sendo usada no aplicativo
            String branded = "smart_red";

            // Nas marcas basic e smart a cotação não é clicável
            if (!branded.toLowerCase().contains("basic") && !branded.toLowerCase().contains("smart") && !SportingApplication.getInstance().isRestrictedBrand()) {
                oddsButton.setOnClickListener(this);
                oddsText.setOnClickListener(this);
            }
            // The remove button always reports clicks, while the odds views are wired only for
            // brands that are not basic or smart.
            removeButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The same callback serves every wired view, so the listener receives only the
            // position and not which view was clicked; getAdapterPosition can return
            // RecyclerView.NO_POSITION while a layout change is pending.
            if (listener != null) {
                listener.onItemClick(this.getAdapterPosition());
            }
        }
    }
}
