/*
 * Drives the remote's pages and popups through simulated taps, holds, swipes, multi-finger
 * gestures and key events. Each test then compares the command strings expected to have been sent,
 * such as keydown names, mouse deltas, and drag and scroll messages. The current page is read from
 * which indicator dot shows the dot_white drawable. Every test first calls tv(...), and all but
 * the mouse test open the remote with remote().
 */
package com.valrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;

/** The remote pages, the number pad, tools and mouse popups, the keyboard page. */
public class RemoteTest extends AppTest {

    /**
     * Robolectric's shadow keeps the resource id a drawable was created from, which lets
     * assertions compare images by R.drawable id.
     */
    private static int resource(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Returns the index of the first indicator dot showing dot_white, which is the page in front,
     * or -1 if none does. With three pages the index runs from 0 to 2.
     */
    private int selectedDot() {
        ViewGroup dots = (ViewGroup) phone.view("indicator");
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (resource(((ImageView) dots.getChildAt(i)).getDrawable()) == R.drawable.dot_white) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts exact matches only, so repeats of one held key are tallied while all other commands
     * are ignored.
     */
    private static long count(Tv tv, String command) {
        return tv.commands().stream().filter(command::equals).count();
    }

    @Test
    public void keysSendTheirCodesHeldKeysRepeatAndPagesGoRoundAndRound() throws Exception {
        Tv tv = tv("Lounge", "euro001");
        remote();
        // The remote opens on page 0.
        assertEquals(0, selectedDot());
        phone.tap(phone.view("btn_power"));
        phone.tap(phone.view("btn_epg"));
        assertTrue(printed(tv, "keydown Power"));
        assertTrue(printed(tv, "keydown Epg"));
        // A 1500 ms hold must produce at least three Volup keys, so a held key repeats.
        phone.hold(phone.view("btn_voice_up"), 1500);
        assertTrue(count(tv, "keydown Volup") >= 3);
        // Held past 400 ms but released before the series' second key: one key, and no click after.
        phone.hold(phone.view("btn_voice_down"), 700);
        // The 500 ms wait after release gives any late click time to arrive before exactly one
        // Voldown is required.
        phone.waitMs(500);
        assertEquals(1, count(tv, "keydown Voldown"));

        // swipe(true) moves one page forward: here 0 to 1, then 1 to 2, and from 2 it wraps round
        // to 0. swipe(false) from 0 goes back to 2.
        phone.swipe(true);
        assertEquals(1, selectedDot());
        View up = phone.view("btn_up");
        phone.tap(phone.view("btn_right"));
        // press returns the down time, which release needs to end the same gesture. While up is
        // held, img_shadow shows ok_shadow_up, and it returns to ok_bg on release.
        long down = phone.press(up);
        phone.waitMs(1200);
        assertEquals(R.drawable.ok_shadow_up, resource(phone.view("img_shadow").getBackground()));
        phone.release(up, down);
        assertEquals(R.drawable.ok_bg, resource(phone.view("img_shadow").getBackground()));
        assertTrue(count(tv, "keydown Up") >= 3);
        // Right was only tapped, so exactly one Right is expected: a tap does not repeat.
        assertEquals(1, count(tv, "keydown Right"));

        phone.swipe(true);
        assertEquals(2, selectedDot());
        // Page 2 holds the keyboard field txt_soft, and btn_power is only on page 0.
        assertTrue(phone.shown("txt_soft"));
        phone.swipe(true);
        assertEquals(0, selectedDot());
        assertTrue(phone.shown("btn_power"));
        phone.swipe(false);
        assertEquals(2, selectedDot());
        assertFalse(phone.shown("btn_power"));
    }

    @Test
    public void numberPadSendsTheRegionsDigitsAndOkAndItsBackKeyClosesIt() throws Exception {
        Tv tv = tv("Lounge", "euro001");
        remote();
        // The digits key opens a popup with the num_eup pad, matching the eup area that SearchTest
        // shows a euro001 device gets.
        phone.tap(phone.view("btn_digits"));
        assertNotNull(phone.popup());
        assertTrue(phone.shown("num_eup"));
        assertFalse(phone.shown("num_amr"));
        phone.tap(phone.view("btn_num_4"));
        // btn_num_0_ sends 0 and btn_ok_ sends Ok, and the three keys must arrive in tap order.
        phone.tap(phone.view("btn_num_0_"));
        phone.tap(phone.view("btn_ok_"));
        // Waiting for the last key first means the list equality sees all three.
        assertTrue(printed(tv, "keydown Ok"));
        assertEquals(List.of("keydown 4", "keydown 0", "keydown Ok"), tv.commands());

        // The popup's own back button closes it, leaving no popup.
        phone.tap(phone.view("btn_back"));
        assertNull(phone.popup());
    }

    @Test
    public void toolsPopupSendsItsKeysAndTheBackKeyClosesIt() throws Exception {
        Tv tv = tv("Lounge", "euro001");
        remote();
        phone.tap(phone.view("btn_tools"));
        assertNotNull(phone.popup());
        phone.tap(phone.view("btn_sleep"));
        phone.tap(phone.view("btn_p_mode"));
        phone.tap(phone.view("btn_mute"));
        assertTrue(printed(tv, "keydown Mute"));
        assertEquals(List.of("keydown Sleep", "keydown PictureMode", "keydown Mute"), tv.commands());

        // The hardware back key also closes the tools popup, and the remote underneath, with
        // btn_tools, is still showing.
        phone.key(KeyEvent.KEYCODE_BACK);
        assertNull(phone.popup());
        assertTrue(phone.shown("btn_tools"));
    }

    /** Two fingers on the view, from y0 and y1 on its middle line, moving by dy0 and dy1. */
    private void twoFingers(View view, float y0, float y1, float dy0, float dy1) {
        // All points share the view's centre x, so only y changes. The first finger goes down
        // alone, then pointer index 1 joins at y1.
        float x = view.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y0, 0));
        fingers(view, down, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y0, y1);
        // Ten moves 20 ms apart spread each finger's distance evenly: with y0 50 and dy0 100, step
        // 3 puts the first finger at y 80.
        for (int step = 1; step <= 10; step++) {
            phone.waitMs(20);
            fingers(view, down, MotionEvent.ACTION_MOVE, x, y0 + dy0 * step / 10, y1 + dy1 * step / 10);
        }
        // Pointer 1 lifts first at its end point, then ACTION_UP lifts the first finger. The 300
        // ms wait afterwards lets delayed handling finish before any assertion.
        fingers(view, down, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x,
                y0 + dy0, y1 + dy1);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y0 + dy0, 0));
        phone.waitMs(300);
    }

    private static void fingers(View view, long down, int action, float x, float y0, float y1) {
        // Phone.fingers builds the two-pointer event; this helper only stamps the current uptime
        // as the event time.
        view.dispatchTouchEvent(Phone.fingers(down, SystemClock.uptimeMillis(), action, x, y0, y1));
    }

    @Test
    public void mousePadMovesClicksDragsScrollsAndZooms() throws Exception {
        Tv tv = tv("Den", "amer001");
        View pad = mousePad();

        phone.move(pad, 60, 0);
        assertTrue(phone.waitFor(() -> !tv.commandsStarting("mouse ").isEmpty(), 3000));
        int dx = 0;
        // Each move must read "mouse [dx][0]". substring(7, ...) skips the seven characters of
        // "mouse [" to read dx, so "mouse [12][0]" adds 12. The sum for a 60-pixel move must be
        // positive but at most 36.
        for (String move : tv.commandsStarting("mouse ")) {
            assertTrue(move, move.matches("mouse \\[\\d+\\]\\[0\\]"));
            dx += Integer.parseInt(move.substring(7, move.indexOf(']')));
        }
        assertTrue("moved right by " + dx, dx > 0 && dx <= 36);

        phone.tap(pad);
        assertTrue(printed(tv, "buttondown leftdown"));

        // A 500 ms drag from (100,100) to (160,100) must open with "drag begin", send a horizontal
        // delta second, and close with "drag end".
        phone.drag(pad, 100, 100, 160, 100, 500);
        assertTrue(printed(tv, "drag end"));
        List<String> drag = tv.commandsStarting("drag ");
        assertEquals("drag begin", drag.get(0));
        assertTrue(drag.get(1), drag.get(1).matches("drag \\[\\d+\\]\\[0\\]"));
        assertEquals("drag end", drag.get(drag.size() - 1));

        // Both fingers moving down 100 together must yield a scroll with an amount of 1 or more.
        // Fingers 20 apart then moving 60 each way apart must send zoomin.
        twoFingers(pad, 50, 150, 100, 100);
        assertTrue(phone.waitFor(() -> !tv.commandsStarting("scroll [").isEmpty(), 3000));
        assertTrue(tv.commandsStarting("scroll [").get(0).matches("scroll \\[[1-9]\\d*\\]"));
        twoFingers(pad, 90, 110, -60, 60);
        assertTrue(printed(tv, "keydown zoomin"));

        // Exit is tapped last, so once it arrives Return and Hismart are checked without another
        // wait.
        phone.tap(phone.view("btn_return"));
        phone.tap(phone.view("btn_hi_smart"));
        phone.tap(phone.view("btn_exit"));
        assertTrue(printed(tv, "keydown Exit"));
        assertTrue(tv.printed("keydown Return") && tv.printed("keydown Hismart"));
    }

    @Test
    public void typedCharactersAndDpadKeysGoToTheTvAndAnEmptiedFieldKeepsItsPlaceholder() throws Exception {
        Tv tv = tv("Lounge", "euro001");
        remote();
        // swipe(false) from page 0 wraps to the keyboard page.
        phone.swipe(false);
        // Each typed character sends its own key, with the space under its named code. DEL, ENTER
        // and D-pad right map to backspace, enter and cur_right.
        phone.type("Hi 1");
        phone.key(KeyEvent.KEYCODE_DEL);
        phone.key(KeyEvent.KEYCODE_ENTER);
        phone.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(printed(tv, "keydown cur_right"));
        assertEquals(List.of("keydown Lit_H", "keydown Lit_i", "keydown space", "keydown Lit_1",
                "keydown backspace", "keydown enter", "keydown cur_right"), tv.commands());

        TextView field = (TextView) phone.view("txt_soft");
        // With a single character in the field, DEL still sends a second backspace, yet the field
        // keeps its text.
        field.setText("\u2163");
        phone.key(KeyEvent.KEYCODE_DEL);
        assertTrue(phone.waitFor(() -> count(tv, "keydown backspace") == 2, 3000));
        assertEquals("\u2163", field.getText().toString());
    }
}
