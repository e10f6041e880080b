/*
 * Error-log lookups for the screen side, by id or as a full list.
 */
package app.errorlog;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.LogErro;

import java.util.List;

public interface ErrorLogSource {
    LogErro findById(long err);
    List<LogErro> findAll();
}
