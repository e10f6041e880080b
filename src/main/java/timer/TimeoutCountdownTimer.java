/*
 * Wraps android.os.CountDownTimer with a one-second tick, writing the time left into its own
 * TextView, which the constructor appends to the given container. start cancels any previous
 * countdown before creating a new one, so a restart replaces the old one. onFinish shows 00:00 and
 * then runs whatever callback is set at that moment.
 */
package timer;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left as mm:ss in a TextView added to the container, once a second.
 */
public class TimeoutCountdownTimer implements CountdownTimer {

    private final TextView label;
    private Runnable timeoutCallback;
    private CountDownTimer countDown;

    public TimeoutCountdownTimer(Context context, LinearLayout container) {
        label = new TextView(context);
        container.addView(label);
    }

    @Override
    public void setTimeoutCallback(Runnable timeoutCallback) {
        this.timeoutCallback = timeoutCallback;
    }

    @Override
    public void start(Integer millis) {
        // Cancelling first keeps two countdowns from writing to the same label.
        stop();
        showRemaining(millis);
        // Ticks every 1000 ms; onTick receives the milliseconds still left.
        countDown = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showRemaining(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showRemaining(0);
                if (timeoutCallback != null) {
                    timeoutCallback.run();
                }
            }
        };
        countDown.start();
    }

    @Override
    public void stop() {
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }

    private void showRemaining(long millis) {
        // Rounds up, so the label reaches zero only at the end: 59001 ms shows 01:00 and 1 ms
        // shows 00:01. Minutes are not capped at 59, so 3600000 ms shows 60:00.
        long seconds = (millis + 999) / 1000;
        label.setText(String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60));
    }
}
