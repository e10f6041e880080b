/*
 * Holds the result code and message from the cancellation preview call.
 * ConsultaCancelamentoBilheteRequest checks the code for "000" and logs toString, which renders
 * both fields as JSON through Gson.
 */
package obnenia.sportingplay.info.cambistamobile.entities.operacional;

import com.google.gson.Gson;

public class ConsultaCancelamentoBilheteResponse {
    private String codResposta;
    private String mensagem;

    //<editor-fold defaultstate="collapsed" desc="Getters e Setters ConsultaCancelamentoBilheteResponse">
    public String getCodResposta() {
        return codResposta;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setCodResposta(String codResposta) {
        this.codResposta = codResposta;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
//    </editor-fold>

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
