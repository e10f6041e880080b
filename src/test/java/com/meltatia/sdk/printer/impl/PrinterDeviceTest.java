/*
 * Drives the terminal printer through the same device lookup the app uses, then checks what it
 * printed by reading the run's printout. setUp points the printout property at a temporary folder
 * before the device is fetched, so the printed lines and any image files land there. Each test
 * opens the printer itself. tearDown closes it, ignoring the error raised when a test has already
 * closed it, and then clears the property.
 */
package com.meltatia.sdk.printer.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.meltatia.DeviceException;
import com.meltatia.POSTerminal;
import com.meltatia.printer.Format;
import com.meltatia.printer.PrinterDevice;
import com.meltatia.printer.PrinterHtmlListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import printout.PrintOut;

/**
 * The terminal printer of printer group "12", reached as the app reaches it (POSTerminal ->
 * "meltatia.device.printer"): what it prints is read back from the printout of the run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrinterDeviceTest {
    /**
     * A fresh folder for each test, so the printout and images from one test never reach the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PrinterDevice printer;

    @Before
    public void setUp() throws Exception {
        // The property is set before the device is fetched, so that the output of PrintOut.read
        // and the image-1.pbm file both come from this folder.
        System.setProperty(PrintOut.PROPERTY, folder.getRoot().getAbsolutePath());
        printer = (PrinterDevice) POSTerminal.getInstance(RuntimeEnvironment.getApplication())
                .getDevice("meltatia.device.printer");
    }

    @After
    public void tearDown() {
        // pageWithoutOverlayPermissionFails closes the printer itself, and a second close throws a
        // DeviceException, which is ignored here.
        try {
            printer.close();
        } catch (DeviceException alreadyClosed) {
        }
        System.clearProperty(PrintOut.PROPERTY);
    }

    @Test
    public void printedReceiptCanBeReadBack() throws Exception {
        printer.open();
        Format bold = new Format();
        bold.setParameter("size", "large");
        bold.setParameter("bold", "true");
        printer.printlnText(bold, "BANCA CENTRAL");
        // The newlines in the text split it into separate lines of the printout.
        printer.printText("Pule: 000123\nTotal: 10,00\n");
        // A 16-by-2 white image whose only black dot is at its top-left corner.
        Bitmap logo = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.WHITE);
        logo.setPixel(0, 0, Color.BLACK);
        Format center = new Format();
        center.setParameter("align", "center");
        printer.printBitmap(center, logo);
        printer.cutPaper();

        // Three text lines, then one line for the image, with the cut as the last line.
        List<String> lines = PrintOut.read();
        assertEquals(Arrays.asList("BANCA CENTRAL", "Pule: 000123", "Total: 10,00"), lines.subList(0, 3));
        assertEquals("[cut]", lines.get(lines.size() - 1));
        String imageLine = lines.get(3);
        assertTrue(imageLine, imageLine.startsWith("[image image-1.pbm "));
        byte[] pbm = Files.readAllBytes(new File(folder.getRoot(), "image-1.pbm").toPath());
        // centred on the 384-dot paper: 184 blank dots, then the black pixel of the first row
        String header = "P4\n200 2\n";
        assertEquals(header, new String(pbm, 0, header.length(), "US-ASCII"));
        // P4 stores one bit per dot with the most significant bit first, so dot 184 is the top bit
        // of byte 184 / 8 = 23 after the header, which gives 0x80.
        assertEquals((byte) 0x80, pbm[header.length() + 184 / 8]);
    }

    /** Without the overlay permission a page is not printed: the job is reported failed, and the printer is free again. */
    @Test
    public void pageWithoutOverlayPermissionFails() {
        printer.open();
        // The array starts at −1 so the callback can write to it; the result stays −1 if
        // onFinishPrinting never runs.
        int[] resultado = {-1};
        printer.printHTML(RuntimeEnvironment.getApplication(), "<p>Pule 000123</p>", new PrinterHtmlListener() {
            @Override
            public void onGet(Bitmap image, int resultCode) {
            }

            @Override
            public void onFinishPrinting(int resultCode) {
                resultado[0] = resultCode;
            }
        });
        // This check runs right after printHTML returns, so it relies on onFinishPrinting having
        // been called before that, with result code 0.
        assertEquals(0, resultado[0]);
        printer.close();
    }

    @Test
    public void printerMustBeOpenAndOpenOnlyOnce() {
        try {
            // Printing before open raises a DeviceException with code −1.
            printer.printText("x");
            fail("printed on a closed printer");
        } catch (DeviceException e) {
            assertEquals(-1, e.getCode());
        }
        printer.open();
        try {
            // Opening a printer that is already open raises the same code −1.
            printer.open();
            fail("opened twice");
        } catch (DeviceException e) {
            assertEquals(-1, e.getCode());
        }
    }
}
