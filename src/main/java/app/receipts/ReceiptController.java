/*
 * Receipt screen logic: filters stored transactions by date text and modalities, fetches a
 * receipt's text, and splits prize strings into display lines.
 */
package app.receipts;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Transacao;

import java.util.List;

public interface ReceiptController {
    List<String> formatPrizeLines(String strPremio);

    void setModalities(List<String> modalities);

    List<String> getModalities();

    void setDateText(String s);

    String fetchReceipt(Transacao transacao);

    List<Transacao> getTransactions();
}
