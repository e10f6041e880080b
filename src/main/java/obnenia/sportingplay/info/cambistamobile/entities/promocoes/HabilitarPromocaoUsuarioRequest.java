/*
 * Asks the service to enable a promotion for a user with a blocking call, using the login and code
 * id bundled into HabilitarPromocaoUsuarioBody. transHabilitarPromo returns null on success and
 * stores the plain OkOdinResponse reply; otherwise it returns an ErroOdin. The result handling
 * matches the other request classes: a null body is parsed as server error JSON, code "000" means
 * success, and any other code is passed back unchanged.
 */
package obnenia.sportingplay.info.cambistamobile.entities.promocoes;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.OkOdinResponse;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class HabilitarPromocaoUsuarioRequest {

    private HabilitarPromocaoUsuarioBody requestBody;
    private OkOdinResponse requestResponse;

    public HabilitarPromocaoUsuarioRequest(String login, String idCode) {
        // The body is built once here and sent unchanged on each call to transHabilitarPromo.
        this.requestBody = new HabilitarPromocaoUsuarioBody(login, idCode);
    }

    public ErroOdin transHabilitarPromo()  {
        Call<OkOdinResponse> call;

        try {
            // A NullPointerException while getting the client, for example before the application
            // instance exists, becomes error "001".
            call = SportingApplication.getInstance().getServiceHubClient().enablePromotion(requestBody);
        } catch (NullPointerException e) {
            return new ErroOdin("001", "Tente Novamente");
        }

        try {
            Response<OkOdinResponse> httpResponse = call.execute();
            OkOdinResponse response = httpResponse.body();
            // A null body signals a non-success status. The error body is read as ErroOdin JSON,
            // falling back to the generic retry error when that parse yields null.
            if(response==null) {
                // Trata erro
                Gson gson = new Gson();
                String erroTxt = new String(httpResponse.errorBody().bytes());
                ErroOdin erro = gson.fromJson(erroTxt, ErroOdin.class);
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            } else if(response.getCodResposta().equals(new String("000"))) {

                requestResponse = response;
                Log.d(SportingApplication.getLogTag(), requestResponse.toString());
                return null;

            } else {
                return new ErroOdin(response.getCodResposta(), response.getMensagem());
            }

        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();

        }
    }

    public OkOdinResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestResponse(OkOdinResponse requestResponse) {
        this.requestResponse = requestResponse;
    }

    @Override
    public String toString() {
        return requestBody.toString();
    }
}
