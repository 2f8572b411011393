/*
 * Drives a smaller directional pad. While up, down, left or right is held, a repeating key series
 * runs and the shadow image shows that direction. OK sends one key per click. Each key code comes
 * from the button's String tag and goes to the main activity.
 */
package com.valrovia.oper;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valrovia.R;
import com.valrovia.fragment.BaseFragment;

public class KeyboardOper extends BaseOper {

	private ImageView imgShadow;
	private Button btnUp;
	private Button btnDown;
	private Button btnLeft;
	private Button btnRight;
	private Button btnOk;

	public KeyboardOper(View layout, Bundle savedInstanceState,
			BaseFragment fragment) {
		super(layout, savedInstanceState, fragment);
		btnLeft = (Button) layout.findViewById(R.id.btn_left);
		btnRight = (Button) layout.findViewById(R.id.btn_right);
		btnOk = (Button) layout.findViewById(R.id.btn_ok);
		btnDown = (Button) layout.findViewById(R.id.btn_down);
		btnUp = (Button) layout.findViewById(R.id.btn_up);
		imgShadow = (ImageView) layout.findViewById(R.id.img_shadow);

		// The listener fields are already set here, because field initializers run after super
		// returns and before the rest of the constructor body.
		btnLeft.setOnTouchListener(touchListener);
		btnRight.setOnTouchListener(touchListener);
		btnOk.setOnClickListener(keyClickListener);
		btnDown.setOnTouchListener(touchListener);
		btnUp.setOnTouchListener(touchListener);

	}

	private View.OnClickListener keyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String keyCode = (String) v.getTag();
			getMainAcitvity().sendKey(keyCode);
		}

	};

	/**
	 * Returns true, so it consumes every event and the button's own click and press handling never
	 * runs. Any action other than down or move counts as a release, including up and cancel, so
	 * the series stops and the image resets.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			String keyCode = (String) v.getTag();
			// Move is left empty on purpose, so dragging a finger within the press does not stop
			// the series.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				show(v.getId());
				startSendKey(keyCode);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

			} else {
				reset();
				stopSendKey();
			}
			return true;
		}
	};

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
