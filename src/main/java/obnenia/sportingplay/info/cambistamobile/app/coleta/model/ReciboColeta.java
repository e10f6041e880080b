/*
 * Receipt data for one entry, adding public fields that callers set directly to
 * ComprovanteBaseModel. tipoLancamento uses eTipoLancamento, which pairs each constant with an int
 * code.
 */
package obnenia.sportingplay.info.cambistamobile.app.coleta.model;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ComprovanteBaseModel;

import java.util.Date;

public class ReciboColeta extends ComprovanteBaseModel {
    public Date sdtDataHoraLancamento;
    public double numValorLancamento;
    public String chrCodigoPontoColeta;
    public String vchNomePonto;
    public String vchObservacao;
    public String chrCodigoOperadorColetor;
    public eTipoLancamento tipoLancamento;
    public String vchNomePontoColetado;

    /**
     * Pagamento carries 0 and Coleta carries 1, the same as their declaration order.
     */
    public enum eTipoLancamento {
        Pagamento (0),
        Coleta    (1);

        public int value;

        /**
         * Stores the code in value, which is separate from ordinal() even though the two match
         * here.
         */
        eTipoLancamento(int value){
            this.value = value;
        }
    }
}
