/*
 * Reads stored LogErro records through the app's greenDAO session, which is taken once when the
 * repository is built.
 */
package app.errorlog;

import app.dao.ObneniaDaoSession;
import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.LogErro;

import com.greendao.model.LogErroDao;

import java.util.List;

public class DaoErrorLogRepository implements ErrorLogRepository {
    private ObneniaDaoSession session;

    public DaoErrorLogRepository() {
        session = SportingApplication.getInstance().getDatabase();
    }

    @Override
    public LogErro findById(long tnyErro) {
        // Loads by primary key; greenDAO returns null when no row has that key.
        return session
                .getLogErroDao()
                .load(tnyErro);
    }

    @Override
    public List<LogErro> findAll() {
        // Newest entries first, ordered by descending id.
        return session.getLogErroDao()
                .queryBuilder()
                .orderDesc(LogErroDao.Properties.id)
                .list();
    }
}
