/*
 * Declares a callback taking an int code and an untyped parameter.
 */
package cache;

public interface Listener {

    void onEvent(int what, Object param);

    boolean isReady();
}
