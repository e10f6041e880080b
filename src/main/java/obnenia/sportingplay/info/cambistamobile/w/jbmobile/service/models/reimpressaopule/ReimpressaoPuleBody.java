/*
 * Builds the request body for the gateway's reimpressaoPule call, keyed by a date string and an
 * int number. The caller supplies the date, number, ponto and operador strings, and
 * tnyTipoReimpressao is fixed at 1. The client id, device serial and token come from the single
 * stored MitsConfig row.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.reimpressaopule;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

import app.bets.DeviceInfo;

public class ReimpressaoPuleBody extends BodyBase {

    private String sdtDataJogo;

    private int intNumeroPule;

    private String strPonto;

    private String strOperador;

    private int tnyTipoReimpressao;

    /**
     * Unlike PromocaoBody, the ponto and operador values go into this class's own strPonto and
     * strOperador fields. setChrCodigoOperador and setChrCodigoPonto are never called. dataJogo is
     * stored as given, with no format check. The config query runs on the calling thread, and a
     * null result throws NullPointerException at getLocalidade_ID.
     */
    public ReimpressaoPuleBody(String dataJogo, int puleNumber, String
            manufacturerPonto, String manufacturerOperador) {

        setIntNumeroPule(puleNumber);
        setSdtDataJogo(dataJogo);
        setStrOperador(manufacturerOperador);
        setStrPonto(manufacturerPonto);
        // This constructor always sends 1; setTnyTipoReimpressao is the only way to send a
        // different value.
        setTnyTipoReimpressao(1);

        MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase()
                .getMitsConfigDao().queryBuilder().unique();

        setCliente_ID(String.valueOf(mitsConfig.getLocalidade_ID()));
        setChrSerial(DeviceInfo.getSerialFromConfig());
        setStrToken(mitsConfig.getStrToken());
    }

    public int getIntNumeroPule() {
        return intNumeroPule;
    }

    public String getSdtDataJogo() {
        return sdtDataJogo;
    }

    public String getStrOperador() {
        return strOperador;
    }

    public String getStrPonto() {
        return strPonto;
    }

    public int getTnyTipoReimpressao() {
        return tnyTipoReimpressao;
    }

    public void setIntNumeroPule(int intNumeroPule) {
        this.intNumeroPule = intNumeroPule;
    }

    public void setSdtDataJogo(String sdtDataJogo) {
        this.sdtDataJogo = sdtDataJogo;
    }

    public void setStrOperador(String strOperador) {
        this.strOperador = strOperador;
    }

    public void setStrPonto(String strPonto) {
        this.strPonto = strPonto;
    }

    public void setTnyTipoReimpressao(int tnyTipoReimpressao) {
        this.tnyTipoReimpressao = tnyTipoReimpressao;
    }
}
