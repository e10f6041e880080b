/*
 * Runs on the thread printPdf starts and only posts a PdfSaveRunnable to the stored handler, so
 * the PDF is built and shared on the handler's own thread.
 */
package app.printing;

import android.os.Handler;

class PdfGenerationRunnable implements Runnable {
    final MagoToolbarActivity owner;
    final Handler handler;
    final String poule;
    final int REQUEST_CODE_WHATSAPP;

    public void run() {
        Runnable task = new PdfSaveRunnable(
                this
        );
        handler.post(task);
    }

    PdfGenerationRunnable(MagoToolbarActivity owner, Handler handler, String poule, int REQUEST_CODE_WHATSAPP) {
        this.owner = owner;
        this.handler = handler;
        this.poule = poule;
        this.REQUEST_CODE_WHATSAPP = REQUEST_CODE_WHATSAPP;
    }
}
