package app.api;

import obnenia.sportingplay.info.cambistamobile.entities.OkOdinResponse;
import obnenia.sportingplay.info.cambistamobile.entities.auth.AccessOdin;
import obnenia.sportingplay.info.cambistamobile.entities.auth.AlterarSenhaUsuarioBody;
import obnenia.sportingplay.info.cambistamobile.entities.auth.AuthOdin;
import obnenia.sportingplay.info.cambistamobile.entities.auth.UserAuthOdin;

import x9.b_2;
import z9.o_2;

/**
 * Paths are used exactly as written. The password-change path ends in a slash and the others do
 * not. Logout and getAccessToken take no arguments.
 */
public interface AuthApi {

    @o_2("/auth/login")
    b_2<AuthOdin> login(@z9.a_2 UserAuthOdin user);

    @o_2("/auth/logout")
    b_2<OkOdinResponse> logout();

    @o_2("/auth/alterarSenhaUsuario/")
    b_2<OkOdinResponse> changePassword(@z9.a_2 AlterarSenhaUsuarioBody body);

    @o_2("/auth/getAccessToken")
    b_2<AccessOdin> getAccessToken();
}
