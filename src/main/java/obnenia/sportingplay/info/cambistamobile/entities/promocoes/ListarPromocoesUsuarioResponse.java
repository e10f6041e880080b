/*
 * The reply to the user-promotions listing: the base result code and message plus the list of
 * promotions, each decoded as a DadosPromocao.
 */
package obnenia.sportingplay.info.cambistamobile.entities.promocoes;

import obnenia.sportingplay.info.cambistamobile.entities.ResponseDefaultOdin;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ListarPromocoesUsuarioResponse extends ResponseDefaultOdin {

    /**
     * Stays null if the reply carries no promotions field, so callers should check it before
     * iterating.
     */
    private ArrayList<DadosPromocao> promocoes;

    //getter and setter

    public ArrayList<DadosPromocao> getPromocoes() {
        return promocoes;
    }

    public void setPromocoes(ArrayList<DadosPromocao> promocoes) {
        this.promocoes = promocoes;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
