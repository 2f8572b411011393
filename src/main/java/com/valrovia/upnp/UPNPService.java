/*
 * Finds devices on the local network through SSDP-style UDP messages, keeps them in
 * Util_upnp.deviceTable keyed by USN, and forwards key commands to a chosen device through
 * SocketClient. start() opens a multicast socket joined to HOST and a send socket, then runs three
 * threads: a cleanup daemon that lowers each device's age once a pass and sends M-SEARCH
 * datagrams, a listener for search replies on the send socket, and a listener for alive and byebye
 * notifies on the multicast socket. Every table change happens under Util_upnp.mutex. After a
 * change, mData is rebuilt as a copy and the handler gets DEVICE_REFRESH_CALLBACK. close() clears
 * the table and stops the threads through their flags and by closing the sockets.
 */
package com.valrovia.upnp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valrovia.model.DeviceOnUpnp;
import com.valrovia.view.HisRemoteApplication;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class UPNPService {
	/**
	 * Joined to HOST on PORT by init. It receives the notify messages read by startListenMultiCast
	 * and is set to null by closeMulticast.
	 */
	private static MulticastSocket mMulticastSocket = null;
	private static InetAddress mListenAddress = null;
	/**
	 * Bound to any free local port. It sends every M-SEARCH, and the replies come back to that
	 * port, so startListenUdp reads from this same socket.
	 */
	private static DatagramSocket mUdpSocket = null;
	private static final String TAG = "miniserver";
	private static final String HOST = "239.255.255.250"; // 发送SSDP请求的多播地址
															// 和监听地址

	private static final String SearchTarget = "hisense:ecp";
	private static final int PORT = 50020;
	/**
	 * Loop flags for the three threads. start sets each one true before starting its thread, and
	 * close or a loop failure sets it false. A loop only sees the change at its next check.
	 */
	private static boolean isRunning_Multicast = true;
	private static boolean isRunning_Udp = true;
	private static boolean isRunning_cleanup = true;

	private static Object lockUdp = new Object();
	private static Handler notifyHandle = null;

	/**
	 * Snapshot copy of the device table handed out by getData. recreateData rebuilds it after each
	 * change, and close sets it to null.
	 */
	private static List<DeviceOnUpnp> mData = null;
	private static Thread multicastListener = null;
	private static Thread udpListener = null;
	private static Thread cleanupDaemon = null;
	private static final String MultCastListener_ThreadName = "multicast_listener";
	private static final String UdpListener_ThreadName = "udp_listener";
	private static final String Cleanup_ThreadName = "clean_up";
	// 当设备还有200秒寿命时开始激活发现设备
	private static final int ActivateThreshold1 = 200;
	// 当设备还有100秒寿命时开始激活发现设备
	private static final int ActivateThreshold2 = 100;
	// 当设备还有50秒寿命时开始激活发现设备
	private static final int ActivateThreshold3 = 50;
	// 当设备还有25秒寿命时开始激活发现设备
	private static final int ActivateThreshold4 = 25;

	/**
	 * Read once when the class loads, and used only to check the network after a search fails to
	 * send.
	 */
	private static Context mcontext = HisRemoteApplication.getAppContext();

	private UPNPService() {

	}

	/**
	 * Message code 101 reports a socket setup failure; the threads may then be left null, and
	 * start() reports 102 as well.
	 */
	private static void init(Handler handler) {
		try {
			mData = new ArrayList<DeviceOnUpnp>();
			notifyHandle = handler;
			mListenAddress = InetAddress.getByName(HOST);

			mMulticastSocket = new MulticastSocket(PORT);
			mMulticastSocket.joinGroup(mListenAddress);
			mMulticastSocket.setBroadcast(true);

			mUdpSocket = new DatagramSocket();// 该socket是用于发送m-search数据报

			// The threads are created here but started by start(). Each call builds new Thread
			// objects, because a finished thread cannot be started again.
			cleanupDaemon = new Thread(startCleanUpRunnable);
			udpListener = new Thread(startListenUdpRunnable);
			multicastListener = new Thread(startListenMultiCastRunnable);

		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
			if (notifyHandle != null) {
				Message msg = new Message();
				msg.what = Util_upnp.SERVER_INITAL_FAILED;

				notifyHandle.sendMessage(msg);
			}
		}
	}

	// 启动循环清理设备表线程-守护线程
	private static Runnable startCleanUpRunnable = new Runnable() {

		// Pause in ms between passes, so each device's age drops by one roughly every second.
		private int timeout = 1000;

		@Override
		public void run() {
			try {
				Logger.W(TAG, "cleanup daemon start");
				while (UPNPService.isRunning_cleanup) {
					// A failed pass, such as a search that could not be sent, ends only that pass.
					try {
						cleanupTableBySchedule();
					} catch (Exception e) {
						Log.e(TAG, e.toString());
					}
					// An interrupt during this sleep leaves the loop through the outer catch and
					// ends the daemon.
					Thread.sleep(timeout);
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, e.toString());
			}

		}
	};

	// 启动监听UDP，接收返回的ok数据报
	private static Runnable startListenUdpRunnable = new Runnable() {
		@Override
		public void run() {
			Logger.W(TAG, "udp listener start");
			startListenUdp();

		}
	};

	// 启动监听multicast
	private static Runnable startListenMultiCastRunnable = new Runnable() {
		@Override
		public void run() {
			Logger.W(TAG, "multicast listener start");
			startListenMultiCast();

		}
	};

	// 启动
	public static void start(Handler handler) {

		// init replaces the sockets, the handler and the device list before any thread starts.
		init(handler);
		boolean isError = false;
		// Each thread is started in its own try, so a failure for one, such as a null thread after
		// a failed init, still lets the others start.
		try {
			
			cleanupDaemon.setName(Cleanup_ThreadName);
			// The flag is set before start so that the loop's first check sees it as true.
			isRunning_cleanup = true;
			if (!cleanupDaemon.isAlive()) {
				cleanupDaemon.start();
			}
			
			Thread.sleep(100);
		} catch (Exception e) {
			e.printStackTrace();
			isError = true;
			// If the thread did start but the sleep after it failed, its flag is cleared so that
			// it stops at its next check.
			if(cleanupDaemon != null && cleanupDaemon.isAlive()){
				Log.w(TAG, "cleanup-daemon stop");
				isRunning_cleanup=false;
			}
		}
		try {
			udpListener.setName(UdpListener_ThreadName);
			isRunning_Udp = true;
			if (!udpListener.isAlive()) {
				udpListener.start();
			}
			Thread.sleep(100);
		} catch (Exception e) {
			e.printStackTrace();
			isError = true;
			if(udpListener != null && udpListener.isAlive()){
				Log.w(TAG, "udp listen stop");
				isRunning_Udp=false;
			}
		}
		try {
			multicastListener.setName(MultCastListener_ThreadName);
			isRunning_Multicast = true;
			if (!multicastListener.isAlive()) {
				multicastListener.start();
			}
			Thread.sleep(100);
		} catch (Exception e) {
			e.printStackTrace();
			isError = true;
			if(multicastListener != null && multicastListener.isAlive()){
				Log.w(TAG,"multicast stop");
				isRunning_Multicast=false;
			}
		}

		// One SERVICE_START_FAILDED message covers a failure in any of the three steps.
		if (notifyHandle != null && isError) {
			Message msg = new Message();
			msg.what = Util_upnp.SERVICE_START_FAILDED;
			notifyHandle.sendMessage(msg);
		}
	}

	/**
	 * Clears the device table first, under the mutex, so a later notify may re-add devices before
	 * the listeners stop. A second close, or one before start, finds no list to clear.
	 */
	public static void close() {
		synchronized (Util_upnp.mutex) {
			Util_upnp.deviceTable.clear();
			if (mData != null) {
				mData.clear();
			}
			mData = null;
		}
		
		try {
			// The daemon is only flagged, so it leaves its loop after the current pass and sleep.
			// Before any start the thread is null, and the exception that follows is only logged.
			if (cleanupDaemon.isAlive()) {
				Log.w(TAG, "cleanup-daemon stop");
				isRunning_cleanup = false;
			}
		} catch (Exception e) {
			Logger.PrintStack(e);
		}
		try {
			if (udpListener.isAlive()) {
				Log.w(TAG, "udp listen stop");
				// Clearing the flag alone would leave the thread blocked in receive. Closing the
				// socket makes receive throw, and that ends the loop.
				isRunning_Udp = false;
				closeUdpListen();
			}
		} catch (Exception e) {
			Logger.PrintStack(e);
		}
		try {
			if (multicastListener.isAlive()) {
				Log.w(TAG, "multicast listen stop");
				isRunning_Multicast = false;
				closeMulticast();
			}
		} catch (Exception e) {
			Logger.PrintStack(e);
		}
	}

	/**
	 * Only the key is checked: null, empty, or the text "null" in any case is refused. ip and port
	 * are not used.
	 */
	private static boolean checkValue(String keyValue,String ip,int port){

		if(keyValue == null || keyValue.equalsIgnoreCase("null") || keyValue.equalsIgnoreCase("") ){
			return false;
		}
		else{
			return true;
		}
		
	}
	
	public static void sendKey(final String keyFunction, final String keyValue,
			final String ip, final int port) {
		// An invalid key is never sent; 103 reports it when a handler is registered.
		if(!checkValue(keyValue, ip, port)){
			if (notifyHandle != null) {
				Message msg = new Message();
				msg.what = Util_upnp.SENDKEYFAILED_UNKOWN;
				notifyHandle.sendMessage(msg);
			}
		}
		else{
			// The send runs on its own thread because sendMsg can block for up to TIMEOUT to
			// connect and for TIMEOUT again to read the reply.
			Thread mthread = new Thread(new Runnable() {
				@Override
				public void run() {

					try {
						Log.i(TAG, "sendkey:ip:" + ip + " function:" + keyFunction + "---------key:" + keyValue);
											
						int m = SocketClient.sendMsg(ip, port, keyFunction,	keyValue);
	
						// Results map as 0 to success, 1 to illegal and 2 to rejected; -1 or any
						// other value stays an unknown failure.
						int ret = Util_upnp.SENDKEYFAILED_UNKOWN;
						if (m == 0) {
							ret = Util_upnp.SENDKEYSUCCESS;
						} else if (m == 1) {
							ret = Util_upnp.SENDKEY_ILLEGAL;
						} else if (m == 2) {
							ret = Util_upnp.SENDKEY_REJECT;
	
						}
						if (notifyHandle != null) {
							Message msg = new Message();
							msg.what = ret;
							notifyHandle.sendMessage(msg);
						}
	
					} catch (Exception e) {
						Logger.PrintStack(e);
						if (notifyHandle != null) {
							Message msg = new Message();
							msg.what = Util_upnp.SENDKEYFAILED_UNKOWN;
							notifyHandle.sendMessage(msg);
						}
					}
	
				}
			});
			mthread.start();			
		}

	}

	/**
	 * 发送M-Search UDP包
	 * 
	 * M-SEARCH * HTTP/1.1 HOST:239.255.255.250:1900 MAN:"ssdp:discover" MX:5
	 * ST:hisense:ecp
	 * 
	 * @throws Exception
	 */
	public static void sendSearchDataGram() throws Exception {
		// Each request line ends in CRLF, and the blank line after the ST header ends the request.
		StringBuilder sb = new StringBuilder();
		sb.append("M-SEARCH * HTTP/1.1\r\n");
		sb.append("HOST:239.255.255.250:1900\r\n");
		sb.append("MAN:\"ssdp:discover\"\r\n");
		sb.append("MX:5\r\n");
		sb.append("ST:" + SearchTarget + "\r\n\r\n");// SearchTarget
		byte[] data = sb.toString().getBytes();
		try {
			DatagramPacket dp = new DatagramPacket(data, data.length,
					mListenAddress, PORT);
			// After closeUdpListen the socket is null, so a later search fails here and goes
			// through the same catch.
			if (mUdpSocket == null) {
				throw new NullObjectException();
			}
			mUdpSocket.send(dp);
		} catch (Exception e) {
			Logger.PrintStack(e);

			// WIFI_NOTALIVE is sent only when the network check also fails. Every failure is
			// rethrown to the caller.
			if (!Util_upnp.isNetworkAvailable(mcontext)) {
				if (notifyHandle != null) {
					Message msg = new Message();
					msg.what = Util_upnp.WIFI_NOTALIVE;
					Log.i(TAG, "wifi  not alive!");
					// send message
					notifyHandle.sendMessage(msg);
				}
			}
			throw e;
		}
	}

	/**
	 * 启动udp监听线程，处理发过来的ok包的处理线程
	 */
	private static void startListenUdp() {
		// Replies longer than 512 bytes are cut to the buffer size. The packet and the builder are
		// reused for every receive.
		byte[] buffer = new byte[512];
		DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
		StringBuilder sb = new StringBuilder();
		while (isRunning_Udp) {
			try {
				if (mUdpSocket == null || mUdpSocket.isClosed()) {
					isRunning_Udp = false;
					break;
				}
				mUdpSocket.receive(dp);
				int len = dp.getLength();
				byte[] data = dp.getData();
				char[] chars = new char[len];
				// Each byte becomes one char, so only ASCII text arrives unchanged.
				save2char(data, chars);
				sb.setLength(0);
				sb.append(chars, 0, len);
				Logger.I(TAG, sb.toString());

				// One datagram may yield several OK entries. A null list changes nothing but still
				// reaches the callback check.
				List<DatagramOK> list = SSDPDatagram.getHttpOkList(sb
						.toString());
				boolean isChange = false;
				synchronized (Util_upnp.mutex) {
					if (list != null) {
						for (DatagramOK ok : list) {
							// 过滤st
							if (!SearchTarget.equals(ok.getSt())) {
								Logger.E(TAG, "filter ok st:" + ok.getSt());
								continue;
							}
							// Cache-control must be a bare integer such as "1800"; an entry whose
							// value parseInt rejects is dropped.
							Integer okMaxAge = parseMaxAge(ok.getCache_control());
							if (ok.getUsn() == null || okMaxAge == null) {
								Logger.E(TAG, "filter ok usn:" + ok.getUsn()
										+ " cache-control:" + ok.getCache_control());
								continue;
							}
							Log.i(TAG, "get OK:" + ok.getUsn());
							// 1、收到OK设备不存在，新增到设备表
							if (!Util_upnp.deviceTable
									.containsKey(ok.getUsn())) {
								isChange = true;
								DeviceOnUpnp dev = new DeviceOnUpnp();
								dev.setLocation(ok.getLocation());
								dev.setMax_age(okMaxAge);
								dev.setUSN(ok.getUsn());
								dev.setNT(ok.getSt());

								Util_upnp.deviceTable.put(dev.getUSN(), dev);
								Logger.W(TAG,
										"get ok-http to add device:location:"
												+ dev.getLocation());
								// 2、收到OK设备存在，寿命更新
							} else {
								// Refreshing the age of a known device does not set isChange, so
								// no refresh callback is sent for it.
								DeviceOnUpnp dev = Util_upnp.deviceTable.get(ok
										.getUsn());
								dev.setMax_age(okMaxAge);
								Logger.W(TAG,
										"get ok-http to update device age:location:"
												+ dev.getLocation());
							}
						}
					}

					// handler回调表的记录是更改过的，调用界面重新填充
					if (notifyHandle != null && isChange) {
						Message msg = new Message();
						msg.what = Util_upnp.DEVICE_REFRESH_CALLBACK;
						// 将mdata换成设备表对应的数据
						Logger.I(TAG, "--------------111返回handler。what" + msg.what);
						recreateData();
						notifyHandle.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				// Any exception ends the loop, including the one receive throws once close() shuts
				// the socket. The socket is then closed below.
				Logger.PrintStack(e);
				Logger.W(TAG, "startListenUdp exception");
				isRunning_Udp = false;
			}

		}

		closeUdpListen();

	}

	private static void recreateData() {
		try {
			// Each entry is copied into a new object, so the list given to getData shares no
			// objects whose age the cleanup daemon lowers. Callers hold Util_upnp.mutex. After
			// close, mData is null and the exception that follows is only logged.
			mData.clear();
			Iterator<Map.Entry<String, DeviceOnUpnp>> iter = Util_upnp.deviceTable.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, DeviceOnUpnp> entry = iter.next();
				DeviceOnUpnp dev = entry.getValue();
				DeviceOnUpnp tmp=new DeviceOnUpnp();
				tmp.setLocation(dev.getLocation());
				tmp.setMax_age(dev.getMax_age());
				tmp.setUSN(dev.getUSN());
				tmp.setNT(dev.getNT());
				mData.add(tmp);				
			}
		} catch (Exception e) {
			Logger.PrintStack(e);
		}

	}

	/**
	 * 启动multicast监听线程，处理发过来的的alive-notify、bye-bye-notify包的处理线程
	 */
	private static void startListenMultiCast() {
		byte[] buffer = new byte[1024];
		DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
		StringBuilder sb = new StringBuilder();
		while (isRunning_Multicast) {
			try {
				if (mMulticastSocket == null || mMulticastSocket.isClosed()) {
					isRunning_Multicast = false;
					break;

				}
				// Notify messages are read into a 1024-byte buffer, so longer ones are cut.
				mMulticastSocket.receive(dp);
				int len = dp.getLength();
				byte[] data = dp.getData();
				char[] chars = new char[len];
				save2char(data, chars);
				sb.setLength(0);
				sb.append(chars, 0, len);

				boolean isChange = false;
				synchronized (Util_upnp.mutex) {
					List<DatagramNotify> datagramNotifys = SSDPDatagram
							.getHttpNotifyList(sb.toString());
					if (datagramNotifys != null) {
						for (DatagramNotify notify : datagramNotifys) {

							// Entries whose NT differs from SearchTarget, or that have no USN, are
							// skipped before the NTS is looked at.
							if (!SearchTarget.equals(notify.getNt())) {
								Logger.I(TAG, "filter multcast st:"
										+ notify.getNt());
								continue;
							}
							if (notify.getUsn() == null) {
								Logger.I(TAG, "filter multcast usn:null");
								continue;
							}
							// 存活通知
							if ("ssdp:alive".equalsIgnoreCase(notify.getNts())) {
								// An alive notify without a parseable cache-control is skipped, so
								// it neither adds the device nor refreshes its age.
								Integer notifyMaxAge = parseMaxAge(notify
										.getCache_control());
								if (notifyMaxAge == null) {
									Logger.I(TAG, "filter multcast cache-control:"
											+ notify.getCache_control());
									continue;
								}
								// 设备表存在，就更新
								if (Util_upnp.deviceTable.containsKey(notify
										.getUsn())) {
									DeviceOnUpnp dev = Util_upnp.deviceTable
											.get(notify.getUsn());
									dev.setMax_age(notifyMaxAge);
									Logger.W(TAG,
											"get notify to Update-age:location:"
													+ dev.getLocation()
													+ " age:" + dev.getMax_age());
									// 设备表不存在该设备，就添加
								} else {
									DeviceOnUpnp dev = new DeviceOnUpnp();
									dev.setLocation(notify.getLocation());
									dev.setMax_age(notifyMaxAge);
									dev.setUSN(notify.getUsn());
									dev.setNT(notify.getNt());
									Util_upnp.deviceTable.put(dev.getUSN(), dev);
									isChange = true;
									Logger.W(TAG,
											"get notify to Add new device:location:"
													+ dev.getLocation()
													+ " usn:" + dev.getUSN());
								}
								// bye-bye notify
							} else if ("ssdp:byebye".equalsIgnoreCase(notify
									.getNts())) {
								// A byebye for an unknown USN is ignored and causes no callback.
								// Notifies with any other NTS value are ignored too.
								if (Util_upnp.deviceTable.containsKey(notify
										.getUsn())) {
									Util_upnp.deviceTable.remove(notify
											.getUsn());
									isChange = true;
									Logger.W(TAG,
											"get notify to Remove device:location:"
													+ notify.getLocation()
													+ " usn:" + notify.getUsn());
								}

							}

						}
					}

					// handler回调表的记录是更改过的，调用界面重新填充
					if (notifyHandle != null && isChange) {
						Message msg = new Message();
						msg.what = Util_upnp.DEVICE_REFRESH_CALLBACK;
						// 将mdata换成设备表对应的数据
						Logger.I(TAG, "--------------222返回handler。what" + msg.what);
						recreateData();
						notifyHandle.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				Logger.PrintStack(e);
				Logger.W(TAG, "startListenMultiCast exception");
				isRunning_Multicast = false;
			}
		}
		closeMulticast();

	}

	/**
	 * Returns the shared snapshot list itself, which is null before start and after close.
	 */
	public static List<DeviceOnUpnp> getData() {

		return mData;
	}

	private static Integer parseMaxAge(String value) {
		try {
			// The whole string must parse: "1800" gives 1800, while "max-age=1800" or null gives
			// null.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// udp管道接收到的数据是byte类型，DatagramOK数据报需要char类型，
	private static void save2char(byte[] src, char[] des) throws Exception {
		try {
			// Copies exactly des.length bytes; callers size des to the received length.
			for (int i = 0; i < des.length; i++) {
				des[i] = (char) src[i];
			}
		} catch (Exception e) {
			Logger.PrintStack(e);
			throw e;
		}

	}

	// 关闭udp socket对象，释放socket所有
	private static void closeUdpListen() {
		// The flag is cleared first so that the UDP loop does not go back to receive. Nulling the
		// socket makes later searches fail.
		isRunning_Udp = false;
		try {
			if (mUdpSocket != null && !mUdpSocket.isClosed()) {
				mUdpSocket.close();
				mUdpSocket = null;
			}
		} catch (Exception e) {
			Logger.PrintStack(e);
			Logger.E(TAG, e.toString());
		}
	}

	// 关闭multicast socket对象，释放socket所有
	private static void closeMulticast() {
		isRunning_Multicast = false;
		try {
			if (mMulticastSocket != null) {
				// leaveGroup runs before close; if it throws, the socket is still closed.
				try {
					mMulticastSocket.leaveGroup(mListenAddress);
				} finally {
					if (!mMulticastSocket.isClosed()) {
						mMulticastSocket.close();
					}
					mMulticastSocket = null;
				}
			}

		} catch (Exception e) {
			Logger.PrintStack(e);
			Logger.E(TAG, e.toString());
		}
	}

	// 检查设备存活时间，抹掉是全部过期设备，主动发送M-search数据报寻找设备
	private static void cleanupTableBySchedule() throws Exception {
		try {
			synchronized (Util_upnp.mutex) {
				// Only removals set isChange here; plain age decrements send no callback.
				boolean isChange = false;
				// Ages count down by one per pass: a device at 3 becomes 2, then 1, then 0, and is
				// removed on the fourth pass.
				Iterator<Map.Entry<String, DeviceOnUpnp>> iter = Util_upnp.deviceTable.entrySet().iterator();
				int count = 0;
				while (iter.hasNext()) {
					count++;
					Map.Entry<String, DeviceOnUpnp> entry = iter.next();
					DeviceOnUpnp dev = entry.getValue();
					// Removed through the iterator, so the pass goes on over the other devices.
					if (dev.getMax_age() <= 0) {
						Logger.W(TAG, "remove death device:location:"
								+ dev.getLocation());
						iter.remove();
						isChange = true;
						continue;
					}
					// A device refreshed to 201 drops to 200 on the next pass and triggers five
					// searches. At 199 it triggers none until it reaches 100.
					if (dev.getMax_age() > 0) {
						dev.setMax_age(dev.getMax_age() - 1);
						Logger.I(TAG, "Num:" + count + " age:" + dev.getMax_age()
								+ " local:" + dev.getLocation());

						// 当距离设备表记录离过期还有200、100、50、25时，多次发送mdiscover，以便更新设备表
						if ((dev.getMax_age() == ActivateThreshold1)
								|| (dev.getMax_age() == ActivateThreshold2)
								|| (dev.getMax_age() == ActivateThreshold3)
								|| (dev.getMax_age() == ActivateThreshold4)) {
							Logger.I(TAG,
									"re-send search datagram to activate device that is almost off-line");
							// The searches are sent while the mutex is held, so the listeners wait
							// until the pass ends. A failing send throws out of the pass before
							// the callback check.
							sendSearchDataGram();
							sendSearchDataGram();
							sendSearchDataGram();
							sendSearchDataGram();
							sendSearchDataGram();
						}
					}
				}
				// An empty table sends one or three searches on each pass, chosen at random, so
				// discovery repeats about every second until a device answers.
				if (count == 0) {
					Random random = new Random(System.currentTimeMillis());
					boolean t = random.nextBoolean();
					if (t) {
						sendSearchDataGram();
					} else {
						sendSearchDataGram();
						sendSearchDataGram();
						sendSearchDataGram();
					}
				}
				// handler回调表的记录是更改过的，调用界面重新填充
				if (notifyHandle != null && isChange) {
					recreateData();
					Message msg = new Message();
					msg.what = Util_upnp.DEVICE_REFRESH_CALLBACK;
					// 将mdata换成设备表对应的数据
					Logger.I(TAG, "--------------333返回handler。what" + msg.what);
					notifyHandle.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			Logger.PrintStack(e);
			throw e;
		}
	}

}
