/*
 * Shows help in three levels: a main topic list, a second list reached through its
 * remote_including entry, and a detail panel with a title and text. Both lists share one click
 * listener, which reads the activityId stored in the tapped row and opens the matching panel.
 * currentIndex records where back leads. The on-screen back button and the device back key both
 * use it through doOnClick.
 */
package com.valrovia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrovia.R;
import com.valrovia.adapter.HelpAdapter;
import com.valrovia.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HelpActivity extends TitleActivity {
	/**
	 * activityId values stored in the list rows. show switches on them, and
	 * ACTIVITY_ID_REMOTE_INCLUDING opens the second list instead of a detail page.
	 */
	static final int ACTIVITY_ID_DEVICE_SELECTION_DESC = 0;
	static final int ACTIVITY_ID_REMOTE_KEYS_DESC = 1;
	static final int ACTIVITY_ID_REMOTE_MOUSE_DESC = 2;
	static final int ACTIVITY_ID_REMOTE_KEYBOARD_DESC = 3;
	static final int ACTIVITY_ID_REGION_SETTING_DESC = 4;
	static final int ACTIVITY_ID_REMOTE_INCLUDING = 5;

	/**
	 * Values of currentIndex naming the back target: INDEX_0 finishes the screen, INDEX_1 returns
	 * to the main list, INDEX_2 returns to the second list.
	 */
	static int INDEX_0 = 10;
	static int INDEX_1 = 11;
	static int INDEX_2 = 12;

	// ui
	private LinearLayout layoutIndexSec;
	private LinearLayout layoutDetail;
	private LinearLayout layoutIndex;
	private ListView lvHelp;
	private ListView lvHelpSec;
	private TextView lbHelpTitle;
	private TextView lbHelpDesc;
	private ImageButton btnHelpBack;

	// adapter

	private HelpAdapter adapter;
	private HelpAdapter adapterSec;

	// data
	private ArrayList<Map<String, Object>> helpDate = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> helpDateSec = new ArrayList<Map<String, Object>>();

	/**
	 * Each navigation method sets this to the level back should lead to. It describes the back
	 * target, not the panel now visible, so different panels can share INDEX_1.
	 */
	int currentIndex = INDEX_0;
	// // Event Process ////////////////////
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			show(parent, position);
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			doOnClick();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		init();
	}

	@Override
	public void onBackPressed() {
		// Overrides the default behaviour, so the key steps up one level and finishes only from
		// the main list.
		doOnClick();
	}

	// UI And Value Init
	private void init() {
		initViews();
		initData();
		showIndex();
	}

	private void initViews() {
		super.showHelpTitle();
		layoutIndexSec = (LinearLayout) findViewById(R.id.layout_index_sec);
		lbHelpDesc = (TextView) findViewById(R.id.lb_help_desc);
		layoutDetail = (LinearLayout) findViewById(R.id.layout_detail);
		lvHelpSec = (ListView) findViewById(R.id.lv_help_sec);
		lvHelp = (ListView) findViewById(R.id.lv_help);
		layoutIndex = (LinearLayout) findViewById(R.id.layout_index);
		lbHelpTitle = (TextView) findViewById(R.id.lb_help_title);
		btnHelpBack = (ImageButton) findViewById(R.id.btn_help_back);

		lvHelp.setOnItemClickListener(itemClickListener);
		lvHelpSec.setOnItemClickListener(itemClickListener);
		btnHelpBack.setOnClickListener(clickListener);
	}

	private void initData() {
		initThumbData();
		initAdapter();
	}

	/**
	 * Runs once from onCreate. It only appends, so a second call would duplicate every row. The
	 * main list gets device selection, remote including and region setting; the second list gets
	 * keys, mouse and keyboard.
	 */
	private void initThumbData() {
		Map<String, Object> map0 = new HashMap<String, Object>();
		map0.put("lbName", Utils.getString(R.string.device_selection));
		map0.put("activityId", ACTIVITY_ID_DEVICE_SELECTION_DESC);
		helpDate.add(map0);

		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("lbName", Utils.getString(R.string.remote_including));
		map01.put("activityId", ACTIVITY_ID_REMOTE_INCLUDING);
		helpDate.add(map01);

		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("lbName", Utils.getString(R.string.region_setting));
		map02.put("activityId", ACTIVITY_ID_REGION_SETTING_DESC);
		helpDate.add(map02);

		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("lbName", Utils.getString(R.string.remote_keys));
		map1.put("activityId", ACTIVITY_ID_REMOTE_KEYS_DESC);
		helpDateSec.add(map1);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("lbName", Utils.getString(R.string.remote_mouse));
		map2.put("activityId", ACTIVITY_ID_REMOTE_MOUSE_DESC);
		helpDateSec.add(map2);

		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("lbName", Utils.getString(R.string.remote_keyboard));
		map3.put("activityId", ACTIVITY_ID_REMOTE_KEYBOARD_DESC);
		helpDateSec.add(map3);
	}

	private void initAdapter() {
		adapter = new HelpAdapter(this, helpDate);
		adapterSec = new HelpAdapter(this, helpDateSec);
		lvHelp.setAdapter(adapter);
		lvHelpSec.setAdapter(adapterSec);
	}

	/**
	 * Trace: from the main list, tapping remote_including then remote_mouse leaves INDEX_2. Back
	 * shows the second list (INDEX_1), back again shows the main list (INDEX_0), and a third back
	 * finishes.
	 */
	private void doOnClick() {
		if (currentIndex == INDEX_0) {
			finish();
		} else if (currentIndex == INDEX_1) {
			showIndex();
		} else if (currentIndex == INDEX_2) {
			showIndexSec();
		}
	}

	/**
	 * Both ListViews use this listener, so the parent view's id picks which data list the position
	 * indexes. An unknown parent leaves indexId at -1, which matches no case and does nothing.
	 */
	private void show(AdapterView<?> parent, int position) {
		int indexId = -1;
		if (R.id.lv_help == parent.getId()) {
			// The value was stored as an autoboxed int, so it is read back through an Integer
			// cast.
			indexId = (Integer) helpDate.get(position).get("activityId");
		} else if (R.id.lv_help_sec == parent.getId()) {
			indexId = (Integer) helpDateSec.get(position).get("activityId");
		}
		switch (indexId) {
		case ACTIVITY_ID_DEVICE_SELECTION_DESC:
			showDeviceSelectionDesc();
			break;
		case ACTIVITY_ID_REMOTE_KEYS_DESC:
			showRemoteKeysDesc();
			break;
		case ACTIVITY_ID_REMOTE_MOUSE_DESC:
			showRemoteMouseDesc();
			break;
		case ACTIVITY_ID_REMOTE_KEYBOARD_DESC:
			showRemoteKeyboardDesc();
			break;
		case ACTIVITY_ID_REGION_SETTING_DESC:
			showRegionSettingDesc();
			break;
		case ACTIVITY_ID_REMOTE_INCLUDING:
			showIndexSec();
			break;
		}
	}

	private void showIndexPanel() {
		layoutIndex.setVisibility(View.VISIBLE);
		layoutIndexSec.setVisibility(View.GONE);
		layoutDetail.setVisibility(View.GONE);
	}

	private void showIndexSecPanel() {
		layoutIndex.setVisibility(View.GONE);
		layoutIndexSec.setVisibility(View.VISIBLE);
		layoutDetail.setVisibility(View.GONE);
	}

	private void showDetailPanel() {
		layoutIndex.setVisibility(View.GONE);
		layoutIndexSec.setVisibility(View.GONE);
		layoutDetail.setVisibility(View.VISIBLE);
	}

	private void showIndex() {
		currentIndex = INDEX_0;
		showIndexPanel();
	}

	/**
	 * Setting INDEX_1 here means back returns to the main list.
	 */
	private void showIndexSec() {
		currentIndex = INDEX_1;
		showIndexSecPanel();
	}

	/**
	 * This topic sits in the main list, so INDEX_1 sends back to the main list rather than the
	 * second list.
	 */
	private void showDeviceSelectionDesc() {
		currentIndex = INDEX_1;
		showDetailPanel();
		lbHelpTitle.setText(Utils.getString(R.string.device_selection));
		lbHelpDesc.setText(Utils.getString(R.string.device_selection_desc));
	}

	/**
	 * Topics from the second list use INDEX_2 so that back returns to that list.
	 */
	private void showRemoteKeysDesc() {
		currentIndex = INDEX_2;
		showDetailPanel();
		lbHelpTitle.setText(Utils.getString(R.string.remote_keys));
		lbHelpDesc.setText(Utils.getString(R.string.remote_keys_desc));
	}

	private void showRemoteMouseDesc() {
		currentIndex = INDEX_2;
		showDetailPanel();
		lbHelpTitle.setText(Utils.getString(R.string.remote_mouse));
		lbHelpDesc.setText(Utils.getString(R.string.remote_mouse_desc));
	}

	private void showRemoteKeyboardDesc() {
		currentIndex = INDEX_2;
		showDetailPanel();
		lbHelpTitle.setText(Utils.getString(R.string.remote_keyboard));
		lbHelpDesc.setText(Utils.getString(R.string.remote_keyboard_desc));
	}

	private void showRegionSettingDesc() {
		// Also a main-list topic, hence INDEX_1.
		currentIndex = INDEX_1;
		showDetailPanel();
		lbHelpTitle.setText(Utils.getString(R.string.region_setting));
		lbHelpDesc.setText(Utils.getString(R.string.region_setting_desc));
	}

}
