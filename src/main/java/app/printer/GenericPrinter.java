/*
 * Plain BasePrinter with no overrides, built by PrinterManager for print group "01".
 */
package app.printer;

import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;

public class GenericPrinter extends BasePrinter {

    public GenericPrinter(Impressora printerDevice) {
        super(printerDevice);
        this.printerDevice = printerDevice;
    }

}
