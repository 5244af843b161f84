/*
 * Paints a vertical wheel and gives AbstractWheel the item height it scrolls by. onMeasure takes
 * the height of item 0 as every item's height and asks for that times mVisibleItems plus padding.
 * onDraw paints the current item and a few neighbours around the padded centre, moved by the base
 * class's mScrollingOffset, then draws the two dividers. mItemHeight stays 0 until a measure pass
 * sees items, and until then doScroll and onDraw do nothing.
 */
package com.zenronex.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.zenronex.wheel_library.R;

/**
 * The wheel the layouts name: items stacked top to bottom, the current one in the middle between
 * the two selection dividers, the others dimmed.
 */
public class WheelVerticalView extends AbstractWheel {
	private int mSelectionDividerHeight;
	private int mItemHeight;

	public WheelVerticalView(Context context) {
		this(context, null);
	}

	public WheelVerticalView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.abstractWheelViewStyle);
	}

	public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelVerticalView, defStyle, 0);
		// The divider is 2 px thick when the layout does not set it.
		mSelectionDividerHeight = a.getDimensionPixelSize(R.styleable.WheelVerticalView_selectionDividerHeight, 2);
		a.recycle();
	}

	@Override
	protected int getItemDimension() {
		// Returns 0 before the first measure or while the adapter is empty, and the base class's
		// doScroll returns early on 0.
		return mItemHeight;
	}

	/** Measures an item view at the given width; its height is its own. */
	private int measureItem(View item, int width) {
		// A width of 0 measures the item without a width limit, so it takes its own width, as
		// onMeasure needs. The height is never constrained.
		item.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Lays the item out at the origin, so item.draw paints wherever onDraw has translated the
		// canvas.
		item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());
		return item.getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int itemWidth = 0;
		mItemHeight = 0;
		if (getItemsCount() > 0) {
			View first = getItemView(0);
			// Item 0 alone sets the size: a 40 px item with 4 visible items asks for 160 px plus
			// the top and bottom padding.
			mItemHeight = measureItem(first, 0);
			itemWidth = first.getMeasuredWidth();
		}
		int width = resolveSize(itemWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0 || mItemHeight == 0) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int centre = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		// Reaches one item past half the visible count on each side, so items scrolled partly into
		// view at the edges are painted. With 4 visible, indices current-3 to current+3 are drawn.
		int reach = mVisibleItems / 2 + 1;
		for (int i = -reach; i <= reach; i++) {
			int index = mCurrentItemIdx + i;
			if (mIsCyclic) {
				// Wraps round: current 0, i = -2 and 10 items give index 8.
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			View item = getItemView(index);
			measureItem(item, width);
			// With centre 100, height 40, i = 1 and offset -10, top = 100 - 20 + 40 - 10 = 110.
			int top = centre - mItemHeight / 2 + i * mItemHeight + mScrollingOffset;
			// Saving before the clip lets restoreToCount undo the clip, the translate and any
			// alpha layer together.
			int saved = canvas.save();
			canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
			canvas.translate(getPaddingLeft(), top);
			if (i != 0) {// itemsDimmedAlpha is a percentage of full opacity
				// The default of 50 gives an alpha of 50 * 255 / 100 = 127 after integer division.
				canvas.saveLayerAlpha(0, 0, width, mItemHeight, mItemsDimmedAlpha * 255 / 100);
			}
			item.draw(canvas);
			canvas.restoreToCount(saved);
		}
		if (mSelectionDivider != null) {
			// The dividers sit on the fixed slot of the current item, one ending at its top and
			// one starting at its bottom. They ignore mScrollingOffset.
			int top = centre - mItemHeight / 2;
			mSelectionDivider.setBounds(getPaddingLeft(), top - mSelectionDividerHeight, getWidth() - getPaddingRight(), top);
			mSelectionDivider.draw(canvas);
			top += mItemHeight;
			mSelectionDivider.setBounds(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + mSelectionDividerHeight);
			mSelectionDivider.draw(canvas);
		}
	}
}
