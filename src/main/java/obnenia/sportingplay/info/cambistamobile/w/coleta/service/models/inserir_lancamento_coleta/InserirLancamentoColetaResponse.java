/*
 * Reply shape for the insert call: the ResponseBase fields plus a public list of LancamentoColeta
 * entries, read directly without accessors.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.inserir_lancamento_coleta;

import obnenia.sportingplay.info.cambistamobile.app.coleta.model.LancamentoColeta;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.ResponseBase;

import java.util.ArrayList;

public class InserirLancamentoColetaResponse extends ResponseBase {

    public ArrayList<LancamentoColeta> arrLancamentos;
}
