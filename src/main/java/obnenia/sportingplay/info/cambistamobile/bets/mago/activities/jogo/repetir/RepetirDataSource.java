/*
 * Declares the local-database lookups the repeat-bet flow draws on: whether the day is open and
 * bets are allowed, game types with their items, fixed sizes, fixed prizes and contests,
 * extractions and their exceptions, the configuration rows and the last pule number.
 */
package obnenia.sportingplay.info.cambistamobile.bets.mago.activities.jogo.repetir;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoExtracaoExcecao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoItem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;

import java.util.List;

interface RepetirDataSource {


    public boolean isApostaPermitida();

    public boolean isDiaEncerrado();

    List<TipoJogoExtracaoExcecao> getExtracaoExcecoes(long extracaoCodigo);

    Extracao getExtracaoById(long extracao);

    List<ConcursoData> getConcursos(long idTipoJogo);


    List<TipoJogoItem> getTipoJogoItens(long idTipoJogo);

    List<TipoJogoTamanhoFixo> getTamanhosFixos(long idTipoJogo);

    TipoJogo copyTipoJogo(TipoJogo tipoJogo);

    TipoJogo getTipoJogoById(int idTipoJogo);


    boolean hasPremioMultiBanca();


    MitsConfig getMitsConfig();


    ConfiguracaoLocalidade getConfiguracaoLocalidade();

    long getUltimaPule();

    TipoJogoPremioFixo getPremioFixo(long idTipoJogo);

}
