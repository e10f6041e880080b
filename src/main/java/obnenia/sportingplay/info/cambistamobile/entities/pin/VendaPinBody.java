package obnenia.sportingplay.info.cambistamobile.entities.pin;

/**
 * Has no toString override, so VendaPinRequest.toString gives Object's default class name and
 * hash, not JSON.
 */
public class VendaPinBody {
    private Integer idSiteParceiro;
    private String loginUsuario;
    private Integer valorPin;
    /**
     * vendaParceira and idSiteParceiro are set together by VendaPinRequest.setVendaParceira.
     * Otherwise both stay null.
     */
    private Boolean vendaParceira;

    public VendaPinBody(Integer valorPin2, String login2) {
        this.valorPin = valorPin2;
        this.loginUsuario = login2;
    }

    /**
     * loginUsuario stays null unless setLogin is called later.
     */
    public VendaPinBody(Integer valorPin2) {
        this.valorPin = valorPin2;
        this.loginUsuario = null;
    }

    public Integer getIdSiteParceiro() {
        return this.idSiteParceiro;
    }

    public String getLogin() {
        return this.loginUsuario;
    }

    public Integer getValorPin() {
        return this.valorPin;
    }

    public Boolean getVendaParceira() {
        return this.vendaParceira;
    }

    public void setIdSiteParceiro(Integer idSiteParceiro2) {
        this.idSiteParceiro = idSiteParceiro2;
    }

    public void setLogin(String login2) {
        this.loginUsuario = login2;
    }

    public void setValorPin(Integer valorPin2) {
        this.valorPin = valorPin2;
    }

    public void setVendaParceira(Boolean vendaParceira2) {
        this.vendaParceira = vendaParceira2;
    }
}
