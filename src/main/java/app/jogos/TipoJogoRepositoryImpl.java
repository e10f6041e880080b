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

import u9.j_2;

/**
 * Reads everything through the SportingApplication database session, which is taken once at
 * construction.
 */
public class TipoJogoRepositoryImpl implements TipoJogoRepository {

	private ObneniaDaoSession sessao;
	private TipoJogoDao tipoJogoDao;
	private TipoJogoDiaSemanaDao tipoJogoDiaSemanaDao;

	public TipoJogoRepositoryImpl() {
		this.sessao = SportingApplication.getInstance().getDatabase();
		this.tipoJogoDao = sessao.getTipoJogoDao();
		this.tipoJogoDiaSemanaDao = sessao.getTipoJogoDiaSemanaDao();
	}

	@Override
	public List<TipoJogo> getTiposJogoRepeticao(long sntTipoJogo) {

		j_2<TipoJogo> consulta = sessao.getTipoJogoDao().N();

		// tipos de jogo não únicos ligados ao tipo de jogo informado pelas repetições
		consulta.y(TipoJogoDao.Properties.BitTipoJogoUnico.a(0)).o(TipoJogoDao.Properties.SntTipoJogo, TipoJogoRepeticao.class, TipoJogoRepeticaoDao.Properties.sntTipoJogoRepeticao).a(TipoJogoRepeticaoDao.Properties.sntTipoJogo.a(sntTipoJogo));

		// The existing comment covers the join; the condition passes 0 for BitTipoJogoUnico.
		List<TipoJogo> repeticoes = consulta.t(TipoJogoDao.Properties.SntOrdemTerminal).q();

		return repeticoes;
	}

	@Override
	public List<TipoJogo> getTiposJogoAtivos() {
		return tipoJogoDao.N().y(TipoJogoDao.Properties.BitInstantaneo.a(1)).t(TipoJogoDao.Properties.SntOrdemTerminal).q();
	}
	
	@Override
	public List<TipoJogo> getTiposJogoOcultos() {
		// These four flags are all given 0 here; getTiposJogoInstantaneosOcultos adds BitBrinde to
		// the same set.
		return this.tipoJogoDao.N().y(
								TipoJogoDao.Properties.BitConcurso.a(0),
								TipoJogoDao.Properties.BitInstantaneo.a(0),
								TipoJogoDao.Properties.BitRifa.a(0),
								TipoJogoDao.Properties.BitZenbeza.a(0)
		).t(TipoJogoDao.Properties.SntOrdemTerminal).q();
	}
	
	@Override
	public List<TipoJogo> getTiposJogoDisponiveis() {
		// The presenter appends brinde types to this result, so the returned list must accept
		// additions.
		return this.tipoJogoDao.N().y(
								TipoJogoDao.Properties.BitTipoJogoUnico.a(0),
								TipoJogoDao.Properties.BitConcurso.a(0),
								TipoJogoDao.Properties.BitInstantaneo.a(0),
								TipoJogoDao.Properties.BitRifa.a(0),
								TipoJogoDao.Properties.BitBrinde.a(0),
								TipoJogoDao.Properties.BitZenbeza.a(0)
		).t(TipoJogoDao.Properties.SntOrdemTerminal).q();
	}
	
	@Override
	public List<TipoJogo> getTiposJogoInstantaneosOcultos() {
		return tipoJogoDao.N().y(
								TipoJogoDao.Properties.BitConcurso.a(0),
								TipoJogoDao.Properties.BitInstantaneo.a(0),
								TipoJogoDao.Properties.BitRifa.a(0),
								TipoJogoDao.Properties.BitZenbeza.a(0),
								TipoJogoDao.Properties.BitBrinde.a(0)
		).t(TipoJogoDao.Properties.SntOrdemTerminal).q();
	}
	
	@Override
	public boolean hasRepeticoes() {
		 List<TipoJogoRepeticao> repeticoes = 
				 this.sessao.getTipoJogoRepeticaoDao().E();
		 // A null or empty result both count as no repetitions.
		 return (repeticoes != null && repeticoes.size() > 0);
	}
	
	@Override
	public List<TipoJogoDiaSemana> getTiposJogoDiaSemana() {
		return tipoJogoDiaSemanaDao.E();
	}

	@Override
	public boolean isTecladoModalidade() {
		// get(0) throws IndexOutOfBoundsException when the configuration table has no rows, and
		// only the first row is ever read.
		return SportingApplication.getInstance().getDatabase().getConfiguracaoDao()
				.E().get(0).getTecladoModalidade();
	}

	@Override
	public long getUltimaPule() {
		// Same rule as above: only the first row counts, and an empty table throws.
		return sessao.getMitsConfigDao().E().get(0).getLngUltimaPule();
	}
	
	@Override
	public List<TipoJogo> getTiposJogoInstantaneos() {
		return tipoJogoDao.N().y(TipoJogoDao.Properties.BitBrinde.a(1)).t(TipoJogoDao.Properties.SntOrdemTerminal).q();
	}

	@Override
	public ConfiguracaoLocalidade getConfiguracaoLocalidade() {
		ConfiguracaoLocalidade localidade = sessao.getConfiguracaoLocalidadeDao().N().w();
		return localidade;
	}
	
}
