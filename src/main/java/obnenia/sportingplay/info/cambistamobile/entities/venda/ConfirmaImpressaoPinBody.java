/*
 * Wraps the transaction id that ConfirmaImpressaoPinRequest sends as the body of the
 * confirmPinPrint call.
 */
package obnenia.sportingplay.info.cambistamobile.entities.venda;

public class ConfirmaImpressaoPinBody {
    private Integer idTransacao;

    public ConfirmaImpressaoPinBody(Integer idTransacao) {
        this.idTransacao = idTransacao;
    }

    public Integer getIdTransacao() {
        return idTransacao;
    }

    public void setIdTransacao(Integer idTransacao) {
        this.idTransacao = idTransacao;
    }
}
