package aposta;

/**
 * The screen that shows the presenter's messages as toasts.
 */
public interface ToastHost {
    void showToastMessage(String message);
}
