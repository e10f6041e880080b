/*
 * Stand-in for the MeltaTia SDK's native Floyd-Steinberg dithering: done here in Java, turning the
 * picture into black and white pixels, the error of each pixel spread to its neighbours.
 */
package com.meltatia.jniinterface;

import android.graphics.Bitmap;
import android.graphics.Color;

public class PrinterFloydDitherInterface {
    public static Bitmap floydSteinbergDithering(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] gray = new float[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            gray[i] = 0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c);
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                float value = gray[i] < 128 ? 0 : 255;
                float error = gray[i] - value;
                pixels[i] = value == 0 ? Color.BLACK : Color.WHITE;
                if (x + 1 < w) gray[i + 1] += error * 7 / 16;
                if (y + 1 < h) {
                    if (x > 0) gray[i + w - 1] += error * 3 / 16;
                    gray[i + w] += error * 5 / 16;
                    if (x + 1 < w) gray[i + w + 1] += error / 16;
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}
