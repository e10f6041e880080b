/*
 * Holds only codigoSaque, set once in the constructor, with no getter or setter.
 */
package obnenia.sportingplay.info.cambistamobile.entities.pin;

public class SolicitarSaqueBody {
    private String codigoSaque;

    public SolicitarSaqueBody(String codigoSaque) {
        this.codigoSaque = codigoSaque;
    }
}
