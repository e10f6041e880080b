/*
 * Declares the authentication endpoints for Retrofit to implement: login posts a UserAuthOdin and
 * decodes AuthOdin, changePassword posts a body, and logout and getAccessToken post with no body
 * at all; each method returns an unsent Call.
 */
package app.api;

import obnenia.sportingplay.info.cambistamobile.entities.OkOdinResponse;
import obnenia.sportingplay.info.cambistamobile.entities.auth.AccessOdin;
import obnenia.sportingplay.info.cambistamobile.entities.auth.AlterarSenhaUsuarioBody;
import obnenia.sportingplay.info.cambistamobile.entities.auth.AuthOdin;
import obnenia.sportingplay.info.cambistamobile.entities.auth.UserAuthOdin;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Body;

public interface AuthApi {

    @POST("/auth/login")
    Call<AuthOdin> login(@Body UserAuthOdin user);

    @POST("/auth/logout")
    Call<OkOdinResponse> logout();

    /**
     * The trailing slash is part of the path and is sent as written.
     */
    @POST("/auth/alterarSenhaUsuario/")
    Call<OkOdinResponse> changePassword(@Body AlterarSenhaUsuarioBody body);

    @POST("/auth/getAccessToken")
    Call<AccessOdin> getAccessToken();
}
