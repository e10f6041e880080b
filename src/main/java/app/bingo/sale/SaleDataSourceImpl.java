/*
 * Serves bingo sale data from the first MitsConfig row and the locality configuration, both read
 * from the app database once in the constructor. When the locality's bitVendeBingoME flag is 1,
 * each getSale* getter prefers the matching ME field if it is non-blank and otherwise falls back
 * to MitsConfig. The plain getters read MitsConfig only. Payment methods are the one value loaded
 * fresh from the database on each call.
 */
package app.bingo.sale;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

import app.bets.DeviceInfo;

import app.dao.ObneniaDaoSession;

import java.util.List;
import java.util.Locale;

public class SaleDataSourceImpl implements SaleDataSource {

    private ObneniaDaoSession appSession;
    private MitsConfig mitsConfig;
    private ConfiguracaoLocalidade localConfig;

    public SaleDataSourceImpl() {
        this.appSession = SportingApplication.getInstance().getDatabase();
        // An empty MitsConfig table makes get(0) throw here, so no data source can be built.
        this.mitsConfig = appSession.getMitsConfigDao().loadAll().get(0);
        // Most getters dereference localConfig, so a missing row fails when they are called.
        this.localConfig = appSession.getConfiguracaoLocalidadeDao().queryBuilder().unique();
    }

    @Override
    public String getSaleSectionCode() {
        // With the ME flag at 1 and a non-empty ME section code, that code is used. An empty or
        // null ME code, or the flag at 0, gives the MitsConfig section code.
        return localConfig.getBitVendeBingoME() == 1 && !isBlank(localConfig.getChrCodigoSecaoME()) ? localConfig.getChrCodigoSecaoME() : mitsConfig.getChrCodigoSecao();
    }

    @Override
    public String getSalePointName() {
        return localConfig.getBitVendeBingoME() == 1 && !isBlank(localConfig.getVchNomePontoME()) ? localConfig.getVchNomePontoME() : mitsConfig.getVchNomePonto();
    }

    @Override
    public String getSaleOperatorCode() {
        return localConfig.getBitVendeBingoME() == 1 && !isBlank(localConfig.getChrCodigoOperadorME()) ? localConfig.getChrCodigoOperadorME() : mitsConfig.getChrCodigoOperador();
    }

    @Override
    public Long getImageId() {
        // The bingo image id is used when it is non-null and non-zero. Otherwise the general image
        // id is returned, which may itself be null.
        return localConfig.getImagemBingo_ID() != null && localConfig.getImagemBingo_ID() != 0 ? localConfig.getImagemBingo_ID() : localConfig.getImagem_ID();
    }

    @Override
    public Long getBancaId() {
        // The integration bank id needs only the ME flag and a non-null value, with no blank
        // check. Otherwise the MitsConfig locality id is used.
        return localConfig.getBitVendeBingoME() == 1 && localConfig.getBanca_ID_Integracao() != null ? localConfig.getBanca_ID_Integracao() : mitsConfig.getLocalidade_ID();
    }

    @Override
    public String getSaleSerial(Context context) {
        String serialWithMits = DeviceInfo.getBestDeviceId(context);
        if (localConfig.getBitVendeBingoME() == 1) {
            // Appends the locality id zero-padded to four digits in US format, so id 37 adds
            // "0037". Ids above 9999 add more digits.
            serialWithMits += String.format(Locale.US, "%04d", mitsConfig.getLocalidade_ID());
        }
        return serialWithMits;
    }

    @Override
    public String getSalePointCode() {
        return localConfig.getBitVendeBingoME() == 1 && !isBlank(localConfig.getChrCodigoPontoME()) ? localConfig.getChrCodigoPontoME() : mitsConfig.getChrCodigoPonto();
    }

    private boolean isBlank(String strToken) {
        // Only null or the empty string count as blank, so a whitespace-only ME value is still
        // preferred over MitsConfig.
        return strToken == null || strToken.equals("");
    }

    @Override
    public ConfiguracaoLocalidade getLocalConfig() {
        return localConfig;
    }

    @Override
    public List<MeioPagamento> getPaymentMethods() {
        return appSession.getMeioPagamentoDao().loadAll();
    }

    @Override
    public String getPointCode() {
        return mitsConfig.getChrCodigoPonto();
    }

    @Override
    public String getToken() {
        return mitsConfig.getStrToken();
    }

    @Override
    public Long getLocalityId() {
        return mitsConfig.getLocalidade_ID();
    }

    @Override
    public String getPointName() {
        return mitsConfig.getVchNomePonto();
    }

    @Override
    public String getOperatorName() {
        return mitsConfig.getVchNomeOperador();
    }

    @Override
    public String getOperatorCode() {
        return mitsConfig.getChrCodigoOperador();
    }

    @Override
    public String getSerial(Context context) {
        return DeviceInfo.getBestDeviceId(context);
    }
}
