/*
 * Request body for the pule-body call, holding the play date, pule number, body text and
 * extraction number. Its constructor also fills the inherited BodyBase credentials. The client ID
 * and token come from the stored MitsConfig row, the serial comes from DeviceInfo, and the
 * operator and point codes come from the caller. The application database must therefore be
 * reachable whenever an instance is built.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.corpopule;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

import app.bets.DeviceInfo;

public class CorpoPuleBody extends BodyBase {
    private long intNumeroPule;
    private String strCorpo;
    private String strDataJogo;
    private long tnyExtracao;

    public CorpoPuleBody(
            String strDataJogo,
            long intNumeroPule,
            String strCorpo,
            long tnyExtracao,
            String chrCodigoOperador,
            String chrCodigoPonto) {

        this.intNumeroPule = intNumeroPule;
        this.strCorpo = strCorpo;
        this.strDataJogo = strDataJogo;
        this.tnyExtracao = tnyExtracao;

        // The locality ID and token come from the stored config, while
        // the operator and point codes come from the caller.
        MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().unique();
        // The numeric locality ID is sent as text, so 42 becomes "42".
        setCliente_ID(String.valueOf(mitsConfig.getLocalidade_ID()));
        setChrSerial(DeviceInfo.getSerialFromConfig());
        setStrToken(mitsConfig.getStrToken());
        setChrCodigoOperador(chrCodigoOperador);
        setChrCodigoPonto(chrCodigoPonto);
    }

    public long getIntNumeroPule() {
        return intNumeroPule;
    }

    public String getStrCorpo() {
        return strCorpo;
    }

    public String getStrDataJogo() {
        return strDataJogo;
    }

    public long getTnyExtracao() {
        return tnyExtracao;
    }

    public void setIntNumeroPule(long intNumeroPule) {
        this.intNumeroPule = intNumeroPule;
    }

    public void setStrCorpo(String strCorpo) {
        this.strCorpo = strCorpo;
    }

    public void setStrDataJogo(String strDataJogo) {
        this.strDataJogo = strDataJogo;
    }

    public void setTnyExtracao(long tnyExtracao) {
        this.tnyExtracao = tnyExtracao;
    }
}
