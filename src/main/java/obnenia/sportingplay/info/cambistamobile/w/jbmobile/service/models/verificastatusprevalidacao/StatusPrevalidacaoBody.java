/*
 * Request body for the pre-validation status query. It sets the inherited identity and token
 * fields, stores vchGuidPreValidacao and starts bitConsultaPSP as false. A caller must call
 * setBitConsultaPSP(true) after construction to send true. StatusPrevalidacaoBingoBody passes its
 * values through this constructor.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.verificastatusprevalidacao;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

public class StatusPrevalidacaoBody extends BodyBase {

    private String vchGuidPreValidacao;
    private boolean bitConsultaPSP;

    /**
     * Parameter order is ponto before operador, with the pre-validation guid last.
     */
    public StatusPrevalidacaoBody(String clienteId, String serial,
                                  String token, String chrCodigoPonto, String chrCodigoOperador,String vchGuidPreValidacao) {
        setCliente_ID(clienteId);
        setChrSerial(serial);
        setStrToken(token);
        setChrCodigoOperador(chrCodigoOperador);
        setChrCodigoPonto(chrCodigoPonto);
        setBitConsultaPSP(false);
        setVchGuidPreValidacao(vchGuidPreValidacao);
    }

    public String getVchGuidPreValidacao() {
        return vchGuidPreValidacao;
    }

    public boolean isBitConsultaPSP() {
        return bitConsultaPSP;
    }

    public void setBitConsultaPSP(boolean bitConsultaPSP) {
        this.bitConsultaPSP = bitConsultaPSP;
    }

    public void setVchGuidPreValidacao(String vchGuidPreValidacao) {
        this.vchGuidPreValidacao = vchGuidPreValidacao;
    }
}
