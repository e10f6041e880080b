/*
 * Declares a single reload() callback that implementers use to refresh themselves.
 */
package app.settings;

public interface Reloadable {
    void reload();
}
