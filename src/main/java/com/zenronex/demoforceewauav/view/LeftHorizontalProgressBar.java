/*
 * A ProgressBar that fills from right to left. Before the default drawing, it rotates the canvas
 * 180 degrees and shifts it back into the view's bounds.
 */
package com.zenronex.demoforceewauav.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class LeftHorizontalProgressBar extends ProgressBar {

    public LeftHorizontalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LeftHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftHorizontalProgressBar(Context context) {
        super(context);
    }

    // 画布旋转180度，使进度条从右向左填充
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(180);
        // Rotating about (0,0) moves everything to negative coordinates. Translating by minus
        // width and minus height in the rotated frame brings the bar back on screen, mirrored.
        canvas.translate(-getWidth(), -getHeight());
        super.onDraw(canvas);
    }

    /**
     * Sets the value and asks for a redraw in one call.
     */
    public void setProgressValue(int value) {
        setProgress(value);
        invalidate();
    }
}
