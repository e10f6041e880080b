package app.bet.submit;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import java.util.List;

/**
 * Camada de acesso a dados do fluxo de aposta.
 *
 * <p>Centraliza as consultas/escritas ao banco local (ORM)
 * e a normalização do tipo de jogo da aposta.</p>
 */
public interface ApostaDataSource {
    /**
     * Normaliza os dados do tipo de jogo da aposta.
     *
     * @param apostaRifa modelo da aposta/rifa
     * @return a mesma aposta, com o tipo de jogo ajustado
     */
    ApostaRifa normalizeTipoJogo(ApostaRifa apostaRifa);

    /**
     * Recupera a configuração MITS do banco local.
     */
    MitsConfig getMitsConfig();

    /**
     * Recupera configuração de localidade do banco local.
     */
    ConfiguracaoLocalidade getConfiguracaoLocalidade();

    /**
     * Lista meios de pagamento disponíveis.
     */
    List<MeioPagamento> getMeiosPagamento();

    /**
     * Busca mensagens associadas aos ids informados.
     */
    List<MensagemTipoJogo> getMensagensTipoJogo(List<Long> idsTipoJogo);

    /**
     * Persiste a última pule na configuração MITS local.
     *
     * @param pule identificador/valor da pule
     */
    void setUltimaPule(long pule);
}
