/*
 * Returns one process-wide NoOpLogger for any class, so nothing is logged.
 */
package logging;

public class LoggerFactory {
    private static LoggerFactory INSTANCE = new LoggerFactory();

    private Logger2 impl;

    private LoggerFactory() {
        impl = new NoOpLogger();
    }

    public static Logger2 getLogger(Class<?> clazz) {
        return INSTANCE.impl.forClass(clazz);
    }
}
