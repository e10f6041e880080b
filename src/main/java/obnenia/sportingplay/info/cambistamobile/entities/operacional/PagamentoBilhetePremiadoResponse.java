/*
 * Holds the result code, message and momentoPgto string from payPrizeTicket.
 * PagamentoBilhetePremiadoRequest stores it only when the code is "000" and logs it through
 * toString, which serialises the fields with Gson.
 */
package obnenia.sportingplay.info.cambistamobile.entities.operacional;

import com.google.gson.Gson;

public class PagamentoBilhetePremiadoResponse {
    private String codResposta;
    private String mensagem;
    private String momentoPgto;

//    <editor-fold defaultstate="collapsed" desc="Getters e Setters PagamentoBilhetePremiadoResponse">
    public String getCodResposta() {
        return codResposta;
    }

    public String getMensagem() {
        return mensagem;
    }

    public String getMomentoPgto() {
        return momentoPgto;
    }

    public void setCodResposta(String codResposta) {
        this.codResposta = codResposta;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setMomentoPgto(String momentoPgto) {
        this.momentoPgto = momentoPgto;
    }
//    </editor-fold>

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
