/*
 * Sends an AutenticacaoBody through the gateway's autenticar call and reports the outcome the same
 * way as the password-change request. It returns an error ResponseBase to show, or null with the
 * successful AutenticacaoResponse kept for getRequestResponse.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class AutenticacaoRequest {

    private  AutenticacaoBody requestBody;
    private AutenticacaoResponse requestResponse;

    public AutenticacaoRequest(AutenticacaoBody requestBody){
        this.requestBody = requestBody;
    }

    /**
     * Runs synchronously through Retrofit's execute(), so it has to be called off the main thread;
     * requestResponse changes only on a body without the error flag.
     */
    public ResponseBase transAutenticacao(){
        Call<AutenticacaoResponse> call;
        try {
            call = SportingApplication.getInstance().getGatewayService().autenticar(this.requestBody);
        } catch (NullPointerException e) {
            return new ResponseBase("001","Tente Novamente",true);
        }
        try {
            Response<AutenticacaoResponse> response = call.execute();
            AutenticacaoResponse body = response.body();
            if(body == null){
                Gson gson = new Gson();
                byte[] bytes = response.errorBody().bytes();
                String errorBody = new String(bytes);
                // JsonSyntaxException is not caught in this method, so an error body that is not
                // valid JSON propagates to the caller.
                return gson.fromJson(errorBody, ResponseBase.class);
            }else{
                if(body.isError()){
                    // The error code for a failed login is read from getIntCodigoRetorno rather
                    // than from getCodResposta.
                    return new ResponseBase(body.getIntCodigoRetorno(),body.getStrErrorMessage(),true);
                }
                requestResponse = body;
                Log.d(SportingApplication.getLogTag(),requestResponse.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        return null;
    }

    public AutenticacaoBody getRequestBody() {
        return requestBody;
    }

    public AutenticacaoResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(AutenticacaoBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(AutenticacaoResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
