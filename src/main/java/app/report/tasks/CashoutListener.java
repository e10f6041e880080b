/*
 * Receives a cashout result, which may be null when the request fails.
 */
package app.report.tasks;

import obnenia.sportingplay.info.cambistamobile.entities.relatorio.cashout.RequestCashoutResponse;

public interface CashoutListener {
    void onCashoutRequested(RequestCashoutResponse response);
}
