/*
 * Stand-in for SwipeSelector of com.roughike:swipe-selector (not served): shows the title and
 * description of the selected item; a swipe to the left or a tap moves to the next item, a swipe
 * to the right to the previous one. Each change of item is reported to the listener; a position
 * out of range goes to the nearest item, as in a ViewPager.
 */
package com.roughike.swipeselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import selector.ItemSelectedListener;

public class SwipeSelector extends FrameLayout {

    private final TextView text;
    private final GestureDetector gestures;
    private SwipeItem[] items = new SwipeItem[0];
    private int selected;
    private ItemSelectedListener listener;

    public SwipeSelector(Context context) {
        this(context, null);
    }

    public SwipeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                selectItemAt((selected + 1) % Math.max(items.length, 1));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                selectItemAt(selected + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isEnabled() && items.length > 0 && gestures.onTouchEvent(event);
    }

    public void setItems(SwipeItem... items) {
        this.items = items;
        selected = 0;
        show();
    }

    public SwipeItem getSelectedItem() {
        return items.length == 0 ? null : items[selected];
    }

    public void selectItemAt(int position) {
        position = Math.min(Math.max(position, 0), Math.max(items.length - 1, 0));
        if (position == selected) {
            return;
        }
        selected = position;
        show();
        if (listener != null) {
            listener.onItemSelected(items[selected]);
        }
    }

    public void setOnItemSelectedListener(ItemSelectedListener listener) {
        this.listener = listener;
    }

    private void show() {
        SwipeItem item = getSelectedItem();
        text.setText(item == null ? "" : item.title + "\n" + item.description);
    }
}
