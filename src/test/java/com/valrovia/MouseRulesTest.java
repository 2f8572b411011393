package com.valrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
    private final List<Integer> types = new ArrayList<>();
    private MousePanel pad;

    private void pad() {
        pad = new MousePanel(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        pad.setOnMouseListener((type, event) -> types.add(type));
    }

    private static MotionEvent event(int action, long time, float... ys) {
        int count = ys.length;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100;
            coords[i].y = ys[i];
        }
        return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** One gesture on a fresh pad: pairs of (action, time, y of each finger...). */
    private List<Integer> gesture(Object[]... steps) {
        pad();
        types.clear();
        for (Object[] step : steps) {
            float[] ys = new float[step.length - 2];
            for (int i = 2; i < step.length; i++) {
                ys[i - 2] = ((Number) step[i]).floatValue();
            }
            pad.dispatchTouchEvent(event((Integer) step[0], ((Number) step[1]).longValue(), ys));
        }
        return new ArrayList<>(types);
    }

    private static final int DOWN = MotionEvent.ACTION_DOWN;
    private static final int MOVE = MotionEvent.ACTION_MOVE;
    private static final int UP = MotionEvent.ACTION_UP;
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

    private static Object[] at(int action, long time, float... ys) {
        Object[] step = new Object[ys.length + 2];
        step[0] = action;
        step[1] = time;
        for (int i = 0; i < ys.length; i++) {
            step[i + 2] = ys[i];
        }
        return step;
    }

    @Test
    public void tapsMovesDragsScrollsAndPinchesGetTheirTypes() {
        assertEquals(List.of(0, 2), gesture(at(DOWN, 0, 100), at(UP, 100, 102)));
        assertEquals(List.of(0, 0), gesture(at(DOWN, 0, 100), at(UP, 200, 100)));
        assertEquals(List.of(0, 0, 0, 0), gesture(at(DOWN, 0, 100), at(MOVE, 50, 120), at(MOVE, 400, 140), at(UP, 450, 140)));
        assertEquals(List.of(0, 0, 9, 9, 0), gesture(at(DOWN, 0, 100), at(MOVE, 200, 102), at(MOVE, 350, 120),
                at(MOVE, 400, 140), at(UP, 450, 140)));
        assertEquals(List.of(0, 0, 3, 3), gesture(at(DOWN, 0, 100), at(SECOND_DOWN, 10, 100, 200),
                at(MOVE, 50, 80, 180), at(MOVE, 90, 60, 160)));
        assertEquals(List.of(0, 0, 4), gesture(at(DOWN, 0, 100), at(SECOND_DOWN, 10, 100, 200), at(MOVE, 50, 120, 220)));
        assertEquals(List.of(0, 0, 0, 7, 8), gesture(at(DOWN, 0, 100), at(SECOND_DOWN, 10, 100, 200),
                at(MOVE, 50, 90, 210), at(MOVE, 90, 80, 220), at(MOVE, 130, 95, 205)));
    }

    @Test
    public void movesAreScaledAndScrollsWaitFor20Pixels() throws Exception {
        Tv tv = tv("Den", "amer001");
        remote();
        phone.swipe(true);
        phone.tap(phone.view("btn_mouse"));
        View panel = phone.view("mouse_panel");
        long down = android.os.SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(down, down, DOWN, 100, 100, 0));
        phone.waitMs(100);
        panel.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MOVE, 150, 100, 0));
        assertTrue(printed(tv, "mouse [30][0]"));
        panel.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), UP, 150, 100, 0));

        panel.dispatchTouchEvent(event(DOWN, android.os.SystemClock.uptimeMillis(), 100));
        panel.dispatchTouchEvent(event(SECOND_DOWN, android.os.SystemClock.uptimeMillis(), 100, 200));
        for (float y : new float[] {110, 130, 170}) {
            phone.waitMs(100);
            panel.dispatchTouchEvent(event(MOVE, android.os.SystemClock.uptimeMillis(), y, y + 100));
        }
        assertTrue(printed(tv, "scroll [2]"));
        assertEquals(List.of("scroll [1]", "scroll [2]"),
                tv.commands().stream().filter(c -> c.startsWith("scroll")).collect(java.util.stream.Collectors.toList()));
    }
}
