/*
 * Builds the request body for the gateway's sortearPromocao call. The caller supplies the bet
 * amount, ticket number and login. The constructor then fills the shared BodyBase fields from the
 * single stored MitsConfig row and the device serial, and stamps the current date.
 * vchGuidTransacao stays null until a caller sets it.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.promocao;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

import app.bets.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PromocaoBody extends BodyBase {

    private String chrNumeroBilheteLE;

    private double numValorApostas;

    private String vchGuidTransacao;

    private String vchLoginLE;

    private String sdtDataJogo;

    /**
     * The config row is read on the calling thread. If the query yields null, the getLocalidade_ID
     * call throws NullPointerException and no body is built.
     */
    public PromocaoBody(double numValorApostas, String chrNumeroBilheteLE, String vchLoginLE) {

        setNumValorApostas(numValorApostas);
        setChrNumeroBilheteLE(chrNumeroBilheteLE);
        setVchLoginLE(vchLoginLE);

        MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase()
                .getMitsConfigDao().queryBuilder().unique();

        // The numeric id is sent as its decimal string, so 42 becomes "42".
        setCliente_ID(String.valueOf(mitsConfig.getLocalidade_ID()));
        setChrSerial(DeviceInfo.getSerialFromConfig());
        setStrToken(mitsConfig.getStrToken());
        setChrCodigoOperador(mitsConfig.getChrCodigoOperador());
        setChrCodigoPonto(mitsConfig.getChrCodigoPonto());

        // Stores the current day as yyyy-MM-dd, formatted in the device's default time zone.
        // setSdtDataJogo can still replace it after construction.
        this.sdtDataJogo = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public String getChrNumeroBilheteLE() {
        return chrNumeroBilheteLE;
    }

    public double getNumValorApostas() {
        return numValorApostas;
    }

    public String getSdtDataJogo() {
        return sdtDataJogo;
    }

    public String getVchGuidTransacao() {
        return vchGuidTransacao;
    }

    public String getVchLoginLE() {
        return vchLoginLE;
    }

    public void setChrNumeroBilheteLE(String chrNumeroBilheteLE) {
        this.chrNumeroBilheteLE = chrNumeroBilheteLE;
    }

    public void setNumValorApostas(double numValorApostas) {
        this.numValorApostas = numValorApostas;
    }

    public void setSdtDataJogo(String sdtDataJogo) {
        this.sdtDataJogo = sdtDataJogo;
    }

    public void setVchGuidTransacao(String vchGuidTransacao) {
        this.vchGuidTransacao = vchGuidTransacao;
    }

    public void setVchLoginLE(String vchLoginLE) {
        this.vchLoginLE = vchLoginLE;
    }
}
