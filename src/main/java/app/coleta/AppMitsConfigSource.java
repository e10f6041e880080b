/*
 * Returns the first MitsConfig row stored in the application database. The session is taken from
 * SportingApplication when the object is created, and an empty table makes get(0) throw.
 */
package app.coleta;

import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

public class AppMitsConfigSource implements MitsConfigSource {
    private ObneniaDaoSession session = SportingApplication.getInstance().getDatabase();

    @Override
    public MitsConfig getMitsConfig() {
        return session.getMitsConfigDao().loadAll().get(0);
    }
}
