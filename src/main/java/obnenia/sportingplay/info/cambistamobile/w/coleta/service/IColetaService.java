/*
 * Declares the collection server's remote operations as a Retrofit interface. Each method POSTs
 * its body object, serialised to JSON by the Gson converter set up in ColetaServiceAPI, to one
 * endpoint under Cobranca.svc, and yields a Call typed to that endpoint's response model. Calls
 * are built lazily, so nothing is sent until a caller runs enqueue or execute, and each one passes
 * through the connectivity interceptor. The current-location send uses body and response types
 * from the jbmobile package instead of the coleta models.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service;

import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.coletor_localizacao.ColetorLocalizacaoBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.coletor_localizacao.ColetorLocalizacaoResponse;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.confirmar_cancelamento.ConfirmarCancelamentoBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.confirmar_cancelamento.ConfirmarCancelamentoResponse;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.consulta_pule.ConsultaPuleBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.consulta_pule.ConsultaPuleResponse;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.consultar_cancelamento.ConsultarCancelamentoBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.consultar_cancelamento.ConsultarCancelamentoResponse;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.excluir_lancamento_coleta.ExcluirLancamentoColetaBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.excluir_lancamento_coleta.ExcluirLancamentoColetaResponse;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.inserir_lancamento_coleta.InserirLancamentoColetaBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.inserir_lancamento_coleta.InserirLancamentoColetaResponse;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.lancamentos_dia.LancamentosDiaBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.lancamentos_dia.LancamentosDiaResponse;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.resumo_ponto.ResumoPontoBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.resumo_ponto.ResumoPontoResponse;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.saldo.SaldoBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.saldo.SaldoResponse;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.saldoboletim.SaldoBoletimBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.saldoboletim.SaldoBoletimResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.EnviarLocalizacao.EnviarLocalizacaoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.EnviarLocalizacao.EnviarLocalizacaoResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IColetaService {

    /**
     * The leading slash makes Retrofit resolve each path against the host root, so any path
     * segment in the base URL is dropped.
     */
    @POST("/Cobranca.svc/EnviarLocalizacao")
    Call<EnviarLocalizacaoResponse> EnviarLocalizacaoAtual(@Body EnviarLocalizacaoBody body);

    /**
     * Used by ColetorLocalizacaoRequest, which enqueues this call with a ColetorLocalizacaoBody.
     */
    @POST("/Cobranca.svc/Localizacao")
    Call<ColetorLocalizacaoResponse> inserirColetorLocalizacao (@Body ColetorLocalizacaoBody body);

    /**
     * Inserting and deleting collection entries go to separate endpoints, each with its own body
     * and response model.
     */
    @POST("/Cobranca.svc/InserirLancamento")
    Call<InserirLancamentoColetaResponse> inserirLancamento (@Body InserirLancamentoColetaBody body);

    /**
     * Queries such as this one also use POST, so their parameters travel in the JSON body rather
     * than the URL.
     */
    @POST("/Cobranca.svc/LancamentosDia")
    Call<LancamentosDiaResponse> getLancamentosDia (@Body LancamentosDiaBody body);

    @POST("/Cobranca.svc/ResumoPonto")
    Call<ResumoPontoResponse> getResumoPonto(@Body ResumoPontoBody body);

    /**
     * Saldo and SaldoBoletim are distinct endpoints with distinct response models; Gson leaves any
     * field missing from the reply at its default instead of failing.
     */
    @POST("/Cobranca.svc/Saldo")
    Call<SaldoResponse> getSaldo(@Body SaldoBody body);

    @POST("/Cobranca.svc/SaldoBoletim")
    Call<SaldoBoletimResponse> getSaldoBoletim(@Body SaldoBoletimBody body);

    @POST("/Cobranca.svc/ExcluirLancamento")
    Call<ExcluirLancamentoColetaResponse> excluirLancamento (@Body ExcluirLancamentoColetaBody body);

    /**
     * Cancellation has a consult endpoint and a confirm endpoint, each with its own body and
     * response type.
     */
    @POST("/Cobranca.svc/ConsultarCancelamento")
    Call<ConsultarCancelamentoResponse> consultarCancelamento(@Body ConsultarCancelamentoBody body);

    @POST("/Cobranca.svc/ConfirmarCancelamento")
    Call<ConfirmarCancelamentoResponse> confirmarCancelamento(@Body ConfirmarCancelamentoBody body);

    /**
     * Gson binds response fields by model field name, so renaming a field in a response class
     * stops it from being filled.
     */
    @POST("/Cobranca.svc/ConsultaPule")
    Call<ConsultaPuleResponse> consultaPule(@Body ConsultaPuleBody body);

}
