/*
 * Gathers app-wide constants, which are implicitly public static final as interface fields:
 * activity ids, string keys, resource ids, message codes, and timing and scaling values for
 * popups, clicks, drags, key repeat and mouse sends.
 */
package com.valrovia.util;

import com.valrovia.R;

public interface F {
    
    /**
     * Activity ids run from 1000 to 1006 with 1003 skipped, so each one stays distinct.
     */
    int ACTIVITY_ID_DEVICE = 1000;
    int ACTIVITY_ID_LEGAL = 1001;
    int ACTIVITY_ID_ABOUT = 1002;
    int ACTIVITY_ID_REMOTE = 1004;
    int ACTIVITY_ID_HELP = 1005;
    int ACTIVITY_ID_SETTINGS = 1006;
    
    String DEMO_FLAG = "demo_flag";
    String AUTO_JUMP_FLAG = "auto_jump_flag";
    
    int ICON_HELP = R.xml.help;
    int ICON_REMOTE = R.xml.remote;
    int ICON_SETTINGS = R.xml.settings;
   
    int ICON_SHADOW_UP = R.drawable.ok_shadow_up;
    int ICON_SHADOW_DOWN = R.drawable.ok_shadow_down;
    int ICON_SHADOW_LEFT = R.drawable.ok_shadow_left;
    int ICON_SHADOW_RIGHT = R.drawable.ok_shadow_right;
    int ICON_SHADOW_NONE = R.drawable.ok_bg;
    int MSG_FIND_END = 10;
    int MSG_CHAR_SEND_COMPLETE = 11;
    /**
     * Retry interval in milliseconds that BasePopUpManager uses while it waits for the anchor
     * view's layout.
     */
    int POP_WINDOW_TEST_DELAY = 5;
    
    int CLICK_START_TIME = 150;
    int DRAG_START_TIME = 300;
    
    String RESERVED_WORDS ="\u2163";
    
   int FIND_DEVICE_TIMEOUT = 7000;

   int CHECKOUT_DEVICE_TIMEOUT = 3000;
    
    String ITEM_IMG_ICON = "imgIcon";
    String ITEM_LB_TITLE = "lbTitle";
    String ITEM_LB_NAME = "lbName";
    String ITEM_LB_MAC = "lbMac";
    String ITEM_LB_DESC = "lbDesc";
    String ITEM_LB_SELECT = "lbSelect";
    String ITEM_SELECT_FLAG = "selectFlag";
    String ITEM_ACTIVITY_ID = "activityId"; 
   
    /**
     * These selection flags invert the boolean habit: selected is 0 and unselected is 1, so
     * compare against these names rather than treating 0 or 1 as false or true.
     */
    int FLAG_SELECT_FALSE = 1;
    int FLAG_SELECT_TRUE = 0;
    
    int SWAMP = 4;
    
    int SEND_MOUSE_DELAY = 60;
    int FIRST_PRESSED_KEY_DELAY = 800;
    int PRESSED_KEY_DELAY = 100;
    int SEND_KEY_DELAY = 100;
    
    float SEND_MOUSE_X = 0.6f;
    float SEND_SCROLL_X = 0.05f;
    
    String KEYCODE_SPACE = "SPACE";
    String KEYCODE_BACKSPACE = "BACKSPACE";
    String KEYCODE_ENTER = "ENTER";
    
    String KEYCODE_LEFT = "LEFT";
    String KEYCODE_RIGHT = "RIGHT";
    String KEYCODE_UP = "UP";
    String KEYCODE_DOWN = "DOWN";
    

}
