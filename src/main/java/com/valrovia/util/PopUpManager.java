/*
 * Shows the remote's pop-up panels (channel number pad, tools, touch mouse and offline notice) and
 * turns taps and touch gestures on them into commands sent through the hosting RemoteActivity.
 * Each show method inflates a layout through the inherited showPopWindowDirect and wires its
 * buttons to one of two listeners: keyClickListener sends the view's tag as a key code, and
 * clickListener handles the close and confirm buttons. Mouse gestures pass from the MousePanel
 * through mouseListener to processMouseEvent, which shares one set of anchor coordinates, a send
 * timestamp and a drag mode across cursor, drag and scroll. The hosting activity must be a
 * RemoteActivity for any key or mouse command to be sent.
 */
package com.valrovia.util;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valrovia.R;
import com.valrovia.control.remoteKeyCode;
import com.valrovia.custom.EnhanceMotionEvent;
import com.valrovia.custom.MousePanel;
import com.valrovia.custom.OnMouseListener;
import com.valrovia.model.Area;
import com.valrovia.view.BaseActivity;
import com.valrovia.view.DeviceActivity;
import com.valrovia.view.HisRemoteApplication;
import com.valrovia.view.RemoteActivity;

public class PopUpManager extends BasePopUpManager {

    static String TAG = "PopUpManager";

    /**
     * Filled lazily by initRemoteActivity from the inherited activity on the first key or mouse
     * event, so it stays null until then.
     */
    private RemoteActivity remoteActivity;

    public PopUpManager(BaseActivity activity)
    {
        super(activity);

    }

    /**
     * Sends whatever String tag the tapped view carries as the key code, so every button wired
     * here needs its tag set in the layout; a non-String tag would fail the cast.
     */
    private OnClickListener keyClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            initRemoteActivity();
            String code = (String)arg0.getTag();
            remoteActivity.sendKey(code);
        }
    };

    /**
     * Only the confirm and close buttons are handled; any other id wired here is ignored.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0)
        {
            switch(arg0.getId())
            {
                case R.id.btn_ok:
                    ok();
                    break;
                case R.id.btn_back:
                    back();
                    break;
                default:
                    break;
            }
        }
    };

    private void initRemoteActivity()
    {
        if(remoteActivity == null)
        {
            // The cast throws ClassCastException when the popup was created for an activity that
            // is not a RemoteActivity.
            remoteActivity = (RemoteActivity)activity;
        }
    }

    private void back()
    {
        closePopWindow();
    }

    /**
     * Closes the popup before leaving, then opens DeviceActivity with no history entry and
     * auto_jump_flag false and finishes the current activity, so back navigation does not return
     * to it.
     */
    private void ok()
    {
        closePopWindow();
        Intent intent = new Intent(activity, DeviceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("auto_jump_flag", false);
        activity.startActivity(intent);
        activity.finish();
    }

    public void showChannelNumPanel(Area a)
    {
        LinearLayout layout =
            (LinearLayout)this.showPopWindowDirect(R.layout.popup_channelnum,
                    R.style.SlideUpDownAnimation);
        initChannelNumView(layout, a);
    }

    private void initChannelNumView(LinearLayout layout, Area a)
    {
        LinearLayout num_amr = (LinearLayout)layout.findViewById(R.id.num_amr);
        LinearLayout num_eup = (LinearLayout)layout.findViewById(R.id.num_eup);
        ImageButton btnBack = (ImageButton)layout.findViewById(R.id.btn_back);
        ImageButton btnMute = (ImageButton)layout.findViewById(R.id.btn_mute);
        Button btnShortLine = (Button)layout.findViewById(R.id.btn_short_line);
        Button btn_dot = (Button)layout.findViewById(R.id.btn_dot);
        Button btnOK = (Button)layout.findViewById(R.id.btn_ok);
        Button btnNum1 = (Button)layout.findViewById(R.id.btn_num_1);
        Button btnNum2 = (Button)layout.findViewById(R.id.btn_num_2);
        Button btnNum3 = (Button)layout.findViewById(R.id.btn_num_3);
        Button btnNum4 = (Button)layout.findViewById(R.id.btn_num_4);
        Button btnNum5 = (Button)layout.findViewById(R.id.btn_num_5);
        Button btnNum6 = (Button)layout.findViewById(R.id.btn_num_6);
        Button btnNum7 = (Button)layout.findViewById(R.id.btn_num_7);
        Button btnNum8 = (Button)layout.findViewById(R.id.btn_num_8);
        Button btnNum9 = (Button)layout.findViewById(R.id.btn_num_9);
        Button btnNum0 = (Button)layout.findViewById(R.id.btn_num_0);
        Button btnNum0_ = (Button)layout.findViewById(R.id.btn_num_0_);
        Button btnOK_ = (Button)layout.findViewById(R.id.btn_ok_);
        // eup and aus get the num_eup pad; every other area gets num_amr, with a dot key only for
        // amr_south. For example eup2 shows num_amr with the short-line key and hides the dot.
        if(!(a.equals(Area.eup) || a.equals(Area.aus)))
        {
            num_eup.setVisibility(View.GONE);
            num_amr.setVisibility(View.VISIBLE);
            if(a.equals(Area.amr_south))
            {
                btn_dot.setVisibility(View.VISIBLE);
                btnShortLine.setVisibility(View.GONE);
            }
            else
            {
                btn_dot.setVisibility(View.GONE);
                btnShortLine.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            num_amr.setVisibility(View.GONE);
            num_eup.setVisibility(View.VISIBLE);
        }
        btnMute.setOnClickListener(keyClickListener);
        btnShortLine.setOnClickListener(keyClickListener);
        btn_dot.setOnClickListener(keyClickListener);
        // On this pad btn_ok sends its tag as a key through keyClickListener rather than calling
        // ok(); only the offline panel's btn_ok reaches ok().
        btnOK.setOnClickListener(keyClickListener);
        btnNum1.setOnClickListener(keyClickListener);
        btnNum2.setOnClickListener(keyClickListener);
        btnNum3.setOnClickListener(keyClickListener);
        btnNum4.setOnClickListener(keyClickListener);
        btnNum5.setOnClickListener(keyClickListener);
        btnNum6.setOnClickListener(keyClickListener);
        btnNum7.setOnClickListener(keyClickListener);
        btnNum8.setOnClickListener(keyClickListener);
        btnNum9.setOnClickListener(keyClickListener);
        btnNum0.setOnClickListener(keyClickListener);
        btnNum0_.setOnClickListener(keyClickListener);
        btnOK_.setOnClickListener(keyClickListener);
        // The back arrow only closes the popup and sends nothing to the device.
        btnBack.setOnClickListener(clickListener);
    }

    /**
     * Every tools button sends its tag as a key except the back arrow, which closes the popup.
     */
    public void showToolsPanel()
    {
        LinearLayout layout =
                (LinearLayout)this.showPopWindowDirect(R.layout.popup_tools);
        initToolsView(layout);
    }

    private void initToolsView(LinearLayout layout)
    {
        Button btnLanguage = (Button)layout.findViewById(R.id.btn_language);
        Button btnSleep = (Button)layout.findViewById(R.id.btn_sleep);
        ImageButton btnMute = (ImageButton)layout.findViewById(R.id.btn_mute);
        ImageButton btnBack = (ImageButton)layout.findViewById(R.id.btn_back);
        Button btnTShift = (Button)layout.findViewById(R.id.btn_t_shift);
        Button btnsubt_ = (Button)layout.findViewById(R.id.btn_subt_);
        Button btnP_mode = (Button)layout.findViewById(R.id.btn_p_mode);
        Button btnS_mode = (Button)layout.findViewById(R.id.btn_s_mode);
        Button btnSize = (Button)layout.findViewById(R.id.btn_size);
        Button btnStill = (Button)layout.findViewById(R.id.btn_still);
        btnLanguage.setOnClickListener(keyClickListener);
        btnSleep.setOnClickListener(keyClickListener);
        btnMute.setOnClickListener(keyClickListener);
        btnBack.setOnClickListener(clickListener);
        btnTShift.setOnClickListener(keyClickListener);
        btnsubt_.setOnClickListener(keyClickListener);
        btnP_mode.setOnClickListener(keyClickListener);
        btnS_mode.setOnClickListener(keyClickListener);
        btnSize.setOnClickListener(keyClickListener);
        btnStill.setOnClickListener(keyClickListener);
    }

    public void showMouseChannelPanel()
    {
        // eup2 gets its own layout and initializer; the four other named areas share popup_mouse.
        switch (HisRemoteApplication.appStatus.getArea())
        {
            case amr_north:
            case amr_south:
            case aus:
            case eup:
                LinearLayout layout01 =
                        (LinearLayout)this.showPopWindowDirect(R.layout.popup_mouse);
                initMouseView(layout01);
                break;
            case eup2:
                LinearLayout layout02 =
                        (LinearLayout)this.showPopWindowDirect(R.layout.popup_mouse_eup2);
                initMouseViewEup2(layout02);
                break;
            default:
                LinearLayout layoutdefault =
                        (LinearLayout)this.showPopWindowDirect(R.layout.popup_mouse_eup2);
                initMouseView(layoutdefault);
                break;
        }

    }

    private void initMouseView(LinearLayout layout)
    {
        MousePanel mousePane = (MousePanel)layout.findViewById(R.id.mouse_panel);
        ImageButton btnBack = (ImageButton)layout.findViewById(R.id.btn_back);
        ImageButton btnMute = (ImageButton)layout.findViewById(R.id.btn_mute);
        Button btnReturn = (Button)layout.findViewById(R.id.btn_return);
        Button btnHiSmart = (Button)layout.findViewById(R.id.btn_hi_smart);
        Button btnExit = (Button)layout.findViewById(R.id.btn_exit);
        mousePane.setOnMouseListener(mouseListener);
        btnBack.setOnClickListener(clickListener);
        btnMute.setOnClickListener(keyClickListener);
        btnReturn.setOnClickListener(keyClickListener);
        btnHiSmart.setOnClickListener(keyClickListener);
        btnExit.setOnClickListener(keyClickListener);
    }

    private void initMouseViewEup2(LinearLayout layout)
    {
        MousePanel mousePane = (MousePanel)layout.findViewById(R.id.mouse_panel);
        ImageButton btnBack = (ImageButton)layout.findViewById(R.id.btn_back);
        ImageButton btnMute = (ImageButton)layout.findViewById(R.id.btn_mute);
        Button btnReturn = (Button)layout.findViewById(R.id.btn_return);
        Button btnHiSmart = (Button)layout.findViewById(R.id.btn_hi_smart);
        // This layout's btn_exit is held under another local name, but it is wired to
        // keyClickListener just like the exit button in initMouseView, so its tag decides what is
        // sent.
        Button btnOption = (Button)layout.findViewById(R.id.btn_exit);
        mousePane.setOnMouseListener(mouseListener);
        btnBack.setOnClickListener(clickListener);
        btnMute.setOnClickListener(keyClickListener);
        btnReturn.setOnClickListener(keyClickListener);
        btnHiSmart.setOnClickListener(keyClickListener);
        btnOption.setOnClickListener(keyClickListener);
    }

    /**
     * Forwards each panel event, with its gesture type, to processMouseEvent.
     */
    private OnMouseListener mouseListener = new OnMouseListener() {
        @Override
        public void onEvent(int type, EnhanceMotionEvent enhanceEvent)
        {
            processMouseEvent(type, enhanceEvent);
        }
    };

    /**
     * MODE_DRAG is set once a type 9 move starts a drag and cleared when a later event is neither
     * down nor move.
     */
    int MODE_NONE = -1;
    int MODE_DRAG = 0;
    int operMode = MODE_NONE;
    /**
     * x1, y1 anchor the position last reported to the device, and x2, y2 hold the latest move
     * point. cursor, drag and scroll all share them with time1, the time of the last send, so
     * switching gesture type carries over the same anchor and throttle window.
     */
    private float x1 = 0;
    private float y1 = 0;
    private float x2 = 0;
    private float y2 = 0;
    private long time1 = System.currentTimeMillis();
    private long time2 = time1;

    private void processMouseEvent(int type, EnhanceMotionEvent enhanceEvent)
    {
        initRemoteActivity();
        if(enhanceEvent.event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // A new touch re-anchors at the finger, so the first move reports only the distance
            // from where it landed.
            x1 = enhanceEvent.event.getX();
            y1 = enhanceEvent.event.getY();
        }
        if(enhanceEvent.event.getAction() == MotionEvent.ACTION_UP
                || enhanceEvent.event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            // On release the anchor jumps to the last move point, dropping any motion the throttle
            // had not yet sent.
            x1 = x2;
            y1 = y2;
        }
        if(operMode == MODE_DRAG)
        {
            if(enhanceEvent.event.getAction() != MotionEvent.ACTION_DOWN
                    && enhanceEvent.event.getAction() != MotionEvent.ACTION_MOVE)
            {
                operMode = MODE_NONE;
                // Any action other than down or move ends the drag
                remoteActivity.sendDragEnd();
                Log.i(TAG,"drag stop");
            }
        }
        // Gesture type codes as delivered by the mouse panel
        switch(type)
        {
            // Types 2, 7 and 8 send their command on every event handed over with that type,
            // whatever its action.
            case 2:
                remoteActivity.sendMouseLeftClick();
                break;
            case 0:
                cursor(enhanceEvent);
                break;
            // Drag begin is sent only when a move enters drag mode; later type 9 events only move,
            // and a release under type 9 has just ended the drag above.
            case 9:
                if(operMode != MODE_DRAG
                        && enhanceEvent.event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    operMode = MODE_DRAG;
                    remoteActivity.sendDragBegin();
                    Log.i(TAG,"drag start");
                }
                drag(enhanceEvent);
                break;
            // Types 3 and 4 both route to the same vertical scroll.
            case 3:
                scroll(enhanceEvent);
                break;
            case 4:
                scroll(enhanceEvent);
                break;
            case 7:
                remoteActivity.sendKeyDirect(remoteKeyCode.ZoomInCode);
                break;
            case 8:
                remoteActivity.sendKeyDirect(remoteKeyCode.ZoomOutCode);
                break;
            default:
                break;
        }
    }

    private void cursor(EnhanceMotionEvent enhanceEvent)
    {
        if(enhanceEvent.event.getAction() == MotionEvent.ACTION_MOVE)
        {
            x2 = enhanceEvent.event.getX();
            y2 = enhanceEvent.event.getY();
            time2 = System.currentTimeMillis();
            // Delta from the anchor, multiplied by F.SEND_MOUSE_X and truncated toward zero; for
            // example, with the anchor at x 100 and the finger at 112, 12 is multiplied and the
            // fraction dropped.
            int xMoveCursor = (int)((x2-x1) * F.SEND_MOUSE_X);
            int yMoveCursor = (int)((y2-y1) * F.SEND_MOUSE_X);
            // Sends only when more than F.SEND_MOUSE_DELAY ms have passed since the last send.
            // Moves in between are skipped, but because the anchor then stays put, their distance
            // is included in the next sent delta.
            if((time2 - time1) > F.SEND_MOUSE_DELAY)
            {
                time1 = time2;
                remoteActivity.sendMouseMove(
                        xMoveCursor+"",
                        yMoveCursor+""
                );
                x1 = x2;
                y1 = y2;
            }
        }
    }

    /**
     * Same throttling and delta as cursor, but reported as a drag move; sendDragBegin has already
     * been sent by processMouseEvent.
     */
    private void drag(EnhanceMotionEvent enhanceEvent)
    {
        if(enhanceEvent.event.getAction() == MotionEvent.ACTION_MOVE)
        {
            x2 = enhanceEvent.event.getX();
            y2 = enhanceEvent.event.getY();
            time2 = System.currentTimeMillis();
            int xMoveCursor = (int)((x2-x1) * F.SEND_MOUSE_X);
            int yMoveCursor = (int)((y2-y1) * F.SEND_MOUSE_X);
            if((time2 - time1) > F.SEND_MOUSE_DELAY)
            {
                time1 = time2;
                remoteActivity.sendDragMove(
                        xMoveCursor+"",
                        yMoveCursor+""
                );
                x1 = x2;
                y1 = y2;
            }
        }
    }

    private void scroll(EnhanceMotionEvent enhanceEvent)
    {
        if(enhanceEvent.event.getAction() == MotionEvent.ACTION_MOVE)
        {
            x2 = enhanceEvent.event.getX();
            y2 = enhanceEvent.event.getY();
            time2 = System.currentTimeMillis();
            // Only vertical movement matters for scrolling, multiplied by F.SEND_SCROLL_X.
            int yMoveCursor = (int)((y2-y1) * F.SEND_SCROLL_X);
            if((time2 - time1) > F.SEND_MOUSE_DELAY)
            {
                // time1 is refreshed even when nothing is sent, yet the anchor moves only with a
                // nonzero step. A slow drag whose scaled step truncates to 0 therefore keeps
                // building distance until it reaches a whole unit.
                time1 = time2;
                if(yMoveCursor != 0)
                {
                    remoteActivity.sendMouseScroll(yMoveCursor+"");
                    x1 = x2;
                    y1 = y2;
                }
            }
        }
    }

    public void showOfflinePanel()
    {
        LinearLayout layout =
                (LinearLayout)this.showPopWindowDirect(R.layout.popup_offline, 0);
        initOfflineView(layout);
    }

    /**
     * The offline notice has just one button, wired to clickListener so it runs ok() and returns
     * to the device screen.
     */
    private void initOfflineView(LinearLayout layout)
    {
        Button btnOk = (Button)layout.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(clickListener);
    }

}
