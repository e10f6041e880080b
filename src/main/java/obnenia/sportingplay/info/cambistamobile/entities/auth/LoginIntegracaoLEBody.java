/*
 * Request body for the integrated login call, built in AuthOdin.doLoginIntegracaoLE and sent by
 * LoginIntegracaoLERequest.
 */
package obnenia.sportingplay.info.cambistamobile.entities.auth;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;

public class LoginIntegracaoLEBody
{
    private String idIntegracao;
    private String serial;
    private String token;


    /**
     * serial is not a parameter: it is read from SportingApplication.getAppDeviceId() when the
     * body is built, the same source UserAuthOdin's serial gets in the credential login.
     */
    public LoginIntegracaoLEBody( String idIntegracao, String token){
        this.idIntegracao=idIntegracao;
        this.token = token;
        this.serial = SportingApplication.getAppDeviceId();
    }


    public String getIdIntegracao() {
        return idIntegracao;
    }

    public String getSerial() {
        return serial;
    }

    public String getToken() {
        return token;
    }

    public void setIdIntegracao(String idIntegracao) {
        this.idIntegracao = idIntegracao;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
