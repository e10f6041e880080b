/*
 * Credential payload for the login call: AuthOdin.transGetAuthorizationCode builds it with the
 * four-argument constructor from email, password, the default client id and the app device id.
 */
package obnenia.sportingplay.info.cambistamobile.entities.auth;

public class UserAuthOdin {

    private String email;
    private String senha;
    private Integer idCliente;
    private String serial;

    /**
     * Leaves serial null; the four-argument form is needed whenever the device id must be sent.
     */
    public UserAuthOdin(String email, String senha, Integer idCliente) {
        this.email = email;
        this.senha = senha;
        this.idCliente = idCliente;
    }
    public UserAuthOdin(String email, String senha, Integer idCliente, String serial) {
        this.email = email;
        this.senha = senha;
        this.idCliente = idCliente;
        this.serial =serial;
    }

    public String getEmail() {
        return email;
    }

    public Integer getIdCliente() {
        return idCliente;
    }

    public String getSenha() {
        return senha;
    }

    public String getSerial() {
        return serial;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIdCliente(Integer idCliente) {
        this.idCliente = idCliente;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    /**
     * Lists email, senha and idCliente but leaves serial out, so two instances that differ only in
     * device id print the same.
     */
    @Override
    public String toString() {
        return "UserAuthOdin{" +
                "email='" + email + '\'' +
                ", senha='" + senha + '\'' +
                ", idCliente=" + idCliente +
                '}';
    }
}
