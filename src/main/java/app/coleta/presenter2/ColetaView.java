/*
 * Declares the calls through which a ColetaReceipt presenter, given by setPresenter, pushes
 * collection entries, location, ponto, entry id, errors, loading and enabled state to a screen.
 * The screen also supplies its Android Context through getContext.
 */
package app.coleta.presenter2;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.app.coleta.model.LancamentoColeta;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.Ponto;

import app.receipt2.ColetaReceipt;

import java.util.ArrayList;

public interface ColetaView {

  void setPresenter(ColetaReceipt presenter);

  void setEntries(ArrayList<LancamentoColeta> entries);

  void setSaveEnabled(boolean isEnabled);

  void clearForm();

  void setButtonsEnabled(boolean isEnabled);

  void showLocation(String address, double latitude, double longitude, double accuracy);

  void showError(String error);

  void showError3(String error);

  void showEntries(ArrayList<LancamentoColeta> entries);

  void showLoading();

  void showPonto(Ponto ponto);

  void showEntryId(long entryId);

  Context getContext();

}
