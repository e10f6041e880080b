/*
 * Sells a PIN through the sellPinNew endpoint, taking a Double amount wrapped in a
 * VendaPinNewBody, and maps the reply to an ErroOdin where null means success. It follows the same
 * flow as the other request classes here. The call is synchronous, and code "000" stores the
 * VendaPinResponse for getRequestResponse. Any other code returns the server's code and message,
 * and a missing body is read from the error body instead.
 */
package obnenia.sportingplay.info.cambistamobile.entities.pin;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class VendaPinNewRequest {
    private VendaPinNewBody requestBody;
    /**
     * Null until a call returns code "000" or the setter is used.
     */
    private VendaPinResponse requestResponse;

    public VendaPinNewRequest(Double valor) {
        this.requestBody = new VendaPinNewBody(valor);
    }

    public ErroOdin transVenderPin() {
        Call<VendaPinResponse> call;
        try {
            call = SportingApplication.getInstance().getServiceHubClient().sellPinNew(this.requestBody);
        } catch (NullPointerException e) {
            // Reaching the client threw a NullPointerException, so nothing was sent and the fixed
            // "001" retry error is returned.
            return new ErroOdin("001", "Tente Novamente");
        }
        try {
            Response<VendaPinResponse> resp = call.execute();
            VendaPinResponse response = resp.body();
            // With no parsed response, the bytes from resp.errorBody().bytes() are read as JSON into an
            // ErroOdin.
            if (response == null) {
                ErroOdin erro = new Gson().fromJson(new String(resp.errorBody().bytes()), ErroOdin.class);
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            } else if (response.getCodResposta().equals(new String("000"))) {
                this.requestResponse = response;
                Log.d(SportingApplication.getLogTag(), this.requestResponse.toString());
                return null;
            } else {
                return new ErroOdin(response.getCodResposta(), response.getMensagem());
            }
        } catch (IOException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }

    public VendaPinResponse getRequestResponse() {
        return this.requestResponse;
    }

    public void setRequestResponse(VendaPinResponse requestResponse) {
        this.requestResponse = requestResponse;
    }

    @Override
    public String toString() {
        return this.requestBody.toString();
    }
}
