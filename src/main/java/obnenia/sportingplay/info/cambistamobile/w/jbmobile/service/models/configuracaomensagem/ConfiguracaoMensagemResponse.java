/*
 * Message-configuration reply: the ResponseBase status plus a single vchMensagem string, exposed
 * read-only.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaomensagem;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

public class ConfiguracaoMensagemResponse extends ResponseBase {

    private String vchMensagem;

    public String getVchMensagem() {
        return vchMensagem;
    }
}
