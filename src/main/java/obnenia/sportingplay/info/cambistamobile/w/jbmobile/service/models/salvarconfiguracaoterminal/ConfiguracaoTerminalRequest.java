package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.salvarconfiguracaoterminal;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Classe responsável pela requisição
 * de integração para buscar as configurações
 * do terminal.
 */
public class ConfiguracaoTerminalRequest {

    private ConfiguracaoTerminalBody requestBody;
    private ConfiguracaoTerminalResponse requestResponse;

    /**
     * Construtor da classe.
     * @param body
     */
    public ConfiguracaoTerminalRequest(ConfiguracaoTerminalBody body){
        requestBody = body;
    }

    /**
     * Função para executar a comunicação de integração.
     * @return
     */
    public ResponseBase transBuscarConfiguracao(){
        Call<ConfiguracaoTerminalResponse> call;

        // Getting the service has its own try block. A NullPointerException here becomes code 001,
        // but one thrown while executing the call is not caught below.
        try {
            call = SportingApplication.getInstance().getSportService().setConfiguracaoTerminal(requestBody);

        }catch (NullPointerException e){
            return new ResponseBase("001", "Tente Novamente", true);
        }

        try {
            // Executes synchronously, so it must run off the Android main thread.
            Response<ConfiguracaoTerminalResponse> response = call.execute();

            ConfiguracaoTerminalResponse configurationResponse = response.body();

            // When Retrofit yields no parsed body, the error body is parsed as a ResponseBase and
            // returned as is, keeping the server's own code and message; an empty or unreadable
            // error body becomes code 001.
            if(configurationResponse == null){
                byte[] responseBytes = response.errorBody().bytes();
                Gson gson = new Gson();
                ResponseBase configurationResponseError = null;
                try {
                    configurationResponseError = gson.fromJson(new String(responseBytes), ResponseBase.class);
                } catch (JsonParseException e) {
                    configurationResponseError = null;
                }
                if(configurationResponseError == null){
                    return new ResponseBase("001", "Tente Novamente", true);
                }
                return configurationResponseError;
            }else if(configurationResponse.isError()){
                // Keeps the server's codResposta, unlike the balance request, which reports 000
                // for every server error.
                return new ResponseBase(configurationResponse.getCodResposta(), configurationResponse.getStrErrorMessage(), true);
            }else{
                requestResponse = configurationResponse;
                Log.d(SportingApplication.getLogTag(), requestResponse.toString());
                // Success returns null, and the parsed configuration is then read through
                // getRequestResponse.
                return null;
            }
        } catch (IOException e) {
            //Erro de Conversão ou conexão.
            e.printStackTrace();
            return  new ResponseBase("001", e.getMessage(), true);
        }catch (IllegalStateException e){
            return  new ResponseBase("001", e.getMessage(), true);
        }
    }


    /**
     * Função para retornar o corpo da requisição.
     *
     * @return
     */
    public ConfiguracaoTerminalBody getRequestBody() {
        return requestBody;
    }

    /**
     * Função para retornar o conteúdo da resposta.
     *
     * @return
     */
    public ConfiguracaoTerminalResponse getRequestResponse() {
        return requestResponse;
    }

    /**
     * Função para setar o corpo da requisição.
     *
     * @param requestBody
     */
    public void setRequestBody(ConfiguracaoTerminalBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Função para setar a resposta.
     *
     * @param requestResponse
     */
    public void setRequestResponse(ConfiguracaoTerminalResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
