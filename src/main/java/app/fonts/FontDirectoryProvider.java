package app.fonts;

import java.io.File;
import java.util.List;

/**
 * Provides directories for scanning font files.
 */
public interface FontDirectoryProvider {
    /**
     * Returns a list of directories that may contain font files.
     * Implementations must not return {@code null}; an empty list is acceptable.
     */
    List<File> listFontDirectories();
}
