/*
 * Parameters for generating a gift number, built on BodyBase, so the common identifiers and
 * timestamp travel with them. The draw and game date are strings, and the ticket number and the
 * desired number length are ints. Both ints default to 0 until set.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.GerarNumeroBrinde;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

public class GerarNumeroBrindeParam extends BodyBase {

    private String strTnyExtracao;
    private String strDataJogo;
    private int intNumeroPule;
    private int intTamanhoNumero;

    public int getIntNumeroPule() {
        return intNumeroPule;
    }

    public int getIntTamanhoNumero() {
        return intTamanhoNumero;
    }

    public String getStrDataJogo() {
        return strDataJogo;
    }

    public String getStrTnyExtracao() {
        return strTnyExtracao;
    }

    public void setIntNumeroPule(int intNumeroPule) {
        this.intNumeroPule = intNumeroPule;
    }

    public void setIntTamanhoNumero(int intTamanhoNumero) {
        this.intTamanhoNumero = intTamanhoNumero;
    }

    public void setStrDataJogo(String strDataJogo) {
        this.strDataJogo = strDataJogo;
    }

    public void setStrTnyExtracao(String strTnyExtracao) {
        this.strTnyExtracao = strTnyExtracao;
    }
}
