/*
 * Binds a list of ticket detail rows to RecyclerView items. setItems must be called before the
 * list is shown, since getItemCount reads the list directly. Each row is inflated from one layout.
 * onBindViewHolder turns the row's event time, titles and odds into text through TextFormatter.
 */
package app.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.DadosDetalhesBilhetesUsuario;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.util.ButtonCotacao;

import app.format.TextFormatter;

import java.util.ArrayList;
import java.util.Calendar;

public class BetDetailAdapter extends RecyclerView.Adapter<BetDetailAdapter.BetDetailHolder>
{
    private ArrayList<DadosDetalhesBilhetesUsuario> items;

    private BetDetailHolder lastHolder = null;

    private View inflatedView;

    private Context context;

    public BetDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps a reference to the caller's list; no change notification is sent here, so the caller
     * must trigger one after replacing or changing it.
     */
    public void setItems(ArrayList<DadosDetalhesBilhetesUsuario> list) {
        this.items = list;
    }

    @Override
    public int getItemCount() {
        // items is null until setItems runs, so calling this earlier throws.
        return this.items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Each position is its own view type, so a holder is only ever reused for the position it
        // was created for.
        return i;
    }

    @Override
    public BetDetailHolder onCreateViewHolder(ViewGroup parent, int i) {
        this.inflatedView = LayoutInflater.from( parent.getContext() ).inflate( R.layout.conteudo_recycler_listagem_detalhe_bilhete, parent, false );
        BetDetailHolder holder = new BetDetailHolder( this.inflatedView );
        this.lastHolder = holder;
        return holder;
    }

    @Override
    public void onBindViewHolder(BetDetailHolder holder, int position) {
        DadosDetalhesBilhetesUsuario details = this.items.get( position );
        // One parsed Calendar feeds both the date and the time labels below.
        Calendar dateTime = TextFormatter.parseDateTime( details.getMomentoEvento() );
        Log.d( SportingApplication.getLogTag(), details.toString() );
        // The title joins the sub-event title and the formatted result with " / " between them.
        holder.titleText.setText( details.getTituloSubEvento() + " / " + details.getResultadoFormatado() );
        holder.statusText.setText( details.getNomeStatus() );
        holder.dateText.setText( TextFormatter.formatDayMonth( dateTime ) );
        holder.timeText.setText( TextFormatter.formatTime( dateTime ) );
        // Home and away names are both taken from the single event title, split by TextFormatter.
        holder.homeTeamText.setText( TextFormatter.getHomeTeam( details.getTituloEvento() ) );
        holder.awayTeamText.setText( TextFormatter.getAwayTeam( details.getTituloEvento() ) );
        holder.homeOddsButton.setText( TextFormatter.formatCents( details.getCotacao() ) );
        holder.awayOddsView.setText( TextFormatter.formatCents( details.getCotacao() ) );
    }

    /**
     * Finds the row's label views once per inflated row, so binding does no view lookups.
     */
    public class BetDetailHolder extends RecyclerView.ViewHolder
    {
        private TextView dateText;

        private TextView awayTeamText;

        private TextView homeTeamText;

        private TextView timeText;

        private TextView titleText;

        private ButtonCotacao homeOddsButton;

        private TextView awayOddsView;

        private TextView statusText;

        public BetDetailHolder(View view) {
            super( view );
            this.titleText = view.findViewById( R.id.titulo_sub_evento );
            this.statusText = view.findViewById( R.id.resultado_formatado );
            this.dateText = view.findViewById( R.id.data_evento_odds );
            this.timeText = view.findViewById( R.id.horario_evento_odds );
            this.homeTeamText = view.findViewById( R.id.time_casa );
            this.awayTeamText = view.findViewById( R.id.time_fora );
            this.homeOddsButton = view.findViewById( R.id.label_cotacao_casa );
            this.awayOddsView = view.findViewById( R.id.label_cotacao_fora );
        }
    }
}
