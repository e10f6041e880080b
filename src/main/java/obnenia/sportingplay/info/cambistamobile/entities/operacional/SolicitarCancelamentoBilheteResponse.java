/*
 * Gson target for the cancellation reply, holding its result code and message; code 000 marks
 * success for SolicitarCancelamentoBilheteRequest.
 */
package obnenia.sportingplay.info.cambistamobile.entities.operacional;

import com.google.gson.Gson;

public class SolicitarCancelamentoBilheteResponse {
    private String codResposta;
    private String mensagem;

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

    @Override
    public String toString() {
        // Serialises itself to JSON so the debug log shows the whole reply.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
