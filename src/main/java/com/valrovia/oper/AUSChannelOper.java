/*
 * Connects the channel and volume side of the remote: most buttons send their tag's key code once
 * per click, and the digits button opens the channel view for the aus area. The volume and channel
 * up/down buttons also get a touch listener that turns a long press into a repeating key series.
 * On touch down a LongPressedTimeTask is posted for 400 ms. If neither a release nor a move of
 * more than 30 pixels comes first, the task starts the series and marks the press so that its
 * release sends no click. The touch listener and the task share the flags iskeyup and isseries and
 * the task field.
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

/***
 * 
 * 获取AUS操作逻辑
 */
public class AUSChannelOper extends BaseOper {
	// Digits Text Info Source Power
	private ImageButton btnDigits;
	private Button btnText;
	private Button btnInfo;
	private Button btnSource;
	private ImageButton btnPower;

	// Volume Fav Epg Channel
	private ImageButton btnVoiceDown;
	private ImageButton btnVoiceUp;
	private ImageButton btnChannelDown;
	private ImageButton btnChannelUp;
	private Button btnPvr;
	private Button btnFav;
	private Button btnEpg;

	// Menu 3D Sound Picture
	private Button btnMenu;
	private Button btn3d;
	private Button btnSound;
	private Button btnPicture;
	// T->shift
	private Button btnT_shift;
	/**
	 * Backgrounds behind the volume and channel rockers. setBgPressed() shows which half is held,
	 * and setBgUnPressed() resets both.
	 */
	private LinearLayout vol_bg;
	private LinearLayout ch_bg;
	private Button btn_still;
	private Button btn_fav;
	private Button btn_subtitle;
	private Button btn_last;
	private Button btn_zoom;
	/**
	 * Pending long-press task. It is replaced on every touch down after the old one is removed, so
	 * the field only tracks the latest press.
	 */
	private LongPressedTimeTask mtask;
	/**
	 * Touch-down and latest move coordinates, relative to the touched view, used for the 30-pixel
	 * move test.
	 */
	float x_down = 0;
	float x_up = 0;
	float y_down = 0;
	float y_up = 0;
	/**
	 * Set when a press has started a series; its release then sends no click.
	 */
	private boolean isseries = false;
	/**
	 * Set when the press has ended by release, cancel or a long move. A task that runs after that
	 * clears the flag and starts nothing.
	 */
	private boolean iskeyup = false;

	public AUSChannelOper(View rootView, Bundle savedInstanceState,
			BaseFragment fragment) {
		super(rootView, savedInstanceState, fragment);
		initViews();

	}

	private void initViews() {
		btnText = (Button) layout.findViewById(R.id.btn_text);
		btnInfo = (Button) layout.findViewById(R.id.btn_info);
		btnSource = (Button) layout.findViewById(R.id.btn_source);
		btnVoiceDown = (ImageButton) layout.findViewById(R.id.btn_voice_down);
		btnPower = (ImageButton) layout.findViewById(R.id.btn_power);
		btnVoiceUp = (ImageButton) layout.findViewById(R.id.btn_voice_up);
		btnChannelDown = (ImageButton) layout
				.findViewById(R.id.btn_channel_down);
		btnPvr = (Button) layout.findViewById(R.id.btn_pvr);
		btnFav = (Button) layout.findViewById(R.id.btn_fav);
        btnDigits=(ImageButton) layout.findViewById(R.id.btn_digits);
		btnEpg = (Button) layout.findViewById(R.id.btn_epg);
		btnChannelUp = (ImageButton) layout.findViewById(R.id.btn_channel_up);
		btnMenu = (Button) layout.findViewById(R.id.btn_menu);
		btn3d = (Button) layout.findViewById(R.id.btn_3d);
		vol_bg = (LinearLayout) layout.findViewById(R.id.vol_bg);
		ch_bg = (LinearLayout) layout.findViewById(R.id.ch_bg);

		btnSound = (Button) layout.findViewById(R.id.btn_sound);
		btnPicture = (Button) layout.findViewById(R.id.btn_picture);
		btnT_shift = (Button) layout.findViewById(R.id.btn_t_shift);

		btn_fav = (Button) layout.findViewById(R.id.btn_fav);
		btn_subtitle = (Button) layout.findViewById(R.id.btn_subtitle);
		btn_still = (Button) layout.findViewById(R.id.btn_still);
		btn_last = (Button) layout.findViewById(R.id.btn_last);
        btn_zoom=(Button) layout.findViewById(R.id.btn_zoom);
		btnSound.setOnClickListener(clickListener);
		btnPicture.setOnClickListener(clickListener);

		btn_fav.setOnClickListener(clickListener);

		btn_subtitle.setOnClickListener(clickListener);

		btn_still.setOnClickListener(clickListener);
		btn_last.setOnClickListener(clickListener);
		btnText.setOnClickListener(clickListener);
		btnInfo.setOnClickListener(clickListener);
		btnSource.setOnClickListener(clickListener);
		btnVoiceDown.setOnClickListener(clickListener);
        btnT_shift.setOnClickListener(clickListener);
		btnPower.setOnClickListener(clickListener);
		btnVoiceUp.setOnClickListener(clickListener);
		btnChannelDown.setOnClickListener(clickListener);
		btnPvr.setOnClickListener(clickListener);
		btnFav.setOnClickListener(clickListener);
        // Digits is the only button on ToOtherclickListener; it opens a view instead of sending a
        // key.
        btnDigits.setOnClickListener(ToOtherclickListener);
		btnEpg.setOnClickListener(clickListener);
		btnChannelUp.setOnClickListener(clickListener);
		btnMenu.setOnClickListener(clickListener);
		btn3d.setOnClickListener(clickListener);
		// These four also have clickListener. A short press sends one key through onClick, while a
		// long press starts a series and its release is consumed.
		btnVoiceDown.setOnTouchListener(touthlistener);
		btnVoiceUp.setOnTouchListener(touthlistener);
		btnChannelDown.setOnTouchListener(touthlistener);
		btnChannelUp.setOnTouchListener(touthlistener);
		
		//zoom
        btn_zoom.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The key code comes from the view tag, which must be a String for this cast to
			// succeed.
			String keyCode = (String) v.getTag();

			getMainAcitvity().sendKey(keyCode);

		}
	};
	private View.OnClickListener ToOtherclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_digits:
				btn_digits();
				break;
			}
		}
	};
	/**
	 * Builds the task that repeats the key held in its id; the touch listener sets that id right
	 * after calling this.
	 */
	public void inittime() {
		// run() is posted to the UI thread, the thread of the touch listener that shares iskeyup.
		mtask = new LongPressedTimeTask() {
			@Override
			public void run() {
				// Here iskeyup means the press ended before the 400 ms passed; the flag is cleared
				// so it does not carry into the next press.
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

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				x_down = event.getX();
				y_down = event.getY();
				// A fresh task is made for each press; an earlier press's pending task is removed.
				layout.removeCallbacks(mtask);
				inittime();
				iskeyup = false;
				isseries = false;
				// toString() is called on the tag, so a touch-listened button without a tag would
				// throw here.
				mtask.setId(v.getTag().toString());
				// 400 ms is the hold time before repeating starts. For example, a press released
				// at 250 ms removes the task and leaves only the normal click.
				layout.postDelayed(mtask, 400);
				setBgPressed(v.getId());
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				x_up = event.getX();
				y_up = event.getY();
				// The move test runs per axis. Moving from x 100 to 135 is 35 pixels, over 30, so
				// the press counts as ended and any series stops. Moving from 100 to 125 keeps it
				// pressed.
				if (Math.abs(x_up - x_down) > 30||Math.abs(y_up - y_down)>30) {
					iskeyup = true;
					stopSendKey();

				}
				
			}
			// Any action other than down or move, such as up or cancel, ends the press: the series
			// stops and the pending task is removed so it cannot start a series later.
			if (event.getAction() != MotionEvent.ACTION_DOWN&&event.getAction()!=MotionEvent.ACTION_MOVE) {
				iskeyup = true;
				stopSendKey();
				layout.removeCallbacks(mtask);
				if (isseries) {
					// The series stands for the press, so the release makes no click.
					v.setPressed(false);
					return true;
				}
			}
			return false;
		}

	};

	private void startSendKey(String keyCode) {
		getMainAcitvity().sendKeySeries(keyCode);

	}

	/**
	 * Also resets both rocker backgrounds, so each path that ends a press restores the idle image.
	 */
	private void stopSendKey() {
		setBgUnPressed();
		getMainAcitvity().stopSendKeySeries();

	}

	/**
	 * Ids other than the four rocker halves leave both backgrounds as they are.
	 */
	private void setBgPressed(int id) {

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

		}
	}

	private void setBgUnPressed() {
		vol_bg.setBackgroundResource(R.drawable.channel_vol_bg);
		ch_bg.setBackgroundResource(R.drawable.channel_vol_bg);
        
	}

	/**
	 * Shows the channel entry view for the aus area through the main activity.
	 */
	protected void btn_digits() {
		getMainAcitvity().showChannel(Area.aus);
	}
}
