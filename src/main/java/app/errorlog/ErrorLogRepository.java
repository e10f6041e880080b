/*
 * Lookup contract for stored error-log entries, by id or all at once.
 */
package app.errorlog;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.LogErro;

import java.util.List;

public interface ErrorLogRepository {
    LogErro findById(long tnyErro);
    List<LogErro> findAll();
}
