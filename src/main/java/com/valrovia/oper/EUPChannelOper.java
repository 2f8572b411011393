/*
 * Wires a fuller remote-control key panel to the main activity: each button sends the key code
 * held in its view tag on click, except the digits and tools buttons, which open other screens.
 * Volume and channel up/down also carry a touch listener that posts a LongPressedTimeTask 400 ms
 * after the press. If the finger is still down and has not slid over 30 pixels, the task starts a
 * repeating key series that runs until release. The listener and the task coordinate through the
 * iskeyup and isseries flags, all on the UI thread.
 */
package com.valrovia.oper;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valrovia.R;
import com.valrovia.fragment.BaseFragment;
import com.valrovia.model.Area;
import com.valrovia.util.LongPressedTimeTask;

public class EUPChannelOper extends BaseOper {
	private Button btnText;
	private Button btnInfo;
	private Button btnB;
	private Button btnA;
	private ImageButton btnSource;
	private ImageButton btnVoiceDown;
	private ImageButton btnTools;
	private Button btnPreCh;
	private ImageButton btnPower;
	private ImageButton btnVoiceUp;
	private ImageButton btnChannelDown;
	private Button btnPvr;
	private Button btnFav;
	private Button btnC;
	private ImageButton btnDigits;
	private Button btnEpg;
	private Button btnD;
	private Button btnChList;
	private ImageButton btnChannelUp;
	private Button btnMenu;
	private ImageButton btn3d;
	/**
	 * Strips behind the volume and channel rockers; one half is highlighted while held, and both
	 * are restored by setBgUnPressed.
	 */
	private LinearLayout vol_bg;
	private LinearLayout ch_bg;

	public EUPChannelOper(View layout, Bundle savedInstanceState,
			BaseFragment fragment) {
		super(layout, savedInstanceState, fragment);
		initViews();
	}

	/**
	 * Task waiting for the long-press delay; it is replaced on every ACTION_DOWN, with the pressed
	 * button's tag as its key code.
	 */
	private LongPressedTimeTask mtask;

	private void initViews() {
		btnText = (Button) layout.findViewById(R.id.btn_text);
		btnInfo = (Button) layout.findViewById(R.id.btn_info);
		btnB = (Button) layout.findViewById(R.id.btn_B);
		btnA = (Button) layout.findViewById(R.id.btn_A);
		btnSource = (ImageButton) layout.findViewById(R.id.btn_source);
		btnVoiceDown = (ImageButton) layout.findViewById(R.id.btn_voice_down);
		btnTools = (ImageButton) layout.findViewById(R.id.btn_tools);
		btnPreCh = (Button) layout.findViewById(R.id.btn_pre_ch);
		btnPower = (ImageButton) layout.findViewById(R.id.btn_power);
		btnVoiceUp = (ImageButton) layout.findViewById(R.id.btn_voice_up);
		btnChannelDown = (ImageButton) layout
				.findViewById(R.id.btn_channel_down);
		btnPvr = (Button) layout.findViewById(R.id.btn_pvr);
		btnFav = (Button) layout.findViewById(R.id.btn_fav);
		btnC = (Button) layout.findViewById(R.id.btn_C);
		btnDigits = (ImageButton) layout.findViewById(R.id.btn_digits);
		btnEpg = (Button) layout.findViewById(R.id.btn_epg);
		btnD = (Button) layout.findViewById(R.id.btn_D);
		btnChList = (Button) layout.findViewById(R.id.btn_ch_list);
		btnChannelUp = (ImageButton) layout.findViewById(R.id.btn_channel_up);
		btnMenu = (Button) layout.findViewById(R.id.btn_menu);
		btn3d = (ImageButton) layout.findViewById(R.id.btn_3d);
		vol_bg = (LinearLayout) layout.findViewById(R.id.vol_bg);
		ch_bg = (LinearLayout) layout.findViewById(R.id.ch_bg);
		// The click listeners take the key code from each view's tag; the four touch-wired buttons
		// must have one, since ACTION_DOWN calls toString on it.
		btnText.setOnClickListener(clickListener);
		btnInfo.setOnClickListener(clickListener);
		btnB.setOnClickListener(clickListener);
		btnA.setOnClickListener(clickListener);
		btnSource.setOnClickListener(clickListener);
		btnVoiceDown.setOnClickListener(clickListener);
		btnTools.setOnClickListener(ToOtherclickListener);
		btnPreCh.setOnClickListener(clickListener);
		btnPower.setOnClickListener(clickListener);
		btnVoiceUp.setOnClickListener(clickListener);
		btnChannelDown.setOnClickListener(clickListener);
		btnPvr.setOnClickListener(clickListener);
		btnFav.setOnClickListener(clickListener);
		btnC.setOnClickListener(clickListener);
		btnDigits.setOnClickListener(ToOtherclickListener);
		btnEpg.setOnClickListener(clickListener);
		btnD.setOnClickListener(clickListener);
		btnChList.setOnClickListener(clickListener);
		btnChannelUp.setOnClickListener(clickListener);
		btnMenu.setOnClickListener(clickListener);
		btn3d.setOnClickListener(clickListener);
		// These four keep their click listener too: a quick tap ends in a click that sends one
		// key, while a hold past 400 ms sends a series and swallows the click.
		btnVoiceDown.setOnTouchListener(touthlistener);
		btnVoiceUp.setOnTouchListener(touthlistener);
		btnChannelDown.setOnTouchListener(touthlistener);
		btnChannelUp.setOnTouchListener(touthlistener);

	}

	private View.OnClickListener ToOtherclickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_digits:
				btn_digits();
				break;
			case R.id.btn_tools:
				btn_tools();
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Press start and latest move position, compared on each move against the 30-pixel slop.
	 */
	float x_down = 0;
	float x_up = 0;
	float y_down = 0;
	float y_up = 0;

	public void inittime() {
		// A new task is made for every press and posted to the UI thread, where the touch listener
		// runs too; ACTION_DOWN first removes the pending task of an earlier press.
		mtask = new LongPressedTimeTask() {
			@Override
			public void run() {
				// A true iskeyup means the press ended or slid away before the delay ran out; the
				// flag is reset and nothing is sent.
				if (iskeyup) {
					iskeyup = false;
				} else {
					isseries = true;
					startSendKey(mtask.getId());
				}
			}
		};
	}

	private View.OnTouchListener touthlistener = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			// Each press cancels the earlier timer, builds a new task, clears both flags and
			// highlights the pressed half.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				x_down = event.getX();
				y_down = event.getY();
				layout.removeCallbacks(mtask);
				inittime();
				iskeyup = false;
				isseries = false;
				mtask.setId(v.getTag().toString());
				layout.postDelayed(mtask, 400);
				setBgPressed(v.getId());
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				x_up = event.getX();
				y_up = event.getY();
				if (Math.abs(x_up - x_down) > 30
						|| Math.abs(y_up - y_down) > 30) {
					iskeyup = true;
					stopSendKey();
				}

			}

			// Release, cancel and any other action end the press and drop a timer that has not yet
			// run.
			if (event.getAction() != MotionEvent.ACTION_DOWN
					&& event.getAction() != MotionEvent.ACTION_MOVE) {
				iskeyup = true;
				stopSendKey();
				layout.removeCallbacks(mtask);
				if (isseries) {
					// The series stands for the press, so the release makes no click.
					v.setPressed(false);
					return true;
				}
			}

			// False lets the button keep handling the event, so a short tap still produces a
			// click.
			return false;
		}
	};

	// Set when a press has started a series; its release then sends no click.
	private boolean isseries = false;
	private boolean iskeyup = false;

	private void startSendKey(String keyCode) {
		getMainAcitvity().sendKeySeries(keyCode);

	}

	/**
	 * Resets both strips no matter which button was held, which also covers the slide-away case.
	 */
	private void stopSendKey() {
		setBgUnPressed();
		getMainAcitvity().stopSendKeySeries();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			String keyCode = (String) v.getTag();
			getMainAcitvity().sendKey(keyCode);
		}
	};

	private void setBgPressed(int id){//设定按钮背景
		switch (id) {
		case R.id.btn_voice_up:
			vol_bg.setBackgroundResource(R.drawable.vol_ch_up);
			break;
		case R.id.btn_voice_down:
			vol_bg.setBackgroundResource(R.drawable.vol_ch_down);
			break;
		case R.id.btn_channel_up:
			ch_bg.setBackgroundResource(R.drawable.vol_ch_up);
			break;
		case R.id.btn_channel_down:
			ch_bg.setBackgroundResource(R.drawable.vol_ch_down);
			break;
		default:
			break;
		}
	}

	private void setBgUnPressed() {
		vol_bg.setBackgroundResource(R.drawable.channel_vol_bg);
		ch_bg.setBackgroundResource(R.drawable.channel_vol_bg);
	}

	/**
	 * Asks the main activity to show the channel screen for Area.eup.
	 */
	protected void btn_digits() {
		getMainAcitvity().showChannel(Area.eup);
	}

	protected void btn_tools() {
		getMainAcitvity().showTools();
	}

}
