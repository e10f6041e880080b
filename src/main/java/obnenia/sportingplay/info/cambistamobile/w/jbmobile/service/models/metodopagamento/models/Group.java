/*
 * Named group of payment items. Both cards and wallets hold ItemPaymentGroup entries, not Cards or
 * Wallets objects.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.metodopagamento.models;

import java.util.List;

public class Group {

    public List<ItemPaymentGroup> cards;

    public Integer id;

    public String group;

    public List<ItemPaymentGroup> wallets;
}
