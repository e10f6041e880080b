/*
 * Stand-in shared by the printer stand-ins (MeltaTia native printer, USB printer drivers, Verifone
 * and Xcheng printer services): there is no paper here, so what a printer would print is kept in
 * a directory a run can read. Text goes line by line to printout.txt; each image goes to its own
 * PBM file (image-N.pbm), named by an "[image ...]" line in printout.txt.
 * Directory: system property "cambista.printout", else the app's files dir, else java.io.tmpdir.
 */
package printout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class PrintOut {
    public static final String PROPERTY = "cambista.printout";
    private static final String TEXT_FILE = "printout.txt";

    private PrintOut() {
    }

    public static File directory() {
        String dir = System.getProperty(PROPERTY);
        File file = null;
        if (dir != null && !dir.isEmpty()) {
            file = new File(dir);
        } else {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app != null) {
                    file = (File) app.getClass().getMethod("getFilesDir").invoke(app);
                }
            } catch (Exception ignored) {
            }
            if (file == null) {
                file = new File(System.getProperty("java.io.tmpdir"), "cambista-printout");
            }
        }
        file.mkdirs();
        return file;
    }

    public static File textFile() {
        return new File(directory(), TEXT_FILE);
    }

    /** One printed line of text. */
    public static synchronized void line(String text) {
        append(text + "\n");
    }

    /**
     * One printed image: rows of packed pixels, the most significant bit first, 1 = black (the
     * raster of ESC/POS "GS v 0", which is also the pixel data of a binary PBM file).
     */
    public static synchronized File image(byte[] raster, int widthBytes, int height) {
        File dir = directory();
        int n = 1;
        File file;
        while ((file = new File(dir, "image-" + n + ".pbm")).exists()) {
            n++;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(("P4\n" + (widthBytes * 8) + " " + height + "\n").getBytes(StandardCharsets.US_ASCII));
            out.write(raster, 0, Math.min(raster.length, widthBytes * height));
            for (int i = raster.length; i < widthBytes * height; i++) {
                out.write(0);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        line("[image " + file.getName() + " " + (widthBytes * 8) + "x" + height + "]");
        return file;
    }

    /** The paper was cut: the end of one receipt. */
    public static synchronized void cut() {
        line("[cut]");
    }

    /** Everything printed so far, one entry a line. */
    public static synchronized List<String> read() {
        File file = textFile();
        if (!file.exists()) {
            return new ArrayList<String>();
        }
        try {
            return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts an empty printout (removes the text and the images). */
    public static synchronized void clear() {
        File[] files = directory().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().equals(TEXT_FILE) || file.getName().matches("image-\\d+\\.pbm")) {
                    file.delete();
                }
            }
        }
    }

    private static void append(String text) {
        try (OutputStream out = new FileOutputStream(textFile(), true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
