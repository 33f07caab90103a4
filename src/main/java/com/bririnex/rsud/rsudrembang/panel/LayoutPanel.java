/*
 * Carousel panel whose content is the layout_panel layout, and which shows a short toast when
 * click_me_button is pressed. Its constructors end in BasePanel, which prepares mPanelContainer
 * before initLayoutPanel appends the inflated view.
 */
package com.bririnex.rsud.rsudrembang.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.bririnex.rsud.rsudrembang.R;

public class LayoutPanel extends BasePanel {


    public LayoutPanel(Context context) {
        this(context, null);

    }

    public LayoutPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutPanel();
    }

    private void initLayoutPanel() {
        // The view is inflated with no parent, so the layout parameters from the XML root are
        // dropped and the container's defaults apply when it is added.
        View result = LayoutInflater.from(getContext()).inflate(R.layout.layout_panel, null);
        // layout_panel must contain this id. Otherwise findViewById returns null and the next line
        // throws.
        View buttonView = result.findViewById(R.id.click_me_button);
        buttonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(getContext(), "Button click", Toast.LENGTH_SHORT).show();

            }
        });

        mPanelContainer.addView(result);
    }


}
