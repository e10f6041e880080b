package com.meltatia.sdk.printer.html;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.meltatia.jniinterface.PrinterInterface;

/**
 * Turns a picture into the printer's raster image command (GS v 0) and sends it to the built-in
 * printer.
 */
public class PrinterBitmapUtil {
	private static final int PART_LINES = 64;

	/**
	 * Prints the image with marginLeft blank dots before each row and marginTop blank rows above
	 * it. With threshold a pixel prints when it is darker than mid grey; without it, any pixel that
	 * is not white prints. The image goes out in bands of PART_LINES rows.
	 */
	public static void printBitmap(Bitmap image, int marginLeft, int marginTop, boolean threshold) {
		int width = image.getWidth() + marginLeft;
		int widthBytes = (width + 7) / 8;
		int height = image.getHeight() + marginTop;
		byte[] raster = toRaster(image, marginLeft, marginTop, widthBytes, height, threshold);
		for (int row = 0; row < height; row += PART_LINES) {
			int rows = Math.min(PART_LINES, height - row);
			byte[] command = command(raster, row * widthBytes, widthBytes, rows);
			PrinterInterface.write(command, command.length);
		}
	}

	/**
	 * The whole image as one GS v 0 command.
	 */
	public static byte[] getImageBytes(Bitmap image) {
		int widthBytes = (image.getWidth() + 7) / 8;
		byte[] raster = toRaster(image, 0, 0, widthBytes, image.getHeight(), true);
		return command(raster, 0, widthBytes, image.getHeight());
	}

	private static byte[] toRaster(Bitmap image, int marginLeft, int marginTop, int widthBytes, int height, boolean threshold) {
		int w = image.getWidth();
		int h = image.getHeight();
		int[] pixels = new int[w * h];
		image.getPixels(pixels, 0, w, 0, 0, w, h);
		byte[] raster = new byte[widthBytes * height];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int c = pixels[y * w + x];
				int gray = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
				boolean dark = Color.alpha(c) > 127 && (threshold ? gray < 128 : gray < 255);
				if (dark) {
					int px = x + marginLeft;
					raster[(y + marginTop) * widthBytes + px / 8] |= (byte) (0x80 >> (px % 8));
				}
			}
		}
		return raster;
	}

	private static byte[] command(byte[] raster, int offset, int widthBytes, int rows) {
		byte[] command = new byte[8 + widthBytes * rows];
		command[0] = 0x1D;
		command[1] = 0x76;
		command[2] = 0x30;
		command[3] = 0x00;
		command[4] = (byte) (widthBytes & 0xFF);
		command[5] = (byte) (widthBytes >> 8);
		command[6] = (byte) (rows & 0xFF);
		command[7] = (byte) (rows >> 8);
		System.arraycopy(raster, offset, command, 8, widthBytes * rows);
		return command;
	}
}
