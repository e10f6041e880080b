package app.bet.submit;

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

/**
 * Implementação de acesso a dados do fluxo de aposta usando GreenDAO.
 *
 * <p>Usa a sessão do banco local da aplicação para ler e gravar
 * MITS, localidade, meios de pagamento e mensagens.</p>
 */
public class ApostaDataSourceImpl implements ApostaDataSource {
    /**
     * The session is taken once, when this object is built, so the application's database must
     * already exist before construction.
     */
    ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();

    @Override
    public void setUltimaPule(long pule) {
        // The pule is set on the record read here, and that same instance is then handed to R on
        // the same DAO.
        MitsConfig sportingObneniaConfig = daoSession.getMitsConfigDao().queryBuilder().unique();
        sportingObneniaConfig.setLngUltimaPule(pule);
        daoSession.getMitsConfigDao().update(sportingObneniaConfig);
    }

    /**
     * Carrega os detalhes do tipo de jogo.
     *
     * @param tipoJogo tipo original do jogo
     * @return tipo de jogo ajustado
     */
    private TipoJogo mapTipoJogo(TipoJogo tipoJogo) {
        return GameTypeLoader.loadGameDetails(tipoJogo);
    }

    @Override
    public ApostaRifa normalizeTipoJogo(ApostaRifa aposta) {
        // Changes the given object and returns that same instance, so callers still holding the
        // argument also see the loaded game type.
        aposta.setTipoJogo(mapTipoJogo(aposta.getTipoJogo()));
        return aposta;
    }

    @Override
    public MitsConfig getMitsConfig() {
        return daoSession.getMitsConfigDao().queryBuilder().unique();
    }


    @Override
    public ConfiguracaoLocalidade getConfiguracaoLocalidade() {
        return daoSession.getConfiguracaoLocalidadeDao().queryBuilder().unique();
    }

    @Override
    public List<MeioPagamento> getMeiosPagamento() {
        return daoSession.getMeioPagamentoDao().loadAll();
    }

    @Override
    public List<MensagemTipoJogo> getMensagensTipoJogo(List<Long> ids) {
        // The ids are matched against mensagemId, not against a game-type id, whatever the
        // interface's parameter name suggests.
        return daoSession.getMensagemTipoJogoDao().queryBuilder().where(MensagemTipoJogoDao.Properties.mensagemId.in(ids)).list();
    }

}
