/*
 * Holds one LogThrottleImpl created eagerly; forClass delegates to it, and since it returns
 * itself, every class shares one throttle and its counters.
 */
package logging;

public class LogThrottleFactory {
    private static LogThrottleFactory INSTANCE = new LogThrottleFactory();

    private LogThrottle impl;

    private LogThrottleFactory() {
        impl = new LogThrottleImpl();
    }

    public static LogThrottle forClass(Class<?> clazz) {
        return INSTANCE.impl.forClass(clazz);
    }
}
