/*
 * Request payload for changing an operator's password: the five identifying values inherited from
 * BodyBase plus the current and new password strings. AlterarSenhaOperadorRequest holds one
 * instance and passes it to the gateway call.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.alterarsenhaoperador;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

public class AlterarSenhaOperadorBody extends BodyBase {
    private String chrSenha;
    private String chrSenhaNova;

    /**
     * Arguments are stored as given, with no null check and no comparison between the current and
     * the new password.
     */
    public AlterarSenhaOperadorBody(String rCliente_ID, String rChrSerial, String rStrToken, String rChrCodigoOperador, String rChrCodigoPonto, String rChrSenha, String rChrSenhaNova){
        this.setCliente_ID(rCliente_ID);
        this.setChrSerial(rChrSerial);
        this.setStrToken(rStrToken);
        this.setChrCodigoOperador(rChrCodigoOperador);
        this.setChrCodigoPonto(rChrCodigoPonto);
        this.chrSenha = rChrSenha;
        this.chrSenhaNova = rChrSenhaNova;
    }

    public String getChrSenha() {
        return chrSenha;
    }

    public String getChrSenhaNova() {
        return chrSenhaNova;
    }

    public void setChrSenha(String chrSenha) {
        this.chrSenha = chrSenha;
    }

    public void setChrSenhaNova(String chrSenhaNova) {
        this.chrSenhaNova = chrSenhaNova;
    }
}
