/*
 * Sells a PIN of an Integer value through the sellPin endpoint, optionally for a given login and
 * optionally as a partner sale. Call setVendaParceira before transVenderPin, because the body is
 * sent as it stands when the call is made. transVenderPin returns null on code "000" and keeps the
 * VendaPinResponse. Other codes, error bodies and read failures come back as an ErroOdin.
 */
package obnenia.sportingplay.info.cambistamobile.entities.pin;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class VendaPinRequest {
    private VendaPinBody requestBody;
    private VendaPinResponse requestResponse;

    public VendaPinRequest(Integer valorPin, String login) {
        this.requestBody = new VendaPinBody(valorPin, login);
    }

    public VendaPinRequest(Integer valorPin) {
        // Without a login, the body's loginUsuario is null.
        this.requestBody = new VendaPinBody(valorPin);
    }

    /**
     * Sets vendaParceira to TRUE and the partner site id on the body. Nothing in this class sets
     * it back to false.
     */
    public void setVendaParceira(int idSiteParceiro) {
        this.requestBody.setVendaParceira(Boolean.TRUE);
        this.requestBody.setIdSiteParceiro(idSiteParceiro);
    }

    public ErroOdin transVenderPin() {
        Call<VendaPinResponse> call;
        try {
            call = SportingApplication.getInstance().getServiceHubClient().sellPin(this.requestBody);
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
        // VendaPinBody has no toString of its own, so this yields Object's default
        // class-name-and-hash text rather than JSON.
        return this.requestBody.toString();
    }
}
