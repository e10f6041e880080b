/*
 * Declares what a receipt screen must support while a bet is printed and sent: showing bet details
 * and the receipt, printing, loaders, toasts, alerts and errors, a confirm dialog, resending a
 * game, and closing or going back.
 */
package app.betting2;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.List;

public interface ReceiptView {
    void hideReceipt();

    void showBetDetails(List<String> gameNames, List<String> gameValues);

    void dismissLoader();

    void printBet(Aposta listaAposta);

    void showError2(String erroImpressao);

    Context getContext();

    void dismiss();

    void finishView();

    void resendGame(String strDataJogo, JogoBody jogoBody);

    double getTotalValue();

    /**
     * The two Runnable arguments are actions the implementation runs in response to the dialog,
     * with showClose passed as a flag alongside them.
     */
    void showConfirmDialog(String titulo, String subtitulo, boolean showClose, Runnable sendMail, Runnable treVoltarAposta);

    void showError(String impressoraResposta);

    void showReceipt(ReceiptPrinter printer);

    void goBack();

    void showToast(String impresso, int length);

    void showAlert(String body);

    void showBet(Aposta listaAposta1);

    void showLoader(boolean isLoading);
}
