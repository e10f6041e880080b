/*
 * Fetches the partner-site list from the service hub through getPinPartnerSites. The call takes no
 * arguments, so no constructor parameters are needed. getSitesParceiros returns null and stores
 * the reply when the code is 000, and an ErroOdin otherwise. Here an unreadable or empty error
 * body gives code 001 instead of the network retry error.
 */
package obnenia.sportingplay.info.cambistamobile.entities.pin;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class SitesParceirosPinRequest {

    private SitesParceirosPinResponse requestResponse;

    /**
     * Runs synchronously. Despite its name, it returns an ErroOdin, not the list; read the list
     * through getRequestResponse after a null result.
     */
    public ErroOdin getSitesParceiros(){
        Call<SitesParceirosPinResponse> call;

        try {
            call = SportingApplication.getInstance()
                    .getServiceHubClient()
                    .getPinPartnerSites();
        }catch (NullPointerException nullPointer){
            // Building the call failed with a NullPointerException, so code 001 is returned
            // without a request.
            return new ErroOdin("001", "Tente Novamente");
        }

        try {
            Response response = call.execute();
            SitesParceirosPinResponse body = (SitesParceirosPinResponse) response.body();
            if (body == null) {
                ErroOdin erro = new Gson().fromJson(new String(response.errorBody().bytes()), ErroOdin.class);
                // If the error body parses to null, this falls back to code 001 rather than the
                // network retry error used for IOException.
                return erro != null ? erro : new ErroOdin("001", "Tente Novamente");
            } else if (body.getCodResposta().equals(new String("000"))) {

                // Only a 000 reply is kept, so getRequestResponse is null until the first success.
                this.requestResponse = body;
                Log.d(SportingApplication.getLogTag(), this.requestResponse.toString());

                return null;
            } else {
                return new ErroOdin(body.getCodResposta(), body.getMensagem());
            }

        }catch (IOException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }catch (JsonParseException e) {
            e.printStackTrace();
            return new ErroOdin("001", "Tente Novamente");
        }
    }

    public SitesParceirosPinResponse getRequestResponse() {
        return requestResponse;
    }

    /**
     * Lets a caller supply a reply without a call; the next successful fetch overwrites it.
     */
    public void setRequestResponse(SitesParceirosPinResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
