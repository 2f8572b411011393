/*
 * Holds one device found over UPnP: its announcement fields plus values parsed from them. setUSN
 * also fills Name and MAC from the USN, getIP and getPort read the host and port from Location,
 * and getArea maps a USN segment to an Area.
 */
package com.valrovia.model;

import android.util.Log;

public class DeviceOnUpnp {
	private String HOST = null;
	private String Name = null;
	private String MAC = null;
	private String USN = null;
	private int max_age = 0;
	private String NT = null;
	private String Location = null;
	private Area area = Area.none;
	
	public String getHOST() {
		return HOST;
	}
	public void setHOST(String hOST) {
		HOST = hOST;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getMAC() {
		return MAC;
	}
	public void setMAC(String mAC) {
		MAC = mAC;
	}
	public String getUSN() {
		return USN;
	}
	public void setUSN(String uSN) {
		USN = uSN;
		// uSN must be non-null; with more than five ':' parts, e.g. "a:b:c:N:M:z", parts 3 and 4
		// replace Name and MAC.
		String[] temp = uSN.split(":");
		if(temp.length>5){
			this.Name = temp[3];
			this.MAC = temp[4];
		}
		
	}
	public int getMax_age() {
		return max_age;
	}
	public void setMax_age(int maxAge) {
		max_age = maxAge;
	}
	public String getNT() {
		return NT;
	}
	public void setNT(String nT) {
		NT = nT;
	}
	public String getLocation() {
		return Location;
	}
	public void setLocation(String location) {
		Location = location;
	}
	public String getIP(){
		String result = null;
		int index_s = this.Location.indexOf("//");
		if( index_s != -1){
			int index_e = this.Location.indexOf(':', index_s);
			if(index_e != -1){
				result = this.Location.substring(index_s+2, index_e);
			}
		}		
		return result;
	}
	/**
	 * The same example gives "8080": the text after that ':' up to the next '/' or the end; a null
	 * Location is caught and yields null.
	 */
	public  String getPort(){
		String result=null;
		try{
		int index = this.Location.indexOf("//");
		int index_s=this.Location.indexOf(':', index);
		if(index != -1 && index_s != -1){
			int index_e=this.Location.indexOf('/',index_s);
			if(index_e==-1){
				result =this.Location.substring(index_s+1);
			}else{
			result =this.Location.substring(index_s+1,index_e);
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Takes the segment between the last two ':' with its leading colon, e.g. "x:euro001:y" gives
	 * ":euro001" and so eup; with fewer than two colons or a null USN the exception is caught and
	 * the last stored area is returned.
	 */
	public Area getArea(){
		try{
			String usn=this.getUSN();
			int index = usn.lastIndexOf(":");
			int index2=usn.substring(0, index).lastIndexOf(":");
			String Areastr=usn.substring(index2,index );
			Log.i("area","mm"+Areastr);
			
			if (Areastr.equals(":amer001")){
				area= Area.amr_north;
				
			}else if(Areastr.equals(":csam001")){
				area= Area.amr_south;
				
			}else if(Areastr.equals(":aust001")){
				area= Area.aus;
				
			}else if(Areastr.equals(":euro001")){
				area= Area.eup;
				
			}else if(Areastr.equals(":euro002")){
				area= Area.eup2;
				
			}else{
				area= Area.none;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return area;
	}
}
