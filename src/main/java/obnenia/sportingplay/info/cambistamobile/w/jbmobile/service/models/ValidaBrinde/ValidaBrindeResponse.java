/*
 * Validation reply extending the coleta package's ResponseBase. It adds a nullable Boolean valido
 * and an extNaoValida string, and both are read-only here.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ValidaBrinde;

import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.ResponseBase;

public class ValidaBrindeResponse extends ResponseBase {

    public Boolean getValido() {
        return valido;
    }

    private String extNaoValida;
    private Boolean valido;

    public String getExtNaoValida() {
        return extNaoValida;
    }

}
