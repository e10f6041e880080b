/*
 * Sends one withdrawal request for a given amount through the service hub client and turns the
 * outcome into an ErroOdin, where a null result means success. The constructor wraps the amount in
 * a SolicitarSaqueBody. transSolicitarSaque runs the call synchronously and, on code "000", stores
 * the parsed reply for getRequestResponse. Any other reply code, an error body, or a read or parse
 * failure comes back as an ErroOdin and leaves the stored reply untouched.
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

public class SolicitarSaqueRequest {
    private SolicitarSaqueBody requestBody;
    /**
     * Stays null until a call returns code "000" or setRequestResponse is used.
     */
    private SolicitarSaqueResponse requestResponse;

    public SolicitarSaqueRequest(String valor) {
        this.requestBody = new SolicitarSaqueBody(valor);
    }

    public ErroOdin transSolicitarSaque() {
        Call<SolicitarSaqueResponse> call;
        try {
            call = SportingApplication.getInstance().getServiceHubClient().requestWithdrawal(this.requestBody);
        } catch (NullPointerException e) {
            // A NullPointerException while reaching the client means no call was sent, so a fixed
            // code "001" retry error is returned.
            return new ErroOdin("001", "Tente Novamente");
        }
        try {
            // execute() blocks the current thread until the reply arrives, so this method must run
            // off the Android main thread.
            Response<SolicitarSaqueResponse> resp = call.execute();
            SolicitarSaqueResponse response = resp.body();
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
                // Server-reported failures keep the server's own code and message.
                return new ErroOdin(response.getCodResposta(), response.getMensagem());
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }

    public SolicitarSaqueResponse getRequestResponse() {
        return this.requestResponse;
    }

    public void setRequestResponse(SolicitarSaqueResponse requestResponse) {
        this.requestResponse = requestResponse;
    }

    @Override
    public String toString() {
        return this.requestBody.toString();
    }
}
