/*
 * Sends remote-control input to the current device through UPNPService from one background thread.
 * getInstance hands out a lazily created singleton whose constructor starts a HandlerThread and
 * builds sendKeyControlHandler on its looper. Each public send method reads the current device,
 * appends a payload to one of four lists or a click counter, and posts a drain runnable that sends
 * items in arrival order, 20 ms apart. PadInitmanager starts UPNPService with mHandler, which
 * copies each message it receives on to the handler from the latest getInstance call.
 */
package com.valrovia.control;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.valrovia.model.DeviceOnUpnp;
import com.valrovia.upnp.Logger;
import com.valrovia.upnp.UPNPService;
import com.valrovia.view.HisRemoteApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class sendKeyManager {

	private static final String TAG = "sendKeyManager";

	private static sendKeyManager instance;

	private static Context mcontext = HisRemoteApplication.getAppContext();
	/**
	 * Overwritten on every getInstance call, even when the instance already exists, so forwarded
	 * replies go to the most recent caller's handler.
	 */
	private static Handler OtherHandler;

	private sendKeyControlHandler sendKeyPlayControl;

	public static sendKeyManager getInstance(Handler m_Handler) {
		OtherHandler = m_Handler;
		if (instance == null) {
			synchronized (sendKeyManager.class) {
				if (instance == null) {
					// Checked again inside the lock so two threads racing past the first check
					// create only one manager.
					instance = new sendKeyManager();
				}
			}
		}
		return instance;
	}

	public sendKeyManager() {
		// Every runnable posted to sendKeyPlayControl runs on this thread one at a time, so
		// callers never wait on the network.
		HandlerThread asyhandlerThread = new HandlerThread(
				"handler_play_thread");
		asyhandlerThread.start();
		sendKeyPlayControl = new sendKeyControlHandler(
				asyhandlerThread.getLooper());
	}

	/*
	 * 初始化
	 */
	public void PadInitmanager() {
		// Passes mHandler, not OtherHandler, so UPNPService messages go through the copy step
		// below.
		sendKeyPlayControl.PadInit(mHandler);
	}

	public void PadUnInitmanager() {
		sendKeyPlayControl.PadUninit();

	}

	public void unsendKeyManager() {
		// Clears only the key-press queue; the mouse, click, drag and scroll queues keep their
		// items.
		sendKeyPlayControl.removeQueue();
	}

	/**
	 * Built with the no-argument Handler constructor while the manager is constructed, so it uses
	 * that thread's looper, which must exist on the thread of the first getInstance call.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG, "handleMessage");
			// A new Message is needed because the incoming one is still being delivered; only what
			// and obj are copied, so arg1, arg2 and any data bundle are lost, and a null
			// OtherHandler throws here.
			Message msgnew = new Message();
			msgnew.what = msg.what;
			Log.i(TAG, "--------------返回handler。what" + msg.what);
			msgnew.obj = msg.obj;
			// Forward to the handler registered in getInstance
			OtherHandler.sendMessage(msgnew);
		}
	};

	public List<DeviceOnUpnp> getDeviceList() {
		return UPNPService.getData();

	}

	/*
	 * 发送按键数据
	 */
	public void sendKeyCode(String keyCode) {
		// With no current device the input is dropped silently; nothing is queued or reported.
		DeviceOnUpnp mcurrentTV = HisRemoteApplication.appStatus
				.getCurrentDevice();
		if (mcurrentTV != null) {
			sendKeyPlayControl.sendPressKeyCode(keyCode, mcurrentTV);
		}
	}

	public void sendMouseLeftClick() {
		DeviceOnUpnp mcurrentTV = HisRemoteApplication.appStatus
				.getCurrentDevice();
		if (mcurrentTV != null) {
			sendKeyPlayControl.sendMouseleftClick(mcurrentTV);
		}
	}

	public void sendMouseMove(String Dx, String Dy) {
		DeviceOnUpnp mcurrentTV = HisRemoteApplication.appStatus
				.getCurrentDevice();
		if (mcurrentTV != null) {
			// Moves travel as bracketed deltas: Dx "5" and Dy "-3" become "[5][-3]".
			sendKeyPlayControl.sendMousecode("[" + Dx + "][" + Dy + "]",
					mcurrentTV);
		}
	}

	public void sendDragMove(String Dx, String Dy) {
		DeviceOnUpnp mcurrentTV = HisRemoteApplication.appStatus
				.getCurrentDevice();
		if (mcurrentTV != null) {
			sendKeyPlayControl.sendDragcode("[" + Dx + "][" + Dy + "]",
					mcurrentTV);
		}
	}

	public void sendDragBegin() {
		DeviceOnUpnp mcurrentTV = HisRemoteApplication.appStatus
				.getCurrentDevice();
		if (mcurrentTV != null) {
			sendKeyPlayControl
					.sendDragcode(remoteKeyCode.DragBeginCode, mcurrentTV);
		}
	}

	public void sendDragEnd() {
		DeviceOnUpnp mcurrentTV = HisRemoteApplication.appStatus
				.getCurrentDevice();
		if (mcurrentTV != null) {
			sendKeyPlayControl
					.sendDragcode(remoteKeyCode.DragEndCode, mcurrentTV);
		}
	}

	public void sendMouseScroll(String Dz) {
		DeviceOnUpnp mcurrentTV = HisRemoteApplication.appStatus
				.getCurrentDevice();
		if (mcurrentTV != null) {
			sendKeyPlayControl
					.sendMouseScroll("[" + Dz + "]", mcurrentTV);
		}
	}

	/*
	 * 事件处理
	 */
	public class sendKeyControlHandler extends Handler {
		// Filled by callers on the UI thread and drained on the handler thread, so synchronized.
		private List<String> mKeys = Collections.synchronizedList(new ArrayList<String>());

		private List<String> mKeys_mouse = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * Every left click carries the same payload, so a count of pending clicks is enough.
		 */
		private AtomicInteger mKeys_mouseleft = new AtomicInteger();
		private List<String> mKeys_drag = Collections.synchronizedList(new ArrayList<String>());
		private List<String> mKeys_scroll = Collections.synchronizedList(new ArrayList<String>());

		/**
		 * Shared by all five drains and overwritten by every send call, so items still queued go
		 * to the device passed last, not the one current when they were added.
		 */
		private DeviceOnUpnp tv;

		private Handler ui_handler;

		private Runnable padinitthread = new Runnable() {

			@Override
			public void run() {
				try {
					// Runs on the handler thread, so UPNPService startup stays off the caller's
					// thread; exceptions are only printed.
					UPNPService.start(ui_handler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		private Runnable paduninitthread = new Runnable() {

			@Override
			public void run() {
				try {
					UPNPService.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		private Runnable Startnetwork = new Runnable() {

			@Override
			public void run() {
				// Each send posts this runnable again, so it may run several times. Three keys
				// added at once give three posts: the first run sends all three about 20 ms apart,
				// and the other two find the list empty and return.
				while (mKeys.size() > 0) {

					try {
						UPNPService.sendKey(remoteKeyCode.KEYPRESS,
								mKeys.get(0), tv.getIP(),
								Integer.parseInt(tv.getPort()));
					} catch (Exception e) {
						e.printStackTrace();
						Logger.E(TAG, e.toString());
					}

					// The item is removed even when sending failed, including a port that fails
					// Integer.parseInt, so one bad item cannot stall the queue.
					mKeys.remove(0);
					try {
						// The pause spaces sends to the device; an interrupt is printed and the
						// loop goes on.
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		};

		private Runnable StartmouseLeftClick = new Runnable() {

			@Override
			public void run() {
				while (mKeys_mouseleft.get() > 0) {

					try {
						UPNPService.sendKey(remoteKeyCode.MOUSECLICK,
								remoteKeyCode.MouseLeftclickCode, tv.getIP(),
								Integer.parseInt(tv.getPort()));
					} catch (Exception e) {
						e.printStackTrace();
						Logger.E(TAG, e.toString());
					}

					mKeys_mouseleft.decrementAndGet();
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		};

		private Runnable Startmouse = new Runnable() {

			@Override
			public void run() {
				while (mKeys_mouse.size() > 0) {

					try {
						UPNPService.sendKey(remoteKeyCode.MOUSEMOVE,
								mKeys_mouse.get(0), tv.getIP(),
								Integer.parseInt(tv.getPort()));
						Logger.I(TAG, "key is:" + mKeys_mouse.get(0));
					} catch (Exception e) {
						e.printStackTrace();
						Logger.E(TAG, e.toString());
					}

					mKeys_mouse.remove(0);
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		};

		private Runnable Startdrag = new Runnable() {

			@Override
			public void run() {
				while (mKeys_drag.size() > 0) {

					try {
						UPNPService.sendKey(remoteKeyCode.MOUSEDRAG,
								mKeys_drag.get(0), tv.getIP(),
								Integer.parseInt(tv.getPort()));
						Logger.I(TAG, "key is:" + mKeys_drag.get(0));
					} catch (Exception e) {
						e.printStackTrace();
						Logger.E(TAG, e.toString());
					}

					mKeys_drag.remove(0);
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		};

		private Runnable Startscroll = new Runnable() {

			@Override
			public void run() {
				while (mKeys_scroll.size() > 0) {

					try {
						UPNPService.sendKey(remoteKeyCode.MOUSESCROLL,
								mKeys_scroll.get(0), tv.getIP(),
								Integer.parseInt(tv.getPort()));
						Logger.I(TAG, "key is:" + mKeys_scroll.get(0));
					} catch (Exception e) {
						e.printStackTrace();
						Logger.E(TAG, e.toString());
					}

					mKeys_scroll.remove(0);
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		};

		public sendKeyControlHandler(Looper looper) {
			super(looper);
			// Starts with a fresh empty key list on the given looper, which the manager supplies
			// from its HandlerThread.
			mKeys = Collections.synchronizedList(new ArrayList<String>());
		}

		public sendKeyControlHandler() {
			super();
		}

		/**
		 * Empty because all work arrives as posted runnables; any Message sent here is ignored.
		 */
		@Override
		public void handleMessage(Message msg) {
		}

		/**
		 * @param ui_handler
		 * @Tittle: PadInit
		 * @Description: 初始化
		 */
		public void PadInit(Handler ui_handler) {
			this.ui_handler = ui_handler;
			// ui_handler is set before the post, so padinitthread reads it when it runs on the
			// handler thread.
			post(padinitthread);
		}

		/**
		 * @Tittle: PadUninit
		 * @Description: 退出时移除初始化
		 */
		public void PadUninit() {
			post(paduninitthread);
		}

		public void sendPressKeyCode(String keyCode, DeviceOnUpnp tv) {
			this.tv = tv;
			mKeys.add(keyCode);
			post(Startnetwork);
		}

		public void removeQueue() {
			if (mKeys.size() > 0) {
				mKeys.clear();
			}
			// Removing pending posts stops queued drains, but a drain already running finishes its
			// current item and then sees the emptied list.
			this.removeCallbacks(Startnetwork);
		}

		public void sendMouseleftClick(DeviceOnUpnp tv) {
			this.tv = tv;
			mKeys_mouseleft.incrementAndGet();
			post(StartmouseLeftClick);
		}

		public void removeQueue_leftclick() {
			if (mKeys_mouseleft.get() > 0) {
				// Resetting the counter to zero ends the click drain at its next check.
				mKeys_mouseleft.set(0);
			}
			this.removeCallbacks(StartmouseLeftClick);
		}

		public void sendMousecode(String key_code, DeviceOnUpnp mcurrentTV) {
			this.tv = mcurrentTV;
			this.mKeys_mouse.add(key_code);
			post(Startmouse);
		}

		public void removeQueue_mouse() {
			if (mKeys_mouse.size() > 0) {
				mKeys_mouse.clear();
			}
			this.removeCallbacks(Startmouse);
		}

		public void sendDragcode(String key_code, DeviceOnUpnp mcurrentTV) {
			this.tv = mcurrentTV;
			this.mKeys_drag.add(key_code);
			post(Startdrag);
		}

		public void removeQueue_drag() {
			if (mKeys_drag.size() > 0) {
				mKeys_drag.clear();
			}
			this.removeCallbacks(Startdrag);
		}

		public void sendMouseScroll(String key, DeviceOnUpnp mcurrentTV) {
			this.tv = mcurrentTV;
			this.mKeys_scroll.add(key);
			// Scrolls drain separately from moves and drags, so their order relative to items in
			// those queues is not kept.
			post(Startscroll);
		}

		public void removeQueue_scroll() {
			if (mKeys_scroll.size() > 0) {
				mKeys_scroll.clear();
			}
			this.removeCallbacks(Startscroll);
		}

	}
}
