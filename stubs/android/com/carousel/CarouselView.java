/*
 * Stand-in for the carousel library's CarouselView, which no registry serves: a ViewGroup that shows
 * the panels added with addView one at a time, in order, and moves to the next or previous one on a
 * horizontal swipe. Only the members the app calls.
 */
package com.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class CarouselView extends FrameLayout {

    public interface CarouselScrollListener {
        void onPositionChanged(int position);

        void onPositionClicked(int position);
    }

    private CarouselScrollListener listener;
    private int position = 0;
    private float downX;
    private final int touchSlop;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCarouselScrollListener(CarouselScrollListener listener) {
        this.listener = listener;
    }

    /** Shows the panel at the current position after panels were added or removed. */
    public void notifyDataSetChanged() {
        position = Math.max(0, Math.min(position, getChildCount() - 1));
        showPosition();
    }

    /** Shows the panel at pos; the listener hears of it when the position changes. */
    public void scrollToChild(int pos) {
        if (pos < 0 || pos >= getChildCount() || pos == position) {
            return;
        }
        position = pos;
        showPosition();
        if (listener != null) {
            listener.onPositionChanged(position);
        }
    }

    private void showPosition() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
    }

    /** Sees the whole gesture: a tap goes on to the panel too, a swipe changes the position. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) <= touchSlop) {
                if (listener != null) {
                    listener.onPositionClicked(position);
                }
            } else {
                scrollToChild(dx < 0 ? position + 1 : position - 1);
            }
        }
        return true;
    }

    /** A horizontal drag is taken from the panel, so that a swipe is no click. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }
}
