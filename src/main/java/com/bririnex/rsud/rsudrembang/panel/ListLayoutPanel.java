package com.bririnex.rsud.rsudrembang.panel;

/**
 * A list panel of the carousel; its OnScrollListener is told while the list scrolls.
 */
public class ListLayoutPanel {

    public interface OnScrollListener {
        void onScroll();
    }
}
