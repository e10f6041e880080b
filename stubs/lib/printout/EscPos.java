/*
 * Stand-in part shared by the printer stand-ins: reads the ESC/POS byte stream a thermal printer
 * would receive and hands what it would put on paper to PrintOut: text lines, raster and bit
 * images (consecutive strips of one width make one image), barcodes and QR codes as
 * "[barcode ...]"/"[qrcode ...]" lines, and cuts. Settings (fonts, spacing, alignment) change
 * nothing on the printout. A command split across writes is kept until the rest arrives.
 */
package printout;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * write joins the held bytes to the new ones and passes them to command. command returns the bytes
 * one command uses, or -1, and the unfinished tail waits in pending. Text and raster rows build up
 * in separate buffers, and a character closes any open image first.
 */
public class EscPos {
    private static final int ESC = 0x1B, GS = 0x1D, FS = 0x1C, DLE = 0x10;

    private final Charset charset;
    private byte[] pending = new byte[0];
    private final ByteArrayOutputStream text = new ByteArrayOutputStream();
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private int imageWidthBytes;
    private int imageHeight;

    public EscPos(String charset) {
        this.charset = Charset.forName(charset);
    }

    public synchronized void write(byte[] data, int offset, int length) {
        byte[] all = new byte[pending.length + length];
        System.arraycopy(pending, 0, all, 0, pending.length);
        System.arraycopy(data, offset, all, pending.length, length);
        int i = 0;
        while (i < all.length) {
            int used = command(all, i);
            if (used < 0) {
                break;
            }
            i += used;
        }
        pending = new byte[all.length - i];
        System.arraycopy(all, i, pending, 0, pending.length);
    }

    /** Prints what is still held: a last line without a line feed, an image in progress. */
    public synchronized void flush() {
        endImage();
        if (text.size() > 0) {
            newLine();
        }
    }

    /** Bytes used by the command at i, or -1 when it is not complete yet. */
    private int command(byte[] b, int i) {
        int c = b[i] & 0xFF;
        int left = b.length - i;
        switch (c) {
            case 0x0A:
            case 0x0C:
                // An LF with no text pending leaves an image open, so ESC * strips sent one per
                // line join into one image, though a printer would also feed at each LF.
                if (text.size() > 0 || imageHeight == 0) {
                    endImage();
                    newLine();
                }
                return 1;
            case 0x00:
            case 0x0D:
                return 1;
            case 0x09:
                // A printer moves to its next tab stop; this writes one space.
                character((byte) ' ');
                return 1;
            case ESC:
                return left < 2 ? -1 : esc(b, i, left);
            case GS:
                return left < 2 ? -1 : gs(b, i, left);
            case FS:
                return left < 2 ? -1 : fs(b[i + 1] & 0xFF, left);
            case DLE:
                // Real-time commands are passed over as three bytes, and no status goes back for
                // DLE EOT as it would from a printer.
                return left < 3 ? -1 : 3;
            default:
                character(b[i]);
                return 1;
        }
    }

    private int esc(byte[] b, int i, int left) {
        int c = b[i + 1] & 0xFF;
        switch (c) {
            case '@': case '2': case '<': case 'i': case 'm':
                if (c == 'i' || c == 'm') {
                    flush();
                    PrintOut.cut();
                }
                return 2;
            case 'p':
                return left < 5 ? -1 : 5;
            case '$': case '\\':
                return left < 4 ? -1 : 4;
            case 'd':
                if (left < 3) {
                    return -1;
                }
                endImage();
                newLine();
                for (int n = 1; n < (b[i + 2] & 0xFF); n++) {
                    newLine();
                }
                return 3;
            case 'D': {
                int j = i + 2;
                while (j < b.length && b[j] != 0) {
                    j++;
                }
                return j < b.length ? j - i + 1 : -1;
            }
            case '*': {
                if (left < 5) {
                    return -1;
                }
                int m = b[i + 2] & 0xFF;
                int columns = (b[i + 3] & 0xFF) + (b[i + 4] & 0xFF) * 256;
                int dots = m >= 32 ? 24 : 8;
                int size = columns * dots / 8;
                if (left < 5 + size) {
                    return -1;
                }
                columnStrip(b, i + 5, columns, dots);
                return 5 + size;
            }
            default:
                return left < 3 ? -1 : 3;
        }
    }

    private int gs(byte[] b, int i, int left) {
        int c = b[i + 1] & 0xFF;
        switch (c) {
            case 'L': case 'W': case '$': case 'P': case '\\':
                return left < 4 ? -1 : 4;
            case 'V': {
                if (left < 3) {
                    return -1;
                }
                int m = b[i + 2] & 0xFF;
                int size = (m == 'A' || m == 'B' || m == 65 || m == 66 || m >= 97) ? 4 : 3;
                if (left < size) {
                    return -1;
                }
                flush();
                PrintOut.cut();
                return size;
            }
            case 'k': {
                if (left < 3) {
                    return -1;
                }
                int m = b[i + 2] & 0xFF;
                if (m <= 6) {
                    int j = i + 3;
                    while (j < b.length && b[j] != 0) {
                        j++;
                    }
                    if (j >= b.length) {
                        return -1;
                    }
                    mark("barcode", b, i + 3, j - i - 3);
                    return j - i + 1;
                }
                if (left < 4) {
                    return -1;
                }
                int n = b[i + 3] & 0xFF;
                if (left < 4 + n) {
                    return -1;
                }
                mark("barcode", b, i + 4, n);
                return 4 + n;
            }
            case 'v': {
                if (left < 8) {
                    return -1;
                }
                int x = (b[i + 4] & 0xFF) + (b[i + 5] & 0xFF) * 256;
                int y = (b[i + 6] & 0xFF) + (b[i + 7] & 0xFF) * 256;
                if (left < 8 + x * y) {
                    return -1;
                }
                raster(b, i + 8, x, y);
                return 8 + x * y;
            }
            case '(': {
                if (left < 5) {
                    return -1;
                }
                int p = (b[i + 3] & 0xFF) + (b[i + 4] & 0xFF) * 256;
                if (left < 5 + p) {
                    return -1;
                }
                // GS ( k pL pH 49 80 48 data: store QR code data
                if (b[i + 2] == 'k' && p > 3 && b[i + 5] == 49 && b[i + 6] == 80) {
                    mark("qrcode", b, i + 8, p - 3);
                }
                return 5 + p;
            }
            case '*': {
                if (left < 4) {
                    return -1;
                }
                // The downloaded image is skipped, so a later GS / prints nothing here, unlike on
                // a printer.
                int size = (b[i + 2] & 0xFF) * (b[i + 3] & 0xFF) * 8;
                return left < 4 + size ? -1 : 4 + size;
            }
            default:
                return left < 3 ? -1 : 3;
        }
    }

    private int fs(int c, int left) {
        switch (c) {
            case '&': case '.':
                return 2;
            case 'p': case 'S':
                return left < 4 ? -1 : 4;
            default:
                return left < 3 ? -1 : 3;
        }
    }

    private void character(byte c) {
        endImage();
        text.write(c);
    }

    private void newLine() {
        PrintOut.line(new String(text.toByteArray(), charset));
        text.reset();
    }

    private void mark(String what, byte[] b, int offset, int length) {
        flush();
        PrintOut.line("[" + what + " " + new String(b, offset, length, charset) + "]");
    }

    private void raster(byte[] b, int offset, int widthBytes, int height) {
        if (text.size() > 0) {
            newLine();
        }
        if (imageHeight > 0 && widthBytes != imageWidthBytes) {
            endImage();
        }
        imageWidthBytes = widthBytes;
        imageHeight += height;
        image.write(b, offset, widthBytes * height);
    }

    /** ESC * data: one byte (or three) per column, the top dot in the most significant bit. */
    private void columnStrip(byte[] b, int offset, int columns, int dots) {
        // The density in m is ignored: each column is one dot wide, where a printer widens
        // single-density columns.
        int widthBytes = (columns + 7) / 8;
        int bytesPerColumn = dots / 8;
        byte[] rows = new byte[widthBytes * dots];
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < dots; y++) {
                int bit = b[offset + x * bytesPerColumn + y / 8] & (0x80 >> (y % 8));
                if (bit != 0) {
                    rows[y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        raster(rows, 0, widthBytes, dots);
    }

    private void endImage() {
        if (imageHeight > 0) {
            PrintOut.image(image.toByteArray(), imageWidthBytes, imageHeight);
            image.reset();
            imageHeight = 0;
        }
    }
}
