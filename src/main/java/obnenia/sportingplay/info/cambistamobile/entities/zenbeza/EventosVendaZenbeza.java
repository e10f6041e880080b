/*
 * Tracks the result ids picked for one event and turns that set into one numeric code.
 * addTipoResultado edits and re-sorts the list, getTipoResultadoMultiploFormatado joins the sorted
 * ids into a string, and getTipoResultadoMultiplo maps that string to a code.
 */
package obnenia.sportingplay.info.cambistamobile.entities.zenbeza;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Selection for one event in a zenbeza sale. The selected result ids are kept sorted ascending so
 * the joined string has one form per set.
 */
public class EventosVendaZenbeza {

    private Integer casa;
    private Integer fora;
    private Integer idEvento;
    private Integer idTipoResultado;
    private ArrayList<Integer> idTiposResultadosSelecionados;

    public EventosVendaZenbeza() {
        this.idTiposResultadosSelecionados = new ArrayList<Integer>();
    }


    /**
     * An id not in the list is added whatever selecionado says. For an id already there, false
     * removes it and true leaves it, so this method never adds an id twice.
     */
    public void addTipoResultado(Integer idTipoResultado, Boolean selecionado){

        if(this.idTiposResultadosSelecionados.contains(idTipoResultado)){
            if(selecionado == false){
                // The argument is an Integer, so this calls remove(Object) and drops the matching
                // value, not the element at that index.
                this.idTiposResultadosSelecionados.remove(idTipoResultado);
            }
        }else{
            this.idTiposResultadosSelecionados.add(idTipoResultado);
        }

        Collections.sort(this.idTiposResultadosSelecionados);

    }

    /**
     * Maps the joined ids to a code: 1, 2 and 3 map to themselves, "12" to 5, "13" to 4, "23" to 6
     * and "123" to 54. An empty list or any other string gives 0. Example: picks 3 then 1 sort to
     * [1, 3], join to "13" and return 4.
     */
    public Integer getTipoResultadoMultiplo(){

        Integer retorno = 0;

        String idTipResSelecionadoStr = this.getTipoResultadoMultiploFormatado();

        switch (idTipResSelecionadoStr){
            case "1":
                retorno = 1;
                break;
            case "2":
                retorno = 2;
                break;
            case "3":
                retorno = 3;
                break;
            case "12":
                retorno = 5;
                break;
            case "13":
                retorno = 4;
                break;
            case "23":
                retorno = 6;
                break;
            case "123":
                retorno = 54;
                break;
        }

        return retorno;
    }

    public String getTipoResultadoMultiploFormatado(){

        String retorno = "";

        // Ids are joined with no separator, so [1, 12] gives "112", which maps to 0.
        for(Integer idTipoResultado : this.idTiposResultadosSelecionados){
            retorno += idTipoResultado.toString();
        }

        return retorno;
    }

    public Integer getCasa() {
        return casa;
    }

    public Integer getFora() {
        return fora;
    }

    public Integer getIdEvento() {
        return idEvento;
    }

    public Integer getIdTipoResultado() {
        return idTipoResultado;
    }

    /**
     * Returns the live list; changes made through it skip the sort done in addTipoResultado.
     */
    public ArrayList<Integer> getIdTiposResultadosSelecionados() {
        return idTiposResultadosSelecionados;
    }

    public void setCasa(Integer casa) {
        this.casa = casa;
    }

    public void setFora(Integer fora) {
        this.fora = fora;
    }

    public void setIdEvento(Integer idEvento) {
        this.idEvento = idEvento;
    }

    public void setIdTipoResultado(Integer idTipoResultado) {
        this.idTipoResultado = idTipoResultado;
    }
}
