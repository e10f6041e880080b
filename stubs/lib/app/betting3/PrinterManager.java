/*
 * Stand-in for the built-in printer SDK of the printer group "04" terminals (app.printer.SdkPrinter),
 * which is not served: a singleton that takes text, raw ESC/POS bytes, line feeds and cuts. Its
 * paper is printout.PrintOut (the bytes read by printout.EscPos).
 */
package app.betting3;

import android.content.Context;

import java.nio.charset.StandardCharsets;

import printout.EscPos;
import printout.PrintOut;

public class PrinterManager {
    private static PrinterManager instance;
    private EscPos paper;

    public static synchronized PrinterManager getInstance() {
        if (instance == null) {
            instance = new PrinterManager();
        }
        return instance;
    }

    public boolean isReady() {
        return paper != null;
    }

    public void init(Context context) {
        paper = new EscPos("ISO-8859-1");
    }

    /** Text in the given size (sp); bold, underline and alignment change nothing on the printout. */
    public void printText(String text, float size, boolean bold, boolean underline, int align) {
        sendBytes(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    public void feedLines(int lines) {
        for (int i = 0; i < lines; i++) {
            sendBytes(new byte[]{0x0A});
        }
    }

    public void sendBytes(byte[] data) {
        if (paper == null) {
            throw new IllegalStateException("Printer not initialised");
        }
        paper.write(data, 0, data.length);
    }

    public void cut() {
        if (paper == null) {
            throw new IllegalStateException("Printer not initialised");
        }
        paper.flush();
        PrintOut.cut();
    }
}
