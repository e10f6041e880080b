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

import x9.b_2;

import z9.a_2;
import z9.o_2;

/**
 * Cobranca.svc endpoints. Each method takes exactly one body object and returns a call typed by
 * its matching response model, so adding an endpoint means adding a Body/Response pair.
 */
public interface IColetaService {

    /**
     * Uses the jbmobile EnviarLocalizacao models, not the coleta ones. A caller building a
     * ColetorLocalizacaoBody must go through inserirColetorLocalizacao instead.
     */
    @o_2("/Cobranca.svc/EnviarLocalizacao")
    b_2<EnviarLocalizacaoResponse> EnviarLocalizacaoAtual(@a_2 EnviarLocalizacaoBody body);

    /**
     * Sends a ColetorLocalizacaoBody. ColetorLocalizacaoRequest wraps this call and handles a
     * NullPointerException while building it.
     */
    @o_2("/Cobranca.svc/Localizacao")
    b_2<ColetorLocalizacaoResponse> inserirColetorLocalizacao (@a_2 ColetorLocalizacaoBody body);

    @o_2("/Cobranca.svc/InserirLancamento")
    b_2<InserirLancamentoColetaResponse> inserirLancamento (@a_2 InserirLancamentoColetaBody body);

    @o_2("/Cobranca.svc/LancamentosDia")
    b_2<LancamentosDiaResponse> getLancamentosDia (@a_2 LancamentosDiaBody body);

    @o_2("/Cobranca.svc/ResumoPonto")
    b_2<ResumoPontoResponse> getResumoPonto(@a_2 ResumoPontoBody body);

    @o_2("/Cobranca.svc/Saldo")
    b_2<SaldoResponse> getSaldo(@a_2 SaldoBody body);

    @o_2("/Cobranca.svc/SaldoBoletim")
    b_2<SaldoBoletimResponse> getSaldoBoletim(@a_2 SaldoBoletimBody body);

    @o_2("/Cobranca.svc/ExcluirLancamento")
    b_2<ExcluirLancamentoColetaResponse> excluirLancamento (@a_2 ExcluirLancamentoColetaBody body);

    /**
     * Querying a cancellation and confirming it are two separate endpoints, each with its own body
     * and response types.
     */
    @o_2("/Cobranca.svc/ConsultarCancelamento")
    b_2<ConsultarCancelamentoResponse> consultarCancelamento(@a_2 ConsultarCancelamentoBody body);

    @o_2("/Cobranca.svc/ConfirmarCancelamento")
    b_2<ConfirmarCancelamentoResponse> confirmarCancelamento(@a_2 ConfirmarCancelamentoBody body);

    @o_2("/Cobranca.svc/ConsultaPule")
    b_2<ConsultaPuleResponse> consultaPule(@a_2 ConsultaPuleBody body);

}
