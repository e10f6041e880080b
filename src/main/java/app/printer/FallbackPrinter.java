/*
 * Gives ordinary text one bold style and passes image, code, FEED, WAIT, CUT, CARTELA and MEDIO
 * modes through to BasePrinter. printText first writes escByte, feedByte, 4 whatever the mode is.
 * The bold paths of printStyled, printCustomStyled and printPlain all end in printText, so they
 * write that command too.
 */
package app.printer;

import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;

public class FallbackPrinter extends BasePrinter {
    public FallbackPrinter(Impressora impressora) {
        super(impressora);
        this.printerDevice =  impressora;
    }

    @Override
    public void printNewLines(int count){
        // Each count writes two newlines, so a count of 3 gives six and zero or a negative count
        // writes nothing.
        for (int i = 0; i < count; i++) {
            writeString("\n");
            writeString("\n");
        }
    }

    @Override
    public void printText(String text, PrintMode printMode) {
        // This is sent before the mode check, so delegated modes also get it ahead of whatever
        // super.printText writes.
        writeBytes(escByte, feedByte, (byte) 4);
        if (printMode == PrintMode.QRCODE || printMode == PrintMode.QRCODE_RAW || printMode == PrintMode.BARCODE || printMode == PrintMode.IMAGE || printMode == PrintMode.FEED || printMode == PrintMode.WAIT || printMode == PrintMode.CUT || printMode == PrintMode.CARTELA || printMode == PrintMode.MEDIO) {
            super.printText(text, printMode);
            return;
        }
        // Every mode not delegated above, including PLAIN, SMALL and DOUBLESIZE, prints with
        // modeBold.
        String line = applyReplacements(text) + "\n";
        writeBytes(escByte, bangByte, (byte) modeBold);
        writeString(line);
        resetLineSpacing();
    }

    @Override
    public void printStyled(String text, PrintMode printMode) {
        if (printMode == PrintMode.QRCODE || printMode == PrintMode.QRCODE_RAW || printMode == PrintMode.BARCODE || printMode == PrintMode.IMAGE || printMode == PrintMode.FEED || printMode == PrintMode.WAIT || printMode == PrintMode.CUT || printMode == PrintMode.CARTELA || printMode == PrintMode.MEDIO) {
            super.printStyled(text, printMode);
        } else {
            printText(text, PrintMode.BOLD);
        }
    }

    @Override
    public void printCustomStyled(String text, PrintMode printMode, byte setInitMode) {
        // The list matches printStyled's plus CUSTOM, so setInitMode reaches the base code only
        // for these modes and is ignored for the rest.
        if (printMode == PrintMode.QRCODE || printMode == PrintMode.QRCODE_RAW || printMode == PrintMode.BARCODE || printMode == PrintMode.IMAGE || printMode == PrintMode.FEED || printMode == PrintMode.WAIT || printMode == PrintMode.CUT || printMode == PrintMode.CARTELA || printMode == PrintMode.CUSTOM || printMode == PrintMode.MEDIO) {
            super.printCustomStyled(text, printMode, setInitMode);
        } else {
            printText(text, PrintMode.BOLD);
        }
    }

    @Override
    public void printPlain(String text) {
        printText(text, PrintMode.BOLD);
    }
}
