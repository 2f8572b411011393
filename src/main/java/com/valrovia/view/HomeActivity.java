/*
 * Builds a home grid of three tiles (remote, help, settings) and hands the list to
 * HomeThumbAdapter. Each tile is a map holding an icon resource, a title string and an activity
 * id. A tap looks up the tapped tile's id by its position in that same list, and gotoActivity
 * switches on the id to open the matching screen. The list's order is therefore both the on-screen
 * order and the order the click lookup relies on.
 */
package com.valrovia.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valrovia.R;
import com.valrovia.adapter.HomeThumbAdapter;
import com.valrovia.util.F;
import com.valrovia.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeActivity extends TitleActivity {

	private HomeThumbAdapter adapter;
	private GridView gvHomeThumb;

	/**
	 * Backing list for the grid, shared by the adapter and the click listener; every entry uses
	 * the keys imgIcon, lbTitle and activityId.
	 */
	private ArrayList<Map<String, Object>> thumbDate = new ArrayList<Map<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		init();
	}

	private void init() {
		initViews();
		initData();
	}

	private void initViews() {
		// 显示title
		super.showHomeTitle();
		gvHomeThumb = (GridView) findViewById(R.id.gv_home_thumb);
		// itemClickListener is a field initialised when the activity object is constructed, so it
		// is already non-null when onCreate reaches this line.
		gvHomeThumb.setOnItemClickListener(itemClickListener);
	}

	private void initData() {
		initThumbData();
		initAdapter();
	}

	private void initThumbData() {
		// Cleared first so a repeated call rebuilds the three tiles instead of appending
		// duplicates.
		thumbDate.clear();
		HashMap<String, Object> itemMapRemote = new HashMap<String, Object>();
		itemMapRemote.put("imgIcon", R.xml.remote);
		itemMapRemote.put("lbTitle", Utils.getString(R.string.remote));
		itemMapRemote.put("activityId", F.ACTIVITY_ID_REMOTE);
		thumbDate.add(itemMapRemote);

		HashMap<String, Object> itemMapHelp = new HashMap<String, Object>();
		itemMapHelp.put("imgIcon", R.xml.help);
		itemMapHelp.put("lbTitle", Utils.getString(R.string.help));
		itemMapHelp.put("activityId", F.ACTIVITY_ID_HELP);
		thumbDate.add(itemMapHelp);

		HashMap<String, Object> itemMapSettings = new HashMap<String, Object>();
		itemMapSettings.put("imgIcon", R.xml.settings);
		itemMapSettings.put("lbTitle", Utils.getString(R.string.settings));
		itemMapSettings.put("activityId", F.ACTIVITY_ID_SETTINGS);
		thumbDate.add(itemMapSettings);
	}

	private void initAdapter() {
		adapter = new HomeThumbAdapter(this, thumbDate);
		gvHomeThumb.setAdapter(adapter);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// position indexes thumbDate directly, so tapping the second tile (position 1) yields
			// F.ACTIVITY_ID_HELP; the cast relies on every entry having stored an Integer under
			// activityId.
			int activityId = (Integer) thumbDate.get(position).get("activityId");
			gotoActivity(activityId);
		}
	};

	/**
	 * Ids with no case do nothing.
	 */
	private void gotoActivity(int activityId) {
		switch (activityId) {
		case F.ACTIVITY_ID_REMOTE:
			Intent remoteIntent = new Intent(this, RemoteActivity.class);
			finish();
			break;
		case F.ACTIVITY_ID_HELP:
			Intent helpIntent = new Intent(this, HelpActivity.class);
			// Help starts with FLAG_ACTIVITY_NO_HISTORY, so it is not kept on the back stack once
			// the user leaves it.
			helpIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(helpIntent);
			break;
		case F.ACTIVITY_ID_SETTINGS:
			Intent settingsIntent = new Intent(this, SettingActivity.class);
			startActivity(settingsIntent);
			break;
		}
	}
}
