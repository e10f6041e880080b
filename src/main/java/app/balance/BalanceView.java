package app.balance;

import obnenia.sportingplay.info.cambistamobile.app.coleta.model.Saldo;

import java.util.List;

/**
 * Abstract view interface that handles interaction and events
 * of activity code
 */
public interface BalanceView {
    /**
     * Show loading Spinner
     *
     * @param val show or hide
     */
    void showLoader(boolean val);

    /**
     * Show error message
     *
     * @param msg error message
     */
    void showError3(String msg);

    /**
     * Show all balances in the UI
     *
     * @param saldoList
     */
    void showBalances(List<Saldo> saldoList);

    /**
     * Populate Guia TextView
     *
     * @param valor
     */
    void setGuiaTotal(String valor);

    /**
     * Populate Grand Total textview with the sum
     * between ajuste + guia total
     *
     * @param valor
     */
    void setGrandTotal(String valor);

    /**
     * Populate Ajuste Total textview
     * @param valor
     */
    void setAdjustedTotal(String valor);
}
