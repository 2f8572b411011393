/*
 * Shows one ImageView dot per page in a row and marks the current one. The constructor reads size,
 * margin, both drawables and the starting count from XML attributes, then builds the dots through
 * setCount. setCurrentPosition sets every dot's drawable. setCount ends by reapplying the stored
 * position, so the marked dot survives a rebuild.
 */
package com.valrovia.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrovia.R;

/**
 * A row of page dots; the dot of the current page shows icon_selected, the others icon_normal.
 */
public class CustomIndicator extends LinearLayout {

	private int iconWidth;
	private int iconHeight;
	private int iconMargin;
	private int iconNormal;
	private int iconSelected;
	private int currentPosition = 0;

	public CustomIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomIndicator);
		// A missing size attribute falls back to WRAP_CONTENT, which LayoutParams reads as wrap
		// rather than as a pixel size.
		iconWidth = ta.getDimensionPixelSize(R.styleable.CustomIndicator_icon_width,
				LayoutParams.WRAP_CONTENT);
		iconHeight = ta.getDimensionPixelSize(R.styleable.CustomIndicator_icon_height,
				LayoutParams.WRAP_CONTENT);
		iconMargin = ta.getDimensionPixelSize(R.styleable.CustomIndicator_icon_margin, 0);
		iconNormal = ta.getResourceId(R.styleable.CustomIndicator_icon_normal, R.drawable.dot_grey);
		iconSelected = ta.getResourceId(R.styleable.CustomIndicator_icon_selected, R.drawable.dot_white);
		int count = ta.getInt(R.styleable.CustomIndicator_icon_count, 0);
		// The TypedArray is recycled after the last read; setCount runs after it because it needs
		// the fields set above.
		ta.recycle();
		setCount(count);
	}

	public void setCount(int count) {
		removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			LayoutParams params = new LayoutParams(iconWidth, iconHeight);
			// The margin is added on both sides, so two neighbouring dots sit 2 × iconMargin
			// apart, for example 8px for a 4px margin.
			params.setMargins(iconMargin, 0, iconMargin, 0);
			addView(dot, params);
		}
		// This also runs from the constructor, where currentPosition is still 0, so the first dot
		// starts out marked.
		setCurrentPosition(currentPosition);
	}

	public void setCurrentPosition(int position) {
		currentPosition = position;
		// A position outside 0..count-1 leaves every dot normal instead of throwing.
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == position ? iconSelected : iconNormal);
		}
	}
}
