/*
 * Supplies the locality id, the initial context code and the conference switch.
 */
package app.settings;

public interface ConfigProvider {
    long getLocalityId();
    int getInitialContextCode();
    boolean isConferenceEnabled();
}
