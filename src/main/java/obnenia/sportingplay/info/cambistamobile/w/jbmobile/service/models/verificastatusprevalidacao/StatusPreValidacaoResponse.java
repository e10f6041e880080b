/*
 * Response model for a pre-validation status query, adding a status text, an estadoFinal flag and
 * four long codes to ResponseBase. Values are only read and written through plain accessors. No
 * code here checks the codes or ties estadoFinal to them.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.verificastatusprevalidacao;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

public class StatusPreValidacaoResponse extends ResponseBase {

    private String strStatus;
    /**
     * A primitive boolean, so it reads false when the field was never set.
     */
    private boolean estadoFinal;
    /**
     * The tny fields are longs that default to 0 when unset; no range is enforced here.
     */
    private long tnyGrupoMeioPagamento;
    private long tnyStatusPagamento;
    private long tnyMeioPagamentoTransacao;
    private long tnyStatusPreValidacao;

    public String getStrStatus() {
        return strStatus;
    }

    public long getTnyGrupoMeioPagamento() {
        return tnyGrupoMeioPagamento;
    }

    public long getTnyMeioPagamentoTransacao() {
        return tnyMeioPagamentoTransacao;
    }

    public long getTnyStatusPagamento() {
        return tnyStatusPagamento;
    }

    public long getTnyStatusPreValidacao() {
        return tnyStatusPreValidacao;
    }

    public boolean isEstadoFinal() {
        return estadoFinal;
    }

    public void setEstadoFinal(boolean estadoFinal) {
        this.estadoFinal = estadoFinal;
    }

    public void setStrStatus(String strStatus) {
        this.strStatus = strStatus;
    }

    public void setTnyGrupoMeioPagamento(long tnyGrupoMeioPagamento) {
        this.tnyGrupoMeioPagamento = tnyGrupoMeioPagamento;
    }

    public void setTnyMeioPagamentoTransacao(long tnyMeioPagamentoTransacao) {
        this.tnyMeioPagamentoTransacao = tnyMeioPagamentoTransacao;
    }

    public void setTnyStatusPagamento(long tnyStatusPagamento) {
        this.tnyStatusPagamento = tnyStatusPagamento;
    }

    public void setTnyStatusPreValidacao(long tnyStatusPreValidacao) {
        this.tnyStatusPreValidacao = tnyStatusPreValidacao;
    }
}
