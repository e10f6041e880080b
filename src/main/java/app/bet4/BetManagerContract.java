/*
 * Declares the operations BetManager offers: game and contest lookups, number pad creation, bet
 * validation, bet building and the next ticket number.
 */
package app.bet4;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.util.ArrayList;
import java.util.List;

import app.bingo.card.BingoCard;

public interface BetManagerContract {

    boolean isConcursoPending(long tipoJogoId);

    TipoJogo findTipoJogo(long sntTipoJogoLogico);

    BingoCard createNumberPad(Context context, TipoJogo tipoJogo);

    List<TipoJogoTamanhoFixo> findTamanhosFixos(long tipoJogoId);

    Aposta createAposta(TipoJogo tipoJogo, List<String> deAcordoComOModoDeAposta, double value, double multiplicador, boolean surpresinha);

    boolean hasFixedValue(TipoJogo tipoJogo);

    boolean validateAposta(TipoJogo jogoEscolhido, ArrayList<String> numbers, int amountOfSelectedNumbers, double value);

    /**
     * Returns the last stored ticket number plus one, without reserving it.
     */
    long nextPule();
}
