/*
 * Loads the MensagemMobile rows for a set of extraction ids and hides those marked for suppression
 * when several extractions print grouped. getMensagensAgrupadas decides from the location
 * configuration whether grouping hides anything. queryMensagens then runs the greenDAO query and
 * filters the result through isVisible.
 */
package app.betting3;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemMobile;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;

import com.greendao.model.MensagemMobileDao;

import java.util.ArrayList;
import java.util.List;

import app.dao.ObneniaDaoSession;
import org.greenrobot.greendao.query.WhereCondition;

public final class MensagemMobileQuery {

    /**
     * Each message must have tnyExtracao in extracaoIds. A null bitImprime adds no print-flag
     * condition, while true or false restricts the rows to that value.
     */
    private static List<MensagemMobile> queryMensagens(final List<Long> extracaoIds,
                                                       final boolean podeAgrupar,
                                                       final Boolean bitImprime) {
        ObneniaDaoSession database = SportingApplication.getInstance().getDatabase();
        List<WhereCondition> conditions = new ArrayList<>();
        if (bitImprime != null) {
            conditions.add(MensagemMobileDao.Properties.bitImprime.eq(bitImprime));
        }

        List<MensagemMobile> mensagemMobile =
                database.getMensagemMobileDao().queryBuilder()
                        .where(MensagemMobileDao.Properties.tnyExtracao.in(extracaoIds),
                                conditions.toArray(new WhereCondition[0]))
                        .list();
        return ListFunctions.filter(mensagemMobile, mensagem -> isVisible(podeAgrupar, mensagem));
    }

    public static List<MensagemMobile> getMensagensAgrupadas(
            final List<Long> extracaoIds,
            final Boolean bitImprime) {
        ConfiguracaoLocalidade localidade = SportingApplication.getInstance()
                .getDatabase()
                .getConfiguracaoLocalidadeDao()
                .queryBuilder()
                .limit(1)
                .unique();
        // Nothing is hidden unless the location prints multiple extractions in eAgrupado mode, and
        // a single extraction id also keeps every message.
        boolean podeAgrupar =
                (int) localidade.getBitImpressaoAgrupadaMultExt()
                        != ReceiptPrinter.GroupingMode.eAgrupado.tipoImpressao
                        || extracaoIds.size() == 1;
        return queryMensagens(extracaoIds, podeAgrupar, bitImprime);
    }

    /**
     * Passes true, so only messages flagged for printing come back.
     */
    public static List<MensagemMobile> getMensagens(final List<Long> extracaoIds) {
        return getMensagensAgrupadas(extracaoIds, true);
    }

    private static boolean isVisible(final boolean podeAgrupar, final MensagemMobile mensagem) {
        return podeAgrupar || !mensagem.getBitInibeMultExtracaoAgrupada();
    }
}
