/*
 * Renders a receipt as a stack of white strips, each paperWidth pixels wide. Every draw call
 * (wrapped text, QR code, barcode, table, raw image) gets a strip height and draw position from
 * computeLayout, adds a strip through startLine and paints into it. printStyled maps a print mode
 * to a settings Bundle and the matching draw call. buildBitmap sums the strip heights and copies
 * the strips top to bottom into one image.
 */
package app.betting3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Pair;

import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;

import app.printer.BasePrinter;
import app.printer.RasterImage;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * Renders receipts into a list of bitmaps (one per line/block).
 */
public class ReceiptBitmapBuilder {

    /**
     * Strips in draw order, which buildBitmap uses to stack them; each drawn text line or image
     * adds one strip.
     */
    public final List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Padding used only by buildBitmap around the strips, separate from the per-call Bundle
     * marginLeft.
     */
    private int marginLeft;
    private int marginRight;

    /**
     * drawTextLine always paints with this field, so size and typeface changes made by
     * drawWrappedText take effect through it.
     */
    private final TextPaint textPaint;
    private final int paperWidth;
    /**
     * Positive ascent of a 35-character line at size 20; drawTextLine substitutes it when a
     * string's bounds report top 0.
     */
    private final int baseline;

    public ReceiptBitmapBuilder() {
        Typeface tf = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
        this.textPaint = new TextPaint();
        textPaint.bgColor = android.graphics.Color.BLACK;
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(20f);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(tf);

        int columns = 35;
        Impressora imp = ImpressoraHelper.getImpressoraSelecionada();
        Integer pixels = imp != null ? imp.getIntQtdLarguraPixels() : null;
        // Falls back to ReceiptPrinter.larguraComprovanteImagem when no printer is selected or it
        // reports no pixel width.
        this.paperWidth = pixels != null ? pixels : ReceiptPrinter.larguraComprovanteImagem;

        String test = StringUtils.leftPad("", columns, 'A');
        Rect bounds = new Rect();
        textPaint.getTextBounds(test, 0, test.length(), bounds);
        this.baseline = -bounds.top;
        this.marginLeft = 0;
        this.marginRight = 0;
    }

    // --- Private helpers ---

    private void drawTextLine(String text, TextPaint paint, Bundle bundle) {
        // bounds.top is negative for drawn glyphs; passed as the height, computeLayout uses its
        // magnitude as both strip height and baseline offset, so the text fits inside its strip.
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        int width = (int) Math.ceil(paint.measureText(text));
        // With top 0 the positive baseline becomes the height, so the strip still gets a text
        // height, but computeLayout then gives no baseline offset.
        if (bounds.top == 0) {
            bounds.top = baseline;
        }

        Point point = new Point(width, bounds.top);
        Pair<Point, Point> layout = computeLayout(point, bundle);

        Point drawPoint = layout.second;
        Canvas canvas = startLine(layout.first.y);
        canvas.drawText(text, drawPoint.x, drawPoint.y, textPaint);
    }

    /**
     * Encodes one CODE_128 row and packs it 1 bit per pixel, leftmost pixel in bit 7. Each output
     * row is width/8 bytes. Any exception is rethrown as a RuntimeException carrying the cause.
     */
    private RasterImage encodeBarcodeMatrix(String barcode) {
        RasterImage imagem = new RasterImage();
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            // Height 1 gives a single row, which is copied down to barcodeHeight rows below
            // instead of being encoded again.
            BitMatrix bitMatrix = writer.encode(barcode, BarcodeFormat.CODE_128, BasePrinter.barcodeWidth, 1);

            // Round the width up to a multiple of 8 pixels
            if (bitMatrix.getWidth() % 8 != 0) {
                // Example: a 203-pixel row becomes (25 + 1) * 8 = 208 pixels, so 26 bytes per row.
                imagem.setWidth((bitMatrix.getWidth() / 8 + 1) * 8);
            } else {
                imagem.setWidth(bitMatrix.getWidth());
            }
            imagem.setHeight(BasePrinter.barcodeHeight);

            byte[] imagemBytes = new byte[imagem.getWidth() / 8 * imagem.getHeight()];
            int k = 0;
            for (int i = 0; i < bitMatrix.getWidth(); i += 8) {
                byte b = 0;
                for (int j = 0; j < 8; j++) {
                    if (bitMatrix.get(i + j, 0)) {
                        b += (byte) Math.pow(2.0, 7 - j);
                    }
                }
                imagemBytes[k++] = b;
            }

            // Repeat the first row for the remaining rows
            for (int y = 1; y < BasePrinter.barcodeHeight; y++) {
                // After the packing loop, k is the byte count of one row; row y starts at byte y *
                // k, so copying from offset 0 makes every row identical.
                System.arraycopy(imagemBytes, 0, imagemBytes, y * k, k);
            }
            imagem.setData(imagemBytes);

            return imagem;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Zero margin and the highest error correction level. ZXing scales by whole modules and
     * returns at least the module count, so a request of 1 gives one pixel per module.
     */
    private Bitmap encodeQrCode(String content, int pixel) throws WriterException {
        int size = pixel;

        MultiFormatWriter writer = new MultiFormatWriter();

        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.MARGIN, 0);
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints);

        int width = matrix.getWidth();
        int height = matrix.getHeight();

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bmp.setPixel(x, y, matrix.get(x, y)
                        ? android.graphics.Color.BLACK
                        : android.graphics.Color.WHITE);
            }
        }
        return bmp;
    }

    private Canvas startLine(int height) {
        Bitmap newLine = createLineBitmap(height);
        bitmaps.add(newLine);
        Canvas canvas = new Canvas(newLine);
        canvas.drawColor(android.graphics.Color.WHITE);
        return canvas;
    }

    /**
     * Returns strip size and draw position. Strip height is the absolute height plus marginTop and
     * marginBottom. Example: text top -15 with margins 3 and 4 gives a 22-pixel strip and a
     * baseline at y 18.
     */
    private Pair<Point, Point> computeLayout(Point imageSize, Bundle settings) {
        Point lineSize = new Point(Math.abs(imageSize.x), Math.abs(imageSize.y));
        lineSize.y += settings.getInt("marginTop", 0);
        lineSize.y += settings.getInt("marginBottom", 0);

        // A negative height (text bounds top) is used as the vertical offset
        int yOffset = imageSize.y > 0 ? 0 : -imageSize.y;
        Point drawPosition = new Point(settings.getInt("marginLeft", 0), yOffset);
        drawPosition.y += settings.getInt("marginTop", 0);

        // Centering replaces marginLeft: paperWidth 384 and a 200-pixel image give x = 192 - 100 =
        // 92.
        if (settings.getBoolean("center")) {
            drawPosition.x = paperWidth / 2;
            drawPosition.x -= imageSize.x / 2;
        }

        return new Pair<>(lineSize, drawPosition);
    }

    // --- Public API ---

    /** Render and return the final bitmap. */
    public Bitmap buildBitmap() {
        // Every strip is drawn at x = marginLeft. With no strips the height is 0, which
        // Bitmap.createBitmap rejects with an exception.
        int height = 0;
        for (Bitmap b : bitmaps) {
            height += b.getHeight();
        }

        Bitmap canvasImage = Bitmap.createBitmap(
                paperWidth + marginLeft + marginRight,
                height,
                Bitmap.Config.RGB_565
        );
        Canvas canvas = new Canvas(canvasImage);
        canvas.drawColor(android.graphics.Color.WHITE);

        int y = 0;
        for (Bitmap linha : bitmaps) {
            canvas.drawBitmap(linha, marginLeft, y, textPaint);
            y += linha.getHeight();
        }

        return canvasImage;
    }

    /**
     * Every mode starts with marginTop 3 and marginBottom 4, left aligned; the text modes differ
     * only in TextSize and bold, and unlisted modes draw wrapped text at the current paint size.
     */
    public void printStyled(String text, BasePrinter.PrintMode printMode) {
        Bundle settings = new Bundle();
        settings.putBoolean("center", false);
        settings.putInt("marginTop", 3);
        settings.putInt("marginBottom", 4);

        switch (printMode) {
            case QRCODE:
                settings.putBoolean("center", true);
                settings.putFloat("sizePect", 60f);
                // QRCODE appends BasePrinter.buildCheckCode to the payload; the RAW variants
                // encode the text as given.
                String qrData = String.format("%s%s", text, BasePrinter.buildCheckCode(text));
                drawQrCode(qrData, settings);
                break;

            case QRCODE_RAW:
                settings.putBoolean("center", true);
                settings.putFloat("sizePect", 60f);
                drawQrCode(text, settings);
                break;

            case BOLD:
                settings.putFloat("TextSize", 22f);
                settings.putBoolean("bold", true);
                drawWrappedText(text, settings);
                break;

            case MEDIO:
                settings.putFloat("TextSize", 24f);
                drawWrappedText(text, settings);
                break;

            case SMALLER:
                settings.putFloat("TextSize", 18f);
                drawWrappedText(text, settings);
                break;

            case DOUBLESIZE:
                settings.putFloat("TextSize", 26f);
                drawWrappedText(text, settings);
                break;

            case BARCODE:
                drawBarcode(text, settings);
                break;

            case EXTENDED_BOLD:
                settings.putFloat("TextSize", 22f);
                settings.putBoolean("bold", true);
                drawWrappedText(text, settings);
                break;

            case SMALL:
                settings.putFloat("TextSize", 18f);
                drawWrappedText(text, settings);
                break;

            case CARTELA:
                settings.putBoolean("center", true);
                // Rows are split by '/' and cells by '-'; drawTable throws unless this gives
                // exactly three rows of nine cells, and more than three parts index past this
                // array.
                String[] parts = text.split("/");
                String[][] table = new String[3][];
                for (int i = 0; i < parts.length; i++) {
                    table[i] = parts[i].split("-");
                }
                drawBitmap(TableRenderer.drawTableDefault(table), settings);
                break;

            case EXTENDED_SMALL:
                settings.putFloat("TextSize", 18f);
                drawWrappedText(text, settings);
                break;

            case QRCODE_RAW_HIPERLINK:
                settings.putBoolean("center", true);
                settings.putFloat("sizePect", 60f);
                drawQrCode(text, settings);
                break;

            default:
                drawWrappedText(text, settings);
                break;
        }
    }

    /**
     * scaleX and scaleY fall back to a shared scale, then to 2. The anonymous Imagem fills its
     * fields in an instance initializer before imagemToBitmap reads them, and scaling with
     * filtering off keeps the bar edges hard.
     */
    public void drawBarcode(String barcode, Bundle settings) {
        float scaleX = settings.getFloat("scaleX", settings.getFloat("scale", 2f));
        float scaleY = settings.getFloat("scaleY", settings.getFloat("scale", 2f));
        Bitmap barcodeImg = ReceiptPdfExporter.imagemToBitmap(new Imagem() {{
            RasterImage imagem = encodeBarcodeMatrix(barcode);
            arrImagem = imagem.getData();
            tnyAltura = imagem.getHeight();
            tnyLargura = imagem.getWidth();
        }});

        Bitmap scaledImg = Bitmap.createScaledBitmap(
                barcodeImg,
                (int) ((float) barcodeImg.getWidth() * scaleX),
                (int) ((float) barcodeImg.getHeight() * scaleY),
                false
        );
        drawBitmap(scaledImg, settings);
    }

    /**
     * The image keeps its own size; computeLayout only adds vertical margins and picks x, so
     * anything wider than paperWidth is clipped by the strip.
     */
    public void drawBitmap(Bitmap image, Bundle settings) {
        Point imageSize = new Point(image.getWidth(), image.getHeight());
        Pair<Point, Point> layout = computeLayout(imageSize, settings);

        Point drawPoint = layout.second;
        Canvas canvas = startLine(layout.first.y);
        canvas.drawBitmap(image, drawPoint.x, drawPoint.y, textPaint);
    }

    public void drawBitmapDefault(Bitmap image) {
        drawBitmap(image, new Bundle());
    }

    /**
     * The target is sizePect percent of paperWidth (default 40, times 0.8 under 100 chars), at
     * least 25.6% or 32% of it, rounded to a whole multiple of the module count. Example:
     * paperWidth 384, sizePect 60 and short content give 184 px; 25 modules give scale 7, a
     * 175-pixel image.
     */
    public void drawQrCode(String content, Bundle settings) {
        try {
            float sizePect = settings.getFloat("sizePect", 40f);
            if (content.length() < 100) {
                sizePect *= .8f;
            }
            // renders qrcode on a 1x scale and then rescale depending on the requirements
            int seed = encodeQrCode(content, 1).getWidth();

            int sizePectQrCodePixels = (int) (paperWidth * sizePect / 100f);
            float minPercent = content.length() < 100 ? .256f : .32f;
            int minSize = (int) (paperWidth * minPercent);

            // correct desired size
            sizePectQrCodePixels = Math.max(sizePectQrCodePixels, minSize);

            int scale = Math.max(1, (sizePectQrCodePixels / seed));
            // If the rounded-down multiple falls under minSize, one more module step is added so
            // the image is not below the minimum.
            int finalscale = (scale * seed) < minSize ? (minSize / seed) + 1 : scale;
            Bitmap img = encodeQrCode(content, finalscale * seed);
            drawBitmap(img, settings);
        } catch (WriterException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * wp is bytes per row, so the image is wp * 8 pixels wide.
     */
    public void drawImageBytes(byte[] value, int wp, int height, Bundle settings) {
        Imagem img = new Imagem();
        img.arrImagem = value;
        img.tnyAltura = height;
        img.tnyLargura = wp * 8;
        Bitmap image = ReceiptPdfExporter.imagemToBitmap(img);
        drawBitmap(image, settings);
    }

    /**
     * Splits on newlines and cuts each line with measureBreakIndex, one strip per piece; empty
     * lines draw nothing. The shared paint's size and typeface are put back at the end.
     */
    public void drawWrappedText(String text, Bundle settings) {
        // Configure TextPaint
        TextPaint paint = this.textPaint;
        float oldsize = paint.getTextSize();
        Typeface oldtype = paint.getTypeface();

        if (settings.getBoolean("bold")) {
            paint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        }
        paint.setTextSize(settings.getFloat("TextSize", oldsize));

        String[] lines = text.split("\\n");
        for (String s : lines) {
            String line = s;
            while (line.length() > 0) {
                int size = measureBreakIndex(line, paint, paperWidth);
                String snip = line.substring(0, size);
                drawTextLine(snip, paint, settings);
                line = line.substring(size);
                // Skip leading spaces of the next piece
                while (line.length() > 0 && line.charAt(0) == ' ') {
                    line = line.substring(1);
                }
            }
        }

        // Restore paint
        paint.setTypeface(oldtype);
        paint.setTextSize(oldsize);
    }

    /**
     * Returns how many leading characters to draw. It scans until the prefix overflows; if nothing
     * overflows it takes the whole text, else it breaks at the last space at index 3 or more, else
     * after the last hyphen, else at i, never below 1, so the wrap loop always advances. Example:
     * 40 chars, 30 fitting, spaces at 10 and 25 returns 25.
     */
    public int measureBreakIndex(String text, TextPaint textPaint, int containerWidth) {
        if (text == null || text.length() == 0) return 0;

        int i, lastSpaceIndex = -1, lastHyphenIndex = -1;
        for (i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ') lastSpaceIndex = i;
            if (c == '-') lastHyphenIndex = i;
            if (textPaint.measureText(text, 0, i + 1) > containerWidth) break;
        }

        if (i == text.length()) return i;
        if ((lastSpaceIndex >= 0) && (lastSpaceIndex >= 3)) return lastSpaceIndex;
        if ((lastHyphenIndex >= 0) && (lastHyphenIndex < i)) return lastHyphenIndex + 1;
        return i > 0 ? i : 1;
    }

    private Bitmap createLineBitmap(int height) {
        return Bitmap.createBitmap(paperWidth, height, Bitmap.Config.RGB_565);
    }

    // --- Getters / Setters ---

    public void setMarginLeft(int value) {
        this.marginLeft = value;
    }

    public void setMarginRight(int value) {
        this.marginRight = value;
    }

    /**
     * Draws a 500 by 20 test strip with vertical lines at x = 0, 50, ..., 450, places it through a
     * fresh builder with default settings and returns the composed image.
     */
    public static Bitmap createGridBitmap() {
        ReceiptBitmapBuilder bm = new ReceiptBitmapBuilder();
        TextPaint textPaint = new TextPaint();
        Typeface tf = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
        textPaint.bgColor = android.graphics.Color.BLACK;
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(20f);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(tf);

        int width = 500;
        Bitmap bmp = Bitmap.createBitmap(width, 20, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(android.graphics.Color.WHITE);

        for (int x = 0; x < width; x += 50) {
            canvas.drawLine((float) x, 0f, (float) x, 20f, textPaint);
        }

        bm.drawBitmapDefault(bmp);
        return bm.buildBitmap();
    }
}
