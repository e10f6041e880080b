/*
 * Query payload for the ResumoPonto call: the five shared BodyBase fields plus the tnyTipoGuia
 * value, passed by ResumoPontoRequest to getResumoPonto.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.resumo_ponto;

import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.BodyBase;

public class ResumoPontoBody extends BodyBase {

    private long tnyTipoGuia;

    /**
     * Unlike the day and saldo bodies, no date is sent, only the shared values and tnyTipoGuia.
     */
    public ResumoPontoBody(long cliente_id, String strSerial, String strCodigoPonto, String strCodigoOperador, String strToken, long tnyTipoGuia) {
        setCliente_ID( cliente_id );
        setChrSerial( strSerial );
        setChrCodigoPonto( strCodigoPonto );
        setChrCodigoOperador( strCodigoOperador );
        setStrToken( strToken );
        this.tnyTipoGuia = tnyTipoGuia;
    }
}
