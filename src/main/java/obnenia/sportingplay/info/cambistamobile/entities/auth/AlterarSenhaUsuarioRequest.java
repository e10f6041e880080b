/*
 * Sends a password change through the core service and reports the outcome as an ErroOdin, where
 * null means success. transAlterarSenha runs the Retrofit call synchronously, blocking the calling
 * thread. It then maps error bodies, non-"000" codes and I/O failures to errors, and keeps a
 * successful body for getRequestResponse.
 */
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

public class AlterarSenhaUsuarioRequest {
    private AlterarSenhaUsuarioBody requestBody;
    private OkOdinResponse requestResponse;

    public AlterarSenhaUsuarioRequest(String novaSenha, String senhaAtual) { requestBody = new AlterarSenhaUsuarioBody(novaSenha, senhaAtual); }

    public ErroOdin transAlterarSenha() {
        Call<OkOdinResponse> callTransAlterarSenha;
        // A NullPointerException while reaching the service or building the call returns the
        // generic "001" error, and no request is sent.
        try {
            callTransAlterarSenha = SportingApplication.getInstance().getCoreService().changePassword(requestBody);
        } catch  (NullPointerException npe) {
            return new ErroOdin("001", "Tente Novamente");
        }
        try {
            Response<OkOdinResponse> response = callTransAlterarSenha.execute();
            // Retrofit leaves the body null for unsuccessful replies, so the server's error body
            // is parsed instead.
            if(response.body() == null) {
                String json = new String(response.errorBody().bytes());
                ErroOdin erroOdin;
                try {
                    erroOdin = new Gson().fromJson(json, ErroOdin.class);
                } catch (JsonParseException jpe) {
                    erroOdin = null;
                }
                // Covers both malformed JSON and an empty error body, which Gson maps to null.
                if (erroOdin == null) {
                    erroOdin = new ErroOdin("001", "Tente Novamente");
                }
                return erroOdin;
            } else {
                // Only code "000" counts as success; any other code is returned with the server's
                // own code and message.
                if(response.body().getCodResposta().equals(new String("000"))) {
                    requestResponse = response.body();
                    Log.d(SportingApplication.getLogTag(), requestResponse.toString());
                    return null;
                } else {
                    return new ErroOdin(response.body().getCodResposta(), response.body().getMensagem());
                }
            }
        } catch (IOException e) {
            // Also catches a failure while reading the error body bytes.
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }

    public OkOdinResponse getRequestResponse() {
        return requestResponse;
    }

    @Override
    public String toString() { return "AlterarSenhaUsuarioRequest{" + "requestBody=" + requestBody + ", requestResponse=" + requestResponse + '}'; }
}
