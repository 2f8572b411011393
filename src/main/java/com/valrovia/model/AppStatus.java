/*
 * Shared app state: region, wifi flag, current device and the isDeomMode flag, each read and
 * written under one private lock so threads see the latest value. The lock covers only swapping a
 * field; a DeviceOnUpnp returned by getCurrentDevice is then used without it.
 */
package com.valrovia.model;

public class AppStatus {
	private Object object;
	private Area area;
	private boolean wifiAviliable;
	private DeviceOnUpnp currentDevice;
	private boolean isDeomMode;
	
	/**
	 * Starts with area none, wifi off, an empty device and the isDeomMode flag off.
	 */
	public AppStatus(){
		object = new Object();
		area = Area.none;
		wifiAviliable = false;
		currentDevice = new DeviceOnUpnp();
		isDeomMode = false;
	}
	
	
	public Area getArea() {
		synchronized (object) {
			return area;
		}
	}
	public void setArea(Area area) {
		synchronized (object) {
			this.area = area;
		}
	}
	public boolean isWifiAviliable() {
		synchronized (object) {
			return wifiAviliable;
		}
	}
	public void setWifiAviliable(boolean wifiAviliable) {
		synchronized (object) {
			this.wifiAviliable = wifiAviliable;
		}
	}
	public DeviceOnUpnp getCurrentDevice() {
		synchronized (object) {
			return currentDevice;
		}
	}
	public void setCurrentDevice(DeviceOnUpnp currentDevice) {
		synchronized (object) {
			this.currentDevice = currentDevice;
		}
	}


	public boolean isDeomMode() {
		synchronized (object) {
			return isDeomMode;
		}
	}


	public void setDeomMode(boolean isDeomMode) {
		synchronized (object) {
			this.isDeomMode = isDeomMode;
		}
	}
	
	
	
	
}
