/*
 * Gives a pager one page per layout id in the array. instantiateItem inflates the page for a
 * position and adds it to the container, and destroyItem removes it again. isViewFromObject can
 * compare by identity because the returned key object is the page view itself.
 */
package com.valrovia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page per layout id, inflated when the pager first needs it.
 */
public class IntroPagerAdapter extends PagerAdapter {

	private LayoutInflater mInflater;
	private int[] layoutIds;

	public IntroPagerAdapter(Context context, int[] layoutIds) {
		mInflater = LayoutInflater.from(context);
		this.layoutIds = layoutIds;
	}

	@Override
	public int getCount() {
		return layoutIds.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// false stops inflate from attaching the page, because the next line adds it; with true,
		// inflate would return the container instead of the page.
		View page = mInflater.inflate(layoutIds[position], container, false);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
