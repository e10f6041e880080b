/*
 * Request body for deleting a coleta entry. It identifies the caller through the BodyBase fields
 * and the target through Movimentacao_ID.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.excluir_lancamento_coleta;

import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.BodyBase;

public class ExcluirLancamentoColetaBody extends BodyBase {
    private long Movimentacao_ID;

    /**
     * Fills the inherited client, serial, point, operator and token fields through the BodyBase
     * setters. Movimentacao_ID has no setter, so only this constructor assigns it.
     */
    public ExcluirLancamentoColetaBody(long clienteID, String serial, String codigoPonto, String opeCod, String strToken, long Movimentacao_ID) {
        super();
        setCliente_ID(clienteID);
        setChrSerial(serial);
        setChrCodigoPonto(codigoPonto);
        setChrCodigoOperador(opeCod);
        setStrToken(strToken);
        this.Movimentacao_ID = Movimentacao_ID;
    }

    public long getMovimentacao_ID() {
        return Movimentacao_ID;
    }
}
