/*
 * Carousel panel that shows a single image stretched to fill it. All three constructors end in the
 * base constructor, which sets mPanelContainer before initImagePanel adds the ImageView.
 */
package com.bririnex.rsud.rsudrembang.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bririnex.rsud.rsudrembang.R;

public class ImagePanel extends BasePanel {

    private ImageView mImageViewHolder;

    public ImagePanel(Context context) {
        this(context, null);
    }

    public ImagePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImagePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initImagePanel();
    }

    /**
     * Replaces the launcher-icon placeholder that was set during construction.
     */
    public void setImageResId(int resId) {
        mImageViewHolder.setImageResource(resId);
    }

    private void initImagePanel() {
        mImageViewHolder = new ImageView(getContext());
        // FIT_XY scales each axis on its own, so the image fills the panel without keeping its
        // aspect ratio.
        mImageViewHolder.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageViewHolder.setImageResource(R.mipmap.ic_launcher);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mImageViewHolder.setLayoutParams(layoutParams);
        mPanelContainer.addView(mImageViewHolder);
    }


}
