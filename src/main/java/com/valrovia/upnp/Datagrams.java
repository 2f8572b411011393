/*
 * Pairs a list of NOTIFY records with a list of 200 OK records. Both start as null, and the
 * setters store the given lists by reference.
 */
package com.valrovia.upnp;

import java.util.List;

public class Datagrams {
	private List<DatagramNotify> notifys = null;
	private List<DatagramOK> oks = null;

	public void setNotifys(List<DatagramNotify> notifys) {
		this.notifys = notifys;
	}

	public List<DatagramNotify> getNotifys() {
		return notifys;
	}

	public void setOks(List<DatagramOK> oks) {
		this.oks = oks;
	}

	public List<DatagramOK> getOks() {
		return oks;
	}
}
