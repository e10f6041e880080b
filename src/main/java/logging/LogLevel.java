/*
 * Declares five log levels, from ERROR down to TRACE, queried by Logger2.isEnabled.
 */
package logging;

public enum LogLevel {
    ERROR, WARN, INFO, DEBUG, TRACE
}
