/*
 * Sends one bolão sale through the hub client and maps the outcome to an ErroOdin, returning null
 * on success. Build it with a filled body, then call transVenderZenbeza, which blocks the calling
 * thread on execute(). getRequestResponse holds the server reply only after a successful call.
 */
package obnenia.sportingplay.info.cambistamobile.entities.zenbeza;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class VendaZenbezaLERequest {

    private VendaZenbezaLEBody requestBody;
    private VendaZenbezaLEResponse requestResponse;

    public VendaZenbezaLERequest(VendaZenbezaLEBody body) {
        this.requestBody = body;
        // Forces automatic printer confirmation on the caller's body object, whatever it held
        // before.
        requestBody.setConfirmaPrinterAuto(true);
    }

    public ErroOdin transVenderZenbeza(){
        Call<VendaZenbezaLEResponse> zenbezaOdinResponseCall;
        // A NullPointerException from getInstance() or getServiceHubClient() returning null
        // becomes the generic retry error 001.
        try {
            zenbezaOdinResponseCall = SportingApplication.getInstance().getServiceHubClient().sellZenbeza(this.requestBody);
        }catch (NullPointerException e){
            return new ErroOdin("001", "Tente Novamente");
        }
        try {
            Response retrofitResponse = zenbezaOdinResponseCall.execute();
            VendaZenbezaLEResponse response = (VendaZenbezaLEResponse) retrofitResponse.body();
            // Retrofit leaves body() null for non-2xx replies, in which case the error body is
            // parsed instead.
            if (!(response == null)) {
                // Only code 000 counts as success; any other code returns the server's own code
                // and message.
                if (response.getCodResposta().equals(new String("000"))) {
                    requestResponse = response;
                    Log.d(SportingApplication.getLogTag(), requestResponse.toString());
                    return null;
                } else {
                    return new ErroOdin(response.getCodResposta(), response.getMensagem());
                }
            } else {
                String responseErrorBodyStr =  new String(retrofitResponse.errorBody().bytes());
                ErroOdin erro = (new Gson()).fromJson(responseErrorBodyStr, ErroOdin.class);
                // Gson returns null for an empty error body, so the generic retry error covers
                // that case.
                return erro != null ? erro : new ErroOdin("001", "Tente Novamente");
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }

    public VendaZenbezaLEResponse getRequestResponse() {
        return requestResponse;
    }

}
