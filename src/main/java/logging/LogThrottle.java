/*
 * A throttle obtained per class and advanced by tick calls that carry an invocation count.
 */
package logging;

public interface LogThrottle {
    LogThrottle forClass(Class<?> clazz);

    void tick(long invocationCount);
}
