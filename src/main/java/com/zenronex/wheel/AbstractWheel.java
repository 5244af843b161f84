package com.zenronex.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.zenronex.wheel.adapter.WheelViewAdapter;
import com.zenronex.wheel_library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items that the finger drags, flings and lets go; it always comes to rest on
 * one item and tells its changing listeners each time the current item changes. The subclass
 * measures the items and draws them.
 */
public abstract class AbstractWheel extends View {
	/** time of the snap to the nearest item, ms */
	private static final int JUSTIFY_DURATION = 250;
	/** one step of the scroll animation, ms */
	private static final int FRAME = 16;

	protected WheelViewAdapter mViewAdapter;
	protected int mCurrentItemIdx = 0;
	protected boolean mIsCyclic;
	protected int mVisibleItems;
	protected int mItemsDimmedAlpha;
	protected Drawable mSelectionDivider;
	/** how far the items are shifted down from resting on the current item, px */
	protected int mScrollingOffset;
	/** one item view per index, made by the adapter */
	protected List<View> mItemViews = new ArrayList<View>();
	/** parent the adapter inflates the item views against */
	protected LinearLayout mItemsLayout;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Scroller mScroller;
	private int mLastScrollPosition;
	private float mLastTouchPosition;
	private VelocityTracker mVelocityTracker;
	private Handler animationHandler = new Handler();
	private Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			boolean going = mScroller.computeScrollOffset();
			int position = mScroller.getCurrY();
			doScroll(position - mLastScrollPosition);
			mLastScrollPosition = position;
			if (going) {
				animationHandler.postDelayed(this, FRAME);
			} else if (mScrollingOffset != 0) {
				justify();
			}
		}
	};

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateItems();
		}

		@Override
		public void onInvalidated() {
			invalidateItems();
		}
	};

	public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AbstractWheelView, defStyle, 0);
		mVisibleItems = a.getInt(R.styleable.AbstractWheelView_visibleItems, 4);
		mIsCyclic = a.getBoolean(R.styleable.AbstractWheelView_isCyclic, false);
		mItemsDimmedAlpha = a.getInt(R.styleable.AbstractWheelView_itemsDimmedAlpha, 50);
		mSelectionDivider = a.getDrawable(R.styleable.AbstractWheelView_selectionDivider);
		a.recycle();
		mScroller = new Scroller(context);
		mItemsLayout = new LinearLayout(context);
		mItemsLayout.setOrientation(LinearLayout.VERTICAL);
	}

	/** Height of one item, px. */
	protected abstract int getItemDimension();

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (mViewAdapter != null) {
			mViewAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mViewAdapter = viewAdapter;
		if (mViewAdapter != null) {
			mViewAdapter.registerDataSetObserver(mDataObserver);
		}
		invalidateItems();
	}

	/**
	 * Makes the item current without animation. An index outside the items is ignored unless the
	 * wheel is cyclic, which wraps it round.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!mIsCyclic) {
				return;
			}
			index = (index % count + count) % count;
		}
		if (index != mCurrentItemIdx) {
			int old = mCurrentItemIdx;
			mCurrentItemIdx = index;
			mScrollingOffset = 0;
			notifyChangingListeners(old, mCurrentItemIdx);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	protected int getItemsCount() {
		return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
	}

	/** The adapter's view for an item index, made once. */
	protected View getItemView(int index) {
		while (mItemViews.size() <= index) {
			mItemViews.add(null);
		}
		View view = mItemViews.get(index);
		if (view == null) {
			view = mViewAdapter.getItem(index, null, mItemsLayout);
			mItemViews.set(index, view);
		}
		return view;
	}

	private void invalidateItems() {
		mItemViews.clear();
		int count = getItemsCount();
		if (mCurrentItemIdx >= count) {
			mCurrentItemIdx = Math.max(count - 1, 0);
		}
		mScrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * Moves the items by delta px. Each time the shift passes half an item the next item becomes
	 * current; at the ends of a wheel that is not cyclic the items stop on the first or last one.
	 */
	protected void doScroll(int delta) {
		int itemDimension = getItemDimension();
		int count = getItemsCount();
		if (itemDimension <= 0 || count == 0) {
			return;
		}
		mScrollingOffset += delta;
		int index = mCurrentItemIdx;
		while (mScrollingOffset > itemDimension / 2 && (mIsCyclic || index > 0)) {
			index--;
			mScrollingOffset -= itemDimension;
		}
		while (mScrollingOffset < -itemDimension / 2 && (mIsCyclic || index < count - 1)) {
			index++;
			mScrollingOffset += itemDimension;
		}
		if (!mIsCyclic) {
			if (index == 0 && mScrollingOffset > 0) {
				mScrollingOffset = 0;
			}
			if (index == count - 1 && mScrollingOffset < 0) {
				mScrollingOffset = 0;
			}
		}
		index = (index % count + count) % count;
		int offset = mScrollingOffset;
		setCurrentItem(index);
		mScrollingOffset = offset;
		invalidate();
	}

	/** Scrolls the rest of the way onto the current item. */
	private void justify() {
		mLastScrollPosition = 0;
		mScroller.startScroll(0, 0, 0, -mScrollingOffset, JUSTIFY_DURATION);
		animationHandler.removeCallbacks(animationStep);
		animationHandler.post(animationStep);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float position = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			animationHandler.removeCallbacks(animationStep);
			mLastTouchPosition = position;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			doScroll((int) (position - mLastTouchPosition));
			mLastTouchPosition = position;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) mVelocityTracker.getYVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
				mLastScrollPosition = 0;
				mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				animationHandler.removeCallbacks(animationStep);
				animationHandler.post(animationStep);
			} else {
				justify();
			}
			break;
		}
		return true;
	}
}
