/*
 * Passes error-log lookups straight to a DaoErrorLogRepository that it creates itself, so each
 * gateway holds its own repository; the view given to the constructor is only stored.
 */
package app.errorlog;

import errorlog.ErrorLogView;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.LogErro;

import java.util.List;

public class ErrorLogGateway implements ErrorLogSource {
    private ErrorLogView source;
    private ErrorLogRepository delegate;

    public ErrorLogGateway(ErrorLogView source) {
        this.source = source;
        this.delegate = new DaoErrorLogRepository();
    }

    @Override
    public LogErro findById(long err) {
        return this.delegate.findById(err);
    }

    @Override
    public List<LogErro> findAll() {
        return this.delegate.findAll();
    }
}
