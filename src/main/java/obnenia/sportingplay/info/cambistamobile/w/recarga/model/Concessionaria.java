/*
 * Holds one named entry and keeps its list of Operadora objects as a string. setArrOperadoras
 * passes the list to ObjectSerializer.serialize and keeps the result in jsonArrOperadoras, and
 * getArrOperadoras passes that string to ObjectSerializer.deserialize to rebuild the list. Because
 * of this, a read shows a list only after setArrOperadoras or setJsonArrOperadoras has stored a
 * readable string. A failure in either step is printed and swallowed instead of being thrown.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga.model;

import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.ObjectSerializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Concessionaria implements Serializable {

    /**
     * Under Java serialization, changing this value makes instances written with the old value
     * unreadable.
     */
    private static final long serialVersionUID = 2L;
    private Long id;
    private int Concessionaria_ID;
    private String vchNome;

    private String jsonArrOperadoras;
    /**
     * This public field is never read or written by getArrOperadoras or setArrOperadoras, which
     * use jsonArrOperadoras instead, so a value put here does not reach the stored string.
     */
    public List<Operadora> arrOperadoras;
    private Date sdtAtualizacao;
    private int tnyFluxo;

    public Concessionaria(Long id, int concessionaria_ID, String vchNome, String jsonArrOperadoras, Date sdtAtualizacao, int tnyFluxo) {
        this.id = id;
        this.Concessionaria_ID = concessionaria_ID;
        this.vchNome = vchNome;
        this.jsonArrOperadoras = jsonArrOperadoras;
        this.sdtAtualizacao = sdtAtualizacao;
        this.tnyFluxo = tnyFluxo;
    }

    /**
     * Rebuilds the list from the stored string on each call, so each call yields a new list.
     * subList(0, size) is a view over the whole list. Returns null when the string cannot be read
     * back as a list.
     */
    public List<Operadora> getArrOperadoras() {

        try {
            // If the rebuilt object is not an ArrayList, the cast throws ClassCastException, which
            // the catch below turns into a null result.
            List<Operadora> listaOperadoras = (ArrayList<Operadora>) ObjectSerializer.deserialize(jsonArrOperadoras);
            return listaOperadoras.subList(0, listaOperadoras.size());

        } catch (Exception e) {

            e.printStackTrace();

            return null;
        }
    }

    /**
     * On success, the stored string is replaced. If serialize throws, the trace is printed and
     * jsonArrOperadoras keeps its earlier value, so a following get returns the old list.
     */
    public void setArrOperadoras(ArrayList<Operadora> arrOperadoras) {

        try {
            jsonArrOperadoras = ObjectSerializer.serialize(arrOperadoras);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    public void setConcessionaria_ID(int concessionaria_ID) {
        Concessionaria_ID = concessionaria_ID;
    }

    /**
     * Parses the text as a base-10 int, for example "12" gives 12. A null, blank or non-numeric
     * text such as "12a" throws NumberFormatException to the caller.
     */
    public void setConcessionaria_ID(String concessionaria_ID) {
        this.Concessionaria_ID = Integer.parseInt(concessionaria_ID);
    }

    /**
     * Leaves id, the name, the string and the date null and both ints at 0.
     */
    public Concessionaria() {

    }

    public int getConcessionaria_ID() {
        return Concessionaria_ID;
    }

    public Long getId() {
        return id;
    }

    public String getJsonArrOperadoras() {
        return jsonArrOperadoras;
    }

    public Date getSdtAtualizacao() {
        return sdtAtualizacao;
    }

    public int getTnyFluxo() {
        return tnyFluxo;
    }

    public String getVchNome() {
        return vchNome;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setJsonArrOperadoras(String jsonArrOperadoras) {
        this.jsonArrOperadoras = jsonArrOperadoras;
    }

    public void setSdtAtualizacao(Date sdtAtualizacao) {
        this.sdtAtualizacao = sdtAtualizacao;
    }

    public void setTnyFluxo(int tnyFluxo) {
        this.tnyFluxo = tnyFluxo;
    }

    public void setVchNome(String vchNome) {
        this.vchNome = vchNome;
    }

    @Override
    public String toString() {
        // Returns the name alone, so a null name gives null.
        return this.vchNome;
    }

}
