/*
 * Screen operations the jogo presenter relies on. They cover messages, dialogs, the loader,
 * receipt display, submission of a JogoBody to a path, offline mode, and reading the current bets,
 * total value and number of vias.
 */
package app.jogo;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.List;

public interface JogoView {

    Context getContext();

    void showError2(String message);

    void fecharTela();

    void showMessageDialog(String title, String message);

    void exibirMensagem(String message);

    void showLoader(boolean displayLoader);

    void showReceipt(ReceiptPrinter receiptPrinter);

    void mostrarComprovante(Comprovante comprovante);

    /**
     * Hands the body and the target path to the screen for sending.
     */
    void enviarJogo(String path, JogoBody jogoBody);

    boolean isModoOffline();

    /**
     * The two Runnables are run for the positive and the negative answer, and cancelable sets
     * whether the dialog can be dismissed without choosing either.
     */
    void showConfirmDialog(String title,
                           String message,
                           boolean cancelable,
                           Runnable onPositiveClick,
                           Runnable onNegativeClick);

    void removerAposta(Aposta aposta);

    double getTotalValue();

    void limparCampos();

    void showToastMessage(String message);

    void showTitle(String title);

    int getQuantidadeVias();

    List<Aposta> getApostas();
}
