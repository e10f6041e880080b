/*
 * Response for the location upload that adds nothing beyond the ResponseBase status fields.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.EnviarLocalizacao;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

public class EnviarLocalizacaoResponse extends ResponseBase {
    
    public EnviarLocalizacaoResponse() {
    
    }
    
}
