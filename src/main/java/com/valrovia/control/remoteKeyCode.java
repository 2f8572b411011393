/*
 * Holds the string values of the remote protocol: static action names that sendKeyManager passes
 * as the first argument of UPNPService.sendKey, static mouse, zoom and drag payload codes, and
 * per-instance button values exposed through getters. The static fields are not final, so
 * assigning one changes what every later send uses. The instance fields have getters and no
 * setters, so an instance's button values stay as declared.
 */
package com.valrovia.control;

public class remoteKeyCode {

	// action
	public static String KEYPRESS = "keydown";
	/**
	 * Along with KEYPRESS, these are the action strings sendKeyManager sends with, one per queue:
	 * moves, left clicks, drags and scrolls.
	 */
	public static String MOUSEMOVE = "mouse";
	public static String MOUSECLICK = "buttondown";
	public static String MOUSEDRAG = "drag";
	public static String MOUSESCROLL = "scroll";

	// mouse
	public static String MouseLeftclickCode = "leftdown";
	public static String ScrollupCode = "mouseup";
	public static String ScrolldownCode = "mousedown";
	public static String ScrollleftCode = "mouseleft";
	public static String ScrollrightCode = "mouserigh";
	public static String ZoomInCode = "zoomin";
	public static String ZoomOutCode = "zoomout";

	/**
	 * A drag uses the MOUSEDRAG action three ways: DragBeginCode first, then bracketed "[dx][dy]"
	 * moves, then DragEndCode, all through the same ordered drag queue.
	 */
	public static String DragBeginCode = "begin";
	public static String DragEndCode = "end";

	
	/**
	 * The value sent for a key is the string here, not the field name; for example getBtn_voiceup
	 * yields "Volup".
	 */
	private String btn_power="Power";
	private String btn_source="Source";
	private String btn_num1="1";
	private String btn_num2="2";
	private String btn_num3="3";
	private String btn_num4="4";
	private String btn_num5="5";
	private String btn_num6="6";
	private String btn_num7="7";
	private String btn_num8="8";
	private String btn_num9="9";
	private String btn_num0="0";
	private String btn_voiceup="Volup";
	private String btn_voicedown="Voldown";
	private String btn_3d="3d";
	private String btn_channelup="Chup";
	private String btn_channeldown="Chdown";
	private String btn_hismart="Hismart";
	private String btn_up="Up";
	private String btn_ok="Ok";
	private String btn_left="Left";
	private String btn_right="Right";
	private String btn_down="Down";
	private String btn_menu="Menu";
	private String btn_mute="Mute";
	private String btn_return="Return";
	private String btn_exit="Exit";
	private String btn_red="Red";
	private String btn_green="Green";
	private String btn_yellow="Yellow";
	private String btn_blue="Blue";
	private String btn_dmp="Dmp";
	private String btn_fav="Fav";
	private String btn_forward="Fwd";
	private String btn_rewind="Rew";
	private String btn_thelast="Previous";
	private String btn_next="Next";
	/**
	 * Values as declared: btn_play_stop holds "Play" and btn_pause holds "Stop".
	 */
	private String btn_play_stop="Play";
	private String btn_pause="Stop";
	private String btn_sleep="Sleep";
	/**
	 * Each Btn_key field holds its own field name as its value, and they are declared out of
	 * numeric order with Btn_key15 last.
	 */
	private String Btn_key12="Btn_key12";
	private String Btn_key13="Btn_key13";
	private String Btn_key14="Btn_key14";
	private String Btn_key11="Btn_key11";
	private String Btn_key10="Btn_key10";
	private String Btn_key9="Btn_key9";
	private String Btn_key8="Btn_key8";
	private String Btn_key7="Btn_key7";
	private String Btn_key6="Btn_key6";
	private String Btn_key5="Btn_key5";
	private String Btn_key4="Btn_key4";
	private String Btn_key3="Btn_key3";
	private String Btn_key2="Btn_key2";
	private String Btn_key1="Btn_key1";
	private String Btn_key15="Btn_key15";
	
	/**
	 * Each getter returns its field unchanged; nothing here maps or checks values.
	 */
	public String getBtn_power() {
		return btn_power;
	}
	public String getBtn_source() {
		return btn_source;
	}
	public String getBtn_num1() {
		return btn_num1;
	}
	public String getBtn_num2() {
		return btn_num2;
	}
	public String getBtn_num3() {
		return btn_num3;
	}
	public String getBtn_num4() {
		return btn_num4;
	}
	public String getBtn_num5() {
		return btn_num5;
	}
	public String getBtn_num6() {
		return btn_num6;
	}
	public String getBtn_num7() {
		return btn_num7;
	}
	public String getBtn_num8() {
		return btn_num8;
	}
	public String getBtn_num9() {
		return btn_num9;
	}
	public String getBtn_num0() {
		return btn_num0;
	}
	public String getBtn_voiceup() {
		return btn_voiceup;
	}
	public String getBtn_voicedown() {
		return btn_voicedown;
	}
	public String getBtn_3d() {
		return btn_3d;
	}
	public String getBtn_channelup() {
		return btn_channelup;
	}
	public String getBtn_channeldown() {
		return btn_channeldown;
	}
	public String getBtn_hismart() {
		return btn_hismart;
	}
	public String getBtn_up() {
		return btn_up;
	}
	public String getBtn_ok() {
		return btn_ok;
	}
	public String getBtn_left() {
		return btn_left;
	}
	public String getBtn_right() {
		return btn_right;
	}
	public String getBtn_down() {
		return btn_down;
	}
	public String getBtn_menu() {
		return btn_menu;
	}
	public String getBtn_mute() {
		return btn_mute;
	}
	public String getBtn_return() {
		return btn_return;
	}
	/**
	 * The btn_exit getter is named getExit, without the getBtn_ prefix every other getter uses.
	 */
	public String getExit() {
		return btn_exit;
	}
	public String getBtn_red() {
		return btn_red;
	}
	public String getBtn_green() {
		return btn_green;
	}
	public String getBtn_yellow() {
		return btn_yellow;
	}
	public String getBtn_blue() {
		return btn_blue;
	}
	public String getBtn_dmp() {
		return btn_dmp;
	}
	public String getBtn_fav() {
		return btn_fav;
	}
	public String getBtn_forward() {
		return btn_forward;
	}
	public String getBtn_rewind() {
		return btn_rewind;
	}
	public String getBtn_next() {
		return btn_next;
	}
	public String getBtn_play_stop() {
		return btn_play_stop;
	}
	public String getBtn_pause() {
		return btn_pause;
	}
	public String getBtn_sleep() {
		return btn_sleep;
	}
	/**
	 * getBtn_thelast returns "Previous", the counterpart of getBtn_next.
	 */
	public String getBtn_thelast() {
		return btn_thelast;
	}
	/**
	 * The Btn_key getters also run out of numeric order, so look them up by name.
	 */
	public String getBtn_key12() {
		return Btn_key12;
	}
	public String getBtn_key13() {
		return Btn_key13;
	}
	public String getBtn_key11() {
		return Btn_key11;
	}
	public String getBtn_key14() {
		return Btn_key14;
	}
	public String getBtn_key10() {
		return Btn_key10;
	}
	public String getBtn_key9() {
		return Btn_key9;
	}
	public String getBtn_key8() {
		return Btn_key8;
	}
	public String getBtn_key7() {
		return Btn_key7;
	}
	public String getBtn_key6() {
		return Btn_key6;
	}
	public String getBtn_key5() {
		return Btn_key5;
	}
	public String getBtn_key4() {
		return Btn_key4;
	}
	public String getBtn_key3() {
		return Btn_key3;
	}
	public String getBtn_key2() {
		return Btn_key2;
	}
	public String getBtn_key1() {
		return Btn_key1;
	}
	public String getBtn_key15() {
		return Btn_key15;
	}

}
