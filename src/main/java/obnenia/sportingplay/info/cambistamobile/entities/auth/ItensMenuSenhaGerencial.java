/*
 * Plain data holder for fifteen independent Boolean flags, each with its own getter and setter and
 * no logic linking them. Nothing in the class reads or combines the flags, so any rule about which
 * items apply lives in its callers. The class declares no constructor, so Java supplies a
 * no-argument one and every flag starts as null.
 */
package obnenia.sportingplay.info.cambistamobile.entities.auth;

public class ItensMenuSenhaGerencial {

    /**
     * The flags are boxed Boolean, so each has three states: true, false, and null when never set.
     * Unboxing a null flag into a primitive boolean, for example in an if condition, throws
     * NullPointerException.
     */
    private Boolean alterarSenha;
    private Boolean bilhetePremiado;
    private Boolean cancelamentoConsulta;
    private Boolean consultaSaldo;
    private Boolean eticket;
    private Boolean guiaMovimento;
    private Boolean jogosDia;
    private Boolean listagemDeBilhete;
    private Boolean listarPromocao;
    private Boolean reimpressao;
    private Boolean resultadoZenbeza;
    private Boolean resultados;
    private Boolean saque;
    private Boolean solicitarCancelamento;
    private Boolean vendaPin;

    /**
     * Getters return the stored value unchanged, without the null-to-false default that
     * OpcoesExibicaoOdds applies. Boolean.TRUE.equals(getX()) treats an unset flag as false
     * without any risk of unboxing.
     */
    public Boolean getAlterarSenha() {
        return alterarSenha;
    }

    public Boolean getBilhetePremiado() {
        return bilhetePremiado;
    }

    public Boolean getCancelamentoConsulta() {
        return cancelamentoConsulta;
    }

    public Boolean getConsultaSaldo() {
        return consultaSaldo;
    }

    public Boolean getEticket() {
        return eticket;
    }

    public Boolean getGuiaMovimento() {
        return guiaMovimento;
    }

    public Boolean getJogosDia() {
        return jogosDia;
    }

    public Boolean getListagemDeBilhete() {
        return listagemDeBilhete;
    }

    public Boolean getListarPromocao() {
        return listarPromocao;
    }

    public Boolean getReimpressao() {
        return reimpressao;
    }

    public Boolean getResultadoZenbeza() {
        return resultadoZenbeza;
    }

    public Boolean getResultados() {
        return resultados;
    }

    public Boolean getSaque() {
        return saque;
    }

    public Boolean getSolicitarCancelamento() {
        return solicitarCancelamento;
    }

    public Boolean getVendaPin() {
        return vendaPin;
    }

    public void setAlterarSenha(Boolean alterarSenha) {
        this.alterarSenha = alterarSenha;
    }

    public void setBilhetePremiado(Boolean bilhetePremiado) {
        this.bilhetePremiado = bilhetePremiado;
    }

    public void setCancelamentoConsulta(Boolean cancelamentoConsulta) {
        this.cancelamentoConsulta = cancelamentoConsulta;
    }

    public void setConsultaSaldo(Boolean consultaSaldo) {
        this.consultaSaldo = consultaSaldo;
    }

    public void setEticket(Boolean eticket) {
        this.eticket = eticket;
    }

    public void setGuiaMovimento(Boolean guiaMovimento) {
        this.guiaMovimento = guiaMovimento;
    }

    public void setJogosDia(Boolean jogosDia) {
        this.jogosDia = jogosDia;
    }

    public void setListagemDeBilhete(Boolean listagemDeBilhete) {
        this.listagemDeBilhete = listagemDeBilhete;
    }

    public void setListarPromocao(Boolean listarPromocao) {
        this.listarPromocao = listarPromocao;
    }

    public void setReimpressao(Boolean reimpressao) {
        this.reimpressao = reimpressao;
    }

    public void setResultadoZenbeza(Boolean resultadoZenbeza) {
        this.resultadoZenbeza = resultadoZenbeza;
    }

    public void setResultados(Boolean resultados) {
        this.resultados = resultados;
    }

    public void setSaque(Boolean saque) {
        this.saque = saque;
    }

    public void setSolicitarCancelamento(Boolean solicitarCancelamento) {
        this.solicitarCancelamento = solicitarCancelamento;
    }

    public void setVendaPin(Boolean vendaPin) {
        this.vendaPin = vendaPin;
    }
}
