/*
 * Finds devices over UPnP, then either opens RemoteActivity for one of them or lets the user pick
 * one, rescan or enter demo mode. onCreate starts the search: initSearching starts UPnP, shows the
 * searching panel and posts checkOutRunnable on mHandler. That check acts on the devices already
 * found or, if there are none, posts timeOutRunnable, whose onFindEnd makes the final choice.
 * Meanwhile each onUpnpUpdate refreshes devices and, when autoJumpFlag is set, jumps straight to
 * the last used device once it appears.
 */
package com.valrovia.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valrovia.R;
import com.valrovia.adapter.DeviceAdapter;
import com.valrovia.model.AppStatus;
import com.valrovia.model.Area;
import com.valrovia.model.DeviceOnUpnp;
import com.valrovia.util.F;
import com.valrovia.util.Log;
import com.valrovia.util.PersistenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceActivity extends TitleActivity {
	private static String TAG = "DeviceActivity";
	
	/**
	 * Values for searchState; each show...Panel method sets the matching one before changing the
	 * layouts.
	 */
	static int VERGIN = -1;
	static int SEARCHING = 0;
	static int SEARCHED = 1;
	static int DEMO = 2;
	
	static int searchState = VERGIN;
	// ui
	private ListView lvDevice;
	private LinearLayout layoutSearching;
	private LinearLayout layoutSearched;
	private LinearLayout layoutDemo;
	private LinearLayout layoutResearch;
	private LinearLayout layoutList;
	private Button btnRescan;
	private Button btnDemo;

	private ImageView imgLoading;
	private AnimationDrawable animationDrawable;
	// adapter
	private DeviceAdapter adapter;

	/**
	 * DeviceAdapter is handed this same list object, so updateDevicelist refills it in place.
	 */
	private ArrayList<Map<String, Object>> deviceDate = new ArrayList<Map<String, Object>>();
	private List<DeviceOnUpnp> devices = new ArrayList<DeviceOnUpnp>();
	// flag
	private boolean timeoutFlag = false;
	/**
	 * Read from the auto_jump_flag intent extra, true when absent. When set, a single found device
	 * or the last used device opens the remote without asking, and back also stops UPnP.
	 */
	private boolean autoJumpFlag = true;
	/**
	 * Becomes true once initThumbData has built the rows; after that, each UPnP update also
	 * refreshes the list shown.
	 */
	private boolean showDevicelist = false;
	/**
	 * The no-argument constructor binds to the creating thread's looper, so the posted runnables
	 * run on that thread.
	 */
	private Handler mHandler = new Handler() {
	};

	/**
	 * Runs only when the 3 second check saw no devices and scheduled it 7 seconds later, 10
	 * seconds after searching began; setting timeoutFlag makes later UPnP updates and errors be
	 * ignored. onFindEnd offers the demo only when no device answered; those that answered
	 * meanwhile stay listed.
	 */
	private Runnable timeOutRunnable = new Runnable() {
		@Override
		public void run() {
			timeoutFlag = true;
			onFindEnd();
		}
	};

	/**
	 * Posted by startTimeout after F.CHECKOUT_DEVICE_TIMEOUT; onCheckDevice either acts on the
	 * devices found so far or starts the longer wait.
	 */
	private Runnable checkOutRunnable = new Runnable() {
		@Override
		public void run() {
			Log.d(TAG, "enter checkoutRunnable");
			onCheckDevice();
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			gotoRemote(position);
		}
	};

	// / Event Process ////////////////////
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_rescan:
				rescan();
				break;
			case R.id.btn_demo:
				demo();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showDevicelist = false;
		autoJumpFlag = getIntent().getBooleanExtra("auto_jump_flag", true);
		setContentView(R.layout.activity_device);
		init();
	}

	@Override
	protected void onDestroy() {
		// The pending checks would otherwise still run after the screen is gone.
		mHandler.removeCallbacks(checkOutRunnable);
		mHandler.removeCallbacks(timeOutRunnable);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Only an auto-jump search shuts UPnP down on leaving; otherwise UPnP is left running.
		if (autoJumpFlag) {
			super.unInitUpnp();
		}
		super.onBackPressed();
	}

	/**
	 * rescan sets this because it has already called unInitUpnp, so initSearching skips its own
	 * call; initSearching then clears it.
	 */
	private boolean reScanFlag = false;

	// UI And Value Init
	private void init() {
		initViews();
		initSearching();
	}

	private void initViews() {
		super.showDeviceTitle();
		lvDevice = (ListView) findViewById(R.id.lv_device);
		layoutSearching = (LinearLayout) findViewById(R.id.layout_searching);
		layoutSearched = (LinearLayout) findViewById(R.id.layout_searched);
		layoutDemo = (LinearLayout) findViewById(R.id.layout_demo);
		layoutResearch = (LinearLayout) findViewById(R.id.layout_research);
		layoutList = (LinearLayout) findViewById(R.id.layout_list);
		imgLoading = (ImageView) findViewById(R.id.img_loading);
		btnRescan = (Button) findViewById(R.id.btn_rescan);
		btnDemo = (Button) findViewById(R.id.btn_demo);

		lvDevice.setOnItemClickListener(itemClickListener);
		btnRescan.setOnClickListener(clickListener);
		btnDemo.setOnClickListener(clickListener);
		animationDrawable = (AnimationDrawable) imgLoading.getBackground();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The frame animation needs an attached, focused window, so it starts here rather than in
		// initViews. The isRunning check avoids restarting it each time focus returns.
		if (hasFocus && !animationDrawable.isRunning()) {
			animationDrawable.start();
		}
	}

	/**
	 * Builds one row per device; FLAG_SELECT_TRUE marks the current device, FLAG_SELECT_FALSE any
	 * other. In demo mode with a known current MAC no selectFlag is put at all.
	 */
	private void initThumbData() {
		showDevicelist = true;
		deviceDate.clear();
		// Get app status
		AppStatus status = HisRemoteApplication.appStatus;
		// show devices
		for (int i = 0; i < devices.size(); i++) {
			DeviceOnUpnp device = devices.get(i);
			Log.i(TAG, "device" + (i + 1) + " mac:" + device.getMAC());
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("lbName", device.getName());
			map.put("lbMac", device.getMAC());
			if(status.getCurrentDevice()!= null){
				if (status.getCurrentDevice().getMAC() == null) {
					Log.d(TAG,"initThumData-->curentDevice MAC is "+ null);
					map.put("selectFlag", F.FLAG_SELECT_FALSE);
				} else {
					if (status.isDeomMode()) {

					} else {
						if (status.getCurrentDevice().getMAC().equals(device.getMAC())) {
							map.put("selectFlag", F.FLAG_SELECT_TRUE);
						} else {
							map.put("selectFlag", F.FLAG_SELECT_FALSE);
						}
					}
				}
			}else{
				map.put("selectFlag", F.FLAG_SELECT_FALSE);
			}
			deviceDate.add(map);
		}
	}

	private void initAdapter() {
		adapter = new DeviceAdapter(this, deviceDate);
		lvDevice.setAdapter(adapter);
	}

	@Override
	protected void onUpnpError() {
		super.onUpnpError();
		// Errors that arrive after the timeout are ignored. Before the timeout, the pending
		// timeout is cancelled and the current devices decide the result at once.
		if (!timeoutFlag) {
			closeTimeOut();
			onFindEnd();
		}
	}

	@Override
	protected void onUpnpUpdate() {
		super.onUpnpUpdate();
		// Once timed out, the device list stops changing, so late answers cannot undo what
		// onFindEnd chose.
		if (!timeoutFlag) {
			getDeviceData();
		}
	}

	private void getDeviceData() {
		// Takes the list held by the UPnP base screen; rows and gotoRemote(int) positions both
		// index this snapshot.
		devices = super.getDeviceList();
		if (autoJumpFlag) {
			checkeLastDevice();
		}
		if (showDevicelist) {

			updateDevicelist();
		}
	}

	/**
	 * Compares the MAC saved by PersistenceHelper with each device's MAC. On the first match, both
	 * pending checks are cancelled so neither can act later, and the remote opens for that device.
	 */
	private void checkeLastDevice() {
		String name = PersistenceHelper.getLastDevice();
		for (int i = 0; i < devices.size(); i++) {
			if (name.equals(devices.get(i).getMAC())) {
				Log.d(TAG, "current online Device is last device");
				mHandler.removeCallbacks(checkOutRunnable);
				mHandler.removeCallbacks(timeOutRunnable);
				gotoRemote(i);
				break;
			}
		}
	}
	/**
	 * Applies the same row rules as initThumbData, but feeds the existing adapter, which initData
	 * creates right after showDevicelist becomes true.
	 */
	private void updateDevicelist(){
		deviceDate.clear();
		// Get app status
		AppStatus status = HisRemoteApplication.appStatus;
		// show devices
		for (int i = 0; i < devices.size(); i++) {
			DeviceOnUpnp device = devices.get(i);
			Log.i(TAG, "device" + (i + 1) + " mac:" + device.getMAC());
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("lbName", device.getName());
			map.put("lbMac", device.getMAC());
			if (status.getCurrentDevice() == null) {
				map.put("selectFlag", F.FLAG_SELECT_FALSE);
			} else if (status.getCurrentDevice().getMAC() == null) {
				Log.d(TAG,"initThumData-->curentDevice MAC is "+ null);
				map.put("selectFlag", F.FLAG_SELECT_FALSE);
			} else {
				if (status.isDeomMode()) {

				} else {
					if (status.getCurrentDevice().getMAC().equals(device.getMAC())) {
						map.put("selectFlag", F.FLAG_SELECT_TRUE);
					} else {
						map.put("selectFlag", F.FLAG_SELECT_FALSE);
					}
				}
			}
			deviceDate.add(map);
		}
		adapter.deviceDate = deviceDate;
		adapter.notifyDataSetChanged();
	}
	/**
	 * Final decision when searching stops. No device shows the demo and rescan panels. One device
	 * with autoJumpFlag set saves its MAC and opens the remote. Any other case shows the pick
	 * list; for example, two devices with autoJumpFlag true still show the list.
	 */
	private void onFindEnd() {
		if(devices.size() == 0){
			showDemoPanel();
		}else if (devices.size() == 1) {
			if (autoJumpFlag) {
				DeviceOnUpnp currentDevice = devices.get(0);
				PersistenceHelper.setLastDevice(currentDevice.getMAC());
				gotoRemote(currentDevice);
			} else {
				initSearched();
			}
		} else {
			initSearched();
		}

	}

	/**
	 * Makes the same choice as onFindEnd for a non-empty list. An empty list is not final yet: it
	 * waits F.FIND_DEVICE_TIMEOUT more for timeOutRunnable.
	 */
	private void onCheckDevice() {
		Log.d(TAG, "enter onCheckDevice");
		if(devices.size() != 0){
			Log.d(TAG, "check device num != 0");
			if (devices.size() == 1) {
				if (autoJumpFlag) {
					DeviceOnUpnp currentDevice = devices.get(0);
					Log.d(TAG, "start store last device");
					PersistenceHelper.setLastDevice(currentDevice.getMAC());
					gotoRemote(currentDevice);
				} else {
					initSearched();
				}
			} else {
				initSearched();
			}
		}else{
			mHandler.postDelayed(timeOutRunnable, F.FIND_DEVICE_TIMEOUT);
		}
	}

	private void initSearching() {
		// A plain search with auto-jump off restarts UPnP from scratch; a rescan skips this
		// because UPnP is already stopped.
		if (!autoJumpFlag && !reScanFlag) {
			super.unInitUpnp();
		}
		if (reScanFlag) {
			reScanFlag = false;
		}
		super.initUpnp();
		showSearchingPanel();
		startTimeout();
	}

	private void startTimeout() {
		timeoutFlag = false;
		// timeoutFlag is cleared first so that UPnP updates and errors take effect again for this
		// search.
		mHandler.postDelayed(checkOutRunnable, F.CHECKOUT_DEVICE_TIMEOUT);
	}

	private void closeTimeOut() {
		mHandler.removeCallbacks(timeOutRunnable);
	}

	private void initSearched() {
		showSearchedPanel();
		initData();
	}

	private void initData() {
		initThumbData();
		initAdapter();
	}

	private void hideAll() {
		layoutSearching.setVisibility(View.GONE);
		layoutSearched.setVisibility(View.GONE);
		layoutDemo.setVisibility(View.GONE);
		layoutResearch.setVisibility(View.GONE);
		layoutList.setVisibility(View.GONE);
	}

	private void showSearchingPanel() {
		searchState = SEARCHING;
		hideAll();
		layoutSearching.setVisibility(View.VISIBLE);
	}

	private void showSearchedPanel() {
		searchState = SEARCHED;
		hideAll();
		layoutSearched.setVisibility(View.VISIBLE);
		layoutList.setVisibility(View.VISIBLE);
	}

	private void showDemoPanel() {
		searchState = DEMO;
		hideAll();
		layoutResearch.setVisibility(View.VISIBLE);
		layoutDemo.setVisibility(View.VISIBLE);
	}

	private void gotoRemote(int position) {
		DeviceOnUpnp currentDevice = devices.get(position);
		gotoRemote(currentDevice);
	}

	/**
	 * A null device means demo mode: AppStatus gets no device, area amr_north and the demo flag
	 * set. Otherwise the device's area is used and its MAC is saved as the last device. Both paths
	 * start RemoteActivity and finish this screen.
	 */
	private void gotoRemote(DeviceOnUpnp currentDevice) {
		HisRemoteApplication.appStatus.setCurrentDevice(currentDevice);
		if (currentDevice == null) {
			HisRemoteApplication.appStatus.setArea(Area.amr_north);
			HisRemoteApplication.appStatus.setDeomMode(true);
			Intent intent = new Intent(this, RemoteActivity.class);
			// If RemoteActivity is already in the task, the activities above it are closed rather
			// than a new copy being stacked on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			HisRemoteApplication.appStatus.setArea(currentDevice
					.getArea());
			HisRemoteApplication.appStatus.setDeomMode(false);
			PersistenceHelper.setLastDevice(currentDevice.getMAC());
			Intent intent = new Intent(this, RemoteActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Forcing autoJumpFlag true means a single device or the last used device found by the new
	 * search opens the remote directly, even if this screen was opened with auto-jump off.
	 */
	protected void rescan() {
		reScanFlag = true;
		autoJumpFlag = true;
		super.unInitUpnp();
		initSearching();
	}

	protected void demo() {
		gotoRemote(null);
	}
}
