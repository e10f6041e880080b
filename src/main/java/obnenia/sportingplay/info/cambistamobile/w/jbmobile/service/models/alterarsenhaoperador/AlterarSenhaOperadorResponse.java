/*
 * Response model for the password change: everything from ResponseBase plus the new password value
 * the server returns, read through getChrSenhaNova.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.alterarsenhaoperador;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

public class AlterarSenhaOperadorResponse extends ResponseBase {
    private String chrSenhaNova;

    public String getChrSenhaNova() {
        return chrSenhaNova;
    }

    public void setChrSenhaNova(String chrSenhaNova) {
        this.chrSenhaNova = chrSenhaNova;
    }
}
