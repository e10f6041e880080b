/*
 * Connects to the configured printer and routes each print request either to the active
 * BasePrinter or, when the standardized-printer setting is on, to a ReceiptBitmapBuilder that
 * composes the receipt as one image. connect2 is the entry point. It turns Bluetooth on, picks a
 * bonded device and builds the printer type selected in the database through printerFactories. It
 * then lets that printer connect itself, or opens the RFCOMM socket here. The socket is static,
 * shared with printers through setSocket and closed by disconnect. Every print method uses the
 * printer field, so connect2 must succeed first.
 */
package app.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.ParcelUuid;

import app.betting3.PrinterSettings;
import app.betting3.ReceiptBitmapBuilder;
import app.betting3.TableRenderer;
import app.callback.Callback;
import app.printer.BasePrinter.PrintMode;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.Boleto;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.impressao.BoletoPrint;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import lombok.SneakyThrows;

/**
 * Executa a conexão com o dispositivo e realiza a impressão.
 */
public class PrinterManager {

    /**
     * Set by connect2 and cleared when disconnect fails; the print methods dereference it
     * directly.
     */
    public BasePrinter printer;

    /**
     * Static so that BluetoothPrinter can install its socket through setSocket and every
     * PrinterManager instance sees the same connection.
     */
    private static BluetoothSocket socket;
    private BluetoothAdapter adapter;
    private ParcelUuid serviceUuid;
    private BluetoothDevice device;
    /**
     * Set only when the standardized-printer setting is on during connect2; from then on text,
     * images and barcodes are drawn into it instead of being sent to the printer.
     */
    private ReceiptBitmapBuilder imagePrinter;
    /**
     * Limits connect2 to a single retry after an I/O failure.
     */
    private boolean retrying;

    /**
     * Keys are print group ids from Impressora.getVchGrupoImpressao_ID; an id that is not in the
     * map makes createPrinter end with its error message.
     */
    private static final HashMap<String, Callback<Impressora, BasePrinter>> printerFactories;

    static {
        printerFactories = new HashMap<>();
        printerFactories.put("01", GenericPrinter::new);
        printerFactories.put("02", BluetoothEscPosPrinter::new);
        printerFactories.put("03", CompactEscPosPrinter::new);
        printerFactories.put("04", SdkPrinter::new);
        printerFactories.put("05", BluetoothPrinter2::new);
        printerFactories.put("06", GuardedBluetoothPrinter::new);
        printerFactories.put("07", ConnectingBluetoothPrinter::new);
        printerFactories.put("08", RasterPrinter::new);
        printerFactories.put("09", BitmapPrinter::new);
        printerFactories.put("10", EscPosStandardPrinter::new);
        printerFactories.put("11", ThermalPrinter::new);
        printerFactories.put("12", MeltaTiaPrinter::new);
        printerFactories.put("13", EscPosPrinter::new);
        printerFactories.put("14", VerifonePrinter::new);
        printerFactories.put("15", BufferedPrinter::new);
        printerFactories.put("16", RasterPrinter2::new);
        printerFactories.put("17", LinePrinter::new);
        printerFactories.put("18", SpacedLinePrinter::new);
        printerFactories.put("19", ThreadedCardPrinter::new);
        printerFactories.put("20", BluetoothPrinter::new);
        printerFactories.put("21", FallbackPrinter::new);
    }

    /**
     * Ativa o Bluetooth e retorna o último dispositivo pareado.
     * Retorna null se não houver dispositivo pareado além do endereço reservado.
     */
    @SneakyThrows
    private BluetoothDevice findPrinterDevice() {
        BluetoothDevice discoveredDevice = null;
        try {
            // Turns Bluetooth on, failing when the request is refused, and polls every 100 ms
            // until it is enabled, blocking the caller for at most 10 seconds.
            adapter = BluetoothAdapter.getDefaultAdapter();
            if (!adapter.isEnabled()) {
                if (!adapter.enable()) {
                    throw new Exception(PrinterMessages.codeText(PrinterMessages.ERROR_BLUETOOTH_CONNECT));
                }
            }
            int polls = 0;
            while (true) {
                if (!adapter.isEnabled()) {
                    if (++polls > 100) {
                        throw new Exception(PrinterMessages.codeText(PrinterMessages.ERROR_BLUETOOTH_CONNECT));
                    }
                    Thread.sleep(100);
                } else {
                    break;
                }
            }
            // Fails with ERROR_CONNECTION_FOUND when no printer is stored locally; the stored
            // printers are only counted here.
            int printers = SportingApplication.getInstance().getDatabase().getImpressoraDao().loadAll().size();
            if (printers <= 0) {
                String message = PrinterMessages.codeText(PrinterMessages.ERROR_CONNECTION_FOUND);
                throw new Exception(message);
            }
            Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                // Keeps the last device in the set's iteration order that does not have the
                // reserved address.
                for (BluetoothDevice device : pairedDevices) {
                    if (!device.getAddress().equalsIgnoreCase("99:87:65:43:21:00")) {
                        discoveredDevice = device;
                    }
                }
            }
        } catch (Exception e) {
            // Every failure in this method, including the ones thrown above, is rethrown as a new
            // plain Exception carrying the ERROR_CLIENT code text, so the original type is
            // dropped.
            String message = PrinterMessages.codeText(PrinterMessages.ERROR_CLIENT, e.getMessage());
            throw new Exception(message);
        }
        // Null when there are no bonded devices or when the only bonded device has the reserved
        // address.
        return discoveredDevice;
    }

    /**
     * Abre uma conexão com o dispositivo Bluetooth previamente configurado
     */
    private void connectSocket() throws Exception {
        ParcelUuid[] uuidArray = device.getUuids();
        boolean hasUuid;
        // A listed UUID is used only when it matches. If none match, serviceUuid keeps its
        // previous value, or the serial-port UUID when there is none.
        if (uuidArray != null) {
            for (int i = 0; i < uuidArray.length; i++) {
                hasUuid = uuidArray[i].getUuid().toString().equals("00001101-0000-1000-8000-00805f9b34fb");
                if (hasUuid) {
                    serviceUuid = uuidArray[i];
                    break;
                }
            }
        } else {
            serviceUuid = new ParcelUuid(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        }
        if (serviceUuid == null) {
            serviceUuid = new ParcelUuid(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        }
        // A socket is built only when none exists or the static one is not connected, so an open
        // socket from an earlier call or from setSocket is reused.
        boolean canCreateSocket = (socket == null || !socket.isConnected());
        if (canCreateSocket) {
            socket = device.createInsecureRfcommSocketToServiceRecord(serviceUuid.getUuid());
            boolean socketReady = socket.isConnected();
            if (!socketReady) {
                try {
                    socket.connect();
                } catch (IOException e) {
                    // An I/O failure hands over to reconnect, which restarts the adapter and tries
                    // once more; any failure there propagates from reconnect.
                    reconnect();
                } catch (Exception e) {
                    String message = PrinterMessages.codeText(PrinterMessages.ERROR_BLUETOOTH_CONNECT);
                    throw new Exception(message);
                }
            }
        }
    }

    /**
     * Reinicia o adaptador Bluetooth e abre o socket novamente.
     */
    @SneakyThrows
    private void reconnect() {
        try {
            // disconnect first closes and clears the static socket. The adapter is then switched
            // off and back on, with 300 ms pauses, before a fresh socket opens to the same device
            // and UUID.
            disconnect();
            adapter.disable();
            Thread.sleep(300);
            adapter.enable();
            Thread.sleep(300);
            socket = device.createInsecureRfcommSocketToServiceRecord(serviceUuid.getUuid());
            socket.connect();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Carrega a impressora selecionada na database
     */
    public Impressora loadPrinter() throws Exception {
        // Returns null without touching Bluetooth or the database while the settings flag reports
        // the printer as not ready.
        if (!PrinterSettings.printerReady) {
            return null;
        }
        Impressora current = null;
        try {
            // Besides finding the device, this call enables Bluetooth and checks that printers are
            // stored; the device itself only confirms that one is paired.
            BluetoothDevice device = findPrinterDevice();
            if (device == null) {
                String message = PrinterMessages.codeText(PrinterMessages.ERROR_BLUETOOTH_SOCKET);
                throw new Exception(message);
            }
            // Can still return null when no stored printer matches the selected id.
            current = findSelectedPrinter();
        } catch (Exception e) {
            String message = PrinterMessages.codeText(PrinterMessages.ERROR_CLIENT, e.getMessage());
            throw new Exception(message);
        }
        return current;
    }

    /**
     * Fecha o socket e a conexão da impressora; em caso de falha remove a instância de impressora.
     */
    @SneakyThrows
    public void disconnect() {
        try {
            // Clearing the static field lets connectSocket create a new socket on the next
            // connection.
            if (socket != null) {
                socket.close();
                socket = null;
            }
            // close runs on the printer field, or on a freshly built instance when there is none.
            BasePrinter printerInstance = (printer != null) ? printer : createPrinter();
            if (printerInstance instanceof PrinterConnection) {
                ((PrinterConnection) printerInstance).close();
            }
        } catch (Exception e) {
            // With the field cleared, the next disconnect or connect builds a new printer
            // instance.
            printer = null;
            String message;
            message = PrinterMessages.codeText(PrinterMessages.ERROR_CLIENT, e.getMessage());
            throw new Exception(message);
        }
    }

    /**
     * Cria a implementação de impressora para o grupo de impressão selecionado.
     */
    public BasePrinter createPrinter() throws Exception {
        BasePrinter instance;
        try {
            // If no stored printer matches the selection, selected is null and the next lines
            // throw. That error, like any factory error, surfaces as the ERROR_CLIENT sentence
            // with the cause's message appended.
            Impressora selected = findSelectedPrinter();
            Callback<Impressora, BasePrinter> factory =
                    printerFactories.get(selected.getVchGrupoImpressao_ID());
            // Each call builds a new instance; nothing is cached here.
            instance = factory.call(selected);
        } catch (Exception e) {
            String message = PrinterMessages.messageFor(PrinterMessages.ERROR_CLIENT, e.getMessage());
            throw new Exception(message);
        }
        return instance;
    }

    /**
     * Conecta com a impressora configurada.
     */
    @SneakyThrows
    public void connect2() {
        try {
            // unique() returns the single configuration row; its standardized-printer flag
            // switches printing to the image composer.
            boolean printDuplicate = (SportingApplication.getInstance()
                    .getDatabase()
                    .getConfiguracaoGeralDao()
                    .queryBuilder()
                    .unique())
                    .isImpressoraPadronizada();
            if (printDuplicate) {
                imagePrinter = new ReceiptBitmapBuilder();
            }
            // The device is needed only on the non-PrinterConnection path; printers that connect
            // themselves search for their own device.
            device = findPrinterDevice();
            printer = createPrinter();
            // Printers implementing PrinterConnection manage their own socket; every other printer
            // uses the one connectSocket opens.
            if (printer instanceof PrinterConnection) {
                PrinterConnection connection = (PrinterConnection) printer;
                connection.connect();
            } else {
                if (device == null) {
                    String message = PrinterMessages.messageFor(PrinterMessages.ERROR_CLIENT,
                                    "Nenhuma conexão encontrada com a impressora");
                    throw new Exception(message);
                }
                connectSocket();
            }
            try {
                // This receives the static socket, which BluetoothPrinter has already set through
                // setSocket. An I/O failure disconnects and calls connect2 again once.
                printer.connect(socket);
            } catch (IOException e) {
                // Everything is closed before the single retry, and retrying is reset in finally
                // so that a later connect2 call may retry again.
                disconnect();
                if (retrying) {
                    throw e;
                }
                retrying = true;
                try {
                    connect2();
                } finally {
                    retrying = false;
                }
            }
        } catch (Exception ex) {
            // Any failure, including a failed retry, closes the socket and printer and is rethrown
            // with the ERROR_CLIENT sentence plus the cause's message.
            disconnect();
            String message = PrinterMessages.messageFor(PrinterMessages.ERROR_CLIENT, ex.getMessage());
            throw new Exception(message);
        }
    }

    /**
     * Retorna a impressora atualmente configurada na database.
     */
    public Impressora findSelectedPrinter() throws Exception {
        Impressora target = null;
        ConfiguracaoGeral configuracao = SportingApplication.getInstance()
                .getDatabase().getConfiguracaoGeralDao().queryBuilder().unique();
        if (configuracao != null) {
            try {
                List<Impressora> printerDevices = SportingApplication.getInstance().getDatabase().getImpressoraDao().loadAll();
                for (Impressora printer : printerDevices) {
                    // The first stored printer whose id matches the selected id wins.
                    if (printer.getImpressora_ID() == configuracao.getImpressoraSelecionada()) {
                        target = printer;
                        break;
                    }
                }
            } catch (Exception e) {
                String message = PrinterMessages.codeText(PrinterMessages.ERROR_CLIENT, e.getMessage());
                throw new Exception(message);
            }

        }
        return target;
    }

    /**
     * Retorna false se o dispositivo pareado for uma DPP-350.
     */
    public boolean isNotDpp350() {
        // Returns true when no paired device is found or it has no name.
        boolean isDpp350 = true;
        // Runs findPrinterDevice again, so each call can enable Bluetooth and query the database.
        BluetoothDevice found = findPrinterDevice();
        if (found != null) {
            // The name match is exact and case-sensitive.
            isDpp350 = !"DPP-350".equals(found.getName());
        }
        return isDpp350;
    }

    /**
     * Imprime o bilhete montado como imagem, ou libera a impressora quando não há imagem.
     */
    public void printImage() {
        // Without the image composer each line has already gone to the printer, so only release
        // remains.
        if (imagePrinter == null) {
            printer.release();
            return;
        }
        // Renders everything drawn so far into one bitmap and prints it in a single call.
        Bitmap receipt = imagePrinter.buildBitmap();
        printer.printBitmap(receipt);
    }

    /**
     * Imprime um trecho de texto do bilhete.
     */
    public void printText(String text) {
        if (imagePrinter != null) {
            Bundle params = new Bundle();
            // Text is drawn left-aligned, with a top margin of 3 and a bottom margin of 4.
            params.putBoolean("center", false);
            params.putInt("marginTop", 3);
            params.putInt("marginBottom", 4);
            imagePrinter.drawWrappedText(text, params);
        } else {
            printer.printPlain(text);
        }
    }

    /**
     * Imprime o texto no modo informado; cartelas são impressas como tabela.
     */
    public void printWithMode(String text, PrintMode printMode) {
        if (imagePrinter != null) {
            imagePrinter.printStyled(text, printMode);
        } else {
            // CARTELA text holds rows separated by '/' and cells separated by '-'; for example,
            // "1-2-3/4-5-6/7-8-9" becomes a 3x3 table. The row array has three slots, so the text
            // may hold at most three rows.
            if (printMode == PrintMode.CARTELA) {
                String[][] tableRows = new String[3][];
                String[] data = text.split("/");
                for (int i = 0; i < data.length; i++) {
                    tableRows[i] = data[i].split("-");
                }
                printTable(tableRows);
                try {
                    // A short pause follows the table; an interrupt is ignored.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
            } else {
                printer.printStyled(text, printMode);
            }
        }
    }

    /**
     * Gera e imprime o boleto.
     */
    public void printBoleto(Boleto boleto) {
        BoletoPrint boletoPrint = new BoletoPrint(boleto);
        // Builds the boleto content before the printer receives the print object.
        boletoPrint.gerarBoleto();
        printer.printBoleto(boletoPrint);
    }

    /**
     * Desenha a matriz como tabela e imprime a imagem gerada.
     */
    public void printTable(String[][] tableContent) {
        Bundle settings = new Bundle();
        // ThreadedCardPrinter tables get a line width of 3; every other printer uses
        // TableRenderer's defaults.
        if (printer instanceof ThreadedCardPrinter) {
            settings.putFloat("line_width", 3.0f);
        }
        Bitmap tableImage = TableRenderer.drawTable(tableContent, settings);
        printer.printImageFeed(tableImage, 0);
        // Flushing sends the table out before any later text.
        printer.flushOutput();
    }

    /**
     * Imprime uma imagem informada em bytes.
     */
    @SneakyThrows
    public void printRaster(byte[] imageBytes, int bitmapWidth, int bitmapHeight, int totalLength) {
        if (imagePrinter != null) {
            Bundle settings = new Bundle();
            settings.putBoolean("center", true);
            imagePrinter.drawImageBytes(imageBytes, bitmapWidth, bitmapHeight, settings);
        } else {
            // Height is rounded down to a multiple of 8; for example, 203 becomes 200.
            int alignedHeight = alignToByte(bitmapHeight);
            // Raster output is skipped entirely when the paired device is named DPP-350.
            if (isNotDpp350()) {
                printer.printCenteredRaster(imageBytes, bitmapWidth, alignedHeight);
            }
        }
    }

    /**
     * Imprime código de barra no padrão Barcode.
     */
    public void printBarcode(String barcodeData) {
        if (imagePrinter != null) {
            // In image mode a grid bitmap from ReceiptBitmapBuilder is drawn in place of the data;
            // otherwise the data goes to the printer as text with a feed.
            Bitmap barcode = ReceiptBitmapBuilder.createGridBitmap();
            imagePrinter.drawBitmapDefault(barcode);
        } else {
            printer.printTextWithFeed(barcodeData);
        }
    }

    /**
     * Avança o papel ao final da impressão.
     */
    public void feedPaper() {
        if (imagePrinter != null) {
            Bitmap bitmap = ReceiptBitmapBuilder.createGridBitmap();
            imagePrinter.drawBitmapDefault(bitmap);
        } else {
            printer.feedPaper();
        }
    }

    /**
     * Counts down to the nearest multiple of 8 at or below the input; for example, 13 gives 8, 16
     * gives 16, 0 gives 0 and -3 gives -8.
     */
    private int alignToByte(int rawWidth) {
        int x;
        for (x = rawWidth; x % 8 != 0; x--) {
        }
        return x;
    }

    /**
     * Called by BluetoothPrinter so that the socket it opened is the one connect2 passes to
     * printer.connect.
     */
    public static void setSocket(BluetoothSocket bluetoothSocket) {
        socket = bluetoothSocket;
    }

    /**
     * Imprime o bilhete de acordo com o tipo.
     */
    public void printWithFlag(String text, PrintMode printMode, byte alignment) {
        // What happens to the alignment depends on the printer; BluetoothPrinter ignores it.
        printer.printCustomStyled(text, printMode, alignment);
    }

    /**
     * Imprime a imagem.
     */
    public void printBitmap(Bitmap bitmap) {
        // Sends the bitmap straight to the printer, even while the image composer is active.
        printer.printImage(bitmap);
    }

}
