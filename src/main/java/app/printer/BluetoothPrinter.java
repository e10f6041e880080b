/*
 * Connects to a bonded Bluetooth device that advertises one fixed printer service UUID, then
 * prints text, QR codes and bitmaps through the inherited write helpers. connect runs a pipeline
 * over the bonded devices. Each device is paired with its UUID list, then reduced to its first
 * matching UUID or to null, and the first non-null pair opens an insecure RFCOMM socket. That
 * socket is stored both in the inherited socket field and in PrinterManager's static socket, and a
 * reset command is written before any printing.
 */
package app.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.os.ParcelUuid;
import android.util.Pair;

import app.betting3.ListFunctions;

import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Implementação para pareamento usando Bluetooth Socket
 */
public class BluetoothPrinter extends ThermalPrinter implements PrinterConnection {


    /**
     * Left empty because connect() has already opened the socket and passed it to PrinterManager,
     * which later hands the same socket back here.
     */
    @Override
    public void connect(BluetoothSocket bluetoothSocket) {
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    @Override
    public void connect() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();


        // Only devices already paired are considered; no discovery runs, so a printer that was
        // never paired cannot be found.
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        List<Pair<BluetoothDevice, List<ParcelUuid>>> devicesWithUuids =
                ListFunctions.map(new LinkedList<>(bonded), BluetoothPrinter::pairWithUuids);

        List<Pair<BluetoothDevice, ParcelUuid>> resolvedDevices =
                ListFunctions.map(devicesWithUuids, BluetoothPrinter::resolveServiceUuid);

        Pair<BluetoothDevice, ParcelUuid> resolved =
                ListFunctions.findFirst(resolvedDevices, BluetoothPrinter::isResolved);

        if (resolved != null) {
            // Insecure RFCOMM opens the link without requiring an authenticated pairing key.
            BluetoothSocket bt = resolved.first.createInsecureRfcommSocketToServiceRecord(resolved.second.getUuid());
            try {
                bt.connect();
            } catch (IOException e) {
                // The half-opened socket is closed before rethrowing, so a failed attempt leaves
                // neither socket field changed.
                try {
                    bt.close();
                } catch (IOException ignored) {
                }
                throw e;
            }
            socket = bt;
            // Publishes the socket so PrinterManager.connect2 can pass it to
            // connect(BluetoothSocket) afterwards.
            PrinterManager.setSocket(socket);
            // reinicia a impressora após abrir a conexão
            byte[] resetCommand = BasePrinter.resetCommand();
            writeBytes(resetCommand);
            return;
        }

        // Reached when no bonded device lists the printer UUID, including when there are no bonded
        // devices at all.
        throw new Exception("não foi possivel conectar com a impressora");
    }


    private static Pair<BluetoothDevice, List<ParcelUuid>> pairWithUuids(BluetoothDevice device) {
        ParcelUuid[] uuids = device.getUuids();
        // getUuids can return null when the device's services are not cached; the empty list lets
        // the later search simply find nothing.
        List<ParcelUuid> uuidList = uuids != null ? Arrays.asList(uuids) : new LinkedList<ParcelUuid>();
        return new Pair<>(device, uuidList);
    }

    /**
     * Receives a raw Pair from the map step and returns null when none of the device's UUIDs
     * match; isResolved then filters those nulls out.
     */
    private static Pair<BluetoothDevice, ParcelUuid> resolveServiceUuid(Pair pair) {
        ParcelUuid targetUuid = ListFunctions.findFirst((List<ParcelUuid>) pair.second,
                BluetoothPrinter::isPrinterUuid);

        if(targetUuid != null) {
            return new Pair<>((BluetoothDevice) pair.first, targetUuid);
        }
        return null;
    }

    private static boolean isPrinterUuid(ParcelUuid uuid) {
        // UUID.toString produces lowercase hex, so the literal has to stay lowercase for equals to
        // match.
        return uuid.getUuid().toString().equals("fa87c0d0-afac-11de-8a39-0800200c9a66");
    }

    private static boolean isResolved(Pair pair) {
        return pair != null;
    }

    public BluetoothPrinter(Impressora printerDevice) {
        super(printerDevice);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void printCustomStyled(String text, BasePrinter.PrintMode mode, byte alignment) {
        // The alignment argument has no effect here; only the print mode shapes the output.
        printText(text, mode);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void printText(String text, BasePrinter.PrintMode mode) {
        String converted = BasePrinter.applyReplacements(text);
        // DOUBLESIZE and the default case write a header before the text. FEED appends two
        // newlines so the paper advances after the text. WAIT pauses before writing, and TESTE
        // writes the text with no header.
        switch (mode) {
            case DOUBLESIZE:
                byte[] doubleWidth = BasePrinter.buildHeader(false, false,
                        true, false, false);
                writeBytes(doubleWidth);
                break;
            case FEED:
                converted = converted + "\n\n";
                break;
            case WAIT:
                waitDelay();
                break;
            case TESTE:
                break;
            default:
                byte[] normalWidth = BasePrinter.buildHeader(false, false,
                        false, false, false);
                writeBytes(normalWidth);
                break;
        }
        writeString(converted);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void printQrCode(String data) {
        try {
            // Blocks the calling thread for ten seconds before rendering; an interrupt is rethrown
            // as a RuntimeException.
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // Renders a 150x150 code and centres it on a canvas 380 wide before printing.
        Bitmap qrCode = createQrBitmap(data, 150, 150);
        Bitmap centered = centerOnCanvas(qrCode, 380);
        printBitmap(centered);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void printQrCodeRaw(String data) {
        int width = 200;
        int height = 200;
        // Data of 50 or more characters gets a 300x300 code instead of a 200x200 one; for example,
        // 49 characters give 200 and 50 give 300.
        if ((data.length() >= 50)) {
            width = 300;
            height = 300;
        }
        Bitmap qrCode = createQrBitmap(data, width, height);
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        Bitmap qrCodeImage = centerOnCanvas(qrCode, 380);
        printBitmap(qrCodeImage);
    }

}
