/*
 * Callback that receives the newly selected item.
 */
package expandable;

public interface SelectionListener {
    void onSelectionChanged(int selectedItem);
}
