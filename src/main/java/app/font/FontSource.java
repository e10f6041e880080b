/*
 * Declares a single accessor that returns an e.b_2 instance.
 */
package app.font;

public interface FontSource {
    e.b_2 getGlyphReader();
}
