/*
 * Response type for deleting a coleta entry; it adds nothing to ResponseBase.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.excluir_lancamento_coleta;

import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.ResponseBase;

public class ExcluirLancamentoColetaResponse extends ResponseBase {
}
