/*
 * Stand-in for the vendor USB printer SDK's bitmap conversion: a black-and-white copy of the
 * picture (dark pixels black, the rest white).
 */
package msprinter;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapConverter {
    public static Bitmap convert(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            boolean dark = Color.alpha(c) > 127 && Color.red(c) + Color.green(c) + Color.blue(c) < 3 * 128;
            pixels[i] = dark ? Color.BLACK : Color.WHITE;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}
