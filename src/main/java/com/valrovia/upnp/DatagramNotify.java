/*
 * Holds the header values of one SSDP NOTIFY message as parsed by SSDPDatagram. All five fields
 * start as null, and checkNotifyAll accepts a record only when every one of them has been set.
 */
package com.valrovia.upnp;

//提供设备存活时的报文
public class DatagramNotify {
	/**
	 * Holds only the text after '=', with spaces removed; for example, "max-age = 1800" becomes
	 * "1800".
	 */
	private String cache_control = null;
	private String location = null;
	private String nts = null;
	private String usn = null;
	private String nt = null;

	public String getCache_control() {
		return cache_control;
	}

	public void setCache_control(String cache_control) {
		this.cache_control = cache_control;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getNts() {
		return nts;
	}

	public void setNts(String nts) {
		this.nts = nts;
	}

	public String getUsn() {
		return usn;
	}

	public void setUsn(String usn) {
		this.usn = usn;
	}

	public String getNt() {
		return nt;
	}

	public void setNt(String nt) {
		this.nt = nt;
	}

}
