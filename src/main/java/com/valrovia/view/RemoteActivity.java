/*
 * Hosts the remote-control screen: a ViewPager cycling through channel, direction and keyboard
 * fragments, plus an EditText whose edits are turned into named key strings for sendKeyBoard.
 * D-pad keys go to sendKeyBoard as well. The pager looks endless because the three fragments are
 * repeated maxSize times and it starts in the middle. Landing on a keyboard page shows the soft
 * keyboard and any other page hides it, and onResume reopens the keyboard when that page is
 * current. After each edit, the text watcher posts a message that mHandler uses to move the cursor
 * back to the end of the text.
 */
package com.valrovia.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

import com.valrovia.R;
import com.valrovia.adapter.MainFragmentPagerAdapter;
import com.valrovia.fragment.FragmentChannel;
import com.valrovia.fragment.FragmentDirection;
import com.valrovia.fragment.FragmentKeyBoard;
import com.valrovia.util.F;
import com.valrovia.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class RemoteActivity extends TitleActivity  {

	private ViewPager pager;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private MainFragmentPagerAdapter adapter;
	/**
	 * Number of times the three-fragment cycle is repeated; with pageCount 3 the pager holds 900
	 * pages.
	 */
	private int maxSize = 300;
	private int pageCount = 3;

	private EditText txtSoft;

	/**
	 * Created on the activity's thread, so handleMessage runs on the UI thread after the posting
	 * callback has returned.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(F.MSG_CHAR_SEND_COMPLETE == msg.what)
			{
				if(null != txtSoft){
					txtSoft.setSelection(txtSoft.getText().toString().length());
				}
			}
		}
	};
	private int delayTime=100;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remote);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		correctionSoftState();
	}

	@Override
	public void onBackPressed() {
		super.unInitUpnp();
		super.onBackPressed();
	}

	private void resetSelection() {
		Message msg = mHandler.obtainMessage();
		msg.what = F.MSG_CHAR_SEND_COMPLETE;
		msg.sendToTarget(); 
	}

	private void correctionSoftState() {
		// The current index modulo pageCount gives the page type, and 2 is the keyboard page. The
		// request is posted with delayTime (100 ms) rather than made at once.
		if (null != pager && pager.getCurrentItem() % pageCount == pageCount - 1) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Utils.showSoftKeyBoard(RemoteActivity.this);
				}
			}, delayTime);
		}
	}

	private void init() {
		initViews();
		initData();
		softKeyBoard();
	}

	private void initViews() {
		super.showRemoteTitle();
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setOnPageChangeListener(onPageChangeListener);
	}

	private void initData() {
		initFragments();
		initAdapter();
	}

	private void initFragments() {
		// All 900 fragment instances are created up front, in the repeating order channel,
		// direction, keyboard.
		for (int i = 0; i < maxSize; i++) {
			fragments.add(new FragmentChannel());
			fragments.add(new FragmentDirection());
			fragments.add(new FragmentKeyBoard());
		}
	}

	private void initAdapter() {
		adapter = new MainFragmentPagerAdapter(getSupportFragmentManager(),
				fragments);
		pager.setAdapter(adapter);
		// The midpoint is rounded down to a multiple of pageCount so the first page shown is a
		// channel page: 900 / 2 = 450, 450 % 3 = 0, so pos is 450.
		int pos = maxSize * pageCount / 2 - maxSize * pageCount / 2 % pageCount;
		pager.setCurrentItem(pos);
	}
	
	/**
	 * Moves relative to the current page with animation, so -1 goes to the previous fragment type
	 * and 1 to the next.
	 */
	public void setCurrentPagePosition(int pos){
		if(pager !=null){
			pager.setCurrentItem(pager.getCurrentItem()+pos, true);
		}
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// e.g. position 452 gives 2, the keyboard page.
			int pos = position % pageCount;
			if (pos == pageCount - 1) {
				onKeyBoardPageSelected();
			} else {
				Utils.hideSoftKeyBoard(RemoteActivity.this);
			}
			setCurrentPosition(pos);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	private void onKeyBoardPageSelected() {
		Utils.showSoftKeyBoard(RemoteActivity.this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e("onKeyDown", "key code:"+event.getKeyCode());
		// D-pad keys are consumed (true) and sent only on ACTION_DOWN; every other key is left to
		// the superclass.
		boolean result = true;
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				Log.e(TAG, "KEYCODE_DPAD_UP");
				if(event.getAction() == KeyEvent.ACTION_DOWN){
				sendKeyBoard("UP");
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				Log.e(TAG, "KEYCODE_DPAD_DOWN");
				if(event.getAction() == KeyEvent.ACTION_DOWN){
				sendKeyBoard("DOWN");
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				Log.e(TAG, "KEYCODE_DPAD_LEFT");
				if(event.getAction() == KeyEvent.ACTION_DOWN){
				sendKeyBoard("LEFT");
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				Log.e(TAG, "KEYCODE_DPAD_RIGHT");
				if(event.getAction() == KeyEvent.ACTION_DOWN){
				sendKeyBoard("RIGHT");
				}
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}

		return result;
	}

	/**
	 * Set by beforeTextChanged; afterTextChanged compares its length with the new text to tell
	 * typing from deletion.
	 */
	private String beforText = null;

	private void softKeyBoard() {
		txtSoft = (EditText)findViewById(R.id.txt_soft);
		// The field starts with the placeholder character and the cursor after it, so typing goes
		// after it and deleting still produces a change.
		txtSoft.setText("\u2163");
		txtSoft.setSelection(1);
		txtSoft.addTextChangedListener(textWatcher);
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			beforText = s.toString();
		}

		@Override
		public void afterTextChanged(Editable s) {
			String afterText = s.toString();
			int start = 0;
			// The edit is taken to be at the end, and the new characters are the suffix beyond the
			// old length. Example: before is the placeholder (length 1) and after is the
			// placeholder plus "ab" (length 3), so "a" and then "b" are sent.
			if (beforText.length() > 0) {
				start = beforText.length();
			}
			int end = afterText.length();
			if (end > start) {
				String codes = afterText.substring(start, end);
				char[] arrayStr = codes.toCharArray();
				for (int i = 0; i < arrayStr.length; i++) {
					String code = String.valueOf(arrayStr[i]);
					// The placeholder itself is never sent, which matters when it is re-appended
					// below.
					if (code != null && !"".equals(code) && !"\u2163".equals(code)) {
						if (" ".equals(code)) {
							sendKeyBoard("SPACE");
						} else if ("\r\n".equals(code) || "\n".equals(code)) {
							sendKeyBoard("ENTER");
						} else {
							sendKeyBoard(code);
						}
					}
				}
			} else if (end == start) {
				sendKeyBoard("SPACE");
			} else {
				sendKeyBoard("BACKSPACE");
			}
			
			// keep a placeholder character so a backspace can still be detected
			if(s.length() == 0){
				// Appending re-enters this watcher with an empty before text (start 0) and only
				// the placeholder after, which the loop skips, so no key is sent.
				s.append("\u2163");
			}
			
			// Posted instead of set directly, so the cursor moves to the end once this callback
			// has finished.
			resetSelection();
		}
	};

}
