/*
 * Maps the buttons of a remote-control layout to key sends on the main activity. Each button's tag
 * holds its key code string. Most buttons send one key per click. The four straight arrows start a
 * repeating key series on touch-down and stop it on release, and they swap the background of a
 * shared shadow image to show the pressed direction. The mouse button asks the activity to show
 * its mouse instead. The constructor finds the views and wires the listeners at once, so the
 * layout must already contain every id used here.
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

public class EUPDirectionOper extends BaseOper {
	/**
	 * Shared pad image whose background shows which straight arrow is held; reset() puts the
	 * resting image back.
	 */
	private ImageView imgShadow;

	private Button btnA;
	private Button btnB;
	private Button btnC;
	private Button btnD;

	private ImageButton btnPlay;
	private ImageButton btnPause;
	private ImageButton btnStop;
	private ImageButton btnFastBackword;
	private ImageButton btnFastForward;
	private ImageButton btnPrevious;
	private ImageButton btnNext;
	private ImageButton btnMouse;
	private ImageButton btnHiMedia;

	private Button btnTv;
	private Button btnOk;
	private Button btnRightUp;
	private Button btnLeftDown;
	private Button btnRight;
	private Button btnLeftUp;
	private Button btnDown;
	private Button btnRightDown;
	private Button btnLeft;
	private Button btnUp;

	/**
	 * init reads the layout field inherited from the base class, so it can only run after super
	 * has stored the layout.
	 */
	public EUPDirectionOper(View layout, Bundle savedInstanceState,
			BaseFragment fragment) {
		super(layout, savedInstanceState, fragment);
		init();
	}

	private void init() {
		initViews();
		initData();
	}

	/**
	 * Sends one key whose code is the clicked view's tag; a tag that is not a String makes the
	 * cast throw ClassCastException.
	 */
	private View.OnClickListener keyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String keyCode = (String) v.getTag();
			getMainAcitvity().sendKey(keyCode);
		}

	};

	/**
	 * On ACTION_DOWN this highlights the direction and starts the series, and on up or cancel it
	 * restores the pad and stops the series; other actions such as move are ignored. Returning
	 * false leaves the event unconsumed, so the button's own touch handling still runs.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			String keyCode = (String) v.getTag();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				show(v.getId());
				startSendKey(keyCode);
				break;
			case MotionEvent.ACTION_UP:
			// Cancel is handled like up so that a gesture taken over by a parent view still stops
			// the repeating series.
			case MotionEvent.ACTION_CANCEL:
				reset();
				stopSendKey();
				break;
			}
			return false;
		}
	};

	/**
	 * Only btn_mouse is wired to this listener; any other id matches no case and does nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_mouse:
				showMouse();
				break;
			}
		}

	};

	private void showMouse() {
		getMainAcitvity().showMouse();
	}

	private void startSendKey(String keyCode) {
		getMainAcitvity().sendKeySeries(keyCode);
	}

	private void stopSendKey() {
		getMainAcitvity().stopSendKeySeries();
	}

	/**
	 * Every lookup happens before any listener is set; a missing id leaves a null field, and the
	 * setter call on it below throws NullPointerException.
	 */
	private void initViews() {
		imgShadow = (ImageView) layout.findViewById(R.id.img_shadow);
		btnTv = (Button) layout.findViewById(R.id.btn_tv);
		btnHiMedia = (ImageButton) layout.findViewById(R.id.btn_hi_media);
		btnMouse = (ImageButton) layout.findViewById(R.id.btn_mouse);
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
		btnTv.setOnClickListener(keyClickListener);
		btnHiMedia.setOnClickListener(keyClickListener);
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

		// The corner arrows use the single-click listener, so each tap sends one key; only the
		// four straight arrows below repeat while held.
		btnRightDown.setOnClickListener(keyClickListener);
		btnLeftUp.setOnClickListener(keyClickListener);
		btnRightUp.setOnClickListener(keyClickListener);
		btnLeftDown.setOnClickListener(keyClickListener);

		btnRight.setOnTouchListener(touchListener);
		btnDown.setOnTouchListener(touchListener);
		btnLeft.setOnTouchListener(touchListener);
		btnUp.setOnTouchListener(touchListener);

		btnMouse.setOnClickListener(clickListener);
	}

	private void initData() {

	}

	/**
	 * Only the four straight arrow ids change the image; any other id leaves it as it is.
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
