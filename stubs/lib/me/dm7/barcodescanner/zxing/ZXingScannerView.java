/*
 * Stand-in for the dm7 barcode scanner's camera view (me.dm7.barcodescanner:zxing, not served).
 * There is no camera here: the text a run supplies, through supplyScan(..) or the system property
 * "cambista.scan", is what the camera "sees". startCamera() hands it to the ResultHandler, on the
 * main thread, as a ZXing Result in the first of the formats the view was given.
 */
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

public class ZXingScannerView extends View {
    public static final String PROPERTY = "cambista.scan";
    private static String suppliedText;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ResultHandler resultHandler;
    private List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
    private Runnable pendingScan;

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    public ZXingScannerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    /** The code the next started camera reads; it is read once. */
    public static synchronized void supplyScan(String text) {
        suppliedText = text;
    }

    private static synchronized String takeScan() {
        String text = suppliedText;
        suppliedText = null;
        return text != null ? text : System.getProperty(PROPERTY);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
    }

    public void setAspectTolerance(float aspectTolerance) {
    }

    public void setFlash(boolean flash) {
    }

    public void setAutoFocus(boolean autoFocus) {
    }

    public void setLaserEnabled(boolean laserEnabled) {
    }

    public void startCamera() {
        final String text = takeScan();
        if (text == null || resultHandler == null) {
            return;
        }
        final ResultHandler target = resultHandler;
        final BarcodeFormat format = formats.isEmpty() ? BarcodeFormat.QR_CODE : formats.get(0);
        pendingScan = new Runnable() {
            @Override
            public void run() {
                pendingScan = null;
                target.handleResult(new Result(text, null, null, format));
            }
        };
        handler.post(pendingScan);
    }

    public void stopCamera() {
        if (pendingScan != null) {
            handler.removeCallbacks(pendingScan);
            pendingScan = null;
        }
    }
}
