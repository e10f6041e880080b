/*
 * Writes the outer runnable's poule text to a receipt PDF and passes the file to the owner's
 * shareFile with the stored request code; any failure shows a toast and logs the exception text.
 */
package app.printing;

import app.betting3.ErrorLogger;
import app.betting3.ReceiptPdfExporter;

import java.io.File;

class PdfSaveRunnable implements Runnable {
    final PdfGenerationRunnable outer;

    public void run() {
        try {
            File file = ReceiptPdfExporter.createReceiptPdfFile("poule.pdf", outer.poule, outer.owner);
            outer.owner.shareFile(file, "application/pdf", outer.REQUEST_CODE_WHATSAPP);
        } catch (Exception ex) {
            outer.owner.showToastMessage("Falha ao gerar comprovante");
            ErrorLogger.logMessage("Falha ao gerar comprovante: ", ex.toString());
        }
    }

    PdfSaveRunnable(PdfGenerationRunnable outer) {
        this.outer = outer;
    }
}
