/*
 * Discards everything: isEnabled is false for every level, both log methods do nothing, and
 * forClass returns this same instance.
 */
package logging;

public final class NoOpLogger implements Logger2 {
    @Override
    public boolean isEnabled(LogLevel level) {
        return false;
    }

    @Override
    public void log(String message) {

    }

    @Override
    public Logger2 forClass(Class<?> clazz) {
        return this;
    }

    @Override
    public void logError(String msg, Exception e) {
        // Intentionally blank
    }
}
