/*
 * Request body extending BodyBase with a client ID, a fixed Sistema_ID and a user name string,
 * each held privately behind accessors.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.UpdateLEData;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

public class UpdateLEDataBody extends BodyBase {

    private long ClienteID;

    /**
     * Starts at 17 and has a getter but no setter, so every instance reports 17.
     */
    private int Sistema_ID = 17;

    private String vchNomeUsuarioLE;

    public long getClienteID() {
        return ClienteID;
    }

    public void setClienteID(long ClienteID) {
        this.ClienteID = ClienteID;
    }

    public int getSistema_ID() {
        return Sistema_ID;
    }


    public String getVchNomeUsuarioLE() {
        return vchNomeUsuarioLE;
    }

    public void setVchNomeUsuarioLE(String vchNomeUsuarioLE) {
        this.vchNomeUsuarioLE = vchNomeUsuarioLE;
    }
}
