/*
 * Lets a subclass's onSafeClick run at most once per second per listener. Through a static flag,
 * it also blocks every other SafeClickListener in the app for a second. The flag is set on a
 * handled click and cleared one second later by a Handler on the calling thread's looper.
 */
package app.ui.click;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

public abstract class SafeClickListener implements View.OnClickListener {
    public static boolean locked = false;
    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        // Updated even for ignored clicks, so taps kept less than a second apart go on being
        // dropped.
        lastClickTime = currentClickTime;

        // Ignore multiple calls in less than 1 second
        if (elapsedTime <= 1000)
            return;

        if (!locked) {
            locked = true;
            releaseLock();

            onSafeClick(v);
        }
    }

    public abstract void onSafeClick(View v);

    private void releaseLock() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                locked = false;
            }
        }, 1000L);
    }

}
