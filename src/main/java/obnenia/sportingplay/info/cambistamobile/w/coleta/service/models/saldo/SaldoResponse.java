/*
 * Reply shape for the saldo call: the ResponseBase fields plus a public list of Saldo entries.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.saldo;

import obnenia.sportingplay.info.cambistamobile.app.coleta.model.Saldo;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.ResponseBase;

import java.util.List;

public class SaldoResponse extends ResponseBase {

    public List<Saldo> arrSaldo;
}
