/*
 * Declares one Retrofit POST that sends a LoginIntegracaoLEBody and decodes the reply into the
 * same AccessOdin type that AuthApi.getAccessToken returns.
 */
package app.api;

import obnenia.sportingplay.info.cambistamobile.entities.auth.AccessOdin;
import obnenia.sportingplay.info.cambistamobile.entities.auth.LoginIntegracaoLEBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Body;

public interface IntegrationLoginApi {
    @POST("/sp/usuario/login/integracao")
    Call<AccessOdin> loginIntegration(@Body LoginIntegracaoLEBody body);
}
