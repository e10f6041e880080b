/*
 * Request body that pairs a user login with a promotion code id; HabilitarPromocaoUsuarioRequest
 * sends it to enablePromotion.
 */
package obnenia.sportingplay.info.cambistamobile.entities.promocoes;

public class HabilitarPromocaoUsuarioBody {

    private String login;
    private String idCodePromo;

    public HabilitarPromocaoUsuarioBody(String login, String idCodePromo) {
        this.login = login;
        this.idCodePromo = idCodePromo;
    }

    public String getIdCodePromo() {
        return idCodePromo;
    }

    public String getLogin() {
        return login;
    }

    public void setIdCodePromo(String idCodePromo) {
        this.idCodePromo = idCodePromo;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
