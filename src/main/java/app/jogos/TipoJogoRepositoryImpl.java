/*
 * Answers the repository queries from the greenDAO session held by the application singleton, so
 * that database must be open before this is built. Each TipoJogo list comes from a query whose
 * flag conditions are all ANDed and whose rows are sorted ascending by SntOrdemTerminal. The
 * configuration getters each read a single row.
 */
package app.jogos;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoDiaSemana;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoRepeticao;

import app.dao.ObneniaDaoSession;

import com.greendao.model.TipoJogoDao;
import com.greendao.model.TipoJogoDiaSemanaDao;
import com.greendao.model.TipoJogoRepeticaoDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TipoJogoRepositoryImpl implements TipoJogoRepository {

	private ObneniaDaoSession sessao;
	private TipoJogoDao tipoJogoDao;
	private TipoJogoDiaSemanaDao tipoJogoDiaSemanaDao;

	/**
	 * Caches the session and two DAOs; the repetition and configuration DAOs are fetched from the
	 * session on each call.
	 */
	public TipoJogoRepositoryImpl() {
		this.sessao = SportingApplication.getInstance().getDatabase();
		this.tipoJogoDao = sessao.getTipoJogoDao();
		this.tipoJogoDiaSemanaDao = sessao.getTipoJogoDiaSemanaDao();
	}

	@Override
	public List<TipoJogo> getTiposJogoRepeticao(long sntTipoJogo) {

		QueryBuilder<TipoJogo> consulta = sessao.getTipoJogoDao().queryBuilder();

		// tipos de jogo não únicos ligados ao tipo de jogo informado pelas repetições
		consulta.where(TipoJogoDao.Properties.BitTipoJogoUnico.eq(0)).join(TipoJogoDao.Properties.SntTipoJogo, TipoJogoRepeticao.class, TipoJogoRepeticaoDao.Properties.SntTipoJogoRepeticao).where(TipoJogoRepeticaoDao.Properties.SntTipoJogo.eq(sntTipoJogo));

		List<TipoJogo> repeticoes = consulta.orderAsc(TipoJogoDao.Properties.SntOrdemTerminal).list();

		return repeticoes;
	}

	@Override
	public List<TipoJogo> getTiposJogoAtivos() {
		// Selects only rows with BitInstantaneo = 1. The presenter uses this list when show-all is
		// on, when an instantaneous bet exists, and in the simple rules.
		return tipoJogoDao.queryBuilder().where(TipoJogoDao.Properties.BitInstantaneo.eq(1)).orderAsc(TipoJogoDao.Properties.SntOrdemTerminal).list();
	}
	
	@Override
	public List<TipoJogo> getTiposJogoOcultos() {
		// Requires BitConcurso, BitInstantaneo, BitRifa and BitZenbeza to be 0, but leaves
		// BitTipoJogoUnico and BitBrinde unchecked.
		return this.tipoJogoDao.queryBuilder().where(
								TipoJogoDao.Properties.BitConcurso.eq(0),
								TipoJogoDao.Properties.BitInstantaneo.eq(0),
								TipoJogoDao.Properties.BitRifa.eq(0),
								TipoJogoDao.Properties.BitZenbeza.eq(0)
		).orderAsc(TipoJogoDao.Properties.SntOrdemTerminal).list();
	}
	
	@Override
	public List<TipoJogo> getTiposJogoDisponiveis() {
		// Also requires BitTipoJogoUnico and BitBrinde to be 0, so gift rows come back only
		// through getTiposJogoInstantaneos.
		return this.tipoJogoDao.queryBuilder().where(
								TipoJogoDao.Properties.BitTipoJogoUnico.eq(0),
								TipoJogoDao.Properties.BitConcurso.eq(0),
								TipoJogoDao.Properties.BitInstantaneo.eq(0),
								TipoJogoDao.Properties.BitRifa.eq(0),
								TipoJogoDao.Properties.BitBrinde.eq(0),
								TipoJogoDao.Properties.BitZenbeza.eq(0)
		).orderAsc(TipoJogoDao.Properties.SntOrdemTerminal).list();
	}
	
	@Override
	public List<TipoJogo> getTiposJogoInstantaneosOcultos() {
		// Same as getTiposJogoOcultos plus BitBrinde = 0; BitTipoJogoUnico rows still pass.
		return tipoJogoDao.queryBuilder().where(
								TipoJogoDao.Properties.BitConcurso.eq(0),
								TipoJogoDao.Properties.BitInstantaneo.eq(0),
								TipoJogoDao.Properties.BitRifa.eq(0),
								TipoJogoDao.Properties.BitZenbeza.eq(0),
								TipoJogoDao.Properties.BitBrinde.eq(0)
		).orderAsc(TipoJogoDao.Properties.SntOrdemTerminal).list();
	}
	
	@Override
	public boolean hasRepeticoes() {
		 // Loads every repetition row just to test whether the table is non-empty.
		 List<TipoJogoRepeticao> repeticoes = 
				 this.sessao.getTipoJogoRepeticaoDao().loadAll();
		 return (repeticoes != null && repeticoes.size() > 0);
	}
	
	@Override
	public List<TipoJogoDiaSemana> getTiposJogoDiaSemana() {
		return tipoJogoDiaSemanaDao.loadAll();
	}

	@Override
	public boolean isTecladoModalidade() {
		// Reads the first Configuracao row; an empty table makes get(0) throw
		// IndexOutOfBoundsException.
		return SportingApplication.getInstance().getDatabase().getConfiguracaoDao()
				.loadAll().get(0).getTecladoModalidade();
	}

	@Override
	public long getUltimaPule() {
		// The same first-row rule applies to the MitsConfig table; the presenter adds 1 to this
		// value.
		return sessao.getMitsConfigDao().loadAll().get(0).getLngUltimaPule();
	}
	
	@Override
	public List<TipoJogo> getTiposJogoInstantaneos() {
		// Selects by BitBrinde = 1, not BitInstantaneo; adicionarJogosBrinde appends these.
		return tipoJogoDao.queryBuilder().where(TipoJogoDao.Properties.BitBrinde.eq(1)).orderAsc(TipoJogoDao.Properties.SntOrdemTerminal).list();
	}

	@Override
	public ConfiguracaoLocalidade getConfiguracaoLocalidade() {
		// unique() expects at most one row: none yields null, and more than one throws a
		// DaoException.
		return sessao.getConfiguracaoLocalidadeDao().queryBuilder().unique();
	}
	
}
