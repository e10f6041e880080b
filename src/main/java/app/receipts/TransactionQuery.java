/*
 * Looks up transactions by date text and a list of modality names.
 */
package app.receipts;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Transacao;

import java.util.List;

public interface TransactionQuery {
    List<Transacao> findTransactions(String dateText,List<String> strings);
}
