/*
 * Request body for sending a location, carrying latitude, longitude, a point map value and a map
 * JSON as strings. It extends BodyBase from the coleta service models package, not the jbmobile
 * one.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.EnviarLocalizacao;

import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.BodyBase;

public class EnviarLocalizacaoBody extends BodyBase {

    private String lat;

    private String lng;

    private String pontoMap;

    private String vchMapJson;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getPontoMap() {
        return pontoMap;
    }

    public String getVchMapJson() {
        return vchMapJson;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setPontoMap(String pontoMap) {
        this.pontoMap = pontoMap;
    }

    public void setVchMapJson(String vchMapJson) {
        this.vchMapJson = vchMapJson;
    }


}
