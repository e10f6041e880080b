/*
 * Stand-in for GroupExpandCollapseListener of thoughtbot's expandablerecyclerview (not served).
 */
package listeners;

import models.GroupEvent;

public interface GroupListener {

    void onGroupExpanded(GroupEvent group);

    void onGroupCollapsed(GroupEvent group);
}
