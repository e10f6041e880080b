package obnenia.sportingplay.info.cambistamobile.entities.relatorio;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * A coupon reply that does not extend the shared response base. It declares its own codResposta
 * and mensagem, the coupon image as a Base64 string with its type, and the coupon's text lines.
 * All fields are nullable and are stored and returned as they are; toString renders them as JSON
 * with Gson.
 */
public class CupomResponse {

    private String codResposta;
    /**
     * The encoded image is held as text; decoding it into bytes is left to the code that uses it.
     */
    private String imageCupomBase64;
    private String imageType;
    /**
     * The list is returned by reference from the getter, so changes made by callers affect this
     * object.
     */
    private ArrayList<String> linhasCupom;
    private String mensagem;

    //get e set

    public String getCodResposta() {
        return codResposta;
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

    public void setCodResposta(String codResposta) {
        this.codResposta = codResposta;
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
        return new Gson().toJson(this);
    }
}
