/*
 * A progress bar that draws a text label centred over itself, showing waypoint download or upload
 * progress in Chinese or English. The two setProgressFor methods build the label by comparing the
 * progress with getMax(), then redraw and pass the value on to the bar. onDraw paints the normal
 * bar first and then the label on top. Each constructor calls initText, which creates the paint
 * that onDraw needs.
 */
package com.zenronex.demoforceewauav.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class DownloadAndUploadWaypointProgressBar extends ProgressBar {

    private String text = "0%";
    private Paint paint;
    private int text_x, text_y;
    private Rect rect = new Rect();

    public DownloadAndUploadWaypointProgressBar(Context context) {
        super(context);
        initText();
    }

    public DownloadAndUploadWaypointProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText();
    }

    public DownloadAndUploadWaypointProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initText();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.getTextBounds(text, 0, text.length(), rect);
        // The label is centred by shifting it by the centre of its measured bounds. For example, a
        // width of 200 and a bounds centreX of 30 give text_x = 100 - 30 = 70. The bounds centreY
        // is negative because glyphs sit above the baseline, so text_y lands below the middle.
        text_x = getWidth() / 2 - rect.centerX();
        text_y = getHeight() / 2 - rect.centerY();
        // 将进度条的百分比绘制到控件的中央
        canvas.drawText(text, text_x, text_y, paint);
    }

    // 初始化，画笔
    private void initText() {
        this.paint = new Paint();
        this.paint.setColor(Color.WHITE);
        this.paint.setTextSize(20);
        this.rect = new Rect();
    }

    // 类似loading下载的进度条
    public void setProgressForDownloadWaypoint(int progress, boolean isZh) {
        // Progress above getMax() matches neither branch, so the previous label stays. Only a
        // value equal to getMax() shows the finished label.
        if (progress < this.getMax()) {
            if (isZh) {
                text = "正在下载" + progress + "%";
            } else {
                text = "DOWNLOADING" + progress + "%";
            }
        } else if (progress == this.getMax()) {
            if (isZh) {
                text = "下载完毕";
            } else {
                text = "DOWNLOADED";
            }
        }
        invalidate();// 通知系统进行重绘,图片尽快更新显示
        setProgress(progress);
    }

    public void setProgressForUpWaypoint(int progress, boolean isZh) {
        if (progress < this.getMax()) {
            if (isZh) {
                text = "正在上传" + progress + "%";
            } else {
                text = "UPLOADING" + progress + "%";
            }
        } else if (progress == this.getMax()) {
            if (isZh) {
                text = "上传完毕";
            } else {
                text = "UPLOADED";
            }
        }
        invalidate();// 通知系统进行重绘,图片尽快更新显示
        setProgress(progress);
    }

    /**
     * Resets both the label and the bar to zero so the view can be reused for another transfer.
     */
    public void initProgressText() {
        text = "0%";
        invalidate();
        setProgress(0);
    }
}
