package obnenia.sportingplay.info.cambistamobile.app.coleta.model;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ComprovanteBaseModel;

import java.util.List;

/**
 * The balance receipt: the balance rows chosen to be printed.
 */
public class ReciboSaldo extends ComprovanteBaseModel {
    private List<Saldo> saldoList;

    public List<Saldo> getSaldoList() {
        return saldoList;
    }

    public void setSaldoList(List<Saldo> saldoList) {
        this.saldoList = saldoList;
    }
}
