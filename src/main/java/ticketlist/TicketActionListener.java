/*
 * Callback that receives the clicked view of a ticket row along with that row's ticket.
 */
package ticketlist;

import android.view.View;

import obnenia.sportingplay.info.cambistamobile.entities.relatorio.DadosListagembilhetes;

public interface TicketActionListener {

    void onTicketAction(View v, DadosListagembilhetes ticket);

}
