/*
 * Result of the cancellation query. It holds arrCancelamento as a public field, which is null when
 * never assigned.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.consultar_cancelamento;

import obnenia.sportingplay.info.cambistamobile.app.coleta.model.ConsultarCancelamento;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.ResponseBase;

import java.util.List;

public class ConsultarCancelamentoResponse extends ResponseBase {
    public List<ConsultarCancelamento> arrCancelamento;
}
