/*
 * Builds the operator balance request by filling the inherited BodyBase fields from the one stored
 * MitsConfig row, plus the device serial read from configuration.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.saldooperador;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

import app.bets.DeviceInfo;

public class SaldoOperadorBody extends BodyBase {

    public SaldoOperadorBody(){
        // If the query yields null, the setter calls below throw NullPointerException out of the
        // constructor.
        MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().unique();
        setChrCodigoOperador(mitsConfig.getChrCodigoOperador());
        setChrSerial(DeviceInfo.getSerialFromConfig());
        // The config's Localidade_ID is sent as the client ID, converted to a string.
        setCliente_ID(String.valueOf(mitsConfig.getLocalidade_ID()));
        setChrCodigoPonto(mitsConfig.getChrCodigoPonto());
        setStrToken(mitsConfig.getStrToken());
    }
}
