package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.salvarconfiguracaoterminal;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;

/**
 * Objeto responsável pelo
 * mapeamento do body.
 */
public class ConfiguracaoTerminalBody {

    private long Client_ID;
    private int GrupoCliente_ID;
    private long tnyMeio;
    private String strSerial;
    private String strPatrimonio;
    private String strVersion;
    private long tnyContextoInicial;
    private String Solution_ID;
    private String strIMEI;
    private String strAndroidID;
    private String strMacAdress;
    private String strTokenConfiguracao;

    /**
     *  Construtor da classe.
     * @param clientId
     * @param serial
     * @param version
     * @param tnyConextoInicial
     * @param imei
     * @param androidId
     * @param macAdress
     */
    public ConfiguracaoTerminalBody(long clientId, String serial, String version, long tnyConextoInicial, String imei, String androidId, String macAdress){
        // Every value passed in is stored as given. Only the serial and the group id are changed
        // afterwards, and only for group terminals.
        setClient_ID(clientId);
        setStrSerial(serial);
        // strPatrimonio copies the serial before the group-terminal check, so it keeps the device
        // serial even when strSerial is blanked below.
        setStrPatrimonio(serial);
        setStrVersion(version);
        setTnyContextoInicial(tnyConextoInicial);
        // Solution_ID "200", GrupoCliente_ID 0 and tnyMeio 2 are set the same way for every body,
        // and no constructor parameter changes them.
        setSolution_ID("200");
        setGrupoCliente_ID(0);
        setTnyMeio(2);

        // Group terminals send an empty strSerial. For example, serial "ABC" becomes "" while
        // strPatrimonio stays "ABC".
        if(SportingApplication.getInstance().isGroupTerminal())
            setStrSerial("");

        setStrIMEI(imei);
        setStrAndroidID(androidId);
        setStrMacAdress(macAdress);

        // Group terminals also get GrupoCliente_ID 1 in place of the default 0. Both checks read
        // the same application flag, so an empty serial and group id 1 go together.
        if(SportingApplication.getInstance().isGroupTerminal())
            setGrupoCliente_ID(1);
    }

    /**
     * Runs the seven-argument constructor first, then adds the configuration token. Bodies built
     * with the shorter constructor carry a null strTokenConfiguracao.
     */
    public ConfiguracaoTerminalBody(long clientId, String serial, String version, long tnyConextoInicial, String imei, String androidId, String macAdress, String tokenConfiguracao){
        this(clientId, serial, version, tnyConextoInicial, imei, androidId, macAdress);
        setStrTokenConfiguracao(tokenConfiguracao);
    }

    /**
     *  Retorna o id do cliente.
     * @return
     */
    public long getClient_ID() {
        return Client_ID;
    }

    /**
     *  Retorna o id do grupo do cliente.
     * @return
     */
    public int getGrupoCliente_ID() {
        return GrupoCliente_ID;
    }

    /**
     *  Retorna o id internao da solução.
     * @return
     */
    public String getSolution_ID() {
        return Solution_ID;
    }

    /**
     *  Retorna o androidId do terminal.
     * @return
     */
    public String getStrAndroidID() {
        return strAndroidID;
    }

    /**
     *  Retorna o IMEI do terminal.
     * @return
     */
    public String getStrIMEI() {
        return strIMEI;
    }

    /**
     *  Retorna o MAC Address do terminal.
     * @return
     */
    public String getStrMacAdress() {
        return strMacAdress;
    }

    /**
     *  Retorna o número de patrimônio do terminal.
     * @return
     */
    public String getStrPatrimonio() {
        return strPatrimonio;
    }

    /**
     *  Retorna o serial do terminal.
     * @return
     */
    public String getStrSerial() {
        return strSerial;
    }

    /**
     *  Retorna o token de configuração.
     * @return
     */
    public String getStrTokenConfiguracao() {
        return strTokenConfiguracao;
    }

    /**
     *  Retorna a versão do App.
     * @return
     */
    public String getStrVersion() {
        return strVersion;
    }

    /**
     *  Retorna o id do contexto inicial.
     * @return
     */
    public long getTnyContextoInicial() {
        return tnyContextoInicial;
    }

    /**
     *  Retorna o tipo do meio.
     * @return
     */
    public long getTnyMeio() {
        return tnyMeio;
    }

    /**
     *  Seta o id do cliente.
     * @param client_ID
     */
    public void setClient_ID(long client_ID) {
        Client_ID = client_ID;
    }

    /**
     *  Seta o id do grupo do cliente.
     * @param grupoCliente_ID
     */
    public void setGrupoCliente_ID(int grupoCliente_ID) {
        GrupoCliente_ID = grupoCliente_ID;
    }

    /**
     *  Seta o id interno da solução.
     * @param solution_ID
     */
    public void setSolution_ID(String solution_ID) {
        Solution_ID = solution_ID;
    }

    /**
     *  Seta o android id do terminal.
     * @param strAndroidID
     */
    public void setStrAndroidID(String strAndroidID) {
        this.strAndroidID = strAndroidID;
    }

    /**
     *  Seta o IMEI do terminal.
     * @param strIMEI
     */
    public void setStrIMEI(String strIMEI) {
        this.strIMEI = strIMEI;
    }

    /**
     *  Seta o MAC Address do terminal.
     * @param strMacAdress
     */
    public void setStrMacAdress(String strMacAdress) {
        this.strMacAdress = strMacAdress;
    }

    /**
     *  Seta o número de patrimônio do terminal.
     * @param strPatrimonio
     */
    public void setStrPatrimonio(String strPatrimonio) {
        this.strPatrimonio = strPatrimonio;
    }

    /**
     *  Seta o serial do terminal.
     * @param strSerial
     */
    public void setStrSerial(String strSerial) {
        this.strSerial = strSerial;
    }

    /**
     *  Seta o token de configuração.
     * @param strTokenConfiguracao
     */
    public void setStrTokenConfiguracao(String strTokenConfiguracao) {
        this.strTokenConfiguracao = strTokenConfiguracao;
    }

    /**
     *  Seta a versão do App.
     * @param strVersion
     */
    public void setStrVersion(String strVersion) {
        this.strVersion = strVersion;
    }

    /**
     *  Seta o contexto inicial.
     * @param tnyContextoInicial
     */
    public void setTnyContextoInicial(long tnyContextoInicial) {
        this.tnyContextoInicial = tnyContextoInicial;
    }

    /**
     *  Seta o tipo do meio do terminal.
     * @param tnyMeio
     */
    public void setTnyMeio(long tnyMeio) {
        this.tnyMeio = tnyMeio;
    }
}
