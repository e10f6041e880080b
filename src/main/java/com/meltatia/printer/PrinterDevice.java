/*
 * Declares the printer's operations: raw ESC commands and queries, text, barcodes, bitmaps, HTML
 * and PDF printing, paper cutting, and status and voltage queries. Most print calls also come in a
 * form taking a Format that sets size, alignment and similar options for that call alone, while
 * resetFormat and getDefaultParameters deal with the settings used otherwise.
 */
package com.meltatia.printer;

import android.content.Context;
import android.graphics.Bitmap;

import com.meltatia.Device;
import com.meltatia.DeviceException;

import java.io.InputStream;

/**
 * The terminal's thermal printer ("meltatia.device.printer").
 */
public interface PrinterDevice extends Device {
	void open(int logicalID) throws DeviceException;

	void cutPaper() throws DeviceException;

	void resetFormat() throws DeviceException;

	int sendESCCommand(byte[] cmd) throws DeviceException;

	/**
	 * queryESC takes a cap on the reply size and a timeout along with the command bytes, and
	 * returns the reply bytes.
	 */
	byte[] queryESC(byte[] cmd, int maxResultSize, int timeout) throws DeviceException;

	void printBarcode(Format format, int type, String textToPrint) throws DeviceException;

	void printText(String message) throws DeviceException;

	void printText(Format format, String message) throws DeviceException;

	void printlnText(String message) throws DeviceException;

	void printlnText(Format format, String message) throws DeviceException;

	void printBitmap(Bitmap image) throws DeviceException;

	void printBitmap(Format format, Bitmap image) throws DeviceException;

	void printBitmapAutoGrayscale(Bitmap image) throws DeviceException;

	void printBitmapAutoGrayscale(Format format, Bitmap image) throws DeviceException;

	/**
	 * When a PrinterHtmlListener is passed, results arrive through onGet for the rendered image
	 * and onFinishPrinting for the print; the forms without a listener return nothing.
	 */
	void printHTML(Context context, String htmlContent, PrinterHtmlListener listener) throws DeviceException;

	void printHTML(String htmlContent, PrinterHtmlListener listener) throws DeviceException;

	void printHTML(Context context, String htmlContent) throws DeviceException;

	void printHTML(String htmlContent) throws DeviceException;

	void convertHTML2image(String htmlContent, PrinterHtmlListener listener) throws DeviceException;

	void convertHTML2image(Context context, String htmlContent, PrinterHtmlListener listener) throws DeviceException;

	/**
	 * These two convertHTML2image forms hand back the rendered Bitmap directly instead of through
	 * a listener.
	 */
	Bitmap convertHTML2image(Context context, String htmlContent) throws DeviceException;

	Bitmap convertHTML2image(String htmlContent) throws DeviceException;

	void printPDF(InputStream pdf) throws DeviceException;

	void printPDF(InputStream pdf, int pageNumber) throws DeviceException;

	int queryVoltage(int[] values, int[] ranges) throws DeviceException;

	Format getDefaultParameters() throws DeviceException;

	int queryStatus() throws DeviceException;
}
