/*
 * Fetches circulars through the service hub client's getCircular call and keeps the reply when its
 * code is "000". transGetCircular runs the call synchronously, so it blocks the calling thread. It
 * returns null on success or an ErroOdin on any failure. getRequestResponse stays null until a
 * successful call has been made.
 */
package obnenia.sportingplay.info.cambistamobile.entities.operacional;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class CircularRequest {
    private CircularResponse requestResponse;

    public CircularRequest() {
    }

    public ErroOdin transGetCircular() {
        Call<CircularResponse> call = null;
        try {
            call = SportingApplication.getInstance().getServiceHubClient().getCircular();
        }catch (NullPointerException e){
            // A null anywhere in the getInstance chain becomes a generic "001" error before any
            // network work starts.
            return new ErroOdin("001","Tente Novamente");
        }
        try {
            Response response = call.execute();
            CircularResponse result = (CircularResponse) response.body();
            // Retrofit leaves the body null for unsuccessful replies, so the error body is read as
            // text and parsed as ErroOdin JSON instead.
            if (result == null) {//Deu ruim
                ErroOdin erro = new Gson().fromJson(new String(response.errorBody().bytes()), ErroOdin.class);
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            } else {//Deu bom
                // Any code other than "000" is handed back with the server's own message, and any
                // earlier stored reply is kept.
                if (result.getCodResposta().equals(new String("000"))) {
                    requestResponse = result;
                    Log.d(SportingApplication.getLogTag(), requestResponse.toString());
                    return null;
                } else {
                    return new ErroOdin(result.getCodResposta(), result.getMensagem());
                }
            }

        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }

    public CircularResponse getRequestResponse() {
        return requestResponse;
    }
}
