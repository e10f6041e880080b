/*
 * Holds one record made of a header, two field blocks, an invoice code and a barcode value; the
 * three parts are created with the object, so none of them starts out null.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga.model;

public class Boleto {

    public BoletoCabecalho cabecalho = new BoletoCabecalho();
    public BoletoParte1 parte1 = new BoletoParte1();
    public BoletoParte2 parte2 = new BoletoParte2();
    public int intCodigoFatura;
    public String valorCodigoBarras;

}
