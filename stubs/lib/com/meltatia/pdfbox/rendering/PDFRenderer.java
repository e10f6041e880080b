/*
 * Stand-in for PdfBox-Android's PDFRenderer (not served): no PDF renderer exists on this machine,
 * so rendering a page fails with an IOException, which the SDK's printPDF handles.
 */
package com.meltatia.pdfbox.rendering;

import android.graphics.Bitmap;

import com.meltatia.pdfbox.pdmodel.PDDocument;

import java.io.IOException;

public class PDFRenderer {
    public PDFRenderer(PDDocument document) {
    }

    public Bitmap renderImage(int pageIndex) throws IOException {
        throw new IOException("No PDF renderer on this machine");
    }

    public Bitmap renderImageWithDPI(int pageIndex, float dpi) throws IOException {
        throw new IOException("No PDF renderer on this machine");
    }
}
