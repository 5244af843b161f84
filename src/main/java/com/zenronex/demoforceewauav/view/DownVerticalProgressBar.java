package com.zenronex.demoforceewauav.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * A horizontal progress bar turned on its side: it fills from the top edge downward.
 */
public class DownVerticalProgressBar extends UpVerticalProgressBar {

    public DownVerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DownVerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownVerticalProgressBar(Context context) {
        super(context);
    }

    // 画布顺时针旋转90度，使进度条从上向下填充
    @Override
    void turn(Canvas canvas) {
        // After rotate(90) the translate keeps the bar inside the view; its start (x = 0) is the top edge.
        canvas.rotate(90);
        canvas.translate(0, -getWidth());
    }
}
