package api;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BaseBingoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BaseBingoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.GetSalasBingo.GetSalasBingoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.GetUltimaVenda.GetUltimaVendaResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.GetUltimaVenda.ParamGetUltimaVenda;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.VendaBingo.VendaBingoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.VendaBingo.VendaBingoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.prevalidacao.PreValidacaoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.verificastatusprevalidacao.StatusPreValidacaoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.verificastatusprevalidacao.StatusPrevalidacaoBingoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.verificastatusqrcode.StatusPagamentoQRCodeBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.verificastatusqrcode.StatusPagamentoQRCodeResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Contrato Retrofit dos endpoints do fluxo de Bingo.
 * <p>
 * Cada método representa uma chamada HTTP ao backend: pré-validação,
 * listagem de salas, venda e finalização da impressão.
 */
public interface BingoApi {

    /**
     * Lista as salas de bingo.
     *
     * @param bingoSalasBody corpo base da requisição
     * @param bancaId identificador da banca
     * @param chave seção informada na URL
     * @return resposta com as salas
     */
    @POST("/api/Venda/GetSalas/{bancaId}/{strSecao}")
    Call<GetSalasBingoResponse> getSalas(@Body BaseBingoBody bingoSalasBody, @Path("bancaId") long bancaId, @Path("strSecao") String chave);

    /**
     * Consulta os dados de uma rodada de uma sala.
     *
     * @param bingoSalaBody corpo base da requisição
     * @param id identificador da sala
     * @param rodadaId identificador da rodada
     * @return dados da sala/rodada
     */
    @POST("/api/Venda/GetDadosRodada/{salaId}/{rodadaId}")
    Call<GetSalasBingoResponse> getDadosRodada(@Body BaseBingoBody bingoSalaBody, @Path("salaId") long id, @Path("rodadaId") long rodadaId);

    /**
     * Recupera a última venda.
     *
     * @param bingoGetUltimaVendaBody parâmetros da consulta
     * @return dados da última venda retornada pelo backend
     */
    @POST("/api/Venda/GetUltimaVenda")
    Call<GetUltimaVendaResponse> getUltimaVenda(@Body ParamGetUltimaVenda bingoGetUltimaVendaBody);

    /**
     * Executa a pré-validação da venda.
     *
     * @param objetoPreValidacaoBilhete dados da venda
     * @return retorno da pré-validação
     */
    @POST("/api/Venda/Prevalidacao")
    Call<PreValidacaoResponse> prevalidarVenda(@Body VendaBingoBody objetoPreValidacaoBilhete);

    /**
     * Efetiva a venda no serviço de bingo.
     *
     * @param vendaBingoBody dados da venda a ser confirmada
     * @return retorno da venda registrada
     */
    @POST("/api/Venda")
    Call<VendaBingoResponse> realizarVenda(@Body VendaBingoBody vendaBingoBody);

    /**
     * Cancela um bilhete de bingo.
     *
     * @param uuid identificador do bilhete a ser cancelado
     * @return retorno do serviço
     */
    @POST("/api/Venda/cancelarBilhete")
    Call<BaseBingoResponse<Void>> cancelarBilhete(@Body String uuid);

    /**
     * Informa ao backend que a impressão foi finalizada.
     *
     * @param uuid identificador da venda
     * @return retorno do serviço
     */
    @POST("/api/Venda/FinalizadaImpressao")
    Call<BaseBingoResponse<Void>> finalizarImpressao(@Body String uuid);

    /**
     * Consulta o status de uma pré-validação.
     *
     * @param compraBilheteBody dados do bilhete em processamento
     * @return status atual da pré-validação
     */
    @POST("/api/Venda/VerificaStatusPreValidacao")
    Call<StatusPreValidacaoResponse> verificaStatusPreValidacao(@Body StatusPrevalidacaoBingoBody compraBilheteBody);

    /**
     * Consulta o status do pagamento por QR Code.
     *
     * @param transaction identificadores da transação
     * @return status do pagamento
     */
    @POST("/api/Venda/VerificaStatusPagamentoQR")
    Call<StatusPagamentoQRCodeResponse> verificaStatusPagamentoQR(@Body StatusPagamentoQRCodeBody transaction);
}
