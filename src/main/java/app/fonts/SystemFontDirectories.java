package app.fonts;

/**
 * Provides the standard Android system fonts directory.
 */
public class SystemFontDirectories extends BaseFontDirectoryProvider {

    /**
     * Offers one fixed path; the base class drops it when it is missing or unreadable.
     */
    @Override
    protected String[] getSearchPaths() {
        return new String[] { "/system/fonts" };
    }
}
