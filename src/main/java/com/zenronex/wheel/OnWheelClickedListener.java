/*
 * Callback for a clicked wheel item, given the wheel and item index.
 */
package com.zenronex.wheel;

public interface OnWheelClickedListener {
	void onItemClicked(AbstractWheel wheel, int itemIndex);
}
