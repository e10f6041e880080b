// Stand-in for a paired Bluetooth ESC/POS thermal printer: a Robolectric shadow of BluetoothSocket
// whose output stream is the printer's input, read by printout.EscPos onto printout.PrintOut.
// pair() makes the Bluetooth adapter list one bonded printer advertising what an ESC/POS printer does:
// the serial port profile and the printer service. Use it with @Config(shadows = BluetoothPrinterSocket.class).
package stubs.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.OutputStream;
import java.util.Collections;

import printout.EscPos;

import static org.robolectric.Shadows.shadowOf;

@Implements(BluetoothSocket.class)
public class BluetoothPrinterSocket extends ShadowBluetoothSocket {
    /** One printer for the run: what any socket opened to it sends lands on the same paper. */
    private static final EscPos paper = new EscPos("UTF-8");

    private final OutputStream out = new OutputStream() {
        @Override
        public void write(int b) {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            // as the socket's own stream does
            if ((off | len) < 0 || len > b.length - off) throw new IndexOutOfBoundsException("invalid offset or length");
            paper.write(b, off, len);
        }

        @Override
        public void flush() {
            paper.flush();
        }
    };

    /** The adapter's one bonded device: a printer with the serial port profile and the printer service. */
    public static void pair() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("BT PRINTER");
        shadowOf(printer).setUuids(new ParcelUuid[]{ParcelUuid.fromString("00001101-0000-1000-8000-00805f9b34fb"),
                ParcelUuid.fromString("fa87c0d0-afac-11de-8a39-0800200c9a66")});
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
    }

    /** Feeds the paper out: an image whose last strip came is printed, a last line too. */
    public static void feed() {
        paper.flush();
    }

    @Implementation
    @Override
    protected OutputStream getOutputStream() {
        return out;
    }
}
