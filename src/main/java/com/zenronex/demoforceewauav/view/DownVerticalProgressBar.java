package com.zenronex.demoforceewauav.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar turned on its side: it fills from the top edge downward.
 */
public class DownVerticalProgressBar extends ProgressBar {

    public DownVerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DownVerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownVerticalProgressBar(Context context) {
        super(context);
    }

    // 宽高互换，按横向进度条测量和布局
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    // 画布顺时针旋转90度，使进度条从上向下填充
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // After rotate(90) the translate keeps the bar inside the view; its start (x = 0) is the top edge.
        canvas.rotate(90);
        canvas.translate(0, -getWidth());
        super.onDraw(canvas);
    }
}
