package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.sorteioRifa;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

/**
 * Objeto responsável pelo mapeamento
 * do body da classe.
 */
public class SorteioRifaBody extends BodyBase {

    /**
     * Cliente_ID and chrSerial are inherited from BodyBase and set through its setters. The fields
     * below are specific to the raffle draw.
     */
    private int intNumeroPule;
    private int intQtdNumeros;
    private int Rifa_ID;
    private String sdtDataJogo;
    private int tnyExtracao;
    private int sntTipoJogoSistema;
    private int blnAutorizadorExterno;

    /**
     * Construtor da classe.
     *
     * @param clienteId
     * @param serial
     * @param dataJogo
     * @param numeroPule
     * @param quantidadeNumeros
     * @param rifaId
     */
    public SorteioRifaBody(String clienteId, String serial, String dataJogo, int numeroPule, int quantidadeNumeros, int rifaId){
        // The short constructor leaves tnyExtracao, sntTipoJogoSistema and blnAutorizadorExterno
        // at their default 0. Both constructors set the same six shared fields.
        setIntNumeroPule(numeroPule);
        setIntQtdNumeros(quantidadeNumeros);
        setRifa_ID(rifaId);
        setSdtDataJogo(dataJogo);
        setCliente_ID(clienteId);
        setChrSerial(serial);
    }

    /**
     * Extends the short form with three more values. The parameter sdtTipoJogoSistema is stored in
     * the field sntTipoJogoSistema.
     */
    public SorteioRifaBody(String clienteId, String serial, String dataJogo, int numeroPule, int quantidadeNumeros, int rifaId, int tnyExtracao, int sdtTipoJogoSistema, int blnAutorizadorExterno){
        setIntNumeroPule(numeroPule);
        setIntQtdNumeros(quantidadeNumeros);
        setRifa_ID(rifaId);
        setSdtDataJogo(dataJogo);
        setCliente_ID(clienteId);
        setChrSerial(serial);
        setTnyExtracao(tnyExtracao);
        setSntTipoJogoSistema(sdtTipoJogoSistema);
        setBlnAutorizadorExterno(blnAutorizadorExterno);
    }

    /**
     * Retorna o número da pule.
     *
     * @return
     */
    public int getIntNumeroPule() {
        return intNumeroPule;
    }

    /**
     * Retorna a quantidade de números.
     *
     * @return
     */
    public int getIntQtdNumeros() {
        return intQtdNumeros;
    }

    /**
     * Retorna o Id da rifa.
     *
     * @return
     */
    public int getRifa_ID() {
        return Rifa_ID;
    }

    /**
     * Retorna a data do sorteio.
     *
     * @return
     */
    public String getSdtDataJogo() {
        return sdtDataJogo;
    }

    /**
     * getSntTipoJogoSistema
     * @return
     */
    public int getSntTipoJogoSistema() {
        return sntTipoJogoSistema;
    }

    /**
     * getTnyExtracao
     * @return
     */
    public int getTnyExtracao() {
        return tnyExtracao;
    }

    /**
     * isBlnAutorizadorExterno
     * @return
     */
    public int isBlnAutorizadorExterno() {
        return blnAutorizadorExterno;
    }

    /**
     * setBlnAutorizadorExterno
     * @param blnAutorizadorExterno
     */
    public void setBlnAutorizadorExterno(int blnAutorizadorExterno) {
        this.blnAutorizadorExterno = blnAutorizadorExterno;
    }

    /**
     * Seta o número da pule.
     *
     * @param intNumeroPule
     */
    public void setIntNumeroPule(int intNumeroPule) {
        this.intNumeroPule = intNumeroPule;
    }

    /**
     * Seta a quantidade de números.
     *
     * @param intQtdNumeros
     */
    public void setIntQtdNumeros(int intQtdNumeros) {
        this.intQtdNumeros = intQtdNumeros;
    }

    /**
     * Seta o id da rifa.
     *
     * @param rifa_ID
     */
    public void setRifa_ID(int rifa_ID) {
        Rifa_ID = rifa_ID;
    }

    /**
     * Seta a data do sorteio.
     *
     * @param sdtDataSorteio
     */
    public void setSdtDataJogo(String sdtDataSorteio) {
        // The date is stored exactly as passed in, and no format is checked here.
        this.sdtDataJogo = sdtDataSorteio;
    }

    /**
     * setSntTipoJogoSistema
     * @param sntTipoJogoSistema
     */
    public void setSntTipoJogoSistema(int sntTipoJogoSistema) {
        this.sntTipoJogoSistema = sntTipoJogoSistema;
    }

    /**
     * setTnyExtracao
     * @param tnyExtracao
     */
    public void setTnyExtracao(int tnyExtracao) {
        this.tnyExtracao = tnyExtracao;
    }
}
