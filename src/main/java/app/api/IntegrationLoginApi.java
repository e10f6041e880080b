package app.api;

import obnenia.sportingplay.info.cambistamobile.entities.auth.AccessOdin;
import obnenia.sportingplay.info.cambistamobile.entities.auth.LoginIntegracaoLEBody;

import x9.b_2;
import z9.o_2;

/**
 * Returns AccessOdin, as AuthApi.getAccessToken does, not the AuthOdin of AuthApi.login.
 */
public interface IntegrationLoginApi {
    @o_2("/sp/usuario/login/integracao")
    b_2<AccessOdin> loginIntegration(@z9.a_2 LoginIntegracaoLEBody body);
}
