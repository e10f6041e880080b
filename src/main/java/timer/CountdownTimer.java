package timer;

/**
 * A countdown that runs its timeout callback once the time given to start has passed.
 */
public interface CountdownTimer {

    void setTimeoutCallback(Runnable timeoutCallback);

    /**
     * Starts counting down from millis.
     */
    void start(Integer millis);

    /**
     * Cancels the countdown; the callback does not run.
     */
    void stop();
}
