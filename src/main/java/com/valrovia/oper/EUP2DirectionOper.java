/*
 * Drives a direction pad and media key panel: OK, playback, colour and diagonal buttons send the
 * key code in their view tag once per click, while the four arrow buttons send a repeating key
 * series for as long as they are held. While an arrow is down, the shared shadow image behind the
 * pad shows that direction, and it returns to the plain OK background on release.
 */
package com.valrovia.oper;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.valrovia.R;
import com.valrovia.fragment.BaseFragment;

public class EUP2DirectionOper extends BaseOper {
	/**
	 * One image behind the pad whose background marks the held arrow; show and reset are the only
	 * code that changes it.
	 */
	private ImageView imgShadow;
	private ImageButton btnPlay;
	private ImageButton btnPause;
	private ImageButton btnStop;
	private ImageButton btnFastBackword;
	private ImageButton btnFastForward;
	private ImageButton btnPrevious;
	private ImageButton btnNext;
	private Button btnA;
	private Button btnB;
	private Button btnC;
	private Button btnD;
	private Button btnOk;
	private Button btnRightUp;
	private Button btnLeftDown;
	private Button btnRight;
	private Button btnLeftUp;
	private Button btnDown;
	private Button btnRightDown;
	private Button btnLeft;
	private Button btnUp;

	public EUP2DirectionOper(View layout, Bundle savedInstanceState,
			BaseFragment fragment) {
		super(layout, savedInstanceState, fragment);
		init();
	}

	private void init() {
		initViews();
		initData();
	}

	private void initViews() {
		imgShadow = (ImageView) layout.findViewById(R.id.img_shadow);
		btnPlay = (ImageButton) layout.findViewById(R.id.btn_play);
		btnPause = (ImageButton) layout.findViewById(R.id.btn_pause);
		btnStop = (ImageButton) layout.findViewById(R.id.btn_stop);
		btnFastBackword = (ImageButton) layout.findViewById(R.id.btn_fast_back);
		btnFastForward = (ImageButton) layout
				.findViewById(R.id.btn_fast_forword);
		btnPrevious = (ImageButton) layout.findViewById(R.id.btn_previous);
		btnNext = (ImageButton) layout.findViewById(R.id.btn_next);
		btnA = (Button) layout.findViewById(R.id.btn_a);
		btnB = (Button) layout.findViewById(R.id.btn_b);
		btnC = (Button) layout.findViewById(R.id.btn_c);
		btnD = (Button) layout.findViewById(R.id.btn_d);
		btnOk = (Button) layout.findViewById(R.id.btn_ok);
		btnRightUp = (Button) layout.findViewById(R.id.btn_right_up);
		btnLeftDown = (Button) layout.findViewById(R.id.btn_left_down);
		btnRight = (Button) layout.findViewById(R.id.btn_right);
		btnLeftUp = (Button) layout.findViewById(R.id.btn_left_up);
		btnDown = (Button) layout.findViewById(R.id.btn_down);
		btnRightDown = (Button) layout.findViewById(R.id.btn_right_down);
		btnLeft = (Button) layout.findViewById(R.id.btn_left);
		btnUp = (Button) layout.findViewById(R.id.btn_up);

		btnOk.setOnClickListener(keyClickListener);
		btnPlay.setOnClickListener(keyClickListener);
		btnPause.setOnClickListener(keyClickListener);
		btnStop.setOnClickListener(keyClickListener);
		btnFastBackword.setOnClickListener(keyClickListener);
		btnFastForward.setOnClickListener(keyClickListener);
		btnPrevious.setOnClickListener(keyClickListener);
		btnNext.setOnClickListener(keyClickListener);
		btnA.setOnClickListener(keyClickListener);
		btnB.setOnClickListener(keyClickListener);
		btnC.setOnClickListener(keyClickListener);
		btnD.setOnClickListener(keyClickListener);
		btnRightDown.setOnClickListener(keyClickListener);
		btnLeftUp.setOnClickListener(keyClickListener);
		btnRightUp.setOnClickListener(keyClickListener);
		btnLeftDown.setOnClickListener(keyClickListener);

		// The arrows get no click listener here, so a press sends only the series started on
		// ACTION_DOWN, with no delay before it begins.
		btnRight.setOnTouchListener(touchListener);
		btnDown.setOnTouchListener(touchListener);
		btnLeft.setOnTouchListener(touchListener);
		btnUp.setOnTouchListener(touchListener);

	}

	private void initData() {

	}

	/**
	 * Casts the tag to String and sends it as one key.
	 */
	private View.OnClickListener keyClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			String keyCode = (String) v.getTag();
			getMainAcitvity().sendKey(keyCode);

		}
	};

	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			// The tag is read for every event but only used on ACTION_DOWN.
			String keyCode = (String) v.getTag();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				show(v.getId());
				startSendKey(keyCode);
				break;
			// Cancel is handled like release, so a gesture taken over by a parent view still stops
			// the series and clears the shadow.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				reset();
				stopSendKey();
				break;
			// Moves are ignored: sliding off an arrow keeps the series running until the finger
			// lifts or the gesture is cancelled.
			default:
				break;
			}

			// Returning false leaves the button's own touch handling, such as its pressed state,
			// in place.
			return false;
		}
	};

	/**
	 * The repeat itself is left to the main activity's sendKeySeries; this class keeps no timer of
	 * its own.
	 */
	private void startSendKey(String keyCode) {
		getMainAcitvity().sendKeySeries(keyCode);
	}

	private void stopSendKey() {
		getMainAcitvity().stopSendKeySeries();
	}

	/**
	 * Only the four arrow ids change the shadow; any other id leaves it as it is.
	 */
	private void show(int id) {
		switch (id) {
		case R.id.btn_up:
			up();
			break;
		case R.id.btn_left:
			left();
			break;
		case R.id.btn_right:
			right();
			break;
		case R.id.btn_down:
			down();
			break;
		default:
			break;
		}
	}

	private void reset() {
		imgShadow.setBackgroundResource(R.drawable.ok_bg);
	}

	private void left() {
		imgShadow.setBackgroundResource(R.drawable.ok_shadow_left);
	}

	private void up() {
		imgShadow.setBackgroundResource(R.drawable.ok_shadow_up);
	}

	private void right() {
		imgShadow.setBackgroundResource(R.drawable.ok_shadow_right);
	}

	private void down() {
		imgShadow.setBackgroundResource(R.drawable.ok_shadow_down);
	}
}
