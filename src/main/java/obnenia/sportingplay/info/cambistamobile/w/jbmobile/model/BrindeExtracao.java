/*
 * Public-field pair of an extraction number and a number string, with no accessors or checks.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

public class BrindeExtracao {

    public int tnyExtracao;

    public String strNumero;
}
