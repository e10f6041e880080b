/*
 * Stand-in for OnSwipeItemSelectedListener of com.roughike:swipe-selector (not served): told of
 * the item a SwipeSelector moves to.
 */
package selector;

import com.roughike.swipeselector.SwipeItem;

public interface ItemSelectedListener {

    void onItemSelected(SwipeItem item);
}
