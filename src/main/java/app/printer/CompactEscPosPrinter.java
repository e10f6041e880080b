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
                writeBytes((byte) 27, (byte) 33, (byte) 0);
                break;
            case BOLD:
                setLineSpacing(30);
                writeBytes((byte) 27, (byte) 33, (byte) 8);
                break;
            case DOUBLESIZE:
                setLineSpacing(24);
                writeBytes((byte) 27, (byte) 33, (byte) 16);
                break;
            case SMALL:
                setLineSpacing(8);
                writeBytes((byte) 27, (byte) 33, (byte) 1);
                break;
            case MEDIO:
                setLineSpacing(22);
                writeBytes((byte) 27, (byte) 33, (byte) 16);
                break;
            case FEED:
                writeBytes((byte) 27, (byte) 33, (byte) 74);
                break;
            case WAIT:
                waitDelay();
                break;
            default:
                setLineSpacing(20);
                writeBytes((byte) 0, (byte) 27, (byte) 33, (byte) 0);
        }
        writeString(output);
        resetLineSpacing();
    }

    @Override
    public void printCustomStyled(String text, PrintMode mode, byte tamanho) {
        String output = applyReplacements(text) + "\n";

        // Select print mode (ESC ! n) and line spacing
        switch (mode) {
            case PLAIN:
                setLineSpacing(20);
                writeBytes((byte) 27, (byte) 33, (byte) 0);
                break;
            case BOLD:
                setLineSpacing(22);
                writeBytes((byte) 27, (byte) 33, (byte) 8);
                break;
            case DOUBLESIZE:
                setLineSpacing(24);
                writeBytes((byte) 27, (byte) 33, (byte) 16);
                break;
            case SMALL:
                setLineSpacing(8);
                writeBytes((byte) 27, (byte) 33, (byte) 1);
                break;
            case MEDIO:
                setLineSpacing(22);
                writeBytes((byte) 27, (byte) 33, (byte) 16);
                break;
            case FEED:
                writeBytes((byte) 27, (byte) 33, (byte) 74);
                break;
            case WAIT:
                waitDelay();
                break;
            case CUSTOM:
                writeBytes((byte) 27, (byte) 33, tamanho);
                break;
            default:
                setLineSpacing(20);
                writeBytes((byte) 0, (byte) 27, (byte) 33, (byte) 0);
        }

        writeString(output);
    }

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
