/*
 * Lists two settings rows, select device and about, through SettingsAdapter. Each row is a map of
 * a label string and an activity id. A tap passes the row position to gotoActivity, which reads
 * that row's id and starts DeviceActivity or AboutActivity.
 */
package com.valrovia.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valrovia.R;
import com.valrovia.adapter.SettingsAdapter;
import com.valrovia.util.F;
import com.valrovia.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends TitleActivity {

	private SettingsAdapter adapter;
	private ListView lvSettings;

	/**
	 * Row order here is the on-screen order, since clicks index into this list by position.
	 */
	private ArrayList<Map<String, Object>> settingsDate = new ArrayList<Map<String,Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		init();
	}

	private void init() {
		initViews();
		initData();
	}

	private void initViews() {
		// 显示title
		super.showSettingTitle();
		lvSettings = (ListView) findViewById(R.id.lv_settings);
		lvSettings.setOnItemClickListener(itemClickListener);
	}

	private void initData() {
		initThumbData();
		initAdapter();
	}

	/**
	 * Called once from onCreate; rows are appended in display order.
	 */
	private void initThumbData() {
		HashMap<String, Object> itemMapDevice = new HashMap<String, Object>();
		itemMapDevice.put("lbName", Utils.getString(R.string.settings_select_device));
		itemMapDevice.put("activityId", F.ACTIVITY_ID_DEVICE);
		settingsDate.add(itemMapDevice);
		
		HashMap<String, Object> itemMapAbout = new HashMap<String, Object>();
		itemMapAbout.put("lbName", Utils.getString(R.string.settings_about));
		itemMapAbout.put("activityId", F.ACTIVITY_ID_ABOUT);
		settingsDate.add(itemMapAbout);
	}

	private void initAdapter() {
		adapter = new SettingsAdapter(this, settingsDate);
		lvSettings.setAdapter(adapter);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
			gotoActivity(position);
		}
	};

	private void gotoActivity(int position) {
		Map<String, Object> map = settingsDate.get(position);
		// e.g. tapping row 1 reads F.ACTIVITY_ID_ABOUT; an id with no matching case starts
		// nothing.
		int activityId = (Integer) map.get("activityId");
		switch (activityId) {
		case F.ACTIVITY_ID_DEVICE:
			Intent deviceIntent = new Intent(this, DeviceActivity.class);
			// DeviceActivity opened from settings receives auto_jump_flag set to false.
			deviceIntent.putExtra("auto_jump_flag", false);
			startActivity(deviceIntent);
			break;
		case F.ACTIVITY_ID_ABOUT:
		// The legal id opens About as well, although no row here carries it.
		case F.ACTIVITY_ID_LEGAL:
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			startActivity(aboutIntent);
			break;
		}
	}

}
