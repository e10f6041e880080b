/*
 * Holds the server's reply to a PIN sale and is shared by VendaPinRequest and VendaPinNewRequest.
 * Gson fills it from JSON by field name. codResposta "000" marks success; otherwise codResposta
 * and mensagem form the error.
 */
package obnenia.sportingplay.info.cambistamobile.entities.pin;

import com.google.gson.Gson;

import java.util.ArrayList;

public class VendaPinResponse {
    private String codResposta;
    private Integer idTransacao;
    /**
     * imageCupomBase64 and linhasCupom are stored as received. Nothing here checks or decodes
     * them.
     */
    private String imageCupomBase64;
    private ArrayList<String> linhasCupom;
    private String mensagem;

    public String getCodResposta() {
        return this.codResposta;
    }

    public Integer getIdTransacao() {
        return this.idTransacao;
    }

    public String getImageCupomBase64() {
        return this.imageCupomBase64;
    }

    public ArrayList<String> getLinhasCupom() {
        return this.linhasCupom;
    }

    public String getMensagem() {
        return this.mensagem;
    }

    public void setCodResposta(String codResposta) {
        this.codResposta = codResposta;
    }

    public void setIdTransacao(Integer idTransacao) {
        this.idTransacao = idTransacao;
    }

    public void setImageCupomBase64(String imageCupomBase64) {
        this.imageCupomBase64 = imageCupomBase64;
    }

    public void setLinhasCupom(ArrayList<String> linhasCupom) {
        this.linhasCupom = linhasCupom;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    @Override
    public String toString() {
        // Used for the debug log line on success. Default Gson leaves null fields out.
        return new Gson().toJson(this);
    }
}
