/*
 * Stores errors and messages as LogErro rows in the app database. logException turns an
 * exception's stack trace into text and logMessage passes an empty trace; both end in saveLogErro,
 * which stamps the current time, caps the table and inserts the row.
 */
package app.betting3;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.LogErro;

import app.dao.ObneniaDaoSession;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ErrorLogger {

    public static void logException(String title, Exception e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        saveLogErro(title, e.getMessage(), sw.toString());
    }

    public static void saveLogErro(String title, String msg, String stacktrace) {
        try {
            LogErro logErro = new LogErro();
            logErro.setDescricao(title);
            logErro.setDetalhe(msg);
            logErro.setStackTrace(stacktrace);
            logErro.setData(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));

            ObneniaDaoSession session = SportingApplication.getInstance().getDatabase();


            // At 1000 or more rows, the first row loadAll returns is deleted before each insert,
            // so the count stops growing once it reaches 1000. Any exception here is swallowed, so
            // callers never see a logging failure.
            long size = session.getLogErroDao().loadAll().size();
            // limits the log to the last 1000 occurrences
            if (size >= 1000) {
                LogErro toDel = session.getLogErroDao().loadAll().get(0);
                session.getLogErroDao().delete(toDel);
            }

            session.getLogErroDao().insert(logErro);
        } catch (Exception e) {
        }
    }

    public static void logMessage(String title, String msg) {
        saveLogErro(title, msg, "");
    }

}
