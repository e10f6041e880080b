/*
 * Callback that receives a selected index.
 */
package expandable;

public interface IndexListener {
    void onIndexSelected(int index);
}
