/*
 * Pairs a number string with a boolean flag, both given to the constructor and changeable
 * afterwards.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

public class NumeroInput {
    private String numero;
    private boolean isSurpresa;

    public NumeroInput(String numero, boolean isSurpresa) {
        this.numero = numero;
        this.isSurpresa = isSurpresa;
    }

    public String getNumero() {
        return numero;
    }

    /**
     * The boolean getter uses the is-prefix, so bean tools see a property named surpresa, matching
     * setSurpresa.
     */
    public boolean isSurpresa() {
        return isSurpresa;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setSurpresa(boolean surpresa) {
        isSurpresa = surpresa;
    }
}
