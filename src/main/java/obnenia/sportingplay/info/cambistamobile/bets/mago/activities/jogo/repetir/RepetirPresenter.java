/*
 * Declares the actions the repeat-bet screen asks of its presenter: contest checks, extraction
 * lookup, origin and bitME settings, the pule number and registering the repeated bet.
 */
package obnenia.sportingplay.info.cambistamobile.bets.mago.activities.jogo.repetir;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;

interface RepetirPresenter {
    boolean isConcurso(long idTipoJogo);

    Extracao getExtracao(long idTipoJogo);

    void setTagOrigem(String TAG_ORIGEM);

    boolean hasPremioMultiBanca();

    long getNumeroPule();

    void setBitME(boolean bitME);

    void registrarAposta(int numeroPulePule, String posicao);
}
