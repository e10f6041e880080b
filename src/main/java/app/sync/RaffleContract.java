/*
 * Declares the raffle screen's actions: starting it, removing raffles, opening or sharing one with
 * an Android context, and reading a last-update timestamp.
 */
package app.sync;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import java.util.List;

/**
 * Ações da tela de rifas.
 */
public interface RaffleContract {
    void onStart();
    void deleteRaffle(ApostaRifa raffleHead);
    void clearAll();
    void openRaffle(Context context, long raffleId, int raffleType);
    void shareRaffle(Context context, List<String> messagesFromDb, long baseTime, int mode);
    long getLastUpdate();
}
