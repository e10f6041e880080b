/*
 * Stand-in for PdfBox-Android's resource loader (not served): this stand-in keeps no resources,
 * so there is nothing to load.
 */
package com.meltatia.pdfbox.android;

import android.content.Context;

public class PDFBoxResourceLoader {
    public static void init(Context context) {
    }
}
