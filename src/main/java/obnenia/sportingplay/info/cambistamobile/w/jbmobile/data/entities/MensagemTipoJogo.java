/*
 * Mutable holder of a long id and two strings. The id and vchMensagem are public fields that can
 * be changed directly as well as through the setters, while sdtModificacao is private.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class MensagemTipoJogo {

    public MensagemTipoJogo(long mensagem_ID, String vchMensagem, String sdtModificacao) {
        Mensagem_ID = mensagem_ID;
        this.vchMensagem = vchMensagem;
        this.sdtModificacao = sdtModificacao;
    }

    /**
     * Leaves the id at 0 and both strings null.
     */
    public MensagemTipoJogo() {
    }

    public long Mensagem_ID;
    public String vchMensagem;
    private String sdtModificacao;

    public long getMensagem_ID() {
        return Mensagem_ID;
    }

    public String getSdtModificacao() {
        return sdtModificacao;
    }

    public String getVchMensagem() {
        return vchMensagem;
    }

    public void setMensagem_ID(long mensagem_ID) {
        Mensagem_ID = mensagem_ID;
    }

    public void setSdtModificacao(String sdtModificacao) {
        this.sdtModificacao = sdtModificacao;
    }

    public void setVchMensagem(String vchMensagem) {
        this.vchMensagem = vchMensagem;
    }
}
