/*
 * Holds raster image bytes with their width and height; the setters store values as given, with no
 * checks.
 */
package app.printer;

public class RasterImage {

    private int height;
    private int width;
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

}
