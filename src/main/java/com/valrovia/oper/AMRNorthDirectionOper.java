/*
 * Wires a direction-pad remote screen. Most buttons send the key code string in their tag to the
 * main activity once per click, while the four arrow buttons send a key series for as long as they
 * are held. Holding an arrow swaps the imgShadow background to that direction's image and starts
 * the series on ACTION_DOWN; ACTION_UP or ACTION_CANCEL restores the plain image and stops it. The
 * mouse button reads no tag and instead calls the activity's showMouse.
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

public class AMRNorthDirectionOper extends BaseOper {

	private Button btnA;

	private Button btnB;

	private Button btnC;

	private Button btnD;

	private Button btnOk;

	private Button btnTv;
	
	private ImageView imgShadow;
	
	private ImageButton btnMouse;
	
	private ImageButton btnHiMedia;
	
	private ImageButton btnPlayPause;
	
	private ImageButton btnStop;
	
	private ImageButton btnFastBackword;
	
	private ImageButton btnFastForward;

	private ImageButton btnPrevious;

	private ImageButton btnNext;

	private Button btnRightUp;

	private Button btnRight;

	private Button btnRightDown;

	private Button btnDown;

	private Button btnLeftDown;

	private Button btnLeft;

	private Button btnLeftUp;

	private Button btnUp;

	public AMRNorthDirectionOper(View layout, Bundle savedInstanceState,
			BaseFragment fragment) {
		// The super call must come first, since initViews looks up views in the layout the base
		// class holds.
		super(layout, savedInstanceState, fragment);
		init();
	}

	private void init() {
		initViews();
		initData();
	}

	/**
	 * Every lookup result is used without a null check, so the layout must contain each of these
	 * ids.
	 */
	private void initViews() {
		
		imgShadow = (ImageView) layout.findViewById(R.id.img_shadow);
		
		btnTv = (Button) layout.findViewById(R.id.btn_tv);
		
		btnHiMedia = (ImageButton) layout.findViewById(R.id.btn_hi_media);
		
		btnMouse = (ImageButton) layout.findViewById(R.id.btn_mouse);
		
		btnPlayPause = (ImageButton) layout.findViewById(R.id.btn_play_pause);
		
		btnStop = (ImageButton) layout.findViewById(R.id.btn_stop);
		
		btnFastBackword = (ImageButton) layout.findViewById(R.id.btn_fast_back);
		
		btnFastForward = (ImageButton) layout.findViewById(R.id.btn_fast_forword);
		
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

		// Each button given keyClickListener needs its key code as a String tag, since the
		// listener casts the tag and sends it as is.
		btnOk.setOnClickListener(keyClickListener);
		btnTv.setOnClickListener(keyClickListener);
		btnHiMedia.setOnClickListener(keyClickListener);
		btnPlayPause.setOnClickListener(keyClickListener);
		btnStop.setOnClickListener(keyClickListener);
		btnFastBackword.setOnClickListener(keyClickListener);
		btnFastForward.setOnClickListener(keyClickListener);
		btnPrevious.setOnClickListener(keyClickListener);
		btnNext.setOnClickListener(keyClickListener);
		btnA.setOnClickListener(keyClickListener);
		btnB.setOnClickListener(keyClickListener);
		btnC.setOnClickListener(keyClickListener);
		btnD.setOnClickListener(keyClickListener);
		// The four diagonal buttons get only the click listener, so holding one sends a single key
		// rather than a series.
		btnRightDown.setOnClickListener(keyClickListener);
		btnLeftUp.setOnClickListener(keyClickListener);
		btnRightUp.setOnClickListener(keyClickListener);
		btnLeftDown.setOnClickListener(keyClickListener);
		
		// Arrows get only the touch listener and no click listener, so a release adds no extra key
		// and the series is all they send.
		btnRight.setOnTouchListener(touchListener);
		btnDown.setOnTouchListener(touchListener);
		btnLeft.setOnTouchListener(touchListener);
		btnUp.setOnTouchListener(touchListener);
		
		// The mouse button is routed by view id, so its tag is not read.
		btnMouse.setOnClickListener(clickListener);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Any other id falls to the empty default and does nothing.
			case R.id.btn_mouse:
				showMouse();
				break;

			default:
				break;
			}
		}
	};
	
	private void showMouse() {
		getMainAcitvity().showMouse();
	}

	private void initData() {

	}
	
	/**
	 * Unlike the volume and channel keys on the channel screens, there is no long-press delay
	 * here: the series starts on ACTION_DOWN itself, so even a brief tap starts and then stops a
	 * series instead of sending one key.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The tag is read for every event but used only on ACTION_DOWN; a tag that is not a
			// String makes this cast throw.
			String keyCode = (String) v.getTag();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				show(v.getId());
				startSendKey(keyCode);
				break;
			// ACTION_MOVE has no case, so the series keeps running while the finger slides off the
			// arrow, until it lifts or the gesture is cancelled.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				reset();
				stopSendKey();
				break;
			}
			// Returning false leaves the arrow's own pressed-state handling in place.
			return false;
		}
	};

	private View.OnClickListener keyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String keyCode = (String) v.getTag();
			getMainAcitvity().sendKey(keyCode);
		}
	};

	private void startSendKey(String keyCode) {
		getMainAcitvity().sendKeySeries(keyCode);
	}

	private void stopSendKey() {
		getMainAcitvity().stopSendKeySeries();
	}

	private void show(int id) {
		// Maps each arrow id to its shadow image; any other id leaves the image unchanged.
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
		}
	}
	
	private void reset() {
		// ok_bg is the image shown while no arrow is held.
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
