/*
 * Declares read access to stored betting configuration plus one write that records the last pule
 * number. BettingConfigRepository implements it over the local database.
 */
package app.bet.presenter;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

import java.util.List;

public interface BettingConfigSource {

    double getValorBloqueio();

    MitsConfig getMitsConfig();

    ConfiguracaoLocalidade getConfiguracaoLocalidade();

    List<MeioPagamento> getMeiosPagamento();

    List<MensagemTipoJogo> getMensagensTipoJogo(List<Long> lngMensagemId);

    /**
     * BettingConfigRepository stores this value as the config row's last pule number.
     */
    void setUltimaPule(long idJogoAposta);
}
