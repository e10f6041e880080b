/*
 * Decoded image-configuration reply: the ResponseBase status plus image bytes and long height and
 * width values, with getters only, so the values arrive solely through deserialization.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaoimagem;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

public class ConfiguracaoImagemResponse extends ResponseBase {

    private byte[] arrImagem;
    private long intAltura;
    private long intLargura;

    public byte[] getArrImagem() {
        return arrImagem;
    }

    public long getIntAltura() {
        return intAltura;
    }

    public long getIntLargura() {
        return intLargura;
    }
}
