package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.sorteioRifa;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Classe responsável pela requisição
 * de integração para realizar o sorteio
 * da rifa.
 */
public class SorteioRifaRequest {

    private SorteioRifaBody requestBody;
    private SorteioRifaResponse requestResponse;

    /**
     * Construtor da classe.
     *
     * @param body
     */
    public SorteioRifaRequest(SorteioRifaBody body){
        requestBody = body;
    }

    /**
     * Função para executar a comunicação de integração com os parâmetros recebidos.
     *
     * @return
     */
    public ResponseBase transSorteioRifa(Callback<SorteioRifaResponse> callback){
        Call<SorteioRifaResponse> call;

        try {
            call = SportingApplication.getInstance().getGatewayService().processaSorteioRifa(requestBody);

            call.enqueue(callback);

            return null;
        }catch (NullPointerException e){
            return new ResponseBase("001", "Tente Novamente", true);
        }
    }

    /**
     * Função para retornar o corpo da requisição.
     *
     * @return
     */
    public SorteioRifaBody getRequestBody() {
        return requestBody;
    }

    /**
     * Função para retornar o conteúdo da resposta.
     *
     * @return
     */
    public SorteioRifaResponse getRequestResponse() {
        return requestResponse;
    }

    /**
     * Função para setar o corpo da requisição.
     *
     * @param requestBody
     */
    public void setRequestBody(SorteioRifaBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Função para setar a resposta.
     *
     * @param requestResponse
     */
    public void setRequestResponse(SorteioRifaResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
