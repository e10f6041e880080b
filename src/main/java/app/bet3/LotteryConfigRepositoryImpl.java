/*
 * Implements LotteryConfigRepository over the application's database session, which the
 * constructor takes once from SportingApplication. MitsConfig and ConfiguracaoLocalidade are each
 * read as a single row through unique(). setLastDrawId reads the MitsConfig row and writes it
 * back, and applyGameType passes the game type to GameTypeLoader.
 */
package app.bet3;

import app.betting3.GameTypeLoader;

import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import com.greendao.model.MensagemTipoJogoDao;

import java.util.List;

public class LotteryConfigRepositoryImpl implements LotteryConfigRepository {
    ObneniaDaoSession session;

    public LotteryConfigRepositoryImpl() {
         session = SportingApplication.getInstance().getDatabase();
    }

    @Override
    public void setLastDrawId(long id) {
        // greenDAO's unique() returns null when no row matches and throws when more than one does,
        // so the next line needs exactly one MitsConfig row to exist.
        MitsConfig mc = session.getMitsConfigDao().queryBuilder().unique();
        mc.setLngUltimaPule(id);

        session.getMitsConfigDao().update(mc);
    }

    private TipoJogo mapGameType(TipoJogo jogo) {
        // The loading of game details is left to GameTypeLoader.
        return GameTypeLoader.loadGameDetails(jogo);
    }

    @Override
    public ApostaRifa applyGameType(ApostaRifa ap) {
        // Sets the loaded game type on the given ApostaRifa and returns that same instance, not a
        // copy.
        ap.setTipoJogo(mapGameType(ap.getTipoJogo()));
        return ap;
    }

    @Override
    public MitsConfig getConfig() {
        return session.getMitsConfigDao().queryBuilder().unique();
    }

    @Override
    public ConfiguracaoLocalidade getLocalityConfig() {
        return session.getConfiguracaoLocalidadeDao().queryBuilder().unique();
    }

    @Override
    public List<MeioPagamento> getPaymentMethods() {
        return session.getMeioPagamentoDao().loadAll();
    }

    @Override
    public List<MensagemTipoJogo> getMessages(List<Long> chaves) {
        // Loads the messages whose mensagemId is among chaves.
        return session.getMensagemTipoJogoDao().queryBuilder().where(MensagemTipoJogoDao.Properties.mensagemId.in(chaves)).list();
    }
}
