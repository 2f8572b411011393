/*
 * Checks MousePanel's gesture types on new pads fed built events, then checks the mouse popup end
 * to end against a TV. gesture builds each pad with an empty attribute set, so the click, drag and
 * swamp defaults from F apply, and it records every type the listener receives in dispatch order.
 * The second test reaches the pad through the remote's mouse popup and reads the commands the TV
 * prints.
 */
package com.valrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valrovia.custom.MousePanel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The mouse pad's gesture types, and how the popup scales moves and scrolls for the TV. */
public class MouseRulesTest extends AppTest {
    /**
     * Every finger is at x 100 and the down time is 0, so each time passed in is also the number
     * of milliseconds since the down.
     */
    private static MotionEvent event(int action, long time, float... ys) {
        return Phone.fingers(0, time, action, 100, ys);
    }

    /** The types one gesture gets on a fresh pad. */
    private static List<Integer> gesture(MotionEvent... events) {
        List<Integer> types = new ArrayList<>();
        MousePanel pad = new MousePanel(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        pad.setOnMouseListener((type, event) -> types.add(type));
        for (MotionEvent event : events) {
            pad.dispatchTouchEvent(event);
        }
        return types;
    }

    private static final int DOWN = MotionEvent.ACTION_DOWN;
    private static final int MOVE = MotionEvent.ACTION_MOVE;
    private static final int UP = MotionEvent.ACTION_UP;
    /**
     * The pointer-down action for index 1, so the second y in the list is the finger that arrives.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

    @Test
    public void tapsMovesDragsScrollsAndPinchesGetTheirTypes() {
        // Down at 0 and up at 100 with no move keeps MODE_PRESS, so 100ms counts as a click (2);
        // the next case shows that 200ms does not.
        assertEquals(List.of(0, 2), gesture(event(DOWN, 0, 100), event(UP, 100, 102)));
        assertEquals(List.of(0, 0), gesture(event(DOWN, 0, 100), event(UP, 200, 100)));
        // The 20px move at 50ms leaves the swamp before the drag time, so the mode becomes
        // MODE_MOVE and every later event gives 0.
        assertEquals(List.of(0, 0, 0, 0), gesture(event(DOWN, 0, 100), event(MOVE, 50, 120), event(MOVE, 400, 140),
                event(UP, 450, 140)));
        // The 2px move stays inside the swamp and keeps MODE_PRESS. The 20px move at 350ms leaves
        // it after the drag time, so that move and the next are drags (9). The up gives 0 because
        // the mode is no longer press.
        assertEquals(List.of(0, 0, 9, 9, 0), gesture(event(DOWN, 0, 100), event(MOVE, 200, 102), event(MOVE, 350, 120),
                event(MOVE, 400, 140), event(UP, 450, 140)));
        // Both fingers move up 20px while the spacing stays 100, so shift beats spread and scroll
        // is chosen; the middle y falls 150, 130, 110, giving 3 each time.
        assertEquals(List.of(0, 0, 3, 3), gesture(event(DOWN, 0, 100), event(SECOND_DOWN, 10, 100, 200),
                event(MOVE, 50, 80, 180), event(MOVE, 90, 60, 160)));
        // The middle y rises from 150 to 170, so the scroll goes down (4).
        assertEquals(List.of(0, 0, 4), gesture(event(DOWN, 0, 100), event(SECOND_DOWN, 10, 100, 200),
                event(MOVE, 50, 120, 220)));
        // The spacing goes 100, 120, 140, 110. The first move picks pinch (spread 20, shift 0),
        // but 120 does not exceed 100 × 1.25 = 125, so it gives 0. 140 does, giving 7 and a new
        // lastSpacing of 140. Then 110 × 1.25 = 137.5 is below 140, giving 8.
        assertEquals(List.of(0, 0, 0, 7, 8), gesture(event(DOWN, 0, 100), event(SECOND_DOWN, 10, 100, 200),
                event(MOVE, 50, 90, 210), event(MOVE, 90, 80, 220), event(MOVE, 130, 95, 205)));
    }

    @Test
    public void movesAreScaledAndScrollsWaitFor20Pixels() throws Exception {
        Tv tv = tv("Den", "amer001");
        View panel = mousePad();
        long down = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(down, down, DOWN, 100, 100, 0));
        phone.waitMs(100);
        panel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MOVE, 150, 100, 0));
        // A 50px move to the right arrives at the TV as 30, so the popup scales moves before it
        // sends them.
        assertTrue(printed(tv, "mouse [30][0]"));
        panel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), UP, 150, 100, 0));

        panel.dispatchTouchEvent(event(DOWN, SystemClock.uptimeMillis(), 100));
        panel.dispatchTouchEvent(event(SECOND_DOWN, SystemClock.uptimeMillis(), 100, 200));
        // The middle y goes 150, 160, 180, 220, and the waits let time pass between moves as a
        // real finger would.
        for (float y : new float[] {110, 130, 170}) {
            phone.waitMs(100);
            panel.dispatchTouchEvent(event(MOVE, SystemClock.uptimeMillis(), y, y + 100));
        }
        assertTrue(printed(tv, "scroll [2]"));
        // commandsStarting lists every scroll command in order, so this also shows that no other
        // scroll was sent.
        assertEquals(List.of("scroll [1]", "scroll [2]"),
                tv.commandsStarting("scroll"));
    }
}
