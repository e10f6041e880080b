/*
 * Sends a password-change body through the application's gateway service and turns the outcome
 * into either an error ResponseBase or a stored AlterarSenhaOperadorResponse. The caller builds an
 * AlterarSenhaOperadorBody, constructs this request with it and calls
 * transBaixaAlterarSenhaOperador. When that returns null, the caller reads getRequestResponse,
 * which is set only after a body with no error flag.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.alterarsenhaoperador;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class AlterarSenhaOperadorRequest {

    private  AlterarSenhaOperadorBody requestBody;
    private AlterarSenhaOperadorResponse requestResponse;

    public AlterarSenhaOperadorRequest(AlterarSenhaOperadorBody requestBody){
        this.requestBody = requestBody;
    }

    /**
     * Blocks on Retrofit's execute(), so it has to run off the main thread. A non-null return is
     * an error for the caller to handle. Null means either success with requestResponse set, or an
     * I/O, state or JSON exception that was only logged.
     */
    public ResponseBase transBaixaAlterarSenhaOperador(){
        Call<AlterarSenhaOperadorResponse> call;
        try {
            call = SportingApplication.getInstance().getGatewayService().alterarSenhaOperador(this.requestBody);
        } catch (NullPointerException e) {
            return new ResponseBase("001","Tente Novamente",true);
        }
        try {
            Response<AlterarSenhaOperadorResponse> response = call.execute();
            AlterarSenhaOperadorResponse body = response.body();
            if(body == null){
                // With no body, the bytes from response.errorBody().bytes() are decoded in the platform
                // charset and parsed as a ResponseBase.
                Gson gson = new Gson();
                byte[] bytes = response.errorBody().bytes();
                String errorBody = new String(bytes);
                return gson.fromJson(errorBody, ResponseBase.class);
            }else{
                // An error reported inside a successful body is rebuilt as a plain ResponseBase
                // from its code and message, and requestResponse is left unchanged.
                if(body.isError()){
                    return new ResponseBase(body.getCodResposta(),body.getStrErrorMessage(),true);
                }
                requestResponse = body;
                Log.d(SportingApplication.getLogTag(),requestResponse.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return null;
    }

    public AlterarSenhaOperadorBody getRequestBody() {
        return requestBody;
    }

    public AlterarSenhaOperadorResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(AlterarSenhaOperadorBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(AlterarSenhaOperadorResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
