/*
 * Holds the sale reply: status code and message, ticket id and authentication, and the printable
 * coupon both as an encoded image with its type and as text lines.
 */
package obnenia.sportingplay.info.cambistamobile.entities.zenbeza;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Server reply to a bolão sale. Gson fills the fields by reflection, so any field missing from the
 * JSON stays null. codResposta "000" marks success, as checked by VendaZenbezaLERequest.
 */
public class VendaZenbezaLEResponse {

    private String codResposta;
    private String mensagem;
    private Long idBilhete;
    private String autenticacao;

    /**
     * Coupon image as Base64 text, with imageType naming its format.
     */
    private String imageCupomBase64;
    private String imageType;

    /**
     * Coupon as text lines; null when the reply has none.
     */
    private ArrayList<String> linhasCupom;

    /**
     * Gson can build instances through this no-argument constructor.
     */
    public VendaZenbezaLEResponse() {
    }

    public String getAutenticacao() {
        return autenticacao;
    }

    public String getCodResposta() {
        return codResposta;
    }

    public Long getIdBilhete() {
        return idBilhete;
    }

    public String getImageCupomBase64() {
        return imageCupomBase64;
    }

    public String getImageType() {
        return imageType;
    }

    public ArrayList<String> getLinhasCupom() {
        return linhasCupom;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setAutenticacao(String autenticacao) {
        this.autenticacao = autenticacao;
    }

    public void setCodResposta(String codResposta) {
        this.codResposta = codResposta;
    }

    public void setIdBilhete(Long idBilhete) {
        this.idBilhete = idBilhete;
    }

    public void setImageCupomBase64(String imageCupomBase64) {
        this.imageCupomBase64 = imageCupomBase64;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setLinhasCupom(ArrayList<String> linhasCupom) {
        this.linhasCupom = linhasCupom;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    @Override
    public String toString() {
        // Serializes the whole reply, image string included; VendaZenbezaLERequest writes this to
        // the debug log on success.
        return new Gson().toJson(this);
    }
}
