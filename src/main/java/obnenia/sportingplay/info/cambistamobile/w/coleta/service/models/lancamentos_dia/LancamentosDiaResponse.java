/*
 * Reply shape for the day query: the ResponseBase fields plus a public list of LancamentoColeta
 * entries.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.lancamentos_dia;

import obnenia.sportingplay.info.cambistamobile.app.coleta.model.LancamentoColeta;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.ResponseBase;

import java.util.ArrayList;

public class LancamentosDiaResponse extends ResponseBase {

    public ArrayList<LancamentoColeta> arrLancamentos;
}
