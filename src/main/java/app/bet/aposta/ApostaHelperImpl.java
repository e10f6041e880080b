/*
 * Implements ApostaHelper with no methods, holding only the session from the application's
 * getDatabase().
 */
package app.bet.aposta;

import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;

public class ApostaHelperImpl  implements ApostaHelper{

    private ObneniaDaoSession repository = SportingApplication.getInstance().getDatabase();

}
