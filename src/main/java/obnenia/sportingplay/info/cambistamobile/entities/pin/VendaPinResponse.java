package obnenia.sportingplay.info.cambistamobile.entities.pin;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Shared response for venderPin and venderPinNew, filled by Gson by field name. Only codResposta
 * "000" counts as success. Otherwise codResposta and mensagem become an ErroOdin.
 */
public class VendaPinResponse {
    private String codResposta;
    private Integer idTransacao;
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

    public void setCodResposta(String codResposta2) {
        this.codResposta = codResposta2;
    }

    public void setIdTransacao(Integer idTransacao2) {
        this.idTransacao = idTransacao2;
    }

    public void setImageCupomBase64(String imageCupomBase642) {
        this.imageCupomBase64 = imageCupomBase642;
    }

    public void setLinhasCupom(ArrayList<String> linhasCupom2) {
        this.linhasCupom = linhasCupom2;
    }

    public void setMensagem(String mensagem2) {
        this.mensagem = mensagem2;
    }

    @Override
    public String toString() {
        // Serializes every field, including imageCupomBase64. Logged at debug level on success.
        return new Gson().toJson(this);
    }
}
