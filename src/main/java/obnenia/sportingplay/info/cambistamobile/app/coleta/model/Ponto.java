/*
 * Mutable holder for a point's code and name, plus a JSON string in vchMapJSON that is stored and
 * returned as-is and never parsed here. All fields stay null until their setters run.
 */
package obnenia.sportingplay.info.cambistamobile.app.coleta.model;

public class Ponto{
    private String chrCodigoPonto;
    private String vchNomePonto;
    private String vchMapJSON;

    public String getChrCodigoPonto() {
        return chrCodigoPonto;
    }

    public String getVchMapJSON() {
        return vchMapJSON;
    }

    public String getVchNomePonto() {
        return vchNomePonto;
    }

    public void setChrCodigoPonto(String chrCodigoPonto) {
        this.chrCodigoPonto = chrCodigoPonto;
    }

    public void setVchMapJSON(String vchMapJSON) {
        this.vchMapJSON = vchMapJSON;
    }

    public void setVchNomePonto(String vchNomePonto) {
        this.vchNomePonto = vchNomePonto;
    }
}
