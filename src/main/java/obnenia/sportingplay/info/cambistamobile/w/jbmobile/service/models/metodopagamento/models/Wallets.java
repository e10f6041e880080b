package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.metodopagamento.models;

import java.util.List;

/**
 * Public-field holder for a wallet payment method.
 */
public class Wallets {

    public boolean permiteDeposito;

    public boolean permiteResgate;

    public boolean existVault;

    public Float valorMin;

    public Float valorMax;

    public String currency;

    public String nome;

    public Integer tipo;

    public Integer pixTTL;

    /**
     * Payout limits here are Integer while deposit limits are Float. Both are boxed and stay null
     * when unset.
     */
    public Integer valorMinResgate;

    public Integer valorMaxResgate;

    public boolean pixFixedAmount;

    public Integer timeWaitPayoutInMinutes;

    public List<FieldsInput> fieldsInput;
}
