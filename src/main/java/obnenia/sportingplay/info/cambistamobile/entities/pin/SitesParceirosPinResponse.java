/*
 * Gson target for the partner-site list reply: a result code, a message and the sitesParceiros
 * list. The list getter never returns null, so callers can iterate it directly.
 */
package obnenia.sportingplay.info.cambistamobile.entities.pin;

import java.util.ArrayList;

public class SitesParceirosPinResponse {
    private String codResposta;
    private String mensagem;
    private ArrayList<SitesParceiros> sitesParceiros;

    public ArrayList<SitesParceiros> getSitesParceiros() {
        // A missing list gives a new empty ArrayList on each call. Adding to that list does not
        // change the stored field, which stays null.
        if (this.sitesParceiros == null) {
            return new ArrayList<>();
        }
        return sitesParceiros;
    }

    public String getCodResposta() {
        return codResposta;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setCodResposta(String codResposta) {
        this.codResposta = codResposta;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setSitesParceiros(ArrayList<SitesParceiros> sitesParceiros) {
        this.sitesParceiros = sitesParceiros;
    }
}
