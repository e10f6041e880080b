/*
 * Request payload for inserting coleta lancamentos. It fills the five shared fields inherited from
 * BodyBase and carries the LancamentoColeta list that InserirLancamentoColetaRequest passes to the
 * service's inserirLancamento call.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.inserir_lancamento_coleta;

import obnenia.sportingplay.info.cambistamobile.app.coleta.model.LancamentoColeta;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.BodyBase;

import java.util.List;

public class InserirLancamentoColetaBody extends BodyBase {

    private List<LancamentoColeta> arrLancamentos;

    public InserirLancamentoColetaBody(long cliente_id, String strSerial, String strCodigoPonto, String strCodigoOperador, String strToken, List<LancamentoColeta> arrLancamentos) {
        setCliente_ID( cliente_id );
        setChrSerial( strSerial );
        setChrCodigoPonto( strCodigoPonto );
        setChrCodigoOperador( strCodigoOperador );
        setStrToken( strToken );
        // The caller's list reference is stored as is, so later changes to that list are seen
        // through this body.
        this.arrLancamentos = arrLancamentos;
    }

    public List<LancamentoColeta> getArrLancamentos() {
        return arrLancamentos;
    }
}
