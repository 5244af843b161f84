/*
 * Makes each wheel item by inflating itemResourceId against the wheel's parent layout and putting
 * getItemText's text into its itemTextResourceId child. Subclasses supply the count and the text.
 * Both resource ids must be set before the first getItem call. Data-set observers are kept in a
 * plain list.
 */
package com.zenronex.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are a layout with a text view holding each item's text.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	/** layout of one item */
	protected int itemResourceId;
	/** id of the text view inside the item layout */
	protected int itemTextResourceId;
	private List<DataSetObserver> datasetObservers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** The text of the item at index. */
	protected abstract CharSequence getItemText(int index);

	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Returns null for an index outside the items, without inflating.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			// Passing false only borrows the parent's layout parameters and does not attach the
			// view. A given convertView is reused, and only its text changes.
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		// The item layout must hold a TextView under itemTextResourceId; anything else fails the
		// cast.
		TextView textView = (TextView) convertView.findViewById(itemTextResourceId);
		textView.setText(getItemText(index));
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Returns the given view unchanged, so a null convertView gives null.
		return convertView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Duplicates are kept, and each unregister call removes one entry.
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		datasetObservers.remove(observer);
	}
}
