/*
 * Query payload for the saldo call. It has the same shape as LancamentosDiaBody: the five shared
 * BodyBase fields, a date string and the tnyTipoGuia value.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.saldo;

import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.BodyBase;

public class SaldoBody extends BodyBase {

    private String sdtData;
    private long tnyTipoGuia;

    /**
     * The date string and tnyTipoGuia are stored unchecked, exactly as given.
     */
    public SaldoBody(long cliente_id, String strSerial, String strCodigoPonto, String strCodigoOperador, String strToken, String date, long tipoGuia) {
        setCliente_ID( cliente_id );
        setChrSerial( strSerial );
        setChrCodigoPonto( strCodigoPonto );
        setChrCodigoOperador( strCodigoOperador );
        setStrToken( strToken );
        this.sdtData = date;
        this.tnyTipoGuia = tipoGuia;
    }

}
