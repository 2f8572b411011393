/*
 * Callback for the direction panel: onClick receives one of these codes, CENTER for the middle box
 * and VERGION when no region matched the touched point.
 */
package com.valrovia.custom;

/**
 * Direction codes that the panel reports.
 */
public interface OnDirectionListener {
	public static final int LEFT = 0;
	public static final int UP = 1;
	public static final int RIGHT = 2;
	public static final int DOWN = 3;
	public static final int LEFT_UP = 4;
	public static final int RIGHT_UP = 5;
	public static final int LEFT_DOWN = 6;
	public static final int RIGHT_DOWN = 7;
	public static final int CENTER = 8;
	public static final int VERGION = -1;
	public void onClick(int i);
}
