/*
 * Runs a pre-consultation for a saque code on the service hub and returns null on success or an
 * ErroOdin otherwise. The code given to the constructor is passed directly to
 * getWithdrawalPreConsult as the only argument. transacao executes the call synchronously and
 * stores a 000 reply for getRequestResponse.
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

public class PreConsultaSaquePinRequest {

    /**
     * Sent unchanged; no null or format check is made here.
     */
    private String codigoSaque;

    private PreConsultaSaquePinResponse requestResponse;

    public PreConsultaSaquePinRequest(String codigoSaque) {
        this.codigoSaque = codigoSaque;
    }

    /**
     * Error mapping: 001 if building the call throws NullPointerException; the parsed error body
     * when body() is null; the server's code and message for a non-000 reply; the network retry
     * error for IOException, JsonParseException or an empty error body.
     */
    public ErroOdin transacao() {
        Call<PreConsultaSaquePinResponse> call;
        try {
            call = SportingApplication.getInstance()
                    .getServiceHubClient()
                    .getWithdrawalPreConsult(this.codigoSaque);
        } catch (NullPointerException nullPointer) {
            return new ErroOdin("001", "Tente Novamente");
        }

        try {
            Response response = call.execute();
            PreConsultaSaquePinResponse body = (PreConsultaSaquePinResponse) response.body();
            if (body == null) {
                ErroOdin erro = new Gson().fromJson(new String(response.errorBody().bytes()), ErroOdin.class);
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            } else if (body.getCodResposta().equals(new String("000"))) {

                // Kept only on 000, so after any failure getRequestResponse still returns null or
                // the last successful reply.
                this.requestResponse = body;
                Log.d(SportingApplication.getLogTag(), this.requestResponse.toString());

                return null;
            } else {
                return new ErroOdin(body.getCodResposta(), body.getMensagem());
            }

        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }

    public PreConsultaSaquePinResponse getRequestResponse() {
        return requestResponse;
    }
}
