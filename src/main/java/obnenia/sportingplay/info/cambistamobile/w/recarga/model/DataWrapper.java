/*
 * Wraps a list of Concessionaria objects in a Serializable holder. The constructor stores the list
 * reference as passed, and there is no setter.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga.model;

import java.io.Serializable;
import java.util.List;

public class DataWrapper implements Serializable {

    private List<Concessionaria> concessionarias;

    public DataWrapper(List<Concessionaria> concessionarias) {
        this.concessionarias = concessionarias;
    }

    public List<Concessionaria> getConcessionarias() {
        return concessionarias;
    }
}
