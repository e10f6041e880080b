/*
 * Stand-in for ExpandableListPosition of thoughtbot's expandablerecyclerview (not served): a flat
 * list position read back as group index and child index.
 */
package models;

public class ListPosition {

    public static final int CHILD = 1;
    public static final int GROUP = 2;

    public int groupPos;
    /** -1 for the group's own header row. */
    public int childPos;
    public int type;

    public ListPosition(int type, int groupPos, int childPos) {
        this.type = type;
        this.groupPos = groupPos;
        this.childPos = childPos;
    }
}
