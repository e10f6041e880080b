/*
 * Common status fields of collection responses, filled by Gson from the reply JSON or built
 * directly to report a local failure.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models;

public class ResponseBase {
    private String codResposta;
    private String strErrorMessage;
    /**
     * Stays false unless the reply or the three-argument constructor sets it, since a missing JSON
     * key leaves the default.
     */
    private boolean isError;


    public ResponseBase() {
    }

    public ResponseBase(String codResposta, String strErrorMessage, boolean isError) {
        this.isError = isError;
        this.strErrorMessage = strErrorMessage;
        this.codResposta = codResposta;
    }

    public String getCodResposta() {
        return codResposta;
    }

    public String getStrErrorMessage() {
        return strErrorMessage;
    }

    public boolean isError() {
        return isError;
    }

    public void setCodResposta(String codResposta) {
        this.codResposta = codResposta;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public void setStrErrorMessage(String strErrorMessage) {
        this.strErrorMessage = strErrorMessage;
    }
}
