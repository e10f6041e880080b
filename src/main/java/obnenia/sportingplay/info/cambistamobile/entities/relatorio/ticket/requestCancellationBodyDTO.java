/*
 * Mutable holder for the five values of a cancellation body: ticket id, authentication, paid
 * amount, a note and a reason id.
 */
package obnenia.sportingplay.info.cambistamobile.entities.relatorio.ticket;

public class requestCancellationBodyDTO {
    private Long idBilhete;
    private String autenticacao;
    private Integer valorPago;
    private String observacao;
    private Integer idMotivo;

    /**
     * Sets all five fields at once, while the setters allow changing any of them afterwards. Every
     * field is boxed or a String, so any of them may be null.
     */
    public requestCancellationBodyDTO(Long idBilhete, String autenticacao, Integer valorPago, String observacao, Integer idMotivo) {
        this.idBilhete = idBilhete;
        this.autenticacao = autenticacao;
        this.valorPago = valorPago;
        this.observacao = observacao;
        this.idMotivo = idMotivo;
    }

    //Getters

    public String getAutenticacao() {
        return autenticacao;
    }

    public Long getIdBilhete() {
        return idBilhete;
    }

    public Integer getIdMotivo() {
        return idMotivo;
    }

    public String getObservacao() {
        return observacao;
    }

    public Integer getValorPago() {
        return valorPago;
    }

    //Setters

    public void setAutenticacao(String autenticacao) {
        this.autenticacao = autenticacao;
    }

    public void setIdBilhete(Long idBilhete) {
        this.idBilhete = idBilhete;
    }

    public void setIdMotivo(Integer idMotivo) {
        this.idMotivo = idMotivo;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public void setValorPago(Integer valorPago) {
        this.valorPago = valorPago;
    }
}
