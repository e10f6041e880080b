/*
 * Public-field holder for a payment form. The int and boolean fields default to 0 and false, while
 * the Double stays null until it is assigned.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.metodopagamento.models;

public class FormaPagamento {

    public int tnyFormaPagamento;
    public int intAdquirente;
    public String vchFormaPagamento;
    public int tnyTipoFormaPagamento;
    public String vchCodigoEstabelecimento;
    public Double numValorIdentificacaoObrigatoria;
    public String vchAdquirente;
    public boolean bitAdquirente;
}
