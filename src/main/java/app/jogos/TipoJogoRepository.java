/*
 * Data source for the bet-list presenter. It supplies TipoJogo lists filtered by flags, repetition
 * links and weekday rows, plus configuration values: keypad mode, the last pule number and
 * locality settings.
 */
package app.jogos;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoDiaSemana;

import java.util.List;

public interface TipoJogoRepository {
	
	List<TipoJogo> getTiposJogoRepeticao(long sntTipoJogo);
	
	List<TipoJogo> getTiposJogoAtivos();
	
	List<TipoJogoDiaSemana> getTiposJogoDiaSemana();
	
	boolean isTecladoModalidade();
	
	long getUltimaPule();

	ConfiguracaoLocalidade getConfiguracaoLocalidade();
	
	List<TipoJogo> getTiposJogoDisponiveis();
	
	List<TipoJogo> getTiposJogoOcultos();
	
	List<TipoJogo> getTiposJogoInstantaneos();
	
	List<TipoJogo> getTiposJogoInstantaneosOcultos();
	
	boolean hasRepeticoes();
	
}
