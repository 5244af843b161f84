/*
 * Draws a circular direction picker: a compass ring with four labels and arcs sized from a stored
 * density value, a person bitmap at the center, and an aircraft icon placed on a circle at an
 * angle measured clockwise from north. The angle comes either from a finger drag or from
 * drawViewByFileData, drawViewNotScale or scalRobotByMicroAdjust. For a drag, onDraw turns the
 * touch offset into whole degrees and reports them to the registered listener. The external
 * methods instead set drawAngle and one-shot flags. onTouchEvent clears those flags on ACTION_DOWN
 * and stores the touch point relative to the center cached by the last onDraw, so a draw must
 * happen before touches map correctly.
 */
package com.zenronex.demoforceewauav.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenronex.demoforceewauav.R;

import java.util.Locale;

/**
 * Every draw recomputes the ring geometry from the canvas size. Fields such as circleRadius and
 * planeCircleRadius therefore hold only the values of the most recent draw.
 */
public class AngleCircleForRelativePositionFollowView extends View {

	private Context context;
	private Bitmap peopleBmp, uavIconBitmap;
	private int canvasWidth, canvasHeight;
	private int mode = 0; // 0(idle), 1(track current touched point)
	private float currentPointX, currentPointY;
	/**
	 * circleRadius is half of the canvas height minus a density-dependent margin. circleHeight is
	 * half the canvas height and serves as the vertical center when touches are converted to
	 * offsets.
	 */
	private int circleRadius, circleHeight;

	/**
	 * Radius of the circle the icon's center is placed on, and of the oval the four arcs follow.
	 * It is circleRadius plus 40, 60 or 80, depending on the density bracket.
	 */
	private float planeCircleRadius;

	/**
	 * Last touch angle in whole degrees, clockwise from screen up. It ranges from 0 to 360, and
	 * both 0 and 360 are drawn at north.
	 */
	private int sweepCount;
	private Path arrowPath = new Path();
	private SharedPreferences sharedPreferencesForDensity;
	/**
	 * Reread from shared preferences on every draw, so this initial 0 is replaced before it is
	 * first compared.
	 */
	private float density = 0;
	private Paint paint = new Paint(), smallPaint = new Paint();
	private RectF oval = new RectF();
	Paint smallCirclePaint = new Paint();
	/**
	 * Used for both bitmaps. Its alpha of 200 makes the person and the icon slightly translucent.
	 */
	private Paint arrowPaint;
	private double sweepArc, sweepAngle;

	private boolean isPointerUp = false;
	/**
	 * True until the first ACTION_DOWN, and again after invalidateView or resumeRobotAndArrow.
	 * While it is true and no drag is active, onDraw puts the icon at north.
	 */
	private boolean isFirstTouchCircleView;

	// from playing file logic data
	private boolean isFromFile = false;
	/**
	 * isFromFile and isFromMicroAdjust select the externally driven branch of onDraw and stay set
	 * until invalidateView. The two isFirst flags make that branch draw drawAngle; the next
	 * ACTION_DOWN clears them.
	 */
	private boolean isFirstFromFile = false;
	private boolean isFirstMicroAdjusted = false;
	private boolean isFromMicroAdjust = false;
	/**
	 * Angle in degrees clockwise from north, supplied by the public draw methods. onDraw places
	 * the icon for values 0 through 360 and matches no case outside that range.
	 */
	private int drawAngle;

	/**
	 * All three constructors share init, which must run before the first draw.
	 */
	public AngleCircleForRelativePositionFollowView(Context context,
			int screenWidth, int screenHeight) {
		super(context);
		System.out
				.println("&&&AngleCircleForRelativePositionFollowView.Constructor-3");
		init(context);
	}

	public AngleCircleForRelativePositionFollowView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		System.out
				.println("$$$$AngleCircleForRelativePositionFollowView.Constructor-2");
		init(context);
	}

	/**
	 * Configures the paints and decodes both bitmaps once. onDraw dereferences peopleBmp and
	 * uavIconBitmap on every frame, so this has to finish first.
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
		// Stroke style makes drawArc outline the ring instead of filling segments.
		paint.setStyle(Style.STROKE);

		smallPaint.setAntiAlias(true);
		smallPaint.setColor(Color.GRAY);
		smallPaint.setStrokeJoin(Paint.Join.ROUND);
		smallPaint.setStrokeCap(Paint.Cap.ROUND);
		smallPaint.setStrokeWidth(1);
		// Starting label size. The 320-to-480 bracket in onDraw never changes it, while the other
		// brackets overwrite it with 30, 50 or 60.
		smallPaint.setTextSize(40);

		smallCirclePaint.setColor(Color.BLUE);
		smallCirclePaint.setStyle(Style.FILL);
		smallCirclePaint.setStrokeWidth(3);

		peopleBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.followmodule);

		uavIconBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.uav_flightmodel);

		arrowPaint = new Paint();
		arrowPaint.setAntiAlias(true);
		arrowPaint.setStyle(Style.FILL);
		arrowPaint.setARGB(200, 0, 255, 255);
	}

	public AngleCircleForRelativePositionFollowView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		System.out
				.println("^^^AngleCircleForRelativePositionFollowView.Constructor-3");
		init(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Reading on every draw means a newly stored value takes effect on the next invalidate.
		// When the key is absent, 320 is used, which selects the second bracket.
		sharedPreferencesForDensity = context.getSharedPreferences(
				"sharedpreferencesfordensity", Context.MODE_PRIVATE);
		density = sharedPreferencesForDensity.getFloat("densityvalue", 320);
		canvasWidth = canvas.getWidth();
		canvasHeight = canvas.getHeight();
		canvas.save();
		// From here the origin is the canvas center, so all later coordinates, arcs and rotations
		// are relative to the middle. The matching restore is at the end of onDraw.
		canvas.translate(canvasWidth / 2, canvasHeight / 2);

		// Each bracket subtracts a larger margin from the height and widens the gap between ring
		// and icon circle. For example, a 1080-pixel-tall canvas at 480 gives circleRadius (1080 -
		// 450) / 2 = 315 and planeCircleRadius 375. A value below 240 matches no bracket: no ring
		// is drawn, and both radii keep their previous values, 0 before any bracketed draw.
		if (density >= 240 && density < 320) {
			circleRadius = (canvasHeight - 225) / 2;

			planeCircleRadius = circleRadius + 40;
			smallPaint.setTextSize(30);
			oval.set(-planeCircleRadius, -planeCircleRadius,
					planeCircleRadius, planeCircleRadius);
			smallPaint.setColor(Color.WHITE);
			paint.setColor(Color.WHITE);
			if (isZh()) {
				canvas.drawText("北", -10, -circleRadius - 40, smallPaint);
				// Android arc angles start at three o'clock and grow clockwise. The four arcs
				// therefore cover -80 to -10, 10 to 77, 103 to 170 and 190 to 260 degrees, leaving
				// gaps around north, east, south and west where the labels sit.
				canvas.drawArc(oval, -80, 70, false, paint);
				canvas.drawText("东", circleRadius + 30, 10, smallPaint);
				canvas.drawArc(oval, 10, 67, false, paint);
				canvas.drawText("南", -10, circleRadius + 60, smallPaint);
				canvas.drawArc(oval, 103, 67, false, paint);
				canvas.drawText("西", -circleRadius - 60, 10, smallPaint);
				canvas.drawArc(oval, 190, 70, false, paint);
			} else {
				canvas.drawText("N", -10, -circleRadius - 40, smallPaint);
				canvas.drawArc(oval, -80, 70, false, paint);
				canvas.drawText("E", circleRadius + 30, 10, smallPaint);
				canvas.drawArc(oval, 10, 67, false, paint);
				canvas.drawText("S", -10, circleRadius + 60, smallPaint);
				canvas.drawArc(oval, 103, 67, false, paint);
				canvas.drawText("W", -circleRadius - 60, 10, smallPaint);
				canvas.drawArc(oval, 190, 70, false, paint);
			}
		} else if (density >= 320 && density < 480) {
			// A 1080-pixel-tall canvas gives (1080 - 300) / 2 = 390 and an icon circle of radius
			// 430. The label size is left as it was.
			circleRadius = (canvasHeight - 300) / 2;

			planeCircleRadius = circleRadius + 40;
			oval.set(-planeCircleRadius, -planeCircleRadius,
					planeCircleRadius, planeCircleRadius);
			smallPaint.setColor(Color.WHITE);
			paint.setColor(Color.WHITE);
			if (isZh()) {
				canvas.drawText("北", -10, -circleRadius - 40, smallPaint);
				canvas.drawArc(oval, -80, 70, false, paint);
				canvas.drawText("东", circleRadius + 30, 10, smallPaint);
				canvas.drawArc(oval, 10, 67, false, paint);
				canvas.drawText("南", -10, circleRadius + 60, smallPaint);
				canvas.drawArc(oval, 103, 67, false, paint);
				canvas.drawText("西", -circleRadius - 60, 10, smallPaint);
				canvas.drawArc(oval, 190, 70, false, paint);
			} else {
				canvas.drawText("N", -10, -circleRadius - 40, smallPaint);
				canvas.drawArc(oval, -80, 70, false, paint);
				canvas.drawText("E", circleRadius + 30, 10, smallPaint);
				canvas.drawArc(oval, 10, 67, false, paint);
				canvas.drawText("S", -10, circleRadius + 60, smallPaint);
				canvas.drawArc(oval, 103, 67, false, paint);
				canvas.drawText("W", -circleRadius - 60, 10, smallPaint);
				canvas.drawArc(oval, 190, 70, false, paint);
			}
		} else if (density >= 480 && density < 640) {
			circleRadius = (canvasHeight - 450) / 2;

			planeCircleRadius = circleRadius + 60;
			smallPaint.setTextSize(50);
			oval.set(-planeCircleRadius, -planeCircleRadius,
					planeCircleRadius, planeCircleRadius);
			smallPaint.setColor(Color.WHITE);
			paint.setColor(Color.WHITE);
			if (isZh()) {
				canvas.drawText("北", -10, -circleRadius - 40, smallPaint);
				canvas.drawArc(oval, -80, 70, false, paint);
				canvas.drawText("东", circleRadius + 40, 10, smallPaint);
				canvas.drawArc(oval, 10, 67, false, paint);
				canvas.drawText("南", -10, circleRadius + 70, smallPaint);
				canvas.drawArc(oval, 103, 67, false, paint);
				canvas.drawText("西", -circleRadius - 70, 10, smallPaint);
				canvas.drawArc(oval, 190, 70, false, paint);
			} else {
				canvas.drawText("N", -10, -circleRadius - 40, smallPaint);
				canvas.drawArc(oval, -80, 70, false, paint);
				canvas.drawText("E", circleRadius + 40, 10, smallPaint);
				canvas.drawArc(oval, 10, 67, false, paint);
				canvas.drawText("S", -10, circleRadius + 70, smallPaint);
				canvas.drawArc(oval, 103, 67, false, paint);
				canvas.drawText("W", -circleRadius - 70, 10, smallPaint);
				canvas.drawArc(oval, 190, 70, false, paint);
			}
		} else if (density >= 640) {
			circleRadius = (canvasHeight - 600) / 2;

			planeCircleRadius = circleRadius + 80;
			smallPaint.setTextSize(60);
			oval.set(-planeCircleRadius, -planeCircleRadius,
					planeCircleRadius, planeCircleRadius);
			smallPaint.setColor(Color.WHITE);
			paint.setColor(Color.WHITE);
			if (isZh()) {
				canvas.drawText("北", -10, -circleRadius - 40, smallPaint);
				canvas.drawArc(oval, -80, 70, false, paint);
				canvas.drawText("东", circleRadius + 50, 10, smallPaint);
				canvas.drawArc(oval, 10, 67, false, paint);
				canvas.drawText("南", -10, circleRadius + 80, smallPaint);
				canvas.drawArc(oval, 103, 67, false, paint);
				canvas.drawText("西", -circleRadius - 80, 10, smallPaint);
				canvas.drawArc(oval, 190, 70, false, paint);
			} else {
				canvas.drawText("N", -10, -circleRadius - 40, smallPaint);
				canvas.drawArc(oval, -80, 70, false, paint);
				canvas.drawText("E", circleRadius + 50, 10, smallPaint);
				canvas.drawArc(oval, 10, 67, false, paint);
				canvas.drawText("S", -10, circleRadius + 80, smallPaint);
				canvas.drawArc(oval, 103, 67, false, paint);
				canvas.drawText("W", -circleRadius - 80, 10, smallPaint);
				canvas.drawArc(oval, 190, 70, false, paint);
			}
		}
		// Cached for onTouchEvent, which subtracts it from the raw y so that touches share the
		// drawing's center.
		circleHeight = canvasHeight / 2;

		// draw people
		canvas.save();
		// Shifting by half the bitmap size centers the person on the origin. The nested save and
		// restore undo only this shift.
		canvas.translate(-peopleBmp.getWidth() / 2, -peopleBmp.getHeight() / 2);
		canvas.drawBitmap(peopleBmp, 0.0f, 0.0f, arrowPaint);
		canvas.restore();
		
		//draw circle and plane just exported from source file
		if(isFromFile || isFromMicroAdjust){
			// The one-shot flags keep drawAngle on screen until the next touch. Draws after a
			// touch fall through to the touch-angle code below.
			if(isFirstFromFile || isFirstMicroAdjusted){
				// North and south are drawn directly. The right half is reached by rotating the
				// east position, and the left half by rotating the west position.
				if(drawAngle == 0){
					canvas.drawBitmap(
							uavIconBitmap,
							-uavIconBitmap.getWidth() / 2,
							-(planeCircleRadius + uavIconBitmap.getHeight()/2), arrowPaint);
				} else if(drawAngle > 0 && drawAngle < 180){
					canvas.save();
					// For 30, the canvas turns 30 - 90 = -60 degrees, counterclockwise on screen.
					// That moves the icon from east up to 30 degrees past north.
					canvas.rotate(drawAngle - 90);
					canvas.drawBitmap(
							uavIconBitmap,
							planeCircleRadius - uavIconBitmap.getWidth() / 2,
							-(uavIconBitmap.getHeight()/2), arrowPaint);
					canvas.restore();
				} else if(drawAngle == 180){
					canvas.drawBitmap(
							uavIconBitmap,
							-uavIconBitmap.getWidth() / 2,
							planeCircleRadius - uavIconBitmap.getHeight()/2, arrowPaint);
				} else if(drawAngle > 180 && drawAngle < 360){
					canvas.save();
					// For 300, the canvas turns 30 degrees clockwise, lifting the icon from west
					// toward north.
					canvas.rotate(drawAngle - 270);
					canvas.drawBitmap(
							uavIconBitmap,
							-(planeCircleRadius + uavIconBitmap.getWidth() / 2),
							-uavIconBitmap.getHeight()/2, arrowPaint);
					canvas.restore();
				} else if(drawAngle == 360){
					canvas.drawBitmap(
							uavIconBitmap,
							-uavIconBitmap.getWidth() / 2,
							-(planeCircleRadius + uavIconBitmap.getHeight()/2), arrowPaint);
				}
			} else {
				// later touches after file or micro adjust data
				if (currentPointX > 0 && currentPointY <= 0) {
					// Uses the same angle conversion and placement as the plain touch branch
					// below, but without its initial north case.
					sweepArc = Math.atan(Math
							.abs((float) (currentPointX / currentPointY)));
					sweepAngle = 180 * sweepArc / Math.PI;
					sweepCount = (int) Math.round(sweepAngle);
					if (onCircleViewChangedListener != null) {
						onCircleViewChangedListener
								.onCircleViewChanged(sweepCount);
					}
					if(sweepCount == 0){
						canvas.drawBitmap(
								uavIconBitmap,
								-uavIconBitmap.getWidth() / 2,
								-(planeCircleRadius + uavIconBitmap.getHeight()/2), arrowPaint);
					} else {
						canvas.save();
						canvas.rotate(sweepCount - 90);
						canvas.drawBitmap(
								uavIconBitmap,
								planeCircleRadius - uavIconBitmap.getWidth() / 2,
								-(uavIconBitmap.getHeight()/2), arrowPaint);
						canvas.restore();
					}
				} else if (currentPointX >= 0 && currentPointY > 0) {
					sweepArc = Math.atan(Math
							.abs((float) (currentPointY / currentPointX)));
					sweepAngle = (90 + 180 * sweepArc / Math.PI);
					sweepCount = (int) Math.round(sweepAngle);
					if (onCircleViewChangedListener != null) {
						onCircleViewChangedListener
								.onCircleViewChanged(sweepCount);
					}
					if (sweepCount >= 90 && sweepCount < 180) {
						canvas.save();
						canvas.rotate(sweepCount - 90);
						canvas.drawBitmap(
								uavIconBitmap,
								planeCircleRadius - uavIconBitmap.getWidth() / 2,
								-(uavIconBitmap.getHeight() / 2), arrowPaint);
						canvas.restore();
					} else if (sweepCount == 180) {
						canvas.drawBitmap(
								uavIconBitmap,
								-uavIconBitmap.getWidth() / 2,
								planeCircleRadius - uavIconBitmap.getHeight()
										/ 2, arrowPaint);
					}
				} else if (currentPointX < 0 && currentPointY >= 0) {
					sweepArc = Math.atan(Math
							.abs((float) (currentPointX / currentPointY)));
					sweepAngle = (180 + 180 * sweepArc / Math.PI);
					sweepCount = (int) Math.round(sweepAngle);
					if (onCircleViewChangedListener != null) {
						onCircleViewChangedListener
								.onCircleViewChanged(sweepCount);
					}
					if (sweepCount == 180) {
						canvas.drawBitmap(
								uavIconBitmap,
								-uavIconBitmap.getWidth() / 2,
								planeCircleRadius - uavIconBitmap.getHeight()
										/ 2, arrowPaint);
					} else {
						canvas.save();
						canvas.rotate(sweepCount - 270);
						canvas.drawBitmap(
								uavIconBitmap,
								-(planeCircleRadius + uavIconBitmap.getWidth() / 2),
								-uavIconBitmap.getHeight()/2, arrowPaint);
						canvas.restore();
					}
				} else if (currentPointX <= 0 && currentPointY < 0) {
					sweepArc = Math.atan(Math
							.abs((float) (currentPointY / currentPointX)));
					sweepAngle = (270 + 180 * sweepArc / Math.PI);
					sweepCount = (int) Math.round(sweepAngle);
					if (onCircleViewChangedListener != null) {
						onCircleViewChangedListener
								.onCircleViewChanged(sweepCount);
					}
					if (sweepCount >= 270 && sweepCount < 360) {
						canvas.save();
						canvas.rotate(sweepCount - 270);
						canvas.drawBitmap(
								uavIconBitmap,
								-(planeCircleRadius + uavIconBitmap.getWidth() / 2),
								-uavIconBitmap.getHeight() / 2, arrowPaint);
						canvas.restore();
					} else if (sweepCount == 360) {
						canvas.drawBitmap(
								uavIconBitmap,
								-uavIconBitmap.getWidth() / 2,
								-(planeCircleRadius + uavIconBitmap.getHeight()
										/ 2), arrowPaint);
					}
				}
			}
		} else {

			// Until a touch, draws after construction, invalidateView or resumeRobotAndArrow show
			// the icon at north without reading the touch point.
			if (isFirstTouchCircleView && mode == 0 && !isPointerUp) {
				// Centers the icon on (0, -planeCircleRadius), the top of the icon circle.
				canvas.drawBitmap(uavIconBitmap,
						-uavIconBitmap.getWidth() / 2,
						-(uavIconBitmap.getHeight() / 2 + planeCircleRadius),
						arrowPaint);
			} else {
				arrowPath.reset();
				// The touch offset is split by sign into four screen quadrants, with y growing
				// downward. Each quadrant adds 0, 90, 180 or 270 to an arctangent, so the result
				// reads clockwise from north. A touch exactly at the center matches none of them,
				// so that frame draws no icon and makes no listener call.
				if (currentPointX > 0 && currentPointY <= 0) {
					// the first quadrant
					sweepArc = Math.atan(Math
							.abs((float) (currentPointX / currentPointY)));
					// Offset (100, -100) gives atan(1) = pi/4, so sweepAngle and sweepCount are
					// both 45. With y = 0, the float division yields infinity, whose arctangent is
					// pi/2, giving 90.
					sweepAngle = 180 * sweepArc / Math.PI;
					sweepCount = (int) Math.round(sweepAngle);
					// The listener hears every frame drawn through this branch, including redraws
					// the touch did not cause, so it can receive the same value repeatedly.
					if (onCircleViewChangedListener != null) {
						onCircleViewChangedListener
								.onCircleViewChanged(sweepCount);
					}
					if(sweepCount == 0){
						canvas.drawBitmap(
								uavIconBitmap,
								-uavIconBitmap.getWidth() / 2,
								-(planeCircleRadius + uavIconBitmap.getHeight()/2), arrowPaint);
					} else {
						canvas.save();
						// Rounding happens before rotating, so the icon sits on whole-degree
						// positions. Rotating the east position by sweepCount - 90 brings it to
						// the touch angle.
						canvas.rotate(sweepCount - 90);
						canvas.drawBitmap(
								uavIconBitmap,
								planeCircleRadius - uavIconBitmap.getWidth() / 2,
								-(uavIconBitmap.getHeight()/2), arrowPaint);
						canvas.restore();
					}
				} else if (currentPointX >= 0 && currentPointY > 0) {
					// the second quadrant
					sweepArc = Math.atan(Math
							.abs((float) (currentPointY / currentPointX)));
					// Offset (100, 100) gives 90 + 45 = 135. With x = 0 the ratio is infinite, and
					// the result is exactly 180, which the south case draws.
					sweepAngle = (90 + 180 * sweepArc / Math.PI);
					sweepCount = (int) Math.round(sweepAngle);

					if (onCircleViewChangedListener != null) {
						onCircleViewChangedListener
								.onCircleViewChanged(sweepCount);
					}

					if (sweepCount >= 90 && sweepCount < 180) {
						canvas.save();
						canvas.rotate(sweepCount - 90);
						canvas.drawBitmap(
								uavIconBitmap,
								planeCircleRadius - uavIconBitmap.getWidth() / 2,
								-(uavIconBitmap.getHeight() / 2), arrowPaint);
						canvas.restore();
					} else if (sweepCount == 180) {
						canvas.drawBitmap(
								uavIconBitmap,
								-uavIconBitmap.getWidth() / 2,
								planeCircleRadius - uavIconBitmap.getHeight()
										/ 2, arrowPaint);
					}
				} else if (currentPointX < 0 && currentPointY >= 0) {
					// the third quadrant
					sweepArc = Math.atan(Math
							.abs((float) (currentPointX / currentPointY)));
					// Measured from south: offset (-100, 100) gives 180 + 45 = 225, and a touch
					// straight left with y = 0 gives 270.
					sweepAngle = (180 + 180 * sweepArc / Math.PI);
					sweepCount = (int) Math.round(sweepAngle);
					if (onCircleViewChangedListener != null) {
						onCircleViewChangedListener
								.onCircleViewChanged(sweepCount);
					}
					if (sweepCount == 180) {
						canvas.drawBitmap(
								uavIconBitmap,
								-uavIconBitmap.getWidth() / 2,
								planeCircleRadius - uavIconBitmap.getHeight()
										/ 2, arrowPaint);
					} else {
						canvas.save();
						// For 225, the canvas turns -45 degrees, swinging the west position down
						// to south-west.
						canvas.rotate(sweepCount - 270);
						canvas.drawBitmap(
								uavIconBitmap,
								-(planeCircleRadius + uavIconBitmap.getWidth() / 2),
								-uavIconBitmap.getHeight()/2, arrowPaint);
						canvas.restore();
					}
				} else if (currentPointX <= 0 && currentPointY < 0) {
					// the fourth quadrant
					sweepArc = Math.atan(Math
							.abs((float) (currentPointY / currentPointX)));
					// Offset (-100, -100) gives 270 + 45 = 315. Straight up with x = 0 gives 360,
					// drawn at north like 0.
					sweepAngle = (270 + 180 * sweepArc / Math.PI);
					sweepCount = (int) Math.round(sweepAngle);
					if (onCircleViewChangedListener != null) {
						onCircleViewChangedListener
								.onCircleViewChanged(sweepCount);
					}
					if (sweepCount >= 270 && sweepCount < 360) {
						canvas.save();
						canvas.rotate(sweepCount - 270);
						canvas.drawBitmap(
								uavIconBitmap,
								-(planeCircleRadius + uavIconBitmap.getWidth() / 2),
								-uavIconBitmap.getHeight() / 2, arrowPaint);
						canvas.restore();
					} else if (sweepCount == 360) {
						canvas.drawBitmap(
								uavIconBitmap,
								-uavIconBitmap.getWidth() / 2,
								-(planeCircleRadius + uavIconBitmap.getHeight()
										/ 2), arrowPaint);
					}
				}
			}
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Masking drops the pointer index bits, so events from secondary pointers compare equal to
		// their plain action constants.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 主点按下
		case MotionEvent.ACTION_DOWN:
			// DOWN records the point and ends any one-shot angle. The icon moves on the first MOVE,
			// which is the first event here that calls invalidate.
			mode = 1;
			isFirstTouchCircleView = false;
			isFirstFromFile = false;
			isFirstMicroAdjusted = false;
			// Uses canvasWidth and circleHeight from the last onDraw. Before the first draw both
			// are 0, and the raw coordinates pass through unchanged.
			currentPointX = event.getX() - canvasWidth / 2;
			currentPointY = event.getY() - circleHeight;
			break;
		// 副点按下
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			// 移动
			if (mode == 1) {
				currentPointX = event.getX() - canvasWidth / 2;
				currentPointY = event.getY() - circleHeight;
				// Only a MOVE while tracking requests a redraw; onDraw then turns the stored
				// offset into an angle.
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any pointer stops tracking, but the stored point stays. Later draws keep the
			// icon at its last angle.
			mode = 0;
			isPointerUp = false;
			break;
		}

		// Returning true for every event keeps this view receiving the rest of the gesture after
		// ACTION_DOWN.
		return true;
	}

	/**
	 * Shows angle on every draw until the next ACTION_DOWN. isFromFile stays set, so later touches
	 * are handled by the externally driven branch's touch code.
	 */
	public void drawViewByFileData(int angle,float distance) {
		isFromFile = true;
		isFirstFromFile = true;
		drawAngle = angle;		
		invalidate();
	}
	
	/**
	 * Sets the same flags and angle as drawViewByFileData and redraws.
	 */
	public void drawViewNotScale(int angle) {
		isFromFile = true;
		isFirstFromFile = true;
		drawAngle = angle;		
		invalidate();
	}
	
	/**
	 * Clears both external modes and restores the initial state. Unless a drag is in progress, the
	 * next draw shows the icon at north; drawAngle and the stored point are kept but not read
	 * there.
	 */
	public void invalidateView(){

		isFirstTouchCircleView = true;
		isPointerUp = false;
		isFromFile = false;
		isFromMicroAdjust = false;
		invalidate();
	}
	
	//微调机器人位置，再次绘图
	public void scalRobotByMicroAdjust(float distance, int angle){
		// Shows angle on every draw until the next ACTION_DOWN. isFromFile is left as it was.
		isFirstMicroAdjusted = true;
		isFromMicroAdjust = true; 
		drawAngle = angle; 		
		invalidate();
	}
	
	/**
	 * Sets the flag without redrawing. It matters on the next draw, and only while neither
	 * external mode is set.
	 */
	public void resumeRobotAndArrow(){
		isFirstTouchCircleView = true;
	}

	private OnCircleViewChangedListener onCircleViewChangedListener;

	/**
	 * Holds at most one listener; setting another replaces it. onDraw checks for null before each
	 * call.
	 */
	public void setOnCircleViewChangedListener(
			OnCircleViewChangedListener onCircleViewChangedListener) {
		this.onCircleViewChangedListener = onCircleViewChangedListener;
	}

	/**
	 * Called from within onDraw with the rounded angle, once per frame drawn through a touch
	 * branch.
	 */
	public interface OnCircleViewChangedListener {
		public void onCircleViewChanged(int sweepCount);
	}

	private boolean isZh() {
		Locale local = getResources().getConfiguration().locale;
		// Chooses Chinese labels when the configuration's language code ends with zh; any other
		// language gets N, E, S and W.
		return local.getLanguage().endsWith("zh");
	}

}
