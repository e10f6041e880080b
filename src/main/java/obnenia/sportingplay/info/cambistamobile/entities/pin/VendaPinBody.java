/*
 * Request payload for a PIN sale: the PIN value, an optional user login, and the partner-sale
 * fields that VendaPinRequest.setVendaParceira fills. It defines no toString of its own.
 */
package obnenia.sportingplay.info.cambistamobile.entities.pin;

public class VendaPinBody {
    private Integer idSiteParceiro;
    /**
     * The field is named loginUsuario although the accessors say login. A field-based serializer
     * such as Gson writes the field name.
     */
    private String loginUsuario;
    private Integer valorPin;
    private Boolean vendaParceira;

    public VendaPinBody(Integer valorPin, String login) {
        this.valorPin = valorPin;
        this.loginUsuario = login;
    }

    /**
     * Leaves loginUsuario null. In both constructors idSiteParceiro and vendaParceira stay null
     * until set.
     */
    public VendaPinBody(Integer valorPin) {
        this.valorPin = valorPin;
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

    public void setIdSiteParceiro(Integer idSiteParceiro) {
        this.idSiteParceiro = idSiteParceiro;
    }

    public void setLogin(String login) {
        this.loginUsuario = login;
    }

    public void setValorPin(Integer valorPin) {
        this.valorPin = valorPin;
    }

    public void setVendaParceira(Boolean vendaParceira) {
        this.vendaParceira = vendaParceira;
    }
}
