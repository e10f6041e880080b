/*
 * Logoff request body whose constructor fills itself from the stored MitsConfig row and the device
 * serial, so it must be built only after that config has been saved.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.logoff;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

import app.bets.DeviceInfo;

public class LogOffBody extends BodyBase {

    private String strLogin;

    public LogOffBody() {
        MitsConfig mitsConfig =
                SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().unique();
        setStrLogin(mitsConfig.getChrCodigoOperador());
        // The numeric Localidade_ID is sent as its decimal string in the Cliente_ID field.
        setCliente_ID(String.valueOf(mitsConfig.getLocalidade_ID()));
        setChrSerial(DeviceInfo.getSerialFromConfig());
        setStrToken(mitsConfig.getStrToken());
    }

    public String getStrLogin() {
        return strLogin;
    }

    public void setStrLogin(String strLogin) {
        this.strLogin = strLogin;
    }
}
