/*
 * Reply carrying receipt images as a list of strings, their image type, the receipt lines, and the
 * usual codResposta and mensagem pair. Fields are filled through setters or by deserialization,
 * and toString writes the whole object as JSON with Gson.
 */
package obnenia.sportingplay.info.cambistamobile.entities.venda;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CupomImgResponse {
    private String codResposta;
    /**
     * A list, so one reply can hold several images; each entry is a string rather than raw bytes.
     */
    private List<String> imageCupomBase64;
    private String imageType;
    private ArrayList<String> linhasCupom;
    private String mensagem;

    public String getCodResposta() {
        return codResposta;
    }

    public List<String> getImageCupomBase64() {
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

    public void setImageCupomBase64(List<String> imageCupomBase64) {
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
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
