/*
 * Holds the fields passed to the gateway's validaNumerosRifa call, adding game, number and
 * extraction values to the identity fields inherited from BodyBase. There are two constructors.
 * The shorter leaves tnyExtracao, sntTipoJogoSistema and blnAutorizadorExterno at the int default
 * of 0. The longer sets those three directly. Accessors read or replace every field afterwards.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.validaNumerosRifa;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

public class ValidaNumerosRifaBody extends BodyBase {

    private int intNumeroPule;
    private int intQtdNumeros;
    /**
     * The capitalized name differs from the other fields, so its setter assigns it without "this."
     * because the parameter is spelled rifa_ID.
     */
    private int Rifa_ID;

    private int  tnyExtracao;
    private int  sntTipoJogoSistema;
    /**
     * Held as an int rather than a boolean, so callers pass and compare a number.
     */
    private int  blnAutorizadorExterno;

    private String sdtDataJogo;
    /**
     * All numbers travel in one string; nothing here checks that they agree with intQtdNumeros.
     */
    private String strNumeros;

    /**
     * chrCodigoPonto comes before chrCodigoOperador in the parameter list, although the body sets
     * them in the reverse order, so callers must follow the parameter order.
     */
    public ValidaNumerosRifaBody(String clienteId, String serial, String sdtDataJogo,
                                 int intNumeroPule, int intQtdNumeros, int rifaId, String strNumeros, String chrCodigoPonto,
                                 String chrCodigoOperador) {
        setIntNumeroPule(intNumeroPule);
        setIntQtdNumeros(intQtdNumeros);
        setRifa_ID(rifaId);
        setSdtDataJogo(sdtDataJogo);
        setStrNumeros(strNumeros);
        setCliente_ID(clienteId);
        setChrSerial(serial);
        setChrCodigoOperador(chrCodigoOperador);
        setChrCodigoPonto(chrCodigoPonto);
    }

    /**
     * The three extra values are written straight to the fields, not through their setters.
     */
    public ValidaNumerosRifaBody(String clienteId, String serial, String sdtDataJogo,
                                 int intNumeroPule, int intQtdNumeros, int rifaId, String strNumeros,
                                 int tnyExtracao, int sntTipoJogoSistema, int blnAutorizadorExterno,
                                 String chrCodigoPonto, String chrCodigoOperador) {
        setIntNumeroPule(intNumeroPule);
        setIntQtdNumeros(intQtdNumeros);
        setRifa_ID(rifaId);
        setSdtDataJogo(sdtDataJogo);
        setStrNumeros(strNumeros);
        setCliente_ID(clienteId);
        setChrSerial(serial);
        this.tnyExtracao = tnyExtracao;
        this.sntTipoJogoSistema = sntTipoJogoSistema;
        this.blnAutorizadorExterno = blnAutorizadorExterno;

        setChrCodigoOperador(chrCodigoOperador);
        setChrCodigoPonto(chrCodigoPonto);
    }


    public int getIntNumeroPule() {
        return intNumeroPule;
    }

    public int getIntQtdNumeros() {
        return intQtdNumeros;
    }

    public int getRifa_ID() {
        return Rifa_ID;
    }

    public String getSdtDataJogo() {
        return sdtDataJogo;
    }

    public int getSntTipoJogoSistema() {
        return sntTipoJogoSistema;
    }

    public String getStrNumeros() {
        return strNumeros;
    }

    public int getTnyExtracao() {
        return tnyExtracao;
    }

    /**
     * Despite the "is" prefix this returns the int as stored, so a caller tests it against a
     * number, not as a boolean.
     */
    public int isBlnAutorizadorExterno() {
        return blnAutorizadorExterno;
    }

    public void setBlnAutorizadorExterno(int blnAutorizadorExterno) {
        this.blnAutorizadorExterno = blnAutorizadorExterno;
    }

    public void setIntNumeroPule(int intNumeroPule) {
        this.intNumeroPule = intNumeroPule;
    }

    public void setIntQtdNumeros(int intQtdNumeros) {
        this.intQtdNumeros = intQtdNumeros;
    }

    public void setRifa_ID(int rifa_ID) {
        Rifa_ID = rifa_ID;
    }

    public void setSdtDataJogo(String sdtDataJogo) {
        this.sdtDataJogo = sdtDataJogo;
    }

    public void setSntTipoJogoSistema(int sntTipoJogoSistema) {
        this.sntTipoJogoSistema = sntTipoJogoSistema;
    }

    public void setStrNumeros(String strNumeros) {
        this.strNumeros = strNumeros;
    }

    public void setTnyExtracao(int tnyExtracao) {
        this.tnyExtracao = tnyExtracao;
    }
}
