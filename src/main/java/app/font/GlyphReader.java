/*
 * Looks up glyphs by name: existence, Android Path outline and advance, plus family name, i.a_2
 * metrics and axis values; every method may throw IOException.
 */
package app.font;

import android.graphics.Path;

import java.io.IOException;
import java.util.List;

public interface GlyphReader {
    boolean hasGlyph(String glyphName) throws IOException;
    Path getGlyphPath(String glyphName) throws IOException;
    String getFamilyName() throws IOException;
    float getAdvance(String glyphName) throws IOException;
    i.a_2 getMetrics() throws IOException;
    List<Number> getAxisValues() throws IOException;
}
