/*
 * Gives LocalityConfigPresenter the login call, which returns an ErroOdin for a user and password,
 * and getters for the stored MitsConfig, ConfiguracaoGeral and initial context.
 */
package app.locality;

import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

/**
 * Login and the stored terminal configuration, as LocalityConfigPresenter uses them.
 */
public interface LoginRepository {

    MitsConfig getMitsConfig();

    ConfiguracaoGeral getConfiguracaoGeral();

    ErroOdin login(String usuario, String senha);

    int getContextoInicial();
}
