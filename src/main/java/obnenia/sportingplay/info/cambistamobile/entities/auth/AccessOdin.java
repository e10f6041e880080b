/*
 * Holds a response code and message, an access token with an expiry value, a nested AddonSporting
 * settings object, a ServerBusiness object and a permission string. It is a plain mutable bean
 * with no validation, so any getter can return null if its field was never set.
 */
package obnenia.sportingplay.info.cambistamobile.entities.auth;

public class AccessOdin {
    private String codResposta;
    private String mensagem;
    private String accessToken;
    /**
     * No unit is fixed here; the value is stored and returned exactly as set.
     */
    private Integer expiraEm;

    private AddonSporting addon;

    private ServerBusiness serverBusiness;

    /**
     * Kept as raw text; nothing in this class parses it.
     */
    private String permissaoJsonPerfilUserClient;

    public String getAccessToken() {
        return accessToken;
    }

    public AddonSporting getAddon() {
        return addon;
    }

    public String getCodResposta() {
        return codResposta;
    }

    public Integer getExpiraEm() {
        return expiraEm;
    }

    public String getMensagem() {
        return mensagem;
    }

    public String getPermissaoJsonPerfilUserClient() {
        return permissaoJsonPerfilUserClient;
    }

    public ServerBusiness getServerBusiness() {
        return serverBusiness;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAddon(AddonSporting addon) {
        this.addon = addon;
    }

    public void setCodResposta(String codResposta) {
        this.codResposta = codResposta;
    }

    public void setExpiraEm(Integer expiraEm) {
        this.expiraEm = expiraEm;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setPermissaoJsonPerfilUserClient(String permissaoJsonPerfilUserClient) {
        this.permissaoJsonPerfilUserClient = permissaoJsonPerfilUserClient;
    }

    public void setServerBusiness(ServerBusiness serverBusiness) {
        this.serverBusiness = serverBusiness;
    }

    @Override
    public String toString() {
        // Concatenates every field, accessToken included. addon and serverBusiness are appended
        // through their own toString, which for AddonSporting yields JSON. Null fields print as
        // the word null.
        return "AccessOdin{" +
                "codResposta='" + codResposta + '\'' +
                ", mensagem='" + mensagem + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", expiraEm=" + expiraEm +
                ", serverBusiness=" + serverBusiness +
                ", addon=" + addon +
                ", permissaoJsonPerfilUserClient='" + permissaoJsonPerfilUserClient + '\'' +
                '}';
    }
}
