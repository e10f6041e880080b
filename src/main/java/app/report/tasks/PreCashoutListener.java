/*
 * Receives the result of a pre-cashout check, which may be null on failure.
 */
package app.report.tasks;

import obnenia.sportingplay.info.cambistamobile.entities.relatorio.cashout.PreRequestCashoutResponse;

public interface PreCashoutListener {
    void onPreCashoutLoaded(PreRequestCashoutResponse response);
}
