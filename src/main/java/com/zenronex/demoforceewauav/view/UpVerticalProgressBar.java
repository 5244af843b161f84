package com.zenronex.demoforceewauav.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar turned on its side: it fills from the bottom edge upward.
 */
public class UpVerticalProgressBar extends ProgressBar {

    public UpVerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UpVerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpVerticalProgressBar(Context context) {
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

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        turn(canvas);
        super.onDraw(canvas);
    }

    // 画布逆时针旋转90度，使进度条从下向上填充
    void turn(Canvas canvas) {
        // After rotate(-90) the translate maps the bar's start (x = 0) to the bottom edge.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
    }
}
