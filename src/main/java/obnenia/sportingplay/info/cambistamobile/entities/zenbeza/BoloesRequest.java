/*
 * Loads the list of boloes from the service hub client, filtered by the ativos flag, and reports
 * the outcome as an ErroOdin, with null meaning success. transGetBoloes runs one call. On code
 * "000" it stores the BoloesResponse, fills its per-type counts and logs it as JSON, after which
 * getRequestResponse returns it.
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

public class BoloesRequest {

    private Boolean ativos;
    private BoloesResponse requestResponse;

    public BoloesRequest(Boolean ativos) {
        this.ativos = ativos;
    }

    public ErroOdin transGetBoloes() {
        Call<BoloesResponse> call;

        // A NullPointerException while reaching the application or its client yields code "001"
        // instead of a crash.
        try {
            call = SportingApplication.getInstance().getServiceHubClient().getBoloes(ativos);
        } catch (NullPointerException e) {
            return new ErroOdin("001", "Tente Novamente");
        }
        try {
            // execute blocks the calling thread until the HTTP exchange finishes.
            Response response = call.execute();

            BoloesResponse boloesResponse = (BoloesResponse) response.body();

            // When body() gives null, the body from errorBody().bytes() is read as an ErroOdin.
            if (boloesResponse == null) {
                Gson gson = new Gson();
                String responseJSON = new String(response.errorBody().bytes());
                ErroOdin erro = gson.fromJson(responseJSON, ErroOdin.class);
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            } else {
                if (boloesResponse.getCodResposta().equals(new String("000"))) {
                    requestResponse = boloesResponse;
                    // The counts must be filled before logging so the logged JSON shows them
                    // rather than the zeros left by the constructor.
                    requestResponse.initQtdTiposZenbeza();
                    Log.d((SportingApplication.getLogTag()), requestResponse.toString());
                    return null;
                } else {
                    return new ErroOdin(boloesResponse.getCodResposta(), boloesResponse.getMensagem());
                }
            }

        } catch (IOException | JsonParseException e) {
            // An IOException from the call or from reading the error bytes, and a
            // JsonParseException from a malformed error body, both become the same generic retry
            // error.
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }

    public BoloesResponse getRequestResponse(){
        return requestResponse;
    }
}
