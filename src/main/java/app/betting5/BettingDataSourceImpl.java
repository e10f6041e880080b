/*
 * Implements BettingDataSource with greenDAO queries on the session taken from SportingApplication
 * when the object is built. Most methods are single queries. buildQuotations is the one that
 * combines tables: it expands a game type's composition into display game types and gathers their
 * quotation rows for each extraction.
 */
package app.betting5;

import app.dao.ObneniaDaoSession;
import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ApostaCotada;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoExtracaoExcecao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroCotacao;

import com.greendao.model.ApostaCotadaDao;
import com.greendao.model.MensagemTipoJogoDao;
import com.greendao.model.TipoJogoDao;
import com.greendao.model.TipoJogoExtracaoExcecaoDao;
import com.greendao.model.TipoJogoPremioFixoDao;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class BettingDataSourceImpl implements BettingDataSource {

    /**
     * Fetched once in the constructor, so the application's database must exist before this class
     * is created.
     */
    private ObneniaDaoSession session;

    public BettingDataSourceImpl(){
        session = SportingApplication.getInstance().getDatabase();
    }

    @Override
    public List<TipoJogoExtracaoExcecao> findExceptionsByGame(long sntTipoJogo) {
        return session.getTipoJogoExtracaoExcecaoDao().queryBuilder()
                .where(TipoJogoExtracaoExcecaoDao.Properties.TnyExtracao.eq(sntTipoJogo))
                .list();
    }

    @Override
    public List<NumeroCotacao> buildQuotations(TipoJogo tipoJogo, List<Extracao> extractions) {
        List<NumeroCotacao> listCotacoes = new ArrayList<>();
        List<String> jogosAdicionados = new ArrayList<>();
        for(Extracao extracao : extractions) {
            if(tipoJogo.getLstComposicaoCotacao() != null && tipoJogo.getLstComposicaoCotacao().size() > 0) {
                for (int tipoJogoComp : tipoJogo.getLstComposicaoCotacao()) {
                    // The component type is looked up by its id, but quotation rows are then
                    // filtered on that type's display id, not on the component id.
                    TipoJogo tipoJogoComposicao = session.getTipoJogoDao().queryBuilder()
                            .where(TipoJogoDao.Properties.SntTipoJogo.eq(tipoJogoComp))
                            .unique();
                    long tipoJogoIdCotacao = tipoJogoComposicao.getSntTipoJogoExibicao();
                    // same game type, and extraction 0 (any) or this extraction
                    QueryBuilder<ApostaCotada> builder = session.getApostaCotadaDao().queryBuilder();
                    List<ApostaCotada> cotacoes = builder
                            .where(ApostaCotadaDao.Properties.SntTipoJogo.eq(tipoJogoIdCotacao),
                                    builder.or(ApostaCotadaDao.Properties.TnyExtracao.eq(0), ApostaCotadaDao.Properties.TnyExtracao.eq(extracao.getTnyExtracao())))
                            .list();
                    if (cotacoes != null && cotacoes.size() > 0) {
                        for (ApostaCotada ac : cotacoes) {
                            if (!jogosAdicionados.contains(ac.getStrJogo())) {
                                jogosAdicionados.add(ac.getStrJogo());
                                listCotacoes.add(new NumeroCotacao(ac.getStrJogo(), tipoJogoIdCotacao, ac.getNumValorPagoCotada(), ac.getIntPercPagoCotada()));
                            }
                        }
                    }
                }
            }
            else {
                // Without a composition, the game type's own display id selects the quotation
                // rows.
                long tipoJogoIdCotacao = tipoJogo.getSntTipoJogoExibicao();
                QueryBuilder<ApostaCotada> builder = session.getApostaCotadaDao().queryBuilder();
                List<ApostaCotada> cotacoes = builder
                        .where(ApostaCotadaDao.Properties.SntTipoJogo.eq(tipoJogoIdCotacao),
                                builder.or(ApostaCotadaDao.Properties.TnyExtracao.eq(0), ApostaCotadaDao.Properties.TnyExtracao.eq(extracao.getTnyExtracao())))
                        .list();
                if (cotacoes != null && cotacoes.size() > 0) {
                    for (ApostaCotada ac : cotacoes) {
                        if (!jogosAdicionados.contains(ac.getStrJogo())) {
                            jogosAdicionados.add(ac.getStrJogo());
                            listCotacoes.add(new NumeroCotacao(ac.getStrJogo(), tipoJogoIdCotacao, ac.getNumValorPagoCotada(), ac.getIntPercPagoCotada()));
                        }
                    }
                }
            }

        }
        return listCotacoes;
    }

    @Override
    public void saveLastPool(long lngPule) {
        // Expects exactly one MitsConfig row: greenDAO's unique() returns null when there is none
        // and throws when there are several.
        MitsConfig config = session.getMitsConfigDao().queryBuilder().unique();
        config.setLngUltimaPule(lngPule);
        session.getMitsConfigDao().update(config);
    }

    @Override
    public List<String> findQuotedGames() {
        // Keeps every row's game string in load order, duplicates included.
        List<ApostaCotada> listCotacoes = session.getApostaCotadaDao().loadAll();
        List<String> numerosCotados = new LinkedList<>();
        for (ApostaCotada c : listCotacoes) {
            numerosCotados.add(c.getStrJogo());
        }
        return numerosCotados;
    }

    @Override
    public TipoJogo findGameType() {
        // Selects the single game type with BitBrinde = 1 and attaches its fixed-prize rows;
        // returns null when no type has the flag.
        TipoJogo tipoJogoAtualMC = session.getTipoJogoDao().queryBuilder()
                .where(TipoJogoDao.Properties.BitBrinde.eq(1))
                .unique();
        if(tipoJogoAtualMC != null){
            tipoJogoAtualMC.setLstTipoJogoPremioFixo(session.getTipoJogoPremioFixoDao().queryBuilder().where(TipoJogoPremioFixoDao.Properties.SntTipoJogo.eq(tipoJogoAtualMC.getSntTipoJogo())).list());
        }
        return tipoJogoAtualMC;
    }

    @Override
    public MitsConfig getMitsConfig() {
        return session.getMitsConfigDao().queryBuilder().unique();
    }

    @Override
    public ConfiguracaoLocalidade getLocalityConfig() {
        return session.getConfiguracaoLocalidadeDao().queryBuilder().unique();
    }

    @Override
    public List<MeioPagamento> findPaymentMethods() {
        return session.getMeioPagamentoDao().loadAll();
    }

    @Override
    public List<MensagemTipoJogo> findMessagesByType(List<Long> mensagens) {
        // Builds an IN filter on mensagemId, so only messages whose id appears in the list come
        // back.
        return session.getMensagemTipoJogoDao().queryBuilder()
                .where(MensagemTipoJogoDao.Properties.mensagemId.in(mensagens))
                .list();
    }
}
