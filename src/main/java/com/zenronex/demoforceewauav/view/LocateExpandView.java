/*
 * A RelativeLayout whose button toggles a panel of two locate buttons with a height animation.
 * onFinishInflate finds the children by id, hides the panel and wires the clicks. onMeasure
 * records the panel's natural height once. ExpandListener then grows or shrinks the panel between
 * zero and that height, alongside a scale animation. Clicks on the two locate buttons are
 * forwarded to the hosting Context, which must implement both listener interfaces.
 */
package com.zenronex.demoforceewauav.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.zenronex.demoforceewauav.R;

//用于控制地图中飞机和遥控器position定位的控件，点击该控件，展开两个按钮，可分别进行两个position的定位同步
public class LocateExpandView extends RelativeLayout{
	//定义三种控件，一个是展开的按钮，一组定位的按钮
	private ImageButton locateExpandBtn;
	private RelativeLayout locateLayout;
	private ImageButton locateToPlaneBtn;
	private ImageButton locateToHomeBtn;
	//定义两种动画，一种是展开动画，一种是收起动画
	private Animation animationShow; 
	private Animation animationHide; 
	//当前是否已展开
	private boolean isExpand;
	private ExpandListener listener;
	private int  contentHeight = 0;
	private Context context;
	//声明两个接口实例，作为定位按钮的回调
	private OnLocateToPlaneBtnClickedListener onLocateToPlaneBtnClickedListener;
	private OnLocateToHomeBtnClickedListener onLocateToHomeBtnClickedListener;
	//定义两个接口
	public interface OnLocateToPlaneBtnClickedListener {
		public void onLocateToPlaneBtnClicked();
	}
	
	public interface OnLocateToHomeBtnClickedListener {
		public void onLocateToHomeBtnClicked();
	}
	
	public LocateExpandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listener = new ExpandListener();
		this.context = context;
		// The cast throws ClassCastException during construction unless the Context implements
		// both interfaces.
		onLocateToHomeBtnClickedListener = (OnLocateToHomeBtnClickedListener)context;
		onLocateToPlaneBtnClickedListener = (OnLocateToPlaneBtnClickedListener)context;

	}
	
	public LocateExpandView(Context context) {
		super(context);
		listener = new ExpandListener();
		this.context = context;
		onLocateToHomeBtnClickedListener = (OnLocateToHomeBtnClickedListener)context;
		onLocateToPlaneBtnClickedListener = (OnLocateToPlaneBtnClickedListener)context;

	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
     // 让locateLayout先执行measure操作,高度参数为0，直接获得测量后的真实高度
        if(contentHeight == 0) {
        	// A height spec of 0 carries mode UNSPECIFIED, so the panel reports its full wrapped
        	// height. The result is cached and only measured again while it is still 0. This
        	// relies on onFinishInflate having already found locateLayout.
        	locateLayout.measure(widthMeasureSpec, 0);
        	 contentHeight = locateLayout.getMeasuredHeight();
        }
       super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
	
	 @Override
	    protected void onFinishInflate() {
	        super.onFinishInflate();
	        locateExpandBtn = (ImageButton) findViewById(R.id.locateBtn);
	        locateLayout = (RelativeLayout)findViewById(R.id.locateLayout);
	        locateToHomeBtn = (ImageButton)findViewById(R.id.locateToHomeBtn);
	        locateToPlaneBtn = (ImageButton)findViewById(R.id.locateToPlaneBtn);
	        
	        locateExpandBtn.setOnClickListener(listener);
	        // The panel starts GONE, which matches isExpand starting as false.
	        locateLayout.setVisibility(View.GONE);
	        //添加回调
	        locateToHomeBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onLocateToHomeBtnClickedListener.onLocateToHomeBtnClicked();
				}
			});
	        
	        locateToPlaneBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onLocateToPlaneBtnClickedListener.onLocateToPlaneBtnClicked();
				}
			});
	    }
	 
	 //自定义动画类
	 class ShowAndHideAnimation extends Animation {
		 private View view;
		 private boolean down;
		 private int targetHeight;
		 
		 /**
		  * The view is the panel to resize. vieweight is the full height it moves toward or away
		  * from, and isdown picks growing (true) or shrinking.
		  */
		 public ShowAndHideAnimation(View targetview,int vieweight,boolean isdown){
			 this.view = targetview;
			 this.targetHeight = vieweight;
			 this.down = isdown;
		 }

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			int newHeight;
			if(down){
				// For example, with targetHeight 120 and interpolatedTime 0.25, growing sets the
				// height to 30 and shrinking sets it to 90.
				newHeight = (int)(targetHeight * interpolatedTime);
			}else{
				newHeight = (int)(targetHeight * (1 - interpolatedTime));
			}
			view.getLayoutParams().height = newHeight;
			view.requestLayout();
			// The panel becomes VISIBLE on the first frame of either direction. After collapsing,
			// it therefore remains visible with a height of 0.
			if(view.getVisibility() == View.GONE){
				view.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void initialize(int width, int height, int parentWidth,int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds() {
			// Returning true because each frame changes the panel's layout height, not just its
			// drawing.
			return true;
		}

	}
	 
	 //让拉手展开的监听器，具体逻辑是点击之后，进行动画，然后，控件的高度随着动画变化
	 private class ExpandListener implements OnClickListener {
			@Override
			public void onClick(View v) {   			
				// Cancels any animation still running on this view before a new one starts.
				LocateExpandView.this.clearAnimation();				
				if(!isExpand) {	   
					if(animationShow == null){
						// Each animation is built on first use and then reused. It keeps the
						// contentHeight value captured at that first click.
						animationShow = new ShowAndHideAnimation(locateLayout,contentHeight,true);
						animationShow.setDuration(200);
					}
					LocateExpandView.this.startAnimation(animationShow);
					locateLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scaleanimation_out));
		            // The flag flips as soon as the animation starts, so a second tap during the
		            // animation reverses it.
		            isExpand = true;
		        } else {
		        	if(animationHide == null){
		        		animationHide = new ShowAndHideAnimation(locateLayout,contentHeight,false);
		        		animationHide.setDuration(200);
		        	}
		        	LocateExpandView.this.startAnimation(animationHide);
		        	locateLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scaleanimation_in));
		            isExpand = false;
		    }
		  }
	 }
	}
