/*
 * Binds a list of ticket records to RecyclerView rows, filling text columns and deciding which of
 * four action buttons each row shows. Visibility depends on per-ticket state and on flags read
 * from the application singleton's getAddon2() object at every bind, so flag changes appear on the
 * next rebind. The first row also carries the column titles and dividers, which every other row
 * hides. Each button click is forwarded, with the clicked view and that row's ticket, to the
 * single TicketActionListener given at construction. setTickets swaps the data and rebinds
 * everything.
 */
package ticketlist;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.codes.TicketStatus;

import app.format.DateUtils;
import app.format.TextFormatter;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.DadosListagembilhetes;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;

public class TicketListAdapter extends RecyclerView.Adapter<TicketListAdapter.TicketViewHolder> {

    private Context context;
    /**
     * Holds the caller's list itself, not a copy; getItemCount and getTicket read it on each call,
     * so outside edits only show after a notify call on the adapter.
     */
    private List<DadosListagembilhetes> tickets;
    /**
     * Receives every button click from every row.
     */
    private TicketActionListener listener;

    public TicketListAdapter(Context ctx, TicketActionListener listener, List<DadosListagembilhetes> tickets) {
        this.context = ctx;
        this.listener = listener;
        this.tickets = tickets;
    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the row XML's layout params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ticket_content, parent, false);

        return new TicketViewHolder(view);
    }

    /**
     * Fills one row; the position selects both the ticket and whether the header cells show.
     */
    @Override
    public void onBindViewHolder(TicketViewHolder ticketViewHolder, int position) {
        DadosListagembilhetes ticket = getTicket(position);

        Boolean isRestrict = "smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isRestrictedBrand();
        // The print status column shows when either the display flag or the exclusive-printing
        // flag is on.
        Boolean exibirImpresso = SportingApplication.getInstance().getAddon2().getExibirImpresso() || SportingApplication.getInstance().getAddon2().getImpressaoExclusiva();
        Boolean cancelamentoPassador = SportingApplication.getInstance().getAddon2().getCancelamentoPassador();
        Boolean liberarReimpressao = SportingApplication.getInstance().getAddon2().getLiberarReimpressao();
        Boolean naoExibirStatusListagem = SportingApplication.getInstance().getAddon2().getNaoExibirStatusListagem();

        // Holders are recycled, so all four buttons are reset to visible first and the checks
        // below then hide them for this ticket. Without the reset, a button hidden for an earlier
        // ticket would stay hidden.
        ticketViewHolder.cancelButton.setVisibility(View.VISIBLE);
        ticketViewHolder.printButton.setVisibility(View.VISIBLE);
        ticketViewHolder.detailButton.setVisibility(View.VISIBLE);
        ticketViewHolder.cashOutButton.setVisibility(View.VISIBLE);

        // This only forces these two columns on; nothing here hides them when the flag is off.
        if(SportingApplication.getInstance().getAddon2().getImpressaoExclusiva()) {
            ticketViewHolder.column9Layout.setVisibility(View.VISIBLE);
            ticketViewHolder.column3Layout.setVisibility(View.VISIBLE);
        }

        if (ticket != null) {

            // Row 0 doubles as the table header, and only it shows titles and dividers. Both
            // branches are needed because a recycled header holder may be rebound at another
            // position.
            if(position != 0) {
                setColumnsVisibility(ticketViewHolder, View.GONE);
            } else {
                setColumnsVisibility(ticketViewHolder, View.VISIBLE);
            }

            ticketViewHolder.ticketIdView.setText(ticket.getIdbilhete());

            if (isRestrict) {
                // Restricted mode parses the stored moment into a Calendar and reformats it. Only
                // this path fills the customer name and colors the status text.
                Calendar calendar = TextFormatter.parseDateTime(ticket.getMomento());
                ticketViewHolder.dateView.setText(TextFormatter.formatDateTime(calendar));
                ticketViewHolder.customerNameView.setText(ticket.getNomeCliente());
                applyStatusColor(ticketViewHolder, ticket.getIdStatus());
            } else {
                ticketViewHolder.dateView.setText(DateUtils.formatDateDefault(ticket.getMomento()));
            }

            // The seller name is set for every ticket in both modes.
            ticketViewHolder.sellerView.setText(ticket.getNomeUsuarioVenda());

            if(exibirImpresso) {
                // getImpresso picks the localized yes or no string.
                ticketViewHolder.printStatusView.setText(ticket.getImpresso() ? context.getString(R.string.yes) : context.getString(R.string.no));
            } else {
                ticketViewHolder.printStatusView.setVisibility(View.GONE);
            }

            if(SportingApplication.getInstance().getAddon2().getNaoExibirStatusListagem()) {
                if (ticket.getIdStatus().intValue() == TicketStatus.TICKET_CANCELED.getId()) {
                    ticketViewHolder.statusView.setText(ticket.getNomeStatus());
                } else {
                    ticketViewHolder.statusView.setText(ticket.getNomeStatus());
                }
            } else {
                ticketViewHolder.statusView.setText(ticket.getNomeStatus());
            }

            // Amounts are stored in cents and formatted as default-locale currency, so 1250
            // becomes 12.50 in that locale's currency form.
            ticketViewHolder.amountPaidView.setText(NumberFormat.getCurrencyInstance().format(ticket.getValorPago() / 100.0));

            // The shown prize is the cash-out value when it is above zero, else the prize value.
            // For example, prize 5000 with cash-out 3200 shows 32.00, while cash-out 0 shows
            // 50.00.
            Integer amountPremium = ticket.getValorPremio();

            if (ticket.getValorCashout() > 0) {
                amountPremium = ticket.getValorCashout();
            }

            ticketViewHolder.premiumView.setText(NumberFormat.getCurrencyInstance().format(amountPremium / 100.0));

            // Canceled tickets lose all four buttons, but the checks below run afterwards and can
            // still change a button's visibility.
            if(ticket.isCanceled()) {
                ticketViewHolder.cancelButton.setVisibility(View.GONE);
                ticketViewHolder.printButton.setVisibility(View.GONE);
                ticketViewHolder.detailButton.setVisibility(View.GONE);
                ticketViewHolder.cashOutButton.setVisibility(View.GONE);
            }

            // For each disabled feature, restricted mode uses INVISIBLE, which keeps the button's
            // space in the layout, while otherwise GONE removes the space.
            if(!cancelamentoPassador){
                if (isRestrict) {
                    ticketViewHolder.cancelButton.setVisibility(View.INVISIBLE);
                } else {
                    ticketViewHolder.cancelButton.setVisibility(View.GONE);
                }
            }

            if(!liberarReimpressao) {
                if (isRestrict) {
                    ticketViewHolder.printButton.setVisibility(View.INVISIBLE);
                } else {
                    ticketViewHolder.printButton.setVisibility(View.GONE);
                }
            }

            // The detail button follows the same flag that makes applyStatusColor skip the status
            // color.
            if(naoExibirStatusListagem) {
                if (isRestrict) {
                    ticketViewHolder.detailButton.setVisibility(View.INVISIBLE);
                } else {
                    ticketViewHolder.detailButton.setVisibility(View.GONE);
                }
            }

            // This runs last, so an eligible ticket gets its cash-out button back even after the
            // canceled check above. Outside restricted mode, an ineligible ticket keeps the
            // visibility set earlier.
            if (ticket.getIdStatus().intValue() == TicketStatus.WAITING_FOR_RESULT.getId() && SportingApplication.getInstance().getAddon2().getPermiteCashOut() == true) {
                ticketViewHolder.cashOutButton.setVisibility(View.VISIBLE);
            } else {
                if (isRestrict) {
                    ticketViewHolder.cashOutButton.setVisibility(View.INVISIBLE);
                }
            }

        }

        // This runs on every bind so each click lambda captures this row's ticket rather than one
        // left over from an earlier use of the recycled holder.
        ticketViewHolder.bindActions(ticket, listener);
    }

    /**
     * Replaces the list reference and redraws every row; a null or empty list gives zero rows.
     */
    public void setTickets(List<DadosListagembilhetes> tickets) {
        this.tickets = tickets;
        this.notifyDataSetChanged();
    }

    /**
     * Returns null only for a null or empty list; a position outside the list still throws from
     * get. Because getItemCount gives zero in that case, binding normally never reaches the null.
     */
    private DadosListagembilhetes getTicket(int position) {
        return tickets != null && !tickets.isEmpty() ? tickets.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return tickets != null && !tickets.isEmpty() ? tickets.size() : 0;
    }

    /**
     * Shows or hides the nine column titles and nine dividers together, as the header row needs.
     */
    private void setColumnsVisibility(TicketViewHolder holder, int visibility) {
        holder.titleView.setVisibility(visibility);
        holder.dateTitleView.setVisibility(visibility);
        holder.printStatusTitleView.setVisibility(visibility);
        holder.statusTitleView.setVisibility(visibility);
        holder.amountPaidTitleView.setVisibility(visibility);
        holder.premiumTitleView.setVisibility(visibility);
        holder.optionsTitleView.setVisibility(visibility);
        holder.clientTitleView.setVisibility(visibility);
        holder.sellerTitleView.setVisibility(visibility);

        holder.divider1.setVisibility(visibility);
        holder.divider2.setVisibility(visibility);
        holder.divider3.setVisibility(visibility);
        holder.divider4.setVisibility(visibility);
        holder.divider5.setVisibility(visibility);
        holder.divider6.setVisibility(visibility);
        holder.divider7.setVisibility(visibility);
        holder.divider8.setVisibility(visibility);
        holder.divider9.setVisibility(visibility);
    }

    /**
     * Looks up every child view once when the row is inflated, so binding only sets values.
     */
    class TicketViewHolder extends RecyclerView.ViewHolder {

        final TextView titleView;
        final TextView dateTitleView;
        final TextView printStatusTitleView;
        final TextView statusTitleView;
        final TextView amountPaidTitleView;
        final TextView premiumTitleView;
        final TextView optionsTitleView;
        final TextView clientTitleView;
        final TextView sellerTitleView;
        final TextView sellerView;

        final View divider1;
        final View divider2;
        final View divider3;
        final View divider4;
        final View divider5;
        final View divider6;
        final View divider7;
        final View divider8;
        final View divider9;

        final TextView ticketIdView;
        final TextView dateView;
        final TextView printStatusView;
        final TextView statusView;
        final TextView amountPaidView;
        final TextView premiumView;
        final Button cancelButton;
        final Button printButton;
        final Button detailButton;
        final Button cashOutButton;
        final TextView customerNameView;
        final ConstraintLayout column9Layout;
        final ConstraintLayout column3Layout;

        TicketViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.ticket_title);
            this.dateTitleView = (TextView) view.findViewById(R.id.ticket_date_title);
            this.printStatusTitleView = (TextView) view.findViewById(R.id.ticket_status_print_title);
            this.statusTitleView = (TextView) view.findViewById(R.id.ticket_status_title);
            this.amountPaidTitleView = (TextView) view.findViewById(R.id.ticket_amount_paid_title);
            this.premiumTitleView = (TextView) view.findViewById(R.id.ticket_amount_premium_title);
            this.optionsTitleView = (TextView) view.findViewById(R.id.ticket_options_title);
            this.clientTitleView = (TextView) view.findViewById(R.id.ticket_nome_cliente_title);
            this.sellerTitleView = (TextView) view.findViewById(R.id.ticket_nome_usuario_title);
            this.sellerView = (TextView) view.findViewById(R.id.ticket_nome_usuario);

            this.divider1 = view.findViewById(R.id.divider_column1);
            this.divider2 = view.findViewById(R.id.divider_column2);
            this.divider3 = view.findViewById(R.id.divider_column3);
            this.divider4 = view.findViewById(R.id.divider_column4);
            this.divider5 = view.findViewById(R.id.divider_column5);
            this.divider6 = view.findViewById(R.id.divider_column6);
            this.divider7 = view.findViewById(R.id.divider_column7);
            this.divider8 = view.findViewById(R.id.divider_column8);
            this.divider9 = view.findViewById(R.id.divider_column9);

            this.ticketIdView = (TextView) view.findViewById(R.id.ticket_id);
            this.dateView = (TextView) view.findViewById(R.id.ticket_date);
            this.printStatusView = (TextView) view.findViewById(R.id.ticket_status_print);
            this.statusView = (TextView) view.findViewById(R.id.ticket_status);
            this.amountPaidView = (TextView) view.findViewById(R.id.ticket_amount_paid);
            this.premiumView = (TextView) view.findViewById(R.id.ticket_amount_premium);
            this.cancelButton = (Button) view.findViewById(R.id.btn_cancel_ticket);
            this.printButton = (Button) view.findViewById(R.id.btn_print_ticket);
            this.detailButton = (Button) view.findViewById(R.id.btn_detail_ticket);
            this.cashOutButton = (Button) view.findViewById(R.id.btn_cash_out);
            this.customerNameView = (TextView) view.findViewById(R.id.ticket_nome_cliente);
            this.column9Layout = (ConstraintLayout) view.findViewById(R.id.column9);
            this.column3Layout = (ConstraintLayout) view.findViewById(R.id.column3);
        }

        /**
         * Each click passes the clicked button as v, which lets the single listener method tell
         * the four actions apart.
         */
        public void bindActions(final DadosListagembilhetes ticket, final TicketActionListener listener) {
            cancelButton.setOnClickListener(v -> onCancelClick(listener, ticket, v));
            printButton.setOnClickListener(v -> onPrintClick(listener, ticket, v));
            detailButton.setOnClickListener(v -> onDetailClick(listener, ticket, v));
            cashOutButton.setOnClickListener(v -> onCashOutClick(listener, ticket, v));
        }

        /**
         * The four handlers make the same call and differ only in which button passes itself as
         * the view.
         */
        private void onCancelClick(TicketActionListener listener, DadosListagembilhetes ticket, View v) {
            listener.onTicketAction(v, ticket);
        }

        private void onPrintClick(TicketActionListener listener, DadosListagembilhetes ticket, View v) {
            listener.onTicketAction(v, ticket);
        }

        private void onDetailClick(TicketActionListener listener, DadosListagembilhetes ticket, View v) {
            listener.onTicketAction(v, ticket);
        }

        private void onCashOutClick(TicketActionListener listener, DadosListagembilhetes ticket, View v) {
            listener.onTicketAction(v, ticket);
        }
    }

    /**
     * Maps status ids to a text color: 1 and 2 each have their own, 3 and 6 share one, and 4, 5
     * and any other id share the default. The Integer status from the caller is unboxed into
     * idStatus. The color is applied only when the hide-status-listing flag is off.
     */
    private void applyStatusColor(TicketViewHolder holder, int idStatus) {
        int colorStatus;
        switch (idStatus) {
            case 1:
                colorStatus = Color.parseColor("#FFBB00");
                break;
            case 2:
                colorStatus = Color.parseColor("#F10E3B");
                break;
            case 3:
            case 6:
                colorStatus = Color.parseColor("#26BF59");
                break;
            case 4:
            case 5:
                colorStatus = Color.parseColor("#D6D6D6");
                break;
            default:
                colorStatus = Color.parseColor("#D6D6D6");
                break;
        }

        if(!SportingApplication.getInstance().getAddon2().getNaoExibirStatusListagem()) {
            holder.statusView.setTextColor(colorStatus);
        }
    }

}
