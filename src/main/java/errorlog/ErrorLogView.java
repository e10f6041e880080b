package errorlog;

/**
 * The error log screen, as the gateway that reads the stored logs for it knows it.
 */
public interface ErrorLogView {
}
