/*
 * The presenter pushes labels, the number picker, errors and success notices through these
 * methods, and asks the screen for the bolão code and whether to show bolão details.
 */
package app.zenbeza;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import app.bingo.card.BingoCard;

/**
 * Screen callbacks driven by ZenbezaPresenterImpl.
 */
public interface ZenbezaView {
    void setDataHoraFimVenda(String format);

    void setSelectionCounter(String s);

    void showZenbezaInfo(Zenbeza zenbeza);

    void addNumberPicker(BingoCard numberPicker, int sizeInDp);

    void setPremioAcumulado(String s);

    void setDataHoraInicialVenda(String format);

    void setNumeroPule(long numeroPule);

    void setTipoJogoId(long sntTipoJogo);

    void setNumeroZenbeza(String s);

    /**
     * The presenter treats a false reply as the bet limit being reached and shows its limit
     * message.
     */
    boolean addApostaToList(Aposta aposta);

    void showNoZenbezaMessage(String s);

    void showError2(String s);

    boolean shouldShowZenbezaInfo();

    void setValorPule(String s);

    String getZenbezaCodigo();

    void setCounterText(String s);

    void onApostaSucceeded();
}
