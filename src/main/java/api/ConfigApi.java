package api;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.baixaimpressoras.BaixaImpressoraBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.baixaimpressoras.BaixaImpressoraResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.mitsconfig.MitsConfigBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.mitsconfig.MitsConfigReponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.salvarconfiguracaoterminal.ConfiguracaoTerminalBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.salvarconfiguracaoterminal.ConfiguracaoTerminalResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Interface Retrofit utilizada para operações de configuração do backend.
 *
 * <p>Centraliza os endpoints de impressoras, configuração do terminal
 * e configurações do cliente.</p>
 */
public interface ConfigApi {
    /**
     * Consulta as impressoras.
     *
     * @param baixaImpressoraBody parâmetros da consulta
     * @return resposta com as impressoras
     */
    @POST("api/ConfigAPI/Impressoras")
    Call<BaixaImpressoraResponse> baixaImpressoras(@Body BaixaImpressoraBody baixaImpressoraBody);

    /**
     * Envia a configuração do terminal para o backend.
     *
     * @param configuracaoTerminalBody dados do terminal
     * @return status da configuração processada
     */
    @POST("api/ConfigAPI/SetConfiguracaoTerminal")
    Call<ConfiguracaoTerminalResponse> setConfiguracaoTerminal(@Body ConfiguracaoTerminalBody configuracaoTerminalBody);

    /**
     * Recupera as configurações do cliente.
     *
     * @param mitsConfigBody parâmetros da consulta
     * @return configurações do cliente
     */
    @POST("api/ConfigAPI/ConfiguracoesCliente")
    Call<MitsConfigReponse> getConfiguracoesCliente(@Body MitsConfigBody mitsConfigBody);
}
