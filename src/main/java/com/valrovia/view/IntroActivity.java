/*
 * Shows a two-page intro in a ViewPager with a page indicator, or skips straight to DeviceActivity
 * when the stored show-intro flag is off. The page listener keeps the indicator in step and
 * watches each drag. A drag that only ever reports the last page happens when the user pulls past
 * the final page; it then clears the flag and leaves for DeviceActivity. The fields positions and
 * scrollState carry this state between the listener's callbacks.
 */
package com.valrovia.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.valrovia.R;
import com.valrovia.adapter.IntroPagerAdapter;
import com.valrovia.custom.CustomIndicator;
import com.valrovia.util.PersistenceHelper;

import java.util.ArrayList;

public class IntroActivity extends BaseActivity {

	private CustomIndicator indicator;
	private IntroPagerAdapter adapter;
	private ViewPager pager;

	// intro page IDs
	private int[] pageIds = { R.layout.page_intro_0, // page-0
			R.layout.page_intro_1 }; // page-1
	private int pageCount = pageIds.length;

	// whether is scroll to last item or last 2nd item page
	private ArrayList<Integer> positions = new ArrayList<Integer>(2);

	// indicate scroll state, -1 means not scroll, 1 means user scrolling, 0
	// means the scroll is finished
	private int scrollState = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
		init();
	}

	private void init() {
		if (PersistenceHelper.isShowIntroPageFlag()) {
			initIntro();
		} else {
			gotoDevice();
		}
	}

	private void initIntro() {
		initViews();
		initData();
	}

	/**
	 * finish removes the intro so that Back from the device screen does not return here.
	 */
	private void gotoDevice() {
		Intent intent = new Intent(IntroActivity.this, DeviceActivity.class);
		startActivity(intent);
		finish();
	}

	private void initViews() {
		indicator = (CustomIndicator) findViewById(R.id.indicator);
		// The indicator's count comes from pageIds, so adding a layout to that array grows both
		// the pager and the indicator.
		indicator.setCount(pageCount);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setOnPageChangeListener(listener);
	}

	private void initData() {
		initAdapter();
	}

	private void initAdapter() {
		adapter = new IntroPagerAdapter(this, pageIds);
		pager.setAdapter(adapter);
	}

	private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			indicator.setCurrentPosition(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// With two pages, pageCount - 2 is 0 and pageCount - 1 is 1; each index is recorded at
			// most once per drag.
			if (position == pageCount - 2
					&& !positions.contains(pageCount - 2)) {
				positions.add(pageCount - 2);
			}

			if (position == pageCount - 1
					&& !positions.contains(pageCount - 1)) {
				positions.add(pageCount - 1);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			scrollState = state;
			// Each new drag starts a fresh record.
			if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
				positions.clear();
			} else if (scrollState == ViewPager.SCROLL_STATE_IDLE && positions.size() == 1
					&& positions.contains(pageCount - 1)) {
				// Passes false to the flag's one-argument overload before leaving.
				PersistenceHelper.isShowIntroPageFlag(false);
				gotoDevice();
			}
		}
	};
}
