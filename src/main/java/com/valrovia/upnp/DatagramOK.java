/*
 * Stores the values of one search reply as strings, set one at a time. Every field starts null and
 * stays null until its setter runs. Only cache_control, location, st and usn have getters, so the
 * other fields can be written but cannot be read from outside.
 */
package com.valrovia.upnp;

// Header fields of the 200 OK reply to a search
public class DatagramOK {
	/**
	 * A header that was never stored leaves its field null, so any caller of a getter has to
	 * handle null.
	 */
	private String cache_control = null;
	private String date = null;
	private String ext = null;
	private String location = null;
	private String opt = null;
	private String nls_01 = null;
	private String server = null;
	private String x_user_agent = null;
	private String st = null;
	private String usn = null;

	public String getCache_control() {
		return cache_control;
	}

	public void setCache_control(String cache_control) {
		this.cache_control = cache_control;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setOpt(String opt) {
		this.opt = opt;
	}

	public void setNls_01(String nls_01) {
		this.nls_01 = nls_01;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setX_user_agent(String x_user_agent) {
		this.x_user_agent = x_user_agent;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getUsn() {
		return usn;
	}

	public void setUsn(String usn) {
		this.usn = usn;
	}

}
