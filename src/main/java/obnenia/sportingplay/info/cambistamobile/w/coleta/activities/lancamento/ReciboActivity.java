/*
 * Shows a receipt as an image and, when showRecibo is true, offers to print or share it. The
 * static comprovante and showRecibo must be set before this activity starts. onCreate turns the
 * receipt into an image file shown on screen. The print button passes the printReceipt and goBack
 * callbacks to ReceiptPrinter.selectPrintMode. printComprovante then acts on the delivery type
 * held statically in ReceiptPrinter.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.activities.lancamento;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.betting3.ReceiptPdfExporter;
import app.drawer.BaseDrawerActivity;
import app.printer.PrinterManager;
import app.ui.click.SafeClickListener;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;

import java.text.ParseException;

public class ReciboActivity extends BaseDrawerActivity {
    /**
     * Static, so it is shared with the screen that starts this activity; each use here
     * dereferences it without a null check.
     */
    public static ReceiptPrinter comprovante;
    private ImageView reciboImage;
    private Button printButton;

    /**
     * True shows the "Recibo" title with a print button; false shows "Comprovante" with the button
     * hidden.
     */
    public static boolean showRecibo = true;

    SafeClickListener printListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            try {
                ReceiptPrinter.selectPrintMode(
                        ReciboActivity.this,
                        this::printReceipt,
                        this::goBack
                );
            } catch (Exception e) {
                showError2("Falha ao efetuar a impressão do recibo.");
            }
        }

        private void goBack() {
            onBackPressed();
        }

        private void printReceipt() {
            try {
                printComprovante();
            } catch (Exception e) {
                e.printStackTrace();
                showMessageDialog("Alerta", e.getMessage());
            }
        }
    };


    private void gerarImagemRecibo() {
        try {
            // The delivery type is a static on ReceiptPrinter, so setting it here also changes
            // which branch printComprovante takes until something else sets it.
            ReceiptPrinter.tipoEntrega = ReceiptPrinter.DeliveryType.eEnvioWhatsApp;

            comprovante.gerarComprovante();

            // The image is built from the same buffer that the share path in printComprovante
            // sends.
            Uri uri = ReceiptPdfExporter.saveReceiptImage(ReceiptPdfExporter.temporaryFileName, this, comprovante.getBufferImpressao(), 100);
            reciboImage.setImageURI(uri);
        } catch (ParseException e) {
            showError2("Falha ao gerar imagem do recibo.");
        }

    }

    private void printComprovante() throws Exception {
        // Printed mode connects a new PrinterManager before printing, then leaves the screen;
        // share mode stays on it. Any other delivery type does nothing.
        if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
            PrinterManager printer = new PrinterManager();
            printer.connect2();
            comprovante.imprimirComprovante();
            onBackPressed();
        }  else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {
            compartilhaComprovante(comprovante.getBufferImpressao());
        }
    }

    @Override
    public void updateCartVisibility() {
        FrameLayout jalveDorView = BaseDrawerActivity.jalveDorView;
        if (jalveDorView != null) {
            jalveDorView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.coleta_activity_recibo);
            createNavigation();
            enableBackButton(true);
            reciboImage = (ImageView) findViewById(R.id.coleta_recibo_image);
            printButton = (Button) findViewById(R.id.coleta_recibo_btn_imprimir);

            if (showRecibo) {
                setActionBarTitle("Recibo");
                printButton.setOnClickListener(printListener);
            } else {
                setActionBarTitle("Comprovante");
                printButton.setVisibility(View.GONE);
            }

            // Runs inside the try, so a failure at any step of onCreate is shown in an error
            // dialog instead of ending the activity.
            gerarImagemRecibo();
        } catch (Exception ex) {
            showMessageDialog("Erro", ex.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity, whatever its request or result, closes this screen.
        onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
