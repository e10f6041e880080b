package com.meltatia.printer;

import android.graphics.Bitmap;

/**
 * Told when an HTML page has been rendered to an image and when it has been printed.
 */
public interface PrinterHtmlListener {
	void onGet(Bitmap image, int resultCode);

	void onFinishPrinting(int resultCode);
}
