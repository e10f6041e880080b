/*
 * Performs the integrated login: transLoginIntegracaoLE sends the body given to the constructor
 * through the auth service and blocks for the answer. On code "000" it stores the AccessOdin both
 * in the client factory and in this object, where getRequestResponse exposes it. Until then that
 * getter returns null. The method returns null on success and an ErroOdin otherwise.
 */
package obnenia.sportingplay.info.cambistamobile.entities.auth;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class LoginIntegracaoLERequest {
  private AccessOdin requestResponse;
  private LoginIntegracaoLEBody requestBody;

  public LoginIntegracaoLERequest(LoginIntegracaoLEBody requestBody) {
    this.requestBody = requestBody;
  }

  public AccessOdin getRequestResponse() {
    return this.requestResponse;
  }

  public ErroOdin transLoginIntegracaoLE() {
    Call<AccessOdin> tentarNovamenteCall;
    // A NullPointerException while getting the service or building the call ends the attempt with
    // "Tente Novamente" before any request is sent.
    try {
      tentarNovamenteCall = SportingApplication.getInstance().getAuthService().loginIntegration(this.requestBody);
    } catch (NullPointerException e) {
      return new ErroOdin("001","Tente Novamente");
    }
    try {
      Response<AccessOdin> response = tentarNovamenteCall.execute();
      AccessOdin  accessOdin = response.body();
      if (accessOdin == null) {
        Gson gson = new Gson();
        ErroOdin optionalErroOdin = gson.fromJson(new String(response.errorBody().bytes()), ErroOdin.class);
        // Gson gives null for an empty error body, and in that case the generic retry message is
        // returned.
        return optionalErroOdin != null ? optionalErroOdin : new ErroOdin("001","Tente Novamente");
      }
      if(accessOdin.getCodResposta().equals(new String("000"))) {
        SportingApplication.getInstance().getClientFactory().setAccessOdin(accessOdin);
        this.requestResponse = accessOdin;
        Log.d(SportingApplication.getLogTag(), this.requestResponse.toString());
        return null;
      } else {
        return new ErroOdin(accessOdin.getCodResposta(), accessOdin.getMensagem());
      }
    } catch (IOException e) {
      e.printStackTrace();
      return ErroOdin.getTenteNovamenteNet();

    } catch (JsonParseException e) {
      e.printStackTrace();
      return new ErroOdin("001","Tente Novamente");
    }
  }
}
