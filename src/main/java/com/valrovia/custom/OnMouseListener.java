package com.valrovia.custom;

/**
 * Receives every touch of the mouse panel with its gesture type: 0 down or move, 2 left click,
 * 3 and 4 scroll, 7 zoom in, 8 zoom out, 9 drag.
 */
public interface OnMouseListener {
	/**
	 * The event has the location the panel's lock set.
	 */
	public void onEvent(int type, EnhanceMotionEvent event);
}
