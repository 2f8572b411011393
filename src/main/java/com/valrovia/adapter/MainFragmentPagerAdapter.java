/*
 * Supplies a fragment pager from a list it is given: each position maps to the fragment at that
 * index, and the page count is the list size.
 */
package com.valrovia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the remote screen, one fragment each, in list order.
 */
public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public MainFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// A position outside the list throws IndexOutOfBoundsException.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
