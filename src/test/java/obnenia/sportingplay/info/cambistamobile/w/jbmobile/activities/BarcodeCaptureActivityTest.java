/*
 * Starts BarcodeCaptureActivity under Robolectric with a scan already queued on ZXingScannerView.
 * It then checks two things: the window title comes from the TITULO extra, and the activity
 * finishes on its own, handing the scanned text back to its caller.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BarcodeCaptureActivityTest {

    @Test
    public void scannedCodeIsReturnedToTheCaller() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarcodeCaptureActivity.class);
        intent.putExtra("TITULO", "Consulta pule");
        // The scan is queued before setup() creates the activity, so it is waiting when the
        // scanner view starts.
        ZXingScannerView.supplyScan("20240115000123");
        ActivityController<BarcodeCaptureActivity> controller =
                Robolectric.buildActivity(BarcodeCaptureActivity.class, intent).setup();
        // Runs the work posted to the main looper, such as delivering the scan and finishing,
        // before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();

        BarcodeCaptureActivity activity = controller.get();
        assertEquals("Consulta pule", activity.getTitle().toString());
        assertTrue(activity.isFinishing());
        // 1 is Activity.RESULT_FIRST_USER, not RESULT_OK (-1), and the code travels in the "data"
        // extra.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("20240115000123", shadowOf(activity).getResultIntent().getStringExtra("data"));
    }
}
