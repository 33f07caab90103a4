/*
 * Base frame for carousel panels, which inflates carousel_base_panel into itself when constructed.
 */
package com.bririnex.rsud.rsudrembang.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bririnex.rsud.rsudrembang.R;

public class BasePanel extends FrameLayout {

    ViewGroup mPanelContainer;

    BasePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPanelContainer();
    }

    private void initPanelContainer() {
        // With attachToRoot set to true, inflate returns the root, so mPanelContainer is this
        // panel itself and subclasses add their children to it.
        mPanelContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.carousel_base_panel, this, true);
    }
}
