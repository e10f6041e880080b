package app.coleta.presenter;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.app.coleta.model.LancamentoColeta;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.Ponto;

import app.receipt2.ColetaReceipt;

import java.util.ArrayList;

/**
 * Screen contract of the single-entry coleta screen: the point's summary, the day's entries, the
 * receipt of a new entry and the loaders. getContext gives the receipt its Context.
 */
public interface ColetaView {

    void showMessage(String message);

    void showProgress(boolean show);

    void setPontoLoading(boolean loading);

    void setStatusText(String text);

    void showLoading();

    void setPonto(Ponto ponto);

    void showResumo(String sdtDataUltimaGuia, double numSaldoDia, double numAcertadoDia, double numSaldoAtual);

    void onResumoLoaded();

    void showLancamentos(ArrayList<LancamentoColeta> lancamentos);

    void onLancamentosInseridos(ArrayList<LancamentoColeta> lancamentos);

    void onLancamentoExcluido(long movimentacaoId);

    void showReceipt(ColetaReceipt receipt);

    Context getContext();
}
