/*
 * Carries the configuration reply for a client: the settings list, serial, download IP and port,
 * URLs and update timestamp. The error flag, code and message come from ResponseBase, and
 * MitsConfigRequest checks them before keeping the object.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.mitsconfig;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import java.util.List;

/**
 * Silences the unused-declaration inspection for this class.
 */
@SuppressWarnings("UnusedDeclaration")
public class MitsConfigReponse extends ResponseBase {
    /**
     * Each entry is one MitsConfigServiceModel; the list stays null until it is set.
     */
    private List<MitsConfigServiceModel> arrSettings;
    private String strSerial;
    /**
     * Primitive long, so a port that was never set reads as 0.
     */
    private long intPortaDownload;
    /**
     * Timestamp kept as raw text; nothing in this class parses it.
     */
    private String dtmAtualizacao;
    private String vchURL;
    private String vchIPDownload;
    private String vchURLMobile;

    public List<MitsConfigServiceModel> getArrSettings() {
        return arrSettings;
    }

    public String getDtmAtualizacao() {
        return dtmAtualizacao;
    }

    public long getIntPortaDownload() {
        return intPortaDownload;
    }

    public String getStrSerial() {
        return strSerial;
    }

    public String getVchIPDownload() {
        return vchIPDownload;
    }

    public String getVchURL() {
        return vchURL;
    }

    public String getVchURLMobile() {
        return vchURLMobile;
    }

    /**
     * Stores the given list reference as is, without copying it.
     */
    public void setArrSettings(List<MitsConfigServiceModel> arrConfiguracoes) {
        this.arrSettings = arrConfiguracoes;
    }

    public void setDtmAtualizacao(String dtmAtualizacao) {
        this.dtmAtualizacao = dtmAtualizacao;
    }

    public void setIntPortaDownload(long intPortaDownload) {
        this.intPortaDownload = intPortaDownload;
    }

    public void setStrSerial(String strSerial) {
        this.strSerial = strSerial;
    }

    public void setVchIPDownload(String vchIPDownload) {
        this.vchIPDownload = vchIPDownload;
    }

    public void setVchURL(String vchURL) {
        this.vchURL = vchURL;
    }

    public void setVchURLMobile(String vchURLMobile) {
        this.vchURLMobile = vchURLMobile;
    }

}
