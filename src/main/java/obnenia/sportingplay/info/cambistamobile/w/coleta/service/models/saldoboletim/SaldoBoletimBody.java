/*
 * Query payload for the saldo boletim call. It carries only the five shared BodyBase values, with
 * no fields of its own.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.saldoboletim;

import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.BodyBase;

public class SaldoBoletimBody extends BodyBase {

    /**
     * The five arguments are the whole request; nothing else is added.
     */
    public SaldoBoletimBody(long cliente_id, String strSerial, String strCodigoPonto, String strCodigoOperador, String strToken) {
        setCliente_ID( cliente_id );
        setChrSerial( strSerial );
        setChrCodigoPonto( strCodigoPonto );
        setChrCodigoOperador( strCodigoOperador );
        setStrToken( strToken );
    }
}
