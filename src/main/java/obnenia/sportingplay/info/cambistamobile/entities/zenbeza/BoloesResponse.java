/*
 * Holds the boloes list plus the status fields codResposta and mensagem, and keeps three counts
 * that split the list by tipo. The counts do not follow the list: setBoloes leaves them alone, so
 * initQtdTiposZenbeza must run after the list is set. BoloesRequest does this right after a "000"
 * answer.
 */
package obnenia.sportingplay.info.cambistamobile.entities.zenbeza;

import com.google.gson.Gson;

import java.util.ArrayList;

public class BoloesResponse {

    /**
     * Matched against ZenbezaEventosResponse.getTipo in initQtdTiposZenbeza. Only COLUNA and
     * COLUNA_MULTIPLAS are tested directly, and every other tipo is counted as palpite.
     */
    public static final Integer TIPO_ZENBEZA_PALPITE = 1;
    public static final Integer TIPO_ZENBEZA_COLUNA = 2;
    public static final Integer TIPO_ZENBEZA_COLUNA_MULTIPLAS = 3;

    private ArrayList<ZenbezaEventosResponse> boloes;
    private String codResposta;
    private String mensagem;
    private Integer qtdZenbezaColuna;
    private Integer qtdZenbezaPalpite;
    private Integer qtdZenbezaColunaMultipla;

    /**
     * Counts start at zero, so they read 0 until initQtdTiposZenbeza runs.
     */
    public BoloesResponse() {
        this.qtdZenbezaColuna = 0;
        this.qtdZenbezaPalpite = 0;
        this.qtdZenbezaColunaMultipla = 0;
    }


    /**
     * Resets the three counts, then walks boloes once, so calling it twice gives the same totals;
     * boloes must be non-null. Example: tipos [2, 3, 1, 2] give coluna 2, multipla 1, palpite 1.
     */
    public void initQtdTiposZenbeza(){

        this.qtdZenbezaColuna = 0;
        this.qtdZenbezaColunaMultipla = 0;
        this.qtdZenbezaPalpite = 0;

        for(ZenbezaEventosResponse zenbeza : this.boloes){
            if(zenbeza.getTipo() == TIPO_ZENBEZA_COLUNA){
                this.qtdZenbezaColuna++;
            } else if(zenbeza.getTipo() == TIPO_ZENBEZA_COLUNA_MULTIPLAS){
                this.qtdZenbezaColunaMultipla++;
            } else {
                this.qtdZenbezaPalpite++;
            }
        }

    }

    public ArrayList<ZenbezaEventosResponse> getBoloes() {
        return boloes;
    }

    public String getCodResposta() {
        return codResposta;
    }

    public String getMensagem() {
        return mensagem;
    }

    public Integer getQtdZenbezaColuna() {
        return qtdZenbezaColuna;
    }

    public Integer getQtdZenbezaColunaMultiplas() {
        return qtdZenbezaColunaMultipla;
    }

    public Integer getQtdZenbezaPalpite() {
        return qtdZenbezaPalpite;
    }

    public void setBoloes(ArrayList<ZenbezaEventosResponse> boloes) {
        this.boloes = boloes;
    }

    public void setCodResposta(String codResposta) {
        this.codResposta = codResposta;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setQtdZenbezaColuna(Integer qtdZenbezaColuna) {
        this.qtdZenbezaColuna = qtdZenbezaColuna;
    }

    public void setQtdZenbezaColunaMultipla(Integer qtdZenbezaColunaMultiplas) {
        this.qtdZenbezaColunaMultipla = qtdZenbezaColunaMultiplas;
    }

    public void setQtdZenbezaPalpite(Integer qtdZenbezaPalpite) {
        this.qtdZenbezaPalpite = qtdZenbezaPalpite;
    }

    /**
     * Serializes the instance fields with Gson, the three counts included; static constants are
     * left out.
     */
    public String toString(){

        String retorno;

        Gson gson = new Gson();
        retorno = gson.toJson(this);

        return retorno;

    }

}
