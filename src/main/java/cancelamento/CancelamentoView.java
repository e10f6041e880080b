/*
 * Callbacks the cancellation presenter uses to show the first record with its summary lines,
 * errors, a titled dialog and a loading indicator.
 */
package cancelamento;

import obnenia.sportingplay.info.cambistamobile.app.coleta.model.ConsultarCancelamento;

import java.util.List;

public interface CancelamentoView {
    void mostrarCancelamentos(ConsultarCancelamento consultarCancelamento, List<String> dataList);
    void showError3(String message);
    void showMessageDialog(String title, String message);
    void showLoader(boolean show);
}
