/*
 * Base screen for the remote-control activities: it receives UPnP status messages on baseHandler,
 * keeps the latest device list, decides whether the selected device has gone offline, and sends
 * key, mouse and drag input through the shared sendKeyManager. A refresh callback starts a
 * background fetch of the device list; the fetch then posts MSG_FIND_END, and dispatchUpnpUpdate
 * handles the result on the UI thread. Losing Wi-Fi or the current device switches AppStatus into
 * demo mode with no current device. Subclasses call findTitle through the show methods to pick one
 * visible title bar, and they override the onUpnp hooks.
 */
package com.valrovia.view;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrovia.R;
import com.valrovia.control.sendKeyManager;
import com.valrovia.custom.CustomIndicator;
import com.valrovia.model.AppStatus;
import com.valrovia.model.DeviceOnUpnp;
import com.valrovia.upnp.Util_upnp;
import com.valrovia.util.F;
import com.valrovia.util.KeyCodeHelper;
import com.valrovia.util.Log;
import com.valrovia.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TitleActivity extends BaseActivity {
	
	/**
	 * isForeground compares the top activity against this name, so "foreground" here means the
	 * device screen is on top, not this activity.
	 */
	public static final String CURRENT_ACTIVITY_CLASS_NAME = "com.valrovia.view.DeviceActivity";
	
	static int TITLE_NONE = -1;
	static int TITLE_REMOTE = 0;
	static int TITLE_DEVICE = 1;
	static int TITLE_SETTINGS = 2;
	static int TITLE_HOME = 3;
	static int TITLE_HELP = 4;
	static int TITLE_ABOUT = 5;

	/**
	 * Static, so it is shared by every subclass instance; the show methods set it after
	 * hideAllTitle has reset it to TITLE_NONE.
	 */
	static int titleState = TITLE_NONE;
	
	static String TAG = "TitleActivity";
	
	protected ImageButton btn_remote_home;
	protected ImageButton btn_remote_mute;

	protected LinearLayout layoutDeviceTitle;
	
	protected LinearLayout layoutRemoteTitle;
	
	protected LinearLayout layoutSettingTitle;
	protected ImageButton btn_settings_mute;
	protected ImageButton btn_settings_home;
	
	protected LinearLayout layoutHomeTitle;
	protected Button btn_home_device;
	protected TextView lbHomeCurrentDevice;
	protected ImageButton btn_home_mute;
	
	protected LinearLayout layoutHelp;
	
	protected LinearLayout layoutAbout;
	protected ImageButton btn_about_back;
	
	private CustomIndicator indicator;
	
	/**
	 * Replaced whole by the fetch thread in getDeviceData and read on the UI thread.
	 */
	private List<DeviceOnUpnp> devices = new ArrayList<DeviceOnUpnp>();
	
	private sendKeyManager msendManager;

	/**
	 * Gates the fetch thread's result post and the loops of the key threads, which end after
	 * onDestroy.
	 */
	private boolean activityRunning=false;

	/**
	 * Refresh callbacks only start a fetch; the actual update decision waits for MSG_FIND_END,
	 * which that fetch posts back here.
	 */
	protected Handler baseHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.i("TitleActivity", "what:"+msg.what);
			switch (msg.what) {
			case Util_upnp.DEVICE_REFRESH_CALLBACK: {
				Log.i(TAG, "upnp update");
				delayOnUpnpUpdate();
			}
				break;
			case Util_upnp.SERVER_INITAL_FAILED:
			case Util_upnp.SERVICE_START_FAILDED: {
				Log.i(TAG, "upnp init or start failed");
				onUpnpError();
			}
				break;
			case F.MSG_FIND_END: {
				Log.i(TAG, "search device over");
				dispatchUpnpUpdate();
			}
				break;
			case Util_upnp.SENDKEY_REJECT: {
				onRejectKeyCode();
			}
				break;
			case Util_upnp.WIFI_NOTALIVE: {
				onWifiDisabled();
			} break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityRunning=true;
		init();
	}
	
	private void init() {
		// The handler is passed so the manager's messages reach this activity; registerUpnp passes
		// it again when the screen returns.
		msendManager = sendKeyManager.getInstance(baseHandler);
	}
	
	/**
	 * Back in front after another screen: UPnP messages come here again, and the list is
	 * refreshed, so a device that left meanwhile is noticed.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		registerUpnp();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		activityRunning=false;
		super.onDestroy();
	}

	/**
	 * getDeviceList runs off the UI thread; the result is posted only while the activity is
	 * running, so a destroyed screen gets no dispatch.
	 */
	private void getDeviceData() {
		new Thread() {
			@Override
			public void run() {
				devices = msendManager.getDeviceList();
				if(activityRunning){
					baseHandler.sendEmptyMessage(F.MSG_FIND_END);
				}
			}
		}.start();
	}
	
	private void delayOnUpnpUpdate() {
		getDeviceData();
	}
	
	/**
	 * On the device screen any result is just an update; elsewhere the current device must appear
	 * in the new list or the offline path runs.
	 */
	private void dispatchUpnpUpdate() {
		if(isForeground()) {
			onUpnpUpdate();
		} else {
			if(isCurrentDeviceOffline()) {
				onDeviceOffLine();
			} else {
				onUpnpUpdate();
			}
		}
	}
	
	/**
	 * Starts as offline and clears only on a MAC match outside demo mode, so an empty or null
	 * list, or demo mode, counts as offline. Example: list [A, B], current device B, not demo: the
	 * match at index 1 gives false.
	 */
	private boolean isCurrentDeviceOffline() {
		boolean ret = true;
		DeviceOnUpnp currentDevice = HisRemoteApplication.appStatus.getCurrentDevice();
		if(devices != null) {
			for(int i = 0; i < devices.size(); i++) {
				if((!HisRemoteApplication.appStatus.isDeomMode()) && (devices.get(i).getMAC().equals(currentDevice.getMAC()))) {
					ret = false;
					break;
				}
			}
		}
		return ret;
	}

	
	/**
	 * Sends the handler again and starts a fresh device-list fetch.
	 */
	protected void registerUpnp() {
		sendKeyManager.getInstance(this.baseHandler);
		delayOnUpnpUpdate();
		Log.i(TAG, "registerUpnp");
	}
	
	protected void initUpnp() {
		sendKeyManager.getInstance(this.baseHandler).PadInitmanager();
		Log.i(TAG, "initUpnp");
	}
	
	/**
	 * The calling thread is blocked for 500 ms after the uninit request.
	 */
	protected void unInitUpnp() {
		sendKeyManager.getInstance(this.baseHandler).PadUnInitmanager();
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "unInitUpnp");
	}
	
	/**
	 * Hook for subclasses; the base only logs.
	 */
	protected void onUpnpError() {
		Log.e(TAG, "onUpnpError");
	}
	
	/**
	 * Hook for subclasses, called after a device-list fetch; the base only logs.
	 */
	protected void onUpnpUpdate() {
		Log.i(TAG, "onUpnpUpdate");
	}
	
	protected List<DeviceOnUpnp> getDeviceList() {
		return devices;
	}
	
	/**
	 * The offline prompt appears only outside demo mode and off the device screen, but demo mode
	 * is set in every case.
	 */
	protected void onWifiDisabled() {
		if(!HisRemoteApplication.appStatus.isDeomMode() && !isForeground()) {
			super.showOffline();
		}
		setDemo();
	}
	
	protected void onDeviceOffLine() {
		Log.e(TAG, "onDeviceOffLine");
		if(!HisRemoteApplication.appStatus.isDeomMode() && !isForeground()) {
			super.showOffline();
		}
		setDemo();
	}
	
	/**
	 * With the current device cleared, updateCurrentDevice shows the generic label instead of a
	 * device name.
	 */
	private void setDemo() {
		HisRemoteApplication.appStatus.setDeomMode(true);
		HisRemoteApplication.appStatus.setCurrentDevice(null);
	}
	
	private boolean isForeground() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);  
		// Reads the top activity of the first running task only.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;  
		String className = cn.getClassName();
		return CURRENT_ACTIVITY_CLASS_NAME.equals(className);
	}
	
	protected void onRejectKeyCode() {
		Log.e(TAG, "onRejectKeyCode");
		toast(R.string.reject);
	}
	
	/**
	 * Time of the last key sent by sendKey; starting at construction time means a press within
	 * F.SEND_KEY_DELAY ms of creation is dropped.
	 */
	private long time1 = System.currentTimeMillis();
	private long time2 = time1;
	/**
	 * Throttle, not queue: with delay D, presses at t, t+D/2 and t+D+1 send the first and third
	 * key and drop the second.
	 */
	public void sendKey(final String key) {
		time2 = System.currentTimeMillis();
		if (time2 - time1 > F.SEND_KEY_DELAY) {
			time1 = time2;
			msendManager.sendKeyCode(key);
			Log.i(TAG, "key is:" + key);
		}
	}

	public void sendMouseMove(String Dx,String Dy) {
		msendManager.sendMouseMove(Dx,Dy);
		Log.i(TAG, "move->Dx:" + Dx+",Dy:"+Dy);
	}

	public void sendMouseScroll(String Dy) {
		msendManager.sendMouseScroll(Dy);
		Log.i(TAG, "scroll->Dy:" + Dy);
	}

	public void sendDragBegin() {
		msendManager.sendDragBegin();
	}

	public void sendDragEnd() {
		msendManager.sendDragEnd();
	}

	public void sendDragMove(String Dx,String Dy) {
		msendManager.sendDragMove(Dx, Dy);
		Log.i(TAG, "drag->Dx:" + Dx+",Dy:"+Dy);
	}

	/**
	 * Bypasses the sendKey throttle.
	 */
	public void sendKeyDirect(final String key) {
		msendManager.sendKeyCode(key);
		Log.i(TAG, "key is:" + key);
	}

	// Synchronized: filled on the UI thread and drained by the worker of startSendKey.
	private List<String> sendKeys = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Set once and never cleared, so each instance starts at most one sendKeyBoard worker.
	 */
	private boolean start=false;
	/**
	 * The key is first mapped by KeyCodeHelper; an empty mapping is not queued, though the worker
	 * is still started.
	 */
	public void sendKeyBoard(String key) {
		key = KeyCodeHelper.getKeyCode(key);
		if (!Utils.isEmpty(key)) {
			sendKeys.add(key);
		}
		startSendKey();
	}

	private void startSendKey() {
		if(!start){
			new Thread(){
				@Override
				public void run() {
					// The head is read, sent and only then removed, and each send is followed by a
					// sleep of F.SEND_KEY_DELAY ms, so queued keys leave in order at a fixed pace.
					while(activityRunning){
						if(sendKeys.size()>0){
							String key = sendKeys.get(0);
							Log.i(TAG, "start send key:" + key);
							msendManager.sendKeyCode(key);
							sendKeys.remove(0);
							try {
								Thread.sleep(F.SEND_KEY_DELAY);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}.start();
			start = true;
		}
	}
	
	private boolean sendKeySeriesFlag = false;
	private volatile int sendKeySeriesNumber = 0;
	
	/**
	 * Repeats the key like a held button: the first send, then 800 ms, then one send every 100 ms
	 * until stopSendKeySeries, a newer series or onDestroy. Each call starts a new thread.
	 */
	public void sendKeySeries(final String key) {
		sendKeySeriesFlag = true;
		// Each call takes a new number; an older thread exits at its next check because its number
		// no longer matches, even if a new call has set the flag true again.
		final int series = ++sendKeySeriesNumber;
		new Thread() {
			@Override
			public void run() {
				int i = 0;
				while (activityRunning && sendKeySeriesFlag && series == sendKeySeriesNumber) {
					msendManager.sendKeyCode(key);
					Log.i(TAG, "series key is:" + key);
					// Only the first send is followed by F.FIRST_PRESSED_KEY_DELAY; later ones use
					// F.PRESSED_KEY_DELAY.
					if(i == 0) {
						try {
							Thread.sleep(F.FIRST_PRESSED_KEY_DELAY);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						try {
							Thread.sleep(F.PRESSED_KEY_DELAY);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					i++;
				}
			}
		}.start();
	}
	
	/**
	 * Ends the running series after its current sleep; the thread is not interrupted.
	 */
	public void stopSendKeySeries() {
		sendKeySeriesFlag = false;
	}
	
	public void sendMouseLeftClick() {
		msendManager.sendMouseLeftClick();
		Log.i(TAG, "key is:click");
	}
	
	
	/**
	 * Looks up views and binds listeners again on every show call; the content layout must contain
	 * all these ids, or the setOnClickListener calls fail on a null view.
	 */
	protected void findTitle() {
		layoutHomeTitle = (LinearLayout) findViewById(R.id.layout_home);
		layoutDeviceTitle = (LinearLayout) findViewById(R.id.layout_device);
		layoutRemoteTitle = (LinearLayout) findViewById(R.id.layout_remote);
		layoutSettingTitle = (LinearLayout) findViewById(R.id.layout_setting);
		layoutHelp = (LinearLayout) findViewById(R.id.layout_help);
		layoutAbout = (LinearLayout) findViewById(R.id.layout_about);
		
		btn_home_device = (Button) findViewById(R.id.btn_home_device);
		btn_home_mute = (ImageButton) findViewById(R.id.btn_home_mute);
		
		btn_settings_home = (ImageButton) findViewById(R.id.btn_settings_home);
		btn_settings_mute = (ImageButton) findViewById(R.id.btn_settings_mute);
		
		btn_remote_home = (ImageButton) findViewById(R.id.btn_remote_home);
		btn_remote_mute = (ImageButton) findViewById(R.id.btn_remote_mute);
		
		btn_about_back = (ImageButton) findViewById(R.id.btn_about_back);
		
		indicator = (CustomIndicator) findViewById(R.id.indicator);
		lbHomeCurrentDevice = (TextView) findViewById(R.id.lb_home_current_device);
		
		btn_home_device.setOnClickListener(clickListener);
		btn_home_mute.setOnClickListener(clickListener);
		
		btn_settings_home.setOnClickListener(clickListener);
		btn_settings_mute.setOnClickListener(clickListener);
		
		btn_remote_home.setOnClickListener(clickListener);
		btn_remote_mute.setOnClickListener(clickListener);
		
		btn_about_back.setOnClickListener(clickListener);
	}
	
	protected void setCurrentPosition(int position) {
		indicator.setCurrentPosition(position);
	}
	
	/**
	 * The home title also refreshes the current-device label.
	 */
	protected void showHomeTitle() {
		findTitle();
		hideAllTitle();
		titleState = TITLE_HOME;
		layoutHomeTitle.setVisibility(View.VISIBLE);
		updateCurrentDevice();
	}
	
	/**
	 * Outside demo mode the label is the device name followed by Utils.subStringLast4 of its MAC.
	 */
	protected void updateCurrentDevice() {
		if(lbHomeCurrentDevice != null) {
			AppStatus appStatus = HisRemoteApplication.appStatus;
			if(appStatus.isDeomMode()) {
				lbHomeCurrentDevice.setText(Utils.getString(R.string.current_device));
			} else {
				lbHomeCurrentDevice.setText(appStatus.getCurrentDevice().getName() + Utils.subStringLast4(appStatus.getCurrentDevice().getMAC()));
			}
		}
	}
	
	protected void showDeviceTitle() {
		findTitle();
		hideAllTitle();
		titleState = TITLE_DEVICE;
		layoutDeviceTitle.setVisibility(View.VISIBLE);
	}
	
	protected void showRemoteTitle() {
		findTitle();
		hideAllTitle();
		titleState = TITLE_REMOTE;
		layoutRemoteTitle.setVisibility(View.VISIBLE);
	}
	
	protected void showSettingTitle() {
		findTitle();
		hideAllTitle();
		titleState = TITLE_SETTINGS;
		layoutSettingTitle.setVisibility(View.VISIBLE);
	}
	
	protected void showHelpTitle() {
		findTitle();
		hideAllTitle();
		titleState = TITLE_HELP;
		layoutHelp.setVisibility(View.VISIBLE);
	}
	
	protected void showAboutTitle() {
		findTitle();
		hideAllTitle();
		titleState = TITLE_ABOUT;
		layoutAbout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Needs findTitle to have run first, since every layout field is used without a null check.
	 */
	protected void hideAllTitle() {
		titleState = TITLE_NONE;
		layoutHomeTitle.setVisibility(View.GONE);
		layoutDeviceTitle.setVisibility(View.GONE);
		layoutRemoteTitle.setVisibility(View.GONE);
		layoutSettingTitle.setVisibility(View.GONE);
		layoutHelp.setVisibility(View.GONE);
		layoutAbout.setVisibility(View.GONE);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			doProcess(v.getId());
		}
	};
	
	/**
	 * All three mute buttons go through sendKey, so mute is throttled like any other key.
	 */
	private void doProcess(int id) {
		switch (id) {
		case R.id.btn_home_device:
			// NO_HISTORY keeps the device screen out of the back stack; auto_jump_flag false is
			// passed as an extra to DeviceActivity.
			Intent intentDevice = new Intent(this, DeviceActivity.class);
			intentDevice.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intentDevice.putExtra("auto_jump_flag", false);
			startActivity(intentDevice);
			break;
			
		case R.id.btn_home_mute:
		case R.id.btn_remote_mute:
		case R.id.btn_settings_mute:
			String key_mute = Utils.getString(R.string.K_MUTE);
			sendKey(key_mute);
			break;
			
		// Settings home and about back both just close the current screen.
		case R.id.btn_settings_home:
			finishActivity();
			break;
			
		case R.id.btn_remote_home:
			// Remote home opens the home screen on top of the current one.
			Intent intentHome = new Intent(this, HomeActivity.class);
			startActivity(intentHome);
			break;
			
		case R.id.btn_about_back:
			finishActivity();
			break;
			
		default:
			break;
		}
	}
	
	private void finishActivity() {
		finish();
	}
}
