package app.printer;

import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;

public class FallbackPrinter extends BasePrinter {
    public FallbackPrinter(Impressora impressora) {
        super(impressora);
        this.printerDevice =  impressora;
    }

    @Override
    public void printNewLines(int count){
        for (int i = 0; i < count; i++) {
            writeString("\n");
            writeString("\n");
        }
    }

    @Override
    public void printText(String str, PrintMode printMode) {
        writeBytes((byte) 27, (byte) 74, (byte) 4);
        if (printMode == PrintMode.QRCODE || printMode == PrintMode.QRCODE_RAW || printMode == PrintMode.BARCODE || printMode == PrintMode.IMAGE || printMode == PrintMode.FEED || printMode == PrintMode.WAIT || printMode == PrintMode.CUT || printMode == PrintMode.CARTELA || printMode == PrintMode.MEDIO) {
            super.printText(str, printMode);
            return;
        }
        String str2 = applyReplacements(str) + "\n";
        writeBytes((byte) 27, (byte) 33, (byte) 8);
        writeString(str2);
        resetLineSpacing();
    }

    @Override
    public void printStyled(String str, PrintMode printMode) {
        if (printMode == PrintMode.QRCODE || printMode == PrintMode.QRCODE_RAW || printMode == PrintMode.BARCODE || printMode == PrintMode.IMAGE || printMode == PrintMode.FEED || printMode == PrintMode.WAIT || printMode == PrintMode.CUT || printMode == PrintMode.CARTELA || printMode == PrintMode.MEDIO) {
            super.printStyled(str, printMode);
        } else {
            printText(str, PrintMode.BOLD);
        }
    }

    @Override
    public void printCustomStyled(String str, PrintMode printMode, byte b) {
        if (printMode == PrintMode.QRCODE || printMode == PrintMode.QRCODE_RAW || printMode == PrintMode.BARCODE || printMode == PrintMode.IMAGE || printMode == PrintMode.FEED || printMode == PrintMode.WAIT || printMode == PrintMode.CUT || printMode == PrintMode.CARTELA || printMode == PrintMode.CUSTOM || printMode == PrintMode.MEDIO) {
            super.printCustomStyled(str, printMode, b);
        } else {
            printText(str, PrintMode.BOLD);
        }
    }

    @Override
    public void printPlain(String str) {
        printText(str, PrintMode.BOLD);
    }
}
