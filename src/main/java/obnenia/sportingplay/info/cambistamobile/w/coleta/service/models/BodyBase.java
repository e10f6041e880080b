/*
 * Holds the identification fields that request bodies send with every call. At construction it is
 * stamped with the app version string resource and the terminal's current date and time. The
 * operator, serial, point, client and token are filled later through setters.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BodyBase {
    /**
     * Gson uses these field names as JSON keys, so renaming one changes what the server receives.
     */
    private long Cliente_ID;
    private String chrCodigoOperador;
    private String chrSerial;
    private String chrCodigoPonto;
    private String strVersao;
    private String strToken;
    private String sdtDataHoraTerminal;

    public BodyBase() {
        this.strVersao = SportingApplication.getStringById(R.string.versao_app);
        // Formatted once with the default locale and time zone, so a body reused later still
        // carries its creation time; neither strVersao nor this field has a setter.
        this.sdtDataHoraTerminal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }


    public String getSdtDataHoraTerminal(){
        return sdtDataHoraTerminal;
    }

    public String getChrCodigoOperador() {
        return chrCodigoOperador;
    }

    public String getChrCodigoPonto() {
        return chrCodigoPonto;
    }

    public String getChrSerial() {
        return chrSerial;
    }

    public long getCliente_ID() {
        return Cliente_ID;
    }

    public String getStrToken() {
        return strToken;
    }

    public String getStrVersao() {
        return strVersao;
    }

    public void setChrCodigoOperador(String chrCodigoOperador) {
        this.chrCodigoOperador = chrCodigoOperador;
    }

    public void setChrCodigoPonto(String chrCodigoPonto) {
        this.chrCodigoPonto = chrCodigoPonto;
    }

    public void setChrSerial(String chrSerial) {
        this.chrSerial = chrSerial;
    }

    public void setCliente_ID(long cliente_ID) {
        Cliente_ID = cliente_ID;
    }

    public void setStrToken(String strToken) {
        this.strToken = strToken;
    }
}
