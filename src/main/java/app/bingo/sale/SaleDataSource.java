/*
 * Supplies the identifiers, configuration and payment methods a bingo sale needs. BingoSaleBody
 * sends the getSale* values as the sale fields and the plain getters as the "Origem" fields.
 * BingoReceiptModel uses the plain getters.
 */
package app.bingo.sale;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;

import java.util.List;

public interface SaleDataSource {

    String getSaleSectionCode();

    String getSalePointName();

    String getSaleOperatorCode();

    String getSaleSerial(Context context);

    Long getImageId();

    Long getBancaId();

    String getSalePointCode();

    ConfiguracaoLocalidade getLocalConfig();

    List<MeioPagamento> getPaymentMethods();

    String getPointCode();

    String getToken();

    Long getLocalityId();

    String getPointName();

    String getOperatorName();

    String getOperatorCode();

    String getSerial(Context context);

}
