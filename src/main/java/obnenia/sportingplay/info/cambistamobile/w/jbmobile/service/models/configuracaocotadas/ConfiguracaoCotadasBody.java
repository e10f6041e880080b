/*
 * Body for fetching quoted bets at a given moment. Besides the BodyBase credentials, it keeps that
 * moment as text wrapped in "/Date(" and ")/", and the getter reverses that wrapping.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaocotadas;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConfiguracaoCotadasBody extends BodyBase {
    private String sdtData;

    public ConfiguracaoCotadasBody(String clienteID, String serial, String token, Date dataTime) {
        super();
        setCliente_ID(clienteID);
        setChrSerial(serial);
        setStrToken(token);
        setSdtData(dataTime);
    }

    /**
     * Parsing strips the wrapper and reads back only to the second, so milliseconds are lost. Text
     * in any other layout throws ParseException.
     */
    public Date getSdtData() throws ParseException {
        // the stored value is wrapped as "/Date(...)/"
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sdtData.replace("/Date(", "").replace(")/", ""));
    }

    public void setSdtData(Date sdtData) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.sdtData = "/Date(" + simpleDateFormat.format(sdtData) + ")/";
    }
}
