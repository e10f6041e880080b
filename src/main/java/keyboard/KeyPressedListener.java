package keyboard;

/**
 * Receives each key of a KeyboardView: a digit, ".", "-1" (backspace) or "OK".
 */
public interface KeyPressedListener {
    void onKeyPressed(CharSequence key);
}
