/*
 * Stand-in for OnChildrenCheckStateChangedListener of thoughtbot's expandablecheckrecyclerview
 * (not served): asks for a range of rows to be redrawn after check states changed.
 */
package listeners;

public interface OnCheckStateChangedListener {

    void notifyRangeChanged(int firstChildFlattenedIndex, int numChildren);
}
