/*
 * Pairs a MotionEvent with per-axis speed and acceleration fields that callers fill in; nothing
 * here computes them.
 */
package com.valrovia.custom;

import android.view.MotionEvent;

public class EnhanceMotionEvent {
	public MotionEvent event;
	
	public float speed_x;
	public float speed_y;
	public float acceleration_x;
	public float acceleration_y;
	
	public EnhanceMotionEvent(MotionEvent event){
		this.event = event;
	}
}
