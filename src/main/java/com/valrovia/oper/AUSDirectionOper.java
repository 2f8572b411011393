/*
 * Runs the AUS key pad by finding each key view in the layout and sending its tag's key code to
 * the main activity. Ordinary keys, including the four diagonals, send one code per click. The up,
 * down, left and right keys instead start a repeating series on touch down and end it on up or
 * cancel. While one of them is held, it swaps the shadow image to that direction's drawable and
 * restores ok_bg on release. The mouse key is handled apart and asks the activity to show its
 * mouse view.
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
 * 获取AUS操作键盘逻辑
 *
 */
public class AUSDirectionOper extends BaseOper {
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
	 * Direction shadow image; its background is the pad's pressed-direction feedback and is set
	 * only by the arrow touch handling below.
	 */
	private ImageView imgShadow;

	public AUSDirectionOper(View rootView, Bundle savedInstanceState, BaseFragment fragment) {
		super(rootView, savedInstanceState, fragment);
		// Views are resolved and listeners attached during construction, so every id used in
		// initViews() must exist in the passed layout.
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
		// Click keys: the tag of the clicked view, not the field name, picks the key code that is
		// sent.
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
		// The diagonals send a single key per click and never touch the shadow image.
		btnRightDown.setOnClickListener(keyClickListener);
		btnLeftUp.setOnClickListener(keyClickListener);
		btnRightUp.setOnClickListener(keyClickListener);
		btnLeftDown.setOnClickListener(keyClickListener);
		// Touch listeners give the arrows press-and-hold repeat instead of one key per click.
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
			// The cast needs a String tag; a tag of another type throws ClassCastException.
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
				// Sets the direction image first, then starts repeating the tag's key until up or
				// cancel arrives.
				show(v.getId());
				startSendKey(keyCode);

				break;
			// Up and cancel share one path, so an interrupted gesture also stops the series and
			// resets the image.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				reset();
				stopSendKey();
				break;
			case MotionEvent.ACTION_MOVE:
			
				break;
			}
			// The event is not consumed, so the button still updates its own pressed state.
			return false;
		}
	};
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only btn_mouse is matched; other ids fall through with no effect.
			switch (v.getId()) {
			case R.id.btn_mouse:
				showMouse();
				break;
			}
		}
	};

	/**
	 * Called once per arrow touch down; stopSendKey() is its only counterpart.
	 */
	private void startSendKey(String keyCode){
		getMainAcitvity().sendKeySeries(keyCode);
	   
	}
	
	private void stopSendKey(){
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
		// Every release returns the shadow to ok_bg, whichever direction was shown.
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
