/*
 * Wires a remote-control screen: each button found in the passed layout sends the key code string
 * stored in its tag to the main activity, and the digits button instead calls showChannel with
 * Area.amr_north. The volume and channel up/down buttons also get a touch listener. A quick tap on
 * one of them still reaches the shared click listener and sends one key. A press held past a delay
 * starts a key series through a LongPressedTimeTask, and its release then swallows the click. The
 * touch listener, the task and the background helpers share the press coordinates and the iskeyup
 * and isseries flags.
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

public class AMRNorthChannelOper extends BaseOper {

	private ImageButton btnPower;

	private Button btnInput;

	private Button btnDisplay;
	
	private Button btnA;

	private Button btnB;
	
	private Button btnC;
	
	private Button btnD;
	
	private Button btnAspect;
	
	private Button btnLast;
	
	private Button btnCcd;
	
	private Button btnSleep;
	
	private Button btnFav;
	
	private Button btnMtsSap;
	
	private Button btnSound;
	
	private Button btnPicture;
	
	private Button btn3d;
	
	private ImageButton btnVoiceDown;

	private ImageButton btnChannelDown;

	private ImageButton btnVoiceUp;

	private ImageButton btnChannelUp;
	
	private ImageButton btnDigits;
	
	private LinearLayout vol_bg;
	
	private LinearLayout ch_bg;
	
	public AMRNorthChannelOper(View layout, Bundle savedInstanceState,
			BaseFragment fragment) {
		// The super call must come first, since initViews reads the layout that the base class
		// holds.
		super(layout, savedInstanceState, fragment);
		initViews();
	}

	/**
	 * Every lookup result is used without a null check, so the layout must contain each of these
	 * ids.
	 */
	private void initViews() {
		
		btnInput = (Button) layout.findViewById(R.id.btn_input);
		
		btnDisplay = (Button) layout.findViewById(R.id.btn_display);
		
		btnB = (Button) layout.findViewById(R.id.btn_B);
		
		btnA = (Button) layout.findViewById(R.id.btn_A);
		
		btnVoiceDown = (ImageButton) layout.findViewById(R.id.btn_voice_down);
		
		btnAspect = (Button) layout.findViewById(R.id.btn_aspect);
		
		btnLast = (Button) layout.findViewById(R.id.btn_last);
		
		btnPower = (ImageButton) layout.findViewById(R.id.btn_power);

		btnVoiceUp = (ImageButton) layout.findViewById(R.id.btn_voice_up);

		btnChannelDown = (ImageButton) layout
				.findViewById(R.id.btn_channel_down);
		
		btnCcd = (Button) layout.findViewById(R.id.btn_ccd);
		
		btnSleep = (Button) layout.findViewById(R.id.btn_sleep);
		
		btnFav = (Button) layout.findViewById(R.id.btn_fav);
		
		btnMtsSap = (Button) layout.findViewById(R.id.btn_mts_sap);
		
		btnC = (Button) layout.findViewById(R.id.btn_C);
		
		btnDigits = (ImageButton) layout.findViewById(R.id.btn_digits);
		
		btnD = (Button) layout.findViewById(R.id.btn_D);

		btnChannelUp = (ImageButton) layout.findViewById(R.id.btn_channel_up);
		
		btnSound = (Button) layout.findViewById(R.id.btn_sound);
		
		btnPicture = (Button) layout.findViewById(R.id.btn_picture);
		
		btn3d = (Button) layout.findViewById(R.id.btn_3d);
		
		vol_bg = (LinearLayout) layout.findViewById(R.id.vol_bg);
		
		ch_bg = (LinearLayout) layout.findViewById(R.id.ch_bg);
		
		// Each button given clickListener must carry its key code as a String tag, because the
		// listener casts the tag and passes it on unchanged.
		btnInput.setOnClickListener(clickListener);
		
		btnDisplay.setOnClickListener(clickListener);
		
		btnB.setOnClickListener(clickListener);
		
		btnA.setOnClickListener(clickListener);

		btnVoiceDown.setOnClickListener(clickListener);
		
		btnAspect.setOnClickListener(clickListener);
		
		btnLast.setOnClickListener(clickListener);

		btnPower.setOnClickListener(clickListener);

		btnVoiceUp.setOnClickListener(clickListener);

		btnChannelDown.setOnClickListener(clickListener);
		
		btnCcd.setOnClickListener(clickListener);
		
		btnSleep.setOnClickListener(clickListener);
		
		btnFav.setOnClickListener(clickListener);
		
		btnMtsSap.setOnClickListener(clickListener);
		
		btnC.setOnClickListener(clickListener);
		
		// The digits button takes a listener that dispatches by id, so its tag is never sent as a
		// key.
		btnDigits.setOnClickListener(ToOtherclickListener);
		
		btnD.setOnClickListener(clickListener);

		btnChannelUp.setOnClickListener(clickListener);
		
		btnSound.setOnClickListener(clickListener);
		
		btnPicture.setOnClickListener(clickListener);
		
		btn3d.setOnClickListener(clickListener);

		// These four keep clickListener as well: on a short press the touch listener returns
		// false, so the view still delivers the click and a single key is sent.
		btnVoiceDown.setOnTouchListener(touthlistener);
		btnVoiceUp.setOnTouchListener(touthlistener);
		btnChannelDown.setOnTouchListener(touthlistener);
		btnChannelUp.setOnTouchListener(touthlistener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A tag of any type other than String makes this cast throw; a missing tag passes null
			// on to sendKey.
			String keyCode = (String) v.getTag();
			getMainAcitvity().sendKey(keyCode);
		}
	};
	
	/**
	 * Position of the current press and of its latest move, relative to the pressed view; one set
	 * serves all four repeat buttons and is rewritten on each ACTION_DOWN.
	 */
	float x_down = 0, x_up = 0;
	float y_down = 0, y_up = 0;
	// Set when a press has started a series; its release then sends no click.
	private boolean isseries = false;
	/**
	 * Pending long-press task of the latest press, holding that press's key code through setId.
	 */
	private LongPressedTimeTask mtask;
	/**
	 * Set when the press ends or drifts too far; a task that runs while it is set clears it and
	 * starts no series.
	 */
	private boolean iskeyup = false;

	public void inittime() {
		mtask = new LongPressedTimeTask() {
			// A fresh task is made for each press and posted to the UI thread, where the touch
			// listener runs too; ACTION_DOWN first removes the pending task of an earlier press.
			@Override
			public void run() {
				// A move past the threshold does not remove the posted task, so this check is what
				// keeps a drifted press from starting a series when the task fires.
				if (iskeyup) {
					iskeyup = false;
				} else {
					isseries = true;
					startSendKey(mtask.getId());
				}
			}
		};
	}

	// Holding a key for 400 ms starts repeated sending; moving more than 30 px or releasing stops it.
	private View.OnTouchListener touthlistener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				x_down = event.getX();
				y_down = event.getY();
				layout.removeCallbacks(mtask);
				inittime();
				// Both flags start clear for each press, so drift or a series on the previous
				// press cannot carry over into this one.
				iskeyup = false;
				isseries = false;
				// The button tag carries the key code string. The task keeps it so that it sends
				// the key that was pressed.
				mtask.setId(v.getTag().toString());
				layout.postDelayed(mtask, 400);
				setBgPressed(v.getId());
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				x_up = event.getX();
				y_up = event.getY();
				// Example: a press at (100, 50) moving to (120, 85) gives dx 20 and dy 35, and 35
				// > 30 ends the press; either axis alone is enough, and a shift of exactly 30 does
				// not count.
				if ((Math.abs(x_up - x_down) > 30) || (Math.abs(y_up - y_down) > 30)) {
					iskeyup = true;
					// isseries is left as it was, so a series that had already begun still
					// suppresses the click on release.
					stopSendKey();
				}
			}
			// Any action other than down or move, such as ACTION_UP or ACTION_CANCEL, ends the
			// press.
			if ((event.getAction() != MotionEvent.ACTION_DOWN)
					&& (event.getAction() != MotionEvent.ACTION_MOVE)) {
				iskeyup = true;
				stopSendKey();
				// Removing the task here means a release within 400 ms starts no series at all.
				layout.removeCallbacks(mtask);
				if (isseries) {
					// The series stands for the press, so the release makes no click.
					v.setPressed(false);
					// Returning true consumes the release, so the view skips its own release
					// handling; that is why the pressed look is cleared by hand above.
					return true;
				}
			}
			// False lets the button handle the event as usual, which on a short release fires
			// clickListener.
			return false;
		}
	};

	private void startSendKey(String keyCode) {
		getMainAcitvity().sendKeySeries(keyCode);
	}

	/**
	 * Runs on every drifting move and on every release, even when no series is running, so the
	 * backgrounds reset and stopSendKeySeries is called each time.
	 */
	private void stopSendKey() {
		setBgUnPressed();
		getMainAcitvity().stopSendKeySeries();
	}

	/**
	 * Up keys show vol_ch_up and down keys show vol_ch_down on the bar that holds them; any other
	 * id leaves both bars unchanged.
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

	/**
	 * Resets both bars, not only the one pressed, so callers need not know which key was active.
	 */
	private void setBgUnPressed() {
		vol_bg.setBackgroundResource(R.drawable.channel_vol_bg);
		ch_bg.setBackgroundResource(R.drawable.channel_vol_bg);
	}
	
	private View.OnClickListener ToOtherclickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Any id other than btn_digits is ignored.
			switch (v.getId()) {
			case R.id.btn_digits:
				btn_digits();
				break;
			default:
				break;
			}
		}
	};
	
	private void btn_digits(){
		getMainAcitvity().showChannel(Area.amr_north);
	}

}
