/*
 * Holds a ticket id, paid value, authentication string, observacao string and motive id in one
 * data object. It has a single all-argument constructor plus getters and setters, and no
 * no-argument constructor.
 */
package obnenia.sportingplay.info.cambistamobile.entities.operacional;

public class SolicitarCancelamentoBilheteBody {
    private Long idBilhete;
    private Integer valorPago;
    private String autenticacao;
    private String observacao;
    private Integer idMotivo;


    //    <editor-fold defaultstate="collapsed" desc="Construtor e Getters e Setters">
    public SolicitarCancelamentoBilheteBody(Long idBilhete, String autenticacao, Integer valorPago, String observacao, Integer idMotivo) {
        // The constructor takes id, autenticacao, valorPago, observacao, idMotivo, which is not
        // the field order. Positional callers must follow the signature, because valorPago and
        // idMotivo are both Integer and would compile if swapped.
        this.idBilhete = idBilhete;
        this.valorPago = valorPago;
        this.autenticacao = autenticacao;
        this.observacao = observacao;
        this.idMotivo = idMotivo;
    }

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
//    </editor-fold>
}
