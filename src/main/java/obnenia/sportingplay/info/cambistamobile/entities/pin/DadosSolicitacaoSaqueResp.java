/*
 * Holds one record describing a saque request: idSolicitacao, momentoSolicitacao, valorSaque, a
 * status identifier and name, and codigoAutorizacao. Apart from the getters and setters, its only
 * logic is a hand-written toString. The amount is an Integer and the moment is a String, so any
 * unit or date format comes from whatever fills the object.
 */
package obnenia.sportingplay.info.cambistamobile.entities.pin;

public class DadosSolicitacaoSaqueResp {
    private Integer idSolicitacao;
    /**
     * Kept as plain text, so no date parsing or format check happens here.
     */
    private String momentoSolicitacao;
    /**
     * An Integer, so only whole numbers fit; null if never set.
     */
    private Integer valorSaque;
    private Integer idStatusSolicitacao;
    private String nomeStatusSolicitacao;
    private String codigoAutorizacao;

    public String getCodigoAutorizacao() {
        return codigoAutorizacao;
    }

    public Integer getIdSolicitacao() {
        return idSolicitacao;
    }

    public Integer getIdStatusSolicitacao() {
        return idStatusSolicitacao;
    }

    public String getMomentoSolicitacao() {
        return momentoSolicitacao;
    }

    public String getNomeStatusSolicitacao() {
        return nomeStatusSolicitacao;
    }

    public Integer getValorSaque() {
        return valorSaque;
    }

    public void setCodigoAutorizacao(String codigoAutorizacao) {
        this.codigoAutorizacao = codigoAutorizacao;
    }

    public void setIdSolicitacao(Integer idSolicitacao) {
        this.idSolicitacao = idSolicitacao;
    }

    public void setIdStatusSolicitacao(Integer idStatusSolicitacao) {
        this.idStatusSolicitacao = idStatusSolicitacao;
    }

    public void setMomentoSolicitacao(String momentoSolicitacao) {
        this.momentoSolicitacao = momentoSolicitacao;
    }

    public void setNomeStatusSolicitacao(String nomeStatusSolicitacao) {
        this.nomeStatusSolicitacao = nomeStatusSolicitacao;
    }

    public void setValorSaque(Integer valorSaque) {
        this.valorSaque = valorSaque;
    }

    @Override
    public String toString() {
        // Built by hand rather than with Gson. String fields are quoted, and a null field prints
        // as the word null.
        return "DadosSolicitacaoSaqueResp{" +
                "idSolicitacao=" + idSolicitacao +
                ", momentoSolicitacao='" + momentoSolicitacao + '\'' +
                ", valorSaque=" + valorSaque +
                ", idStatusSolicitacao=" + idStatusSolicitacao +
                ", nomeStatusSolicitacao='" + nomeStatusSolicitacao + '\'' +
                ", codigoAutorizacao='" + codigoAutorizacao + '\'' +
                '}';
    }
}
