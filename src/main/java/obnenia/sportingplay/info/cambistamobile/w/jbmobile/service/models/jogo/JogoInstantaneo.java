/*
 * Plain holder for one instant-game entry in JogoResponse.arrJI, with three String fields that
 * Gson fills by name, so the field names must match the JSON keys.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo;

public class JogoInstantaneo {
    private String tnyPremio;
    private String vchGrupo;
    private String vchNumero;

    public String getTnyPremio() {
        return tnyPremio;
    }

    public String getVchGrupo() {
        return vchGrupo;
    }

    public String getVchNumero() {
        return vchNumero;
    }

    public void setTnyPremio(String tnyPremio) {
        this.tnyPremio = tnyPremio;
    }

    public void setVchGrupo(String vchGrupo) {
        this.vchGrupo = vchGrupo;
    }

    public void setVchNumero(String vchNumero) {
        this.vchNumero = vchNumero;
    }
}
