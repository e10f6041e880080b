package api;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ConfiguracaoTipoJogoBatch.ConfiguracaoTipoJogoBatchBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ConfiguracaoTipoJogoBatch.ConfiguracaoTipoJogoBatchResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.TestePing.TestePingBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.UpdateLEData.UpdateLEDataBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.UpdateLEData.UpdateLEDataResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ValidaBrinde.ValidaBrindeBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ValidaBrinde.ValidaBrindeResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.alterarsenhaoperador.AlterarSenhaOperadorBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.alterarsenhaoperador.AlterarSenhaOperadorResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao.AutenticacaoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao.AutenticacaoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracao.ConfiguracaoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracao.ConfiguracaoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaocotadas.ConfiguracaoCotadasBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaocotadas.ConfiguracaoCotadasResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaoimagem.ConfiguracaoImagemBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaoimagem.ConfiguracaoImagemResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaomensagem.ConfiguracaoMensagemBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaomensagem.ConfiguracaoMensagemResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaopropaganda.ConfiguracaoPropagandaBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaopropaganda.ConfiguracaoPropagandaResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaotipojogo.ConfiguracaoTipoJogoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaotipojogo.ConfiguracaoTipoJogoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.consultacotadas.ConsultaCotadasBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.consultacotadas.RetornoConsultaResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.corpopule.CorpoPuleBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.corpopule.CorpoPuleResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.eTicket.ETicketBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.eTicket.ETicketResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.fechamentodiamanual.FechamentoDiaManualBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.fechamentodiamanual.FechamentoDiaManualResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.logoff.LogOffBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.logoff.LogOffResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.metodopagamento.MetodoPagamentoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.metodopagamento.MetodoPagamentoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.pagamentopixqrcode.PagamentoPixQRCodeBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.paymentCheckout.PaymentCheckoutResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.prevalidacao.PreValidacaoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.promocao.PromocaoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.promocao.PromocaoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.reimpressaopule.ReimpressaoPuleBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.reimpressaopule.ReimpressaoPuleResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.repeticao.RepeticaoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.repeticao.RepeticaoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.saldooperador.SaldoOperadorBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.saldooperador.SaldoOperadorResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.sorteioRifa.SorteioRifaBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.sorteioRifa.SorteioRifaResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.validaNumerosRifa.ValidaNumerosRifaBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.validaNumerosRifa.ValidaNumerosRifaResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.verificastatusprevalidacao.StatusPreValidacaoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.verificastatusprevalidacao.StatusPrevalidacaoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.verificastatusqrcode.StatusPagamentoQRCodeBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.verificastatusqrcode.StatusPagamentoQRCodeResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Interface Retrofit responsável por expor os endpoints relacionados ao jogo.
 *
 * <p>Cada método representa uma operação HTTP disponível na API:
 * autenticação, configuração, reimpressão, consultas, repetição e
 * demais fluxos utilizados pelo aplicativo.</p>
 */
public interface JogoApi {
    /**
     * Busca o corpo da pule.
     *
     * @param peReturn parâmetros da consulta
     * @return objeto populado com os dados da pule solicitada
     */
    @POST("/Jogo.svc/GetCorpoPule")
    Call<CorpoPuleBody> buscarCorpoPule(@Body CorpoPuleBody peReturn);

    /**
     * Valida um número brinde.
     *
     * @param numeroBrindeBody dados do número a validar
     * @return resposta da validação
     */
    @POST("/Jogo.svc/ValidarNumeroBrinde")
    Call<ValidaBrindeResponse> validarNumeroBrinde(@Body ValidaBrindeBody numeroBrindeBody);

    /**
     * Encerra a sessão do usuário no backend.
     *
     * @param logOffBody corpo do logoff
     * @return retorno do encerramento da sessão
     */
    @POST("/Autenticacao.svc/logoff")
    Call<LogOffResponse> logoff(@Body LogOffBody logOffBody);

    /**
     * Realiza um ping de teste.
     *
     * @param testePingBody dados da operação de ping
     * @return resposta base com o resultado do teste
     */
    @POST("/Configuracao.svc/TestePing")
    Call<ResponseBase> testePing(@Body TestePingBody testePingBody);

    /**
     * Obtém o pré-ticket.
     *
     * @param naoLiderBody dados do e-ticket
     * @return dados do pré-ticket
     */
    @POST("/JBWeb.svc/GetPreTicket")
    Call<ETicketResponse> getPreTicket(@Body ETicketBody naoLiderBody);

    /**
     * Consulta o status do pagamento realizado via QR Code.
     *
     * @param statusPagamentoQRCodeBody dados da transação do QR Code
     * @return status do pagamento
     */
    @POST("/JBWeb.svc/VerificaStatusPagamentoQR")
    Call<StatusPagamentoQRCodeResponse> verificaStatusPagamentoQR  (@Body StatusPagamentoQRCodeBody statusPagamentoQRCodeBody);

    /**
     * Recupera o saldo do operador.
     *
     * @param saldoOperadorBody dados do operador
     * @return saldo informado pelo backend
     */
    @POST("/Configuracao.svc/SaldoOperador")
    Call<SaldoOperadorResponse> getSaldoOperador(@Body SaldoOperadorBody saldoOperadorBody);

    /**
     * Consulta cotadas online.
     *
     * @param consultaCotadasBody parâmetros da consulta
     * @return resposta da consulta de cotadas
     */
    @POST("/Jogo.svc/CotadasOnline")
    Call<RetornoConsultaResponse> consultarCotadasOnline(@Body ConsultaCotadasBody consultaCotadasBody);


    /**
     * Solicita o fechamento manual do dia no backend.
     *
     * @param fechamentoDiaManualBody dados para o fechamento
     * @return resposta do fechamento
     */
    @POST("/Configuracao.svc/FechamentoDiaManual")
    Call<FechamentoDiaManualResponse> fechamentoDiaManual(@Body FechamentoDiaManualBody fechamentoDiaManualBody);

    /**
     * Recupera a lista de métodos de pagamento.
     *
     * @param metodoPagamentoBody parâmetros da consulta
     * @return métodos de pagamento disponíveis
     */
    @POST("/JBWeb.svc/ListarMetodosPagamentoV2")
    Call<MetodoPagamentoResponse> listarMetodosPagamento(@Body MetodoPagamentoBody metodoPagamentoBody);

    /**
     * Consulta configurações de cotadas.
     *
     * @param configuracaoBody parâmetros da consulta
     * @return configuração de cotadas
     */
    @POST("/Configuracao.svc/Cotadas")
    Call<ConfiguracaoCotadasResponse> getConfiguracaoCotadas(@Body ConfiguracaoCotadasBody configuracaoBody);

    /**
     * Recupera as configurações de imagens.
     *
     * @param configuracaoImagemBody parâmetros da consulta
     * @return configurações de imagem
     */
    @POST("/Configuracao.svc/Imagem")
    Call<ConfiguracaoImagemResponse> getConfiguracaoImagem(@Body ConfiguracaoImagemBody configuracaoImagemBody);

    /**
     * Valida os números informados para uma rifa.
     *
     * @param validaNumerosRifaBody dados da rifa e números digitados
     * @return resultado da validação
     */
    @POST("/Jogo.svc/ValidaNumerosRifa")
    Call<ValidaNumerosRifaResponse> validaNumerosRifa(@Body ValidaNumerosRifaBody validaNumerosRifaBody);

    /**
     * Executa a pré-validação de uma aposta.
     *
     * @param preValidacaoBody dados da aposta que será pré-validada
     * @return retorno da pré-validação
     */
    @POST("/Jogo.svc/PreValidacao")
    Call<PreValidacaoResponse> preValidacao(@Body JogoBody preValidacaoBody);

    /**
     * Verifica o status da pré-validação de uma aposta.
     *
     * @param statusPreValidacaoBody identificadores da pré-validação
     * @return status da pré-validação
     */
    @POST("/JBWeb.svc/VerificaStatusPreValidacao")
    Call<StatusPreValidacaoResponse> verificaStatusPreValidacao(@Body StatusPrevalidacaoBody statusPreValidacaoBody);

    /**
     * Solicita a reimpressão de uma pule (variante ME).
     *
     * @param reimpressaoPuleBody identificação da pule
     * @return resposta da reimpressão
     */
    @POST("/Jogo.svc/ReimpressaoPuleME")
    Call<ReimpressaoPuleResponse> reimpressaoPuleME(@Body ReimpressaoPuleBody reimpressaoPuleBody);

    /**
     * Retorna a configuração de tipos de jogo.
     *
     * @param configuracaoTipoJogoBody parâmetros da consulta
     * @return configuração de tipos de jogo
     */
    @POST("/Configuracao.svc/TipoJogo")
    Call<ConfiguracaoTipoJogoResponse> getConfiguracaoTipoJogo(@Body ConfiguracaoTipoJogoBody configuracaoTipoJogoBody);

    /**
     * Recupera a configuração de mensagens.
     *
     * @param configuracaoTipoJogoBatchBody parâmetros da consulta
     * @return configuração de mensagens
     */
    @POST("/Configuracao.svc/Mensagem")
    Call<ConfiguracaoMensagemResponse> getConfiguracaoMensagem(@Body ConfiguracaoMensagemBody configuracaoTipoJogoBatchBody);

    /**
     * Solicita a repetição de uma transação existente.
     *
     * @param repeticaoBody dados da transação a ser repetida
     * @return resposta da repetição
     */
    @POST("/Jogo.svc/RepeteTransacao")
    Call<RepeticaoResponse> repeteTransacao(@Body RepeticaoBody repeticaoBody);

    /**
     * Consulta o corpo da pule.
     *
     * @param corpoPuleBody identificador da pule desejada
     * @return dados da pule localizada
     */
    @POST("/Jogo.svc/CorpoPule")
    Call<CorpoPuleResponse> consultarCorpoPule(@Body CorpoPuleBody corpoPuleBody);

    /**
     * Recupera as configurações de propaganda.
     *
     * @param configuracaoPropagandaBody parâmetros da consulta
     * @return configurações de propaganda
     */
    @POST("/Configuracao.svc/ImagemPropaganda")
    Call<ConfiguracaoPropagandaResponse> getConfiguracaoPropaganda(@Body ConfiguracaoPropagandaBody configuracaoPropagandaBody);

    /**
     * Registra uma aposta no serviço de jogo.
     *
     * @param jogoBody dados da aposta a ser enviada ao backend
     * @return resposta do envio
     */
    @POST("/Jogo.svc/")
    Call<JogoResponse> jogo(@Body JogoBody jogoBody);

    /**
     * Solicita o sorteio de uma promoção.
     *
     * @param promocaoBody dados do sorteio
     * @return resposta da promoção
     */
    @POST("/Jogo.svc/SortearPromocao")
    Call<PromocaoResponse> sortearPromocao(@Body PromocaoBody promocaoBody);

    /**
     * Solicita a reimpressão de uma pule.
     *
     * @param reimpressaoPuleBody identificação da pule
     * @return resposta da reimpressão
     */
    @POST("/Jogo.svc/ReimpressaoPule")
    Call<ReimpressaoPuleResponse> reimpressaoPule(@Body ReimpressaoPuleBody reimpressaoPuleBody);

    /**
     * Consulta a configuração geral.
     *
     * @param getConfiguracao parâmetros da consulta
     * @return configuração geral
     */
    @POST("/Configuracao.svc/")
    Call<ConfiguracaoResponse> getConfiguracao(@Body ConfiguracaoBody getConfiguracao);

    /**
     * Busca as configurações de tipos de jogo em lote.
     *
     * @param getTipoJogo parâmetros da consulta em lote
     * @return configurações de tipos de jogo
     */
    @POST("/Configuracao.svc/TipoJogoBatch")
    Call<ConfiguracaoTipoJogoBatchResponse> getConfiguracaoTipoJogoBatch(@Body ConfiguracaoTipoJogoBatchBody getTipoJogo);

    /**
     * Solicita um QR Code PIX.
     *
     * @param pagamentoPixQRCodeBody dados do pagamento
     * @return dados do QR Code
     */
    @POST("/JBWeb.svc/SolicitarQR")
    Call<PaymentCheckoutResponse> solicitarQR(@Body PagamentoPixQRCodeBody pagamentoPixQRCodeBody);

    /**
     * Executa a autenticação do usuário no backend.
     *
     * @param autenticacaoBody credenciais e dados de acesso do usuário
     * @return dados da sessão autenticada
     */
    @POST("/Autenticacao.svc/")
    Call<AutenticacaoResponse> autenticar(@Body AutenticacaoBody autenticacaoBody);

    /**
     * Processa o sorteio de uma rifa.
     *
     * @param sorteioRifaBody dados do sorteio
     * @return resultado do sorteio
     */
    @POST("/Jogo.svc/ProcessaSorteioRifa")
    Call<SorteioRifaResponse> processaSorteioRifa(@Body SorteioRifaBody sorteioRifaBody);

    /**
     * Like every path in this interface, this one starts with a slash, so Retrofit resolves it
     * against the host root and drops any path segment of the base URL. ConfigApi's paths have no
     * leading slash, so they resolve relative to the base URL path instead. A base URL with a path
     * shared by both interfaces therefore reaches different places for each. The body is
     * serialized, and the reply read into UpdateLEDataResponse, by whatever converter the Retrofit
     * instance was built with. Each returned Call can be executed or enqueued only once, so a
     * retry needs clone().
     */
    @POST("/Autenticacao.svc/UpdateLEData")
    Call<UpdateLEDataResponse> updateLEData(@Body UpdateLEDataBody updateLEDataBody);

    /**
     * This call goes to Configuracao.svc, not Autenticacao.svc, even though it deals with operator
     * credentials. Moving it would change the host-root path it is sent to. All request data
     * travels in the POST body as AlterarSenhaOperadorBody, and this declaration adds no URL path
     * parameters or headers. As with the other calls here, the Call object is single-use.
     */
    @POST("/Configuracao.svc/AlterarSenhaOperador")
    Call<AlterarSenhaOperadorResponse> alterarSenhaOperador(@Body AlterarSenhaOperadorBody alterarSenhaOperadorBody);

}
