/*
 * Supplies the locality id and section code for bingo room requests.
 */
package app.bingo;

public interface LocalityProvider {

    long getLocalityId();

    String getSectionCode();
}
