/*
 * Request body for a manual day close. The constructor copies the operator code, client ID, point
 * code and token from the first stored MitsConfig row, takes the serial from DeviceInfo, and
 * stamps strData with the current date. Building one therefore needs at least one config row in
 * the database.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.fechamentodiamanual;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

import app.bets.DeviceInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FechamentoDiaManualBody extends BodyBase {

    private String strData;

    public FechamentoDiaManualBody() {

        // Every credential field is read from the first entry.
        final MitsConfig config = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);

        setChrCodigoOperador(config.getChrCodigoOperador());
        setChrSerial(DeviceInfo.getSerialFromConfig());
        setCliente_ID(String.valueOf(config.getLocalidade_ID()));
        setChrCodigoPonto(config.getChrCodigoPonto());
        setStrToken(config.getStrToken());

        // The date uses the device's default time zone and a four-digit year, then month, then
        // day, each joined by hyphens.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        strData = df.format(new Date());

    }

    /**
     * The accessors use the name SdtData while the field is strData, and setSdtData overwrites the
     * date taken at construction.
     */
    public String getSdtData() {
        return strData;
    }

    public void setSdtData(String data) {
        this.strData = data;
    }
}
