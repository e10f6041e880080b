/*
 * Actions a cancellation screen calls: query by pule, serial and security code, then confirm a
 * record returned by that query.
 */
package cancelamento;

import obnenia.sportingplay.info.cambistamobile.app.coleta.model.ConsultarCancelamento;

public interface CancelamentoActions {
    void consultarCancelamento(int numeroPule, String chrSerial, String codigoSeguranca);
    void confirmarCancelamento(ConsultarCancelamento mCancelamento);
}
