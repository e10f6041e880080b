/*
 * Declares bet persistence operations: saving a record, inserting a list of Aposta, checking
 * payment, counting bets, and a submitting/loading flag.
 */
package app.bets2;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.util.List;

public interface BetStore {

    void saveRecord(int tnyVendedor, String vchDocumento, String vchBanca);

    long insertBets(List<Aposta> apostas);

    boolean isApostaPaid(long apostaId);

    int countBets();

    void setSubmitting(boolean show);

    boolean isLoading();
}
