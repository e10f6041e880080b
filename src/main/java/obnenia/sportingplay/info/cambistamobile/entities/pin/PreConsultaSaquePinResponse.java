/*
 * Gson target for the saque pre-consultation reply. It holds the result code and message, the
 * codigoSaque echoed back and an Integer valor. toString writes the object as JSON for the debug
 * log in PreConsultaSaquePinRequest.
 */
package obnenia.sportingplay.info.cambistamobile.entities.pin;

import com.google.gson.Gson;

public class PreConsultaSaquePinResponse {

    private String codResposta;
    private String mensagem;
    private String codigoSaque;
    /**
     * Boxed, so it stays null if the JSON has no valor key.
     */
    private Integer valor;

    public String getCodResposta() {
        return codResposta;
    }

    public String getCodigoSaque() {
        return codigoSaque;
    }

    public String getMensagem() {
        return mensagem;
    }

    public Integer getValor() {
        return valor;
    }

    public void setCodResposta(String codResposta) {
        this.codResposta = codResposta;
    }

    public void setCodigoSaque(String codigoSaque) {
        this.codigoSaque = codigoSaque;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setValor(Integer valor) {
        this.valor = valor;
    }

    @Override
    public String toString() {
        // Gson leaves out null fields by default, so a failed reply may log only codResposta and
        // mensagem.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
