package com.valrovia.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.valrovia.R;
import com.valrovia.util.F;

/**
 * Touch pad of the mouse popups: every touch is passed on once with its gesture type. A tap is a
 * left click (2), a press held still for dragStartTime and then moved is a drag (9), two fingers
 * moving together scroll up (3) or down (4), two fingers parting or closing zoom in (7) or out (8);
 * anything else is 0. With horizontally or vertically false the pointer keeps that coordinate of
 * the touch-down point, and with areaLockFlag it stays inside the panel.
 */
public class MousePanel extends View {
	private static final String TAG = "MousePanel";
	/**
	 * Spacing ratio between the fingers that counts as one zoom step.
	 */
	private static final float ZOOM_STEP = 1.25f;

	private static final int MODE_PRESS = 0;
	private static final int MODE_MOVE = 1;
	private static final int MODE_DRAG = 2;
	private static final int MODE_TWO_FINGERS = 3;
	private static final int MODE_SCROLL = 4;
	private static final int MODE_PINCH = 5;

	private int clickStartTime;
	private int dragStartTime;
	private boolean areaLockFlag;
	private boolean debugMode;
	private boolean horizontally;
	private boolean vertically;
	private int swamp;

	private OnMouseListener listener;
	private int mode = MODE_PRESS;
	private float downX;
	private float downY;
	private long downTime;
	private float lastSpacing;
	private float lastMiddleY;

	public MousePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MousePanel);
		clickStartTime = ta.getInt(R.styleable.MousePanel_clickStartTime, F.CLICK_START_TIME);
		dragStartTime = ta.getInt(R.styleable.MousePanel_dragStartTime, F.DRAG_START_TIME);
		areaLockFlag = ta.getBoolean(R.styleable.MousePanel_areaLockFlag, false);
		debugMode = ta.getBoolean(R.styleable.MousePanel_debugMode, false);
		horizontally = ta.getBoolean(R.styleable.MousePanel_horizontally, true);
		vertically = ta.getBoolean(R.styleable.MousePanel_vertically, true);
		swamp = ta.getInt(R.styleable.MousePanel_swamp, F.SWAMP);
		ta.recycle();
	}

	public void setOnMouseListener(OnMouseListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The type comes from the raw coordinates before lock moves the event, so swamp and
		// spacing use where the fingers really are.
		int type = getType(event);
		// The event is changed in place, so the listener and the log see the locked point.
		lock(event);
		if (debugMode) {
			Log.d(TAG, "type:" + type + " x:" + event.getX() + " y:" + event.getY());
		}
		if (listener != null) {
			listener.onEvent(type, new EnhanceMotionEvent(event));
		}
		return true;
	}

	private int getType(MotionEvent event) {
		// ACTION_MASK strips the pointer index, so a second finger's down arrives as
		// ACTION_POINTER_DOWN.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = MODE_PRESS;
			downX = event.getX();
			downY = event.getY();
			downTime = event.getEventTime();
			return 0;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Lifting the second finger never returns to one-finger mode: later moves of the last
			// finger give 0 and its up is no click.
			mode = MODE_TWO_FINGERS;
			lastSpacing = spacing(event);
			lastMiddleY = middleY(event);
			return 0;
		case MotionEvent.ACTION_MOVE:
			return event.getPointerCount() > 1 ? getTwoFingerType(event) : getOneFingerType(event);
		case MotionEvent.ACTION_UP:
			// A click needs no move past swamp and a release within clickStartTime ms of the down.
			return mode == MODE_PRESS && event.getEventTime() - downTime <= clickStartTime ? 2 : 0;
		default:
			return 0;
		}
	}

	private int getOneFingerType(MotionEvent event) {
		if (mode == MODE_PRESS && outOfSwamp(event.getX() - downX, event.getY() - downY)) {
			// Decided once, at the first move past swamp: held dragStartTime ms or longer drags,
			// otherwise it moves and never turns into a drag.
			mode = event.getEventTime() - downTime >= dragStartTime ? MODE_DRAG : MODE_MOVE;
		}
		return mode == MODE_DRAG ? 9 : 0;
	}

	/**
	 * The first move past swamp decides whether the two fingers scroll or pinch.
	 */
	private int getTwoFingerType(MotionEvent event) {
		float spacing = spacing(event);
		float middleY = middleY(event);
		if (mode == MODE_TWO_FINGERS) {
			// Both are measured from the two-finger down until the choice, so slow motion adds up.
			float spread = Math.abs(spacing - lastSpacing);
			float shift = Math.abs(middleY - lastMiddleY);
			if (!outOfSwamp(spread, shift)) {
				return 0;
			}
			// A tie goes to scroll.
			mode = spread > shift ? MODE_PINCH : MODE_SCROLL;
		}
		if (mode == MODE_SCROLL) {
			// Compared with the previous event, so after the choice every move reports 3 or 4; an
			// unchanged middle gives 4.
			int type = middleY < lastMiddleY ? 3 : 4;
			lastMiddleY = middleY;
			return type;
		}
		// Compared with the spacing at the last step, e.g. from 100 px it takes over 125 px to
		// zoom in and under 80 px to zoom out.
		if (mode == MODE_PINCH && spacing > lastSpacing * ZOOM_STEP) {
			lastSpacing = spacing;
			return 7;
		}
		if (mode == MODE_PINCH && spacing * ZOOM_STEP < lastSpacing) {
			lastSpacing = spacing;
			return 8;
		}
		return 0;
	}

	private boolean outOfSwamp(float dx, float dy) {
		return Math.abs(dx) > swamp || Math.abs(dy) > swamp;
	}

	/**
	 * Only pointers 0 and 1 count; a third finger is ignored.
	 */
	private static float spacing(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	private static float middleY(MotionEvent event) {
		return (event.getY(0) + event.getY(1)) / 2;
	}

	private void lock(MotionEvent event) {
		// The kept coordinate is from the last ACTION_DOWN.
		float x = horizontally ? event.getX() : downX;
		float y = vertically ? event.getY() : downY;
		if (areaLockFlag) {
			// Clamped to 0..width and 0..height, both edges included.
			x = Math.max(0, Math.min(x, getWidth()));
			y = Math.max(0, Math.min(y, getHeight()));
		}
		event.setLocation(x, y);
	}
}
