/*
 * Receives the result of a cancellation request; the response may be null.
 */
package app.report.tasks;

import obnenia.sportingplay.info.cambistamobile.entities.relatorio.ticket.RequestCancellationResponse;

public interface CancellationListener {
    void onCancellationRequested(RequestCancellationResponse response);
}
