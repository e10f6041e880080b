/*
 * Query payload for a day's lancamentos. It carries the five shared BodyBase fields plus a date
 * string and the tnyTipoGuia value, and LancamentosDiaRequest sends it.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.lancamentos_dia;

import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.BodyBase;

public class LancamentosDiaBody extends BodyBase {

    private String sdtData;
    private long tnyTipoGuia;

    /**
     * The date is kept exactly as the caller formats it; nothing here parses or checks it.
     */
    public LancamentosDiaBody(long cliente_id, String strSerial, String strCodigoPonto, String strCodigoOperador, String strToken, String date, long tipoGuia) {
        setCliente_ID( cliente_id );
        setChrSerial( strSerial );
        setChrCodigoPonto( strCodigoPonto );
        setChrCodigoOperador( strCodigoOperador );
        setStrToken( strToken );
        this.sdtData = date;
        this.tnyTipoGuia = tipoGuia;
    }
}
