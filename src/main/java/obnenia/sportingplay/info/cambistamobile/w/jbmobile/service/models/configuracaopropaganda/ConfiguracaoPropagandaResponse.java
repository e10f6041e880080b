/*
 * Advertisement reply holding the base64Img and vchLink strings, the int sntTipoLink and the two
 * vchData strings kept unparsed; it has no setters, so values come only from deserialization.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaopropaganda;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

public class ConfiguracaoPropagandaResponse extends ResponseBase {

    private String base64Img;
    private int sntTipoLink;
    private String vchDataAtualizacao;
    private String vchDataVigencia;
    private String vchLink;

    public String getBase64Img() {
        return base64Img;
    }

    public int getSntTipoLink() {
        return sntTipoLink;
    }

    public String getVchDataAtualizacao() {
        return vchDataAtualizacao;
    }

    public String getVchDataVigencia() {
        return vchDataVigencia;
    }

    public String getVchLink() {
        return vchLink;
    }
}
