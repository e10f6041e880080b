/*
 * Common response fields: error flag and message, a response code, a return code, the parameter
 * version and an invalidation-failure flag. Strings start null and booleans false until set
 * through the setters or the three-argument constructor.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models;

public class ResponseBase {

    public ResponseBase() {
    }

    /**
     * Fills only the error flag, message and response code; return code, parameter version and
     * invalidation flag keep their defaults.
     */
    public ResponseBase(String codResposta, String strErrorMessage, boolean isError) {
        this.isError = isError;
        this.strErrorMessage = strErrorMessage;
        this.codResposta = codResposta;
    }

    /**
     * Propriedade responsável por guardar a mensagem de erro
     */
    private String strErrorMessage;

    /**
     * Versão dos parâmetros
     */
    private String strVersaoParametros;

    /**
     * Kept separate from intCodigoRetorno; no code here links the two.
     */
    private String codResposta;

    /**
     * Propriedade responsável por indicar se houve erro
     */
    private boolean isError;

    /**
     * Propriedade responsável por guardar o código de retorno
     */
    private String intCodigoRetorno;

    /**
     * Propriedade responsável por indicar falha na invalidação
     */
    private boolean bitFalhaInvalidacao;


    public String getCodResposta() {
        return codResposta;
    }

    /**
     * Returns a String despite the int prefix in its name.
     */
    public String getIntCodigoRetorno() {
        return intCodigoRetorno;
    }

    public String getStrErrorMessage() {
        return strErrorMessage;
    }

    public String getStrVersaoParametros() {
        return strVersaoParametros;
    }

    public boolean isBitFalhaInvalidacao() {
        return bitFalhaInvalidacao;
    }

    public boolean isError() {
        return isError;
    }

    public void setBitFalhaInvalidacao(boolean bitFalhaInvalidacao) {
        this.bitFalhaInvalidacao = bitFalhaInvalidacao;
    }

    public void setCodResposta(String codResposta) {
        this.codResposta = codResposta;
    }

    /**
     * Named for the boolean property read by isError().
     */
    public void setError(boolean error) {
        isError = error;
    }

    public void setIntCodigoRetorno(String intCodigoRetorno) {
        this.intCodigoRetorno = intCodigoRetorno;
    }

    public void setStrErrorMessage(String strErrorMessage) {
        this.strErrorMessage = strErrorMessage;
    }

    public void setStrVersaoParametros(String strVersaoParametros) {
        this.strVersaoParametros = strVersaoParametros;
    }
}
