/*
 * Public-field holder for a card payment option. The boxed Float and Integer fields stay null
 * until set, while the booleans default to false.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.metodopagamento.models;

import java.util.List;

public class Cards {

    public boolean permiteDeposito;

    public boolean permiteResgate;

    public boolean existVault;

    public Float valorMin;

    public Float valorMax;

    public String currency;

    public String nome;

    public Integer tipo;

    public List<FieldsInput> fieldsInput;
}
