/*
 * Delivers a bingo receipt either to the printer or, as WhatsApp text, to the activity's receipt
 * view, choosing by the static delivery type on ReceiptPrinter. printReceipt can first let the
 * user pick a print mode. After that, it stores a live receipt for reprinting under key 2,
 * together with the game day, first card id and point and operator codes. Without a live receipt,
 * the record stored under that same key is reprinted or rebuilt from its saved text.
 */
package obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante;

import android.content.Context;

import app.betting3.ReimpressaoPuleHelper;

import app.drawer.BaseDrawerActivity;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ReimpressaoPule;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ComprovanteBingoModel;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class BingoReceiptPrinter {

    /**
     * Delivery types other than printed and WhatsApp do nothing; any exception is rethrown
     * unchecked with the original as its cause.
     */
    private static void printOrSend(ReceiptPrinter pHelper, BaseDrawerActivity activity) {
        try {
            if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
                if (pHelper == null)
                    ReimpressaoPuleHelper.imprimirPulePorId(2, false, false);
                else
                    pHelper.imprimirComprovante();
            } else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {
                ReceiptPrinter _pHelper = pHelper;
                if (_pHelper == null) {
                    // With no live receipt, the last stored one is rebuilt from its saved text.
                    _pHelper = buildReprintReceipt(pHelper);
                }

                // Text is generated only when the buffer is still empty, e.g. when no stored
                // record was found.
                if (_pHelper.getBufferImpressao().length() == 0) {
                    _pHelper.gerarComprovante();
                }

                activity.showReceipt(_pHelper);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    private static ReceiptPrinter buildReprintReceipt(ReceiptPrinter pHelper) {
        // Starts from an empty model; the buffer and meta, not the model, carry the stored
        // content.
        ReceiptPrinter _pHelper = new ComprovanteBingo(new ComprovanteBingoModel());

        ReimpressaoPule model = ReimpressaoPuleHelper.findReimpressaoPule(2);

        if (model != null) {
            // Prefers the image text and falls back to the plain text when the image text is
            // empty.
            _pHelper.setBufferImpressao(
                    model.getStrTextoReimpressaoImagem().length() > 0
                            ? model.getStrTextoReimpressaoImagem()
                            : model.getStrTextoReimpressao()
            );

            if (model.getStrJsonMeta() != null && model.getStrJsonMeta().length() > 0) {
                // Restores the metadata map saved as JSON, when there is any.
                _pHelper.meta = new Gson().fromJson(model.getStrJsonMeta(), HashMap.class);
            }
        }

        return _pHelper;
    }

    public static void printReceiptWithoutModel(
            final boolean showAlert,
            final Context context,
            final Runnable callback
    ) {
        printReceipt(null, showAlert, context, callback);
    }

    public static void printReceipt(
            ReceiptPrinter pHelper,
            final boolean showAlert,
            final Context context,
            final Runnable callback
    ) {
        if (!showAlert) {
            printOrSend(pHelper, (BaseDrawerActivity) context);
        } else {
            ReceiptPrinter finalPHelper = pHelper;
            // The callback is handed on only in this branch; the direct path above does not run
            // it.
            ReceiptPrinter.selectPrintMode(context, () -> {
                printWithContext(finalPHelper, context);
            }, callback);
        }

        // Registration follows either branch and needs a live receipt, so reprints from storage
        // are not stored again.
        if (pHelper != null) {
            registerReceipt(pHelper);
        }
    }

    private static void registerReceipt(ReceiptPrinter pHelper) {
        ComprovanteBingo comprovante = (ComprovanteBingo) pHelper;
        ComprovanteBingoModel model = comprovante.getModel();
        String dia = new SimpleDateFormat("dd/MM/yyyy").format(model.sdtDataJogo);
        // The card id comes from the first sold card, so the response must hold at least one; the
        // day is formatted as dd/MM/yyyy.
        long codigoCartela = model.resposta.cartelasVendaDto.get(0).cartelaId;

        ReimpressaoPuleHelper.persistirImpressaoPule(
                pHelper,
                2,
                dia,
                codigoCartela,
                model.resposta.chrCodigoPonto,
                model.resposta.chrCodigoOperador
        );
    }

    private static void printWithContext(ReceiptPrinter pHelper, final Context context) {
        printOrSend(pHelper, (BaseDrawerActivity) context);
    }
}
