package obnenia.sportingplay.info.cambistamobile.entities.auth;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.OkOdinResponse;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class LogoutResquest {

    private OkOdinResponse requestResponse;

    @Override
    public String toString() {
        return "AlterarSenhaUsuarioRequest{" +
                ", requestResponse=" + requestResponse +
                '}';
    }

    /**
     * Null until transLogout has succeeded. A failed logout leaves it unchanged.
     */
    public OkOdinResponse getRequestResponse() {
        return requestResponse;
    }

    public LogoutResquest() { }

    /**
     * Returns null when the server answers "000". Any other code comes back as an ErroOdin with
     * the server's message, and a null body() is read from errorBody().bytes() as an ErroOdin. Unlike the login
     * calls, nothing in the client factory changes here. A NullPointerException while building the
     * call yields code "001" without a request, and an IOException maps to getTenteNovamenteNet().
     */
    public ErroOdin transLogout() {

        Call<OkOdinResponse> tentarNovamenteCall;
        try {
            tentarNovamenteCall = SportingApplication.getInstance().getCoreService().logout();
        } catch (NullPointerException e) {
            return new ErroOdin("001","Tente Novamente");
        }
        try {
            Response<OkOdinResponse> response = tentarNovamenteCall.execute();
            OkOdinResponse  logoutResponse = response.body();
            if (logoutResponse == null) {
                Gson gson = new Gson();
                try {
                    return gson.fromJson(new String(response.errorBody().bytes()), ErroOdin.class);
                } catch (JsonParseException e) {
                    return new ErroOdin("001","Tente Novamente");
                }

            } else {
                if(logoutResponse.getCodResposta().equals(new String("000"))) {
                    this.requestResponse = logoutResponse;
                    Log.d(SportingApplication.getLogTag(), this.requestResponse.toString());
                    return null;
                }else{
                    return new ErroOdin(logoutResponse.getCodResposta(), logoutResponse.getMensagem());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }
}
