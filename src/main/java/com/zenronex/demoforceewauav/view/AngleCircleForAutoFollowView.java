/*
 * Draws a circular direction picker: four gray-then-white arcs with front, right, back and left
 * labels around a person bitmap, an arrow bitmap above the ring, and a UAV bitmap placed on a
 * slightly larger circle. onTouchEvent stores the finger position relative to the center, and
 * onDraw turns it into a clockwise angle from the top (0 to 360), places the UAV icon there and
 * passes the angle to the listener. drawViewByFileData and scalRobotByMicroAdjust instead pin the
 * icon to a given angle until the next touch, while invalidateView and resumeRobotAndArrow park it
 * at the top. Ring and text sizes come from a density value that onDraw reads from shared
 * preferences on every draw, and the label language follows the current locale.
 */
package com.zenronex.demoforceewauav.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenronex.demoforceewauav.R;

import java.util.Locale;

/**
 * View to draw and control the UAV要實時顯示飛機轉動弧度
 * <b>note</b> using function onCircleViewChangedListener to observe the rotation of Robot real time
 *
 */
public class AngleCircleForAutoFollowView extends View {
    /**
     * Holds the value read from shared preferences at the start of each onDraw; it is never set
     * anywhere else.
     */
    private float density = 0;
    private Paint paint = new Paint();//四個大圆象限的画笔
    private Paint smallPaint = new Paint();
    /**
     * Set in onDraw to half the canvas height; onTouchEvent subtracts it from the touch y to get a
     * center-relative y, so it is 0 for a touch that arrives before the first draw.
     */
    private int circleHeight;//圓心Y座標
    private int circleRadius;//圖片半徑
    /**
     * Radius of the circle the UAV icon moves on; onDraw makes it 40 to 80 pixels larger than
     * circleRadius, depending on the density band.
     */
    private float planeCircleRadius;//飛機所在圓的半徑
    private RectF oval = new RectF();
    /**
     * The touch point is stored relative to the view center, with y growing downward as on screen;
     * only onTouchEvent writes these two fields.
     */
    private float currentPointX;//拖動后點相對于圓心的X
    private float currentPointY;//拖動后點相對于圓心的Y
    private int canvasWidth;//宽
    private int canvasHeight;//高
    private Bitmap peopleBmp;//人位图
    private Bitmap arrowBmp;
    private Paint arrowPaint = new Paint();
    private Bitmap uavIconBitmap;//飛機位图
    /**
     * Rounded angle in degrees, measured clockwise from straight up, from 0 to 360; both 0 and 360
     * mean the top.
     */
    private int sweepCount;//當前角度
    /**
     * Angle given by drawViewByFileData or scalRobotByMicroAdjust, used only while one of the
     * one-shot flags is set; onDraw places an icon only for values from 0 to 360.
     */
    private int drawAngle;//Z軸角度
    private SharedPreferences sharedPreferencesForDensity;
    /**
     * True means the icon is parked at the top instead of following the last touch point;
     * ACTION_DOWN clears it.
     */
    private boolean isFirstTouchCircleView;
    private Context context;
    private boolean isPointerUp = false;
    private boolean isFromFile = false;//是否從文件讀取
    /**
     * Stays true from drawViewByFileData until the next ACTION_DOWN, and during that time onDraw
     * draws drawAngle instead of the touch angle.
     */
    private boolean isFirstFromFile = false;//從文件讀取後的第一次繪製
    private boolean isFirstMicroAdjusted = false;//is first time to micro adjust the Robot
    private boolean isFromMicroAdjust = false;//from micro adjust arc
    private double sweepAngle;//Z軸角度
    private double sweepArc;//當前弧度
    private Path arrowPath = new Path();
    /**
     * 1 while a finger is down and 0 after it lifts; ACTION_MOVE events are ignored unless it is
     * 1.
     */
    private int mode = 0;
    private OnCircleViewChangedListener onCircleViewChangedListener;

    public AngleCircleForAutoFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Configures the paints and decodes the three bitmaps once, so onDraw does no decoding; every
     * constructor calls this.
     */
    private void init(Context context) {
        this.context = context;
        isFirstTouchCircleView = true;
        paint.setColor(Color.GRAY);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        smallPaint.setAntiAlias(true);
        smallPaint.setColor(Color.GRAY);
        smallPaint.setStrokeJoin(Paint.Join.ROUND);
        smallPaint.setStrokeCap(Paint.Cap.ROUND);
        smallPaint.setStrokeWidth(1);
        smallPaint.setTextSize(40);
        peopleBmp = BitmapFactory.decodeResource(getResources(), R.drawable.followmodule);
        arrowBmp = BitmapFactory.decodeResource(getResources(), R.drawable.auto_arrow);

        arrowPaint.setAntiAlias(true);
        arrowPaint.setStyle(Paint.Style.FILL);
        // The alpha of 200 also applies to every bitmap drawn with this paint, so the person,
        // arrow and UAV icons are slightly see-through.
        arrowPaint.setARGB(200, 0, 255, 255);
        uavIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.uav_flightmodel);
    }

    public AngleCircleForAutoFollowView(Context context, int screenWidth, int screenHeight) {
        super(context);
        init(context);
    }

    public AngleCircleForAutoFollowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // The density is reread on each draw, so a new stored value takes effect at the next
        // invalidate; with no value stored, the default of 320 selects the second band.
        sharedPreferencesForDensity = context.getSharedPreferences("sharedpreferencesfordensity", Context.MODE_PRIVATE);
        density = sharedPreferencesForDensity.getFloat("densityvalue", 320);
        canvasWidth = canvas.getWidth();
        canvasHeight = canvas.getHeight();
        // This outer save pairs with the last restore at the end of the method; the translate puts
        // the origin at the view center, so every coordinate below is center-relative.
        canvas.save();
        canvas.translate(canvasWidth / 2, canvasHeight / 2);
        // Bands begin at 240, 320, 480 and 640. A density below 240 matches no branch: no ring or
        // labels are drawn, and circleRadius and planeCircleRadius keep their previous values (0
        // on a first draw).
        if (density >= 240 && density < 320) {
            // Example: canvasHeight 1000 gives circleRadius (1000 - 225) / 2 = 387 and
            // planeCircleRadius 427.
            circleRadius = (canvasHeight - 225) / 2;
            planeCircleRadius = circleRadius + 40;
            smallPaint.setTextSize(30);
            oval.set(-planeCircleRadius, -planeCircleRadius, planeCircleRadius, planeCircleRadius);
            smallPaint.setColor(Color.WHITE);
            paint.setColor(Color.WHITE);
            if (isZh()) {
                canvas.drawText("前", -10, -circleRadius - 40, smallPaint);
                // drawArc angles run clockwise from the positive x axis, so the four arcs span
                // -80..-10, 10..77, 103..170 and 190..260 degrees, which leaves gaps on the axes
                // where the labels sit.
                canvas.drawArc(oval, -80, 70, false, paint);
                canvas.drawText("右", circleRadius + 30, 10, smallPaint);
                canvas.drawArc(oval, 10, 67, false, paint);
                canvas.drawText("后", -10, circleRadius + 60, smallPaint);
                canvas.drawArc(oval, 103, 67, false, paint);
                canvas.drawText("左", -circleRadius - 60, 10, smallPaint);
                canvas.drawArc(oval, 190, 70, false, paint);
            } else {
                canvas.drawText("F", -10, -circleRadius - 40, smallPaint);
                canvas.drawArc(oval, -80, 70, false, paint);
                canvas.drawText("R", circleRadius + 30, 10, smallPaint);
                canvas.drawArc(oval, 10, 67, false, paint);
                canvas.drawText("B", -10, circleRadius + 60, smallPaint);
                canvas.drawArc(oval, 103, 67, false, paint);
                canvas.drawText("L", -circleRadius - 60, 10, smallPaint);
                canvas.drawArc(oval, 190, 70, false, paint);
            }
        } else if (density >= 320 && density < 480) {
            // Example: canvasHeight 1000 gives circleRadius 350 and planeCircleRadius 390.
            circleRadius = (canvasHeight - 300) / 2;
            planeCircleRadius = circleRadius + 40;
            oval.set(-planeCircleRadius, -planeCircleRadius, planeCircleRadius, planeCircleRadius);
            smallPaint.setColor(Color.WHITE);
            paint.setColor(Color.WHITE);
            if (isZh()) {
                canvas.drawText("前", -10, -circleRadius - 40, smallPaint);
                canvas.drawArc(oval, -80, 70, false, paint);
                canvas.drawText("右", circleRadius + 30, 10, smallPaint);
                canvas.drawArc(oval, 10, 67, false, paint);
                canvas.drawText("后", -10, circleRadius + 60, smallPaint);
                canvas.drawArc(oval, 103, 67, false, paint);
                canvas.drawText("左", -circleRadius - 60, 10, smallPaint);
                canvas.drawArc(oval, 190, 70, false, paint);
            } else {
                canvas.drawText("F", -10, -circleRadius - 40, smallPaint);
                canvas.drawArc(oval, -80, 70, false, paint);
                canvas.drawText("R", circleRadius + 30, 10, smallPaint);
                canvas.drawArc(oval, 10, 67, false, paint);
                canvas.drawText("B", -10, circleRadius + 60, smallPaint);
                canvas.drawArc(oval, 103, 67, false, paint);
                canvas.drawText("L", -circleRadius - 60, 10, smallPaint);
                canvas.drawArc(oval, 190, 70, false, paint);
            }
        } else if (density >= 480 && density < 640) {
            // Larger densities subtract more from the height and push the labels and the icon
            // circle further out, so the ring stays clear of the text.
            circleRadius = (canvasHeight - 450) / 2;
            planeCircleRadius = circleRadius + 60;
            smallPaint.setTextSize(50);
            oval.set(-planeCircleRadius, -planeCircleRadius, planeCircleRadius, planeCircleRadius);
            smallPaint.setColor(Color.WHITE);
            paint.setColor(Color.WHITE);
            if (isZh()) {
                canvas.drawText("前", -10, -circleRadius - 40, smallPaint);
                canvas.drawArc(oval, -80, 70, false, paint);
                canvas.drawText("右", circleRadius + 40, 10, smallPaint);
                canvas.drawArc(oval, 10, 67, false, paint);
                canvas.drawText("后", -10, circleRadius + 70, smallPaint);
                canvas.drawArc(oval, 103, 67, false, paint);
                canvas.drawText("左", -circleRadius - 70, 10, smallPaint);
                canvas.drawArc(oval, 190, 70, false, paint);
            } else {
                canvas.drawText("F", -10, -circleRadius - 40, smallPaint);
                canvas.drawArc(oval, -80, 70, false, paint);
                canvas.drawText("R", circleRadius + 40, 10, smallPaint);
                canvas.drawArc(oval, 10, 67, false, paint);
                canvas.drawText("B", -10, circleRadius + 70, smallPaint);
                canvas.drawArc(oval, 103, 67, false, paint);
                canvas.drawText("L", -circleRadius - 70, 10, smallPaint);
                canvas.drawArc(oval, 190, 70, false, paint);
            }
        } else if (density >= 640) {
            circleRadius = (canvasHeight - 600) / 2;
            planeCircleRadius = circleRadius + 80;
            smallPaint.setTextSize(60);
            oval.set(-planeCircleRadius, -planeCircleRadius, planeCircleRadius, planeCircleRadius);
            smallPaint.setColor(Color.WHITE);
            paint.setColor(Color.WHITE);
            if (isZh()) {
                canvas.drawText("前", -10, -circleRadius - 40, smallPaint);
                canvas.drawArc(oval, -80, 70, false, paint);
                canvas.drawText("右", circleRadius + 50, 10, smallPaint);
                canvas.drawArc(oval, 10, 67, false, paint);
                canvas.drawText("后", -10, circleRadius + 80, smallPaint);
                canvas.drawArc(oval, 103, 67, false, paint);
                canvas.drawText("左", -circleRadius - 80, 10, smallPaint);
                canvas.drawArc(oval, 190, 70, false, paint);
            } else {
                canvas.drawText("F", -10, -circleRadius - 40, smallPaint);
                canvas.drawArc(oval, -80, 70, false, paint);
                canvas.drawText("R", circleRadius + 50, 10, smallPaint);
                canvas.drawArc(oval, 10, 67, false, paint);
                canvas.drawText("B", -10, circleRadius + 80, smallPaint);
                canvas.drawArc(oval, 103, 67, false, paint);
                canvas.drawText("L", -circleRadius - 80, 10, smallPaint);
                canvas.drawArc(oval, 190, 70, false, paint);
            }
        }

        // onTouchEvent uses this stored value to convert raw touch y into the same center-relative
        // frame as the drawing.
        circleHeight = canvasHeight / 2;
        canvas.save();
        // Shifting by half the bitmap size centers the person bitmap on the origin.
        canvas.translate(((-peopleBmp.getWidth()) / 2), ((-peopleBmp.getHeight()) / 2));
        canvas.drawBitmap(peopleBmp, 0, 0, arrowPaint);
        canvas.restore();
        // The arrow bitmap is centered horizontally, and its bottom edge sits on the top of the
        // circle at y = -circleRadius.
        canvas.drawBitmap(arrowBmp, ((-arrowBmp.getWidth()) / 2), (-(circleRadius + (arrowBmp.getHeight()))), arrowPaint);
        canvas.drawBitmap(peopleBmp, ((-peopleBmp.getWidth()) / 2), ((-peopleBmp.getHeight()) / 2), arrowPaint);
        // Pairs with the first of the two restores at the end; the inner save/rotate/restore pairs
        // below each undo their own rotation.
        canvas.save();
        // invalidateView clears both flags and returns the view to the touch branch.
        if (isFromFile || isFromMicroAdjust) {//當是从文件读取数据的回放姿态时，位图旋转
            // drawAngle stays on screen until the next touch. Draws after a touch follow the
            // touch point.
            if (!isFirstFromFile && !isFirstMicroAdjusted) {
                // Upper-right quadrant: atan(x / |y|) gives the angle clockwise from the top.
                // Example: (100, -100) gives 45. On the x axis, y = 0 makes the ratio infinite,
                // and atan of that gives 90.
                if (currentPointX > 0 && currentPointY <= 0) {//第一象限
                    sweepArc = Math.atan(Math.abs(currentPointX) / Math.abs(currentPointY));
                    sweepAngle = (sweepArc * 180 / Math.PI);
                    sweepCount = (int) Math.round(sweepAngle);
                    if (onCircleViewChangedListener != null) {
                        onCircleViewChangedListener.onCircleViewChanged(sweepCount);
                    }
                    // At 0 the icon is drawn straight above the center without any rotation.
                    if (sweepCount == 0) {
                        canvas.drawBitmap(uavIconBitmap, ((-uavIconBitmap.getWidth()) / 2), (-(planeCircleRadius + (uavIconBitmap.getHeight() / 2))), arrowPaint);
                    } else {
                        canvas.save();
                        // The icon is drawn at the 3 o'clock position and the canvas is rotated by
                        // sweepCount - 90. Canvas rotation is clockwise, so 45 rotates by -45 and
                        // leaves the icon 45 degrees clockwise from the top.
                        canvas.rotate(sweepCount - 90);
                        canvas.drawBitmap(uavIconBitmap, ((planeCircleRadius) - (uavIconBitmap.getWidth() / 2)), (-(uavIconBitmap.getHeight() / 2)), arrowPaint);
                        canvas.restore();
                    }
                } else if (currentPointX >= 0 && currentPointY > 0) {//第二象限
                    // Lower-right quadrant: 90 + atan(y / x). With x = 0 the ratio is infinite, so
                    // the result is 180, which the else-if below draws straight down without
                    // rotating.
                    sweepArc = Math.atan(Math.abs(currentPointY) / Math.abs(currentPointX));
                    sweepAngle = (90 + sweepArc * 180 / Math.PI);
                    sweepCount = (int) Math.round(sweepAngle);
                    if (onCircleViewChangedListener != null) {
                        onCircleViewChangedListener.onCircleViewChanged(sweepCount);
                    }
                    if (sweepCount >= 90 && sweepCount < 180) {
                        canvas.save();
                        canvas.rotate(sweepCount - 90);
                        canvas.drawBitmap(uavIconBitmap, ((planeCircleRadius) - (uavIconBitmap.getWidth() / 2)), (-(uavIconBitmap.getHeight() / 2)), arrowPaint);
                        canvas.restore();
                    } else if (sweepCount == 180) {
                        canvas.drawBitmap(uavIconBitmap, ((-uavIconBitmap.getWidth()) / 2), ((planeCircleRadius) - (uavIconBitmap.getHeight() / 2)), arrowPaint);
                    }
                } else if (currentPointX < 0 && currentPointY >= 0) {//第三象限
                    // Lower-left quadrant: 180 + atan(|x| / y). With y = 0 the result is 270, the
                    // 9 o'clock position.
                    sweepArc = Math.atan(Math.abs(currentPointX) / Math.abs(currentPointY));
                    sweepAngle = (180 + sweepArc * 180 / Math.PI);
                    sweepCount = (int) Math.round(sweepAngle);
                    if (onCircleViewChangedListener != null) {
                        onCircleViewChangedListener.onCircleViewChanged(sweepCount);
                    }
                    if (sweepCount == 180) {
                        canvas.drawBitmap(uavIconBitmap, ((-uavIconBitmap.getWidth()) / 2), ((planeCircleRadius) - (uavIconBitmap.getHeight() / 2)), arrowPaint);
                    } else {
                        canvas.save();
                        // Here the icon starts at 9 o'clock, so the rotation is relative to 270;
                        // 225 rotates by -45 and the icon lands halfway between bottom and left.
                        canvas.rotate(sweepCount - 270);
                        canvas.drawBitmap(uavIconBitmap, (-(planeCircleRadius + uavIconBitmap.getWidth() / 2)), (-uavIconBitmap.getHeight() / 2), arrowPaint);
                        canvas.restore();
                    }
                } else if (currentPointX <= 0 && currentPointY < 0) {//第四象限
                    // Upper-left quadrant: 270 + atan(|y| / |x|). With x = 0 the result is 360,
                    // which is drawn at the top like 0.
                    sweepArc = Math.atan(Math.abs(currentPointY) / Math.abs(currentPointX));
                    sweepAngle = (270 + sweepArc * 180 / Math.PI);
                    sweepCount = (int) Math.round(sweepAngle);
                    if (onCircleViewChangedListener != null) {
                        onCircleViewChangedListener.onCircleViewChanged(sweepCount);
                    }
                    if (sweepCount >= 270 && sweepCount < 360) {
                        canvas.save();
                        canvas.rotate(sweepCount - 270);
                        canvas.drawBitmap(uavIconBitmap, (-(planeCircleRadius + uavIconBitmap.getWidth() / 2)), (-uavIconBitmap.getHeight() / 2), arrowPaint);
                        canvas.restore();
                    } else if (sweepCount == 360) {
                        canvas.drawBitmap(uavIconBitmap, ((-uavIconBitmap.getWidth()) / 2), (-(planeCircleRadius + (uavIconBitmap.getHeight() / 2))), arrowPaint);
                    }
                }
            } else {
                // Places the icon at drawAngle the same way the touch branches do, but this path
                // never calls the listener.
                if (drawAngle == 0) {
                    canvas.drawBitmap(uavIconBitmap, ((-uavIconBitmap.getWidth()) / 2), (-(planeCircleRadius + (uavIconBitmap.getHeight() / 2))), arrowPaint);
                } else if (drawAngle > 0 && drawAngle < 180) {
                    canvas.save();
                    canvas.rotate(drawAngle - 90);
                    canvas.drawBitmap(uavIconBitmap, ((planeCircleRadius) - (uavIconBitmap.getWidth() / 2)), (-(uavIconBitmap.getHeight() / 2)), arrowPaint);
                    canvas.restore();
                } else if (drawAngle == 180) {
                    canvas.drawBitmap(uavIconBitmap, ((-uavIconBitmap.getWidth()) / 2), ((planeCircleRadius) - (uavIconBitmap.getHeight() / 2)), arrowPaint);
                } else if (drawAngle > 180 && drawAngle < 360) {
                    canvas.save();
                    canvas.rotate(drawAngle - 270);
                    canvas.drawBitmap(uavIconBitmap, (-(planeCircleRadius + uavIconBitmap.getWidth() / 2)), (-uavIconBitmap.getHeight() / 2), arrowPaint);
                    canvas.restore();
                } else if (drawAngle == 360) {
                    canvas.drawBitmap(uavIconBitmap, ((-uavIconBitmap.getWidth()) / 2), (-(planeCircleRadius + (uavIconBitmap.getHeight() / 2))), arrowPaint);
                }
            }
        } else {//不是从文件读取数据，按正常触摸动态画飛机、
            // The icon follows the touch point after the first touch, during a drag, or when
            // isPointerUp is set. Otherwise it is parked at the top.
            if (!isFirstTouchCircleView || mode != 0 || isPointerUp) {
                arrowPath.reset();
                // A touch exactly at the center, (0, 0), matches none of the four quadrant tests,
                // so no icon is drawn and the listener is not called on that draw.
                if (currentPointX > 0 && currentPointY <= 0) {//第一象限
                    sweepArc = Math.atan(Math.abs(currentPointX) / Math.abs(currentPointY));
                    sweepAngle = (sweepArc * 180 / Math.PI);
                    sweepCount = (int) Math.round(sweepAngle);
                    if (onCircleViewChangedListener != null) {
                        // The listener runs inside onDraw, so it fires on every redraw that
                        // follows the touch point, and it can receive the same angle several
                        // times.
                        onCircleViewChangedListener.onCircleViewChanged(sweepCount);
                    }
                    if (sweepCount == 0) {
                        canvas.drawBitmap(uavIconBitmap, ((-uavIconBitmap.getWidth()) / 2), (-(planeCircleRadius + (uavIconBitmap.getHeight() / 2))), arrowPaint);
                    } else {
                        canvas.save();
                        canvas.rotate(sweepCount - 90);
                        canvas.drawBitmap(uavIconBitmap, ((planeCircleRadius) - (uavIconBitmap.getWidth() / 2)), (-(uavIconBitmap.getHeight() / 2)), arrowPaint);
                        canvas.restore();
                    }
                } else if (currentPointX >= 0 && currentPointY > 0) {//第二象限
                    sweepArc = Math.atan(Math.abs(currentPointY) / Math.abs(currentPointX));
                    sweepAngle = (90 + sweepArc * 180 / Math.PI);
                    sweepCount = (int) Math.round(sweepAngle);
                    if (onCircleViewChangedListener != null) {
                        onCircleViewChangedListener.onCircleViewChanged(sweepCount);
                    }
                    if (sweepCount >= 90 && sweepCount < 180) {
                        canvas.save();
                        canvas.rotate(sweepCount - 90);
                        canvas.drawBitmap(uavIconBitmap, ((planeCircleRadius) - (uavIconBitmap.getWidth() / 2)), (-(uavIconBitmap.getHeight() / 2)), arrowPaint);
                        canvas.restore();
                    } else if (sweepCount == 180) {
                        canvas.drawBitmap(uavIconBitmap, ((-uavIconBitmap.getWidth()) / 2), ((planeCircleRadius) - (uavIconBitmap.getHeight() / 2)), arrowPaint);
                    }
                } else if (currentPointX < 0 && currentPointY >= 0) {//第三象限
                    sweepArc = Math.atan(Math.abs(currentPointX) / Math.abs(currentPointY));
                    sweepAngle = (180 + sweepArc * 180 / Math.PI);
                    sweepCount = (int) Math.round(sweepAngle);
                    if (onCircleViewChangedListener != null) {
                        onCircleViewChangedListener.onCircleViewChanged(sweepCount);
                    }
                    if (sweepCount == 180) {
                        canvas.drawBitmap(uavIconBitmap, ((-uavIconBitmap.getWidth()) / 2), ((planeCircleRadius) - (uavIconBitmap.getHeight() / 2)), arrowPaint);
                    } else {
                        canvas.save();
                        canvas.rotate(sweepCount - 270);
                        canvas.drawBitmap(uavIconBitmap, (-(planeCircleRadius + uavIconBitmap.getWidth() / 2)), (-uavIconBitmap.getHeight() / 2), arrowPaint);
                        canvas.restore();
                    }
                } else if (currentPointX <= 0 && currentPointY < 0) {//第四象限
                    sweepArc = Math.atan(Math.abs(currentPointY) / Math.abs(currentPointX));
                    sweepAngle = (270 + sweepArc * 180 / Math.PI);
                    sweepCount = (int) Math.round(sweepAngle);
                    if (onCircleViewChangedListener != null) {
                        onCircleViewChangedListener.onCircleViewChanged(sweepCount);
                    }
                    if (sweepCount >= 270 && sweepCount < 360) {
                        canvas.save();
                        canvas.rotate(sweepCount - 270);
                        canvas.drawBitmap(uavIconBitmap, (-(planeCircleRadius + uavIconBitmap.getWidth() / 2)), (-uavIconBitmap.getHeight() / 2), arrowPaint);
                        canvas.restore();
                    } else if (sweepCount == 360) {
                        canvas.drawBitmap(uavIconBitmap, ((-uavIconBitmap.getWidth()) / 2), (-(planeCircleRadius + (uavIconBitmap.getHeight() / 2))), arrowPaint);
                    }
                }
            } else {
                // A touch clears the flag, so draws after it follow the touch point. invalidateView
                // and resumeRobotAndArrow set it again to re-park the icon.
                canvas.drawBitmap(uavIconBitmap, (-uavIconBitmap.getWidth() / 2), (-(uavIconBitmap.getHeight() / 2 + planeCircleRadius)), arrowPaint);
            }
        }
        // The two restores undo the save at the start of the method and the one made before the
        // icon was placed.
        canvas.restore();
        canvas.restore();
    }

    /**
     * Receives sweepCount, the clockwise angle from the top in whole degrees from 0 to 360, on the
     * thread that runs onDraw.
     */
    public interface OnCircleViewChangedListener {
        void onCircleViewChanged(int angle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits, so secondary pointers arrive as
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {// 多点触摸
            case MotionEvent.ACTION_DOWN:
                // No invalidate here, so the icon first moves on the following ACTION_MOVE. It ends
                // any one-shot angle.
                mode = 1;
                isFirstTouchCircleView = false;
                isFirstFromFile = false;
                isFirstMicroAdjusted = false;
                // canvasWidth and circleHeight come from the last draw, so they shift the touch
                // into the same center origin that onDraw uses.
                currentPointX = event.getX() - canvasWidth / 2;
                currentPointY = event.getY() - circleHeight;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    currentPointX = event.getX() - canvasWidth / 2;
                    currentPointY = event.getY() - circleHeight;
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:

                break;
            // ACTION_UP falls through, so lifting any finger ends the drag. The stored point is
            // kept, so later draws still show the last position.
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                isPointerUp = false;
                break;

        }

        // Returning true for every event keeps this view receiving the MOVE and UP events of the
        // gesture that ACTION_DOWN started.
        return true;
    }

    /**
     * 根据从文件取得的数据画相关图形
     *
     * @param angle 角度
     * @param distance 距离变化大小
     */
    public void drawViewByFileData(int angle, float distance) {
        // distance is not used. The angle is shown until the next touch (see the one-shot flag in
        // onDraw).
        isFromFile = true;
        // Selects the one-shot path in onDraw, which draws drawAngle until an ACTION_DOWN clears
        // the flag.
        isFirstFromFile = true;
        drawAngle = angle;
        invalidate();
    }

    public void invalidateView() {
        // Draws until the next touch put the icon back at the top without calling the listener.
        isFirstTouchCircleView = true;
        isPointerUp = false;
        isFromFile = false;
        isFromMicroAdjust = false;
        invalidate();
    }

    /**
     * Scal the Robot by Micro Adjust
     */
    public void scalRobotByMicroAdjust(float distance, int angle) {
        // Works the same way as drawViewByFileData: the one-shot flag keeps the icon at the given
        // angle until the next ACTION_DOWN, and it needs no touch.
        isFirstMicroAdjusted = true;
        isFromMicroAdjust = true;
        drawAngle = angle;
        invalidate();
    }

    public void resumeRobotAndArrow() {
        // No invalidate is called, so the change shows at the next redraw. While a finger is down,
        // mode keeps the icon on the touch point, and while a file or micro-adjust angle is
        // active, this flag is not read.
        isFirstTouchCircleView = true;
    }

    public void setOnCircleViewChangedListener(OnCircleViewChangedListener listener) {
        // Replaces any earlier listener; passing null stops the callbacks, because onDraw checks
        // for null before each call.
        onCircleViewChangedListener = listener;
    }

    private boolean isZh() {
        // Locale.getLanguage returns the language code, so any Chinese locale makes onDraw draw
        // the Chinese labels instead of F, R, B and L.
        Locale local = getResources().getConfiguration().locale;
        return local.getLanguage().endsWith("zh");
    }
}
