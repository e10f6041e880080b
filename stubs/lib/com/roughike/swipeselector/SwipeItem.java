/*
 * Stand-in for SwipeItem of com.roughike:swipe-selector (not served): one choice of a
 * SwipeSelector, a value with the title and description shown for it.
 */
package com.roughike.swipeselector;

public class SwipeItem {

    private final String value;
    final String title;
    final String description;

    public SwipeItem(String value, String title, String description) {
        this.value = value;
        this.title = title;
        this.description = description;
    }

    public String getValue() {
        return value;
    }
}
