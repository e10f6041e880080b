/*
 * Renders an HTML string in an off-screen WebView, captures it as one bitmap, and either hands the
 * bitmap to a listener or prints it. Each public call marks the shared
 * PrinterDeviceImpl.htmlWorking flag busy and builds a fresh private instance that owns its own
 * hidden overlay dialog and WebView. Control runs from the constructor to initWebView, then to
 * wvDraw once the page has drawn. wvDraw picks a print path by device model and SDK level, and
 * listenerState clears the flag and reports the result. The printer handle read on that path must
 * have come in through the matching printHTML overload.
 */
package com.meltatia.sdk.printer.html;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltatia.apiadapter.aidl.IApiAdapterService;
import com.meltatia.printer.PrinterHtmlListener;
import com.meltatia.sdk.common.Common;
import com.meltatia.sdk.printer.impl.PrinterDeviceImpl;
import com.meltatia.sdk.util.Debug;

import msprinter.BitmapConverter;
import msprinter.MsUsbPrinter;
import msprinter.RasterPacker;
import usbprinter.UsbPrinter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The instance made with the no-argument constructor only dispatches. Each job's state lives in
 * its own per-call instance, so jobs never share a WebView or dialog, though they all share the
 * static busy flag.
 */
public class PrinterHtmlUtil implements PrintHtmlInterface {

    private static final String TAG = "PrinterHtmlUtil";
    private static final String APP_VERSION = "PrinterHtmlUtil-V1.0.6";

    /**
     * Largest number of bytes that partPrint hands to the adapter service in one write.
     */
    private static final int PART_LENGTH = 5400;
    /**
     * Kept for saveBitmap, which writes into this context's files directory.
     */
    private Context context;
    private PrinterHtmlListener listener;
    private WebView mWebView;
    private AlertDialog dialog;
    /**
     * Set when a job starts and read only to log elapsed times.
     */
    private long startTime;
    /**
     * Time of the first picture callback, logged when the fallback timer fires.
     */
    private long firstOnNewPictureTime;
    /**
     * Only the constructor that takes a printer handle sets it, so at most one of the three
     * handles is non-null in an instance.
     */
    private IApiAdapterService apiAdapterService;
    private byte[] htmlBytes;
    private MsUsbPrinter msUsbPrinter;
    private UsbPrinter usbPrinter;

    public PrinterHtmlUtil() {
        Log.d(TAG, "PrinterHtmlUtil(),VERSION=" + APP_VERSION);
    }

    @Override
    public void convert2Image(Context context, String html, PrinterHtmlListener listener) {
        // The flag is raised before the constructor runs. A job that fails for lack of overlay
        // permission therefore still finds it set, and initWebView clears it again through
        // listenerState.
        PrinterDeviceImpl.htmlWorking = true;
        new PrinterHtmlUtil(context, listener).convert2Image(html);
    }

    public void printHTML(Context context, String html, PrinterHtmlListener listener, UsbPrinter usbPrinter) {
        PrinterDeviceImpl.htmlWorking = true;
        new PrinterHtmlUtil(context, listener, usbPrinter).printHTML(html);
    }

    public void printHTML(Context context, String html, PrinterHtmlListener listener, MsUsbPrinter msUsbPrinter) {
        PrinterDeviceImpl.htmlWorking = true;
        new PrinterHtmlUtil(context, listener, msUsbPrinter).printHTML(html);
    }

    @Override
    public void printHTML(Context context, String html, PrinterHtmlListener listener) {
        PrinterDeviceImpl.htmlWorking = true;
        new PrinterHtmlUtil(context, listener).printHTML(html);
    }

    public void printHTML(Context context, String html, PrinterHtmlListener listener, IApiAdapterService apiAdapterService) {
        PrinterDeviceImpl.htmlWorking = true;
        new PrinterHtmlUtil(context, listener, apiAdapterService).printHTML(html);
    }

    /**
     * A fully transparent window with zero dimming stays shown, so the WebView is laid out and
     * draws, but nothing is visible and the screen behind is not darkened.
     */
    private void dialogHide() {

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.alpha = 0.0f;
        params.dimAmount = 0.0f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Both views are built on the application context, which has no activity window token. The
     * TYPE_PHONE overlay type lets the dialog show anyway, which is why the constructors check the
     * overlay permission first.
     */
    private void setDialog(final Context context) {
        mWebView = new WebView(context.getApplicationContext());
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        dialog = new AlertDialog.Builder(context.getApplicationContext()).create();
        dialog.setView(mWebView);

        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);

        // Showing the dialog attaches the WebView to a window, which it needs before it lays out
        // and produces the pictures that initWebView waits for.
        dialog.show();
    }



    /**
     * Sizes and loads the page, then waits for picture callbacks to decide when the content has
     * been drawn. Any exception here, including a null mWebView left by an early constructor
     * return, ends the job through listenerState.
     */
    private void initWebView(final String html, final boolean andPrint) {
        try {
            Log.d(TAG, "onNewPicture initWebView Thread.currentThread();" + Thread.currentThread());
            ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
            // Width in pixels. wvDraw reads it back through getWidth, so it also sets the bitmap
            // width: 384 by default and 576 for the four listed models.
            layoutParams.width = 384;
            String model = Common.getWPModel();
            if ("D3".equalsIgnoreCase(model)|| "D22".equalsIgnoreCase(model) || "rk3288".equalsIgnoreCase(model)|| "W22".equalsIgnoreCase(model)) {
                layoutParams.width = 576;
            }
            // The height wraps the content, so the view grows with the page instead of clipping
            // it.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mWebView.setLayoutParams(layoutParams);

            // A scale of 100 percent keeps the page from being zoomed before capture.
            mWebView.setInitialScale(100);


            mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

            mWebView.setWebViewClient(new WebViewClient() {

                // The content height is known only after the page loads, so the view is measured
                // again at that point with no size limit.
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    int w = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    // 重新测量
                    mWebView.measure(w, h);

                }

            });
            mWebView.setPictureListener(new WebView.PictureListener() {

                // The view from the first callback, kept so the timer thread has a view to post
                // the draw to.
                private WebView realtimeWebView = null;
                // Counts picture callbacks. The timer sets it to 999, so later callbacks can no
                // longer match the 0 or 2 cases and start a second draw.
                private int actionCount = 0;
                // Runs the fallback task on its own thread. It is cancelled when a third picture
                // arrives first.
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {

                    @Override
                    public void run() {
                        actionCount = 999;
                        Log.d(TAG, "onNewPicture Time task," + (System.currentTimeMillis() - firstOnNewPictureTime) + " ms," + Thread.currentThread());
                        // The timer runs on its own thread, so the drawing is posted to the UI
                        // thread that owns the WebView and the dialog.
                        realtimeWebView.post(() -> wvDraw(realtimeWebView, andPrint));
                    }
                };

                @Override
                public void onNewPicture(final WebView view, Picture picture) {

                    Log.d(TAG, "onNewPicture,actionCount=" + actionCount + ",view.getWidth()=" + view.getWidth() + " ---- " + "view.getContentHeight()=" + view.getContentHeight());

                    // The first picture is timed and arms a 500 ms fallback, so a page that
                    // draws only once is drawn too. A third within that window cancels the
                    // fallback and draws at once.
                    if (actionCount == 0) {
                        firstOnNewPictureTime = System.currentTimeMillis();
                        this.realtimeWebView = view;
                        timer.schedule(task, 500);
                    }
                    if (actionCount == 2) {
                        // Cancelling drops the pending 500 ms task, so only this path draws. For
                        // example, pictures at 0, 80 and 200 ms draw at 200 ms, while a page that
                        // sends only one or two pictures draws at 500 ms.
                        timer.cancel();
                        Log.d(TAG, "onNewPicture Time " + (System.currentTimeMillis() - startTime) + " ms");
                        wvDraw(view, andPrint);
                    }
                    actionCount++;
                }

            });

        } catch (Exception e1) {
            Debug.debug(e1.getMessage());
            // The job ends here, failed: the busy flag is cleared and the listener told.
            listenerState(andPrint ? 0 : 2, null);
        }

    }

    /**
     * Draws the whole WebView into a bitmap on the calling thread, then prints or delivers it.
     * Once the bitmap exists, a finally block dismisses the dialog and drops the WebView, so the
     * instance is finished either way.
     */
    private void wvDraw(final WebView webView, boolean andPrint) {
        long bmpReady = System.currentTimeMillis();

        int width = webView.getWidth();
        // A measure spec of 0 means UNSPECIFIED with size 0, so the measured height is the full
        // content height, not the window height. Whole-document drawing, enabled by enableSlow,
        // lets draw render all of it.
        webView.measure(0, 0);
        int measuredHeight = webView.getMeasuredHeight();
        Log.d(TAG, "wvDraw webView.getMeasuredHeight()=" + measuredHeight);
        // ARGB_8888 takes 4 bytes per pixel, so a 576 by 3000 page needs 6,912,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(width, measuredHeight,
                Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(bitmap));

        Log.d(TAG, "bmpReady = " + (System.currentTimeMillis() - bmpReady));
        if (andPrint) {
            try {
                Log.d(TAG,
                        "bitmap getWidth=" + bitmap.getWidth() + ", bitmap getHeight="
                                + bitmap.getHeight());

                String model = Common.getWPModel();
                // D3 and W22 send the encoded image through the adapter service in parts.
                // apiAdapterService is set only by the overload that takes it.
                if ("D3".equalsIgnoreCase(model) || "W22".equalsIgnoreCase(model)) {
                    htmlBytes = PrinterBitmapUtil.getImageBytes(bitmap);
                    Log.d(TAG, "htmlBytes.length = " + htmlBytes.length);
                    partPrint(htmlBytes);
                } else if ("D22".equalsIgnoreCase(model) || "rk3288".equalsIgnoreCase(model)) {
                    // On SDK 25 and below, the image goes to the USB printer as a PNG file. Above
                    // that, the bitmap is converted, its pixels are read into one int array and
                    // packed into raster bytes for msUsbPrinter.
                    if (Build.VERSION.SDK_INT <= 25) {
                        String imgpath = saveBitmap(bitmap);
                        usbPrinter.printImageFile(imgpath);
                    } else {
                        Bitmap imagebit = BitmapConverter.convert(bitmap);
                        int width3 = imagebit.getWidth();
                        int height3 = imagebit.getHeight();

                        // Holds one int per pixel, with rows back to back at stride width3. A 576
                        // by 1000 image gives 576,000 entries.
                        int[] pix = new int[width3 * height3];
                        imagebit.getPixels(pix, 0, width3, 0, 0, width3,
                                height3);
                        byte[] gbuf = RasterPacker.pack(pix, width3, height3);
                        msUsbPrinter.printRaster(gbuf);
                    }
                } else {
                    // All other models print through PrinterBitmapUtil directly.
                    PrinterBitmapUtil.printBitmap(bitmap, 0, 0, true);
                }

                Log.d(TAG, "printBitmapEnd,use time " + (System.currentTimeMillis() - startTime) + " ms");

                // Success is reported only after the chosen print call returned without throwing.
                listenerState(1, bitmap);
            } catch (Exception e) {
                Debug.debug(e.getMessage());
                listenerState(0, bitmap);
            } finally {
                // This runs whether printing succeeded or threw, so the overlay window is always
                // released and the instance is not reused.
                mWebView = null;
                dialog.dismiss();
                dialog = null;
            }
        } else {
            Log.d(TAG, "only wvDraw use time " + (System.currentTimeMillis() - bmpReady) + " ms");

            try {
                // Delivery reports code 3. If the listener's onGet throws, it is called again with
                // code 2 and the same bitmap.
                listenerState(3, bitmap);
            } catch (Exception e) {
                listenerState(2, bitmap);
            } finally {
                mWebView = null;
                dialog.dismiss();
                dialog = null;
            }
        }


    }

    /**
     * This clears the busy flag before notifying, even when no listener is set. The codes are 0
     * print failed, 1 printed, 3 bitmap delivered, 2 bitmap after a failed delivery (null when the
     * page was not rendered).
     */
    private void listenerState(int state, Bitmap bitmap) {
        PrinterDeviceImpl.htmlWorking = false;
        if (listener != null) {
            switch (state) {
                case 0:
                    listener.onFinishPrinting(0);
                    break;
                case 1:
                    listener.onFinishPrinting(1);
                    break;
                case 2:
                    listener.onGet(bitmap, 2);
                    break;
                case 3:
                    listener.onGet(bitmap, 3);
                    break;
                // Code 4 passes through to onFinishPrinting(4). Any other code notifies nothing.
                case 4:
                    listener.onFinishPrinting(4);
                    break;
            }

        }
    }

    /**
     * Keeps the adapter service and prepares the hidden dialog. The four private constructors
     * differ only in which printer handle they store.
     */
    private PrinterHtmlUtil(Context context, PrinterHtmlListener listener, IApiAdapterService apiAdapterService) {
        this.apiAdapterService = apiAdapterService;
        this.context = context;
        this.listener = listener;
        // Overlay permission is granted at runtime only from API 23, so below that level the
        // dialog is set up directly.
        if (Build.VERSION.SDK_INT >= 23) {
            // Without overlay permission this opens the settings screen and returns before the
            // dialog and WebView exist. The job is then not rendered, and initWebView reports it
            // failed to the listener. A context that is not an Activity opens it as a new task.
            if (!Settings.canDrawOverlays(context)) {
                Log.d(TAG, "PrinterHtmlUtil( setting system alert window permission");
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 1);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return;
            } else {
                // enableSlow must run before setDialog creates the WebView, because whole-document
                // drawing has to be enabled before any WebView is created.
                enableSlow();
                setDialog(context);
                dialogHide();
            }
        } else {
            enableSlow();
            setDialog(context);
            dialogHide();
        }
        Log.d(TAG, "PrinterHtmlUtil(Context context, PrinterHtmlListener listener),VERSION=" + APP_VERSION);
    }

    private PrinterHtmlUtil(Context context, PrinterHtmlListener listener, MsUsbPrinter msUsbPrinter) {
        this.msUsbPrinter = msUsbPrinter;
        this.context = context;
        this.listener = listener;
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(context)) {
                Log.d(TAG, "PrinterHtmlUtil( setting system alert window permission");
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 1);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return;
            } else {
                enableSlow();
                setDialog(context);
                dialogHide();
            }
        } else {
            enableSlow();
            setDialog(context);
            dialogHide();
        }
        Log.d(TAG, "PrinterHtmlUtil(Context context, PrinterHtmlListener listener),VERSION=" + APP_VERSION);
    }

    private PrinterHtmlUtil(Context context, PrinterHtmlListener listener, UsbPrinter usbPrinter) {
        this.usbPrinter = usbPrinter;
        this.context = context;
        this.listener = listener;
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(context)) {
                Log.d(TAG, "PrinterHtmlUtil( setting system alert window permission");
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 1);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return;
            } else {
                enableSlow();
                setDialog(context);
                dialogHide();
            }
        } else {
            enableSlow();
            setDialog(context);
            dialogHide();
        }
        Log.d(TAG, "PrinterHtmlUtil(Context context, PrinterHtmlListener listener),VERSION=" + APP_VERSION);
    }

    private PrinterHtmlUtil(Context context, PrinterHtmlListener listener) {
        this.context = context;
        this.listener = listener;
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(context)) {
                Log.d(TAG, "PrinterHtmlUtil( setting system alert window permission");
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 1);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return;
            } else {
                enableSlow();
                setDialog(context);
                dialogHide();
            }
        } else {
            enableSlow();
            setDialog(context);
            dialogHide();
        }

        Log.d(TAG, "PrinterHtmlUtil(Context context, PrinterHtmlListener listener),VERSION=" + APP_VERSION);
    }

    /**
     * A static WebView switch that renders the whole page rather than just the visible part. It
     * affects every WebView in the process.
     */
    private void enableSlow(){
        WebView.enableSlowWholeDocumentDraw();
    }

    /**
     * Starts a render-only job, whose bitmap wvDraw delivers with code 3.
     */
    private void convert2Image(String html) {
        startTime = System.currentTimeMillis();
        initWebView(html, false);
    }

    /**
     * Starts a render-and-print job. The print path is chosen later in wvDraw.
     */
    private void printHTML(String html) {
        startTime = System.currentTimeMillis();
        initWebView(html, true);
    }

    /**
     * Splits the bytes into ceil(length / 5400) writes. For example, 12000 bytes leave a remainder
     * of 1200 and give three writes of 5400, 5400 and 1200 bytes from offsets 0, 5400 and 10800,
     * while 10800 bytes give two full parts.
     */
    private void partPrint(byte[] b) throws RemoteException {

        int yushu = b.length % PART_LENGTH;
        Debug.debug("<<<<<printer yushu : " + yushu);
        int number = 0;
        if (yushu == 0) {
            number = b.length / PART_LENGTH;
        } else {
            number = b.length / PART_LENGTH + 1;
        }

        Log.d(TAG, "PrinterHtmlUtil(apiAdapterService)222222" + apiAdapterService + Thread.currentThread().getId());
        // An array of 5400 bytes or fewer goes out in one write, and an empty array is written
        // once with length 0.
        if (b.length > PART_LENGTH) {

            for (int i = 0; i < number; i++) {
                byte[] valuesPart = new byte[PART_LENGTH];

                // the last part holds only the remainder, if there is one
                if ((i + 1) == number && yushu != 0) {
                    valuesPart = new byte[yushu];
                }
                // Part i starts at offset i * PART_LENGTH, and its length is PART_LENGTH, or the
                // remainder for the last part.
                System.arraycopy(b, i * PART_LENGTH, valuesPart, 0, valuesPart.length);
                apiAdapterService.write(valuesPart, valuesPart.length);
            }
        } else {
            apiAdapterService.write(b, b.length);
        }
    }

    /**
     * Writes to one fixed file in the files directory, deleting any older copy first, so each call
     * replaces the previous image. A failed write only prints the stack trace, and the path is
     * still returned whatever the file holds.
     */
    public String saveBitmap(Bitmap bitmap) {
        File file = new File(this.context.getFilesDir()+"/printimg.png");
        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG,100,outputStream);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String path = file.getPath();
        Debug.debug("saveBitmap path ="+path);
        return path;

    }
}
