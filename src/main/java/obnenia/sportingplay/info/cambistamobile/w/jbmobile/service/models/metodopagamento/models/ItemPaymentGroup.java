/*
 * A single payment method within a Group, used for both card and wallet entries.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.metodopagamento.models;

import java.util.List;

public class ItemPaymentGroup {

    public boolean permiteDeposito;

    public boolean permiteResgate;

    public boolean existVault;

    public String currency;

    public String nome;

    public Integer tipo;

    public Integer pixTTL;

    /**
     * The amount fields are primitive doubles, so an unset value reads as 0 rather than null,
     * unlike the Float limits in Cards and Wallets.
     */
    public double numValorIdentificacaoObrigatoria;

    public double valorMax;

    public double valorMin;

    public double valorMinResgate;

    public double valorMaxResgate;

    public boolean pixFixedAmount;

    public String pixInstructions;

    public Integer timeWaitPayoutInMinutes;

    public List<FieldsInput> fieldsInput;
}
