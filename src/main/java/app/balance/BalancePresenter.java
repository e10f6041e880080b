package app.balance;

import obnenia.sportingplay.info.cambistamobile.app.coleta.model.Saldo;

import java.util.List;

/**
 * Abstract presenter interface that fetches the user balance records
 * and controls the {@link BalanceView}
 */
public interface BalancePresenter {

    /**
     * Send web request to balance service
     *
     * @param tipoConsulta type of query sent to the server
     */
    void loadBalance(int tipoConsulta);

    /**
     * Update balance view according to user preference
     *
     * @param saldo List of balances to be processed
     * @param tipo  'T' to show all balances
     *              'H' to filter only balances with negative value
     *              'D' to filter only balances with positive value
     */
    void updateTotals(List<Saldo> saldo, String tipo);

    /**
     * Prints balance information based off choosen mode
     *
     * @param tipo 'T' to show all balances
     *             'H' to filter only balances with negative value
     *             'D' to filter only balances with positive value
     */
    void printReceipt(List<Saldo> saldo, String tipo);
}
