/*
 * Stand-in for PdfBox-Android's PDDocument (not served): it reads the file and counts its page
 * objects; it does not model the rest of the document.
 */
package com.meltatia.pdfbox.pdmodel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Counts raw /Type /Page matches instead of walking the page tree as PDFBox does, so pages inside
 * compressed object streams go uncounted.
 */
public class PDDocument {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private final int pages;

    private PDDocument(int pages) {
        this.pages = pages;
    }

    public static PDDocument load(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = input.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        String text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IOException("Not a PDF file");
        }
        Matcher m = PAGE.matcher(text);
        int count = 0;
        while (m.find()) {
            count++;
        }
        return new PDDocument(count);
    }

    public int getNumberOfPages() {
        return pages;
    }

    public void close() {
    }
}
