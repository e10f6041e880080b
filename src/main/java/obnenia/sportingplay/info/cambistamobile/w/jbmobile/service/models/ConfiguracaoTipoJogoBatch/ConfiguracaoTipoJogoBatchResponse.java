/*
 * Response whose list holds one ConfiguracaoTipoJogoResponse per game type, alongside the common
 * ResponseBase status fields.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ConfiguracaoTipoJogoBatch;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaotipojogo.ConfiguracaoTipoJogoResponse;

import java.util.List;

public class ConfiguracaoTipoJogoBatchResponse extends ResponseBase {

    public List<ConfiguracaoTipoJogoResponse> lstTipoJogo;
}
