/*
 * Logging interface with level checks, plain and error logging, and per-class instances.
 */
package logging;

public interface Logger2 {
    boolean isEnabled(LogLevel level);

    void log(String message);

    Logger2 forClass(Class<?> clazz);

    void logError(String msg, Exception e);
}
