/*
 * Submits a saque code to the service hub through sellPinOut and records the outcome. The
 * constructor wraps the code in a SaquePinNewBody. transSaquePin sends it synchronously and
 * returns null when the VendaPinResponse code is 000, storing the reply; every other outcome
 * becomes an ErroOdin.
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

public class SaquePinNewRequest {

    private SaquePinNewBody requestBody;

    /**
     * Typed as VendaPinResponse because that is the reply type of sellPinOut on the hub client.
     */
    private VendaPinResponse requestResponse;

    public SaquePinNewRequest(String codigoSaque) {
        this.requestBody = new SaquePinNewBody(codigoSaque);
    }

    public ErroOdin transSaquePin() {
        Call<VendaPinResponse> call;

        try {
            call = SportingApplication.getInstance()
                    .getServiceHubClient()
                    .sellPinOut(this.requestBody);
        } catch (NullPointerException nullPointer) {
            // A NullPointerException while building the call gives code 001 before anything is
            // sent.
            return new ErroOdin("001", "Tente Novamente");
        }

        try {
            Response response = call.execute();
            VendaPinResponse body = (VendaPinResponse) response.body();
            // A null body() result means no typed body. The errorBody().bytes() bytes are then parsed as ErroOdin
            // JSON.
            if (body == null) {
                ErroOdin erro = new Gson().fromJson(new String(response.errorBody().bytes()), ErroOdin.class);
                // An empty error body parses to null and falls back to the network retry error.
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            } else if (body.getCodResposta().equals(new String("000"))) {

                // Stored only on 000; failures leave the field as it was.
                this.requestResponse = body;
                Log.d(SportingApplication.getLogTag(), this.requestResponse.toString());

                return null;
            } else {
                return new ErroOdin(body.getCodResposta(), body.getMensagem());
            }

        } catch (IOException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        } catch (JsonParseException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }

    public VendaPinResponse getRequestResponse() {
        return requestResponse;
    }

    /**
     * Lets a caller set the reply directly; the next successful transSaquePin replaces it.
     */
    public void setRequestResponse(VendaPinResponse requestResponse) {
        this.requestResponse = requestResponse;
    }

    @Override
    public String toString() {
        // The text comes entirely from SaquePinNewBody's toString.
        return requestBody.toString();
    }
}
