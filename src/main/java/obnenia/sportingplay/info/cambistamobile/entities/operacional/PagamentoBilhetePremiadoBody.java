/*
 * Builds the body that PagamentoBilhetePremiadoRequest sends to payPrizeTicket, with four
 * constructors for different amounts of data. The two fuller constructors take user data, a method
 * type and a key type. The two shorter ones set only the ticket id and authentication.
 * Constructors that omit authentication set it to an empty string rather than leaving it null.
 * tipoChave is left null when given as an empty string.
 */
package obnenia.sportingplay.info.cambistamobile.entities.operacional;

import obnenia.sportingplay.info.cambistamobile.entities.DadosUsuarioSolicitacaoImposto;

import java.util.Objects;

public class PagamentoBilhetePremiadoBody {
    private Long idBilhete;
    private String autenticacao;
    private DadosUsuarioSolicitacaoImposto dadosUsuario;
    private Integer methodType;
    private String tipoChave;

    public PagamentoBilhetePremiadoBody(Long idBilhete, String autenticacao, DadosUsuarioSolicitacaoImposto dadosUsuario, Integer methodType, String tipoChave) {
        this.idBilhete = idBilhete;
        this.autenticacao = autenticacao;
        this.dadosUsuario = dadosUsuario;
        this.methodType = methodType;
        // Objects.equals handles a null argument without throwing, so a null or "" argument leaves
        // the field null, while "abc" is stored as is.
        if (!Objects.equals(tipoChave, "")){
            this.tipoChave = tipoChave;
        }
    }

    public PagamentoBilhetePremiadoBody(Long idBilhete,DadosUsuarioSolicitacaoImposto dadosUsuario, Integer methodType, String tipoChave) {
        this.idBilhete = idBilhete;
        // Stores an empty string rather than null when no authentication is given.
        this.autenticacao = "";
        this.dadosUsuario = dadosUsuario;
        this.methodType = methodType;
        if (!Objects.equals(tipoChave, "")){
            this.tipoChave = tipoChave;
        }
    }

    /**
     * dadosUsuario, methodType and tipoChave all stay null with this constructor.
     */
    public PagamentoBilhetePremiadoBody(Long idBilhete, String autenticacao){
        this.idBilhete=idBilhete;
        this.autenticacao=autenticacao;
    }

    public PagamentoBilhetePremiadoBody(Long idBilhete){
        this.idBilhete = idBilhete;
        // Like the four-argument constructor, uses an empty string for the missing authentication.
        this.autenticacao="";
    }

//    <editor-fold defaultstate="collapsed" desc="Getters e Setters PagamentoBilhetePremiadoBody">

    public String getAutenticacao() {
        return autenticacao;
    }

    public DadosUsuarioSolicitacaoImposto getDadosUsuario() {
        return dadosUsuario;
    }

    public Long getIdBilhete() {
        return idBilhete;
    }

    public Integer getMethodType() {
        return methodType;
    }

    public String getTipoChave() {
        return tipoChave;
    }

    public void setAutenticacao(String autenticacao) {
        this.autenticacao = autenticacao;
    }

    public void setDadosUsuario(DadosUsuarioSolicitacaoImposto  dadosUsuario) {
        this.dadosUsuario = dadosUsuario;
    }

    public void setIdBilhete(Long idBilhete) {
        this.idBilhete = idBilhete;
    }

    public void setMethodType(Integer methodType) {
        this.methodType = methodType;
    }

    /**
     * The setter skips the empty-string check, so setTipoChave("") stores an empty string where
     * the constructors would leave null.
     */
    public void setTipoChave(String tipoChave) {
        this.tipoChave = tipoChave;
    }
//    </editor-fold>
}
