/*
 * Response model whose arrCotadas list holds the Cotada entries returned by the lookup, alongside
 * the inherited ResponseBase fields.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.consultacotadas;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Cotada;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import java.util.List;

public class RetornoConsultaResponse extends ResponseBase {
    public List<Cotada> arrCotadas;
}
