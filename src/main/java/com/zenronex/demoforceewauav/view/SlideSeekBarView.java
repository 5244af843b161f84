/*
 * A slide-to-confirm control. onDraw draws a rounded track inset 100 px from each side, the label
 * text, the dragged fill and a white thumb centred at thumbCircle_X + x_move. onTouchEvent starts
 * a drag only when the touch lands on the thumb, moves x_move up to the track's end, and on
 * release either snaps back to 0 or calls the listener. setResource supplies the label and
 * setListener the callback used on release.
 */
package com.zenronex.demoforceewauav.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenronex.demoforceewauav.R;

import java.util.Locale;

public class SlideSeekBarView extends View{
	//自定义接口，当滑块遍历完成之后，回调，进行一部操作
	public interface OnSeekBarFilledListener{
		public void onSeekBarFilled();
	}
	/**
	 * Assigned by setListener and read when a drag is released near the end.
	 */
	public OnSeekBarFilledListener onSeekBarFilledListener;
	//第一步，定义滑条的画笔，内容等变量
	private String content = "";//传入的content
	private Paint fillPaint_First = new Paint();//绿色画笔
    private Paint fillPaint_Second = new Paint();//蓝色画笔，滑动过的区域
    private Paint circlePaint = new Paint();//白色画笔
    private Paint textPaint = new Paint();//白色画笔
    private int textX,textY;//绘制字体的坐标
    private RectF oval_left = new RectF();
    private RectF oval_right = new RectF();
    private RectF rectF = new RectF();
    
	//每次绘制需要的数据
	private int canvasWidth = 0;//记录canvas的宽和高
	private int canvasHeight = 0;
	/**
	 * The first draw places the thumb at the left cap and skips the fill. Later draws paint the
	 * fill up to the thumb.
	 */
	private boolean isFirstStart = true;//标记是否为第一次绘制
	
    private float x_down,x_move;//点下和滑动的x的值
	private int thumbCircle_X,thumbCircle_Y,thbumCircleRadis;//滑动的圆的坐标和半径
	private boolean isStartSlide = false;//是否按在了圆上开始滑动
	
	public SlideSeekBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		//绘制好画笔的基本配置
		fillPaint_First.setColor(Color.parseColor("#FF8ABA29"));
		fillPaint_First.setAntiAlias(true);
		fillPaint_First.setStrokeJoin(Paint.Join.ROUND);
		fillPaint_First.setStrokeCap(Paint.Cap.ROUND);
		fillPaint_First.setStrokeWidth(3);
		fillPaint_First.setAntiAlias(true);
		
		fillPaint_Second.setColor(Color.parseColor("#FF4BA5F3"));
		fillPaint_Second.setAntiAlias(true);
		fillPaint_Second.setStrokeJoin(Paint.Join.ROUND);
		fillPaint_Second.setStrokeCap(Paint.Cap.ROUND);
		fillPaint_Second.setStrokeWidth(3);
		fillPaint_Second.setAntiAlias(true);
		
		circlePaint.setColor(Color.WHITE);
		circlePaint.setAntiAlias(true);
		circlePaint.setStrokeJoin(Paint.Join.ROUND);
		circlePaint.setStrokeCap(Paint.Cap.ROUND);
		circlePaint.setStrokeWidth(3);
		circlePaint.setAntiAlias(true);
		//设置字体的大小和颜色
		int fontSize = (int) this.getResources().getDimension(R.dimen.slideseekbarcontent);
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setStrokeJoin(Paint.Join.ROUND);
		textPaint.setStrokeCap(Paint.Cap.ROUND);
		textPaint.setStrokeWidth(1);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(fontSize);
	}
	
	//设置监听器
	public void setListener(OnSeekBarFilledListener listener){
		onSeekBarFilledListener = listener;
	}
	
	//设置显示的文字
	public void setResource(String content){
		this.content = content;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //获得canvas当前的宽和高
        canvasWidth = canvas.getWidth();
        canvasHeight =  canvas.getHeight();
       
       //第一步，围绕canvas的高去绘制整个矩形，两头用弧矩形
       //左半圆，坐标是（100，canvasHeight/8）、（canvasHeight*3/4+100,canvasHeight*7/8）
       //右半圆，坐标是（canvasWidth-100-canvasHeight*3/4，canvasHeight/8）、（canvasWidth-100,canvasHeight*7/8）
       oval_left.set(100, canvasHeight / 8, canvasHeight*3/4 + 100, canvasHeight*7/8);
       // The caps are half-ovals 3/4 of the height wide. For example, a 800 x 80 canvas gives a
       // left oval spanning x 100 to 160 and y 10 to 70.
       oval_right.set(canvasWidth-100-canvasHeight*3/4, canvasHeight / 8, canvasWidth - 100, canvasHeight*7/8);
       canvas.drawArc(oval_left,90,  180, true, fillPaint_First);
       canvas.drawArc(oval_right,270,  180, true, fillPaint_First);
       // The rectangle joins the two cap centres, from 130 to 670 in the example. The same rectF
       // is reused for the fill.
       rectF.set(canvasHeight*3/8+100, canvasHeight / 8, canvasWidth-100-canvasHeight*3/8,canvasHeight*7/8 );
       canvas.drawRect(rectF, fillPaint_First);
       
       //第三步，用白色画笔在canvas的高一半的地方画字
       if(isZh()){
    	   // Chinese text starts just right of centre. Other languages start 120 px past the left
    	   // cap width, which is 180 in the example.
    	   textX = canvasWidth/2+10;
       }else{
    	   textX = canvasHeight*3/4+120;
       }
       textY = canvasHeight/2+10;
       canvas.drawText(content, textX, textY, textPaint);
       
        //第四步，根据第一次进来还是被啦动绘制下面的区域
        if(isFirstStart){
        	//初始化圆的x,y坐标,canvasHeight*3/8+100:thumbCircle_X
        	thumbCircle_X = canvasHeight*3/8+100;
        	// The thumb rests on the left cap centre, (130, 40) in the example, with radius 3/8 of
        	// the height, which is 30.
        	thumbCircle_Y = canvasHeight/2;
        	//初始化滑动的距离
        	x_move = 0;       	
        	isFirstStart = false;//第一次初始化完毕，将值置为false
        }else{
        	//如果是被拉动，那么绘制递进的滑动区域
        	//先画左半圆
        	canvas.drawArc(oval_left,90,  180, true, fillPaint_Second);
        	//再画滑过区域的矩形，右边界就是thumbCircle_X+x_move
        	rectF.set(canvasHeight*3/8+100, canvasHeight / 8, thumbCircle_X+x_move,canvasHeight*7/8 );
        	// The fill runs from the left cap centre to the thumb's current centre.
        	canvas.drawRect(rectF, fillPaint_Second);
        }
        
        //第四步，绘制圆,圆心跟随x_move变动，圆的半径大小为canvasHeight*3/8
        thbumCircleRadis = canvasHeight*3/8;
        canvas.drawCircle(thumbCircle_X+x_move, thumbCircle_Y, thbumCircleRadis, circlePaint);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		//当手指接触到屏幕的时候，先确定是按在圆的区域内
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			  //按在了圆的区域内才可以滑动
			  if(Math.abs(thumbCircle_X-x) < thbumCircleRadis && Math.abs(thumbCircle_Y-y) < thbumCircleRadis){
				  // The hit test is a square box of half-side thbumCircleRadis around
				  // thumbCircle_X and thumbCircle_Y. x_down remembers where the drag began.
				  isStartSlide = true; 
				  x_down = x;
			  }
			  break;
			case MotionEvent.ACTION_UP:
				if(!isStartSlide){
					break;
				}
				isStartSlide = false;
				//如果没有超过整个屏幕，i.e.x_move >= canvasWidth-200-canvasHeight*3/4，
				//那么x_move继续变为0，完成
				if(x_move < canvasWidth-200-canvasHeight*3/4-30){
					// Released before reaching 30 px short of the maximum travel, so the thumb
					// snaps back. In the example, the maximum is 800 - 200 - 60 = 540, so any
					// x_move below 510 resets.
					x_move = 0;
					invalidate();
				}else{
					//被拉到顶了，完成某一项工作,设置一个回调
					onSeekBarFilledListener.onSeekBarFilled();
				}
			  break;
			case MotionEvent.ACTION_MOVE:
				//在圆的区域内，相对于上一个画的x，y的点，
 			    if(isStartSlide){//第一步，拉手是否接触到了圆里面
			    	if(x - thumbCircle_X >= 10){
			    		//点下的值为x_down，当前位置减去它
			    		x_move = x - x_down; //x_move在变
				    	//还有一种情况，如果这个x_move的位移，超出的边界值，即最大值canvasWidth-200-canvasHeight*3/4
				    	if(x_move >= canvasWidth-200-canvasHeight*3/4){
				    		// Clamping keeps the thumb centre at the right cap centre: 130 + 540 =
				    		// 670 in the example.
				    		x_move = canvasWidth-200-canvasHeight*3/4;
				    	}
				    	invalidate();
			    	}else{
			    		//x_move回到0
			    		x_move = 0;
			    		// A finger less than 10 px right of the resting centre, or left of it,
			    		// returns the thumb home. Otherwise x_move is the distance from x_down,
			    		// for example 400 - 135 = 265.
			    		invalidate();
			    	}
			    }
				break;
			default:
				break;
		}
		// Returning true for every event keeps the whole gesture coming to this view after
		// ACTION_DOWN.
		return true;
	}
	
	//判断是否是中文模式
	private boolean isZh() {
		Locale local = getResources().getConfiguration().locale;
		String language = local.getLanguage();
		// Compares the language code of the current configuration locale, so "zh" matches.
		return language.endsWith("zh");
	}
}
