/*
 * Common request body that other service models extend, holding serial, operator and point codes,
 * token, client ID, app version and a terminal timestamp. The constructor stamps the time once,
 * and callers fill the other identifiers through setters before sending.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models;

import api.ApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Classe responsavel por guardar as informações
 * primordiais para todos os modelos que extendem
 * ele.
 */
public class BodyBase {

    /**
     * Serial
     */
    private String chrSerial;

    /**
     * Codigo do operador
     */
    private String chrCodigoOperador;

    /**
     * Codigo do ponto
     */
    private String chrCodigoPonto;

    /**
     * Versao do aplicativo
     */
    private String strVersao = ApiClient.version;

    /**
     * Token do usuario
     */
    private String strToken;

    /**
     * Data/Hora
     * formato yyyy-MM-dd HH:mm:ss
     */
    private String sdtDataHoraTerminal;
    /**
     * Client identifier kept as a string; unlike the other fields it has no doc comment and starts
     * null.
     */
    private String Cliente_ID;

    public BodyBase() {
        // The time is fixed when the object is built, not when it is sent, and uses the device's
        // default time zone with a 24-hour clock.
        this.sdtDataHoraTerminal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date());
    }


    public String getSdtDataHoraTerminal() {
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

    public String getCliente_ID() {
        return Cliente_ID;
    }

    public String getStrToken() {
        return strToken;
    }

    /**
     * Reads the current static ApiClient.version rather than the strVersao copy taken at
     * construction, so the two can differ if that value changes.
     */
    public String getStrVersao() {
        return ApiClient.version;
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

    public void setCliente_ID(String cliente_ID) {
        Cliente_ID = cliente_ID;
    }

    public void setStrToken(String strToken) {
        this.strToken = strToken;
    }
}
