/*
 * Public-field holder whose four fields start at zero or an empty string, so none is null after
 * the no-argument constructor.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

public class Cotada {
    public double numValorPagoCotada = 0;
    public int sntTipoJogo = 0;
    public String strJogo = "";
    public int tnyExtracao = 0;

    public Cotada() {
    }
}
