/*
 * Holds the list of DadosCircular entries with a result code and message. CircularRequest stores
 * this object only when the code is "000" and logs it through toString, which renders the fields
 * as JSON.
 */
package obnenia.sportingplay.info.cambistamobile.entities.operacional;

import com.google.gson.Gson;

import java.util.ArrayList;

public class CircularResponse {
    private ArrayList<DadosCircular> circulares;
    private String codResposta;
    private String mensagem;

//    <editor-fold defaultstate="collapsed" desc="Gettters">
    public ArrayList<DadosCircular> getCirculares() {
        // Returns the stored list itself rather than a copy, so a caller's changes alter this
        // response.
        return circulares;
    }

    public String getCodResposta() {
        return codResposta;
    }

    public String getMensagem() {
        return mensagem;
    }
//    </editor-fold>

//    <editor-fold defaultstate="collapsed" desc="Setters">
    public void setCirculares(ArrayList<DadosCircular> circulares) {
        this.circulares = circulares;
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
        // A new Gson instance serialises the fields directly, and by default it leaves out fields
        // that are null.
        return new Gson().toJson(this);
    }
}
