/*
 * A TimerTask that carries a key code string through setId and getId; its run does nothing.
 */
package com.valrovia.util;

import java.util.TimerTask;

public class LongPressedTimeTask extends TimerTask{
	
	private String keycode;
	
	public void setId(String id) {  
        keycode = id;  
    }  
	
	public String getId() {  
        return keycode;  
    }  

	@Override
	public void run() {
	} 

}
