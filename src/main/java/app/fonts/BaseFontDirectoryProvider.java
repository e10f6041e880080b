package app.fonts;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base implementation that validates configured directory paths.
 */
public abstract class BaseFontDirectoryProvider implements FontDirectoryProvider {

    /**
     * Keeps configured order and only paths that exist and are readable. A null path array gives
     * an empty list, so the non-null contract still holds.
     */
    @Override
    public List<File> listFontDirectories() {
        List<File> directories = new ArrayList<>();
        String[] paths = getSearchPaths();
        if (paths == null) {
            return directories;
        }
        for (String path : paths) {
            File directory = new File(path);
            // A SecurityException skips only that path and lets the loop go on.
            try {
                if (directory.exists() && directory.canRead()) {
                    directories.add(directory);
                }
            } catch (SecurityException ignored) {
                // Ignore directories we cannot access due to platform restrictions.
            }
        }
        return directories;
    }

    /**
     * Returns the candidate directory paths for this provider.
     */
    protected abstract String[] getSearchPaths();
}
