/*
 * Turns a receipt string into a JPEG image, a PDF file, or printed pages. renderReceiptBase64
 * parses "type|data|center" lines itself and draws them with ReceiptBitmapBuilder, while
 * createReceiptPdf parses through BasePrinter.parsePrintLines and lays each line out with the PDF
 * library on a single page sized from lineHeight. QR codes, tables, barcodes and stored images are
 * drawn by type, and stored images are read from the database and expanded by imagemToBitmap.
 * saveReceiptImage writes the rendered image to a file, and sharePdfPages renders the PDF back to
 * bitmaps with PdfRenderer and prints them.
 */
package app.betting3;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoEnvioComprovante;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;

import com.greendao.model.ImagemDao;

import app.printer.BasePrinter;
import app.printer.PrinterManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

public class ReceiptPdfExporter {
    /**
     * Base name passed by getReceiptImageUri to saveReceiptImage.
     */
    public static String temporaryFileName = "temporary_file";

    // Each receipt line has the form "type|data|center", lines separated by "#".
    public static String renderReceiptBase64(String receipt, int qualidadeImg)
            throws IOException {

        // Returns the receipt as Base64 JPEG data; qualidadeImg is passed to Bitmap.compress as
        // the JPEG quality (0 to 100).
        String[] lines = receipt.split("#");

        ReceiptBitmapBuilder receiptImageBuilder = new ReceiptBitmapBuilder();
        receiptImageBuilder.setMarginLeft(10);
        receiptImageBuilder.setMarginRight(10);

        for (String l : lines) {
            // Empty segments, such as the one left by a trailing "#", are skipped.
            if (!l.equals("")) {
                String[] parts = l.split("\\|");
                if (parts.length != 3) {
                    // "|*" escapes a literal pipe inside the data: "TEXT|a|*b|0" splits into 4
                    // parts, becomes "TEXT|a#b|0" with 3 parts, and the replace of "#" on the data
                    // below turns "a#b" back into "a|b".
                    l = l.replace("|*", "#");
                    parts = l.split("\\|");
                }

                Bundle params = new Bundle();
                // Any third field other than "0" centers the line; some types below force
                // centering regardless.
                params.putBoolean("center", !parts[2].equals("0"));
                params.putInt("marginTop", 3);
                params.putInt("marginBottom", 4);

                String data = parts[1].replace("#", "|");
                switch (parts[0]) {
                    case "QRCODE":
                        // Appends the check code and then falls through, so QRCODE shares the QR
                        // drawing of the raw types but with the extra suffix.
                        data = String.format("%s%s", data, BasePrinter.buildCheckCode(data));
                    case "QRCODE_RAW":
                    case "QRCODE_RAW_HIPERLINK":
                        params.putBoolean("center", true);
                        // QR codes are always centered and drawn at 40 in sizePect.
                        params.putFloat("sizePect", 40.0f);
                        receiptImageBuilder.drawQrCode(data, params);
                        break;
                    case "CARTELA":
                        String[][] table = new String[3][];
                        // Rows are split on "/" and cells on "-", e.g. "1-2-3/4-5-6/7-8-9" gives a
                        // 3 by 3 table.
                        String[] rows = data.split("/");

                        for (int i = 0; i < rows.length; i++) {
                            table[i] = rows[i].split("-");
                        }

                        Bitmap bitamap = TableRenderer.drawTableDefault(table);
                        params.putBoolean("center", true);
                        receiptImageBuilder.drawBitmap(bitamap, params);
                        break;
                    case "BARCODE":
                        data = String.format("%s%s", data, BasePrinter.buildCheckCode(data));
                        params.putBoolean("center", true);
                        receiptImageBuilder.drawBarcode(data, params);
                        break;
                    case "IMAGE":
                        Imagem imagem = SportingApplication.getInstance().getDatabase()
                                .getImagemDao().queryBuilder()
                                .where(ImagemDao.Properties.imagemId.eq(data)).unique();
                        Bitmap temp = imagemToBitmap(imagem);
                        params.putBoolean("center", true);
                        receiptImageBuilder.drawBitmap(temp, params);
                        break;
                    default:
                        // Any unlisted type is drawn as wrapped text.
                        receiptImageBuilder.drawWrappedText(data, params);
                }
            }
        }

        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            Bitmap bitmap = receiptImageBuilder.buildBitmap();
            bitmap.compress(Bitmap.CompressFormat.JPEG, qualidadeImg, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();

            return Base64.encodeToString(byteArray, Base64.DEFAULT);
        }
    }

    public static File createReceiptPdf(
            final String filename, final String receipt, Map<String, String> metaData,
            final Context context) throws IOException, DocumentException {

        // A null map is replaced by an empty one, so the link header below is simply skipped.
        if (metaData == null) {
            metaData = new HashMap<>();
        }

        final File pdfFile = new File(context.getExternalFilesDir(null) + "/pdf", filename);
        if (receipt == null) {
            // With no receipt the File is returned without anything being written to it.
            return pdfFile;
        }

        final List<LinhaImpressao> lines = BasePrinter.parsePrintLines(receipt);

        // The page height is the sum of the heights of all lines.
        int tamanhoPagina = ListFunctions.sumBy(
                ListFunctions.map(lines, l -> lineHeight(l)),
                (d1, d2) -> addDoubles(d1, d2)).intValue();

        // Must run before the output stream is opened, because it empties the pdf folder and would
        // otherwise delete the file being written.
        clearPdfFolder(context);
        final Document document = new Document();
        final FileOutputStream pdfStream = new FileOutputStream(pdfFile);
        try {
            // Binds the document to pdfStream; content is only flushed and the stream closed by
            // document.close().
            PdfWriter pdfWriter = PdfWriter.getInstance(document, pdfStream);
            float larguraPagina = ReceiptPrinter.larguraComprovantePDF;
            document.setPageSize(new Rectangle(larguraPagina, tamanhoPagina));
            document.setMargins(5, 5, 5, 5);
            document.addAuthor("");
            document.addCreationDate();
            document.addCreator("");
            document.addProducer();

            document.open();

            // The link header is added only when both keys are present; the WHATSAPP_COMMENT value
            // is used as the link URL and must parse as a URL.
            if (metaData.containsKey(ReceiptPrinter.MetaKeys.PDF_LINK_NAME) &&
                    metaData.containsKey(ReceiptPrinter.MetaKeys.WHATSAPP_COMMENT)) {
                final Paragraph paragraph = new Paragraph();
                paragraph.setAlignment(1);

                Chunk hyperlink = new Chunk(metaData.get(ReceiptPrinter.MetaKeys.PDF_LINK_NAME));
                hyperlink.setAnchor(new URL(metaData.get(ReceiptPrinter.MetaKeys.WHATSAPP_COMMENT)));
                hyperlink.getFont().setColor(0, 0, 255);

                paragraph.add(hyperlink);
                document.add(paragraph);
                Paragraph vspace = new Paragraph();
                vspace.add(new Paragraph("\n"));
                document.add(vspace);
            }

            final Font Fragment = new Font(Font.COURIER);
            for (LinhaImpressao line : lines) {
                switch (line.getTipoImpresao()) {
                    case QRCODE:
                        // Like the image path, QRCODE appends the check code to the data while
                        // QRCODE_RAW encodes the line as is.
                        String data = line.getLinha() + BasePrinter.buildCheckCode(line.getLinha());
                        Image aImage = qrImage(data);
                        // The 1000 by 1000 QR image is scaled to fit a 100 by 100 box.
                        aImage.scaleToFit(100f, 100f);

                        Paragraph aParagraph = new Paragraph();
                        aParagraph.add(new Chunk(aImage, (0), (0), true));
                        aParagraph.setAlignment(1);

                        document.add(aParagraph);
                        break;

                    case QRCODE_RAW:
                        aImage = qrImage(line.getLinha());
                        aImage.scaleToFit(100f, 100f);

                        aParagraph = new Paragraph();
                        aParagraph.add(new Chunk(aImage, (0), (0), true));
                        aParagraph.setAlignment(1);

                        document.add(aParagraph);
                        break;

                    case CARTELA:
                        // Same "/" and "-" table layout as in renderReceiptBase64, drawn with a
                        // white background.
                        String[][] table = new String[3][];
                        String[] rows = line.getLinha().split("/");
                        for (int i = 0; i < rows.length; i++) {
                            table[i] = rows[i].split("-");
                        }

                        Bundle params = new Bundle();
                        params.putString("bgColor", String.valueOf(Color.WHITE));
                        Bitmap tempBitmap = TableRenderer.drawTable(table, params);

                        try (
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()
                        ) {
                            // The card takes 65% of the page width.
                            float newWidth = 65 * larguraPagina / 100;
                            // For example with a page width of 200 the card width is 130, so a 260
                            // pixel wide table gets ratio 0.5 and its height is halved too.
                            float ratioImage = newWidth / tempBitmap.getWidth();
                            Bitmap newTempBitmap = Bitmap.createScaledBitmap(tempBitmap,
                                    (int) (tempBitmap.getWidth() * ratioImage),
                                    (int) (tempBitmap.getHeight() * ratioImage), false);
                            newTempBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

                            aParagraph = new Paragraph();
                            aParagraph.add(new Phrase("\n"));
                            aParagraph.add(new Chunk(Image.getInstance(byteArrayOutputStream.toByteArray()), (0), (0), true));
                            aParagraph.setAlignment(1);
                            document.add(aParagraph);
                        }
                        break;

                    case IMAGE: {
                        try {
                            Imagem imagem = SportingApplication.getInstance().getDatabase()
                                    .getImagemDao().queryBuilder()
                                    .where(ImagemDao.Properties.imagemId.eq(line.getLinha()))
                                    .unique();

                            if (imagem != null) {
                                Bitmap bitmap = imagemToBitmap(imagem);
                                // 95% of the page width, but never taller than 150.
                                float ratioImage = 95 * larguraPagina / 100 / bitmap.getWidth();

                                if (bitmap.getHeight() * ratioImage > 150) {
                                    ratioImage = 150f / bitmap.getHeight();
                                }

                                Bitmap pdfBitmap = Bitmap.createScaledBitmap(bitmap,
                                        (int) (bitmap.getWidth() * ratioImage),
                                        (int) (bitmap.getHeight() * ratioImage), false);
                                try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                                    pdfBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                                    aParagraph = new Paragraph();
                                    aParagraph.add(new Chunk(Image.getInstance(byteArrayOutputStream.toByteArray()), (0), (0), true));
                                    aParagraph.setAlignment(1);
                                    document.add(aParagraph);
                                }
                            }
                        } catch (Exception e) {
                            // A missing or broken image only logs and leaves that line out; the
                            // rest of the PDF is still produced.
                            Log.d(">> CREATEPDFFILE", e.getMessage() != null ? e.getMessage() : e.toString());
                        }
                        break;
                    }

                    case BARCODE:
                        PdfContentByte directContent = pdfWriter.getDirectContent();
                        Barcode128 code = new Barcode128();
                        // The encoded value carries the same check code suffix as QR codes of type
                        // QRCODE.
                        code.setCode(line.getLinha() + BasePrinter.buildCheckCode(line.getLinha()));
                        code.setCodeType(9);
                        code.setSize(10f);
                        code.setX(1.5f);
                        code.setBarHeight(50f);
                        code.setBaseline(-3);

                        Image pdfImage = code.createImageWithBarcode(directContent, null, null);
                        // The barcode is stretched to a width of 340 while its own height is kept.
                        pdfImage.scaleAbsolute(340, pdfImage.getHeight());
                        Paragraph barcodeParagraph = new Paragraph();
                        barcodeParagraph.add(new Chunk(pdfImage, 0f, 0f, true));
                        barcodeParagraph.setAlignment(1);
                        document.add(barcodeParagraph);
                        break;

                    case QRCODE_RAW_HIPERLINK:
                        // Draws the QR code and then the same text again as a clickable link, so
                        // the line must be a valid URL or new URL throws.
                        pdfImage = qrImage(line.getLinha());
                        pdfImage.scaleToFit(100f, 100f);
                        aParagraph = new Paragraph();
                        aParagraph.add(new Chunk(pdfImage, (0), (0), true));
                        aParagraph.setAlignment(1);
                        document.add(aParagraph);
                        Paragraph paragraph = new Paragraph();
                        paragraph.setAlignment(1);

                        Chunk hyperlink = new Chunk(line.getLinha());
                        hyperlink.setAnchor(new URL(line.getLinha()));
                        hyperlink.getFont().setColor(0, 0, 255);
                        paragraph.add(hyperlink);
                        document.add(paragraph);
                        break;

                    default:
                        // Plain lines use the Courier font.
                        document.add(new Paragraph(line.getLinha(), Fragment));
                        break;
                }
            }

            document.close();
        } catch (IOException | RuntimeException e) {
            // On failure the partial file is closed and removed before the exception is rethrown,
            // so callers never get a half-written PDF; DocumentException is not caught here.
            pdfStream.close();
            pdfFile.delete();
            throw e;
        }
        return pdfFile;

    }

    /**
     * Ensures the app's external pdf folder exists and then empties it, keeping only one receipt
     * PDF at a time.
     */
    private static void clearPdfFolder(Context context){
        File pathFile = new File(context.getExternalFilesDir(null), "pdf");
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        deleteRecursive(pathFile);
    }

    /**
     * Deletes everything inside the directory but not the directory itself; subdirectories are
     * emptied first because File.delete only removes empty directories.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        String[] names = fileOrDirectory.list();
        for (int i = 0; i < names.length; i++) {
            File f = new File(fileOrDirectory.getAbsolutePath() + "/" + names[i]);
            if (f.isDirectory()) {
                deleteRecursive(f);
                f.delete();
            } else
                f.delete();
        }
    }

    // Every bit of arrImagem is one pixel, most significant bit first: set bits are black.
    /**
     * The QR code of data as a PDF image (1000 x 1000 before scaling).
     */
    private static Image qrImage(String data) throws IOException {
        // Rendered at 1000 by 1000 and stored as lossless PNG so it stays sharp when scaled down.
        Bitmap qrCode = ImpressoraHelper.gerarQrCodeBitmap(data, 1000, 1000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        qrCode.compress(Bitmap.CompressFormat.PNG, 100, png);
        return Image.getInstance(png.toByteArray());
    }

    public static Bitmap imagemToBitmap(Imagem img) {
        // One pixel per bit, so a 2 byte array gives 16 pixels; tnyLargura times tnyAltura must
        // not exceed that count for createBitmap to succeed.
        int length = img.getArrImagem().length * 8;
        int[] pixels = new int[length];

        for (int i = 0; i < length; ++i)
            pixels[i] = ((img.getArrImagem()[i / 8] & (byte) (1 << (7 - i % 8))) != 0) ? Color.BLACK : Color.WHITE;

        return Bitmap.createBitmap(pixels, (int) img.getTnyLargura(), (int) img.getTnyAltura(), Bitmap.Config.ARGB_8888);
    }

    /**
     * Writes the rendered receipt to a file and returns its path as a Uri, or null on any failure.
     */
    public static Uri saveReceiptImage(
            String pathResult, Context context, String receiptImage, int compressQuality) {
        try {
            String pacote = "";
            // The folder name depends on which of two messaging packages is installed; with
            // neither, a temp file is used.
            if (ImpressoraHelper.pacoteInstalado("com.whatsapp", context.getApplicationContext().getPackageManager()))
                pacote = "whatsapp";
            else if (ImpressoraHelper.pacoteInstalado("com.whatsapp.w4b", context.getApplicationContext().getPackageManager()))
                pacote = "WhatsApp Business";


            File saved;

            if (pacote.length() > 0) {
                saved = new File(Environment.getExternalStorageDirectory() +
                        File.separator + pacote + File.separator + pathResult + ".png");

                // Falls back to Downloads when the file does not already exist in that app folder.
                if (!saved.exists()) {
                    saved = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS), pathResult + ".png");
                }

                saved.createNewFile();
            } else {
                saved = File.createTempFile(pathResult, ".png");
                // The temp file lives only as long as the process.
                saved.deleteOnExit();
            }

            if (receiptImage == null) {
                // With no receipt the Uri of the empty file is returned without rendering.
                return Uri.parse(saved.getAbsolutePath());
            }

            receiptImage = renderReceiptBase64(receiptImage, compressQuality);
            try (FileOutputStream streamToSave = new FileOutputStream(saved)) {
                // The Base64 text is decoded back to the JPEG bytes produced by
                // renderReceiptBase64 before writing.
                streamToSave.write(Base64.decode(receiptImage, Base64.DEFAULT));
            }

            return Uri.parse(saved.getAbsolutePath());
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static Double addDoubles(Double d1, Double d2) {
        return d1 + d2;
    }

    /**
     * Estimated vertical space of one line in the PDF: 100 for a link QR, the stored height for an
     * image, 35 otherwise.
     */
    private static Double lineHeight(LinhaImpressao linha) {
        switch (linha.getTipoImpresao()) {
            case QRCODE_RAW_HIPERLINK:
                return 100.0;
            case IMAGE:
                try {
                    return (double) SportingApplication.getInstance().getDatabase()
                            .getImagemDao().queryBuilder()
                            .where(ImagemDao.Properties.imagemId.eq(linha.getLinha()))
                            .unique().getTnyAltura();

                } catch (Exception ex) {
                    // A missing image makes unique() return null, and the resulting exception
                    // falls back to the default 35.
                    return 35.0;
                }
            default:
                return 35.0;
        }
    }

    /**
     * Renders each PDF page to a bitmap; errors are printed and any pages already rendered are
     * still returned.
     */
    private static ArrayList<Bitmap> renderPdfPages(File file) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        try {
            final PdfRenderer pdfRenderer = new PdfRenderer(
                    ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));

            final int pageCount = pdfRenderer.getPageCount();
            for (int i = 0; i < pageCount; i++) {
                final PdfRenderer.Page page = pdfRenderer.openPage(i);

                Bitmap bitmap = Bitmap.createBitmap(
                        2 * page.getWidth(), 2 * page.getHeight(), Bitmap.Config.ARGB_8888);

                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
                bitmaps.add(bitmap);
                // Each page is closed before the next is opened, since PdfRenderer allows only one
                // open page at a time.
                page.close();
            }

            pdfRenderer.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmaps;
    }

    /**
     * True when any configured delivery type matches the printed type; a null or empty list gives
     * false.
     */
    public static boolean isPrintedReceiptEnabled() {
        List<TipoEnvioComprovante> enviosComprovante = SportingApplication.getInstance()
                .getDatabase()
                .getTipoEnvioComprovanteDao()
                .loadAll();

        boolean isPrintedReceiptEnabled = false;
        if (enviosComprovante != null && enviosComprovante.size() > 0) {
            for (TipoEnvioComprovante envioComprovante : enviosComprovante) {
                if (envioComprovante.getTipoEnvioComprovante_ID() == ReceiptPrinter.DeliveryType.eImpresso.tipoEnvio) {
                    isPrintedReceiptEnabled = true;
                }
            }
        }
        return isPrintedReceiptEnabled;
    }

    /**
     * Builds comprovante.pdf from the receipt, renders its pages and prints each page bitmap with
     * a fresh PrinterManager connected through connect2.
     */
    public static void sharePdfPages(
            final Context context, final String receipt) throws IOException, DocumentException {

        File comprovantePdf = createReceiptPdfFile("comprovante.pdf", receipt, context);
        ArrayList<Bitmap> bitmaps = renderPdfPages(comprovantePdf);
        for (Bitmap bitmap : bitmaps) {
            PrinterManager printer = new PrinterManager();
            printer.connect2();
            printer.printBitmap(bitmap);
        }
    }

    /**
     * Checks the same two package names as saveReceiptImage.
     */
    public static boolean isWhatsAppInstalled(Context context) {
        if (ImpressoraHelper.pacoteInstalado("com.whatsapp", context.getApplicationContext().getPackageManager()))
            return true;
        else if (ImpressoraHelper.pacoteInstalado("com.whatsapp.w4b", context.getApplicationContext().getPackageManager()))
            return true;
        return false;
    }

    public static File createReceiptPdfFile(
            final String filename, final String receipt, final Context context)
            throws IOException, DocumentException {

        // Passes null metadata, so the PDF has no link header.
        return createReceiptPdf(filename, receipt, null, context);
    }

    public static Uri getReceiptImageUri(Context context, String receipt) {
        // Uses JPEG quality 55 for the rendered receipt.
        return saveReceiptImage(
                temporaryFileName + ".png", context,
                receipt, 55);
    }
}
