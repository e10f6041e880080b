/*
 * Carries the client ID and serial returned by the terminal-configuration call, beside the
 * inherited ResponseBase fields. ConfiguracaoTerminalRequest keeps it only when no error is
 * flagged.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.salvarconfiguracaoterminal;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

public class ConfiguracaoTerminalResponse extends ResponseBase {

    private long client_ID;
    private String strSerial;

    public long getClient_ID() {
        return client_ID;
    }

    public String getStrSerial() {
        return strSerial;
    }

    public void setClient_ID(long client_ID) {
        this.client_ID = client_ID;
    }

    public void setStrSerial(String strSerial) {
        this.strSerial = strSerial;
    }
}
