/*
 * Lazily creates one manager that binds to the external printer service and forwards print
 * requests to it, passing one shared callback that logs errors and records progress. getInstance
 * creates the instance and calls connect, which builds the callback and starts and binds the
 * service; when the binding arrives, onServiceConnected stores the proxy, runs onReady to init the
 * printer and set bound, then prints an empty string. Each print method catches every exception,
 * so a call made while printerService is null only logs or prints the resulting
 * NullPointerException.
 */
package printer;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;

import java.util.Map;

public class PrinterManager {
    @SuppressLint("StaticFieldLeak")
    private static PrinterManager instance;

    private final Context context;
    private PrinterService printerService;
    private final ReadyListener readyListener;
    /**
     * Latest progress values, written by the callback on each progress report from the service.
     */
    private long lastTotal = 0;
    private long lastCurrent = 0;
    private double realTotal = 0.0;
    private double realCurrent = 0.0;
    private PrinterCallback callback = null;

    /**
     * Ties printerService to the binding lifecycle: set when the service connects, cleared to null
     * when it disconnects.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            printerService = PrinterService.PrinterServiceStub.asInterface(service);
            readyListener.onReady();
            printText("");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("PrinterSample", "Service Disconnected");
            printerService = null;
        }
    };

    private boolean bound = false;

    /**
     * The first call creates the instance and starts binding; the service only becomes usable once
     * onServiceConnected runs later, so print calls made right after that first call reach a null
     * printerService.
     */
    public static PrinterManager getInstance() {
        if (instance == null) {
            instance = new PrinterManager();
            instance.connect();
        }

        return instance;
    }

    public void connect() {
        // The callback is built before binding, so the first print issued from onServiceConnected
        // already carries it.
        callback = new PrinterCallback.PrinterCallbackStub() {
            @Override
            public void onException(int code, String msg) {
                Log.w("PrinterSample", "onException(" + code + "," + msg + ")");
            }

            @Override
            public void onComplete() {
                Log.i("PrinterSample", "onComplete()");
            }

            @Override
            public void onProgress(double current, double total) {
                realCurrent = current;
                realTotal = total;
                Log.i("PrinterSample", "realCurrent=" + current + ", realTotal=" + total);
            }

            @Override
            public void onByteProgress(long current, long total) {
                lastCurrent = current;
                lastTotal = total;
            }
        };

        Intent intent = new Intent();
        intent.setPackage("com.xcheng.printerservice");
        intent.setAction("com.xcheng.printerservice.IPrinterService");
        // startService before bindService keeps the service running on its own, not only while
        // this binding exists.
        context.startService(intent);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        Log.d("PrinterSample", "onPrinterStarted");
    }

    public interface ReadyListener {
        void onReady();
    }

    private PrinterManager() {
        // Uses the application context, so the static instance holds no Activity; readyListener
        // routes to the private onReady.
        context = SportingApplication.getInstance();
        readyListener = this::onReady;
    }

    public enum FontType {
        Normal, Bold, Serif, Arial, FangHei, FranklinGothic, Haettenschweiler, HuaSong, Sanmono
    }

    private void onReady() {
        initPrinter();
        bound = true;
    }

    public enum Alignment {
        Center, Left, Right
    }

    public void printReceipt(String content) {
        try {
            // Prints the content twice as text blocks separated by a newline; the second block
            // uses a left size of 320 instead of 300.
            printerService.printTextBlock(content, 1, 300, 100, true, callback);
            printerService.printText("\n", callback);
            printerService.printTextBlock(content, 1, 320, 100, true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void printBitmap(Bitmap bitmap, Map properties) {
        try {
            printerService.printBitmap(bitmap, properties, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void printAligned(String content, Alignment alignment, int size) {
        try {
            // Re-initializes the printer before every aligned print, resetting any earlier setup.
            initPrinter();
            // Sends the enum ordinal as the alignment code, Center 0, Left 1, Right 2, so
            // reordering Alignment changes what the service receives.
            int align = alignment.ordinal();
            printerService.printFormattedText(content, align, size, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void printText(String s) {
        try {
            printerService.printText(s, callback);
        } catch (Exception e) {
            Log.d("PrinterSample", "Caiu no exception do MANAGER printText: " + e.getMessage());
        }
    }


    public void setDensity(int i) {
        try {
            printerService.setDensity(i, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initPrinter() {
        try {
            Log.d("PrinterSample", "printerInit do PrintManager");
            printerService.initPrinter(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void printWithAttributes(String text, Map properties) {
        try {
            printerService.printTextWithAttributes(text, properties, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
