/*
 * Wraps VideoView with the three standard view constructors, so it can be built in code or
 * inflated from a layout, and adds a setter that records a width and height.
 */
package com.mitator.shxwj;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
    private int mWidth;
    private int mHeight;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Only stores the two values; it does not request a new layout pass, and measuring below is
     * left to VideoView.
     */
    public void setMeasure(int width, int height) {
        mWidth = width;
        mHeight = height;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
