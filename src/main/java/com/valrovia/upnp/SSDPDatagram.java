/*
 * Parses raw SSDP text, which may hold several messages back to back, into DatagramNotify and
 * DatagramOK records. The text is cut after each blank line, and segments without a NOTIFY or 200
 * OK start text are dropped. Each remaining segment is split into lines, and headers are matched
 * by name without regard to case, with all spaces removed from their values. A record is kept only
 * if its required headers were all found. The public list methods return null for null input and
 * an empty list when nothing qualifies.
 */
package com.valrovia.upnp;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SSDPDatagram {
	// 按空行切分出http报文片段
	private static List<String> getHttpSegment(String original) {
		// Each segment keeps its trailing CRLFCRLF. Text after the last blank line is dropped; for
		// example, "A\r\n\r\nB" yields only "A\r\n\r\n".
		if (original != null) {
			int index_start = 0;
			int index_end = 0;
			String substr;
			int length = "\r\n\r\n".length();
			List<String> list = new ArrayList<String>();
			while (true) {
				index_end = original.indexOf("\r\n\r\n", index_start);
				if (index_end != -1) {
					// Moving past the separator makes the next search start after it, so the loop
					// always moves forward.
					index_end += length;
				} else {
					break;
				}
				substr = original.substring(index_start, index_end);
				if (checkSignalMes(substr)) {
					list.add(substr);
				}
				index_start = index_end;
			}
			return list;
		}
		return null;
	}

	// 向list里添加对象
	public static List<DatagramNotify> getHttpNotifyList(String original) {
		List<String> liststr = getHttpSegment(original);
		List<DatagramNotify> listno;
		if (liststr == null) {
			listno = null;
		} else {
			listno = new ArrayList<DatagramNotify>();
			for (int i = 0; i < liststr.size(); i++) {
				String str = liststr.get(i);
				if (checkNoOrOk(str)) {
					// The segment is parsed a second time for the add, so the stored record is a
					// separate object built the same way.
					if (checkNotifyAll(getHttpNotify(getStringArray(str)))) {
						listno.add(getHttpNotify(getStringArray(str)));
					}
				}
			}
		}
		return listno;
	}

	public static List<DatagramOK> getHttpOkList(String original) {
		List<String> liststr = getHttpSegment(original);
		List<DatagramOK> listok;
		if (liststr == null) {
			listok = null;
		} else {
			listok = new ArrayList<DatagramOK>();
			for (int i = 0; i < liststr.size(); i++) {
				String str = liststr.get(i);
				// Any segment without the NOTIFY text is tried as a 200 OK. getHttpOk returns null
				// unless the first line is exactly that status, and checkOkAll rejects null.
				if (!checkNoOrOk(str)) {
					DatagramOK ok = getHttpOk(getStringArray(str));
					if (checkOkAll(ok)) {
						listok.add(ok);
					}
				}
			}
		}
		return listok;
	}

	/**
	 * Fills both caller-owned lists from segments that are already cut; liststr, listno and listok
	 * must all be non-null.
	 */
	public static void addHttpObj(List<String> liststr,
			List<DatagramNotify> listno, List<DatagramOK> listok) {
		for (int i = 0; i < liststr.size(); i++) {
			String str = liststr.get(i);
			if (checkNoOrOk(str)) {
				if (checkNotifyAll(getHttpNotify(getStringArray(str)))) {
					listno.add(getHttpNotify(getStringArray(str)));
				}
			} else {
				if (checkOkAll(getHttpOk(getStringArray(str)))) {
					listok.add(getHttpOk(getStringArray(str)));
				}
			}
		}
	}

	/**
	 * The first line must equal the NOTIFY start line, ignoring case; a segment that has that text
	 * on another line gives null. Parsing stops at the first line without a colon, and later
	 * headers are ignored.
	 */
	private static DatagramNotify getHttpNotify(String[] res) {
		if (res[0].equalsIgnoreCase("NOTIFY * HTTP/1.1")) {
			DatagramNotify notify = new DatagramNotify();
			for (int i = 1; i < res.length; i++) {
				int index = res[i].indexOf(':');
				if (index == -1) {
					break;
				}
				String compare = res[i].substring(0, index);
				if (compare.equalsIgnoreCase("CACHE-CONTROL")) {
					// If a CACHE-CONTROL line has no '=', the whole header scan stops,
					// cache_control stays null, and the record fails the check.
					index = res[i].indexOf('=');
					if (index == -1) {
						break;
					}
					notify.setCache_control(res[i].substring(index + 1)
							.replaceAll(" ", ""));
				} else if (compare.equalsIgnoreCase("LOCATION")) {
					notify.setLocation(res[i].substring(index + 1).replaceAll(
							" ", ""));
				} else if (compare.equalsIgnoreCase("NT")) {
					notify.setNt(res[i].substring(index + 1).replaceAll(" ", ""));
				} else if (compare.equalsIgnoreCase("NTS")) {
					notify.setNts(res[i].substring(index + 1).replaceAll(" ", ""));
				} else if (compare.equalsIgnoreCase("USN")) {
					Log.i("llh", res[i]);
					// The whole value goes into usn; for example, "USN: uuid:abc::upnp:rootdevice"
					// gives "uuid:abc::upnp:rootdevice".
					HisUsnStandard(notify, res[i], index);
				}
			}
			return notify;
		}
		return null;
	}

	// 标准USN: 只保留到值中第二个冒号之前的部分
	private static void UsnStandard(DatagramNotify notify, String str, int index) {
		// Keeps the value up to its second colon: " uuid:abc::upnp:rootdevice" gives "uuid:abc".
		// If the value has no colon at all, usn is left unset.
		int indexone = str.indexOf(':', index + 1);
		if (indexone != -1) {
			int indextwo = str.indexOf(':', indexone + 1);
			if (indextwo == -1) {
				notify.setUsn(str.substring(index + 1).replaceAll(" ", ""));
			} else {
				notify.setUsn(str.substring(index + 1, indextwo).replaceAll(" ",
						""));
			}
		}
	}

	// 取冒号之后的全部内容作为USN
	private static void HisUsnStandard(DatagramNotify notify, String str,
			int index) {
		notify.setUsn(str.substring(index + 1).replaceAll(" ", ""));
	}

	/**
	 * Follows the same scheme as getHttpNotify. checkOkAll needs only CACHE-CONTROL, LOCATION, ST
	 * and USN, so DATE, EXT, OPT, 01-NLS, SERVER and X-User-Agent are optional, and an empty EXT
	 * value becomes "".
	 */
	private static DatagramOK getHttpOk(String[] res) {
		if (res[0].equalsIgnoreCase("HTTP/1.1 200 OK")) {
			DatagramOK ok = new DatagramOK();
			for (int i = 1; i < res.length; i++) {
				int index = res[i].indexOf(":");
				if (index == -1) {
					break;
				}
				String compare = res[i].substring(0, index);
				if (compare.equalsIgnoreCase("CACHE-CONTROL")) {
					index = res[i].indexOf('=');
					if (index == -1) {
						break;
					}
					ok.setCache_control(res[i].substring(index + 1).replaceAll(
							" ", ""));
				} else if (compare.equalsIgnoreCase("DATE")) {
					ok.setDate(res[i].substring(index + 1).replaceAll(" ", ""));
				} else if (compare.equalsIgnoreCase("EXT")) {
					ok.setExt(res[i].substring(index + 1).replaceAll(" ", ""));
				} else if (compare.equalsIgnoreCase("LOCATION")) {
					ok.setLocation(res[i].substring(index + 1).replaceAll(" ",
							""));
				} else if (compare.equalsIgnoreCase("OPT")) {
					ok.setOpt(res[i].substring(index + 1).replaceAll(" ", ""));
				} else if (compare.equalsIgnoreCase("01-NLS")) {
					ok.setNls_01(res[i].substring(index + 1).replaceAll(" ", ""));
				} else if (compare.equalsIgnoreCase("SERVER")) {
					ok.setServer(res[i].substring(index + 1).replaceAll(" ", ""));
				} else if (compare.equalsIgnoreCase("X-User-Agent")) {
					ok.setX_user_agent(res[i].substring(index + 1).replaceAll(
							" ", ""));
				} else if (compare.equalsIgnoreCase("ST")) {
					ok.setSt(res[i].substring(index + 1).replaceAll(" ", ""));
				} else if (compare.equalsIgnoreCase("USN")) {
					HisUsnStandard(ok, res[i], index);
				}
			}
			return ok;
		}
		return null;
	}

	private static void UsnStandard(DatagramOK ok, String str, int index) {
		int indexone = str.indexOf(':', index + 1);
		if (indexone != -1) {
			int indextwo = str.indexOf(':', indexone + 1);
			if (indextwo == -1) {
				ok.setUsn(str.substring(index + 1).replaceAll(" ", ""));
			} else {
				ok.setUsn(str.substring(index + 1, indextwo).replaceAll(" ", ""));
			}
		}
	}

	private static void HisUsnStandard(DatagramOK ok, String str, int index) {
		ok.setUsn(str.substring(index + 1).replaceAll(" ", ""));
	}

	private static String[] getStringArray(String test) {
		// String.split drops trailing empty strings, so the blank line that ends a segment adds no
		// element.
		return test.split("\r\n");
	}

	private static boolean checkSignalMes(String signal) {
		// Matches the text anywhere in the segment, not only on the first line; the parsers check
		// the first line afterwards.
		return ((signal.indexOf("NOTIFY * HTTP/1.1") != -1) || (signal
				.indexOf("HTTP/1.1 200 OK") != -1));
	}

	private static boolean checkNotifyAll(DatagramNotify ido) {
		if (ido == null) {
			return false;
		}

		if (ido.getCache_control() == null || ido.getLocation() == null
				|| ido.getNts() == null || ido.getUsn() == null
				|| ido.getNt() == null) {
			return false;
		}

		return true;
	}

	private static boolean checkOkAll(DatagramOK ido) {
		if (ido == null) {
			return false;
		}

		if (ido.getCache_control() == null || ido.getLocation() == null
				|| ido.getSt() == null || ido.getUsn() == null) {
			return false;
		}

		return true;
	}

	private static boolean checkNoOrOk(String str) {
		// True sends a segment down the NOTIFY path; every other segment is tried as a 200 OK.
		return str.indexOf("NOTIFY * HTTP/1.1") != -1;
	}
}
