/*
 * Reads betting data from the local greenDAO session, which is fetched once from the application
 * in the constructor and shared by every method. Most methods are single queries. getDraws
 * combines ExtractionRules filtering, pool narrowing and sorting. getQuotations merges quoted
 * numbers across draws and the component game types. Configuration readers take the first or
 * unique row of MitsConfig or ConfiguracaoLocalidade, so they need that table to hold a row.
 */
package app.bet2;

import app.betting3.ExtractionRules;

import app.constants.DaySituation;

import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ApostaCotada;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroCotacao;

import com.greendao.model.ApostaCotadaDao;
import com.greendao.model.ZenbezaDao;
import com.greendao.model.ExtracaoDao;
import com.greendao.model.MensagemTipoJogoDao;
import com.greendao.model.TipoJogoDao;
import com.greendao.model.TipoJogoPremioFixoDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class BetDataSourceImpl implements BetDataSource {

    ObneniaDaoSession daoSession;

    public BetDataSourceImpl() {
        daoSession = SportingApplication.getInstance().getDatabase();
    }

    @Override
    public boolean isDayOpen() {
        // Takes the first MitsConfig row; an empty table makes get(0) throw
        // IndexOutOfBoundsException.
        MitsConfig mitsConfig = daoSession.
            getMitsConfigDao().queryBuilder().list().get(0);

        return mitsConfig.getTnySituacaoDia() != DaySituation.CLOSED;
    }

    @Override
    public List<Extracao> getDraws(Date draw_date, List<Aposta> apostas) {
        List<Extracao> extractions = new ArrayList<>();
        // A null or empty bet list returns an empty list without touching ExtractionRules.
        if (apostas == null || apostas.size() == 0)
            return extractions;

        // Only the first bet's game type selects the draws, so the result applies to every bet as
        // if they shared that type.
        long bit_instantaneo = apostas.get(0).getTipoJogo().getBitInstantaneo();
        extractions = ExtractionRules.listExtractionsByType(draw_date,
                apostas.get(0).getTipoJogo().getBitZenbeza(), 0, bit_instantaneo);

        extractions = ExtractionRules.removeExcludedExtractions(extractions, apostas);
        // When the first bet belongs to a pool, only the draw whose tnyExtracao equals the pool's
        // draw is kept. The loop keeps the last match, and with no match the list ends up empty.
        if(apostas.get(0).getApostaZenbeza()!=null){
            // primeiro filtra as extracoes a apresentar
            Extracao extr = null;
            for(Extracao e : extractions){
                if(e.getTnyExtracao()==apostas.get(0).getApostaZenbeza().getTnyExtracao())
                    extr = e;
            }
            extractions.clear();
            if(extr!=null) extractions.add(extr);
        }

        // Sorts ascending by tnyIndice, so draws with indices 3, 1, 2 come back as 1, 2, 3.
        Collections.sort(extractions, (o1, o2) -> compareByIndex(o1, o2));

        return extractions;
    }

    @Override
    public List<NumeroCotacao> getQuotations(TipoJogo tipoJogo, List<Extracao> lstExtracoes) {
        List<NumeroCotacao> lstNumerosCotacao = new ArrayList<>();
        // Tracks game strings already added, across all draws and all component types, so each
        // number appears once with the snt and values of the first row found. For example, if
        // draws A and B both quote "1234", only A's row is kept.
        List<String> lstJogosIncluidos = new ArrayList<>();
        for(Extracao e : lstExtracoes){
            // With no composition list, the type's own display code is queried. Otherwise each
            // code in the list is resolved to a TipoJogo and its display code is queried.
            if(tipoJogo.getLstComposicaoCotacao()==null || tipoJogo.getLstComposicaoCotacao().size()<=0) {
                long snt = tipoJogo.getSntTipoJogoExibicao();
                QueryBuilder<ApostaCotada> query = daoSession.getApostaCotadaDao().queryBuilder();
                // Matches rows for this display code whose TnyExtracao is 0 or the current draw's,
                // so rows stored with 0 are found for every draw.
                List<ApostaCotada> lstNumeros = query
                        .where(ApostaCotadaDao.Properties.SntTipoJogo.eq(snt),
                                query.or(ApostaCotadaDao.Properties.TnyExtracao.eq(0), ApostaCotadaDao.Properties.TnyExtracao.eq(e.getTnyExtracao())))
                        .list();
                if(lstNumeros!=null && lstNumeros.size()>0) {
                    for (ApostaCotada c : lstNumeros) {
                        if (!lstJogosIncluidos.contains(c.getStrJogo())) {
                            lstJogosIncluidos.add(c.getStrJogo());
                            lstNumerosCotacao.add(new NumeroCotacao(c.getStrJogo(), snt, c.getNumValorPagoCotada(), c.getIntPercPagoCotada()));
                        }
                    }
                }
            }else{
                for(int tnyTipoJogo:tipoJogo.getLstComposicaoCotacao()){
                    // Composition codes with no matching TipoJogo give null and are skipped.
                    TipoJogo tj = daoSession.getTipoJogoDao().queryBuilder().where(TipoJogoDao.Properties.SntTipoJogo.eq(tnyTipoJogo)).unique();
                    if(tj!=null) {
                        long snt = tj.getSntTipoJogoExibicao();
                        QueryBuilder<ApostaCotada> query = daoSession.getApostaCotadaDao().queryBuilder();
                        List<ApostaCotada> lstNumeros = query
                                .where(ApostaCotadaDao.Properties.SntTipoJogo.eq(snt),
                                        query.or(ApostaCotadaDao.Properties.TnyExtracao.eq(0), ApostaCotadaDao.Properties.TnyExtracao.eq(e.getTnyExtracao())))
                                .list();
                        if(lstNumeros!=null && lstNumeros.size()>0) {
                            for (ApostaCotada c : lstNumeros) {
                                if (!lstJogosIncluidos.contains(c.getStrJogo())) {
                                    lstJogosIncluidos.add(c.getStrJogo());
                                    lstNumerosCotacao.add(new NumeroCotacao(c.getStrJogo(), snt, c.getNumValorPagoCotada(), c.getIntPercPagoCotada()));
                                }
                            }
                        }
                    }
                }
            }
        }

        return lstNumerosCotacao;
    }

    @Override
    public void setLastPuleId(long id) {
        // unique() yields null when there is no config row, so the setter needs that row to exist.
        // The change is then persisted with update.
        MitsConfig mitsConfig = daoSession
                .getMitsConfigDao()
                .queryBuilder().unique();
        mitsConfig.setLngUltimaPule(id);
        daoSession.getMitsConfigDao().update(mitsConfig);
    }

    @Override
    public List<String> getGameNames() {
        // One name per stored ApostaCotada row, in loadAll order, with duplicates kept.
        List<ApostaCotada> apostaCotadas = daoSession.getApostaCotadaDao().loadAll();
        List<String> lstNumeros = new LinkedList<>();
        for(ApostaCotada ac : apostaCotadas)
            lstNumeros.add(ac.getStrJogo());

        return lstNumeros;
    }

    @Override
    public List<MeioPagamento> getPaymentMethods() {
        return daoSession.getMeioPagamentoDao().loadAll();
    }

    @Override
    public List<MensagemTipoJogo> getGameMessages(List<Long> ids) {
        // Returns the messages whose mensagemId is in ids.
        return daoSession.getMensagemTipoJogoDao().queryBuilder().where(MensagemTipoJogoDao.Properties.mensagemId.in(ids)).list();
    }

    @Override
    public boolean hasMultipleCopies() {
        // True when the first locale row configures more than one copy of a pule.
        return daoSession.getConfiguracaoLocalidadeDao()
                .loadAll().get(0).getTnyNumViasPule() > 1;
    }

    @Override
    public TipoJogo getGameType() {
        // Uses the first game type flagged BitBrinde = 1 and returns null if there is none.
        List<TipoJogo> tipoJogoList = daoSession.getTipoJogoDao().queryBuilder()
                .where(TipoJogoDao.Properties.BitBrinde.eq(1))
                .list();
        TipoJogo tipoJogo = null;
        if (tipoJogoList.size() > 0) {
            tipoJogo = tipoJogoList.get(0);
        }
        if (tipoJogo != null) {
            // Attaches that type's fixed-prize rows to the entity before returning it.
            tipoJogo.setLstTipoJogoPremioFixo(
                    daoSession.getTipoJogoPremioFixoDao().queryBuilder().where
                            (TipoJogoPremioFixoDao.Properties.SntTipoJogo.eq(tipoJogo.getSntTipoJogo()))
                                    .list()
            );
            // Detaches the entity from the DAO identity scope, so later loads of the same row
            // build a separate instance rather than this one.
            daoSession.getTipoJogoDao().detach(tipoJogo);
        }

        return tipoJogo;
    }

    @Override
    public long getExtraCopies() {
        // Copies minus one: 2 configured copies give 1 extra copy, and 1 gives 0.
        return daoSession.getConfiguracaoLocalidadeDao()
                .loadAll().get(0)
                .getTnyNumViasPule() - 1;
    }

    private static int compareByIndex(Extracao o1,Extracao o2){
        // Orders by tnyIndice ascending; the long difference is cast to int.
        return (int) (o1.getTnyIndice() - o2.getTnyIndice());
    }

    @Override
    public Extracao getDrawById(long tnyExtracao) {
        // limit(1) plus unique() returns the first match, or null when none exists.
        return daoSession.getExtracaoDao().queryBuilder()
                .where(ExtracaoDao.Properties.tnyExtracao.eq(tnyExtracao))
                .limit(1).unique();
    }

    @Override
    public Zenbeza getPoolById(long intNumeroZenbeza) {
        return daoSession.getZenbezaDao().queryBuilder()
                .where(ZenbezaDao.Properties.IntNumeroZenbeza.eq(intNumeroZenbeza))
                .limit(1).unique();
    }

    @Override
    public MitsConfig getConfig() {
        // Returns null when the MitsConfig table is empty.
        return daoSession.getMitsConfigDao().queryBuilder().unique();
    }

    @Override
    public ConfiguracaoLocalidade getLocaleConfig() {
        return daoSession
                .getConfiguracaoLocalidadeDao()
                .queryBuilder().unique();
    }

}
