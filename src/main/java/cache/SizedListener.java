/*
 * Extends Listener with an enabled flag and a size.
 */
package cache;

public interface SizedListener extends Listener {

    boolean isEnabled();

    int getSize();
}
