package keyboard;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * On-screen numeric keypad placed in the given container: digits, ".", backspace ("-1") and OK.
 * Each key is handed to the listener as a String.
 */
public class KeyboardView extends LinearLayout {

    private static final String[][] ROWS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {".", "0", "-1"},
            {"OK"}};

    private final Map<String, Button> keys = new HashMap<>();
    private KeyPressedListener listener;

    public KeyboardView(Activity activity, ViewGroup container) {
        super(activity);
        setOrientation(VERTICAL);
        for (String[] row : ROWS) {
            LinearLayout line = new LinearLayout(activity);
            for (String key : row) {
                Button button = new Button(activity);
                button.setText(key.equals("-1") ? "Apagar" : key);
                button.setOnClickListener(v -> onKey(key));
                keys.put(key, button);
                line.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void onKey(String key) {
        if (listener != null) {
            listener.onKeyPressed(key);
        }
    }

    public void setOnKeyPressedEventListener(KeyPressedListener listener) {
        this.listener = listener;
    }

    /**
     * Turns the number keys (digits and ".") on or off; backspace and OK stay usable.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (Map.Entry<String, Button> key : keys.entrySet()) {
            if (key.getKey().matches("[\\d.]")) {
                key.getValue().setEnabled(enabled);
            }
        }
    }

    public void enableKey(String key) {
        keys.get(key).setEnabled(true);
    }

    public void disableKey(String key) {
        keys.get(key).setEnabled(false);
    }

    public String getDotButtonText() {
        return keys.get(".").getText().toString();
    }

    public void setDotButtonText(String text) {
        keys.get(".").setText(text);
    }
}
