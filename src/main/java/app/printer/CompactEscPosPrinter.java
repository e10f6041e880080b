/*
 * Formats text for a compact ESC/POS printer through BasePrinter's write helpers. Each call sends
 * a print-mode command (ESC ! n) and a line spacing picked from the PrintMode, then the replaced
 * text and a newline. printText resets line spacing after each line, while printCustomStyled
 * leaves it set. passMatrix trims equal blank margins from a one-row bit matrix.
 */
package app.printer;

import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;

import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;

public class CompactEscPosPrinter extends BasePrinter {
    public CompactEscPosPrinter(Impressora printerDevice) {
        super(printerDevice);

        this.printerDevice = printerDevice;
    }

    @Override
    public void printText(String text, PrintMode mode) {
        // Text replacement
        String output = applyReplacements(text) + "\n";

        // Print text
        switch (mode) {
            case PLAIN:
                setLineSpacing(20);
                writeBytes(escByte, bangByte, (byte) modePlain);
                break;
            // Spacing is 30 here, but 22 in printCustomStyled's BOLD case.
            case BOLD:
                setLineSpacing(30);
                writeBytes(escByte, bangByte, (byte) modeBold);
                break;
            case DOUBLESIZE:
                setLineSpacing(24);
                writeBytes(escByte, bangByte, (byte) modeDoubleSize);
                break;
            case SMALL:
                setLineSpacing(8);
                writeBytes(escByte, bangByte, (byte) modeSmall);
                break;
            // MEDIO uses the double-size mode byte, with tighter spacing (22) than DOUBLESIZE
            // (24).
            case MEDIO:
                setLineSpacing(22);
                writeBytes(escByte, bangByte, (byte) modeDoubleSize);
                break;
            case FEED:
                writeBytes(escByte, bangByte, feedByte);
                break;
            case WAIT:
                waitDelay();
                break;
            // Modes without a case, CUSTOM among them, get a leading null byte and then plain
            // mode.
            default:
                setLineSpacing(20);
                writeBytes(nullByte, escByte, bangByte, (byte) modePlain);
        }
        writeString(output);
        resetLineSpacing();
    }

    /**
     * Uses the same table as printText, with two differences: BOLD spacing drops to 22, and a
     * CUSTOM case passes tamanho unchanged as the ESC ! argument without touching spacing. No
     * resetLineSpacing call follows the text, so the spacing chosen here persists.
     */
    @Override
    public void printCustomStyled(String text, PrintMode mode, byte tamanho) {
        String output = applyReplacements(text) + "\n";

        // Select print mode (ESC ! n) and line spacing
        switch (mode) {
            case PLAIN:
                setLineSpacing(20);
                writeBytes(escByte, bangByte, (byte) modePlain);
                break;
            case BOLD:
                setLineSpacing(22);
                writeBytes(escByte, bangByte, (byte) modeBold);
                break;
            case DOUBLESIZE:
                setLineSpacing(24);
                writeBytes(escByte, bangByte, (byte) modeDoubleSize);
                break;
            case SMALL:
                setLineSpacing(8);
                writeBytes(escByte, bangByte, (byte) modeSmall);
                break;
            case MEDIO:
                setLineSpacing(22);
                writeBytes(escByte, bangByte, (byte) modeDoubleSize);
                break;
            case FEED:
                writeBytes(escByte, bangByte, feedByte);
                break;
            case WAIT:
                waitDelay();
                break;
            case CUSTOM:
                writeBytes(escByte, bangByte, tamanho);
                break;
            default:
                setLineSpacing(20);
                writeBytes(nullByte, escByte, bangByte, (byte) modePlain);
        }

        writeString(output);
    }

    /**
     * Uses only row 0 and returns a one-row matrix. Leading unset bits are counted, and the copy
     * runs from the first set bit up to that many bits short of the end. A 64-bit row starting
     * with 6 unset bits gives bits 6 to 57, 52 wide.
     */
    @Override
    public BitMatrix passMatrix(BitMatrix input) {
        BitMatrix bitmap;
        BitArray row = input.getRow(0, null);
        BitArray destRow = new BitArray();
        // Skip leading blank bits, then copy the row dropping as many from the end
        int firstPxBlackIndex = 0;
        while (!row.get(firstPxBlackIndex)) {
            firstPxBlackIndex++;
        }
        for (int i = firstPxBlackIndex; i < row.getSize() - firstPxBlackIndex; i++) {
            if (row.get(i)) {
                destRow.appendBit(true);
            } else {
                destRow.appendBit(false);
            }
        }
        bitmap = new BitMatrix(destRow.getSize(), 1);
        bitmap.setRow(0, destRow);

        return bitmap;
    }
}
