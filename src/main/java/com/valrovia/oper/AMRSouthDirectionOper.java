/*
 * Drives a remote-control key pad by finding each key view in the given layout and connecting it
 * to the main activity. Most keys send one key code per click, and that code is the String stored
 * in the clicked view's tag. The four arrow keys instead start a repeating key series on touch
 * down and stop it on up or cancel. While an arrow is held, they also swap the background of a
 * shadow image to show the pressed direction. The mouse key opens the activity's mouse view, and
 * every action goes through getMainAcitvity(), which reads the fragment's current activity at the
 * moment of the click or touch.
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

/***
 * 
 * 获取AMR南部方向键盘逻辑类
 * 
 */
public class AMRSouthDirectionOper extends BaseOper {

	// HiMedia Mouse
	private ImageButton btnHiMedia;
	private ImageButton btnMouse;
	private Button btnTv;
	private ImageButton btnPlayPause;
	private ImageButton btnStop;
	private ImageButton btnFastBackword;
	private ImageButton btnFastForward;
	private ImageButton btnPrevious;
	private ImageButton btnNext;
	// A B C D
	private Button btnA;
	private Button btnB;
	private Button btnC;
	private Button btnD;
	// Ok
	private Button btnOk;
	// / R-UP L-DOWN
	private Button btnRightUp;
	private Button btnLeftDown;
	// Left Right Up Down
	private Button btnLeft;
	private Button btnRight;
	private Button btnUp;
	private Button btnDown;
	// / L-UP RightDown
	private Button btnRightDown;
	private Button btnLeftUp;
	/**
	 * Shadow image under the arrow pad. It is the only visual feedback changed here: it shows a
	 * direction drawable while an arrow is held and goes back to ok_bg on release.
	 */
	private ImageView imgShadow;

	public AMRSouthDirectionOper(View rootView, Bundle savedInstanceState, BaseFragment fragment) {
		super(rootView, savedInstanceState, fragment);
		// Views are looked up in the constructor, so the layout passed to super must already
		// contain every id used below. A missing id gives null from findViewById, and the listener
		// calls would then throw.
		init();

	}

	private void init() {
		initViews();
		initData();
	}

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

		// Single-shot keys. Each click sends the tag of the clicked view once, so the tag in the
		// layout decides which key goes out, not the field it is stored in.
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

		// Diagonals are plain click keys; unlike the arrows, they neither repeat nor change the
		// shadow image.
		btnRightDown.setOnClickListener(keyClickListener);
		btnLeftUp.setOnClickListener(keyClickListener);
		btnRightUp.setOnClickListener(keyClickListener);
		btnLeftDown.setOnClickListener(keyClickListener);

		// Arrows use touch instead of click so that holding one keeps its key repeating until the
		// finger lifts.
		btnRight.setOnTouchListener(touchListener);
		btnDown.setOnTouchListener(touchListener);
		btnLeft.setOnTouchListener(touchListener);
		btnUp.setOnTouchListener(touchListener);

		btnMouse.setOnClickListener(clickListener);
	}

	private void initData() {

	}

	private void showMouse() {
		getMainAcitvity().showMouse();
	}

	private View.OnClickListener keyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag must be a String; any other tag type makes this cast throw a
			// ClassCastException.
			String keyCode = (String) v.getTag();
			getMainAcitvity().sendKey(keyCode);
		}
	};
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			String keyCode = (String) v.getTag();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The shadow is changed before the series starts; for a view without an arrow id,
				// show() leaves the image as it is.
				show(v.getId());
				startSendKey(keyCode);

				break;
			// Cancel is treated like up, so a gesture taken over by a parent view still stops the
			// series and restores the pad image.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				reset();
				stopSendKey();
				break;
			case MotionEvent.ACTION_MOVE:

				break;
			}
			// Returning false leaves the event unconsumed, so the button's own pressed-state
			// handling still runs.
			return false;
		}

	};
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the mouse id is handled; any other view given this listener would do nothing.
			switch (v.getId()) {
			case R.id.btn_mouse:
				showMouse();
				break;
			}
		}
	};

	/**
	 * Called once per ACTION_DOWN on an arrow; the matching stop comes only from stopSendKey() on
	 * up or cancel.
	 */
	private void startSendKey(String keyCode) {
		getMainAcitvity().sendKeySeries(keyCode);

	}

	private void stopSendKey() {
		getMainAcitvity().stopSendKeySeries();

	}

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
		// ok_bg is the idle image; every release or cancel returns to it, whichever arrow was
		// shown.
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
