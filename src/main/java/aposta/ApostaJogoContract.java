/*
 * Declares what a bet-entry presenter offers: the game type and its fixed payout, checking an
 * item's stake, suggested stakes, and building a bet from a selected item.
 */
package aposta;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaJogoCategoriaItem;

import java.util.List;

public interface ApostaJogoContract {

    double getValorPago(long sntTipoJogo);

    TipoJogo getTipoJogo();

    boolean validarValor(ApostaJogoCategoriaItem item);

    List<Double> getValoresSugeridos();

    Aposta criarAposta(ApostaJogoCategoriaItem item);

}
