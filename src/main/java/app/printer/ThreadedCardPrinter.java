/*
 * Adapts the printer interface to a device driven by PrinterManager, whose calls take text or
 * bitmaps plus a map of attribute keys instead of raw command bytes. Printing calls are wrapped in
 * Runnables and queued on one static TaskWorker thread, shared by every instance, which runs them
 * in submission order. connect queues the PrinterManager lookup first, so the printer field is set
 * on the worker before any later job reads it; jobs queued before connect would find it unset. The
 * raw-byte entry points connect(BluetoothSocket) and printBitmapChunks do nothing.
 */
package app.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

import app.betting3.ReceiptPdfExporter;

import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;

import com.google.zxing.WriterException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import printer.PrinterManager;

public class ThreadedCardPrinter extends BasePrinter implements PrinterConnection {
    private PrinterManager printer;

    /**
     * Created by the first constructor call and reused by every later instance, so all instances
     * share one FIFO queue.
     */
    private static TaskWorker sharedWorker = null;

    public ThreadedCardPrinter(Impressora printerDevice) {
        super(printerDevice);

        if (sharedWorker == null) sharedWorker = new TaskWorker("Thread Stone Positivo");
    }

    /**
     * Builds a new map on each call, so one mode's override never leaks into another job. Defaults
     * are size 24, spacing 8, Sanmono typeface, align 1 and zero margins.
     */
    private Map<String, Integer> defaultAttributes() {
        Map<String, Integer> attributes = new HashMap<>();
            attributes.put("key_attributes_linespace",  8);
            attributes.put("key_attributes_textsize",   24);
            attributes.put("key_attributes_typeface",   PrinterManager.FontType.Sanmono.ordinal());
            attributes.put("key_attributes_align",      1);
            attributes.put("key_attributes_marginleft", 0);
            attributes.put("key_attributes_marginright",0);
        return attributes;
    }

    /**
     * An interrupt during the pause becomes a RuntimeException, which the worker loop catches and
     * ignores. Thread.sleep clears the interrupt flag when it throws, so the loop keeps running.
     */
    private static void pauseOneSecond() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs on the worker thread and does the actual printing. CUSTOM prints like PLAIN, and modes
     * with no case, WAIT among them, print nothing.
     */
    private void printStyled(PrintMode mode, String text) {
        switch (mode) {
            case PLAIN:
            case CUSTOM:
             {
                Map<String, Integer> attributes = defaultAttributes();
                printer.printWithAttributes(text, attributes);
                break;
            }
            case BOLD:
             {
                Map<String, Integer> attributes = defaultAttributes();
                    attributes.put("key_attributes_typeface", PrinterManager.FontType.Bold.ordinal());
                printer.printWithAttributes(text, attributes);
                break;
            }
            case DOUBLESIZE:
             {
                Map<String, Integer> attributes = defaultAttributes();
                    attributes.put("key_attributes_textsize", 40);
                printer.printWithAttributes(text, attributes);
                break;
            }
            case SMALL:
             {
                Map<String, Integer> attributes = defaultAttributes();
                    attributes.put("key_attributes_textsize", 20);
                printer.printWithAttributes(text, attributes);
                break;
            }
            case MEDIO:
            {
                Map<String, Integer> attributes = defaultAttributes();
                    attributes.put("key_attributes_textsize", 30);
                printer.printWithAttributes(text, attributes);
                break;
            }
            // QRCODE appends buildCheckCode(text) to the content before printing it centred at
            // size 220; QRCODE_RAW prints the text as given.
            case QRCODE:
                printer.printAligned(String.format("%s%s", text, BasePrinter.buildCheckCode(text)), PrinterManager.Alignment.Center, 220);
                break;
            case QRCODE_RAW:
                printer.printAligned(text, PrinterManager.Alignment.Center, 220);
                break;
            // FEED only sets density 0x02 and prints nothing.
            case FEED:
                printer.setDensity(0x02);
                break;
            case BARCODE:
                printer.printReceipt(text);
                break;
        }
    }

    /**
     * Routes through the public printStyled overload, so the text is queued instead of printed on
     * the caller's thread.
     */
    @Override
    public void printText(String text, PrintMode mode) {
        printStyled(text, mode);
    }

    /**
     * tamanho is ignored, and the call is handled exactly like printText.
     */
    @Override
    public void printCustomStyled(String text, PrintMode mode, byte tamanho) {
        this.printText(text, mode);
    }

    /**
     * The attributes are built on the calling thread, while scaling and printing run later on the
     * worker.
     */
    @Override
    public void printBitmap(Bitmap bitmap) {
        Map<String, Integer> attributes = new HashMap<>();
            attributes.put("key_attributes_align", 1);
            attributes.put("key_attributes_marginleft", 0);
            attributes.put("key_attributes_marginright",0);
        enqueue(() -> {
            printScaledBitmap(bitmap, attributes);
        });
    }

    /**
     * Wraps the raw rows in an Imagem whose width in pixels is widthByte * 8 (48 bytes gives 384).
     * It converts that to a Bitmap and queues it like any other bitmap.
     */
    @Override
    public void printCenteredRaster(byte[] data, int widthByte, int height) {
        printBitmap(ReceiptPdfExporter.imagemToBitmap( new Imagem() {{ arrImagem = data; tnyAltura = height; tnyLargura = widthByte * 8; }} ));
    }

    /**
     * Delegates to printBitmap, so the image is queued with the same centring attributes.
     */
    @Override
    public void printImageFeed(Bitmap image, int scrollPx) {
        printBitmap(image);
    }

    @Override
    public void connect(BluetoothSocket socket) {}

    @Override
    public void printBitmapChunks(byte[] data, int widthBytes, int height, int sizeBytes) {
    }

    private void initPrinter() {
        printer = PrinterManager.getInstance();
    }

    /**
     * Passes 370 to centerOnCanvas, then hands the result and the attributes to PrinterManager.
     */
    private void printScaledBitmap(Bitmap bitmap, Map attributes) {
        printer.printBitmap(centerOnCanvas(bitmap, 370), attributes);
    }

    /**
     * Queues the PrinterManager lookup, then a one-second pause. Any job queued after connect
     * therefore starts at least a second after the printer is obtained.
     */
    @Override
    public void connect() {
        enqueue(this::initPrinter);
        enqueue(ThreadedCardPrinter::pauseOneSecond);
    }

    @Override
    public void close() {}

    /**
     * Only hands the task over and returns before it runs, so callers get neither a result nor an
     * exception from the job.
     */
    private void enqueue(Runnable task) {
        sharedWorker.submit(task);
    }

    @Override
    public void flushOutput() {}

    @Override
    public void printStyled(String text, PrintMode mode) {
        enqueue(() -> printStyled(mode, text));
    }

    /**
     * A single daemon thread that runs submitted Runnables one at a time in submission order.
     * Because it is a daemon, it does not keep the process alive.
     */
    public static class TaskWorker {

        private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
        private final Thread workerThread;

        public TaskWorker(String name) {
            workerThread = new Thread(this::runTasks, name);
            workerThread.setDaemon(true);
            workerThread.start();
        }

        /**
         * A task's exception is swallowed so one failing job cannot stop the loop. When
         * interrupted while waiting, the loop ends and the finally block runs whatever is still
         * queued, on this same thread.
         */
        private void runTasks() {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    Runnable task;
                    try {
                        task = tasks.take();
                    } catch (InterruptedException e) {
                        break;
                    }
                    try {
                        task.run();
                    } catch (Exception ignored) {
                        // opcional: logar erro, mas não parar o loop
                    }
                }
            } finally {
                while (!tasks.isEmpty()) {
                    Runnable remaining = tasks.poll();
                    remaining.run();
                }
            }
        }

        /**
         * Null is rejected up front. The queue was created without a capacity, so offer here does
         * not block.
         */
        public void submit(Runnable task) {
            if (task == null) {
                throw new IllegalArgumentException("A tarefa não pode ser nula.");
            }
            tasks.offer(task);
        }
    }
}
