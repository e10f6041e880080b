/*
 * Shows betting tickets in a RecyclerView and routes button and row taps to one BetClickListener.
 * onBindViewHolder fills each row's number, date, time and money values. It then resets optional
 * views to visible and hides them again according to the ticket's client name and status and to
 * flags read from SportingApplication's getAddon2 settings. Taps on any of five views in a row
 * call the listener with that view and the ticket at the holder's current position. The listener
 * tells actions apart by the view it receives.
 */
package app.ui;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.codes.TicketStatus;
import app.format.TextFormatter;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.DadosListagembilhetes;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.util.ArrayList;
import java.util.Calendar;

public class BetListAdapter extends RecyclerView.Adapter<BetListAdapter.BetListHolder>
{
    private ArrayList<DadosListagembilhetes> items;

    private BetListHolder lastHolder = null;

    private View inflatedView;

    private BetClickListener clickListener;

    private Context context;

    /**
     * Divides by 100, prints two decimals and swaps the dot for a comma: 1234 gives "12.34", then
     * "12,34". String.format uses the default locale, so where that locale already writes a comma
     * the replace changes nothing.
     */
    private String formatCents(int cents) {
        return String.format( "%.2f", Double.valueOf( (float) cents / 100.0 ) ).replace( ".", "," );
    }

    public BetListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself; no change notification is sent here.
     */
    public void setItems(ArrayList<DadosListagembilhetes> list) {
        this.items = list;
    }

    /**
     * May stay null; onClick checks for null before every call.
     */
    public void setClickListener(BetClickListener onBetClickListener) {
        this.clickListener = onBetClickListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Each position is its own view type, so a holder is reused only for the position it was
        // created for.
        return i;
    }

    @Override
    public BetListHolder onCreateViewHolder(ViewGroup parent, int i) {
        this.inflatedView = LayoutInflater.from( parent.getContext() ).inflate( R.layout.conteudo_recycler_listagem_bilhetes, parent, false );
        this.lastHolder = new BetListHolder( this.inflatedView );
        return this.lastHolder;
    }

    @Override
    public void onBindViewHolder(BetListHolder holder, int position) {
        DadosListagembilhetes ticket = this.items.get( position );
        // Tickets are numbered down from the list size: with 5 items, position 0 is "Bilhete 5"
        // and position 4 is "Bilhete 1". The id is appended after " - " only when it is non-null.
        holder.titleText.setText( "Bilhete " + String.valueOf( getItemCount() - position ) + (ticket.getIdbilhete() == null ? "" : " - " + ticket.getIdbilhete()) );

        Calendar dateTime = TextFormatter.parseDateTime( ticket.getMomento() );
        holder.dateText.setText( TextFormatter.formatDate( dateTime ) );
        holder.timeText.setText( TextFormatter.formatTime( dateTime ) );
        holder.paidText.setText( String.valueOf( formatCents( ticket.getValorPago().intValue() ) ) );

        Integer prizeValue = ticket.getValorPremio();
        // A positive cash-out value replaces the prize: cash-out 0 with prize 5000 shows "50,00",
        // while cash-out 3000 shows "30,00" whatever the prize.
        Integer value = ticket.getValorCashout().intValue() > 0
                ? ticket.getValorCashout()
                : prizeValue;
        holder.prizeText.setText( String.valueOf( formatCents( value.intValue() ) ) );

        holder.clientNameLayout.setVisibility( View.VISIBLE );
        holder.reprintButton.setVisibility( View.VISIBLE );
        holder.cancelButton.setVisibility( View.VISIBLE );
        holder.infoView.setVisibility( View.VISIBLE );
        if (ticket.getNomeCliente().length() > 0) {
            holder.clientNameText.setText( ticket.getNomeCliente() );
        } else {
            // Views hidden in this method are reset to visible above, so a holder bound to a
            // different ticket shows them again.
            holder.clientNameLayout.setVisibility( View.GONE );
        }

        // The printed state is appended only when at least one of the two print settings is on,
        // giving for example the status followed by " - Impresso".
        if (!SportingApplication.getInstance().getAddon2().getExibirImpresso() && !SportingApplication.getInstance().getAddon2().getImpressaoExclusiva()) {
            holder.statusText.setText( ticket.getNomeStatus() );
        } else {
            holder.statusText.setText( ticket.getNomeStatus() + " - " + (ticket.getImpresso().booleanValue() ? "Impresso" : "Não Impresso") );
        }

        // The reprint and cancel buttons stay only when their settings allow them, and the info
        // view is hidden when the status-listing setting is on.
        if (!SportingApplication.getInstance().getAddon2().getLiberarReimpressao()) {
            holder.reprintButton.setVisibility( View.GONE );
        }

        if (!SportingApplication.getInstance().getAddon2().getCancelamentoPassador()) {
            holder.cancelButton.setVisibility( View.GONE );
        }

        if (SportingApplication.getInstance().getAddon2().getNaoExibirStatusListagem()) {
            holder.infoView.setVisibility( View.GONE );
        }

        // userLayout is only ever made visible here, showing the selling user's login when
        // exclusive printing is on.
        if (SportingApplication.getInstance().getAddon2().getImpressaoExclusiva()) {
            holder.userLayout.setVisibility( View.VISIBLE );
            holder.userNameText.setText( ticket.getNomeUsuarioVenda() );
        }

        // This check runs after the settings above, so a cancelled ticket loses cancel, info and
        // reprint whatever those settings say.
        if (ticket.getIdStatus() == DadosListagembilhetes.BILHETE_CANCELADO) {
            holder.cancelButton.setVisibility( View.GONE );
            holder.infoView.setVisibility( View.GONE );
            holder.reprintButton.setVisibility( View.GONE );
        }

        // Cash-out needs both the waiting-for-result status and the cash-out setting. Setting GONE
        // in the other case also clears a VISIBLE state left by an earlier bind.
        boolean cashOutEnabled = ticket.getIdStatus().intValue() == TicketStatus.WAITING_FOR_RESULT.getId()
                && SportingApplication.getInstance().getAddon2().getPermiteCashOut();
        if (cashOutEnabled) {
            holder.cashOutButton.setVisibility( View.VISIBLE );
        } else {
            holder.cashOutButton.setVisibility( View.GONE );
        }
    }

    /**
     * Looks up the row views once and registers itself as the single click handler for the cancel,
     * reprint, info, row and cash-out views.
     */
    public class BetListHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView dateText;

        private TextView timeText;

        private TextView statusText;

        private TextView printedText;

        private LinearLayout printLayout;

        private TextView titleText;

        private TextView paidText;

        private TextView prizeText;

        private LinearLayout noDataLayout;

        private LinearLayout clientNameLayout;

        private TextView clientNameText;

        private Button cancelButton;

        private Button reprintButton;

        private View infoView;

        private ConstraintLayout itemLayout;

        private Button cashOutButton;

        private LinearLayout userLayout;

        private TextView userNameText;

        public BetListHolder(View view) {
            super( view );
            this.titleText = view.findViewById( R.id.titulo_listagem_bilhete );
            this.dateText = view.findViewById( R.id.data_bilhete );
            this.timeText = view.findViewById( R.id.hora_bilhete );
            this.statusText = view.findViewById( R.id.impresso_bilhete );
            this.paidText = view.findViewById( R.id.valor_pago_bilhete );
            this.prizeText = view.findViewById( R.id.valor_premio_bilhete );
            this.clientNameText = view.findViewById( R.id.tv_nome_cliente );
            this.printedText = view.findViewById( R.id.textViewImpresso );
            this.printLayout = view.findViewById( R.id.ll_listar_bilhete_impressao );
            this.noDataLayout = view.findViewById( R.id.ll_listar_bilhete_sem_dados );
            this.clientNameLayout = view.findViewById( R.id.ll_nome_cliente );
            this.cancelButton = view.findViewById( R.id.btn_cancelar_bilhete );
            this.cancelButton.setOnClickListener( this );
            this.reprintButton = view.findViewById( R.id.btn_reimprimir_bilhete );
            this.reprintButton.setOnClickListener( this );
            this.infoView = view.findViewById( R.id.btn_info_bilhete );
            this.infoView.setOnClickListener( this );
            this.itemLayout = view.findViewById( R.id.item_bilhete_click );
            this.itemLayout.setOnClickListener( this );
            this.cashOutButton = view.findViewById( R.id.btn_cash_out );
            this.cashOutButton.setOnClickListener( this );
            this.userLayout = view.findViewById( R.id.linearLayoutNomeUsuario );
            this.userNameText = view.findViewById( R.id.login_usuario_venda );
        }

        @Override
        public void onClick(View view) {
            // The holder can lack a current adapter position while updates are pending or after
            // removal; such clicks are dropped, otherwise the ticket is read from items at tap
            // time.
            int position = getAdapterPosition();
            if (BetListAdapter.this.clickListener != null && position != RecyclerView.NO_POSITION) {
                BetListAdapter.this.clickListener.onBetClick( view, items.get( position ) );
            }
        }
    }
}
