/*
 * Fetches the establishment's daily limits with a blocking service hub call and keeps a successful
 * response in requestResponse. transGetLimitesEstabelecimento returns null on success and an
 * ErroOdin on failure. getRequestResponse holds data only after a call that returned null, and a
 * failed call leaves the previous value in place, so callers should check the returned error
 * before reading it.
 */
package obnenia.sportingplay.info.cambistamobile.entities.estabelecimento;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class LimitesEstabalecimentoRequest {
    private LimitesEstabalecimentoResponse requestResponse;

    public ErroOdin transGetLimitesEstabelecimento(){
        Call<LimitesEstabalecimentoResponse> call = null;
        // Getting the client can throw NullPointerException, which is reported as retry code 001
        // before any network call is made.
        try {
            call = SportingApplication.getInstance().getServiceHubClient().getEstablishmentLimits();
        }catch(NullPointerException e){
            return new ErroOdin("001","Tente Novamente");
        }
        try {
            Response<LimitesEstabalecimentoResponse> response = call.execute();
            LimitesEstabalecimentoResponse limiteResponse = response.body();
            // On a non-2xx reply the error body is parsed, and if that parse yields null the
            // generic retry error is returned instead.
            if (limiteResponse == null) {
                Gson gj = new Gson();
                ErroOdin erroOdin = gj.fromJson(new String(response.errorBody().bytes()), ErroOdin.class);
                return erroOdin != null ? erroOdin : ErroOdin.getTenteNovamenteNet();
            }

            if (limiteResponse.getCodResposta().equals(new String("000"))) {
                requestResponse=limiteResponse;
                Log.d(SportingApplication.getLogTag(), requestResponse.toString());
                return null;
            } else {
                return new ErroOdin(limiteResponse.getCodResposta(), limiteResponse.getMensagem());
            }
        } catch (IOException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        } catch (IllegalStateException | JsonParseException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }

    public LimitesEstabalecimentoResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestResponse(LimitesEstabalecimentoResponse requestResponse) {
        this.requestResponse = requestResponse;
    }

}
