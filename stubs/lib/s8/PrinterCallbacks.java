/*
 * Stand-in for the print-job callback of the Verifone smart POS device service.
 */
package s8;

public class PrinterCallbacks {
    public interface PrinterListener {
        void onError(int status);

        void onFinish();
    }
}
