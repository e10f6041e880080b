/*
 * Builds the device and client description sent by MitsConfigRequest when it fetches the client's
 * configuration. The constructor reads identifiers from DeviceInfo and the application singleton
 * once, so the object reflects the device as it was at creation time. Getters and setters then
 * expose or adjust a few of the fields. toString prints only some of the fields, and
 * MitsConfigRequest.toString returns that same text.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.mitsconfig;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;

import app.bets.DeviceInfo;

public class MitsConfigBody {
    private int Carrier_ID = 1;
    private int Client_ID;
    private String Solution_ID;
    private String strSerial;
    private String strPatrimonio;
    private String strVersion;
    private String tnyContextoInicial;
    private int GrupoCliente_ID;
    private long tnyMeio;
    private String strIMEI;
    private String strAndroidID;
    private String strMacAdress;

    public MitsConfigBody(Context context, int clientId, int agentId) {
        Client_ID = clientId;
        strPatrimonio = DeviceInfo.getDeviceIdentifier(context);
        strSerial = DeviceInfo.getBestDeviceId(context);
        Solution_ID = "200";
        strVersion = DeviceInfo.getAppVersion();
        tnyContextoInicial = null;
        // The group id starts at 0 and is raised to 1 below only when the application reports a
        // group terminal.
        setGrupoCliente_ID(0);
        tnyMeio = 2;
        strIMEI = DeviceInfo.getDeviceImei(context);
        strAndroidID = DeviceInfo.getAndroidId(context);
        strMacAdress = DeviceInfo.getWifiMacAddress(context);

        // This is read only during construction, so a later change in terminal mode does not
        // update a body that already exists.
        if (SportingApplication.getInstance().isGroupTerminal()) {
            setGrupoCliente_ID(1);
        }
    }

    /**
     * Lists only the client, solution, version, carrier, group and serial values; the other device
     * identifiers are left out.
     */
    @Override
    public String toString() {
        return "MitsConfigBody{" +
                "Client_ID=" + Client_ID +
                ", Solution_ID='" + Solution_ID + '\'' +
                ", strVersion='" + strVersion + '\'' +
                ", Carrier_ID='" + Carrier_ID + '\'' +
                ", GrupoCliente_ID='" + getGrupoCliente_ID() + '\'' +
                ", strSerial=" + strSerial +
                '}';
    }

    public int getClient_ID() {
        return Client_ID;
    }

    public int getGrupoCliente_ID() {
        return GrupoCliente_ID;
    }

    public String getSolution_ID() {
        return Solution_ID;
    }

    public String getStrSerial() {
        return strSerial;
    }

    public String getStrVersion() {
        return strVersion;
    }

    /**
     * A null stored value reads as 0. Any other text must parse as an int, or Integer.parseInt
     * throws NumberFormatException.
     */
    public int getTnyContextoInicial() {
        if (tnyContextoInicial == null) {
            return Integer.parseInt("0");
        }
        return Integer.parseInt(tnyContextoInicial);
    }

    public void setClient_ID(int chcI) {
        this.Client_ID = chcI;
    }

    public void setGrupoCliente_ID(int GrupoCLienteId) {
        this.GrupoCliente_ID = GrupoCLienteId;
    }

    public void setSolution_ID(String strSolution_ID) {
        this.Solution_ID = strSolution_ID;
    }

    public void setStrSerial(String strSerial) {
        this.strSerial = strSerial;
    }

    public void setStrVersion(String strVersion) {
        this.strVersion = strVersion;
    }

}
