package norrorio;

/**
 * Fills a view with the norrorio keys available for entry.
 */
public interface KeyLoader {

    void loadKeys();

}
