/*
 * Response type for the cancel confirmation; it adds no fields to ResponseBase.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.confirmar_cancelamento;

import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.ResponseBase;

public class ConfirmarCancelamentoResponse extends ResponseBase {
}
