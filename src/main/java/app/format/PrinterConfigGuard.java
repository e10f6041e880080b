package app.format;

import app.betting3.ImpressoraHelper;

import app.printer.PrinterManager;

/**
 * Checks that the printer is configured before connecting it.
 * Throws an exception if the printer is not properly configured.
 */
public class PrinterConfigGuard {

    /**
     * Checks the permission before connect2, so an unconfigured printer is never connected.
     * Returns the same instance.
     */
    public static PrinterManager ensurePrinterConfigured(PrinterManager printer) throws Exception {
        if (!ImpressoraHelper.permiteRecurso()) {
            throw new Exception("Impressora não configurada corretamente.");
        }
        printer.connect2();
        return printer;
    }
}
