/*
 * Draws a 3 by 9 grid with centered cell text into a bitmap sized from BasePrinter's dot
 * dimensions. drawTableDefault passes an empty Bundle, giving line width 1 and a transparent
 * background.
 */
package app.betting3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;

import app.printer.BasePrinter;

import org.apache.commons.lang3.StringUtils;

public class TableRenderer {

    /**
     * Draws a grid table from a 3x9 String array.
     */
    public static Bitmap drawTable(String[][] table, Bundle data) {
        if (table.length != 3) throw new RuntimeException("Numero de linhas errado");
        for (String[] line : table) {
            if (line.length != 9) throw new RuntimeException("Numero de colunas Errado");
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(data.getFloat("line_width", 1f));
        paint.setTextSize(30f);
        paint.setTextAlign(Paint.Align.LEFT);

        int width = BasePrinter.imageWidthDots;
        float height = BasePrinter.imageHeightDots;

        // The bitmap is 1.4 times taller and the canvas is scaled 1.4 vertically, so a grid laid
        // out in unscaled height units stretches to fill it.
        Bitmap bitmap = Bitmap.createBitmap(width, (int)(height*1.4f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        String color = data.getString("bgColor", null);
        if (color != null) {
            canvas.drawColor(Integer.parseInt(color));
        }

        canvas.scale(1f, 1.4f);
        float cellDim = width / 9f;
        for (int i = 0; i < 10; i++) {
            int v = (int) (i * cellDim);
            canvas.drawLine(v, 0, v, height, paint);
        }

        float rowHeight = height / 3f;
        for (int i = 0; i < 4; i++) {
            int v = (int) (i * rowHeight);
            canvas.drawLine(0, v, width, v, paint);
        }

        // Set text symbols
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 9; j++) {
                if (StringUtils.isEmpty(table[i][j])) {
                    // Writes the two spaces into the caller's array itself.
                    table[i][j] = "  ";
                }
                // ascent is negative, so the baseline sits half the ascent below the row middle:
                // rowHeight 40 and ascent -28 give y = row top + 34.
                int y = (int) (i * rowHeight) + (int) (rowHeight - paint.ascent()) / 2;
                int x = (int) (j * cellDim) + (int) (cellDim - paint.measureText(table[i][j])) / 2;
                canvas.drawText(table[i][j], x, y, paint);
            }
        }

        return bitmap;
    }

    /**
     * Convenience: drawTable with a defaults Bundle.
     */
    public static Bitmap drawTableDefault(String[][] table) {
        return drawTable(table, new Bundle());
    }
}
