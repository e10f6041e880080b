/*
 * Reply shape for the ResumoPonto call: the ResponseBase fields plus one public ResumoPonto
 * object.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.resumo_ponto;

import obnenia.sportingplay.info.cambistamobile.app.coleta.model.ResumoPonto;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.ResponseBase;

public class ResumoPontoResponse extends ResponseBase {

    public ResumoPonto resumoPonto;
}
